/*
 * Receives GPS and network fixes while the address screen is resumed and passes a fix on only when
 * isBetterLocation prefers it over the current one. A null current location accepts the first fix.
 * Provider and status callbacks are ignored.
 */
package ro.belrozo.taxidartex;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class SetAddressLocationListener implements LocationListener
{
	private final SetAddressActivity activity;

	SetAddressLocationListener(SetAddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		try
		{
			if(activity.isBetterLocation(location, activity.currentLocation))
			{
				activity.setCurrentLocation(location);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			activity.showErrorDialog(ex.getMessage());
		}
	}
	
	@Override
	public final void onProviderDisabled(String provider)
	{
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}

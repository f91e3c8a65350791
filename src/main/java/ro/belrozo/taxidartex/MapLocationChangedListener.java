package ro.belrozo.taxidartex;

import android.widget.Toast;

/**
 * Shows a short toast each time this callback fires.
 */
final class MapLocationChangedListener implements com.google.android.gms.maps.i
{
	private final SetAddressActivity activity;

	MapLocationChangedListener(SetAddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void a()
	{
		Toast.makeText(activity.getApplicationContext(), "location changed", Toast.LENGTH_SHORT).show();
	}
}

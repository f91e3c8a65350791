/*
 * Shows a short toast on every camera change of the address map, so each pan or zoom that settles
 * produces a toast.
 */
package ro.belrozo.taxidartex;

import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

final class MapLocationChangedListener implements GoogleMap.OnCameraChangeListener
{
	private final SetAddressActivity activity;

	MapLocationChangedListener(SetAddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCameraChange(CameraPosition position)
	{
		Toast.makeText(activity.getApplicationContext(), "location changed", Toast.LENGTH_SHORT).show();
	}
}

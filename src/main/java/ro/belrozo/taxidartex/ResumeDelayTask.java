/*
 * Recenters the order screen's map on the coordinates stored in AppSettings, reading them each
 * time it runs rather than at construction.
 */
package ro.belrozo.taxidartex;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import ro.belrozo.taxidartex.helpers.AppSettings;

final class ResumeDelayTask implements Runnable
{
	private final PlaceOrderActivity activity;
	
	ResumeDelayTask(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		LatLng latlng = new LatLng(AppSettings.latitude, AppSettings.longitude);
    	// Zoom 17 with a 67.5 degree tilt gives a close, angled view; moveCamera jumps without
    	// animation, and the activity's map field must already be set.
    	CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
    			.target(latlng)
    			.zoom(17.0F)
    			.tilt(67.5f)
    			.build());
    	activity.map.moveCamera(cameraUpdate);
	}
}

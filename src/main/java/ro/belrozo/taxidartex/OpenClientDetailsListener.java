/*
 * Copies the current location, if one is known, into the shared AppSettings coordinates. It then
 * opens ClientDetailsActivity for a result with request code 1 and a slide animation, and any
 * failure is only printed.
 */
package ro.belrozo.taxidartex;

import android.content.Intent;
import android.view.View;

import ro.belrozo.taxidartex.helpers.AppSettings;

final class OpenClientDetailsListener implements View.OnClickListener {
	final SetAddressActivity activity;

	OpenClientDetailsListener(SetAddressActivity activity) {
		this.activity = activity;			
		
	}

	@Override
	public final void onClick(View v) {
		try {
			// With no location yet, the coordinates already in AppSettings stay and later go into
			// the order request.
			if(activity.currentLocation!=null) {
				AppSettings.latitude = activity.currentLocation.getLatitude();
				AppSettings.longitude = activity.currentLocation.getLongitude();							
			}
			Intent intent = new Intent(activity.getApplicationContext(), ClientDetailsActivity.class);
			activity.startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	
		} catch (Exception e) {
			e.printStackTrace();
		}														
	}
}

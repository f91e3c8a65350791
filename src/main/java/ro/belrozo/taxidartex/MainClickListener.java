/*
 * On click, opens the address-picking screen from the main screen and slides it in from the right.
 */
package ro.belrozo.taxidartex;

import android.content.Intent;
import android.view.View;

final class MainClickListener implements View.OnClickListener
{
	private final MainActivity activity;
	
	MainClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent i = new Intent(activity.getApplicationContext(), SetAddressActivity.class);
		activity.startActivity(i);
		// This must follow startActivity, because it sets the animation for the transition just
		// started.
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}

/*
 * Dialog button handler that opens the address-picking screen from the main screen and slides it
 * in from the right, just as the main click listener does.
 */
package ro.belrozo.taxidartex;

import android.content.DialogInterface;
import android.content.Intent;

final class SetAddressListener implements DialogInterface.OnClickListener
{
	private final MainActivity activity;

	SetAddressListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int val)
	{
		Intent addrIntent = new Intent(activity.getApplicationContext(), SetAddressActivity.class);
		activity.startActivity(addrIntent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}

/*
 * Dialog button handler built with the main screen, but its body is empty, so a click changes
 * nothing in the activity.
 */
package ro.belrozo.taxidartex;

import android.content.DialogInterface;

final class CancelAddressListener implements DialogInterface.OnClickListener
{
	private final MainActivity activity;

	CancelAddressListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int val)
	{

	}
}

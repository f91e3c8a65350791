/*
 * Holds a SetAddressActivity reference; its onClick has an empty body, so button presses trigger
 * no action here.
 */
package ro.belrozo.taxidartex;

import android.content.DialogInterface;

final class SetAddressDialogListener implements DialogInterface.OnClickListener {
	final SetAddressActivity activity;

	SetAddressDialogListener(SetAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}

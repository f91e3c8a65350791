/*
 * Saves the client details form into AppSettings and persists it, then closes the screen with
 * RESULT_OK and a "finish" extra.
 */
package ro.belrozo.taxidartex;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ro.belrozo.taxidartex.helpers.AppSettings;

final class SaveClickListener implements View.OnClickListener
{
	private final ClientDetailsActivity activity;

	SaveClickListener(ClientDetailsActivity clientDetailsActivity)
	{
		this.activity = clientDetailsActivity;
	}

	@Override
	public final void onClick(View v)
	{
		AppSettings.clientName = activity.nameField.getText().toString();
		AppSettings.clientDetails = activity.detailsField.getText().toString();
		AppSettings.street = activity.streetField.getText().toString();
		AppSettings.streetNumber = activity.streetNumberField.getText().toString();
		AppSettings.phoneNumber = activity.phoneField.getText().toString();
		AppSettings.saveSettings(activity.getApplicationContext());

		// SetAddressActivity.onActivityResult, for request code 1, closes itself when it sees this
		// same extra and passes it on to its own caller.
		Intent closeMe = new Intent();
		closeMe.putExtra("result", "finish");
		activity.setResult(Activity.RESULT_OK, closeMe);
		activity.finish();
		activity.overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
	}
}

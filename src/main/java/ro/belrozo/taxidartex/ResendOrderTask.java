/*
 * One-shot Runnable that reveals the activity's resendLayout; it holds the activity only to reach
 * that field.
 */
package ro.belrozo.taxidartex;

import android.view.View;

/**
 * Touches the views, so it must run on the UI thread. startSearch has already set up the resend
 * button.
 */
final class ResendOrderTask implements Runnable
{
	private final PlaceOrderActivity activity;

	ResendOrderTask(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.resendLayout.setVisibility(View.VISIBLE);
	}
}

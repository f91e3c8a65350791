/*
 * Forwards a click on its view to the order screen's showOrderInProgress, using the screen passed
 * in at construction.
 */
package ro.belrozo.taxidartex;

import android.view.View;

final class ResendClickListener implements View.OnClickListener
{
	private final PlaceOrderActivity activity;
	
	ResendClickListener(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.showOrderInProgress();
	}
}

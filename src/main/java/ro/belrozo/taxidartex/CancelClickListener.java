/*
 * Forwards a click on its view to the order screen's cancelOrder, using the screen passed in at
 * construction.
 */
package ro.belrozo.taxidartex;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	private final PlaceOrderActivity activity;
	
	CancelClickListener(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.cancelOrder();
	}
}

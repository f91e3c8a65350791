/*
 * Forwards a click on its view to the order screen's acceptOrder, using the screen passed in at
 * construction.
 */
package ro.belrozo.taxidartex;

import android.view.View;

final class AcceptClickListener implements View.OnClickListener
{
	private final PlaceOrderActivity activity;
	
	AcceptClickListener(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.acceptOrder();
	}
}

/*
 * Forwards a click on its view to cancelOrder, the same action the cancel listener triggers.
 */
package ro.belrozo.taxidartex;

import android.view.View;

final class RejectClickListener implements View.OnClickListener
{
	private final PlaceOrderActivity activity;
	
	RejectClickListener(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.cancelOrder();
	}
}

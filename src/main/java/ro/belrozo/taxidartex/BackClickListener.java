/*
 * Turns a click on its view into the order screen's onBackPressed, so an on-screen button acts
 * like the system back key.
 */
package ro.belrozo.taxidartex;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	private final PlaceOrderActivity activity;
	
	BackClickListener(PlaceOrderActivity placeOrderActivity)
	{
		this.activity = placeOrderActivity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.onBackPressed();
	}
}

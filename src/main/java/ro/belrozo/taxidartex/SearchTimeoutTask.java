/*
 * Each run counts the resend delay down by one. While it is positive, the reject button shows it,
 * for example "Reject (3)". At zero or below, the order is cancelled and a no-car error is shown.
 */
package ro.belrozo.taxidartex;

final class SearchTimeoutTask implements Runnable
{
	private final PlaceOrderActivity activity;
	
	SearchTimeoutTask(PlaceOrderActivity placeOrderActivity)
	{
		this.activity = placeOrderActivity;
	}
	
	@Override
	public final void run()
	{
    	try
    	{
	    	if(activity.resendDelay > 0)
	    	{
				activity.rejectButton.setText(String.format("%s (%s)", activity.getString(R.string.button_reject_order), activity.resendDelay));
	    	}
	    	else
	    	{
	    		activity.cancelOrder();
	    		PlaceOrderActivity.showOrderError(activity, activity.getString(R.string.message_no_car_found));
	    	}
	    	
	    	// The decrement runs on both branches, so it also runs after the cancel.
	    	activity.resendDelay--;
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
	}
}

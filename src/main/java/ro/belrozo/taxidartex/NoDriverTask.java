/*
 * Advances the order screen's wait countdown by one step each run, and reports that no car was
 * found once the countdown runs out.
 */
package ro.belrozo.taxidartex;

final class NoDriverTask implements Runnable
{
	private final PlaceOrderActivity activity;

	NoDriverTask(PlaceOrderActivity placeOrderActivity)
	{
		this.activity = placeOrderActivity;
	}

	@Override
	public final void run()
	{
    	try
    	{
	    	// Example: waitTimeout 60 gives progress 30, shows "60" and leaves 59; below 75 the
	    	// dispatcher message is shown. At 1 or less it stops waiting and shows the error.
	    	if(activity.waitTimeout > 1)
	    	{
				if(activity.waitTimeout < 75)
				{
					activity.messageText.setText(R.string.label_order_in_progress_dispatcher);
				}
				activity.determinateProgress.setProgress(90 - activity.waitTimeout);
				activity.timerText.setText(String.valueOf(activity.waitTimeout));
				activity.waitTimeout--;
	    	}
	    	else
	    	{
	    		activity.waitingForResponse = false;
	    		PlaceOrderActivity.showOrderError(activity, activity.getString(R.string.message_no_car_found));
	    	}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
	}
}

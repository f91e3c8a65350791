package ro.belrozo.taxidartex;

/**
 * Steps the search countdown once a second while the activity waits for a response: resending
 * becomes possible once elapsedSeconds reaches resendDelay, and each step runs one NoDriverTask
 * on the UI thread.
 */
final class CountdownTask implements Runnable
{
	private final PlaceOrderActivity activity;

	CountdownTask(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			while(activity.waitingForResponse)
			{
				Thread.sleep(1000);
				activity.elapsedSeconds++;
				if(activity.elapsedSeconds == activity.resendDelay && activity.resendEnabled)
				{
					activity.resendOrder();
				}
				activity.runOnUiThread(new NoDriverTask(activity));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

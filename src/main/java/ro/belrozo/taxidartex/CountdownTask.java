/*
 * Runs on its own thread and shares elapsedSeconds, waitingForResponse and countdownThread with
 * PlaceOrderActivity. The loop checks both flags again after every sleep, so clearing
 * waitingForResponse or replacing countdownThread stops it within a second.
 */
package ro.belrozo.taxidartex;

/**
 * Steps the search countdown once a second while the activity waits for a response: resending
 * becomes possible once elapsedSeconds reaches resendDelay, and each step runs one NoDriverTask
 * on the UI thread. A countdown ends when a new search has started its own.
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
			while(activity.waitingForResponse && activity.countdownThread == Thread.currentThread())
			{
				Thread.sleep(1000);
				activity.elapsedSeconds++;
				// The test is equality, not >=, so resendOrder runs once, on the exact tick. With
				// resendDelay 15, elapsedSeconds going from 14 to 15 fires it, and a count already
				// past the delay never does.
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

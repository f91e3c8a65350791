/*
 * Background loop that shares driverFound and refreshThread with PlaceOrderActivity. Each second
 * it calls showSearchTimeout directly on this background thread, not posted to the UI thread,
 * until either flag shows that the offer ended or another thread took over.
 */
package ro.belrozo.taxidartex;

/**
 * Once a second, for as long as the driver offer stays open, lets the activity count down towards
 * cancelling it. It ends when a later driver offer has started its own.
 */
final class RefreshTask implements Runnable
{
	private final PlaceOrderActivity activity;

	RefreshTask(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			// driverFound is set just after this thread starts, so the first check comes after a
			// second.
			while(true)
			{
				Thread.sleep(1000);
				if(!activity.driverFound || activity.refreshThread != Thread.currentThread())
				{
					break;
				}
				activity.showSearchTimeout();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

package ro.belrozo.taxidartex;

/**
 * Once a second, for as long as the driver offer stays open, lets the activity count down towards
 * cancelling it.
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
				if(!activity.driverFound)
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

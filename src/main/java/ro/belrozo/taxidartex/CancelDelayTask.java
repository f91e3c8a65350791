/*
 * Runnable that calls the order screen's stopConnection when run, on whatever thread executes it.
 */
package ro.belrozo.taxidartex;

final class CancelDelayTask implements Runnable
{
	private final PlaceOrderActivity activity;

	CancelDelayTask(PlaceOrderActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.stopConnection();
	}
}

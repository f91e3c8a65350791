package ro.belrozo.taxidartex;

/**
 * Calls OrderHistoryActivity.loadHistory on whichever thread runs this task.
 */
final class HistoryLoader implements Runnable
{
	private final OrderHistoryActivity activity;

	HistoryLoader(OrderHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		OrderHistoryActivity.loadHistory(activity);
	}
}

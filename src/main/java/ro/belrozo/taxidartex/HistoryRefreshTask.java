/*
 * Moves the loaded orders into the history adapter and closes the progress dialog, so it touches
 * views and must run on the UI thread.
 */
package ro.belrozo.taxidartex;

import android.view.View;

final class HistoryRefreshTask implements Runnable
{
	private final OrderHistoryActivity activity;

	HistoryRefreshTask(OrderHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// With a null list nothing is added or hidden, but the dialog is still dismissed below.
		if(activity.orders != null)
		{
			if(activity.orders.size() > 0)
			{
				activity.historyAdapter.notifyDataSetChanged();

				for(int i = 0; i < activity.orders.size(); i++)
				{
					activity.historyAdapter.add(activity.orders.get(i));
				}

			}
			else
			{
				// An empty list hides the list view instead of adding anything.
				activity.ordersList.setVisibility(View.GONE);
			}
		}

		activity.historyAdapter.notifyDataSetChanged();
		activity.progressDialog.dismiss();
	}
}

/*
 * On click, opens the order screen only when an address is set and a network is available;
 * otherwise it shows a long toast saying there is no internet connection.
 */
package ro.belrozo.taxidartex;

import android.view.View;
import android.widget.Toast;

import ro.belrozo.taxidartex.helpers.AppSettings;

final class OrderClickListener implements View.OnClickListener
{
	private final MainActivity activity;

	OrderClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Any exception is printed and swallowed, so a failed click simply does nothing visible.
		try
		{
			if(activity.checkAddressSet())
			{
				if(AppSettings.isNetworkAvailable(activity.getApplicationContext()))
				{
					MainActivity.openPlaceOrder(activity);
				}
				else
				{
			    	Toast.makeText(activity.getApplicationContext(), "Nu există conexiune la internet",  Toast.LENGTH_LONG).show();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

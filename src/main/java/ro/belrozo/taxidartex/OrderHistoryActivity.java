/*
 * Lists past orders. Each onResume binds a fresh, empty OrdersListAdapter, starts an
 * "orderHistory" thread running a HistoryLoader, and shows an indeterminate progress dialog.
 * loadHistory reads the orders through AppSettings.loadOrders, waits one second, then posts
 * updateRunnable, a HistoryRefreshTask, to the UI thread. The orders and progressDialog fields are
 * shared between that thread and the UI thread.
 */
package ro.belrozo.taxidartex;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

import ro.belrozo.taxidartex.helpers.AppSettings;
import ro.belrozo.taxidartex.helpers.OrdersListAdapter;

public class OrderHistoryActivity extends ActionBarActivity {
	
	ListView ordersList;
	ProgressDialog progressDialog = null;
	ArrayList orders = null;
	OrdersListAdapter historyAdapter;
	
	/**
	 * Created together with the activity and reused for every load.
	 */
	Runnable updateRunnable = new HistoryRefreshTask(this);
	private Runnable loadRunnable;
	
	// Loads the order history in the background, then updates the list on the UI thread
	static void loadHistory(OrderHistoryActivity activity) {
		try {
			// This replaces the orders reference; the adapter keeps the list it was built with in
			// onResume.
			activity.orders = AppSettings.loadOrders(activity);
			// The one-second pause holds the result back, so the progress dialog stays up for
			// about that long even after a fast load.
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The list can only be changed on the UI thread, so the update is posted there, after a
			// failed load too, so that the progress dialog closes.
			activity.runOnUiThread(activity.updateRunnable);
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			finish();
			overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		super.setTheme(R.style.MyTheme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_order_history);
		this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.yellow_background));
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		this.ordersList = (ListView)findViewById(R.id.listOrders);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id;
		try {
			id = item.getItemId();
			if (id == android.R.id.home) {
				this.finish();
				overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	@Override
	protected void onResume() {
		// A new list and adapter on each resume drop whatever an earlier visit showed, before the
		// load finishes.
		this.orders = new ArrayList();
		this.historyAdapter = new OrdersListAdapter(this, orders);
		this.ordersList.setAdapter(this.historyAdapter);
		this.historyAdapter.clear();
		
		try {
			this.loadRunnable = new HistoryLoader(this);
			Thread thread = new Thread(null, loadRunnable, "orderHistory");
			thread.start();
			// The dialog is shown after the thread starts, yet it is assigned before the update
			// runs. The update is posted to this UI thread, so it cannot run until onResume
			// returns.
			this.progressDialog = ProgressDialog.show(this, getString(R.string.app_name), "Se \u00eencarc\u0103 istoricul comenzilor...", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onResume();
	}
	
}

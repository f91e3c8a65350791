/*
 * Shows the ordering screen: a map, the client's name and address taken from AppSettings, buttons
 * that lead to editing them or to ordering, and four checkboxes for extras. Each onResume reloads
 * the settings and clears AppSettings.extraDetails and every checkbox. It then either fills the
 * address labels or shows a warning and hides the centre layout, posts a DelayedRefreshTask 10 ms
 * later, and asks for an address through a dialog when the name or street is blank. openPlaceOrder
 * turns the checked boxes into text in extraDetails before opening PlaceOrderActivity, so the
 * extras reach that screen only through this shared static field.
 */
package ro.belrozo.taxidartex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import ro.belrozo.taxidartex.helpers.AppSettings;
import ro.belrozo.taxidartex.helpers.MapTouchListener;

public class MainActivity extends ActionBarActivity implements MapTouchListener{
	
	private Button orderButton;
	private ImageButton editButton;
	private ImageButton secondEditButton;
	private TextView addressView;
	private TextView clientView;
	private TextView nameView;
	private RelativeLayout centerLayout;

	private TextView voucherLabel;
	/**
	 * Each checkbox pairs with one label, which onCheckboxClicked recolours to match the
	 * checkbox's state.
	 */
	CheckBox voucherCheckBox;
	private TextView acLabel;
	CheckBox acCheckBox;
	private TextView roadTaxLabel;
	CheckBox roadTaxCheckBox;
	private TextView airportLabel;
	CheckBox airportCheckBox;
	
	GoogleMap map = null;
	
	// Appends the selected extras to the order details and opens the order screen
	static void openPlaceOrder(MainActivity activity) {
		// extraDetails is emptied in onResume. After a resume with voucher and airport checked, it
		// becomes "voucher; pt. aeroport; ": entries come in the fixed order below, each ending in
		// "; ".
		try {
			if (activity.voucherCheckBox.isChecked()) {
				AppSettings.extraDetails += "voucher; ";
			}
			if (activity.acCheckBox.isChecked()) {
				AppSettings.extraDetails += "aer condi\u0163ionat; ";
			}
			if (activity.roadTaxCheckBox.isChecked()) {
				AppSettings.extraDetails += "roviniet\u0103; ";
			}
			if (activity.airportCheckBox.isChecked()) {
				AppSettings.extraDetails += "pt. aeroport; ";
			}
			// overridePendingTransition is called right after startActivity so that it replaces
			// the default animation of this transition.
			Intent i = new Intent(activity.getApplicationContext(), PlaceOrderActivity.class);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTheme(R.style.MyTheme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.yellow_background));
		
		try {
			// One MainClickListener instance is shared by both edit buttons and the three text
			// labels.
			MainClickListener clickListener = new MainClickListener(this);
			editButton = (ImageButton)findViewById(R.id.btnEdit);
			editButton.setOnClickListener(clickListener);
			secondEditButton = (ImageButton)findViewById(R.id.btnEdit1);
			secondEditButton.setOnClickListener(clickListener);
			
			orderButton = (Button)findViewById(R.id.btnOrder);
			this.orderButton.setOnClickListener(new OrderClickListener(this));
			
			addressView = (TextView)findViewById(R.id.textViewAddress);
			addressView.setOnClickListener(clickListener);
			clientView = (TextView)findViewById(R.id.textViewClient);
			clientView.setOnClickListener(clickListener);
			nameView = (TextView)findViewById(R.id.textViewName);
			nameView.setOnClickListener(clickListener);
			
			acLabel = (TextView)findViewById(R.id.labelAC);
			airportLabel = (TextView)findViewById(R.id.labelAirport);
			roadTaxLabel = (TextView)findViewById(R.id.labelRoadTax);
			voucherLabel = (TextView)findViewById(R.id.labelVoucher);
			
			voucherCheckBox = (CheckBox)findViewById(R.id.checkBoxVoucher);
			acCheckBox = (CheckBox)findViewById(R.id.checkBoxAC);
			roadTaxCheckBox = (CheckBox)findViewById(R.id.checkBoxRoadTax);
			airportCheckBox = (CheckBox)findViewById(R.id.checkBoxAirport);

			centerLayout = (RelativeLayout)findViewById(R.id.CenterLayout);
			
			// The map is looked up last, so a failure here leaves every view above already bound.
			map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
			
			map.getUiSettings().b(false);
			map.getUiSettings().a(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when both clientName and street contain a non-whitespace character.
	 * Otherwise it shows a cancelable dialog offering to set the address and returns false. A
	 * street of "   " trims to length 0 and counts as missing. An exception also yields false.
	 */
	final boolean checkAddressSet(){
		boolean ret = true;
		try {
			
			final Context context = this;
			if (AppSettings.clientName == null || 
				AppSettings.clientName.trim().length() == 0 || 
				AppSettings.street == null ||
				AppSettings.street.trim().length() == 0){
					
					// Use the Builder class for convenient dialog construction
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("Dori\u0163i s\u0103 seta\u0163i adresa loca\u0163iei?")
					.setTitle("Adresa loca\u0163iei nu este setat\u0103");
					builder.setCancelable(true);
			
					// Add the buttons
					builder.setPositiveButton("Seteaz\u0103", new SetAddressListener(this));
					builder.setNegativeButton("Renun\u0163\u0103", new CancelAddressListener(this));
					
					AlertDialog dialog = builder.create();
					dialog.show();
					ret = false;
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Both MapTouchListener callbacks are empty, so map touches trigger nothing here.
	 */
	@Override
	final public void onMapTouchStart() {
    }

	@Override
	final public void onMapTouchEnd() {
    }

	
	/**
	 * Paints the matching label yellow when its box is checked and white when it is not. A view id
	 * outside the four boxes matches no case and changes nothing.
	 */
	public void onCheckboxClicked(View view){
		boolean checked = ((CheckBox) view).isChecked();
		
		switch(view.getId()) {
        case R.id.checkBoxVoucher:
            if (checked)
            	this.voucherLabel.setTextColor(getResources().getColor(R.color.yellow));
            else
            	this.voucherLabel.setTextColor(getResources().getColor(R.color.white));
            break;
        case R.id.checkBoxAirport:
            if (checked)
            	this.airportLabel.setTextColor(getResources().getColor(R.color.yellow));
            else
                this.airportLabel.setTextColor(getResources().getColor(R.color.white));
            break;
        case R.id.checkBoxAC:
            if (checked)
            	this.acLabel.setTextColor(getResources().getColor(R.color.yellow));
            else
            	this.acLabel.setTextColor(getResources().getColor(R.color.white));
            break;
        case R.id.checkBoxRoadTax:
            if (checked)
            	this.roadTaxLabel.setTextColor(getResources().getColor(R.color.yellow));
            else
            	this.roadTaxLabel.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the history item is handled here; it opens the history screen with the same push
		// animation as the order screen. Every item is still passed on to the superclass.
		if (id == R.id.action_history){
			Intent i = new Intent(getApplicationContext(), OrderHistoryActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			AppSettings.loadSettings(getApplicationContext());
			// extraDetails is cleared so that openPlaceOrder's appends start from empty on each
			// visit. setChecked changes state without a click, so onCheckboxClicked is called
			// after each reset to turn its label back to white.
			AppSettings.extraDetails = "";
			voucherCheckBox.setChecked(false);
			this.onCheckboxClicked(voucherCheckBox);
			acCheckBox.setChecked(false);
			this.onCheckboxClicked(acCheckBox);
			roadTaxCheckBox.setChecked(false);
			this.onCheckboxClicked(roadTaxCheckBox);
			airportCheckBox.setChecked(false);
			this.onCheckboxClicked(airportCheckBox);
			String addressLabel = null;
			
			if (AppSettings.clientName != null && 
				AppSettings.clientName.trim().length() != 0 && 
				AppSettings.street != null &&
				AppSettings.street.trim().length() != 0){
				
				addressView.setTextColor(this.getResources().getColor(R.color.black_text));
				nameView.setText(AppSettings.clientName);
				centerLayout.setVisibility(View.VISIBLE);
				clientView.setText(AppSettings.clientName);
				
				// The label is the street plus " nr." and the number when one is set. Street
				// "Lunga" with number "5" gives "Lunga nr.5"; with a blank number it is just
				// "Lunga".
				addressLabel = AppSettings.street;
				if (AppSettings.streetNumber != null && AppSettings.streetNumber.trim().length() != 0){
					addressLabel+=" nr."+AppSettings.streetNumber;
				}

				addressView.setText(addressLabel);
				
			} else {
				addressView.setText(R.string.title_activity_address_not_defined);
				addressView.setTextColor(this.getResources().getColor(R.color.warning_text));
				centerLayout.setVisibility(View.GONE);
			}
			
			Handler refreshHandler = new Handler();
			DelayedRefreshTask refreshTask = new DelayedRefreshTask(this);
			// The Handler is created on the UI thread, so the task runs on that thread's queue 10
			// ms later, after onResume has returned.
			refreshHandler.postDelayed(refreshTask, 10);
			
			// The result is ignored; the call is made for the dialog it shows. That dialog
			// therefore reappears on every resume until an address is stored.
			checkAddressSet();
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	
}

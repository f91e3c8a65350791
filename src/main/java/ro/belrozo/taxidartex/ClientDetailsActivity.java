/*
 * Edits the client's name, details, street, street number and phone, starting from the values held
 * in AppSettings' static fields, with the save button handled by a SaveClickListener given this
 * activity. The back key and the action bar's up arrow both hide the soft keyboard, close the
 * screen and play the same slide-out animation. A touch released outside the focused text field
 * also hides the keyboard.
 */
package ro.belrozo.taxidartex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import ro.belrozo.taxidartex.helpers.AppSettings;

public class ClientDetailsActivity extends ActionBarActivity{

	private Button saveButton;
	/**
	 * Unlike the save button, the text fields are package-private, so other classes in this
	 * package can read the entered text.
	 */
	EditText nameField;
	EditText detailsField;
	EditText streetField;
	EditText streetNumberField;
	EditText phoneField;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
        try {
            final View currentFocus = getCurrentFocus();
            // Focus is captured before dispatching because the touch itself may move it. The check
            // runs only when an EditText held focus before the touch, and it then measures against
            // whichever view holds focus afterwards.
            boolean ret = super.dispatchTouchEvent(ev);
            // Hide the keyboard when a touch ends outside the focused text field
            if (currentFocus instanceof EditText) {
                View innerView = getCurrentFocus();
                int scrcoords[] = new int[2];
                innerView.getLocationOnScreen(scrcoords);
                // Raw screen coordinates are shifted into the parent's coordinates so they compare
                // with getLeft/getRight. With the view at screen x 100 and left 20, a raw x of 90
                // gives 90 + 20 - 100 = 10, which is left of 20, so the touch is outside.
                float x = ev.getRawX() + innerView.getLeft() - scrcoords[0];
                float y = ev.getRawY() + innerView.getTop() - scrcoords[1];
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < innerView.getLeft() || x >= innerView.getRight() || y < innerView.getTop() || y > innerView.getBottom()))
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, and then the touch is reported as consumed.
        return true;
    }
	
	@Override
	public void onBackPressed() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        // The keyboard is hidden before finishing so it does not stay over the previous
	        // screen; with no focused view there is none to hide.
	        if (getWindow().getCurrentFocus() != null)
	        	imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
			finish();
			overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The theme and the window feature come before setContentView, because Android requires
		// window features to be requested before content is added.
		super.setTheme(R.style.MyTheme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_client_details);
		this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.yellow_background));
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		try {
			// A failed lookup skips every step after it, prefilling included; the error is only
			// printed and the screen stays open.
			saveButton = (Button)findViewById(R.id.btnSave);
			this.saveButton.setOnClickListener(new SaveClickListener(this));
			this.nameField = (EditText)findViewById(R.id.editTextName);
			this.detailsField = (EditText)findViewById(R.id.editTextDetails);
			this.streetField = (EditText)findViewById(R.id.editTextStreet);
			this.streetNumberField = (EditText)findViewById(R.id.editTextStreetNumber);
			this.phoneField = (EditText)findViewById(R.id.editTextPhoneNumber);
			// TextView shows a null value as empty, so an unset setting just leaves its field
			// blank.
			this.nameField.setText(AppSettings.clientName);
			this.detailsField.setText(AppSettings.clientDetails);
			this.streetField.setText(AppSettings.street);
			this.streetNumberField.setText(AppSettings.streetNumber);
			this.phoneField.setText(AppSettings.phoneNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the action bar offers only the up arrow enabled in onCreate.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id;
		try {
			id = item.getItemId();
			// The up arrow closes the screen just as onBackPressed does. Every item, handled or
			// not, is reported as consumed by returning true.
			if (id == android.R.id.home){
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        if (getWindow().getCurrentFocus() != null)
		        	imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
				this.finish();
				overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}

}

/*
 * Lets the user choose a pickup address on a map. onCreate builds the views, location managers,
 * map and a shared location listener, then refreshLocation jumps to the best last known fix. Fixes
 * that arrive later pass through isBetterLocation, then setCurrentLocation and moveMapToLocation,
 * then startGeocoding. That starts a ReverseGeocodeTask, which reads currentLocation or the map
 * center and writes the label back into streetText and saveButton. A map touch disables saving
 * until the lookup for the new center finishes. onResume and onPause register and remove the
 * location listener.
 */
package ro.belrozo.taxidartex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import ro.belrozo.taxidartex.helpers.MapTouchListener;

public class SetAddressActivity extends ActionBarActivity implements MapTouchListener
{
	/**
	 * ReverseGeocodeTask reaches these views from onPostExecute through the activity it was given.
	 */
	TextView streetText;	
	/**
	 * Starts disabled; only a non-null ReverseGeocodeTask result enables it, and a map touch
	 * disables it again.
	 */
	Button saveButton;

    /**
     * Set in onCreate; until then, and whenever setup fails, calls that use it throw and are
     * handled in their own catch blocks.
     */
    private GoogleMap map = null;
    
    /**
     * Both managers come from the same LOCATION_SERVICE; gpsProvider is non-null only when the
     * device reports a GPS provider, and it decides whether GPS updates are registered and
     * removed.
     */
    private LocationManager gpsManager;
	private LocationManager networkManager;
    private LocationProvider gpsProvider = null;

	/**
	 * Static, so it is shared by every instance of this screen; refreshLocation acts only while it
	 * is false.
	 */
	private static boolean locationFixed = false;

	/**
	 * Null-aware equality: two nulls count as equal, and a null compared with a non-null does not.
	 */
	private boolean stringsEqual(String a, String b)
	{
		boolean result = false;
		try
		{
			result = a == null ? b == null : a.equals(b);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			showErrorDialog(e.getMessage());
		}

		return result;
	}

    /**
     * Jumps to the fix, animates the zoom to 17 and then starts a lookup; a null location throws
     * and ends in the error dialog.
     */
    private void moveMapToLocation(Location location)
    {
    	try
    	{
    		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        	map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
	    	map.animateCamera(CameraUpdateFactory.zoomTo(17.0F));
	    	startGeocoding();
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		showErrorDialog(ex.getMessage());
    	}
    }
    
    /**
     * Errors while showing the dialog are only printed, so a broken dialog never calls itself
     * again.
     */
    final void showErrorDialog(String message)
    {
    	try
    	{
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(message);
	        builder.setTitle("Sample Cab");
	        builder.setCancelable(true);
	        builder.setPositiveButton("Ok",  new SetAddressDialogListener(this));
	        final AlertDialog alert = builder.create();
	        alert.show();
    	}
        catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Uses the last known fix only, without waiting for a new one; if no fix exists, the map is
     * left where it is.
     */
    private void refreshLocation()
    {
    	try
    	{
	    	if(!locationFixed)
	    	{
		    	currentLocation = getBestLastLocation();
		    	if(currentLocation != null)
		    	{
		    		moveMapToLocation(currentLocation);
		    	}
	    	}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		showErrorDialog(e.getMessage());
    	}
    }

    /**
     * ReverseGeocodeTask reads this on a background thread. onMapTouchEnd overwrites its
     * coordinates with the map center, so lookups after a drag use the point the map shows.
     */
    Location currentLocation;

    /**
     * Chooses between the last GPS fix and the last network fix: returns whichever exists, asks
     * isBetterLocation when both exist, and returns null with a toast when neither exists.
     */
    private Location getBestLastLocation()
    {
    	Location result = null;
    	try
    	{
    		gpsManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

			String providerName = null;
			Location gpsLocation = null;
			if(gpsManager.getProvider(LocationManager.GPS_PROVIDER) != null)
			{
				providerName = LocationManager.GPS_PROVIDER;
			}
			if(gpsManager != null)
			{
				if(providerName != null)
				{
					gpsLocation = gpsManager.getLastKnownLocation(providerName);
				}
			}

			// The network fix is read whether or not a GPS provider was found.
			Location networkLocation = networkManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if((networkLocation == null && gpsLocation == null))
			{
				Context context = getApplicationContext();
				CharSequence text = "Serviciul GPS este dezactivat!";
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
			else if(networkLocation != null && gpsLocation == null)
			{
				result = networkLocation;
			}
			else if(networkLocation == null && gpsLocation != null)
			{
				result = gpsLocation;
			}
			else if(networkLocation != null && gpsLocation != null)
			{
				// The GPS fix is passed as the candidate, so ties resolved inside isBetterLocation
				// favour it.
				if(isBetterLocation(gpsLocation, networkLocation))
				{
					result = gpsLocation;
				}
				else
				{
					result = networkLocation;
				}
			}
    	}
    	catch(Exception ex)
    	{
    		// On failure the message is shown both as a toast and in a dialog, and null is
    		// returned.
    		Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
    		ex.printStackTrace();
    		showErrorDialog(ex.getMessage());
    		result = null;
    	}

		return result;
    }

    private void startGeocoding()
    {
    	// A fresh task is needed for each lookup because an AsyncTask instance can execute only
    	// once; the null parameters are ignored by doInBackground.
    	ReverseGeocodeTask task = new ReverseGeocodeTask(this);
    	task.execute((Object[])null);
    }
    
	protected static final String placeholder = null;

	private static boolean autoLocate = true;
	
	/**
	 * Static and replaced in each onCreate; the same object registered in onResume must be the one
	 * removed in onPause.
	 */
	private static SetAddressLocationListener locationListener = null;
	
	/**
	 * Stores even a null location, but moves the map only for a non-null one.
	 */
	public final void setCurrentLocation(Location location)
	{
		try
		{
			currentLocation = location;
			if(currentLocation != null)
			{
	    		moveMapToLocation(currentLocation);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			showErrorDialog(ex.getMessage());
		}
	}
	
	// A fix more than two minutes newer or older decides on its own; otherwise accuracy and provider decide.
	protected final boolean isBetterLocation(Location location, Location currentBestLocation)
	{
		// With no current best, any candidate counts as better.
		boolean result = true;
		
		if(currentBestLocation != null)
		{
	        try
	        {
		        long timeDelta = location.getTime() - currentBestLocation.getTime();
		        // 1000 * 120 ms is two minutes; a fix more than that newer wins regardless of
		        // accuracy.
		        boolean isSignificantlyNewer = timeDelta > 1000 * 120;
		        boolean isSignificantlyOlder = timeDelta < -1000 * 120;
		        boolean isNewer = timeDelta > 0;
		        if (isSignificantlyNewer) {
		            result = true;
		        } else if (isSignificantlyOlder) {
		        	result = false;
		        } else
		        {
			        // The difference is truncated to int. Example: 20.0 against 50.0 gives -30,
			        // which is more accurate, so the result is true; 150.0 against 30.0 gives 120,
			        // which is significantly less accurate, so the result is false even when the
			        // fix is newer.
			        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
			        boolean isLessAccurate = accuracyDelta > 0;
			        boolean isMoreAccurate = accuracyDelta < 0;
			        boolean isSignificantlyLessAccurate = accuracyDelta > 100;
	
			        boolean isFromSameProvider = stringsEqual(location.getProvider(), currentBestLocation.getProvider());
	
			        if (isMoreAccurate) {
			            result = true;
			        }
			        else if (isNewer && !isLessAccurate) {
			        	result = true;
			        }
			        else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			        	result = true;
			        }
			        else
			        {
			        	result = false;
			        }
		        }
	        }
	        catch(Exception ex)
	        {
	        	ex.printStackTrace();
	        	// Any failure counts the candidate as not better.
	        	result = false;
	        	showErrorDialog(ex.getMessage());
	        }
		}
        return result;
	}
	
	/**
	 * The two steps have separate try blocks, so a lookup still starts even if copying the center
	 * fails; with no currentLocation the task falls back to the map center itself.
	 */
	@Override
	public final void onMapTouchEnd()
	{
		try
		{
			LatLng center = getMapCenter();
			if(currentLocation != null)
			{
				currentLocation.setLatitude(center.latitude);
				currentLocation.setLongitude(center.longitude);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			showErrorDialog(ex.getMessage());
		}
		
		try
		{
			startGeocoding();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			showErrorDialog(ex.getMessage());
		}
	}
	
	@Override
	public final void onMapTouchStart()
	{
		try
		{
        	// Disabling first keeps an address from being saved while the shown label is stale.
        	saveButton.setEnabled(false);
			String searchPrompt = getString(R.string.label_searching_address);
			streetText.setText(Html.fromHtml(searchPrompt));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			showErrorDialog(ex.getMessage());
		}
	}
	
	/**
	 * Returns null after showing the error dialog when the map is unavailable.
	 */
	protected final LatLng getMapCenter()
	{
		LatLng latLng = null;
		try
		{
			latLng = map.getCameraPosition().target;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			showErrorDialog(e.getMessage());
		}

		return latLng;
	}	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
         // Request code 1 with a "finish" result closes this screen too and passes the same result
         // on, so the whole chain of screens returns to its caller; data must carry a result
         // extra.
         if(requestCode == 1)
         {
             if(resultCode == RESULT_OK)
             {
            	 String closeMe = data.getStringExtra("result");
            	 if(closeMe.compareTo("finish") == 0)
            	 {
	            	 Intent closeIntent = new Intent();
	            	 closeIntent.putExtra("result", "finish");
	            	 setResult(Activity.RESULT_OK, closeIntent);
	            	 finish();
	      			 overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
            	 }
             }
         }
    }
    
	/**
	 * Finishing without setResult leaves the caller with RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		super.setTheme(R.style.MyTheme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		// Window features must be requested before setContentView adds content.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_set_address);
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_background));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		// If any step here throws, the later steps, including the streetText lookup, are skipped.
		try
		{
			gpsManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			gpsProvider = gpsManager.getProvider(LocationManager.GPS_PROVIDER);
			networkManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			locationListener = new SetAddressLocationListener(this);
			map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
	    	// Starts at a wide zoom of 10; refreshLocation zooms to 17 when a fix exists.
	    	map.animateCamera(CameraUpdateFactory.zoomTo(10.0F));
	    	map.getUiSettings().b(true);
	    	map.getUiSettings().a(true);
	    	map.a(new SetAddressMapListener(this));
	    	map.a(new SetAddressMapListener2(this));
	    	map.setOnCameraChangeListener(new MapLocationChangedListener(this));
	    	streetText = (TextView)findViewById(R.id.textViewStreet);

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			showErrorDialog(ex.getMessage());
		}
		
		// A separate try, so the save button is wired even when map setup fails.
		try
		{
			saveButton = (Button)findViewById(R.id.btnSaveAddress);
			saveButton.setOnClickListener(new OpenClientDetailsListener(this));
			saveButton.setEnabled(false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			showErrorDialog(Thread.currentThread().getStackTrace()[1].getMethodName() + " " + e.getMessage() + " " + e.getLocalizedMessage());
		}
		
		// Runs last because it needs the managers and the map set up above.
		refreshLocation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.set_address, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
		switch(item.getItemId())
		{
			// Re-runs the last-known-location jump; the home button behaves like back.
			case R.id.action_location:
		    	refreshLocation();
				break;

			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}

	protected void onPause()
	{
		super.onPause();

		// GPS updates are removed only under the same condition that registered them in onResume.
		if(gpsProvider != null)
		{
			gpsManager.removeUpdates(locationListener);
		}

		networkManager.removeUpdates(locationListener);
		
	}

	protected void onResume()
	{
		super.onResume();

		if(gpsProvider != null)
		{
			// Updates come at most every 1000 ms and only after a move of 100 m.
			gpsManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100, locationListener);
		}

		networkManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, locationListener);
	}
}

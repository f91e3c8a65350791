/*
 * Places a taxi order over a socket connection and walks the user through waiting, a driver's
 * offer, accept, reject, cancel and resend. onPostCreate calls startSearch, which builds the
 * request, runs PlaceOrderTask and starts a CountdownTask thread. The static helpers take the
 * activity as an argument and switch its views to a server message, a driver offer or an error.
 * The static paused flag, set in onPause, decides whether each outcome is shown as a notification
 * or only signalled by a sound. The busy flag blocks Back and Up while a search or an offer is
 * pending.
 */
package ro.belrozo.taxidartex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import ro.belrozo.taxidartex.communication.RequestMessage;
import ro.belrozo.taxidartex.communication.ResponseMessage;
import ro.belrozo.taxidartex.communication.SocketConnection;
import ro.belrozo.taxidartex.helpers.AppSettings;
import ro.belrozo.taxidartex.helpers.ImageDownloadTask;
import ro.belrozo.taxidartex.helpers.MapTouchListener;

public class PlaceOrderActivity extends ActionBarActivity implements MapTouchListener {

    /**
     * Static, so it is shared by every instance; true between onPause and onResume, which routes
     * outcomes to notifications instead of sounds.
     */
    static boolean paused = false;
    static boolean orderCancelled = false;
	private AsyncTask sendTask = null;
	private NotificationManager notificationManager = null;
	protected MediaPlayer player = null;
	/**
	 * Countdown length, set to 90 by startSearch and also used as the determinate progress bar's
	 * maximum.
	 */
	public int waitTimeout;
	
    @SuppressWarnings("deprecation")
	private void showNotification(String message, int arrivalTime, int type) {
		
		try {
			String title;
			// Type 1 formats a car-arrival line, for example indicative "12" and arrivalTime 5
			// give "Maşina 12 ajunge în 5 min". Types 3 and 4 keep the given message. Any other
			// type clears both title and text.
			if(type == 1) {
				message = String.format("Ma\u015fina %s ajunge \u00een %s min", message, String.valueOf(arrivalTime));
				title = getString(R.string.message_accept_car);
			}
			else if(type == 3) {
				title = getString(R.string.app_name);
			}
			else if(type == 4) {
				title = getString(R.string.message_car_arrived);
			}
			else {
				message = "";
				title = "";
			}

			Intent intent = new Intent(getApplicationContext(), PlaceOrderActivity.class);
			// REORDER_TO_FRONT brings an existing instance of this activity forward instead of
			// stacking a new one. NEW_TASK is added because the intent is built from the
			// application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,intent, 0);

		    Notification notification = new NotificationCompat.Builder(getApplicationContext())
		        .setContentTitle(title)
		        .setContentText(message).setAutoCancel(true).setOnlyAlertOnce(true)
				.setTicker(message).setShowWhen(true)
		        .setContentIntent(pendingIntent).build();
			// The fixed id makes each notification replace the previous one, so only the latest
			// outcome is listed.
			notificationManager.notify(9493, notification);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Ends a search with a neutral server message: busy is cleared so the user can leave, the
	 * progress views are hidden, and the connection is stopped after the alert.
	 */
	static void showServerMessage(PlaceOrderActivity activity, String message) {
		try {
			activity.busy = false;
			activity.messageText.setText(message);
			activity.messageText.setGravity(Gravity.CENTER_HORIZONTAL);
			activity.cancelLayout.setVisibility(View.GONE);
			activity.determinateProgress.setVisibility(View.GONE);
			activity.indeterminateProgress.setVisibility(View.GONE);
			activity.timerText.setVisibility(View.GONE);
			if(paused)
				activity.showNotification(message, 0, 3);
			else
				activity.playSound(false);
			activity.stopConnection();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Shows the first driver in the response as an offer and keeps busy set so Back stays blocked
	 * until the user answers. Only drivers[0] is read, so an empty array throws, is caught, and
	 * leaves the screen unchanged.
	 */
	static void showDriverFound(PlaceOrderActivity activity, ResponseMessage response) {
		try {
			activity.busy = true;
			activity.driverResponse = response;
			// The stored response gets a timestamp and a street address, for example street
			// "Lalelelor" and number "7" give "Lalelelor nr.7". A blank number gives just
			// "Lalelelor".
			activity.driverResponse.timestamp = AppSettings.currentTimeMillis();
			activity.driverResponse.address = String.valueOf(AppSettings.street)
					+ (AppSettings.streetNumber != null && AppSettings.streetNumber.trim().length() != 0
					? " nr." + AppSettings.streetNumber : "");
			
			// Fall back to the company logo when the driver has no profile picture
			String imageUrl;
			if(response.drivers[0].profile_pic == null)
				imageUrl = response.drivers[0].company_logo;
			else
				imageUrl = response.drivers[0].profile_pic;
			
			// From Honeycomb on, plain execute() runs AsyncTasks one at a time, so the thread pool
			// lets the image download run alongside other tasks.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new ImageDownloadTask(activity.driverImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{imageUrl});
			else
				new ImageDownloadTask(activity.driverImage).execute(new String[]{imageUrl});
			
			String driverName = response.drivers[0].driver_name == null ? "" : response.drivers[0].driver_name;
			activity.driverNameText.setText(driverName);
			String carLicense = response.drivers[0].car_license == null ? "" : response.drivers[0].car_license;
			activity.carPlateText.setText(carLicense);
			String carIndicative = response.drivers[0].car_indicative == null ? "" : response.drivers[0].car_indicative;
			activity.indicativeText.setText(carIndicative);
			activity.etaText.setText(String.valueOf(response.drivers[0].eta));
			
			// A rating of 0.0 is treated as no reviews: five stars and an empty count. Otherwise,
			// for example, 4.3 with 12 reviews shows 4.3 stars and "(12)".
			if(response.drivers[0].avg_rating != 0.0) {
				activity.driverRating.setRating((float) response.drivers[0].avg_rating);
				activity.reviewCountText.setText("(" + String.valueOf(response.drivers[0].review_count) + ")");
			}
			else {
				activity.driverRating.setRating(5.0f);
				activity.reviewCountText.setText("");
			}
			
			activity.waitLayout.setVisibility(View.GONE);
			activity.responseLayout.setVisibility(View.VISIBLE);
			activity.cancelLayout.setVisibility(View.GONE);
			activity.acceptRejectLayout.setVisibility(View.VISIBLE);
			
			if(paused)
				activity.showNotification(response.drivers[0].car_indicative, response.drivers[0].eta, 1);
			else
				activity.playSound(true);
			
			// A RefreshTask thread is started for each offer. driverFound is set only after the
			// thread starts.
			RefreshTask refreshTask = new RefreshTask(activity);
			activity.refreshThread = new Thread(refreshTask);
			activity.refreshThread.start();
			activity.driverFound = true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * true plays "dong", false plays "ding". Any earlier player is released first so only one
	 * MediaPlayer is held at a time. If create returns null, start throws and the exception is
	 * only logged.
	 */
	private void playSound(boolean order) {
		try {
			Uri customUri;
			if(order)
				customUri = Uri.parse("android.resource://ro.belrozo.taxidartex/raw/dong");
			else
				customUri = Uri.parse("android.resource://ro.belrozo.taxidartex/raw/ding");
			
			if(player != null)
				player.release();
			player = MediaPlayer.create(this, customUri);
			player.setOnCompletionListener(new SoundCompletionListener(this));
			player.setVolume(1.0f, 1.0f);
			player.start();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Like showServerMessage, but the panel is painted red with white centred text and the resend
	 * layout is shown so the order can be sent again.
	 */
	static void showOrderError(PlaceOrderActivity activity, String message) {
		try {
			activity.busy = false;
			activity.messageText.setText(message);
			activity.messageText.setGravity(Gravity.CENTER);
			activity.messageText.setTextColor(Color.WHITE);
			activity.waitLayout.setBackgroundResource(R.drawable.red_background);
			activity.cancelLayout.setVisibility(View.GONE);
			activity.resendLayout.setVisibility(View.VISIBLE);
			activity.determinateProgress.setVisibility(View.GONE);
			activity.indeterminateProgress.setVisibility(View.GONE);
			activity.timerText.setVisibility(View.GONE);
			if(paused)
				activity.showNotification(message, 0, 3);
			else
				activity.playSound(false);
			activity.stopConnection();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	static void clearBusy(PlaceOrderActivity activity) {
		activity.busy = false;
	}
	
	static void playAlertSound(PlaceOrderActivity activity) {
		activity.playSound(false);
	}

	public int elapsedSeconds;
	public int resendDelay;
	SocketConnection connection;
	String requestMessage;
	TextView messageText, driverNameText, carPlateText, indicativeText, etaText, timerText;
	ImageView driverImage;
	LinearLayout waitLayout;
	RelativeLayout responseLayout;
	LinearLayout cancelLayout, resendLayout, acceptRejectLayout;
	private Button resendButton, acceptButton, cancelButton, backButton;
	Button rejectButton;
	ProgressBar determinateProgress;
	ProgressBar indeterminateProgress;
	RatingBar driverRating;
	TextView reviewCountText;
	
	String lastText;

	ResponseMessage pendingResponse;
	ResponseMessage driverResponse;

    GoogleMap map = null;

    @Override
    public final void onMapTouchStart() {

    }

    @Override
    public final void onMapTouchEnd() {

    }
	
	public Thread countdownThread = null;
	public Thread listenerThread = null;
	public Thread refreshThread = null;
    public Thread spareThread = null;
    public boolean waitingForResponse = true;
	public boolean resendEnabled = true;
	public boolean driverFound = true;
    public boolean searching = true;
	public int retryCount = 0;
    boolean busy = false;
	
	/**
	 * Safe to call repeatedly: it clears waitingForResponse and stops the client only while the
	 * connection exists and is still running.
	 */
	final void stopConnection() {
        try {
            if(waitingForResponse)
                waitingForResponse = false;
            if(connection != null && connection.mRun) {
                connection.stopClient();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Resets the screen to the yellow waiting state, clears driverFound and starts a new search on
	 * the existing screen.
	 */
	protected final void showOrderInProgress() {
		try {
			resendLayout.setVisibility(View.GONE);
        	cancelLayout.setVisibility(View.VISIBLE);
			responseLayout.setVisibility(View.GONE);
			waitLayout.setBackgroundResource(R.drawable.yellow_background);
			messageText.setText(R.string.label_order_in_progress);
            messageText.setTextColor(Color.BLACK);
			waitLayout.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(R.string.title_order_in_progress);
            driverFound = false;
            startSearch();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sends the accept message on the open connection and saves the offer held in driverResponse.
	 * It then clears busy so the user may leave, and hides the resend button while keeping its
	 * layout visible.
	 */
	protected final void acceptOrder() {
        try {
            busy = false;
            requestMessage = RequestMessage.CreateAcceptMessage();
            connection.sendMessage(requestMessage);
            AppSettings.saveOrder(getApplicationContext(), driverResponse);
            acceptRejectLayout.setVisibility(View.GONE);
            resendButton.setVisibility(View.GONE);
            resendLayout.setVisibility(View.VISIBLE);
            responseLayout.setBackgroundResource(R.drawable.green_background);
            getSupportActionBar().setTitle(R.string.title_order_accepted);
            driverFound = false;
            // AcceptDelayTask runs one second after the accept message is sent.
            new Handler().postDelayed(new AcceptDelayTask(this), 1000);
        	playSound(true);
        }
        catch(Exception ex) {
        	ex.printStackTrace();
        }
	}

    /**
     * The flags are cleared before the cancel message is sent. If sending throws, the catch skips
     * every view update below, so the flags are cleared but the screen is unchanged.
     */
    protected final void cancelOrder() {
		try {
            waitingForResponse = false;
			driverFound = false;
            searching = false;
            orderCancelled = true;
            busy = false;
        	requestMessage = RequestMessage.CreateCancelMessage();
            connection.sendMessage(requestMessage);
        	// CancelDelayTask runs half a second after the cancel message, on this thread's
        	// Handler.
        	new Handler().postDelayed(new CancelDelayTask(this), 500);
			responseLayout.setVisibility(View.GONE);
        	cancelLayout.setVisibility(View.GONE);
        	acceptRejectLayout.setVisibility(View.GONE);
        	determinateProgress.setVisibility(View.GONE);
        	indeterminateProgress.setVisibility(View.GONE);
        	timerText.setVisibility(View.GONE);
        	messageText.setText(R.string.label_order_canceled);
        	messageText.setTextColor(Color.WHITE);
			waitLayout.setBackgroundResource(R.drawable.red_background);
        	waitLayout.setVisibility(View.VISIBLE);
        	resendLayout.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(R.string.title_order_canceled);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Both entry points post their task through runOnUiThread, so they can be called from
	 * background threads such as the countdown.
	 */
	public final void showSearchTimeout() {
		runOnUiThread(new SearchTimeoutTask(this));
	}
	
	public final void resendOrder() {
		runOnUiThread(new ResendOrderTask(this));
	}

    /**
     * Resets the counters (elapsed time 0, resend delay 15, timeout 90), so the bar starts empty
     * with the timer reading "90". The request message must be built before PlaceOrderTask runs,
     * and waitingForResponse is set before the countdown thread starts.
     */
    private void startSearch() {
        try {
            orderCancelled = false;
            busy = true;
            elapsedSeconds = 0;
            resendDelay = 15;
            waitTimeout = 90;
            determinateProgress.setMax(waitTimeout);
            determinateProgress.setProgress(0);
            timerText.setText(String.valueOf(waitTimeout));
            determinateProgress.setVisibility(View.VISIBLE);
            indeterminateProgress.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.VISIBLE);
            resendButton.setText(R.string.button_resend_order);
            resendButton.setVisibility(View.VISIBLE);
            responseLayout.setBackgroundResource(R.drawable.yellow_background);

            requestMessage = RequestMessage.CreateRequestMessage();
            // The task's one argument is an empty string.
            sendTask = new PlaceOrderTask(this).execute(new String[]{""});
            searching = true;

            waitingForResponse = true;
            CountdownTask countdownTask = new CountdownTask(this);
            countdownThread = new Thread(countdownTask);
            countdownThread.start();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
	
	@Override
    public void onBackPressed() {
        try {
            if(!busy) {
                stopConnection();
                finish();
                overridePendingTransition( R.anim.pop_right_in, R.anim.pop_right_out ); 
            }
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTheme(R.style.MyTheme);
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    	getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_place_order);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_background));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
		try {
            // If the map fragment is absent, the cast result is null and the exception is caught
            // here.
            map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mapView)).getMap();
            map.getUiSettings().b(false);
            map.getUiSettings().a(false);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        // Without a map on the device the views are still bound.
        try {
        	resendButton = (Button) findViewById(R.id.buttonResend);
        	rejectButton = (Button) findViewById(R.id.buttonReject);
        	acceptButton = (Button) findViewById(R.id.buttonAccept);
        	cancelButton = (Button) findViewById(R.id.buttonCancel);
        	backButton = (Button) findViewById(R.id.buttonBack);

        	backButton.setOnClickListener(new BackClickListener(this));
        	resendButton.setOnClickListener(new ResendClickListener(this));
        	rejectButton.setOnClickListener(new RejectClickListener(this));
        	acceptButton.setOnClickListener(new AcceptClickListener(this));
        	cancelButton.setOnClickListener(new CancelClickListener(this));

            cancelLayout = (LinearLayout) findViewById(R.id.layout_cancel);
            resendLayout = (LinearLayout) findViewById(R.id.layout_resend);
        	acceptRejectLayout = (LinearLayout) findViewById(R.id.layout_accept_reject);
            messageText = (TextView) findViewById(R.id.textViewSearchMessage);
            driverNameText = (TextView) findViewById(R.id.textViewDriverName);
            carPlateText = (TextView) findViewById(R.id.textViewCarPlate);
            indicativeText = (TextView) findViewById(R.id.textViewIndicative);
            etaText = (TextView) findViewById(R.id.textViewEta);
            timerText = (TextView) findViewById(R.id.textViewTimer);
            driverImage = (ImageView) findViewById(R.id.imageDriver);
            determinateProgress = (ProgressBar) findViewById(R.id.progressBarDeterminate);
            indeterminateProgress = (ProgressBar) findViewById(R.id.progressBarIndeterminate);
            driverRating = (RatingBar) findViewById(R.id.ratingBarDriver);
            reviewCountText = (TextView) findViewById(R.id.textViewReviewsNumber);
            waitLayout = (LinearLayout) findViewById(R.id.layout_wait);
            responseLayout = (RelativeLayout) findViewById(R.id.layout_response_data);

            // Initial state is the waiting panel with the cancel row, until startSearch or a
            // response changes it.
            waitLayout.setVisibility(View.VISIBLE);
            responseLayout.setVisibility(View.GONE);
        	cancelLayout.setVisibility(View.VISIBLE);
         	        	
        	notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
		catch(Exception ex) {
			ex.printStackTrace();
		}	     
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if(!busy) {
        	    switch (item.getItemId()) {
                    // Respond to the action bar's Up/Home button
        	        case android.R.id.home:
        	    	    stopConnection();
        	            finish();
        	            overridePendingTransition( R.anim.pop_right_in, R.anim.pop_right_out );
        	            return true;
        	    }
            }
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
        return true;
	}

    @Override 
    protected void onPause() { 
        super.onPause(); 
        // Static flag read by the helpers to choose a notification over a sound.
        paused = true;
    } 
      
    @Override 
    protected void onResume() { 
        super.onResume();
        try {
            paused = false;
            // ResumeDelayTask runs 10 ms later, after onResume has returned.
            new Handler().postDelayed(new ResumeDelayTask(this), 10);
        } catch (Exception ex) { 
            ex.printStackTrace();
        } 
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            startSearch();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

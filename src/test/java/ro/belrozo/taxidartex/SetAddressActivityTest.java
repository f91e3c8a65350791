/*
 * Robolectric tests of choosing the pickup address. startServer runs GeocodeServer on a free port
 * and points AppSettings.geocodeHost at it, while the shadow LocationManager supplies last-known
 * fixes and simulated updates. The activity turns a fix or a map drag into a lookup whose street
 * line Wait.until waits for. Saving goes on through ClientDetailsActivity, which persists the
 * settings the main screen then shows. betterLocationRules pins down the rule for preferring one
 * fix over another.
 */
package ro.belrozo.taxidartex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import ro.belrozo.taxidartex.helpers.AppSettings;
import ro.belrozo.taxidartex.helpers.MapFragment;
import stubs.GeocodeServer;

@RunWith(RobolectricTestRunner.class)
public class SetAddressActivityTest {
	// places of stubs/servers/stubs/places.tsv
	static final double LIPSCANI_LAT = 44.4315, LIPSCANI_LNG = 26.1002;
	static final double VICTORIEI_LAT = 44.445, VICTORIEI_LNG = 26.094;

	private HttpServer geocode;
	private LocationManager locations;

	@Before
	public void startServer() throws Exception {
		geocode = GeocodeServer.start(0);
		// Host and port together, since the port is only known once the server has started.
		AppSettings.geocodeHost = "127.0.0.1:" + geocode.getAddress().getPort();
		locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	@After
	public void stopServer() {
		geocode.stop(0);
	}

	/**
	 * Builds a fix with its time in milliseconds and its accuracy radius in metres, the fields
	 * isBetterLocation weighs.
	 */
	static Location fix(String provider, double lat, double lng, long time, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	/**
	 * Opens the address screen with the intent that the main screen's edit button starts.
	 */
	private ActivityController<SetAddressActivity> openFromMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnEdit).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SetAddressActivity.class, intent).setup();
	}

	// the address screen with a network fix at Strada Lipscani 12, once its lookup has shown
	private SetAddressActivity openAtLipscani() throws InterruptedException {
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
				fix(LocationManager.NETWORK_PROVIDER, LIPSCANI_LAT, LIPSCANI_LNG, 1000, 50));
		SetAddressActivity activity = openFromMain().get();
		// The lookup finishes off the main thread, so Wait.until runs the looper until its result
		// has shown.
		Wait.until(() -> street(activity).equals("Strada Lipscani 12"));
		return activity;
	}

	private static String street(SetAddressActivity activity) {
		return activity.streetText.getText().toString();
	}

	@Test
	public void networkFixIsLookedUpAndSaveLeadsBackToMain() throws Exception {
		SetAddressActivity activity = openAtLipscani();
		assertTrue(activity.saveButton.isEnabled());
		assertEquals(LIPSCANI_LAT, activity.getMapCenter().latitude, 1e-9);
		assertEquals("location changed", ShadowToast.getTextOfLatestToast());

		activity.saveButton.performClick();
		assertEquals(LIPSCANI_LAT, AppSettings.latitude, 1e-9);
		assertEquals(LIPSCANI_LNG, AppSettings.longitude, 1e-9);
		// Save stores the coordinates at once and opens ClientDetailsActivity for a result, with
		// street and number filled in separately.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		ClientDetailsActivity details = Robolectric.buildActivity(ClientDetailsActivity.class, intent).setup().get();
		assertEquals("Strada Lipscani", details.streetField.getText().toString());
		assertEquals("12", details.streetNumberField.getText().toString());
		details.nameField.setText("Ana");
		details.phoneField.setText("0722111222");
		details.findViewById(R.id.btnSave).performClick();
		assertTrue(details.isFinishing());

		// Blanked so that loadSettings has to read them back from storage.
		AppSettings.clientName = AppSettings.street = "";
		AppSettings.loadSettings(details);
		assertEquals("Ana", AppSettings.clientName);
		assertEquals("Strada Lipscani", AppSettings.street);
		assertEquals(LIPSCANI_LAT, AppSettings.latitude, 1e-9);

		// Handing the details screen's result back also finishes the address screen.
		shadowOf(activity).receiveResult(intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		assertTrue(activity.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Strada Lipscani nr.12", ((TextView) main.findViewById(R.id.textViewAddress)).getText().toString());
	}

	@Test
	public void noResultsShowDashAndNoFixShowsToast() throws Exception {
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
				fix(LocationManager.NETWORK_PROVIDER, 10, 10, 1000, 50));
		SetAddressActivity activity = openFromMain().get();
		// With no lookup result, the street shows "-" and save stays disabled.
		Wait.until(() -> street(activity).equals("-"));
		assertFalse(activity.saveButton.isEnabled());

		// With no last fix, opening shows the GPS-off toast and leaves currentLocation null.
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		ActivityController<SetAddressActivity> controller = openFromMain();
		assertEquals("Serviciul GPS este dezactivat!", ShadowToast.getTextOfLatestToast());
		assertNull(controller.get().currentLocation);
	}

	@Test
	public void betterLocationRules() {
		SetAddressActivity activity = Robolectric.buildActivity(SetAddressActivity.class).setup().get();
		String gps = LocationManager.GPS_PROVIDER, net = LocationManager.NETWORK_PROVIDER;
		Location best = fix(gps, 0, 0, 1_000_000, 30);
		assertTrue(activity.isBetterLocation(best, null));
		// two minutes newer or older decides alone
		assertTrue(activity.isBetterLocation(fix(net, 0, 0, 1_000_000 + 120_001, 500), best));
		assertFalse(activity.isBetterLocation(fix(gps, 0, 0, 1_000_000 - 120_001, 1), best));
		// then accuracy, newer, and the same provider
		assertTrue(activity.isBetterLocation(fix(net, 0, 0, 1_000_000 - 1000, 10), best));
		// Within two minutes, a more accurate fix wins (10 against 30), and a newer fix that is no
		// less accurate wins. A newer fix up to 100 m less accurate wins only from the same
		// provider: 130 passes, 131 fails, and 31 from another provider fails. An older fix of
		// equal accuracy loses.
		assertTrue(activity.isBetterLocation(fix(net, 0, 0, 1_000_000 + 1000, 30), best));
		assertTrue(activity.isBetterLocation(fix(gps, 0, 0, 1_000_000 + 1000, 130), best));
		assertFalse(activity.isBetterLocation(fix(gps, 0, 0, 1_000_000 + 1000, 131), best));
		assertFalse(activity.isBetterLocation(fix(net, 0, 0, 1_000_000 + 1000, 31), best));
		assertFalse(activity.isBetterLocation(fix(gps, 0, 0, 1_000_000 - 1000, 30), best));

		// of two last fixes the better is taken; later updates go through the same rule
		shadowOf(locations).setLastKnownLocation(gps, fix(gps, VICTORIEI_LAT, VICTORIEI_LNG, 1_000_000, 10));
		shadowOf(locations).setLastKnownLocation(net, fix(net, LIPSCANI_LAT, LIPSCANI_LNG, 1_000_000, 100));
		// The location menu item weighs both last fixes and centres on the better one: the 10 m
		// GPS fix beats the 100 m network fix of the same time.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_location));
		assertEquals(VICTORIEI_LAT, activity.getMapCenter().latitude, 1e-9);
		// A later update at 5 m passes the same rule and moves the map.
		shadowOf(locations).simulateLocation(fix(net, LIPSCANI_LAT, LIPSCANI_LNG, 1_000_000 + 1000, 5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LIPSCANI_LAT, activity.getMapCenter().latitude, 1e-9);
	}

	@Test
	public void touchBlanksTheAddressAndADragLooksTheCentreUp() throws Exception {
		SetAddressActivity activity = openAtLipscani();
		MapFragment map = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.mapView);

		long down = SystemClock.uptimeMillis();
		map.container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The label resource holds markup but the view shows only its text, so the tags are
		// stripped before comparing.
		assertEquals(activity.getString(R.string.label_searching_address).replaceAll("<[^>]*>", ""), street(activity));
		assertFalse(activity.saveButton.isEnabled());

		map.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(VICTORIEI_LAT, VICTORIEI_LNG)));
		// The camera moves and 250 ms of looper time pass before the finger lifts, and ACTION_UP
		// then looks up the new centre.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		long up = SystemClock.uptimeMillis();
		map.container.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
		Wait.until(() -> street(activity).equals("Calea Victoriei 120"));
		assertTrue(activity.saveButton.isEnabled());
	}

	@Test
	public void clientDetailsHideTheKeyboardOnATouchOutsideAndCloseOnBackAndUp() {
		ActivityController<ClientDetailsActivity> controller = Robolectric.buildActivity(ClientDetailsActivity.class).setup();
		ClientDetailsActivity details = controller.get();
		InputMethodManager keyboard = (InputMethodManager) details.getSystemService(Context.INPUT_METHOD_SERVICE);
		details.nameField.requestFocus();
		shadowOf(details).setCurrentFocus(details.nameField);
		keyboard.showSoftInput(details.nameField, 0);
		long now = SystemClock.uptimeMillis();
		// A touch at y 2000, outside the focused field: ACTION_DOWN leaves the keyboard up, and
		// only ACTION_UP hides it.
		details.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 2000, 0));
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		details.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 2000, 0));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		details.onBackPressed();
		assertTrue(details.isFinishing());
		ClientDetailsActivity up = Robolectric.buildActivity(ClientDetailsActivity.class).setup().get();
		// The action bar's home item closes the screen, as back does.
		up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(up.isFinishing());
	}
}

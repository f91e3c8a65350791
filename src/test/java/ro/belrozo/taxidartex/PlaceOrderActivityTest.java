/*
 * Robolectric tests that run a taxi order end to end over a real loopback socket. saveClient
 * stores a client and points AppSettings.devHost and devPort at a fresh ServerSocket. order opens
 * PlaceOrderActivity the way the main screen's order button does. The tests then act as the
 * dispatch server, reading and writing NUL-ended JSON. Wait.until runs the main looper while the
 * activity's background threads post their results. endOrder clears the activity's flags, so the
 * CountdownTask and RefreshTask loops end, then stops the connection and closes the server.
 */
package ro.belrozo.taxidartex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ro.belrozo.taxidartex.communication.ResponseMessage;
import ro.belrozo.taxidartex.helpers.AppSettings;
import stubs.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {
	/**
	 * A type 3 reply offering one driver for order 7, NUL-ended like every message on this socket.
	 * historyKeepsTheLastDayNewestFirstAndHidesWhenEmpty also parses it into a ResponseMessage.
	 */
	static final String DRIVER = "{\"type\": 3, \"order_id\": 7, \"drivers\": [{\"driver_name\": \"Dan\", \"car_license\": \"B 7 XYZ\","
			+ " \"car_indicative\": \"7\", \"eta\": 4, \"avg_rating\": 4.0, \"review_count\": 9, \"profile_pic\": \"file:/none.png\"}]}\0";

	private ServerSocket server;
	private ActivityController<PlaceOrderActivity> controller;
	private PlaceOrderActivity activity;

	@Before
	public void saveClient() throws IOException {
		AppSettings.clientName = "Ana";
		AppSettings.phoneNumber = "0722111222";
		AppSettings.street = "Main";
		AppSettings.streetNumber = "5";
		AppSettings.clientDetails = "scara B";
		AppSettings.latitude = AppSettings.DEFAULT_LATITUDE;
		AppSettings.longitude = AppSettings.DEFAULT_LONGITUDE;
		AppSettings.saveSettings(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port on the loopback address. devPort then points the
		// app at whatever port it got.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		AppSettings.devHost = "127.0.0.1";
		AppSettings.devPort = server.getLocalPort();
	}

	@After
	public void endOrder() throws IOException {
		if (activity != null) {
			// Clearing these two flags ends the countdown and refresh loops, which would otherwise
			// keep sleeping after the test.
			activity.waitingForResponse = false;
			activity.driverFound = false;
			activity.stopConnection();
		}
		server.close();
	}

	// the order screen as the main screen's order button opens it, with these extras ticked
	private void order(int... extras) {
		// Built without an intent, the main screen loads the client stored by saveClient, so its
		// order button starts PlaceOrderActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int extra : extras) {
			main.findViewById(extra).performClick();
		}
		main.findViewById(R.id.btnOrder).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup();
		activity = controller.get();
	}

	// the app's next connection, while the main looper runs
	private Socket accept() throws Exception {
		Socket[] accepted = new Socket[1];
		// A 20 ms timeout keeps each accept attempt short, so Wait.until can idle the main looper
		// between attempts. A timeout is an IOException and counts as not yet.
		server.setSoTimeout(20);
		Wait.until(() -> {
			try {
				accepted[0] = server.accept();
				return true;
			} catch (IOException e) {
				return false;
			}
		});
		return accepted[0];
	}

	// one NUL-ended message from the app
	static String read(Socket socket) throws IOException {
		// Ten seconds, like Wait.until, so a missing message fails the test rather than hanging
		// it.
		socket.setSoTimeout(10000);
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		// Reads byte by byte up to the NUL terminator. A -1 means the app closed the socket before
		// ending a message. The bytes are decoded once at the end, so multi-byte UTF-8 characters
		// survive.
		for (int b; (b = in.read()) != 0; message.write(b)) {
			if (b < 0) {
				throw new IOException("closed");
			}
		}
		return message.toString(StandardCharsets.UTF_8).trim();
	}

	static void send(Socket socket, String message) throws IOException {
		socket.getOutputStream().write(message.getBytes(StandardCharsets.UTF_8));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static int backgroundOf(View view) {
		Drawable background = view.getBackground();
		// Compares by the drawable resource the background was created from, for example
		// R.drawable.red_background.
		return shadowOf(background).getCreatedFromResId();
	}

	private Socket driverFound() throws Exception {
		Socket socket = accept();
		// Reads and discards the order request before offering the driver.
		read(socket);
		send(socket, DRIVER);
		Wait.until(() -> activity.acceptRejectLayout.getVisibility() == View.VISIBLE);
		return socket;
	}

	@Test
	public void orderAgainstTheDispatchStandInIsAcceptedAndListed() throws Exception {
		ServerSocket dispatch = DispatchServer.start(0);
		AppSettings.devPort = dispatch.getLocalPort();
		try {
			order();
			Wait.until(() -> activity.responseLayout.getVisibility() == View.VISIBLE);
			// the nearest car of fleet.tsv, about 0.5 km away
			assertEquals("Ion Popescu", text(activity.driverNameText));
			assertEquals("B 101 DTX", text(activity.carPlateText));
			assertEquals("12", text(activity.indicativeText));
			assertEquals("1", text(activity.etaText));
			assertEquals(4.5f, activity.driverRating.getRating(), 0.01);
			assertEquals("(23)", text(activity.reviewCountText));
			Wait.until(() -> activity.driverImage.getDrawable() != null);

			// Accepting turns the response area green and leaves mRun true at first. After one
			// more second of main-looper time it is false.
			activity.findViewById(R.id.buttonAccept).performClick();
			assertEquals(R.drawable.green_background, backgroundOf(activity.responseLayout));
			assertEquals(activity.getString(R.string.title_order_accepted), activity.getActionBar().getTitle());
			assertTrue(activity.connection.mRun);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertFalse(activity.connection.mRun);
		} finally {
			dispatch.close();
		}

		// A new history screen lists what the accepted order saved, as its only row.
		OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
		Wait.until(() -> history.historyAdapter.getCount() == 1);
		View row = history.historyAdapter.getView(0, null, history.ordersList);
		// The date is in the form dd.MM.yyyy HH:mm, followed by a trailing space.
		assertTrue(text(row.findViewById(R.id.textViewOrderDate)).matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d "));
		assertEquals("Main nr.5", text(row.findViewById(R.id.textViewOrderAddress)));
		assertEquals("Indicativ 12 (1 min)", text(row.findViewById(R.id.textViewCarId)));
		assertEquals("Ion Popescu (B 101 DTX)", text(row.findViewById(R.id.textViewDriverName)));
	}

	@Test
	public void theRequestCarriesTheSettingsAndExtrasAndRejectCancelsAndResends() throws Exception {
		order(R.id.checkBoxVoucher, R.id.checkBoxAirport);
		Socket socket = accept();
		JSONObject request = new JSONObject(read(socket));
		assertEquals(1, request.getInt("type"));
		assertEquals("Ana", request.getString("name"));
		assertEquals("0722111222", request.getString("tel"));
		JSONObject address = request.getJSONObject("address");
		assertEquals("Main nr. 5", address.getString("line1"));
		// The client details come first, then each ticked extra, each followed by "; ".
		assertEquals("scara B; voucher; pt. aeroport; ", address.getString("desc"));
		assertEquals(AppSettings.DEFAULT_LATITUDE, address.getDouble("lat"), 1e-9);
		assertEquals(AppSettings.DEFAULT_LONGITUDE, address.getDouble("lng"), 1e-9);
		// The token is the MD5 of deviceId, the request's own timestamp and secret joined
		// together, written as lowercase hex padded to 32 digits.
		String signed = AppSettings.deviceId + request.getLong("timestamp") + AppSettings.secret;
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), request.getString("token"));

		send(socket, DRIVER);
		Wait.until(() -> activity.acceptRejectLayout.getVisibility() == View.VISIBLE);
		assertEquals("Dan", text(activity.driverNameText));
		// Rejecting sends a type 2 message on the same socket, shows the cancelled label on red
		// and offers resend. Half a second later the connection has stopped.
		activity.findViewById(R.id.buttonReject).performClick();
		assertEquals(2, new JSONObject(read(socket)).getInt("type"));
		assertEquals(activity.getString(R.string.label_order_canceled), text(activity.messageText));
		assertEquals(R.drawable.red_background, backgroundOf(activity.waitLayout));
		assertEquals(View.VISIBLE, activity.resendLayout.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(activity.connection.mRun);

		// Resend opens a new connection, and its first message is again a type 1 request.
		activity.findViewById(R.id.buttonResend).performClick();
		assertEquals(1, new JSONObject(read(accept())).getInt("type"));
	}

	@Test
	public void serverRepliesOfType2SearchAgainAndWithoutDriversShowAnError() throws Exception {
		order();
		Socket socket = accept();
		read(socket);
		// A type 2 reply makes the app connect again and resend the order while it keeps waiting.
		send(socket, "{\"type\": 2, \"message\": \"Reincercam\"}\0");
		Socket again = accept();
		assertEquals(1, new JSONObject(read(again)).getInt("type"));
		assertTrue(activity.waitingForResponse);

		// A type 3 reply with an empty drivers list ends as an error: the error text on red, with
		// resend offered.
		send(again, "{\"type\": 3, \"drivers\": []}\0");
		Wait.until(() -> activity.resendLayout.getVisibility() == View.VISIBLE);
		assertEquals("Probleme tehnice la primirea răspunsului.", text(activity.messageText));
		assertEquals(R.drawable.red_background, backgroundOf(activity.waitLayout));
	}

	@Test
	public void theSearchCountsDownAndEndsWithNoCar() throws Exception {
		// the server takes the order and never answers
		order();
		// back is ignored while the search runs
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		// Runs NoDriverTask by hand with a set waitTimeout, so its output is exact. The live
		// CountdownTask also runs it every second, so the values are checked right after.
		activity.waitTimeout = 74;
		new NoDriverTask(activity).run();
		assertEquals(activity.getString(R.string.label_order_in_progress_dispatcher), text(activity.messageText));
		assertEquals(16, activity.determinateProgress.getProgress());
		assertEquals("74", text(activity.timerText));

		// resending becomes possible after 15 seconds
		assertEquals(View.GONE, activity.resendLayout.getVisibility());
		// The next CountdownTask tick makes elapsedSeconds 15, equal to the default resendDelay,
		// which shows the resend row. That same tick also runs a NoDriverTask, which lowers
		// waitTimeout again.
		activity.elapsedSeconds = 14;
		Wait.until(() -> activity.resendLayout.getVisibility() == View.VISIBLE);
		// the same step of the countdown ran one more NoDriverTask
		assertTrue(activity.waitTimeout < 73);

		// With one second left, NoDriverTask ends the search: waiting stops, the no-car message
		// shows on red, and back now closes the screen.
		activity.waitTimeout = 1;
		new NoDriverTask(activity).run();
		assertFalse(activity.waitingForResponse);
		assertEquals(activity.getString(R.string.message_no_car_found), text(activity.messageText));
		assertEquals(R.drawable.red_background, backgroundOf(activity.waitLayout));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anOrderThatCannotBeSentEndsWithAnError() throws Exception {
		// Closing the server before ordering makes the connection fail at once.
		server.close();
		order();
		Wait.until(() -> activity.resendLayout.getVisibility() == View.VISIBLE);
		assertEquals("Comanda nu a putut fi trimisă.", text(activity.messageText));
		assertEquals(R.drawable.red_background, backgroundOf(activity.waitLayout));
		assertFalse(activity.waitingForResponse);
	}

	@Test
	public void anUnansweredDriverIsCancelledAfterTheCountdownAndNotifiedWhilePaused() throws Exception {
		order();
		// While paused, the activity posts exactly one notification for the driver offer.
		controller.pause();
		Socket socket = driverFound();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		controller.resume();

		// Setting resendDelay to 1 shortens the countdown on an open driver offer. The reject
		// button shows the seconds left. At the end the app cancels with a type 2 message, shows
		// the no-car message and offers resend.
		activity.resendDelay = 1;
		Wait.until(() -> text(activity.rejectButton).equals(activity.getString(R.string.button_reject_order) + " (1)"));
		Wait.until(() -> text(activity.messageText).equals(activity.getString(R.string.message_no_car_found)));
		assertEquals(2, new JSONObject(read(socket)).getInt("type"));
		assertEquals(View.VISIBLE, activity.resendLayout.getVisibility());
	}

	@Test
	public void historyKeepsTheLastDayNewestFirstAndHidesWhenEmpty() throws Exception {
		// With no saved orders, the list hides itself.
		OrderHistoryActivity empty = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
		Wait.until(() -> empty.ordersList.getVisibility() == View.GONE);

		// The ages are in hours. The orders 2 and 1 hours old fall within the last day and the
		// 25-hour one does not, so two remain, with the one-hour-old first.
		long now = AppSettings.currentTimeMillis();
		long[] ages = {2, 25, 1};
		for (int i = 0; i < ages.length; i++) {
			ResponseMessage order = ResponseMessage.ParseFromMessage(DRIVER);
			order.order_id = i;
			order.timestamp = now - ages[i] * 3600 * 1000;
			order.address = "Strada " + ages[i];
			AppSettings.saveOrder(RuntimeEnvironment.getApplication(), order);
		}
		OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
		Wait.until(() -> history.historyAdapter.getCount() == 2);
		assertEquals("Strada 1", ((ResponseMessage) history.historyAdapter.getItem(0)).address);
		assertEquals("Strada 2", ((ResponseMessage) history.historyAdapter.getItem(1)).address);
		assertEquals(View.VISIBLE, history.ordersList.getVisibility());
	}
}

/*
 * Robolectric tests of the main screen. Each test first sets some client settings through save, or
 * none, and then launches the screen through the manifest's launcher intent. It clicks views and
 * checks dialogs, toasts, labels and which activity was started next. The settings are static
 * fields of AppSettings, so save sets every field the screen reads before saveSettings persists
 * them.
 */
package ro.belrozo.taxidartex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ro.belrozo.taxidartex.helpers.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// the main screen as the manifest's launcher intent starts it
	private static MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the manifest's launcher is not MainActivity, rather than testing another
		// screen.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Runs what the setup posted to the main looper, such as the missing-address prompt,
		// before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void save(String name, String street, String number) {
		AppSettings.clientName = name;
		AppSettings.street = street;
		AppSettings.streetNumber = number;
		// Fixed coordinates that savedAddressShowsAndExtrasColourTheirLabels expects as the map
		// camera's target.
		AppSettings.latitude = 44.5;
		AppSettings.longitude = 26.2;
		AppSettings.saveSettings(RuntimeEnvironment.getApplication());
	}

	private static String startedActivity(MainActivity activity) {
		// Idles first, so clicks that post their startActivity call have run. The shadow hands
		// each started intent out once, so every call sees only the next start, and null once none
		// is left.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void withNothingSavedThePromptLeadsToTheAddressScreen() {
		MainActivity activity = launch();
		// With nothing saved, launch shows the missing-address prompt, and its negative button
		// only closes it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Adresa loca\u0163iei nu este setat\u0103", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(startedActivity(activity));
		assertFalse(dialog.isShowing());

		// While no address is saved, the order button shows the same prompt again, and its
		// positive button opens SetAddressActivity.
		activity.findViewById(R.id.btnOrder).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(SetAddressActivity.class.getName(), startedActivity(activity));
	}

	@Test
	public void savedAddressShowsAndExtrasColourTheirLabels() {
		save("Ana", "Main", "5");
		MainActivity activity = launch();
		assertNull(ShadowAlertDialog.getLatestDialog());
		// Street and number are shown as "street nr.number". An empty number, as in
		// orderingWithoutNetworkOnlyTellsSo, leaves just the street.
		assertEquals("Main nr.5", ((TextView) activity.findViewById(R.id.textViewAddress)).getText().toString());
		assertEquals("Ana", ((TextView) activity.findViewById(R.id.textViewName)).getText().toString());
		assertEquals(44.5, activity.map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(26.2, activity.map.getCameraPosition().target.longitude, 1e-9);

		TextView label = activity.findViewById(R.id.labelAirport);
		// Each click toggles the checkbox and the label follows: yellow when ticked, white again
		// when cleared.
		activity.findViewById(R.id.checkBoxAirport).performClick();
		assertEquals(activity.getColor(R.color.yellow), label.getCurrentTextColor());
		activity.findViewById(R.id.checkBoxAirport).performClick();
		assertEquals(activity.getColor(R.color.white), label.getCurrentTextColor());
	}

	@Test
	public void orderingWithoutNetworkOnlyTellsSo() {
		save("Ana", "Main", "");
		MainActivity activity = launch();
		assertEquals("Main", ((TextView) activity.findViewById(R.id.textViewAddress)).getText().toString());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the order button show the no-connection toast and start
		// nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.btnOrder).performClick();
		assertEquals("Nu exist\u0103 conexiune la internet", ShadowToast.getTextOfLatestToast());
		assertNull(startedActivity(activity));
	}

	@Test
	public void editButtonsOpenTheAddressScreenAndTheMenuTheHistory() {
		save("Ana", "Main", "5");
		MainActivity activity = launch();
		// All five views lead to SetAddressActivity. startedActivity consumes each start, so every
		// round checks only its own click.
		for (int id : new int[] {R.id.btnEdit, R.id.btnEdit1, R.id.textViewAddress, R.id.textViewClient, R.id.textViewName}) {
			activity.findViewById(id).performClick();
			assertEquals(SetAddressActivity.class.getName(), startedActivity(activity));
		}
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
		assertEquals(OrderHistoryActivity.class.getName(), startedActivity(activity));
	}
}

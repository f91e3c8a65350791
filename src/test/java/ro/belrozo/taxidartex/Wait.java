/*
 * Each round checks the condition and fails the test after ten real seconds. Otherwise it moves
 * the main looper 20 ms ahead and then sleeps 20 ms, so background threads get time to post.
 */
package ro.belrozo.taxidartex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, its clock going on with the real one, until what the app's background threads post there makes the condition true. */
final class Wait {
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}

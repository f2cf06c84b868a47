package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until the condition holds: the app's callbacks arrive there. */
public class Await {
    public static void until(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of at least 10 ms each, so a condition that stays false fails after
        // some five seconds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}

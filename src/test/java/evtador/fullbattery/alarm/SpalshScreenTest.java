/*
 * Checks that the launcher activity is SpalshScreen and that it moves on after five seconds. It is
 * still open at 4900 ms and finishing at 5000 ms, with MainScreen started.
 */
package evtador.fullbattery.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpalshScreenTest {

    @Test
    public void launcherShowsSplashThenOpensMainScreenAfterFiveSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up through the package manager rather than named, so the
        // manifest's launch entry is checked too.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(SpalshScreen.class, launcher);

        // Idling 4900 ms and then 100 ms more places the delay after 4900 ms and no later than
        // 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        MainScreen main = App.next(splash, MainScreen.class);
        // The MainScreen built from the splash intent must be the one getInstance returns, because
        // its onCreate stores itself.
        assertEquals(main, MainScreen.getInstance());
    }
}

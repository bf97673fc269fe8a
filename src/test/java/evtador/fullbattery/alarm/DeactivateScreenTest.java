/*
 * Checks that the theft alarm's tone keeps playing until DeactivateScreen gets the saved PIN, and
 * that "0000" works when no PIN is saved. The first test arms the alarm from the main screen,
 * moves the phone, opens the screen from the intent the service started and follows the player's
 * state.
 */
package evtador.fullbattery.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeactivateScreenTest {

    @Before
    public void setUp() {
        // Lets MediaPlayer.create resolve the raw tones, so the service's player field is not
        // null.
        App.givePhoneMedia();
    }

    private DeactivateScreen open() {
        return Robolectric.buildActivity(DeactivateScreen.class).setup().get();
    }

    private void confirm(DeactivateScreen screen, String pin) {
        ((EditText) screen.findViewById(R.id.etpin)).setText(pin);
        App.click(screen, "Deactivate");
    }

    @Test
    public void savedToneSoundsUntilSavedPinIsTyped() {
        // Saves PIN 1234 and tone index 6 before arming, so the service and the screen must read
        // both from preferences. Index 6 is expected to be dangeralar_eit3xqka.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pin", "1234").putInt("item", 6).apply();
        ServiceController<MyTheftService> theft = App.armTheftAlarm();
        // A resting reading followed by a change of 3 in x is expected to sound the alarm and
        // start DeactivateScreen.
        App.move(0, 0);
        App.move(3, 0.5f);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeactivateScreen screen = Robolectric.buildActivity(DeactivateScreen.class, opened).setup().get();
        ShadowMediaPlayer alarm = shadowOf(ReflectionHelpers.<MediaPlayer>getField(theft.get(), "mp"));
        assertEquals(R.raw.dangeralar_eit3xqka, alarm.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, alarm.getState());

        // "0000" is only the default, so with a saved PIN it is rejected with a toast, while the
        // tone keeps playing and the screen stays open.
        confirm(screen, "0000");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.STARTED, alarm.getState());
        assertFalse(screen.isFinishing());

        // stopService only records the stop request here. Destroying the controller runs the
        // service's teardown, which is when the player reaches END.
        confirm(screen, "1234");
        assertEquals(MyTheftService.class.getName(),
                shadowOf(screen).getNextStoppedService().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        theft.destroy();
        assertEquals(ShadowMediaPlayer.State.END, alarm.getState());
    }

    @Test
    public void withoutSavedPinOnly0000StopsTheAlarm() {
        DeactivateScreen screen = open();
        // An empty entry fails even with nothing saved, because it is compared with the "0000"
        // default.
        confirm(screen, "");
        assertFalse(screen.isFinishing());
        confirm(screen, "0000");
        assertTrue(screen.isFinishing());
    }
}

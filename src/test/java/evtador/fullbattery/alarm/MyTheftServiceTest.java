/*
 * Checks MyTheftService by sending fake accelerometer readings to its listener after arming it
 * from the main screen. Each test watches which activity the service starts and reads its private
 * player field to follow the siren.
 */
package evtador.fullbattery.alarm;

import static evtador.fullbattery.alarm.App.move;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyTheftServiceTest {
    ServiceController<MyTheftService> theft;
    ShadowApplication phone;

    @Before
    public void armFromMainScreen() {
        // MediaPlayer.create needs media info, or the siren field would be null.
        App.givePhoneMedia();
        theft = App.armTheftAlarm();
        phone = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * The player already exists right after arming, since the teardown test reads it without any
     * movement.
     */
    private MediaPlayer siren() {
        return ReflectionHelpers.getField(theft.get(), "mp");
    }

    @Test
    public void movementSoundsTheSirenAndOpensDeactivateScreenOnce() {
        // A first reading alone starts nothing.
        move(0, 0);
        assertNull(phone.getNextStartedActivity());

        // A change of 3 in x opens DeactivateScreen and starts the siren looping.
        move(3, 0.5f);
        assertEquals(DeactivateScreen.class.getName(),
                phone.getNextStartedActivity().getComponent().getClassName());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(siren()).getState());
        assertTrue(siren().isLooping());

        // A further large change opens no second screen, so the screen is opened only once.
        move(0, 6);
        assertNull(phone.getNextStartedActivity());
    }

    @Test
    public void equalOrNoiseChangesOpenNothing() {
        // Going from 0,0 to 2,2 and then to 2.9,2 is expected to open nothing.
        move(0, 0);
        move(2, 2);
        move(2.9f, 2);
        assertNull(phone.getNextStartedActivity());
    }

    @Test
    public void stoppingReleasesTheSirenAndStopsListening() {
        ShadowMediaPlayer alarm = shadowOf(siren());
        // After destroy the player is released, and later readings open nothing, so the listener
        // is no longer registered.
        theft.destroy();
        assertEquals(ShadowMediaPlayer.State.END, alarm.getState());
        move(0, 0);
        move(3, 0.5f);
        assertNull(phone.getNextStartedActivity());
    }
}

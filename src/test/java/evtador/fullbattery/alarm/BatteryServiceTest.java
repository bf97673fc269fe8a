/*
 * Checks BatteryService end to end. The settings screen stores a full level of 80 and supplies the
 * start intent, the service is built from that intent, and fake battery broadcasts drive its
 * alarm. After the main looper runs the receiver, each check reads the service's private player
 * field, where null means silent.
 */
package evtador.fullbattery.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    MySettings settings;
    ServiceController<BatteryService> service;

    /** Sets the full level to 80 in the settings screen and starts the service that it asks for. */
    @Before
    public void setFullLevelInSettings() {
        App.givePhoneMedia();
        settings = App.settings();
        App.answer(settings, R.id.llfullbattery, "80", AlertDialog.BUTTON_POSITIVE);
        // The intent comes from the settings screen rather than being built here, so the test also
        // proves that saving a level asks for BatteryService.
        service = Robolectric.buildService(BatteryService.class,
                shadowOf(settings).getNextStartedService()).create().startCommand(0, 1);
    }

    /**
     * Sends a sticky ACTION_BATTERY_CHANGED with scale 100, so the level is already the
     * percentage. Plugged 0 means on battery and any other value means charging. Returns the
     * player, or null when silent.
     */
    private MediaPlayer battery(int level, int plugged) {
        settings.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // The broadcast reaches the registered receiver through the main looper, so idling runs
        // onBatteryChanged before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(service.get(), "mp");
    }

    @Test
    public void soundsAtFullLevelWhileChargingAndStopsWhenUnplugged() {
        // While charging, 79 is below the full level of 80, so nothing sounds.
        assertNull(battery(79, BatteryManager.BATTERY_PLUGGED_AC));

        // At 80 on AC the player is created and started. With no "item" saved, tone index 0 is
        // used, which is expected to be police_siren3d.
        MediaPlayer alarm = battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(alarm).getState());
        assertEquals(R.raw.police_siren3d, shadowOf(alarm).getSourceResId());

        // A second start command, as after another settings change, must neither register a second
        // receiver nor replace the playing player. The same instance at 81 and exactly one
        // receiver show both.
        service.startCommand(0, 2);
        assertSame(alarm, battery(81, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(1, shadowOf(settings.getApplication()).getReceiversForIntent(
                new Intent(Intent.ACTION_BATTERY_CHANGED)).size());

        // Unplugging at 81 switches to the low test, and 81 is above 15. The player is stopped,
        // released to END and the field is cleared.
        assertNull(battery(81, 0));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
    }

    @Test
    public void soundsAtLowLevelOnBatteryAndStopsWhenPluggedIn() {
        // On battery, 16 is above the low level of 15. At 15 on USB the level is compared with the
        // full level of 80 instead, so this is also silent.
        assertNull(battery(16, 0));
        assertNull(battery(15, BatteryManager.BATTERY_PLUGGED_USB));

        MediaPlayer alarm = battery(15, 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(alarm).getState());

        // Plugging in at 15 switches to the full test, which fails, so the running alarm stops.
        assertNull(battery(15, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
    }
}

/*
 * Checks the settings screen through its level rows and dialogs. Each opening seeds the stored
 * levels, a typed number replaces one, and saving turns the battery service on and starts it. It
 * also covers empty and cancelled entries and the row and buttons that leave the screen.
 */
package evtador.fullbattery.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {
    MySettings settings;
    SharedPreferences prefs;

    @Before
    public void openSettings() {
        // Called again inside a test to open a fresh settings screen through a new main screen
        // after the previous one has finished.
        settings = App.settings();
        prefs = PreferenceManager.getDefaultSharedPreferences(settings);
    }

    private String label(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void seedsLevelsAndSavesATypedLevelThenStartsBatteryService() {
        // Before any entry the labels show the seeded 100 and 15 with a percent sign. Those
        // strings are already in preferences, where BatteryService parses them.
        assertEquals("100%", label(R.id.tvfullbattery));
        assertEquals("15%", label(R.id.tvlowbattery));
        assertEquals("100", prefs.getString("fullbattery", ""));
        assertEquals("15", prefs.getString("lowbattery", ""));

        App.answer(settings, R.id.llfullbattery, "80", AlertDialog.BUTTON_POSITIVE);
        assertEquals("80", prefs.getString("fullbattery", ""));
        assertEquals("80%", label(R.id.tvfullbattery));
        // Saving a level also stores "on" under "service" and starts BatteryService.
        assertEquals("on", prefs.getString("service", ""));
        assertEquals(BatteryService.class.getName(),
                shadowOf(settings).getNextStartedService().getComponent().getClassName());

        App.answer(settings, R.id.llLowbattery, "20", AlertDialog.BUTTON_POSITIVE);
        assertEquals("20", prefs.getString("lowbattery", ""));
        assertEquals("20%", label(R.id.tvlowbattery));
    }

    @Test
    public void emptyEntryKeepsTheStoredLevelAndCancelChangesNothing() {
        App.answer(settings, R.id.llfullbattery, "90", AlertDialog.BUTTON_POSITIVE);
        // An empty entry confirmed with OK is ignored, so 90 stays both stored and shown.
        App.answer(settings, R.id.llfullbattery, "", AlertDialog.BUTTON_POSITIVE);
        assertEquals("90", prefs.getString("fullbattery", ""));
        assertEquals("90%", label(R.id.tvfullbattery));

        App.answer(settings, R.id.llLowbattery, "", AlertDialog.BUTTON_POSITIVE);
        assertEquals("15", prefs.getString("lowbattery", ""));
        // The empty low entry also keeps the seeded 15. Clearing the start requests recorded so
        // far lets the check below see only what the cancel causes.
        shadowOf(settings).clearStartedServices();

        // Cancelling after typing 30 leaves the value, the label and the service untouched.
        App.answer(settings, R.id.llLowbattery, "30", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("15", prefs.getString("lowbattery", ""));
        assertEquals("15%", label(R.id.tvlowbattery));
        assertNull(shadowOf(settings).getNextStartedService());
    }

    @Test
    public void theftPasswordRowOpensPinScreenAndBackReturnsToMainScreen() {
        // The PIN row finishes settings and opens SetPasswordScreen. The Back button and the
        // system back key each finish settings and return to a new MainScreen.
        settings.findViewById(R.id.lltheftPass).performClick();
        assertTrue(settings.isFinishing());
        App.next(settings, SetPasswordScreen.class);

        openSettings();
        App.click(settings, "Back");
        assertTrue(settings.isFinishing());
        App.next(settings, MainScreen.class);

        openSettings();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        App.next(settings, MainScreen.class);
    }
}

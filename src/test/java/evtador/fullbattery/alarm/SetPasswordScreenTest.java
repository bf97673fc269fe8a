/*
 * Checks the PIN screen reached from the settings row. Done stores the typed PIN, keeps the stored
 * one when the entry is empty, saves the chosen tone index and returns to the main screen. It also
 * covers the tone dialog's preview player and the intents that the toolbar menu starts.
 */
package evtador.fullbattery.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordScreenTest {
    SetPasswordScreen screen;
    SharedPreferences prefs;

    @Before
    public void openPinScreen() {
        // Called again inside tests to get a fresh screen over the same preferences, so each Done
        // sees what the previous one saved.
        MySettings settings = App.settings();
        settings.findViewById(R.id.lltheftPass).performClick();
        screen = App.next(settings, SetPasswordScreen.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(screen);
    }

    private void done(String pin) {
        ((EditText) screen.findViewById(R.id.etpass)).setText(pin);
        screen.findViewById(R.id.done).performClick();
    }

    @Test
    public void doneSavesTypedPinAndReturnsToMainScreen() {
        // With nothing typed and nothing saved, Done stores "0000", the PIN that DeactivateScreen
        // falls back to.
        done("");
        assertEquals("0000", prefs.getString("pin", ""));

        openPinScreen();
        done("1234");
        assertEquals("1234", prefs.getString("pin", ""));
        assertTrue(screen.isFinishing());
        App.next(screen, MainScreen.class);

        openPinScreen();
        // A later empty entry keeps 1234 instead of resetting it to the default.
        done("");
        assertEquals("1234", prefs.getString("pin", ""));
    }

    private MediaPlayer preview() {
        return ReflectionHelpers.getField(screen, "mp");
    }

    @Test
    public void toneDialogPlaysTappedToneAndDoneSavesItsIndex() {
        App.givePhoneMedia();
        // A stored tone index survives a Done without a new choice: 5 is saved before and read
        // back after.
        prefs.edit().putInt("item", 5).apply();
        done("");
        assertEquals(5, prefs.getInt("item", -1));

        openPinScreen();
        screen.findViewById(R.id.tonebtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog lists seven tones, and tapping item 3 should preview real_solice_siren right
        // away.
        assertEquals(7, dialog.getListView().getAdapter().getCount());

        shadowOf(dialog).clickOnItem(3);
        ShadowMediaPlayer player = shadowOf(preview());
        assertEquals(R.raw.real_solice_siren, player.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // OK closes the dialog, and once the looper runs, the preview player is released to END.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // The index tapped in the dialog replaces the earlier 5 when Done is pressed.
        done("");
        assertEquals(3, prefs.getInt("item", -1));
    }

    /**
     * Runs a toolbar item as a tap would and returns the activity it started.
     */
    private Intent menu(int item) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void toolbarMenuRatesSharesLinksAndOpensSettings() {
        // Rate opens a VIEW intent for this package's store page. Share wraps a SEND text, which
        // ends with the package id, in a chooser. The developer item opens the morebydeveloper
        // string.
        Intent rate = menu(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=evtador.fullbattery.alarm", rate.getDataString());

        Intent share = menu(R.id.frd);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=evtador.fullbattery.alarm"));

        Intent more = menu(R.id.MoreByDeveloper);
        assertEquals(screen.getString(R.string.morebydeveloper), more.getDataString());

        // The settings item starts MySettings and finishes this screen.
        assertEquals(MySettings.class.getName(), menu(R.id.action_settings).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

package evtador.fullbattery.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;

/** Follows the app the way a user does: opens the screens its intents name and taps labelled controls. */
final class App {

    /** Lets MediaPlayer.create find every tone, as the phone would. */
    static void givePhoneMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opens the screen that the activity started last, after checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static MainScreen mainScreen() {
        return Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    /** Opens the settings screen from the main screen. */
    static MySettings settings() {
        MainScreen main = mainScreen();
        click(main, "Settings");
        return next(main, MySettings.class);
    }

    /** Taps a level row of the settings screen, types into its dialog and presses a button. */
    static void answer(MySettings settings, int row, String typed, int button) {
        settings.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(typed);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Gives the phone an accelerometer, arms the theft alarm from the main screen and starts its service. */
    static ServiceController<MyTheftService> armTheftAlarm() {
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainScreen main = mainScreen();
        click(main, "Arm theft alarm");
        return Robolectric.buildService(MyTheftService.class, shadowOf(main).getNextStartedService())
                .create().startCommand(0, 1);
    }

    static void move(float x, float y) {
        Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 9.8f}).build());
    }
}

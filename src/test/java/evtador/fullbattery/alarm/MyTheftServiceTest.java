package evtador.fullbattery.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class MyTheftServiceTest {
    ShadowSensorManager sensors;
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    ShadowApplication phone;

    /** Gives the phone an accelerometer, arms the alarm from the main screen and starts the service. */
    @Before
    public void armFromMainScreen() {
        App.givePhoneMedia();
        MainScreen main = App.mainScreen();
        phone = shadowOf(main.getApplication());
        sensors = shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        App.click(main, "Arm theft alarm");
        Robolectric.buildService(MyTheftService.class, shadowOf(main).getNextStartedService())
                .create().startCommand(0, 1);
    }

    private void move(float x, float y) {
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 9.8f}).build());
    }

    @Test
    public void movementOpensDeactivateScreenOnce() {
        move(0, 0);
        assertNull(phone.getNextStartedActivity());

        move(3, 0.5f);
        assertEquals(DeactivateScreen.class.getName(),
                phone.getNextStartedActivity().getComponent().getClassName());

        move(0, 6);
        assertNull(phone.getNextStartedActivity());
    }

    @Test
    public void equalOrNoiseChangesOpenNothing() {
        move(0, 0);
        move(2, 2);
        move(2.9f, 2);
        assertNull(phone.getNextStartedActivity());
    }
}

/*
 * Checks the main screen's two buttons: Settings opens MySettings, which finishes the main screen
 * as it is created, and arming starts MyTheftService.
 */
package evtador.fullbattery.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void opensSettingsWhichClosesItAndArmsTheTheftAlarm() {
        MainScreen main = App.mainScreen();

        App.click(main, "Settings");
        App.next(main, MySettings.class);
        // The main screen is expected to be finishing only after the settings screen has been set
        // up from the started intent.
        assertTrue(main.isFinishing());

        App.click(main, "Arm theft alarm");
        assertEquals(MyTheftService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }
}

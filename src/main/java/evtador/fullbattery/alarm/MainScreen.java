package evtador.fullbattery.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen that the other screens return to. It opens the settings screen and arms the theft
 * alarm, and the last created instance is published through getInstance().
 */
public class MainScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen);

        // Stored so that MySettings can close this screen through getInstance().
        instance = this;
    }

    /**
     * Bound from the layout through android:onClick. MySettings closes this screen when it opens.
     */
    public void settings(View view) {
        Intent intent = new Intent(getApplicationContext(), MySettings.class);
        startActivity(intent);
    }

    /**
     * Bound from the layout through android:onClick. Starting MyTheftService arms the alarm.
     */
    public void armTheftAlarm(View view) {
        Intent intent = new Intent(getApplicationContext(), MyTheftService.class);
        startService(intent);
    }

    /**
     * Holds the most recently created instance, as in MySettings.
     */
    static MainScreen instance;

    public static MainScreen getInstance() {
        return instance;
    }
}

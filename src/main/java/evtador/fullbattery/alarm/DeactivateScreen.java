package evtador.fullbattery.alarm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opened by MyTheftService when the phone moves. The saved tone sounds until the saved PIN is
 * entered, which also stops the theft alarm.
 */
public class DeactivateScreen extends Activity {
    EditText etpin;
    SharedPreferences mPrefs;
    private MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deactivate_screen);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        etpin = (EditText) findViewById(R.id.etpin);

        // "item" is the tone index that SetPasswordScreen saves, in the order of resID.
        mp = MediaPlayer.create(getApplicationContext(), MyTheftService.resID[mPrefs.getInt("item", 0)]);
        mp.setLooping(true);
        mp.start();
    }

    /**
     * Bound from the layout through android:onClick. Without a saved PIN, "0000" is expected, the
     * default that SetPasswordScreen names.
     */
    public void deactivate(View view) {
        if (etpin.getText().toString().equals(mPrefs.getString("pin", "0000"))) {
            mp.stop();
            mp.release();
            stopService(new Intent(getApplicationContext(), MyTheftService.class));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Wrong PIN", Toast.LENGTH_SHORT).show();
        }
    }
}

package evtador.fullbattery.alarm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opened by MyTheftService when the phone moves. Its tone sounds until the saved PIN is entered
 * here, which stops the theft alarm.
 */
public class DeactivateScreen extends Activity {
    EditText etpin;
    SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deactivate_screen);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        etpin = findViewById(R.id.etpin);
    }

    /**
     * Bound from the layout through android:onClick. Without a saved PIN, "0000" is expected, the
     * default that SetPasswordScreen names.
     */
    public void deactivate(View view) {
        if (etpin.getText().toString().equals(mPrefs.getString("pin", "0000"))) {
            stopService(new Intent(getApplicationContext(), MyTheftService.class));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Wrong PIN", Toast.LENGTH_SHORT).show();
        }
    }
}

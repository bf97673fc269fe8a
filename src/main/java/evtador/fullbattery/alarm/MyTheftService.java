/*
 * Background theft alarm that runs as a started, unbound service. Each start clears the baseline
 * flag, registers this object for accelerometer readings, records "Theftservice" as "on" and
 * prepares a looping player for the tone index stored under "item". onSensorChanged shares
 * mInitialized, the last x, y and z values and the player with onStartCommand. The first
 * qualifying change starts playback, unregisters the listener and brings up DeactivateScreen.
 * onDestroy unregisters and frees the player.
 */
package evtador.fullbattery.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Button;

/**
 * Theft alarm service. It watches the accelerometer and, once a baseline reading exists, sounds
 * the saved tone and opens DeactivateScreen on the first reading whose x and y changes differ.
 * Stopping the service silences the tone.
 */
public class MyTheftService extends Service implements SensorEventListener {
    String pin;
    /**
     * Changes smaller than 1.0 on x or y are treated as zero; z gets no such threshold.
     */
    private final float NOISE = 1.0f;
    Button deactivatebtn;
    private SensorManager mSensorManager;
    @Nullable
    private float mLastX, mLastY, mLastZ;
    private boolean mInitialized;
    private Sensor mAccelerometer;
    private MediaPlayer mp;
    Uri uriRingtone;
    Ringtone ringTone;
    int item;
    /**
     * Same order as the names and resources in SetPasswordScreen, whose picker position is what
     * gets saved as "item".
     */
    static final int[] resID = {R.raw.police_siren3d, R.raw.ambulance_siren, R.raw.emergency_flashers, R.raw.real_solice_siren, R.raw.siren_or_alarm, R.raw.constant_wail_from_police_siren,R.raw.dangeralar_eit3xqka};

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound; it runs only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Reset on every start so the next reading becomes a fresh baseline instead of being
        // compared with one taken before the start.
        mInitialized = false;
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        /**Ringtone*/
        item = mPrefs.getInt("item", 0);
        Log.d("item in deactive ", String.valueOf(item));

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("Theftservice", "on");
        editor.apply();

        // "item" indexes resID, so it must be 0 to 6, or the lookup throws. A player left by an
        // earlier start is released first. The siren loops until the service is stopped.
        if (mp != null) mp.release();
        mp = MediaPlayer.create(getApplicationContext(), resID[item]);
        mp.setLooping(true);

        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event)

    {
        float deltaX = 0, deltaY = 0, deltaZ = 0;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // The first reading only sets the baseline for x and y and can never trigger the alarm.
        if (!mInitialized) {
            mLastX = x;
            mLastY = y;

            Log.d("mlast : ", mLastX + "...y.." + mLastY + ".....z...." + mLastZ);

            mInitialized = true;
        }
        else {
            deltaX = Math.abs(mLastX - x);
            deltaY = Math.abs(mLastY - y);
            deltaZ = Math.abs(mLastZ - z);
            if (deltaX < NOISE) deltaX = 0;
            if (deltaY < NOISE) deltaY = 0;
            // The baseline moves to every reading, so each change is measured against the previous
            // reading, not the first one.
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            Log.d("else mlast :", "x:" + mLastX + "  y : " + mLastY + ".  z  :" + mLastZ);

            Intent intent = new Intent(getApplicationContext(), DeactivateScreen.class);
            // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Fires only when the filtered changes differ. With deltaX 0.4 (zeroed) and deltaY 1.5
            // the alarm sounds, but with both under 1.0 both become 0 and nothing happens.
            // Unregistering right after means it fires at most once per start.
            if (deltaX > deltaY) {
                mp.start();
                mSensorManager.unregisterListener(this);
                startActivity(intent);

            } else {
                if (deltaY > deltaX) {
                    mp.start();
                    mSensorManager.unregisterListener(this);
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the player also stops the looping tone.
        mSensorManager.unregisterListener(this);
        mp.release();
    }
}

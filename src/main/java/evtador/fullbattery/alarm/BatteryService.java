package evtador.fullbattery.alarm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Battery alarm service. It follows the battery level and sounds the saved tone while the phone
 * charges at or above the "fullbattery" threshold, or runs on battery at or below "lowbattery".
 */
public class BatteryService extends Service {
    private MediaPlayer mp;
    private BroadcastReceiver mBatteryReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // MySettings starts the service again after each change; the receiver is registered once,
        // and each battery change reads the thresholds anew.
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent battery) {
                    onBatteryChanged(battery);
                }
            };
            registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        return START_STICKY;
    }

    private void onBatteryChanged(Intent battery) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        boolean charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        // The thresholds are stored as strings by MySettings, which seeds "100" and "15".
        int full = Integer.parseInt(mPrefs.getString("fullbattery", "100"));
        int low = Integer.parseInt(mPrefs.getString("lowbattery", "15"));

        if (charging ? level >= full : level <= low) {
            if (mp == null) {
                mp = MediaPlayer.create(getApplicationContext(), MyTheftService.resID[mPrefs.getInt("item", 0)]);
                mp.setLooping(true);
                mp.start();
            }
        } else if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }
}

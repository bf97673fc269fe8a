/*
 * Screen for the theft PIN and the alarm tone. The tone button opens a picker that previews each
 * tapped tone and records its position in toneItem. The done button saves "pin" and "item" to
 * default shared preferences and opens MainScreen. An empty PIN field keeps the stored PIN, and if
 * no tone was tapped the stored item is kept. The toolbar menu offers rating, sharing, a developer
 * link and a way back to MySettings.
 */
package evtador.fullbattery.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SetPasswordScreen extends Activity {
    EditText etpass;
    AlertDialog toneDialog;
    TextView tvdone,tonebtn;
    Toolbar mToolbar;
    InterstitialAd mInterstitialAd;
    SharedPreferences mPrefs;
    String pin,pin2;
    /**
     * Default PIN, used both as the getString fallback and as the result when the field is empty
     * and nothing is stored.
     */
    String dfl = "0000";
    String pinmPref;
    /**
     * toneItem is the position picked in listContent; pinmPref and itemmPref hold the stored
     * values read when done is pressed.
     */
    int c = 0,toneItem,itemmPref;
    private MediaPlayer mp;
    /**
     * listContent and resID are parallel arrays: position i names resID[i], and that position is
     * saved as "item" and used by MyTheftService to pick the same resource.
     */
    private final String[] listContent = {"police_siren3d", "ambulance_siren", "emergency_flashers", "real_solice_siren", "siren_or_alarm", "constant_wail_from_police_siren","dangeralar_eit3xqka"};
    private final int[] resID = {R.raw.police_siren3d, R.raw.ambulance_siren, R.raw.emergency_flashers, R.raw.real_solice_siren, R.raw.siren_or_alarm, R.raw.constant_wail_from_police_siren,R.raw.dangeralar_eit3xqka};
    /**
     * Stays 0 until a tone is tapped in the picker, then becomes 2; done reads it to choose
     * between toneItem and the stored item.
     */
    int flagtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword_screen);

        /**Ad***/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest ad = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ad);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        etpass = findViewById(R.id.etpass);
        tvdone = findViewById(R.id.done);
        tonebtn=findViewById(R.id.tonebtn);

        mToolbar = findViewById(R.id.toolbar);
        // The menu comes from R.menu.main and is handled by the listener below rather than through
        // the activity's options menu.
        mToolbar.inflateMenu(R.menu.main);


        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                 switch (id) {
                    case R.id.rate:
                        // Opens this package's store page through the market: scheme.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivityForResult(goToMarket, 212);
                        break;
                    case R.id.frd:
                        // Shares a plain-text message through the system chooser, with the store
                        // link built from the package name.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        String sub = "Full Battery & Theft Alarm";
                        intent.putExtra(Intent.EXTRA_SUBJECT, sub);
                        String link = "Set Your Battery level and Theft Alarm at - " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                        intent.putExtra(Intent.EXTRA_TEXT, link);
                        startActivity(Intent.createChooser(intent, "Share Application"));
                        break;
                    case R.id.MoreByDeveloper:
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getResources().getString(R.string.morebydeveloper)));
                        startActivity(i);
                        break;
                    case R.id.action_settings:
                        // Finishes before starting MySettings, so leaving settings does not come
                        // back to this instance.
                        finish();
                        Intent intent3 = new Intent(getApplicationContext(), MySettings.class);
                        startActivity(intent3);

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        break;

                    default:
                        break;

                }
                // Returning false reports the item as not consumed by this listener.
                return false;
            }
        });


        /**tone***/
        tonebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

        /*** Theft pass***/
        tvdone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                pin2 = etpass.getText().toString();
                Log.d("pass", "done clicked");

                // Stored values are read on each press, so anything saved since this screen was
                // created is what gets kept.
                pinmPref= mPrefs.getString("pin", dfl);
                itemmPref=mPrefs.getInt("item",0);

                // An empty field keeps the stored PIN, or dfl when none was saved.
                if (pin2.equals("")) {
                    if (pinmPref.equals(dfl)) {
                        pin = dfl;
                    } else {
                        pin = pinmPref;
                    }
                } else {
                    pin = pin2;
                }
                // Keeps the previously saved tone when no tone was tapped.
                if(flagtone!=2){toneItem=itemmPref;}


                SharedPreferences.Editor editor2 = mPrefs.edit();
                editor2.putString("pin", pin);
                // toneItem is written as "item" even when unchanged, e.g. with no tap and 3
                // stored, 3 is written again.
                editor2.putInt("item",toneItem);
                editor2.apply();

                Intent intent = new Intent(getApplicationContext(), MainScreen.class);
                startActivity(intent);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                // Clears the field so the typed PIN does not stay in the view.
                etpass.setText("");

                finish();
            }
        });

    }

    /**
     * Single-choice tone picker with no initial selection (-1). Tapping an item records it in
     * toneItem and plays a preview.
     */
    public void dialog(){

        // MyDialogTheme sets the picker's appearance.
        AlertDialog.Builder builder = new AlertDialog.Builder(SetPasswordScreen.this, R.style.MyDialogTheme);
        /**change dialogue theme style**/

        builder.setTitle("Select Tone For Alarm");

        builder.setSingleChoiceItems(listContent, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        /**Ringtone**/
                        // flagtone marks that a tone was tapped, so done saves toneItem instead of
                        // the stored item.
                        toneItem = item;
                        flagtone=2;
                        Log.d("item in main", String.valueOf(toneItem));
                        // Stops and frees the preview from an earlier tap, so tapping several
                        // tones in a row plays only the latest one.
                        if (mp != null) {
                            mp.stop();
                            mp.reset();
                            mp.release();
                        }
                        // The preview plays once; looping is set only by MyTheftService when the
                        // alarm sounds.
                        mp = MediaPlayer.create(getApplicationContext(), resID[item]);
                        mp.start();
                    }

                });
        // The choice is already in toneItem from the tap, so this button only stops and releases
        // the preview.
        builder.setPositiveButton("select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                        // A handler on the main thread cancels the toast after 500 ms, so it shows
                        // only briefly.
                        final Toast toast = Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT);
                        toast.show();

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 500);

                    }
                })


                .setNegativeButton("cancle", new DialogInterface.OnClickListener() {
                    // Stops and releases the preview but leaves toneItem at the last tapped item,
                    // so cancelling does not undo a tapped choice.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                    }
                });

        // toneDialog keeps a reference to the dialog that is shown.
        toneDialog = builder.create();
        toneDialog.show();
    }
}

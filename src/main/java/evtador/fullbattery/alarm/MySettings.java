/*
 * Settings screen for the full and low battery levels, with a way into the theft PIN screen. On
 * creation it loads a banner and an interstitial ad and closes the main screen. It then reads both
 * levels from default shared preferences as strings, writing 100 and 15 back when a key is empty.
 * Each level row opens a numeric dialog whose OK stores the level, sets "service" to "on", starts
 * BatteryService and shows the interstitial if it has loaded. Both ways of leaving (the back
 * method and the back key) start a new MainScreen, since the old one was finished here.
 */
package evtador.fullbattery.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MySettings extends Activity {

    TextView tvFullbattery,tvLowbattery;
    LinearLayout llfullbattery,lllowbattery,lltheftpass,lltheftRingTone;
    Toolbar mToolbar;
    InterstitialAd mInterstitialAd;
    SharedPreferences mPrefs;
    /**
     * Kept so the dialog builders and EditTexts inside the click listeners get this activity,
     * because inside those anonymous classes `this` is the listener object.
     */
    final Context context = this;
    String mservice_check;
    /**
     * Level strings read once at creation; they only seed the two labels and the first-run
     * defaults, while the dialogs work with the fields below.
     */
    String fullbatteryservice, lowbatteryservice;
    SharedPreferences preferences;
    /**
     * fullbattery2 holds the level being saved by the full-level dialog and fullbattery the stored
     * value it falls back to; lowbattery does both jobs for the low-level dialog, and its initial
     * value is overwritten before any use.
     */
    String fullbattery, fullbattery2, lowbattery = "null",theftpass="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysettings);


        /**Ad***/
        mInterstitialAd = new InterstitialAd(this);
        // Loading starts here, and every place that shows the interstitial checks isLoaded()
        // first, so a save made before loading finishes simply shows no ad.
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest ad = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ad);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Published before anything else runs so other code can reach this screen through
        // getInstance().
        instance = this;

        // Closes the main screen through its static accessor; back() and onBackPressed() therefore
        // start a new MainScreen instead of returning to an old one.
        MainScreen.getInstance().finish();

        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        llfullbattery = findViewById(R.id.llfullbattery);
        lllowbattery = findViewById(R.id.llLowbattery);
        lltheftpass = findViewById(R.id.lltheftPass);

        tvFullbattery = findViewById(R.id.tvfullbattery);
        tvLowbattery = findViewById(R.id.tvlowbattery);

        // Both levels are stored as strings, and an empty string means no value has been saved
        // yet.
        fullbatteryservice = mPrefs.getString("fullbattery", "");
        lowbatteryservice = mPrefs.getString("lowbattery", "");

        // First-run defaults: an empty low level becomes "15" and an empty full level "100", and
        // each is written back so later reads of the key find a value.
        if (lowbatteryservice.equals("")) {
            lowbatteryservice = "15";
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("lowbattery", lowbatteryservice);
            editor.apply();
            Log.d("low s", "null");
        }

        if (fullbatteryservice.equals("")) {
            fullbatteryservice = "100";
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putString("fullbattery", fullbatteryservice);
            editor.apply();
        }

        Log.d("fullser - lows", fullbatteryservice + "..." + lowbatteryservice);

        // Labels show the stored text plus a percent sign, e.g. "100" becomes "100%".
        tvFullbattery.setText(fullbatteryservice + "%");
        tvLowbattery.setText(lowbatteryservice + "%");

        llfullbattery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(
                        context);

                alert.setMessage("Enter Full Battry Level"); // Message here.

                // Set an EditText view to get user input

                final EditText input = new EditText(context);
                // Number input accepts digits only, with no sign or decimal point; the digits are
                // saved as typed, e.g. "250" is stored as "250".
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                alert.setView(input);

                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                fullbattery2 = input.getEditableText().toString();
                                Log.d("my full edit", "" + fullbattery2);
                                // An empty entry keeps the stored full level, or "100" when none
                                // is stored; e.g. OK on a blank field with "95" saved writes "95"
                                // again and the label shows "95%".
                                if (fullbattery2.equals("")) {
                                    fullbattery = mPrefs.getString("fullbattery", "");
                                    if (fullbattery.equals("")) {
                                        fullbattery2 = "100";
                                    } else {
                                        fullbattery2 = fullbattery;
                                    }
                                }

                                SharedPreferences.Editor editorfb = mPrefs.edit();
                                editorfb.putString("fullbattery", fullbattery2);
                                editorfb.apply();

                                // Each OK writes "service" as "on" and then calls startService, so
                                // saving either level also switches BatteryService on even if it
                                // was not running.
                                SharedPreferences.Editor editor3 = mPrefs.edit();
                                editor3.putString("service", "on");
                                editor3.apply();

                                tvFullbattery.setText(fullbattery2 + "%");
                                Intent i = new Intent(getApplicationContext(), BatteryService.class);
                                startService(i);

                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                }
                            }
                        });

                alert.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancel closes the dialog without touching preferences or the
                                // label.
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alert.create();

                alertDialog.show();
            }
        });


        lllowbattery.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                AlertDialog.Builder alert = new AlertDialog.Builder(
                        context);

                alert.setMessage("Enter Low Battry Level");

                // Set an EditText view to get user input
                final EditText input = new EditText(context);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                alert.setView(input);

                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                lowbattery = input.getEditableText().toString();

                                // Same fallback as the full level, with "15" as the default; every
                                // branch writes lowbattery back, so after OK the stored key and
                                // the label always hold the same text.
                                if (lowbattery.equals("")) {
                                    lowbattery = mPrefs.getString("lowbattery", "");
                                    if (lowbattery.equals("")) {
                                        lowbattery = "15";

                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        editor.putString("lowbattery", lowbattery);
                                        editor.apply();

                                    } else {

                                        SharedPreferences.Editor editor = mPrefs.edit();
                                        editor.putString("lowbattery", lowbattery);
                                        editor.apply();
                                    }
                                } else {

                                    SharedPreferences.Editor editor = mPrefs.edit();
                                    editor.putString("lowbattery", lowbattery);
                                    editor.apply();
                                }

                                SharedPreferences.Editor editor = mPrefs.edit();
                                editor.putString("service", "on");
                                editor.apply();

                                tvLowbattery.setText(lowbattery + "%");
                                Intent i = new Intent(getApplicationContext(), BatteryService.class);
                                startService(i);

                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                }
                            }
                        });

                alert.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alert.create();

                alertDialog.show();
            }
        });



        lltheftpass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Opens the PIN and tone screen and finishes this one; that screen's done action
                // later opens MainScreen, not this screen.
                Intent intent = new Intent(getApplicationContext(), SetPasswordScreen.class);
                startActivity(intent);
                finish();

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

    }

    /**
     * Starts a fresh MainScreen after finishing this screen, then shows the interstitial only if
     * it has loaded.
     */
    public void back(View view) {
        finish();
        Intent intent = new Intent(getApplicationContext(), MainScreen.class);
        startActivity(intent);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Holds the most recently created instance.
     */
    static MySettings instance;

    /**
     * Returns null until some instance has run onCreate, and afterwards the most recently created
     * instance, even after it has finished.
     */
    public static MySettings getInstance() {
        return instance;
    }

    /**
     * Finishes, starts MainScreen and only then calls super.onBackPressed(), so the user lands on
     * a new main screen rather than on whatever lies under this one.
     */
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(getApplicationContext(), MainScreen.class);
        intent.setFlags(55);
        startActivity(intent);
        super.onBackPressed();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}

package evtador.fullbattery.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Splash screen that shows for 5 seconds, then opens the main screen.
 */
public class SpalshScreen extends Activity {

    InterstitialAd mInterstitialAd;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        /** Ad*/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
        AdRequest ad = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ad);

         /*  ******   Handler  ******** */
        handler = new Handler();

        // After 5000 ms the main screen starts, unless the splash screen was left before. The
        // interstitial is shown only if it finished loading within that time.
        handler.postDelayed(new Runnable(){
            public void run() {


                Intent i = new Intent(SpalshScreen.this, MainScreen.class);
                startActivity(i);
                // Finished so that back from the main screen does not return here.
                finish();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        }, 5000);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}

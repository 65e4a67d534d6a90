/*
 * Shows the splash layout for three seconds, first making sure a random number and an installation
 * ID are stored through Utility. When the delay ends it opens MainActivity if a network is
 * connected, or NoInternetActivity if not, and then finishes itself.
 */
package com.data.saamionline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.data.saamionline.Utils.Utility;

public class SplashActivity extends AppCompatActivity {


    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    Intent newUserIntent;
    Handler handler = new Handler();
    Activity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sActivity = this;

        Log.d("randomNo", Utility.getRandonNumber(sActivity)+"");
        // A stored value below 1 counts as not yet generated, so a new one is made only in that
        // case.
        if (Utility.getRandonNumber(sActivity) < 1) {
            Utility.generateRandomNumber(sActivity);
        }

        Log.d("istallionID", Utility.getInstallationID(sActivity) );

        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("AndroidID 2",android_id);
            // ANDROID_ID is saved only when no installation ID is stored, so an existing ID is
            // kept.
            if (TextUtils.isEmpty(Utility.getInstallationID(sActivity))) {
                Utility.setInstallationID(android_id, sActivity);
            }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Isconnected", isNetworkAvaialable(sActivity)+"");
                // Connectivity is checked when the delay ends, not when the screen opens.
                if (isNetworkAvaialable(sActivity)) {

                    newUserIntent = new Intent(sActivity, MainActivity.class);

                } else {
                    newUserIntent = new Intent(sActivity, NoInternetActivity.class);
                }
                startActivity(newUserIntent);
                SplashActivity.this.finish();
            }
        }, SPLASH_TIME_OUT);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the delay cancels the move to the next screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network the first test fails, and the second call is skipped.
     */
    public static boolean isNetworkAvaialable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

}

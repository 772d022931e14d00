/*
 * Splash screen that applies a font from assets to three labels, runs the Prefs ad setters and
 * adds one to the stored launch count. After a delay it opens MainActivity and finishes. The
 * delayed step is posted on a Handler that onDestroy clears.
 */
package com.bralavel.cbseclass11;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.cbseclass11.utill.Prefs;

public class StartScreen extends AppCompatActivity {


    /**
     * The delay is in milliseconds: 2000 ms is 2 s.
     */
    private static int SPLASH_TIME_OUT = 2000;

    TextView txtNcert, txtLblJEE, txtLblCbse;
    public static Typeface custom_font;
    Prefs prefs;
    /**
     * The Handler is created while the activity is constructed on the main thread, so the posted
     * Runnable also runs there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        txtNcert = findViewById(R.id.txtLblNCERT);
        txtLblJEE = findViewById(R.id.txtLblJEE);
        txtLblCbse = findViewById(R.id.txtLblCbse);

        // The font is stored in a public static field, so other classes can read it after this
        // screen finishes.
        custom_font = Typeface.createFromAsset(getAssets(), "coolvetica.ttf");

        txtNcert.setTypeface(custom_font);
        txtLblJEE.setTypeface(custom_font);
        txtLblCbse.setTypeface(custom_font);

        prefs = new Prefs(StartScreen.this);

        // These three setters take no arguments and run on every launch before the delay starts,
        // so they finish before MainActivity opens.
        prefs.setAds1();
        prefs.setAds2();
        prefs.setAdsTest();


        // Each launch adds one to the stored count, so a count of 4 becomes 5.
        prefs.addAppCount(prefs.getAppCount() + 1);


        handler.postDelayed(new Runnable() {
            @Override public void run() {
                Intent i = new Intent(StartScreen.this, MainActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left or recreated before the delay ends opens no MainActivity of its own.
        handler.removeCallbacksAndMessages(null);
    }
}

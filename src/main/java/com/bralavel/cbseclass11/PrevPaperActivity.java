/*
 * Shows three previous-year paper buttons above a medium-rectangle banner ad that is added in
 * code. All three buttons share one listener, which hands the pressed button's view id to
 * CheckNetMainFrag and runs it; that class decides what each id leads to. The home arrow closes
 * the screen.
 */
package com.bralavel.cbseclass11;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.cbseclass11.utill.CheckNetMainFrag;
import com.bralavel.cbseclass11.utill.Prefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PrevPaperActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnPpr1, btnPpr2, btnPprChap;
    ActionBar actionBar;
    Prefs prefs;
    RelativeLayout rlContainer;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prevpaperactivity);

        init();
    }

    void init() {
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Previous Year Papers");

        prefs = new Prefs(PrevPaperActivity.this);

        rlContainer = findViewById(R.id.rlContainer);
        // The ad view is created in code and placed in rlContainer. Its unit id, from
        // prefs.getAds2() passed through MyApplication.decValues, is set before loadAd as the ads
        // library requires.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(MyApplication.decValues(prefs.getAds2()));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        rlContainer.addView(mAdView);

        btnPpr1 = findViewById(R.id.btnPpr1);
        btnPpr2 = findViewById(R.id.btnPpr2);
        btnPprChap = findViewById(R.id.btnPprChap);

        btnPpr1.setOnClickListener(this);
        btnPpr2.setOnClickListener(this);
        btnPprChap.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // A new CheckNetMainFrag is created for every click, and only the view id and this
        // activity are passed to it.
        new CheckNetMainFrag(v.getId(), PrevPaperActivity.this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lists the tests for the subject id given in the "sid" intent extra and opens a tapped test in
 * GkQueDetails. initViews shows a progress dialog, builds the list and a Volley queue, and posts
 * the id. setResponse appends ExamModel rows to contantList and attaches a ViewAllAdapter on the
 * first successful reply. An interstitial ad is loaded at start, and onClickFine shows it for
 * positions divisible by five when one is ready. In that case the ad callbacks open the test
 * recorded in pos, and onDestroy cancels and stops the queue.
 */
package com.bralavel.cbseclass11;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.cbseclass11.adapter.ViewAllAdapter;
import com.bralavel.cbseclass11.model.ExamClickListner;
import com.bralavel.cbseclass11.model.ExamModel;
import com.bralavel.cbseclass11.model.Footer;
import com.bralavel.cbseclass11.model.Item;
import com.bralavel.cbseclass11.utill.Prefs;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDetailList extends AppCompatActivity implements ExamClickListner {

    public ProgressBar progressBar;

    private List<String> items;

    private static final int NUMBER_OF_ITEMS = 100;

    private static final int MAX_ITEMS_PER_REQUEST = 20;

    private static final int SIMULATED_LOADING_TIME_IN_MS = 1500;

    /**
     * Holds Item entries, and the test-opening paths cast the entry at a position back to
     * ExamModel, so a tapped position has to point at an ExamModel entry.
     */
    ArrayList<Item> contantList;

    String sid;
    ViewAllAdapter viewAllAdapter;
    boolean hasMore;
    int size;

    /**
     * This is the position of the last tapped row, and the ad callbacks read it after the ad
     * closes or fails. It is therefore set in onClickFine before the ad is shown.
     */
    int pos;


    String eId;
    private LinearLayoutManager layoutManager;
    AdRequest adRequest;

    /**
     * The field is null while no ad is loaded, after one has been shown, or after a show failed.
     * onClickFine then opens the test directly.
     */
    InterstitialAd mInterstitialAd;

    Prefs prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewallactivity);
        contantList = new ArrayList<>();
        // setAds runs after initViews because loadAds reads prefs, which initViews creates. If
        // prefs were still null, the resulting exception would be caught inside loadAds.
        setActionBar();
        initViews();
        setAds();

    }
    ActionBar actionBar;

    void setActionBar(){
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("All Exam");
    }

    ProgressDialog pDialog;
    Wave wave;

    /**
     * Builds the dialog without showing it. Because it is cancelable, the back key can dismiss it
     * before the load ends.
     */
    void initProgress() {
        wave = new Wave();
        wave.setColor(Color.parseColor("#000000"));
        pDialog = new ProgressDialog(LoadDetailList.this, R.style.Theme_MyDialog);
        pDialog.setMessage("Wait loading...");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);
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


    void setAds() {
        adRequest = new AdRequest.Builder().build();
        loadAds();
    }

    void loadAds() {
        try {
            // The ad unit id is the value from prefs.getAds1() passed through
            // MyApplication.decValues.
            InterstitialAd.load(LoadDetailList.this, MyApplication.decValues(prefs.getAds1()), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            mInterstitialAd = interstitialAd;

                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // An ad that can't show is dropped, and the tapped test opens
                                    // as it does when an ad closes.
                                    mInterstitialAd = null;
                                    Intent intent = new Intent(LoadDetailList.this, GkQueDetails.class);
                                    intent.putExtra("eid", ((ExamModel) contantList.get(pos)).geteId());
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // The ad is cleared once shown, so until a new load finishes,
                                    // a later tap at a fifth position opens the test directly.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();


                                    Intent intent = new Intent(LoadDetailList.this, GkQueDetails.class);
                                    intent.putExtra("eid", ((ExamModel) contantList.get(pos)).geteId());
                                    startActivity(intent);

                                    // A new ad is requested only after a dismissal, so after a
                                    // failed load or failed show no further ad loads on this
                                    // screen.
                                    loadAds();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            mInterstitialAd = null;

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasFooter() {
        // Checks the list size first, so an empty list gives false instead of reading index -1.
        return contantList.size() > 0 && contantList.get(contantList.size() - 1) instanceof Footer;
    }

    private void initViews() {

        try {
            sid = getIntent().getStringExtra("sid");
            hasMore = false;
            initProgress();
            // The dialog is shown before the request is queued so it covers the whole load, and
            // both response listeners dismiss it.
            if (!pDialog.isShowing())
                pDialog.show();
            prefs = new Prefs(LoadDetailList.this);
            // The request address is passed through MyApplication.decValues before any use.
            testListUrl = MyApplication.decValues("iSCKkdIPeemIM9hZpPnF1OrUnAAJtABP/Yb7NhRqcvJH2KupNMdbnylAWrTrJ3IMSjnzRyRu3oyDcG0C+XviUA==");
            // This replaces the list made in onCreate, and the adapter later built in setResponse
            // uses this one.
            contantList = new ArrayList<>();

            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(LoadDetailList.this, stack);

            recyclerView = findViewById(R.id.recycle_list);
            layoutManager = new LinearLayoutManager(LoadDetailList.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The request starts last, after the dialog, list and queue exist, because its
            // listeners use all three.
            startTaskGetMy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RequestQueue requestQueue;
    HurlStack stack;
    String testListUrl;
    private int page;
    RecyclerView recyclerView;

    public void startTaskGetMy() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                testListUrl.trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog closes before parsing, so it goes away even when setResponse fails.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                try {


                    setResponse(response);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(LoadDetailList.this, "Turn on internet Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The subject id read from the intent is the only form field sent.
                params.put("sid", sid);

                return params;
            }

        };
        // Each try waits 15 s (15 * 1000 ms), with Volley's default retry count and backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }


    /**
     * Expects {"status": ..., "data": {"test": [{"testID": ..., "testTitle": ...}]}}, and only a
     * status equal to "true" in any letter case appends rows. Any exception, from bad JSON or a
     * missing key, is caught. Rows added before it stay in contantList.
     */
    void setResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                JSONArray testArray = dataObj.getJSONArray("test");

                for (int z = 0; z < testArray.length(); z++) {
                    JSONObject innerObj = testArray.getJSONObject(z);
                    String tId = innerObj.getString("testID");
                    String tTitile = innerObj.getString("testTitle");
                    ExamModel examModel = new ExamModel();
                    examModel.seteId(tId);
                    examModel.seteTitle(tTitile);
                    contantList.add(examModel);
                }
                // page starts at 0 and grows by 10 per successful reply. The first reply creates
                // and attaches the adapter and moves page to 10, so later replies take the other
                // branch and reuse that adapter.
                if (page == 0) {
                    viewAllAdapter = new ViewAllAdapter(contantList, LoadDetailList.this, this, "videos");
                    recyclerView.setAdapter(viewAllAdapter);
                    page = page + 10;
                } else {
                    contantList.remove(size - 1);
                    recyclerView.getAdapter().notifyItemRangeChanged(size - 1, contantList.size()
                            - size);
                    page = page + 10;
                }

            } else {
                contantList.remove(size - 1);
                recyclerView.getAdapter().notifyDataSetChanged();
                hasMore = false;
            }
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
    }

    // TLS socket factory using the platform's default trust managers
    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
        }
        return null;
    }


    @Override
    public void onClickFine(String eId, int pos) {
        this.pos = pos;
        this.eId = eId;
        // With an ad loaded, taps at positions 0, 5 or 10 show the ad and the test opens from its
        // callbacks; a tap at position 3 opens the test at once.
        if (pos % 5 == 0 && mInterstitialAd != null) {
            mInterstitialAd.show(LoadDetailList.this);
        } else {
            Intent intent = new Intent(LoadDetailList.this, GkQueDetails.class);
            intent.putExtra("eid", ((ExamModel) contantList.get(this.pos)).geteId());
            // Only this direct path adds the "type" extra, while the ad callbacks start
            // GkQueDetails with "eid" alone.
            intent.putExtra("type", "que");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still pending are dropped with the screen, and the queue's threads end. The
        // queue is null when setup failed before creating it.
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }
}

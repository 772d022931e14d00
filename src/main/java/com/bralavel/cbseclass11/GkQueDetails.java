/*
 * Loads the questions of one test from the server and shows them as pages of a ViewPager. onCreate
 * reads the "eid" and "type" extras, builds the loading dialog and the Volley queue, then starts
 * the POST. Its response goes to setResponse, which turns each question object into a QueItemFrag
 * page titled Q1, Q2 and so on. A network error ends in a toast and bad JSON in a printed stack
 * trace, and in either case no pages are shown. onDestroy cancels what is still pending and stops
 * the queue.
 */
package com.bralavel.cbseclass11;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.cbseclass11.adapter.ViewPagerAdapterSub;
import com.bralavel.cbseclass11.fragment.QueItemFrag;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The questions of the test in the "eid" extra, one QueItemFrag page each.
 */
public class GkQueDetails extends AppCompatActivity {

    ViewPager viewPager;
    ViewPagerAdapterSub viewPagerAdapter;
    AlertDialog spotsDialog;
    RequestQueue requestQueue;
    ActionBar actionBar;
    /**
     * eId is sent as the request's only parameter; type is passed unchanged into every question
     * page.
     */
    String eId, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gkquedetails);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Questions");

        eId = getIntent().getStringExtra("eid");
        type = getIntent().getStringExtra("type");
        viewPager = findViewById(R.id.viewpager);
        // The dialog has to exist before startTaskGetMy runs, since that method shows it straight
        // away.
        spotsDialog = new SpotsDialog.Builder().setContext(this).build();
        spotsDialog.setMessage("loading....");
        requestQueue = Volley.newRequestQueue(this);
        startTaskGetMy();
    }

    public void startTaskGetMy() {
        spotsDialog.show();
        // POSTs to the "questions" path of the configured server; both listeners run on the main
        // thread and dismiss the dialog before doing anything else.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.server_url) + "questions", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spotsDialog.dismiss();
                setResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.dismiss();
                Toast.makeText(GkQueDetails.this, "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley sends these form-encoded in the body of the POST.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eid", eId);
                return params;
            }
        };
        // Allows 15 s per attempt, with Volley's default retry count and backoff multiplier, so a
        // slow server is waited on instead of failing at the 2.5 s default.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"status":"true","data":{"question":[{"qId","question","op1"…"op5","solution",
     * "answer"}]}}; a null op5 reads as "null", which hides the fifth option.
     */
    void setResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any other status, such as "false", leaves the pager without an adapter, so the
            // screen stays empty with no message.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray questions = jsonObject.getJSONObject("data").getJSONArray("question");
                // A new adapter is built on each call, so a repeated call replaces the pages
                // rather than appending to them.
                viewPagerAdapter = new ViewPagerAdapterSub(getSupportFragmentManager());
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject q = questions.getJSONObject(i);
                    // getString throws on a missing key, which aborts the whole list. Page titles
                    // are 1-based, so the fifth question (i = 4) is titled "Q5".
                    viewPagerAdapter.add(QueItemFrag.newInstance(q.getString("qId"), q.getString("question"),
                            q.getString("op1"), q.getString("op2"), q.getString("op3"), q.getString("op4"),
                            q.getString("op5"), q.getString("solution"), q.getString("answer"), type), "Q" + (i + 1));
                }
                // Set only after the loop, so a parse error partway through shows no questions at
                // all rather than a partial set.
                viewPager.setAdapter(viewPagerAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still pending are dropped with the screen, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}

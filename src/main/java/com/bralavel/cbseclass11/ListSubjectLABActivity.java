/*
 * Shows the subjects for the id passed in the "cid" intent extra, and opens a tapped subject's
 * chapters in ListChapterActivity. init passes the request address through
 * MyApplication.decValues, sets up the list and a Volley queue, then posts the id through
 * startTaskGetMy. setResponse turns the JSON reply into SubjectModel rows held in subList and
 * attaches them to the list through a SubListAdapter. The loading dialog stays up from the post
 * until either listener runs, and onDestroy cancels and stops the queue.
 */
package com.bralavel.cbseclass11;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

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
import com.bralavel.cbseclass11.adapter.SubListAdapter;
import com.bralavel.cbseclass11.model.SubjectModel;
import com.bralavel.cbseclass11.utill.RecyclerItemClickListener;

import dmax.dialog.SpotsDialog;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSubjectLABActivity extends AppCompatActivity {

    ActionBar actionBar;
    String sendID;
    RecyclerView recyclerView;
    AlertDialog spotsDialog;
    /**
     * Rows are appended in reply order, and the adapter is built from this same list, so a list
     * position used by the click listener is also an index into subList.
     */
    ArrayList<SubjectModel> subList;
    SubListAdapter subListAdapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listsubjectactivity);
        init();

    }

    /**
     * The value is kept in this form and replaced by the result of MyApplication.decValues in
     * init, so it serves as a request address only after init has run.
     */
    String subjectUrl = "GaqVqXQs4Vft5NdFpsldyGa3RqoNPhdejo+MpNIe9tWvAMo9iP3bF55rb16iHwCO";

    void init() {

        // This has to run before startTaskGetMy, which posts to subjectUrl.
        subjectUrl = MyApplication.decValues(subjectUrl);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Subjects");
        subList = new ArrayList<>();

        // The value is only stored here; getParams reads it when the request is built and sends it
        // as the "cid" form field.
        sendID = getIntent().getStringExtra("cid");

        recyclerView = findViewById(R.id.recyclerSubject);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        spotsDialog = new SpotsDialog.Builder().setContext(this).build();
        spotsDialog.setMessage("loading");

        // The queue's network stack takes its TLS sockets from createSslSocketFactory, and the
        // queue must exist before startTaskGetMy adds a request to it.
        stack = new HurlStack(null, createSslSocketFactory());

        requestQueue = Volley.newRequestQueue(ListSubjectLABActivity.this, stack);

        // This starts the only load the screen makes, and Volley delivers its reply later on the
        // main thread.
        startTaskGetMy();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ListSubjectLABActivity.this,ListChapterActivity.class);
                // The tapped position indexes subList directly, and the subject's id travels to
                // the next screen as "sid".
                intent.putExtra("sid",subList.get(position).getSubID());
                startActivity(intent);



            }

            @Override
            public void onLongItemClick(View view, int position) {



            }
        }));


    }


    RequestQueue requestQueue;
    HurlStack stack;

    /**
     * Shows the dialog and posts sendID as the form field "cid" to subjectUrl. Both listeners
     * dismiss the dialog, so it closes once any answer or error arrives.
     */
    public void startTaskGetMy() {

        spotsDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                subjectUrl.trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, and again in the catch, so a parse
                    // failure does not leave it showing.
                    spotsDialog.dismiss();
                    setResponse(response);

                } catch (Exception e) {
                    spotsDialog.dismiss();
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.dismiss();
                // Every Volley error, whether a timeout, a server error or no connection, ends in
                // this same message.
                Toast.makeText(ListSubjectLABActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cid", sendID);

                return params;
            }

        };
        // Each try waits 15 s (15 * 1000 ms), with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }

    /**
     * Expects a reply shaped like {"status": ..., "data": {"subject": [{"sId": ..., "sName":
     * ...}]}}. The list is filled only when status equals "true" in any letter case; any other
     * status leaves it unchanged. Bad JSON or a missing key throws and is caught below, so rows
     * added before the failure stay in subList but no adapter is attached.
     */
    void setResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {

                JSONObject dataObj = jsonObject.getJSONObject("data");
                JSONArray subjectArray = dataObj.getJSONArray("subject");

                for (int i = 0; i < subjectArray.length(); i++) {
                    JSONObject innerObj = subjectArray.getJSONObject(i);
                    String subID = innerObj.getString("sId");
                    String subName = innerObj.getString("sName");

                    SubjectModel subjectModel = new SubjectModel();
                    subjectModel.setSubID(subID);
                    subjectModel.setSubName(subName);
                    subList.add(subjectModel);

                }

                // The adapter is created only after the whole array is parsed, so all rows show at
                // once.
                subListAdapter = new SubListAdapter(subList,this);
                recyclerView.setAdapter(subListAdapter);

            }


        } catch (Exception ex1) {
            ex1.printStackTrace();
        }


    }



    // TLS socket factory using the platform's default trust managers
    private static SSLSocketFactory createSslSocketFactory() {
        // Returns null when "TLS" is not available or init fails; a KeyManagementException is
        // swallowed without a trace.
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
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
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

/*
 * Lists either the subjects of a class or a set of video categories, depending on the "sid" extra,
 * and opens the matching next screen on tap. init sets up the action bar, the list, the loading
 * dialog and a Volley queue over a TLS socket factory, and registers one click listener. It then
 * picks a mode: the value 13667 decrypts the second stored endpoint and runs startTaskSubVideos,
 * and any other value decrypts the first and runs startTaskGetMy. Each task POSTs the id as a form
 * parameter, and its parser fills its own list and attaches its own adapter.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.cbseclass11.adapter.SubListAdapter;
import com.bralavel.cbseclass11.adapter.SubVideoListAdapter;
import com.bralavel.cbseclass11.model.SubVideo;
import com.bralavel.cbseclass11.model.SubjectModel;
import com.bralavel.cbseclass11.utill.Prefs;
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

public class ListSubjectActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RequestQueue requestQueue;

    HurlStack stack;
    /**
     * sendID is the "sid" extra. It both chooses the mode and is sent as the POST parameter, while
     * subjectUrl holds the decrypted endpoint of the chosen mode.
     */
    String sendID, subjectUrl;
    AlertDialog spotsDialog;
    SubListAdapter subListAdapter;
    SubVideoListAdapter subVideoListAdapter;
    /**
     * subList is created only in startTaskGetMy, so it stays null in the video mode. In that mode
     * only subVideoList, created in init, is filled.
     */
    ArrayList<SubjectModel> subList;
    ArrayList<SubVideo> subVideoList;

    Prefs prefs;
    ActionBar actionBar;

    /**
     * Both values are kept in encoded form, and init turns one of them into the request URL
     * through MyApplication.decrypt. subjectUrl1 serves the subject mode and subjectUrl2 the video
     * mode.
     */
    String subjectUrl1 = "sb5GoTvi8fZiLwbTrHIh4HYIwbD5x2bKSaujMlSVTM2fvGXl9m8FD_3_WMxZgUIPWkbMBDpNKUd09zZVCIfE3A==";
    String subjectUrl2 = "sb5GoTvi8fZiLwbTrHIh4HYIwbD5x2bKSaujMlSVTM0MAdzlbHjrr0bDC9rxA8kVgXeuVI6K-bFV-Oqg3M3UAQ==";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listsubjectactivity);
        init();

    }

    void init() {
        try {
            prefs = new Prefs(this);
            sendID = getIntent().getStringExtra("sid");
            actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Subjects");
            subVideoList = new ArrayList<>();
            recyclerView = findViewById(R.id.recyclerSubject);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            spotsDialog = new SpotsDialog.Builder().setContext(this).build();
            spotsDialog.setMessage("loading....");
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(this, stack);

            // The listener is registered before the request is sent. Its mode test must match the
            // one below, because position indexes subVideoList in the video mode and subList
            // otherwise.
            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            if (sendID.equalsIgnoreCase("13667")) {
                                Intent i = new Intent(ListSubjectActivity.this, ListSubVideosActivity.class);
                                i.putExtra("sid", subVideoList.get(position).getClassId());
                                // otherProperties is passed on as raw text. ListSubVideosActivity
                                // parses it as a JSON object and reads video_playlist_ids from it.
                                i.putExtra("playid", subVideoList.get(position).getOtherProperties());
                                startActivity(i);
                            } else {
                                Intent i = new Intent(ListSubjectActivity.this, ListChapterActivity.class);
                                // In the subject mode, the tapped subject's id becomes the chapter
                                // screen's "sid".
                                i.putExtra("sid", subList.get(position).getSubID());
                                startActivity(i);
                            }

                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    })
            );
            // If the "sid" extra was absent, sendID is null and this call throws. The empty catch
            // below swallows it, so no request is sent and the list stays empty.
            if (sendID.equalsIgnoreCase("13667")) {
                subjectUrl = MyApplication.decrypt(subjectUrl2);
                startTaskSubVideos();
            } else {
                subjectUrl = MyApplication.decrypt(subjectUrl1);
                startTaskGetMy();
            }

        } catch (Exception ex) {
        }
    }

    public void startTaskGetMy() {
        // A fresh list is made on each call, so a repeated task does not append to rows from an
        // earlier response.
        subList = new ArrayList<>();
        spotsDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, subjectUrl.trim(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    spotsDialog.dismiss();
                    setResponse(response);

                } catch (Exception ex) {
                    spotsDialog.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.dismiss();
                Toast.makeText(ListSubjectActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cid", sendID);
                return params;
            }
        };

        // Each attempt waits up to 15000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    /**
     * Accepts the reply only when "status" reads "true" in any letter case; otherwise nothing is
     * attached and no message appears. Subjects come from data.subject as sId and sName pairs. A
     * missing field in any entry stops parsing after earlier entries were added, and no adapter is
     * attached.
     */
    void setResponse(String responseServer) {
        try {
            JSONObject jsonObject = new JSONObject(responseServer);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("true")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("subject");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject main = jsonArray.getJSONObject(i);
                    String subID = main.getString("sId");
                    String subName = main.getString("sName");
                    SubjectModel sub = new SubjectModel();
                    sub.setSubID(subID);
                    sub.setSubName(subName);
                    subList.add(sub);
                }
                // The adapter is built after the loop, so an empty subject array still attaches an
                // adapter with no rows.
                subListAdapter = new SubListAdapter(subList, this);
                recyclerView.setAdapter(subListAdapter);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same flow as startTaskGetMy, but for the video mode: the id is sent as "parentid" and the
     * reply goes to setResponseSubVideos. subVideoList is not recreated here, so a second call
     * would append to the earlier rows.
     */
    public void startTaskSubVideos() {
        spotsDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, subjectUrl.trim(), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    spotsDialog.dismiss();
                    setResponseSubVideos(response);

                } catch (Exception ex) {
                    spotsDialog.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.dismiss();
                Toast.makeText(ListSubjectActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("parentid", sendID);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    /**
     * Reads data.sublist and turns each entry's six string fields into a SubVideo. Status handling
     * and partial-failure behaviour match setResponse. otherProperties is stored untouched,
     * because the click handler forwards it as the "playid" extra.
     */
    void setResponseSubVideos(String responseServer) {
        try {
            JSONObject jsonObject = new JSONObject(responseServer);
            String status = jsonObject.getString("status");
            if (status.equalsIgnoreCase("true")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject1.getJSONArray("sublist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject main = jsonArray.getJSONObject(i);
                    String classId = main.getString("classId");
                    String classTitle = main.getString("classTitle");
                    String parentId = main.getString("parentId");
                    String categoryType = main.getString("categoryType");
                    String viewCount = main.getString("viewCount");
                    String otherProperties = main.getString("otherProperties");
                    SubVideo subVideo = new SubVideo();
                    subVideo.setClassId(classId);
                    subVideo.setClassTitle(classTitle);
                    subVideo.setCategoryType(categoryType);
                    subVideo.setParentId(parentId);
                    subVideo.setOtherProperties(otherProperties);
                    subVideo.setViewCount(viewCount);
                    subVideoList.add(subVideo);
                }
                // The adapter is attached only when every entry parsed. An empty sublist still
                // attaches an adapter with no rows.
                subVideoListAdapter = new SubVideoListAdapter(subVideoList, this);
                recyclerView.setAdapter(subVideoListAdapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a TLS factory with default key material. It returns null when TLS is unavailable or
     * initialisation fails, since both exceptions are caught.
     */
    private static SSLSocketFactory createSslSocketFactory() {

        SSLContext sslContext = null;
        SSLSocketFactory ret = null;


        try {
            sslContext = SSLContext.getInstance("TLS");

            // null trust managers fall back to the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
            ret = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {

        }

        return ret;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in init simply finishes this activity, returning to whichever
        // screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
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

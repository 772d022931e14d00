/*
 * Fetches the subjects of one class with a Volley POST and lists them in a RecyclerView. Tapping a
 * row opens one of three activities, chosen by the type stored in Prefs. onCreate reads the "cid"
 * argument and picks the endpoint. onViewCreated then calls init, which sets up the list, dialog
 * and request queue, registers the tap handler and starts the request. setResponse turns the JSON
 * reply into subList and attaches a fresh SubListAdapter. subjectUrl must be set in onCreate
 * before init runs, because startTaskGetMy uses it.
 */
package com.bralavel.cbseclass11.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.bralavel.cbseclass11.ListChapterActivity;
import com.bralavel.cbseclass11.ListSubjectActivity;
import com.bralavel.cbseclass11.LoadDetailList;
import com.bralavel.cbseclass11.MyApplication;
import com.bralavel.cbseclass11.R;
import com.bralavel.cbseclass11.adapter.SubListAdapter;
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

public class EngFragSub extends Fragment {

    RecyclerView recyclerView;
    AlertDialog spotsDialog;
    RequestQueue requestQueue;
    HurlStack stack;
    ArrayList<SubjectModel> subList;
    SubListAdapter subListAdapter;
    String classId;
    String subjectUrl1 = "iSCKkdIPeemIM9hZpPnF1OrUnAAJtABP/Yb7NhRqcvIUmC+smLgWBq4UFlU5OKEX";
    String subjectUrl;

    Prefs prefs;
    String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The "cid" value is put in the arguments by newInstance and is also sent as the
            // request's only form parameter.
            classId = getArguments().getString("cid");
            prefs = new Prefs(getActivity());


            // Only the class id "1104" selects the first endpoint; every other id, compared
            // case-insensitively, selects the second. Each is the result of MyApplication.decrypt
            // on a fixed string.
            if (classId.equalsIgnoreCase("1104")) {
                subjectUrl = MyApplication.decrypt("sb5GoTvi8fZiLwbTrHIh4HYIwbD5x2bKSaujMlSVTM1IBN4iw4OQCPFb-uOuIo1e");


            } else {
                subjectUrl = MyApplication.decrypt("sb5GoTvi8fZiLwbTrHIh4HYIwbD5x2bKSaujMlSVTM2fvGXl9m8FD_3_WMxZgUIPWkbMBDpNKUd09zZVCIfE3A==");

            }
        } catch (Exception e) {

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.engfragsub, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);

    }

    /**
     * The order matters: the dialog and the request queue must exist before startTaskGetMy runs,
     * which is why it is called last.
     */
    void init(View view) {
        recyclerView = view.findViewById(R.id.listSubject);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        spotsDialog = new SpotsDialog.Builder().setContext(getActivity()).build();
        spotsDialog.setMessage("loading....");
        // The HurlStack takes no URL rewriter and uses the TLS socket factory built below, so
        // every request in this queue goes through that factory.
        stack = new HurlStack(null, createSslSocketFactory());
        requestQueue = Volley.newRequestQueue(getActivity(), stack);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The type is read from Prefs on every tap. "sub2" opens ListSubjectActivity and
                // "sub3" opens LoadDetailList with keyword "nokey". Anything else opens
                // ListChapterActivity. Each route passes the tapped subject's id as "sid"; for
                // example, tapping the third row sends subList.get(2).getSubID().
                if (prefs.getType().equalsIgnoreCase("sub2")) {

                    Intent intent = new Intent(getActivity(), ListSubjectActivity.class);
                    intent.putExtra("sid", subList.get(position).getSubID());
                    startActivity(intent);
                } else if (prefs.getType().equalsIgnoreCase("sub3")) {

                    Intent intent = new Intent(getActivity(), LoadDetailList.class);
                    intent.putExtra("sid", subList.get(position).getSubID());
                    intent.putExtra("keyword", "nokey");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ListChapterActivity.class);
                    intent.putExtra("sid", subList.get(position).getSubID());
                    startActivity(intent);
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));
        startTaskGetMy();

    }

    public void startTaskGetMy() {

        // A new list on each call means a repeated request does not add duplicate rows to the old
        // list. setResponse fills this list, and the tap handler indexes into it.
        subList = new ArrayList<>();

        // The dialog is shown before the request is queued and dismissed on both the success path
        // and the error path.
        spotsDialog.show();
        // Volley calls the listener on the main thread, so the list and adapter can be updated
        // directly. trim removes any whitespace around the chosen URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, subjectUrl.trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    spotsDialog.dismiss();
                    setResponse(response);

                } catch (Exception e) {
                    // If setResponse throws, the dialog is still dismissed and the list stays as
                    // far as it got.
                    spotsDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                spotsDialog.dismiss();
                // Every Volley failure, including timeouts and server error codes, shows this same
                // message.
                Toast.makeText(getActivity(), "Turn on internet", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these pairs as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<String, String>();

                params.put("cid", classId);
                return params;
            }
        };

        // The first attempt waits 15 s, and Volley's single default retry waits 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Expects {"status":"true","data":{"subject":[{"sId":..,"sName":..}]}}. Any other status
     * leaves the list empty and sets no adapter. If a later entry has no "sName", the
     * JSONException skips the adapter step even though the earlier entries are already in subList.
     */
    void setResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("subject");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String sId = object.getString("sId");
                    String sName = object.getString("sName");

                    SubjectModel subjectModel = new SubjectModel();
                    subjectModel.setSubID(sId);
                    subjectModel.setSubName(sName);
                    subList.add(subjectModel);
                }
                // A new adapter is built for each successful reply rather than updating an
                // existing one.
                subListAdapter = new SubListAdapter(subList, getActivity());
                recyclerView.setAdapter(subListAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a TLS socket factory with the platform's default key and trust managers. If the TLS
     * algorithm is unavailable or initialisation fails, it returns null.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null trust managers: the platform defaults verify the server certificate chain
            sslContext.init(null, null, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {

        }
        return socketFactory;
    }


    /**
     * Putting the class id in the arguments bundle keeps it when the system recreates the
     * fragment, and onCreate reads it from there.
     */
    public static EngFragSub newInstance(String cID) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", cID);

        EngFragSub fragment = new EngFragSub();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still pending are dropped with the view, and the queue's threads end. A new
        // view runs init again, with a new queue and request.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}

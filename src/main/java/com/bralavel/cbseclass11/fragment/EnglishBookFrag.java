/*
 * Loads the classes of the book whose id is stored in Prefs, using a Volley POST, and lists them
 * in a RecyclerView. Tapping a class opens either a chapter list or a lab subject list, depending
 * on the "type" argument. onCreate reads the book id and type and picks one of two endpoints.
 * init, called from onViewCreated, sets up the list, dialog and queue, starts the request and then
 * attaches the tap handler. setResponse fills classList from the JSON reply and attaches a new
 * ClassListAdapter.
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
import com.bralavel.cbseclass11.ListSubjectLABActivity;
import com.bralavel.cbseclass11.MyApplication;
import com.bralavel.cbseclass11.R;
import com.bralavel.cbseclass11.adapter.ClassListAdapter;
import com.bralavel.cbseclass11.model.ClassModel;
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

public class EnglishBookFrag extends Fragment {

    RecyclerView recyclerView;
    AlertDialog spotsDialog;
    RequestQueue requestQueue;
    HurlStack stack;
    ArrayList<ClassModel> classList;
    ClassListAdapter classListAdapter;

    String classUrl = "GaqVqXQs4Vft5NdFpsldyGa3RqoNPhdejo+MpNIe9tV4YScgDOnAUne8lgsuiekI";
    String classURL1="LK3cMR8pz569u7EVre/HO5e912/MFgV11BI0P2nCqnlCL8H/P+AD7kc7RbxBgJHV";
    String classUrl2 = "LK3cMR8pz569u7EVre/HO+xgHs83mAGI6jRiP6zwCyBt5E5PHMV1DVgQbFtmadaHAIXGv32XoRS6ElAjM2F5fg==";

    Prefs prefs;
    /**
     * The book id from Prefs chooses the endpoint, is posted as "bid" and is passed on to the next
     * activity.
     */
    String bID;

    /**
     * Comes from the fragment's arguments, which the caller must set with a "type" key; it decides
     * which activity a tap opens.
     */
    String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new Prefs(getActivity());
        bID = prefs.getBookId();
        type = getArguments().getString("type");

        // Book ids "7643", "387" and "1002" select the endpoint from classURL1; any other id, for
        // example "12", selects classUrl2. Either one replaces classUrl with the result of
        // MyApplication.decValues.
        if(bID.equalsIgnoreCase("7643")||bID.equalsIgnoreCase("387")||bID.equalsIgnoreCase("1002")) {
           classUrl= MyApplication.decValues(classURL1);
        }else
        {
            classUrl= MyApplication.decValues(classUrl2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listclassesfrag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);

    }

    void init(View view) {

        // The list is made once per view. startTaskGetMy does not clear it, so each successful
        // reply adds its entries to it.
        classList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.listClassRecycle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        spotsDialog = new SpotsDialog.Builder().setContext(getActivity()).build();
        spotsDialog.setMessage("loading");

        stack = new HurlStack(null, createSslSocketFactory());
        // The HurlStack uses the TLS factory built below for every request in this queue.
        requestQueue = Volley.newRequestQueue(getActivity(), stack);

        // The request is sent before the tap handler is attached. Until the reply arrives there
        // are no rows to tap.
        startTaskGetMy();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // "chap" opens ListChapterActivity with the class id as "sid". Any other type
                // opens ListSubjectLABActivity with it as "cid" and forwards type. Both pass bid.
                if (type.equalsIgnoreCase("chap")) {

                    Intent intent = new Intent(getActivity(), ListChapterActivity.class);
                    intent.putExtra("sid", classList.get(position).getId());
                    intent.putExtra("bid", bID);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(getActivity(), ListSubjectLABActivity.class);
                    intent.putExtra("cid", classList.get(position).getId());
                    intent.putExtra("type", type);
                    intent.putExtra("bid",bID);
                    getActivity().startActivity(intent);
                }


            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));

    }

    public void startTaskGetMy() {

        spotsDialog.show();
        // Volley delivers the reply on the main thread, so setResponse can touch the views. trim
        // removes any whitespace around the chosen URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, classUrl.trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    spotsDialog.dismiss();
                    setResponse(response);

                } catch (Exception e) {
                    // A parsing failure still dismisses the dialog, so the screen is not left
                    // blocked.
                    spotsDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                spotsDialog.dismiss();
                // Timeouts, server errors and no connection all show the same message.
                Toast.makeText(getActivity(), "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posts the stored book id and the fixed "lang" value "1" as form fields.
                Map<String, String> params = new HashMap<String, String>();

                params.put("bid", bID);
                params.put("lang", "1");

                return params;
            }
        };

        // 15000 ms timeout with Volley's one default retry. Its default multiplier of 1 doubles the
        // retry's timeout to 30000 ms, about 45 s in total.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"status":"true","data":{"class":[{"cID":..,"cName":..}]}}. Any other status leaves
     * the list unchanged and attaches no adapter. A missing key ends parsing with the entries read
     * so far already in classList but not shown.
     */
    void setResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("class");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);
                    String cId = object.getString("cID");
                    String cName = object.getString("cName");

                    ClassModel classModel = new ClassModel();
                    classModel.setId(cId);
                    classModel.setName(cName);

                    classList.add(classModel);
                }
                // A fresh adapter is attached after each successful reply, and the tap handler
                // reads ids by row position from classList.
                classListAdapter = new ClassListAdapter(classList, getActivity());
                recyclerView.setAdapter(classListAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the platform's default key and trust managers for TLS. If the context cannot be created
     * or initialised, it returns null.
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still pending are dropped with the view, and the queue's threads end. A new
        // view runs init again, with a new queue and request.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }
}

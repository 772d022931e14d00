/*
 * Shows the YouTube playlists whose ids arrive in the launching intent, and opens one of them on
 * tap. onCreate reads the API key and sets up the shared image loader. init then parses the intent
 * extras and calls startTaskGetMy, which queries the YouTube Data API playlists endpoint through a
 * Volley queue built on a TLS socket factory. setResponse turns the reply into PlaylistItems for a
 * PlayListDataAdapter, and a tap returns through onClickPlayList, which starts YouAllVideos.
 */
package com.bralavel.cbseclass11;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.cbseclass11.adapter.PlayListDataAdapter;
import com.bralavel.cbseclass11.model.PlaylistItems;
import com.bralavel.cbseclass11.utill.PlayListItemClick;
import com.bralavel.cbseclass11.utill.Prefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import dmax.dialog.SpotsDialog;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSubVideosActivity extends AppCompatActivity implements PlayListItemClick {

    RecyclerView recyclerView;

    RequestQueue requestQueue;
    HurlStack stack;
    AlertDialog spotsDialog;
    PlayListDataAdapter playListAdapter;
    ArrayList<PlaylistItems> playlistItemsArrayList;

    JSONObject jsonPlayList;
    /**
     * oProp is the raw JSON text of the "playid" extra, and playIDs is its video_playlist_ids
     * value, which goes into the request URL's id parameter exactly as it is.
     */
    String subID, oProp, playIDs;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    String gPlayListUrl;
    String apiKey;
    Prefs prefs;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        prefs = new Prefs(this);
        // The key must be ready before init runs, because init sends the request at once and that
        // request's URL embeds apiKey.
        apiKey = MyApplication.decValues(prefs.getApiKey());
        // Image setup comes before init so that imageLoader and options exist by the time
        // setResponse hands them to the adapter.
        initImageLoader();
        init();
        initActionbar();

    }

    /**
     * Initialises the process-wide ImageLoader singleton with a default configuration. The display
     * options show one placeholder while loading, for an empty URI and on failure, and cache
     * images in memory and on disk.
     */
    void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.placeholder_320x180)
                .showImageForEmptyUri(R.mipmap.placeholder_320x180)
                .showImageOnFail(R.mipmap.placeholder_320x180)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        imageLoader = ImageLoader.getInstance();

    }

    void init() {
        try {
            playlistItemsArrayList = new ArrayList<>();
            subID = getIntent().getStringExtra("sid");
            oProp = getIntent().getStringExtra("playid");
            // The "playid" extra is itself a JSON object. getString throws when video_playlist_ids
            // is absent, which jumps to the catch below before any request is sent.
            jsonPlayList = new JSONObject(oProp);
            playIDs = jsonPlayList.getString("video_playlist_ids");
            recyclerView = findViewById(R.id.recyclePlayList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            spotsDialog = new SpotsDialog.Builder().setContext(this).build();
            spotsDialog.setMessage("loading....");
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(this, stack);
            // This call comes last because startTaskGetMy shows the dialog and adds to the queue
            // straight away, so both must already exist.
            startTaskGetMy();

        } catch (Exception ed) {
            // Any failure above, such as a missing extra or malformed JSON, is only printed to the
            // log, and the list stays empty.
            ed.printStackTrace();
        }
    }

    void initActionbar() {
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Video List");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button enabled in initActionbar simply finishes this activity, returning to
        // whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void startTaskGetMy() {
        spotsDialog.show();
        // For example, playIDs "A" gives
        // ...playlists?id=A&key=...&part=snippet,contentDetails&maxResults=50. The two parts
        // supply the snippet and contentDetails objects that setResponse reads, and at most 50
        // playlists come back.
        gPlayListUrl = "https://www.googleapis.com/youtube/v3/playlists?id=" + playIDs + "&key=" + apiKey + "&part=snippet,contentDetails&maxResults=50";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, gPlayListUrl.trim(), new com.android.volley.Response.Listener<String>() {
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
                // Every Volley error, including a timeout or a non-success HTTP status, ends here
                // with the same connectivity message.
                Toast.makeText(ListSubVideosActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
        };

        // Each attempt waits up to 15000 ms, and Volley's default retry count and backoff
        // multiplier decide how many more attempts follow.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    /**
     * Builds a TLS socket factory with default key material. It returns null when the TLS
     * algorithm is unavailable or initialisation fails, since both exceptions are caught.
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

    /**
     * Builds one PlaylistItems per entry of the "items" array. It reads the id, the snippet's
     * title, its "high" thumbnail URL and its channelTitle, plus contentDetails.itemCount. Each
     * field uses a throwing getter, so a single incomplete entry stops the loop: earlier entries
     * stay in the list, but no adapter is attached and nothing is shown.
     */
    void setResponse(String responseServer) {
        try {

            JSONObject jsonObject = new JSONObject(responseServer);
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsobject = jsonArray.getJSONObject(i);
                String pID = jsobject.getString("id");
                JSONObject jsonSnipped = jsobject.getJSONObject("snippet");
                String pTitle = jsonSnipped.getString("title");
                JSONObject imageObj = jsonSnipped.getJSONObject("thumbnails");
                JSONObject imageUrl = imageObj.getJSONObject("high");
                String pVideoUrl = imageUrl.getString("url");
                String pChTitle = jsonSnipped.getString("channelTitle");
                JSONObject contentObj = jsobject.getJSONObject("contentDetails");
                String pcount = contentObj.getString("itemCount");
                PlaylistItems playListItems = new PlaylistItems();
                playListItems.setpID(pID);
                playListItems.setChTitle(pChTitle);
                playListItems.setpCount(pcount);
                playListItems.setPtitle(pTitle);
                playListItems.setpUrl(pVideoUrl);
                playlistItemsArrayList.add(playListItems);
            }
            // The adapter is attached only after the whole loop. An empty items array still
            // attaches it, just with no rows.
            playListAdapter = new PlayListDataAdapter(playlistItemsArrayList, this, this, imageLoader, options);
            recyclerView.setAdapter(playListAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickPlayList(String playID, int position) {
        // The tapped playlist id is forwarded as "playid", along with a fixed title and "from" set
        // to "playlist".
        Intent ip = new Intent(this, YouAllVideos.class);
        ip.putExtra("playid", playID);
        ip.putExtra("title", "Videos");
        ip.putExtra("from", "playlist");
        startActivity(ip);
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

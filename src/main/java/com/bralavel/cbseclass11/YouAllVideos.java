/*
 * Lists YouTube videos in a RecyclerView, loads more as the user scrolls, and opens a tapped video
 * in YouVideoPlay, sometimes after an interstitial ad. The "from" extra picks the mode. "subject"
 * splits ids from the "oprop" JSON into comma-joined batches for the videos endpoint, and any
 * other value pages through a playlist by nextPageToken. Both modes share vList and the same
 * scroll trigger. It appends a Footer row and sends a request, and the response handler removes
 * the footer and reports the new rows, using the row count saved in size when the request began.
 * An ad is loaded at start and again after each dismissed ad.
 */
package com.bralavel.cbseclass11;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.cbseclass11.adapter.ViewVideosAdapter;
import com.bralavel.cbseclass11.model.Footer;
import com.bralavel.cbseclass11.model.Item;
import com.bralavel.cbseclass11.model.VideoModel;
import com.bralavel.cbseclass11.utill.Prefs;
import com.bralavel.cbseclass11.utill.VideoItemClick;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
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

public class YouAllVideos extends AppCompatActivity implements VideoItemClick {
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    AlertDialog spotsDialog;
    HurlStack stack;
    ActionBar actionBar;
    ViewVideosAdapter viewVideosAdapter;
    /**
     * Rows given to the adapter: VideoModel entries plus, while a further load is pending, one
     * trailing Footer; hasFooter keeps a second one from being added.
     */
    ArrayList<Item> vList;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    String playId, gPlayListUrl, type, oProp, title;
    Prefs prefs;

    String apiKey;

    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    /**
     * The last tapped video id and position, kept so the ad callbacks, which fire later, can still
     * open that video.
     */
    String mId;
    int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityyouviewall);
        initImageLoader();
        prefs=new Prefs(this);
        // The decValues result is appended as the key to every request URL built in the two
        // getData methods.
        apiKey=MyApplication.decValues(prefs.getApiKey());

        setAds();
        type = getIntent().getStringExtra("from");
        // The match ignores case; any other value runs playlist mode.
        if(type.equalsIgnoreCase("subject"))
            initSubject();
        else
            init();
    }



    void setAds(){
        adRequest=new AdRequest.Builder().build();
        loadAds();
    }
    /**
     * Loads one interstitial. On success it is kept in mInterstitialAd with callbacks attached,
     * and on load failure the field is cleared, so onClickVideos opens videos directly. Exceptions
     * thrown while starting the load are only printed.
     */
    void loadAds(){
        try{
            InterstitialAd.load(this, MyApplication.decValues(prefs.getAds1()), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // An ad that can't show is dropped, and the tapped video opens
                                    // as it does when an ad closes.
                                    mInterstitialAd=null;
                                    Intent i = new Intent(YouAllVideos.this, YouVideoPlay.class);
                                    i.putExtra("videoid", mId);
                                    startActivity(i);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // Cleared once shown so the same ad object is not shown twice;
                                    // the next one is requested after it is dismissed.
                                    mInterstitialAd=null;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // After dismissal the tapped video opens, then a fresh ad is
                                    // loaded for later taps.
                                    Intent i = new Intent(YouAllVideos.this, YouVideoPlay.class);
                                    i.putExtra("videoid", mId);
                                    startActivity(i);
                                    loadAds();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            mInterstitialAd=null;
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * vidStr collects the ids of the batch being built and vidStrList holds finished batches. page
     * ends as the index of the last batch, and count is the index of the batch most recently
     * requested.
     */
    String vidStr = "";
    ArrayList<String> vidStrList;
    int page = 0, count = 0;

    /**
     * Subject mode: builds the id batches, sets up networking and the list, requests batch 0, and
     * requests one more batch each time the scroll trigger fires until batch index page has been
     * sent.
     */
    void initSubject() {
        try {
            vidStrList = new ArrayList<>();
            actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Videos");
            vList = new ArrayList<>();
            oProp = getIntent().getStringExtra("oprop");
            // Each entry must be an object with an "id"; a missing key throws JSONException, which
            // the catch at the end prints, skipping all later setup.
            JSONArray jsonArray = new JSONObject(oProp).getJSONArray("item_list");
            // Group the video ids into comma-separated batches for the videos endpoint
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                vidStr = vidStr + jsonObject.getString("id") + ",";
                // A batch closes when i is a nonzero multiple of 40 before the last index, so the
                // first batch holds 41 ids and later ones 40. With 100 ids the batches are indexes
                // 0-40 and 41-80, then 81-99 closed by the last-index branch; page ends at 2. The
                // last id always falls to that branch, so no page is counted past the last batch.
                if (i % 40 == 0 && i > 0 && i < jsonArray.length() - 1) {
                    // Cuts the trailing comma from the finished batch.
                    vidStrList.add(vidStr.substring(0, vidStr.length() - 1));
                    page = page + 1;
                    vidStr = "";
                    // Set only when a second batch exists. With 41 ids, index 40 is also the last
                    // index, so the last-index branch closes the single batch and hasMore stays
                    // false; with 42 ids it turns true.
                    hasMore = true;
                } else if (i == jsonArray.length() - 1) {
                    vidStrList.add(vidStr.substring(0, vidStr.length() - 1));
                }
            }

            // The stack uses the socket factory from createSslSocketFactory for HTTPS requests.
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(YouAllVideos.this, stack);

            // Each getData shows this dialog, and every success, parse-failure and error path
            // dismisses it.
            spotsDialog = new SpotsDialog.Builder().setContext(this).build();
            spotsDialog.setMessage("loading....");

            recyclerView = findViewById(R.id.recycleViewList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(YouAllVideos.this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // pageToken is still "" here, since only setResponse changes it. An empty item_list
            // leaves vidStrList empty, so get(0) throws and the catch below prints it.
            getData(pageToken, vidStrList.get(count));

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The trigger fires when the last fully visible row is second to last. For
                    // example, with 41 rows, position 39 fully visible means one row is left
                    // partly shown.
                    if (hasMore) {
                        if (!hasFooter()) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 2) {
                                vList.add(new Footer());
                                // The insert notice is posted to the main looper so it runs after
                                // this scroll callback returns, not inside it.
                                Handler handler = new Handler();
                                handler.post(new Runnable() {
                                    public void run() {
                                        YouAllVideos.this.recyclerView.getAdapter().notifyItemInserted(vList.size() - 1);
                                    }
                                });
                                // Moves to the next batch; once count reaches page the final batch
                                // has been sent and no further loads start.
                                count = count + 1;
                                getData(pageToken, vidStrList.get(count));
                                if (count == page) {
                                    hasMore = false;
                                }
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playlist mode: sets the title from the extras, builds the same networking and list setup,
     * and requests pages by token.
     */
    void init() {
        vList = new ArrayList<>();
        playId = getIntent().getStringExtra("playid");
        title = getIntent().getStringExtra("title");
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        stack = new HurlStack(null, createSslSocketFactory());
        requestQueue = Volley.newRequestQueue(YouAllVideos.this, stack);

         spotsDialog = new SpotsDialog.Builder().setContext(this).build();
        spotsDialog.setMessage("loading....");

         recyclerView = findViewById(R.id.recycleViewList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(YouAllVideos.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same trigger as subject mode, but each load asks for the page named by the token
                // the last response stored.
                if (hasMore) {
                    if (!hasFooter()) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 2) {
                            vList.add(new Footer());
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                public void run() {
                                    YouAllVideos.this.recyclerView.getAdapter().notifyItemInserted(vList.size() - 1);
                                }
                            });
                            getData(pageToken);
                        }
                    }
                }
            }
        });

        // The first page is requested with the empty token.
        getData(pageToken);
    }

    /**
     * Initialises the shared ImageLoader and the display options passed to the adapter: one
     * placeholder for loading, empty and failed images, with memory and disk caching.
     */
    void initImageLoader(){
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(YouAllVideos.this).build();
        ImageLoader.getInstance().init(config);

         options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.placeholder_184x104)
                .showImageForEmptyUri(R.mipmap.placeholder_184x104)
                .showImageOnFail(R.mipmap.placeholder_184x104)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
         imageLoader = ImageLoader.getInstance();
    }
    int size;
    /**
     * Requests up to 50 playlist items for the given page token and hands the body to setResponse.
     */
    public void getData(String start){
        spotsDialog.show();
         // Row count before this load, counting the footer if one was just added; for example 50
         // videos plus a footer gives 51, with the footer at index 50.
         size = vList.size();
        gPlayListUrl = "https://www.googleapis.com/youtube/v3/playlistItems?playlistId="+playId+"&key="+apiKey+"&part=snippet,contentDetails&maxResults=50&pageToken="+start;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, gPlayListUrl.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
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
                // Every Volley failure, whether a timeout or an HTTP error, shows this same
                // message.
                Toast.makeText(YouAllVideos.this, "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        // Each try waits up to 15 seconds, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Requests details for the comma-joined ids of one batch and hands the body to
     * setResponseVideo.
     */
    public void getData(String start, String allCommaSeperate){
        spotsDialog.show();
         size = vList.size();
        gPlayListUrl = "https://www.googleapis.com/youtube/v3/videos?id="+allCommaSeperate+"&key="+apiKey+"&part=snippet,contentDetails&maxResults=50&pageToken="+start;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, gPlayListUrl.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            spotsDialog.dismiss();
                            setResponseVideo(response);
                        } catch (Exception e) {
                            spotsDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.dismiss();
                Toast.makeText(YouAllVideos.this, "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a TLS context with default key and trust managers and returns its socket factory, or
     * null when TLS is unavailable or init fails.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Default trust managers: server certificates are validated by the platform
            sslContext.init(null, null, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) { }
        return null;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends one VideoModel per item of a videos response, taking the id straight from the item,
     * then either attaches a new adapter or swaps the footer for the new rows.
     */
    void setResponseVideo(String response){
        try {
            JSONObject jsonObjects = new JSONObject(response);
            JSONArray jsonArray = jsonObjects.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject snipetObject = jsonObject.getJSONObject("snippet");
                String vTitle = snipetObject.getString("title");
                JSONObject thumbnails = snipetObject.getJSONObject("thumbnails");
                JSONObject higImageObject = thumbnails.getJSONObject("high");
                String vImgUrl = higImageObject.getString("url");
                // The result is unused, but a missing contentDetails throws and aborts the parse
                // of the whole response.
                jsonObject.getJSONObject("contentDetails");
                String vId = jsonObject.getString("id");

                VideoModel videoModel = new VideoModel();
                videoModel.setvId(vId);
                videoModel.setvImgUrl(vImgUrl);
                videoModel.setvTitle(vTitle);
                vList.add(videoModel);
            }
            // count is 0 only for the first batch, which gets a new adapter; later batches reuse
            // the attached one.
            if (count == 0) {
                viewVideosAdapter = new ViewVideosAdapter(vList, YouAllVideos.this, imageLoader, options, this, "");
                recyclerView.setAdapter(viewVideosAdapter);
            } else {
                // Example: 41 videos plus a footer give size 42. Adding 40 makes 82, and removing
                // the footer at 41 leaves 81. The new rows are then reported at 41 with count 81 -
                // 42 + 1 = 40.
                vList.remove(size - 1);
                // The footer's row goes, and the new rows begin at its old index.
                recyclerView.getAdapter().notifyItemRemoved(size - 1);
                recyclerView.getAdapter().notifyItemRangeInserted(size - 1, vList.size() - size + 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Holds the token for the next playlist page. It is empty until a response supplies one, which
     * is how setResponse recognises the first page.
     */
    String pageToken="";
    /**
     * Gates the scroll listeners in both modes, so no load starts while it is false.
     */
    private boolean hasMore = false;
    /**
     * Appends one VideoModel per playlist item, taking the id from contentDetails.videoId, updates
     * the list the same way as setResponseVideo, then stores the next token.
     */
    void setResponse(String response){
        try {
            JSONObject jsonObjects = new JSONObject(response);
            JSONArray jsonArray = jsonObjects.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject snipetObject = jsonObject.getJSONObject("snippet");
                String vTitle = snipetObject.getString("title");
                JSONObject thumbnails = snipetObject.getJSONObject("thumbnails");
                JSONObject higImageObject = thumbnails.getJSONObject("high");
                String vImgUrl = higImageObject.getString("url");
                JSONObject contentObject = jsonObject.getJSONObject("contentDetails");
                String vId = contentObject.getString("videoId");

                VideoModel videoModel = new VideoModel();
                videoModel.setvId(vId);
                videoModel.setvImgUrl(vImgUrl);
                videoModel.setvTitle(vTitle);
                vList.add(videoModel);
            }
            if (pageToken.equalsIgnoreCase("")) {
                viewVideosAdapter = new ViewVideosAdapter(vList, YouAllVideos.this, imageLoader, options, this, "");
                recyclerView.setAdapter(viewVideosAdapter);
            } else {
                // Example: 50 videos plus a footer give size 51. Adding 50 makes 101, and removing
                // the footer leaves 100, so 100 - 51 + 1 = 50 rows are reported from index 50.
                vList.remove(size - 1);
                recyclerView.getAdapter().notifyItemRemoved(size - 1);
                recyclerView.getAdapter().notifyItemRangeInserted(size - 1, vList.size() - size + 1);

            }
            // No nextPageToken means this was the last page, so loading stops.
            if (jsonObjects.has("nextPageToken")) {
                pageToken = jsonObjects.getString("nextPageToken");
                hasMore = true;
            } else {
                hasMore = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the last row is a Footer; an empty list gives false.
     */
    private boolean hasFooter(){
        if(vList.size() > 0){
            return vList.get(vList.size() - 1) instanceof Footer;
        }

        return false;
    }

    @Override
    public void onClickVideos(String videoId, int pos) {
        mId=videoId;
        mPos=pos;
        if(mPos>0 && mPos%3==0 && mInterstitialAd!=null){
            mInterstitialAd.show(this);
        }else {
            Intent intent = new Intent(YouAllVideos.this, YouVideoPlay.class);
            intent.putExtra("videoid", mId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still pending are dropped with the screen, and the queue's threads end. The
        // queue is null when setup failed before creating it.
        if (requestQueue != null) {
            // The predicate matches every request, so all pending requests are cancelled.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }
}

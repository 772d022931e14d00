/*
 * Lists the chapters of one subject and opens the one that is tapped. onCreate reads the "sid"
 * extra, wires a touch listener that routes taps to openChapter, and starts a POST whose response
 * setResponse turns into SubVideo rows. openChapter sends a "video" chapter's properties to
 * YouAllVideos. Any other chapter is treated as a PDF: it is served from the app's
 * files/CBSEClass11 folder if already there, or first fetched by download on a background thread.
 * The chapter request and the download share one loading dialog, and onDestroy cancels pending
 * Volley requests and stops the queue.
 */
package com.bralavel.cbseclass11;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.cbseclass11.adapter.SubVideoListAdapter;
import com.bralavel.cbseclass11.model.SubVideo;
import com.bralavel.cbseclass11.utill.RecyclerItemClickListener;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chapters of the subject in the "sid" extra. A PDF chapter is downloaded once to
 * files/CBSEClass11/ and opened in PDFViewActivity; a video chapter opens its videos in
 * YouAllVideos.
 */
public class ListChapterActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RequestQueue requestQueue;
    AlertDialog spotsDialog;
    /**
     * Filled only by setResponse and read by position on a tap; the adapter is handed this same
     * list object.
     */
    ArrayList<SubVideo> chapterList;
    SubVideoListAdapter chapterAdapter;
    /**
     * The subject id from the "sid" extra, sent as the request's only parameter.
     */
    String sendID;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listsubjectactivity);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Chapters");

        sendID = getIntent().getStringExtra("sid");
        chapterList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerSubject);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        spotsDialog = new SpotsDialog.Builder().setContext(this).build();
        spotsDialog.setMessage("loading....");
        requestQueue = Volley.newRequestQueue(this);

        // Taps are read from touch events on the RecyclerView because TextRowAdapter sets no row
        // listeners; the position indexes chapterList directly.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openChapter(chapterList.get(position));
            }

            // Long presses are ignored.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        startTaskGetMy();
    }

    public void startTaskGetMy() {
        spotsDialog.show();
        // POSTs to the "chapters" path of the configured server; the dialog is dismissed on either
        // outcome before the response is used.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.server_url) + "chapters", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                spotsDialog.dismiss();
                setResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spotsDialog.dismiss();
                Toast.makeText(ListChapterActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("sid", sendID);
                return params;
            }
        };
        // Allows 15 s per attempt, with the default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Expects {"status":"true","data":{"chapter":[{"chapterId","chapterTitle","chapterType",
     * "otherProperties"}]}}, where otherProperties holds "pdf_url" for a "pdf" chapter and
     * "item_list" for a "video" one.
     */
    void setResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A status other than "true" leaves the list without an adapter, and so empty.
            if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("chapter");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    SubVideo chapter = new SubVideo();
                    chapter.setClassId(object.getString("chapterId"));
                    chapter.setClassTitle(object.getString("chapterTitle"));
                    chapter.setCategoryType(object.getString("chapterType"));
                    // getString on a nested object returns its JSON text, which openChapter parses
                    // again when the chapter is tapped.
                    chapter.setOtherProperties(object.getString("otherProperties"));
                    chapterList.add(chapter);
                }
                // The adapter is created only after the loop, so a bad entry partway through shows
                // no list, though the entries before it stay in chapterList.
                chapterAdapter = new SubVideoListAdapter(chapterList, this);
                recyclerView.setAdapter(chapterAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void openChapter(SubVideo chapter) {
        // Only "video", in any letter case, goes to the video screen; every other type, "pdf"
        // included, takes the PDF path below.
        if (chapter.getCategoryType().equalsIgnoreCase("video")) {
            Intent intent = new Intent(this, YouAllVideos.class);
            intent.putExtra("from", "subject");
            // The raw properties JSON, with its item_list, is handed over as text.
            intent.putExtra("oprop", chapter.getOtherProperties());
            startActivity(intent);
            return;
        }
        try {
            // Throws if the properties are not JSON or lack pdf_url; the exception is only
            // printed, so the tap does nothing.
            String url = new JSONObject(chapter.getOtherProperties()).getString("pdf_url");
            // The file name is the URL's last path segment, so a URL ending in /books/ch1.pdf is
            // kept as files/CBSEClass11/ch1.pdf, and two chapters whose URLs end in the same name
            // share one cached file.
            File file = new File(getFilesDir() + "/CBSEClass11/" + Uri.parse(url).getLastPathSegment());
            // A file left by an earlier successful download is reused without asking the server
            // again.
            if (file.exists()) {
                openPdf(file, chapter.getClassTitle());
            } else {
                download(url, file, chapter.getClassTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the file off the main thread while the dialog is up, then opens it; a failed download
     * leaves no file behind.
     */
    void download(final String url, final File file, final String title) {
        // Shown here and dismissed on the UI thread once the thread finishes, whatever the
        // outcome.
        spotsDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set only after the whole body has been copied and both streams closed.
                boolean done = false;
                try {
                    // Creates the CBSEClass11 folder on first use. Its result is ignored, so a
                    // folder that can't be made surfaces as an exception from FileOutputStream.
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Only a 200 counts; any other status leaves done false without writing
                    // anything.
                    if (connection.getResponseCode() == 200) {
                        // try-with-resources closes both streams even when the copy throws, so a
                        // partial file can still be deleted afterwards.
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            // Copies in 8 KB blocks until read returns -1 at end of stream; n may
                            // be smaller than the buffer, so only n bytes are written each time.
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        done = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy is needed because the inner Runnable can only capture effectively
                // final locals.
                final boolean downloaded = done;
                // The dialog, the toast and starting the next activity have to happen on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spotsDialog.dismiss();
                        if (downloaded) {
                            openPdf(file, title);
                        } else {
                            // Removes any partial file, so the exists check in openChapter never
                            // takes it for a finished download.
                            file.delete();
                            Toast.makeText(ListChapterActivity.this, "Turn on internet", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Only the bare file name and the title are passed, not the folder.
     */
    void openPdf(File file, String title) {
        Intent intent = new Intent(this, PDFViewActivity.class);
        intent.putExtra("fname", file.getName());
        intent.putExtra("title", title);
        startActivity(intent);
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

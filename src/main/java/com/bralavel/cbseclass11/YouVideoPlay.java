/*
 * Plays one YouTube video inside a WebView that is created in code and used as the whole content
 * view; the up button closes the screen.
 */
package com.bralavel.cbseclass11;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video named by the "videoid" extra in a WebView that loads its YouTube embed page.
 */
public class YouVideoPlay extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Video");

        webView = new WebView(this);
        // The embed player needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // The "videoid" extra is appended unencoded, so an id abc123 loads the embed page ending
        // in /embed/abc123.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoid"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a PDF stored in the "CBSEClass11" folder under the app's files directory, named by the
 * "fname" extra and titled by the "title" extra. A menu action toggles night mode. The choice is
 * kept in Prefs, so it carries over to later openings, and each toggle reloads the file with the
 * new setting. Any load error deletes the file and closes the screen.
 */
package com.bralavel.cbseclass11;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.cbseclass11.utill.Prefs;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;

public class PDFViewActivity extends AppCompatActivity implements OnErrorListener {

    String title, fileName;
    PDFView pdfView;
    ActionBar actionBar;
    Prefs prefs;
    File datafile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfactivity);
        prefs = new Prefs(PDFViewActivity.this);
        fileName = getIntent().getStringExtra("fname");
        title = getIntent().getStringExtra("title");

        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        pdfView = findViewById(R.id.pdfView);

        datafile = new File(getFilesDir() + "/CBSEClass11/" + fileName);

        // The saved preference is read so the first render already matches the last choice.
        if (prefs.getNightMode()) {
            pdfView.fromFile(datafile).onError(this).nightMode(true).load();
        } else {
            pdfView.fromFile(datafile).onError(this).load();
        }


    }

    @Override
    public void onError(Throwable t) {
        // The file is removed so a later opening finds no file, and the message asks for a fresh
        // download before the screen closes.
        datafile.delete();
        Toast.makeText(PDFViewActivity.this, "Please Download Again File Corrupted", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nightmodemenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_night) {

            // The file is reloaded with the opposite setting and then that setting is stored: when
            // night mode is on, a press loads the normal view and saves false.
            if (prefs.getNightMode()) {
                pdfView.fromFile(datafile).onError(this).load();
                prefs.setNightMode(false);
            } else {
                pdfView.fromFile(datafile).onError(this).nightMode(true).load();
                prefs.setNightMode(true);
            }
        }

        // The night action falls through to the superclass call rather than returning true itself.
        return super.onOptionsItemSelected(item);

    }
}

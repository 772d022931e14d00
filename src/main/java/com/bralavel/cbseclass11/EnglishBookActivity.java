/*
 * Sets up the Books screen with an up button and, on a fresh start, places a new EnglishBookFrag
 * over the whole content area, passing the launching intent's "type" extra to it as the fragment's
 * argument. The up button finishes the activity.
 */
package com.bralavel.cbseclass11;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.cbseclass11.fragment.EnglishBookFrag;

/**
 * Hosts EnglishBookFrag, the classes of the stored book, with the "type" extra as its argument.
 */
public class EnglishBookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Books");
        // Only on a first creation: after a recreation the fragment manager restores the existing
        // fragment, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("type", getIntent().getStringExtra("type"));
            EnglishBookFrag fragment = new EnglishBookFrag();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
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
}

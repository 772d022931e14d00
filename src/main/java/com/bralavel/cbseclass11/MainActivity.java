package com.bralavel.cbseclass11;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.cbseclass11.utill.CheckNetMainFrag;

/**
 * The home screen: one tile for each screen of the app. A tap checks the connection and opens the
 * tile's screen through CheckNetMainFrag.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewGroup tiles = findViewById(R.id.llTiles);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            tiles.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        new CheckNetMainFrag(v.getId(), this).execute();
    }
}

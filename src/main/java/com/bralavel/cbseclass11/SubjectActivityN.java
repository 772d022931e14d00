/*
 * Shows a subject screen as swipeable pages, one EngFragSub per class id passed in the launching
 * intent, held by ViewPagerAdapterSub in a ViewPager. The integer "limit" extra picks three, two
 * or one page. With three pages the type stored in Prefs picks stream titles or language titles
 * for the tabs. onCreate sets the layout, then the action bar, then the pages, and the up arrow
 * closes the screen.
 */
package com.bralavel.cbseclass11;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bralavel.cbseclass11.adapter.ViewPagerAdapterSub;
import com.bralavel.cbseclass11.fragment.EngFragSub;
import com.bralavel.cbseclass11.utill.Prefs;
import com.google.android.material.tabs.TabLayout;

public class SubjectActivityN extends AppCompatActivity {

    ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapterSub viewPagerAdapter;
    ActionBar actionBar;
    Prefs prefs;
    String classIDEng,classIDHin,classIDUrdu;
    int limit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subjectactivityn);
        init();
    }

    void init(){
        setActionBar();
        setArgs();
    }
    void setActionBar(){
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Subjects");
    }

    void setArgs(){
        prefs=new Prefs(this);
        // The extra must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for anything else, including a missing extra.
        limit=Integer.parseInt(getIntent().getStringExtra("limit"));

        viewPager = findViewById(R.id.viewpager);
        //create an adapter
        viewPagerAdapter = new ViewPagerAdapterSub(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        // Only 3 and 2 get tabs; any other value, such as 0, 1 or 5, falls to the last branch and
        // shows a single page.
        if(limit==3){
            // The match ignores case. Both branches read the same three extras in the same order,
            // so only the tab titles differ.
            if (prefs.getType().equalsIgnoreCase("sub4")){
                classIDEng=getIntent().getStringExtra("cideng");
                classIDHin=getIntent().getStringExtra("cidhin");
                classIDUrdu=getIntent().getStringExtra("cidurd");
                viewPagerAdapter.add(EngFragSub.newInstance(classIDEng), "Commerce");
                viewPagerAdapter.add(EngFragSub.newInstance(classIDHin), "Science");
                viewPagerAdapter.add(EngFragSub.newInstance(classIDUrdu), "Hum");
            }else {
                //add fragment
                classIDEng=getIntent().getStringExtra("cideng");
                classIDHin=getIntent().getStringExtra("cidhin");
                classIDUrdu=getIntent().getStringExtra("cidurd");
                viewPagerAdapter.add(EngFragSub.newInstance(classIDEng), "English");
                viewPagerAdapter.add(EngFragSub.newInstance(classIDHin), "Hindi");
                viewPagerAdapter.add(EngFragSub.newInstance(classIDUrdu), "Urdu");
            }
            // Tabs take their titles from the adapter's pages once the pager receives the adapter
            // at the end of this method.
            tabLayout.setupWithViewPager(viewPager);
        }else if(limit==2){
            //add fragment
            classIDEng=getIntent().getStringExtra("cideng");
            classIDHin=getIntent().getStringExtra("cidhin");
            viewPagerAdapter.add(EngFragSub.newInstance(classIDEng), "English");
            viewPagerAdapter.add(EngFragSub.newInstance(classIDHin), "Hindi");
            tabLayout.setupWithViewPager(viewPager);
        } else {
            classIDEng=getIntent().getStringExtra("cideng");
            viewPagerAdapter.add(EngFragSub.newInstance(classIDEng), "English");
            // With one page the tab strip is hidden and never linked to the pager.
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(viewPagerAdapter);
        // Keeping three pages alive on each side of the current one means that, with at most three
        // pages here, no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity instead of navigating to a parent screen.
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Holds the pages of a ViewPager as two parallel lists, the fragments and their tab titles, filled
 * through add in page order. All pages must be added before the adapter is set on the pager, since
 * nothing here notifies it of later additions.
 */
package com.bralavel.cbseclass11.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a ViewPager, added in order with the titles that the tab strip shows.
 */
public class ViewPagerAdapterSub extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public ViewPagerAdapterSub(FragmentManager fm) {
        super(fm);
    }

    public void add(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

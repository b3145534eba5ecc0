/*
 * Feeds a fixed list of fragments, built by the caller, to a ViewPager, and getCount and getItem
 * read that list directly. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the page on screen in
 * the resumed state.
 */
package com.mibetro.sport.home.devices.common.watchface;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FaceFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> pages;

    public FaceFragmentAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }
}

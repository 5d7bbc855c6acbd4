package com.miberio.privacy.appLock2018.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v4.app.o;

import java.util.List;

/**
 * Pages come from fragments. Titles are read at the same position, so titles must be at least as
 * long. Both lists are kept by reference.
 */
public class FragmentTabAdapter extends o {

    List<Fragment> fragments;
    List<String> titles;

    public FragmentTabAdapter(l fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}

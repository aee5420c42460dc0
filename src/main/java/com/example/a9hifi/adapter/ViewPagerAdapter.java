/*
 * Serves a fixed list of fragments to a ViewPager, with tab titles from a parallel array indexed
 * the same way. The page count comes from fragments, so titles needs at least that many entries.
 * getItem returns the instances from the list rather than creating new ones.
 */
package com.example.a9hifi.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerAdapter<T> extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public ViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.titles=titles;
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        // Only the fragment list sets the count, and titles is never checked against it.
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed like fragments, so title i belongs to page i.
        return titles[position];
    }
}

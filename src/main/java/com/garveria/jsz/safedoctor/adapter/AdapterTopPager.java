/*
 * Feeds a ViewPager with a fixed list of fragments and a parallel list of tab titles from the
 * caller. The page count comes from the fragment list, so the title list may be shorter. Being a
 * FragmentStatePagerAdapter, it can destroy off-screen fragments and keep only their saved state.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class AdapterTopPager extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public AdapterTopPager(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Replaces one title in the caller's list, which is held by reference rather than copied, and
     * refreshes the pager so the tab redraws. An out-of-range index is ignored.
     */
    public void updateTitle(int index, String title) {
        if(index < 0 || index >= titles.size()) return;
        titles.set(index, title);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the superclass title when there is no list or the position is past its end. For
        // example, three fragments with two titles give the superclass default for page 2.
        return titles == null || position >= titles.size() ? super.getPageTitle(position) : titles.get(position);
    }
}

/*
 * Same fragment-and-title pager as the plain variant, except that it reports every page as changed
 * and saves no adapter state.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class AdapterTopPagerNew extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public AdapterTopPagerNew(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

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
        return titles == null || position >= titles.size() ? super.getPageTitle(position) : titles.get(position);
    }

    /**
     * Returning POSITION_NONE for every object makes notifyDataSetChanged drop and rebuild all
     * current pages. A swapped fragment or a renamed title then shows at once instead of the
     * cached page staying.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Returning null skips the saved fragment states, so after a restore the pages are built again
     * from the fragment list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}

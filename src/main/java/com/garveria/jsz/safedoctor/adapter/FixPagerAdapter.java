/*
 * Pages over a fragment list set after construction and labels each page from a title array.
 * getCount reads the list directly, so setFragments must run before the pager asks for a count.
 * The titles array needs at least as many entries as there are fragments.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FixPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = null;

    private String[] titles;

    public FixPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }


    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    /**
     * A NullPointerException from the base finishUpdate is caught and printed instead of being
     * thrown.
     */
    @Override
    public void finishUpdate(ViewGroup collection) {
        try {
            super.finishUpdate(collection);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
    @Override
    public int getCount() {
        if (fragments.isEmpty())
            return 0;
        else
            return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Leaving this empty skips the base detach, so each created fragment stays attached once
     * shown.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = null;

        try {

            // Any failure is printed and null is returned to the pager as the page object.
            fragment = (Fragment) super.instantiateItem(container, position);

        } catch (Exception e) {

            e.printStackTrace();

        }


        return fragment;

    }
}

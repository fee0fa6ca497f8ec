/*
 * Base pager adapter that serves fragments from a fixed-size array that a subclass fills. The
 * constructor sizes the array and tells the pager to keep every page alive.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.common.ui.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 标签页的 ViewPager 适配器：子类把每页的 fragment 放进 fragments。
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter {

    protected final Fragment[] fragments;
    protected final Context context;

    public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager pager) {
        super(fm);
        this.fragments = new Fragment[count];
        this.context = context;
        // Sets the offscreen limit to the full count, so no page is destroyed while swiping. With
        // count 3, the pager holds all three fragments.
        pager.setOffscreenPageLimit(count);
    }

    /** 同时留在内存里的页数。 */
    public abstract int getCacheCount();

    @Override
    public Fragment getItem(int position) {
        // Returns null if the subclass has not filled this slot.
        return fragments[position];
    }
}

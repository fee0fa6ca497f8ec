/*
 * Pages through a fixed list of prebuilt views, using each view itself as the page key. Pages are
 * added to the pager when instantiated, removed when destroyed, and matched back to their view by
 * identity.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页面适配器
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public GuideViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        // Removes the same view instance that instantiateItem added for this position.
        vp.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        if (views != null) {
            return views.size();
        } else {
            return  0;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager vp = (ViewPager) container;
        View view = views.get(position);
        // The view is inserted at child index 0 and returned as the key that isViewFromObject
        // compares against.
        vp.addView(view, 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == (object);
    }



}

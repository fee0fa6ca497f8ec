/*
 * Supplies pre-built fragments and tab titles to a pager from parallel lists indexed by position,
 * and builds custom tab views carrying a numeric badge. getCount uses the fragments list size, so
 * titles and badgeCounts need at least as many entries or lookups throw. createTabView puts the
 * title and a BadgeView on an inflated tab item, and formatBadgeCount turns the count into badge
 * text.
 */
package com.garveria.jsz.safedoctor.fragment.teamNewsFragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    private List<Fragment> fragments;     // 视图列表

    private List<String> titles;         // 标签列表

    private List<Integer> badgeCounts;     // 角标数字列表

    /**
     * The lists are kept by reference, not copied.
     */
    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles, List<Integer> badgeCounts) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.badgeCounts = badgeCounts;
    }

    /**
     * 自定义标签视图
     */
    public View createTabView(final int position) {
        // Inflated with no parent, so the tab item's root layout params are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_item, null);
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(titles.get(position));

        // 角标视图
        View target = view.findViewById(R.id.badgeview_target);
        BadgeView badgeView = new BadgeView(context);
        badgeView.setTargetView(target);
        badgeView.setBadgeMargin(0, 6, 10,0);
        badgeView.setTextSize(10);
        // The Integer is auto-unboxed, so a null entry throws NullPointerException.
        badgeView.setText(formatBadgeCount(badgeCounts.get(position)));
        return view;
    }

    /**
     * 角标数字格式化
     */
    public static String formatBadgeCount(int count) {
        String strBadgeCount = null;
        if (count > 0) {
            if (count < 100) {
                strBadgeCount = Integer.toString(count);
            } else {
                strBadgeCount = "99+";
            }
        }
        return strBadgeCount;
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
        return titles.get(position);
    }
}

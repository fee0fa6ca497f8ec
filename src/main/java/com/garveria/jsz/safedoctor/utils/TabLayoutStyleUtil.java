/*
 * Gives a TabLayout grey tab titles and colours the selected title and its indicator with one blue
 * resource, both read through the layout's own context.
 */
package com.garveria.jsz.safedoctor.utils;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;

import com.garveria.jsz.safedoctor.R;

/**
 * 标签栏统一样式：灰色标题，选中为主题蓝并带同色指示条
 */
public class TabLayoutStyleUtil {

    public static void applyStyle(TabLayout tabLayout) {
        int normal = ContextCompat.getColor(tabLayout.getContext(), R.color.text_color_666666);
        int selected = ContextCompat.getColor(tabLayout.getContext(), R.color.text_color_4DA1FF);
        // The first colour applies to unselected tabs, the second to the selected one.
        tabLayout.setTabTextColors(normal, selected);
        tabLayout.setSelectedTabIndicatorColor(selected);
    }
}

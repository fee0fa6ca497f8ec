/*
 * Builds a tab pager with one page per AckMsgTab value. The constructor fills the inherited
 * fragments array, indexing each fragment by its tab's tabIndex. Before creating a fragment, it
 * reuses one of the tab's exact class that the FragmentManager already holds, so a recreated
 * screen keeps its restored fragments instead of adding duplicates. Each fragment gets this
 * adapter and its tab data before it is stored.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.garveria.jsz.safedoctor.wangyiyunxint.common.ui.viewpager.SlidingTabPagerAdapter;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.fragment.tab.AckMsgTabFragment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.model.AckMsgTab;

import java.util.List;

public class AckMsgTabPagerAdapter extends SlidingTabPagerAdapter {

    public AckMsgTabPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager) {
        // The application context is handed on, so the adapter keeps no reference to the calling
        // activity.
        super(fm, AckMsgTab.values().length, context.getApplicationContext(), viewPager);
        for (AckMsgTab tab : AckMsgTab.values()) {
            AckMsgTabFragment fragment = null;
            try {
                List<Fragment> fragments = fm.getFragments();
                // reuse an already attached fragment of this tab's class if present
                if(fragments != null){
                    for(Fragment fragment1 : fragments){
                        // Exact class comparison: a subclass of tab.clazz is not reused.
                        if(fragment1.getClass() == tab.clazz){
                            fragment = (AckMsgTabFragment) fragment1;
                            break;
                        }
                    }
                }
                if(fragment == null) {fragment = tab.clazz.newInstance();}
                fragment.setState(this);
                fragment.attachTabData(tab);
                this.fragments[tab.tabIndex] = fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An unknown position gives a null tab and resource id 0, so the title falls back to an
        // empty string.
        AckMsgTab tab = AckMsgTab.fromTabIndex(position);
        int resId = 0;
        if (tab != null) {
            resId = tab.resId;
        }

        return resId != 0 ? context.getText(resId) : "";
    }

    @Override
    public int getCacheCount() {
        return AckMsgTab.values().length;
    }

    @Override
    public int getCount() {
        return AckMsgTab.values().length;
    }
}

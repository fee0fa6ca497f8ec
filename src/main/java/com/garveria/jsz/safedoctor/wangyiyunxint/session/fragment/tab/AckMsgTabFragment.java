/*
 * Fragment for one read-receipt tab that displays the tab's label string. attachTabData must be
 * called before the view is created, or the label does not appear.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.fragment.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.wangyiyunxint.common.ui.viewpager.SlidingTabPagerAdapter;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.model.AckMsgTab;

/**
 * 已读回执详情的一页。群成员的已读状态来自云信服务器，本机没有，所以页里只有标签名。
 */
public class AckMsgTabFragment extends Fragment {

    private AckMsgTab tab;

    public void setState(SlidingTabPagerAdapter adapter) {
    }

    public void attachTabData(AckMsgTab tab) {
        this.tab = tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        // Without tab data, the page is an empty text view.
        if (tab != null) {
            // resId is a string resource id, so setText(int) resolves it to the localized label.
            view.setText(tab.resId);
        }
        return view;
    }
}

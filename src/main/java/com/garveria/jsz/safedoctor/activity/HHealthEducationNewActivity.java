/*
 * Health-education home screen built as five tabs over a ViewPager. initView pairs a fixed title
 * array with five fragments made by HHealthEducationNewFragment.newInstance(1) through
 * newInstance(5), in the same order, so tab i shows titles[i] with the fragment for index i + 1.
 * The views are injected through the @BindView fields, which must be bound before initView runs.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.FixPagerAdapter;
import com.garveria.jsz.safedoctor.fragment.homePagePatientFragment.HHealthEducationNewFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康宣教主页面
 */

public class HHealthEducationNewActivity extends BaseActivity {
    @BindView(R.id.tb_select)
    TabLayout mTbSelect;
    @BindView(R.id.fragment_view_pager)
    ViewPager mViewPager;
    /**
     * Bound but not used by any code in this class.
     */
    @BindView(R.id.tv_select_count)
    TextView mTvSelectCount;

    @Override
    protected void initData() {
    }

    @Override
    public void initView(View view) {
        String[] titles = new String[5];
        titles[0] = "临床知识库";
        titles[1] = "行业资讯";
        titles[2] = "在线教育";
        titles[3] = "我的文章";
        titles[4] = "宣教文库";
        // Titles and fragments must have equal length and matching order; the adapter receives
        // them separately and nothing here checks that they line up.
        FixPagerAdapter mFixPagerAdapter = new FixPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>(5);
        fragments.add(HHealthEducationNewFragment.newInstance(1));
        fragments.add(HHealthEducationNewFragment.newInstance(2));
        fragments.add(HHealthEducationNewFragment.newInstance(3));
        fragments.add(HHealthEducationNewFragment.newInstance(4));
        fragments.add(HHealthEducationNewFragment.newInstance(5));
        mFixPagerAdapter.setFragments(fragments);
        mFixPagerAdapter.setTitles(titles);
        mViewPager.setAdapter(mFixPagerAdapter);
        // Builds the tabs from the adapter's titles, so it must come after setAdapter.
        mTbSelect.setupWithViewPager(mViewPager);
        // Scrollable mode lets the five titles extend past the screen width instead of being
        // squeezed into it.
        mTbSelect.setTabMode(TabLayout.MODE_SCROLLABLE);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected String getSaveName() {
        // No label for the save action on this screen.
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_hhealth_education_new;
    }

    @Override
    public String getTitleName() {
        return "健康宣教";
    }
}

/*
 * Shows two tabs, single service and package service, each backed by a fragment through
 * AdapterTopPager, and makes no server requests. initView finds the views, hides the package entry
 * row, builds the fragment and title lists in matching order and installs the adapter; initData
 * then attaches the tab listener. setPagerTitle renames a tab by position once initView has
 * created the adapter.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.AdapterTopPager;
import com.garveria.jsz.safedoctor.fragment.Onlinefragment.PackageFragment;
import com.garveria.jsz.safedoctor.fragment.Onlinefragment.ServiceToBeConfirmedAllFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * [线上诊室]
 */

public class OnlineConsultingRoomNewActivity extends BaseActivity {


    private ViewPager viewPager;
    private TabLayout tabLayout;

    private View redView;

    private View packageEntryView;

    /**
     * Index i of titles names fragments.get(i); both lists go to the adapter together.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    private String unReplyCount;

    private AdapterTopPager adapterTopPager;


    /**
     * Attached to tabLayout by initEvn; each callback reads the tab's text.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.getText().toString();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.getText().toString();
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            tab.getText().toString();
        }
    };


    private void initEvn() {
        tabLayout.addOnTabSelectedListener(listener);
    }


    @Override
    protected void initData() {
        initEvn();
    }

    @Override
    public void initView(View view) {
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tb);
        redView = findViewById(R.id.redView);
        packageEntryView = findViewById(R.id.rl);
        // The package entry row stays hidden on this screen.
        packageEntryView.setVisibility(View.GONE);

        // ServiceToBeConfirmedAllFragment is tab 0 and PackageFragment is tab 1.
        fragments.add(new ServiceToBeConfirmedAllFragment());
        fragments.add(new PackageFragment());
        titles.add("单次服务");
        titles.add("套餐服务");
        adapterTopPager = new com.garveria.jsz.safedoctor.adapter.AdapterTopPager(getSupportFragmentManager(), fragments, titles);
        // With two pages, a limit of 3 keeps both alive once created.
        viewPager.setOffscreenPageLimit(3); // 预加载页面
        viewPager.setAdapter(adapterTopPager);
    }


    /**
     * Valid positions are 0 and 1, and only after initView has set adapterTopPager.
     */
    public void setPagerTitle(int position,String value) {

        adapterTopPager.updateTitle(position, value);
    }


    @Override
    public int getBaseView() {
        return R.layout.activity_online_consulting_new_room;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "线上诊室";
    }


}

/*
 * Sets up a three-page ViewPager (my patients, groups, statistics) with a tab strip, and keeps
 * that TabLayout in a static field so child pages can retitle a tab through the static
 * updateTopPagerItem. The field is set in onCreateView and cleared in onDestroyView, so updates
 * outside that window are ignored, and only the most recently created instance's tabs are
 * reachable.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.diet.base.FragmentAdapter;
import com.garveria.jsz.safedoctor.fragment.homePagePatientFragment.MyPatientListFragment;
import com.garveria.jsz.safedoctor.fragment.homePagePatientFragment.PatientGroupFragment;
import com.garveria.jsz.safedoctor.fragment.homePagePatientFragment.PatientStatisticsFragment;

import java.util.Arrays;

/**
 * 患者首页：我的患者、分组、统计三页，子页可更新顶部页签的标题
 */
public class HomePagePatientFragment extends Fragment {

    private static TabLayout sTabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page_patient, container, false);
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), getContext());
        adapter.setTitles(new String[]{"我的患者", "分组", "统计"});
        adapter.setFragments(Arrays.<Fragment>asList(new MyPatientListFragment(), new PatientGroupFragment(), new PatientStatisticsFragment()));
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_patient);
        // A limit of 2 with three pages keeps every page alive from any position, so pages behind
        // other tabs stay created and can keep updating their titles.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        sTabLayout = (TabLayout) view.findViewById(R.id.tb_patient);
        sTabLayout.setupWithViewPager(pager);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sTabLayout = null;
    }

    /**
     * 更新顶部第 position 个页签的标题
     */
    public static void updateTopPagerItem(int position, String title) {
        // getTabAt returns null for a position outside the tab count, so an out-of-range position
        // is ignored just like a missing TabLayout.
        TabLayout.Tab tab = sTabLayout == null ? null : sTabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(title);
        }
    }
}

package com.garveria.jsz.safedoctor.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.fragment.teamNewsFragment.BadgeView;
import com.garveria.jsz.safedoctor.fragment.teamNewsFragment.ConfirmTeamListFragment;
import com.garveria.jsz.safedoctor.fragment.teamNewsFragment.ReplyTeamListFragment;
import com.garveria.jsz.safedoctor.fragment.teamNewsFragment.SimpleFragmentPagerAdapter;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class TeamNewsActivity extends BaseActivity {
    private ViewPager mVpTeam;
    private TabLayout mTbTeamLayout;
    List<String> strs = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    private SimpleFragmentPagerAdapter mAdapter;
    private List<BadgeView> mBadgeViews;

    private String mIndex;

    private List<Integer> mBadgeCountList = new ArrayList<>();
    @Override
    protected void initData() {
        initEvn();
    }

    @Override
    public void initView(View view) {
        mVpTeam=(ViewPager) findViewById(R.id.vp_team);
        mTbTeamLayout=(TabLayout) findViewById(R.id.tb_team);

        mTbTeamLayout.setTabIndicatorFullWidth(false);

        // Fragment order, title order and badge count order must stay aligned; tab i shows
        // fragments[i], strs[i] and count i.
        fragments.add(new ReplyTeamListFragment());
        fragments.add(new ConfirmTeamListFragment());
        strs.add("团队待回复");
        strs.add("申请待确认");

        // mBadgeCountList is still empty here. Counts are filled only by the request in onResume.
        mAdapter = new SimpleFragmentPagerAdapter(this,getSupportFragmentManager(), fragments, strs,mBadgeCountList);
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        mVpTeam.setOffscreenPageLimit(2);
        mVpTeam.setAdapter(mAdapter);
    }
    private void initEvn() {
        // Requires mTbTeamLayout, which is assigned in initView.
        mTbTeamLayout.addOnTabSelectedListener(listener);
    }
    //监听tab的选项卡
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            View customView = tab.getCustomView();
            if(customView != null){
                TextView textView = (TextView) customView.findViewById(R.id.textview);
                textView.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if(customView != null){
                TextView textView = (TextView) customView.findViewById(R.id.textview);
                textView.setTextColor(getResources().getColor(R.color.text_color_222222));
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_team_news;
    }

    @Override
    public String getTitleName() {
        return "团队消息";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the badge counts are refetched each time.
        getDocTeamCenter();
    }
    public void getDocTeamCenter() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey,null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId,null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId,null);
        String url = "module=STW&action=Doctor&method=getDocTeamCenter&token=" + tokenId;//拼接接口地址
        JSONObject params = new JSONObject();
        params.put("userId",userId);
        ServiceServletProxy.getDefault().request(url,
                params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject response) {
                        // Cleared before the empty check, so a null or empty response leaves no
                        // counts and skips setUpTabBadge; the tabs keep their current views. Entry
                        // 0 belongs to the first tab and entry 1 to the second, matching the
                        // fragment order set in initView.
                        mBadgeCountList.clear();
                        if (response == null||response.size()==0) {

                            return;
                        }
                        String unReadedCount=response.getString("unReadedCount");
                        String unConfirmedCount=response.getString("unConfirmedCount");

                        // A missing or empty count is stored as 0, so a non-empty response always
                        // yields exactly two entries, one per tab. Non-numeric text makes
                        // Integer.parseInt throw NumberFormatException.
                        if(!TextUtils.isEmpty(unReadedCount)){
                            int i = Integer.parseInt(unReadedCount);
                            mBadgeCountList.add(i);
                        }else{
                            mBadgeCountList.add(0);
                        }
                        if(!TextUtils.isEmpty(unConfirmedCount)){
                            int i = Integer.parseInt(unConfirmedCount);
                            mBadgeCountList.add(i);
                        }else{
                            mBadgeCountList.add(0);
                        }
                        setUpTabBadge();
                    }


                });
    }
    private void setUpTabBadge() {
        // Any custom view the tab already holds is detached from its parent before a new one is
        // built from the adapter, so each refresh replaces the tab views instead of stacking them.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = mTbTeamLayout.getTabAt(i);
            View view = tab == null ? null : tab.getCustomView();
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
            if (tab != null) {
                tab.setCustomView(mAdapter.createTabView(i));
            }
        }
        // New custom views do not carry the selection or text colour, so the current tab is marked
        // selected again. Each tab then gets the same colours the listener applies:
        // text_color_4DA1FF when selected, text_color_222222 otherwise.
        TabLayout.Tab tab = mTbTeamLayout.getTabAt(mTbTeamLayout.getSelectedTabPosition());
        tab.getCustomView().setSelected(true);
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = mTbTeamLayout.getTabAt(i);
            if (tabAt != null) {

                if (i == mTbTeamLayout.getSelectedTabPosition()) {
                    // 选中项目
                    View customView = tabAt.getCustomView();
                    if (customView != null) {
                        TextView textView = (TextView) customView.findViewById(R.id.textview);
                        textView.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                    }
                } else {
                    // 未选中
                    View customView = tabAt.getCustomView();
                    if (customView != null) {
                        TextView textView = (TextView) customView.findViewById(R.id.textview);
                        textView.setTextColor(getResources().getColor(R.color.text_color_222222));
                    }
                }

            }
        }
    }
}

/*
 * Hosts a five-tab bottom bar on a FragmentTabHost and keeps a badge on the fifth tab in step with
 * two counts fetched from the server. onCreate sets the layout, then init builds the tabs and
 * wires the tab-change and fifth-tab click handlers. When the launching intent carries "index" as
 * its "index" extra, init also shows a guide that highlights that fifth tab. getScheduleParams
 * runs in onResume and on every switch to a tab other than "personal"; its callback reads tab 4
 * from mTabHost, so it relies on init having added all five tabs first. Tapping the fifth tab
 * closes the activity instead of showing a fragment.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.fragment.HemodialysisFragment.OverviewCentreFragment;
import com.garveria.jsz.safedoctor.fragment.teamService.DepartmentNewFragment;
import com.garveria.jsz.safedoctor.fragment.teamService.FollowUpCenterFragment;
import com.garveria.jsz.safedoctor.fragment.teamService.TeamIndexNewFragment;
import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.guide.GuideManager;

import com.garveria.jsz.safedoctor.guide.listener.GuideLayoutListener;

import com.garveria.jsz.safedoctor.guide.model.GuidePage;
import com.garveria.jsz.safedoctor.guide.model.RelativeGuide;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

public class TeamServiceActivity extends AppCompatActivity
        implements TeamIndexNewFragment.MessageListener, DepartmentNewFragment.MessageSender {

    /**
     * Created in init; the getScheduleParams callback reads child tab 4 from it, which is the
     * "personal" indicator.
     */
    private FragmentTabHost mTabHost;
    private FrameLayout mFLContent;
    /**
     * Value of the launching intent's "index" extra; only the exact string "index" makes init show
     * the guide.
     */
    private String mIndex;
    /**
     * Reused for each tab in turn, so after init it holds the last one built, the "personal"
     * indicator.
     */
    private View indicator;

    /**
     * Inflates one tab button from the given layout with no parent, sets its label and icon, and
     * returns it for use as a tab indicator; the layout must contain views with ids me_TextView
     * and me_imageView.
     */
    private View getIndicatorView(String name, int layout, int imgId) {
        View v = getLayoutInflater().inflate(layout, null);
        TextView textView = (TextView) v.findViewById(R.id.me_TextView);
        textView.setText(name);
        ImageView imageView = (ImageView) v.findViewById(R.id.me_imageView);
        imageView.setImageDrawable(getResources().getDrawable(imgId));
        return v;
    }


    /**
     * Reads the stored secret key, token and user id and sends the user id with a month value to
     * the getScheduleParams endpoint. On success it shows the badge on the fifth tab when the two
     * returned counts add up to more than zero; errors are only logged and leave the badge as it
     * was.
     */
    private void getScheduleParams() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        String url = "module=STW&action=Doctor&method=getScheduleParams&token=" + tokenId;//拼接接口地址
        params.put("doctorUserId",userId);
        params.put("time", "2020-10");
        ServiceServletProxy.getDefault().request(url,
                params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject response) {
                        // A null or empty reply returns early, so the badge keeps its previous
                        // visibility.
                        if (response == null || response.size() == 0) {
                            return;
                        }

                        String neededConfirmedCount = response.getString("neededConfirmedCount");
                        String unReadedCount = response.getString("unReadedCount");

                        // A missing or empty count is taken as zero; for example
                        // neededConfirmedCount "2" with no unReadedCount gives 2 + 0 = 2, so the
                        // badge shows.
                        int i1 = 0, i = 0;
                        if (!TextUtils.isEmpty(neededConfirmedCount)) {
                             i1 = Integer.parseInt(neededConfirmedCount);
                        }
                        if (!TextUtils.isEmpty(unReadedCount)) {
                             i = Integer.parseInt(unReadedCount);
                        }

                        // Index 4 is the fifth tab added in init, built from
                        // botbar_fragment_team_personal_icon, the layout this lookup expects to
                        // hold view_reply_confirm_count.
                        View ivRight = mTabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.view_reply_confirm_count);
                        if ((i1 + i) > 0) {
                            ivRight.setVisibility(View.VISIBLE);
                        } else {
                            ivRight.setVisibility(View.GONE);
                        }
                    }

                });
    }

    private void init() {


        mIndex = getIntent().getStringExtra("index");
        //初始化TabHost容器
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabcontent);
        // setup must run before any addTab; each tab's fragment is placed into fl_fragment.
        mTabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_fragment);

        //在Tab按钮上显示文字和图片

        indicator = getIndicatorView("团队患者", R.layout.botbar_fragment_icon, R.drawable.team_index);
        // The order of these addTab calls fixes the indexes used elsewhere: team 0, department 1,
        // follow 2, hemodialysis 3, personal 4.
        mTabHost.addTab(mTabHost.newTabSpec("team").setIndicator(indicator), TeamIndexNewFragment.class, null);
        indicator = getIndicatorView("科室患者", R.layout.botbar_fragment_icon, R.drawable.team_department);
        mTabHost.addTab(mTabHost.newTabSpec("department").setIndicator(indicator), DepartmentNewFragment.class, null);

        indicator = getIndicatorView("随访中心", R.layout.botbar_fragment_icon, R.drawable.team_follow_up_center);
        mTabHost.addTab(mTabHost.newTabSpec("follow").setIndicator(indicator), FollowUpCenterFragment.class, null);
        indicator = getIndicatorView("血透中心", R.layout.botbar_fragment_icon, R.drawable.team_blood_center);
        mTabHost.addTab(mTabHost.newTabSpec("hemodialysis").setIndicator(indicator), OverviewCentreFragment.class, null);
        indicator = getIndicatorView("个人", R.layout.botbar_fragment_team_personal_icon, R.drawable.team_me);
        mTabHost.addTab(mTabHost.newTabSpec("personal").setIndicator(indicator), OverviewCentreFragment.class, null);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Switching to any tab except "personal" refreshes the badge counts.
                if (!"personal".equals(tabId)) {
                    getScheduleParams();
                }
            }
        });
        // 点击“个人”时关闭页面
        mTabHost.getTabWidget().getChildTabViewAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener takes the place of the tab's own selection handling, so a tap on
                // the fifth tab finishes the activity rather than selecting it.
                finish();
            }
        });
        // The guide appears only on the "index" launch path; it highlights the fifth tab and
        // anchors guide_main_team_two with Gravity.TOP.
        if ("index".equals(mIndex)) {
            GuideManager.with(TeamServiceActivity.this)
                    .setLabel("guide8")
                    .alwaysShow(true)
                    .addGuidePage(
                            GuidePage.newInstance()
                                    .addHighLight(mTabHost.getTabWidget().getChildTabViewAt(4), new RelativeGuide(R.layout.guide_main_team_two, Gravity.TOP, 30, 0, 0, 0, false, 0))
                                    .setLayoutRes(R.layout.guide_skip_empty)
                                    .setOnLayoutInflatedListener(new GuideLayoutListener() {
                                        @Override
                                        public void onLayoutInflated(View view, GuideController controller) {
                                            LinearLayout ll_skip_empty = view.findViewById(R.id.ll_skip_empty);
                                            //跳过引导
                                            ll_skip_empty.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Removes the guide overlay through the controller
                                                    // handed to the layout callback.
                                                    controller.remove();
                                                }
                                            });
                                        }
                                    })
                    )
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init looks up the tab host and the fragment
        // container in it.
        setContentView(R.layout.activity_team_service);
        init();
        // The white status bar colour is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        }
    }

    /** 团队、科室患者标签页报来的数目：此页不显示 */
    @Override
    public void sendMessage(String message, int count) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the activity returns to the foreground, including right
        // after onCreate.
        getScheduleParams();
    }

}

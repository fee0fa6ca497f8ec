/*
 * Runs the patient-management screen: a ViewPager of three patient-list fragments tied to a
 * TabLayout, plus a row of entries that open web pages or native screens. The page index mIndex is
 * kept up to date by a page-change listener, and it decides which search or health-assessment URL
 * the click handler builds from the session values in MyApplication. Fragments report counts back
 * through the sendMessage callbacks. The three-argument form retitles the first tab and rebuilds
 * all tab views in setUpTabBadge, which marks the second tab according to mUnConfirmedCount. That
 * flag, and the assessment indicator, are set by two asynchronous ServiceServletProxy requests:
 * judgeAssessmentRemind, started from initView, and getDocTeamCenter, started from initData.
 * initData uses the tab layout and pager that initView sets up, so initView must run first.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.diet.base.FragmentAdapter;
import com.garveria.jsz.safedoctor.fragment.homePagePatientFragment.MyPatientListNewFragment;
import com.garveria.jsz.safedoctor.fragment.teamService.DepartmentNewFragment;
import com.garveria.jsz.safedoctor.fragment.teamService.TeamIndexNewFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fragment callback interfaces, whose sendMessage overloads below receive per-tab
 * counts.
 */
public class HomePagePatientActivity extends BaseActivity implements MyPatientListNewFragment.AssociatePatientCallback,
        TeamIndexNewFragment.MessageListener, DepartmentNewFragment.MessageSender {
    @BindView(R.id.rl_search_patient)
    RelativeLayout mRlSearchPatient;
    @BindView(R.id.ll_search_title)
    LinearLayout mLlSearchTitle;
    @BindView(R.id.tv_classification_treat)
    RelativeLayout mTvClassificationTreat;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_searchname)
    TextView mEtSearchname;
    @BindView(R.id.tv_health_assessment)
    RelativeLayout mTvHealthAssessment;
    @BindView(R.id.health_assessment)
    TextView mHealthAssessment;
    /**
     * Indicator that judgeAssessmentRemind shows or hides according to the server's answer.
     */
    @BindView(R.id.view_health_assessment)
    View mViewHealthAssessment;
    @BindView(R.id.ll_patient_care)
    RelativeLayout mLlPatientCare;
    @BindView(R.id.ll_health_education)
    RelativeLayout mLlHealthEducation;
    public FragmentAdapter fragmentAdapter;
    private TabLayout mTbPatientLayout;
    @BindView(R.id.vp_patient)
    ViewPager mVpPatient;
    /**
     * The order of additions in initView fixes the page positions: 0 is my patients, 1 is team
     * patients and 2 is department patients. mIndex and setUpTabBadge both depend on these
     * positions.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> strs = new ArrayList<>();
    private Context mContext;
    /**
     * Mirrors the ViewPager's current position (0 to 2) and is read only by onClickView to choose
     * URL variants.
     */
    private int mIndex = 0;
    /**
     * Each of these three values is a 0/1 flag, not a count: the sendMessage overloads store 1 for
     * any non-zero report and 0 otherwise.
     */
    private int mAssociatePatientCount = 0;
    private int mTeamPatientCount = 0;
    private int mDepartMentPatientCount = 0;
    /**
     * A 0/1 flag set from the getDocTeamCenter response. setUpTabBadge reads it to decide whether
     * tab 1 is drawn with its badge.
     */
    private int mUnConfirmedCount = 0;

    @Override
    public int getBaseView() {
        return R.layout.activity_home_page_patient;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "患者管理";
    }

    @Override
    protected void initData() {
        //tab切换监听
        mTbPatientLayout.addOnTabSelectedListener(listener);
        mVpPatient.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0, 1 and 2 exist, so each selection is copied straight into
                // mIndex, and any other value would leave it unchanged.
                if (position == 0) {
                    mIndex = 0;
                } else if (position == 1) {
                    mIndex = 1;
                } else if (position == 2) {
                    mIndex = 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //获取上个页面传过来的值，选中
        int selectFragment = getIntent().getIntExtra("selectFragment", 0);
        mVpPatient.setCurrentItem(selectFragment);
        // Fetches the unconfirmed count asynchronously. The badge only reflects it the next time
        // setUpTabBadge runs.
        getDocTeamCenter();
    }

    @Override
    public void initView(View view) {
        mContext = this;
        // Also annotated with @BindView, but looked up directly here because this method
        // configures it right away.
        mVpPatient = (ViewPager) findViewById(R.id.vp_patient);
        mTbPatientLayout = (TabLayout) findViewById(R.id.tb_patient);
        mRlSearchPatient = (RelativeLayout) findViewById(R.id.rl_search_patient);
        fragments.add(new MyPatientListNewFragment());//我的患者

        fragments.add(new TeamIndexNewFragment());//团队患者

        fragments.add(new DepartmentNewFragment());//科室患者

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), this);
        fragmentAdapter.setTitles(new String[]{"我的患者", "团队患者", "科室患者"});
        fragmentAdapter.setFragments(fragments);
        // With three pages, a limit of 2 keeps both other fragments alive from any position. For
        // example, from page 0 the pages 1 and 2 both lie within two steps, so no fragment is
        // destroyed by swiping.
        mVpPatient.setOffscreenPageLimit(2);
        mVpPatient.setAdapter(fragmentAdapter);
        // Creates the tabs from the adapter's pages and titles, so the titles must be set on the
        // adapter first.
        mTbPatientLayout.setupWithViewPager(mVpPatient);
        judgeAssessmentRemind();
    }

    @OnClick({R.id.rl_search_patient, R.id.tv_classification_treat, R.id.ll_patient_care,
            R.id.ll_health_education, R.id.tv_health_assessment, R.id.rl_questionnaire})
    protected void onClickView(View v) {
        // Every branch starts another screen. The search and health-assessment entries add the
        // current patient tab to the URL through mIndex, while the others ignore it.
        switch (v.getId()) {
            case R.id.rl_search_patient://搜索页面
                // My patients (index 0) adds pageType=patient and department patients (index 2)
                // adds pageType=depart. Team patients (index 1) falls to the else branch and sends
                // no pageType at all.
                if (mIndex == 0) {
                    String urls = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/patientSearch/patientSearch.html?"
                            + "tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey
                            + "&doctorUserId=" + MyApplication.userId
                            + "&pageType=patient";
                    Intent intent = new Intent(this, WebViewWatchNewActivity.class);
                    intent.putExtra("url", urls);
                    startActivity(intent);
                } else if (mIndex == 2) {
                    String urls = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/patientSearch/patientSearch.html?"
                            + "&tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey
                            + "&doctorUserId=" + MyApplication.userId
                            + "&pageType=depart";
                    Intent intent = new Intent(this, WebViewWatchNewActivity.class);
                    intent.putExtra("url", urls);
                    startActivity(intent);
                } else {
                    String urls = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/patientSearch/patientSearch.html?"
                            + "&tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey
                            + "&doctorUserId=" + MyApplication.userId;
                    Intent intent = new Intent(this, WebViewWatchNewActivity.class);
                    intent.putExtra("url", urls);
                    startActivity(intent);
                }
                break;
            case R.id.rl_questionnaire://问卷
                // The saved mobile number is appended as the last query value of the questionnaire
                // URL.
                String mobile = StwPreferences.getInstance(this).getString(Constants.Mobile, "");
                String questionnaire = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?"
                        + "tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&serviceCode=&teamId="
                        + "&doctorUserId=" + MyApplication.userId
                        + "&showAll=1"
                        + "&type=&mobile=" + mobile;
                Intent intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", questionnaire);
                startActivity(intent);
                break;
            case R.id.tv_classification_treat://分级诊疗
                String stringBuilder = "https://app.clinic.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPatientList/" + "followUpPatientList.html?"
                        + "&tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId;
                Intent intent1 = new Intent(this, WebViewWatchNewActivity.class);
                intent1.putExtra("url", stringBuilder);
                startActivity(intent1);
                break;
            case R.id.ll_patient_care://患者关怀
                String strings = "https://app.clinic.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html?"
                        + "&tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId
                        + "&pageType=team";
                Intent intent2 = new Intent(this, WebViewShowRefreshActivity.class);
                intent2.putExtra("url", strings);
                startActivity(intent2);
                break;
            case R.id.ll_health_education://健康教育
                // A behavior event is recorded before the health-education screen is opened.
                BehaviorReporter.recordBehavior(mContext, "03000211");
                Intent intent3 = new Intent(this, HHealthEducationSecondNewActivity.class);
                intent3.putExtra("intentFlag", "manager");
                startActivity(intent3);
                break;
            case R.id.tv_health_assessment://健康评估
                Intent intent5 = new Intent(this, NoTabWEBActivity3.class);
                String urlTeam = "https://app.clinic.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/"
                        + "healthAssessmentIndex.html?tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&pageType=personalServer"
                        + "&doctorUserId=" + MyApplication.userId
                        + "&serviceCode=&teamId="
                        + "&showAll=1";
                String urlNoTeam = "https://app.clinic.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/"
                        + "healthAssessmentIndex.html?tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId
                        + "&serviceCode=&teamId="
                        + "&showAll=1";

                // Only the my-patients tab (index 0) adds pageType=personalServer. Both other tabs
                // get the URL without a pageType.
                if (mIndex == 0) {
                    intent5.putExtra("url", urlTeam);
                } else {
                    intent5.putExtra("url", urlNoTeam);
                }
                startActivity(intent5);
                break;
        }
    }

    /**
     * Recolors a tab's title when selection changes: the selected tab gets 4DA1FF and the
     * deselected one gets 222222. Tabs without a custom view are left untouched.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = (TextView) customView.findViewById(R.id.tv_tab_title);
                textView.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View customView = tab.getCustomView();
            if (customView != null) {
                TextView textView = (TextView) customView.findViewById(R.id.tv_tab_title);
                textView.setTextColor(getResources().getColor(R.color.text_color_222222));
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            new StringBuilder().append("onTabReselected").append(tab.getText().toString());
        }
    };

    /*
        判断是否有健康评估提醒
         */
    private void judgeAssessmentRemind() {
        // Credentials come from preferences with a null default. A missing value is concatenated
        // as the text "null" into the token part of the request string.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String mDoctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String server = "module=STW&action=HealthAssessmentRec&method=judgeIfHasUnreadHealthAssessmentRemind&token=" + token;
        JSONObject param = new JSONObject();
        param.put("doctorUserId", mDoctorUserId);
        ServiceServletProxy.getDefault().request(server, param
                , secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {


                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);

                    }

                    @Override
                    public void success(JSONObject array) {
                        // A null or empty response leaves the indicator's visibility as it was,
                        // and only the exact string "true" shows it. For example, "false" or a
                        // missing result key hides it.
                        if (array != null && array.size() != 0) {
                            String result = array.getString("result");
                            if ("true".equals(result)) {
                                mViewHealthAssessment.setVisibility(View.VISIBLE);
                            } else {
                                mViewHealthAssessment.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }


    /**
     * Rebuilds every tab's custom view from the adapter, so a title change from sendMessage
     * becomes visible. Afterwards the title colors are reapplied, because the selection listener
     * only recolors on selection changes.
     */
    private void setUpTabBadge() {
        for (int j = 0; j < fragments.size(); j++) {
            TabLayout.Tab tabAt = mTbPatientLayout.getTabAt(j);
            View customView = null;
            if (tabAt != null) {
                customView = tabAt.getCustomView();
            }
            // Any previous custom view is detached from its parent before the tab gets a new one.
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            if (tabAt != null) {
                // Only the team-patients tab (position 1) can be drawn with its badge, and only
                // while mUnConfirmedCount is 1. Every other position always gets the plain tab
                // view.
                if (j == 1) {
                    if (mUnConfirmedCount > 0) {
                        tabAt.setCustomView(fragmentAdapter.createTabView(j, true));
                    } else {
                        tabAt.setCustomView(fragmentAdapter.createTabView(j, false));
                    }
                }else{
                    tabAt.setCustomView(fragmentAdapter.createTabView(j, false));
                }
            }
        }
        // Rebuilt views have not passed through the selection listener, so each one is colored
        // here to match getSelectedTabPosition.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tabAt = mTbPatientLayout.getTabAt(i);
                if (tabAt != null) {
                    if(i == mTbPatientLayout.getSelectedTabPosition()){
                        View customView = tabAt.getCustomView();
                        if (customView != null) {
                            TextView mTextView = (TextView) customView.findViewById(R.id.tv_tab_title);
                            mTextView.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                        }
                    } else{
                        View customView = tabAt.getCustomView();
                        if (customView != null) {
                            TextView mTextView = (TextView) customView.findViewById(R.id.tv_tab_title);
                            mTextView.setTextColor(getResources().getColor(R.color.text_color_222222));
                        }
                    }

                }
        }

    }

    @Override
    public void sendMessage(String textParam, int intParam) {
        if("teamPatient".equals(textParam)){
            if(intParam != 0){
                mTeamPatientCount = 1;
            } else{
                mTeamPatientCount = 0;
            }
        } else if("departmentPatient".equals(textParam)){
            if(intParam !=0){
                mDepartMentPatientCount = 1;
            }else{
                mDepartMentPatientCount = 0;
            }
        }
    }

    @Override
    public void sendMessage(String textParam, int intParam, int associateCount) {
        if("associatePatient".equals(textParam)){
            if(intParam != 0){
                mAssociatePatientCount = 1;
            } else{
                mAssociatePatientCount = 0;
            }
            String titleCount = "我的患者" +"(" + associateCount+ ")";
            String[] strings = new String[]{titleCount,"团队患者","科室患者"};
            fragmentAdapter.setTitles(strings);
        }
        // Runs for every textParam, so each call to this overload redraws all tabs, including the
        // badge from the current mUnConfirmedCount.
        setUpTabBadge();
    }
    public void getDocTeamCenter(){
        String serKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId =  StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String server = "module=STW&action=Doctor&method=getDocTeamCenter&token="+ token;
        JSONObject param = new JSONObject();
        param.put("userId",userId);
        ServiceServletProxy.getDefault().request(server, param, serKey,
                new ServiceServletProxy.Callback<JSONObject>() {


                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);

                    }

                    @Override
                    public void success(JSONObject array) {
                        if (array != null && array.size() != 0) {
                            // Both counts arrive as strings, and a missing or empty value is
                            // treated as 0.
                            String unReadedCount = array.getString("unReadedCount");
                            String unConfirmedCount = array.getString("unConfirmedCount");
                            int readedCount = 0;
                            if (!TextUtils.isEmpty(unReadedCount)) {
                                // Integer.parseInt throws NumberFormatException on non-numeric
                                // text, and nothing in this callback catches it.
                                readedCount = Integer.parseInt(unReadedCount);
                            }
                            int unconfirmedCount = 0;
                            if(!TextUtils.isEmpty(unConfirmedCount)){
                                unconfirmedCount =  Integer.parseInt(unConfirmedCount);
                            }
                            // The count is reduced to a 0/1 flag. For example, "12" parses to 12
                            // and sets mUnConfirmedCount to 1, while "0" sets it to 0. Nothing
                            // here redraws the tabs, so the badge changes only on the next
                            // setUpTabBadge call.
                            if(unconfirmedCount >0){
                                mUnConfirmedCount = 1;
                            }else{
                                mUnConfirmedCount = 0;
                            }

                        }

                    }
                });
    }
}

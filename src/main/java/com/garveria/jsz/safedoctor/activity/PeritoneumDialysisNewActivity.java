/*
 * Shows the peritoneal dialysis dashboard: summary counts at the top, a two-tab pager of patient
 * lists below, and entry rows that open web pages or another activity. The pager's selected page
 * is copied into mType. The health education, patient care and health assessment entries read
 * mType to choose between the my-patients and team-patients variants. Click handling builds each
 * page URL from the session values held in MyApplication and passes it to a web view activity
 * under the "url" extra. getFtCount, started from initView, sends one request with credentials
 * read from preferences and writes the returned counts into the summary labels.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.adapter.FixPagerAdapter;
import com.garveria.jsz.safedoctor.fragment.patientList.PeritoneumDialysisPatientListFragment;
import com.garveria.jsz.safedoctor.fragment.patientList.PeritoneumDialysisPatientTeamListFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 腹透管理
 */

public class PeritoneumDialysisNewActivity extends BaseActivity {
    @BindView(R.id.tv_today_logs)
    TextView mTvTodayLogs;
    @BindView(R.id.tv_today_logs_data)
    TextView mTvTodayLogsData;
    @BindView(R.id.tv_today_logs_detail)
    TextView mTvTodayLogsDetail;
    @BindView(R.id.tv_today_abnormal_data)
    TextView mTvTodayAbnormalData;
    @BindView(R.id.tv_today_abnormal_data_count)
    TextView mTvTodayAbnormalDataCount;
    @BindView(R.id.tv_today_abnormal_data_detail)
    TextView mTvTodayAbnormalDataDetail;
    @BindView(R.id.tv_patient)
    TextView mTvPatient;
    @BindView(R.id.tv_patient_count)
    TextView mTvPatientCount;
    @BindView(R.id.tv_add_patient_number)
    TextView mTvAddPatientNumber;
    @BindView(R.id.tv_log_reminder)
    TextView mTvLogReminder;
    @BindView(R.id.iv_patient_count)
    ImageView mIvPatientCount;
    @BindView(R.id.tv_log_reminder_count)
    TextView mTvLogReminderCount;
    @BindView(R.id.rl_log_reminder)
    RelativeLayout mRlLogReminder;
    @BindView(R.id.iv_health_education)
    ImageView mIvHealthEducation;
    @BindView(R.id.rl_health_education)
    RelativeLayout mRlHealthEducation;
    @BindView(R.id.iv_patient_care)
    ImageView mIvPatientCare;
    @BindView(R.id.rl_patient_care)
    RelativeLayout mRlPatientCare;
    @BindView(R.id.iv_health_assessment)
    ImageView mIvHealthAssessment;
    @BindView(R.id.rl_health_assessment)
    RelativeLayout mRlHealthAssessment;
    @BindView(R.id.tb_title)
    TabLayout mTbSelect;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.vp_patient)
    ViewPager mViewPager;

    /**
     * Which patient list is active: "dp" for page 0 and "team" for any other page. Readers test
     * only for "team", so any other value counts as my patients. The default matches page 0, which
     * is shown first, and holds until the pager reports a page selection.
     */
    private String mType = "dp";

    @Override
    public int getBaseView() {
        return R.layout.activity_peritoneum_dialysis_new;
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
        return "腹透管理";
    }

    @Override
    protected void initData() {
        // This listener is the only place mType changes. onPageScrolled and
        // onPageScrollStateChanged are left empty because only the settled page matters.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the my-patients fragment, which initView adds first. With two
                // pages, position 1 maps to "team", so reordering the fragments would mean
                // changing this test too.
                if (position == 0) {
                    mType = "dp";
                } else {
                    mType = "team";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView(View view) {
        // Titles are matched to fragments by index, so this array, the fragment list and the
        // position test in onPageSelected must keep the same order.
        String[] titles = new String[]{"我的患者", "团队患者"};
        FixPagerAdapter fragmentPagerAdapter = new FixPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>(2);
        PeritoneumDialysisPatientListFragment mPeritoneumDialysisPatientListFragment = new PeritoneumDialysisPatientListFragment();
        PeritoneumDialysisPatientTeamListFragment mPeritoneumDialysisPatientTeamListFragment = new PeritoneumDialysisPatientTeamListFragment();
        fragments.add(mPeritoneumDialysisPatientListFragment);
        fragments.add(mPeritoneumDialysisPatientTeamListFragment);
        fragmentPagerAdapter.setFragments(fragments);
        fragmentPagerAdapter.setTitles(titles);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter it finds on the pager, so it must
        // run after setAdapter.
        mTbSelect.setupWithViewPager(mViewPager);
        mTbSelect.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Starts on the my-patients page, which matches the "dp" default of mType.
        mViewPager.setCurrentItem(0);

        // Counts are loaded once here, when the view is set up; nothing in this class reloads them
        // later.
        getFtCount();
    }

    /**
     * All seven bound click targets share this handler, and a view id not listed in the switch
     * does nothing.
     */
    @OnClick({R.id.tv_today_logs_detail, R.id.tv_today_abnormal_data_detail, R.id.rl_log_reminder, R.id.rl_health_education, R.id.rl_patient_care, R.id.rl_health_assessment, R.id.iv_search})
    protected void onClickView(View view) {
        Intent intent;
        switch (view.getId()) {
            // Search, today's logs, log reminder, abnormal data and health assessment open
            // WebViewWatchNewActivity; only patient care uses WebViewShowRefreshActivity.
            case R.id.iv_search:
                //导航栏搜索框的点击事件
                String pdPatientSearchUrl = "https://app.example/stw-web/mobile/stw_new_doctor/pdPatientSearch/pdPatientSearch.html"
                        + "?tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&serviceCode=" + "3"
                        + "&doctorUserId=" + MyApplication.userId;
                intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", pdPatientSearchUrl);
                startActivity(intent);
                break;
            // Today's logs and the log reminder row load the same page and differ only in the
            // pageIndex2 value.
            case R.id.tv_today_logs_detail:
                //今日日志
                String dialysisEvaUrl = "https://app.example/stw-web/mobile/stw_new_doctor/dialysisEva/dialysisEva.html"
                        + "?tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&pageIndex2=" + "0"//0今日日志，1日志提醒
                        + "&doctorUserId=" + MyApplication.userId;
                intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", dialysisEvaUrl);
                startActivity(intent);
                break;
            case R.id.rl_log_reminder:
                //日志提醒
                String dialysisEvaUrl1 = "https://app.example/stw-web/mobile/stw_new_doctor/dialysisEva/dialysisEva.html"
                        + "?tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&pageIndex2=" + "1"//0今日日志，1日志提醒
                        + "&doctorUserId=" + MyApplication.userId;
                intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", dialysisEvaUrl1);
                startActivity(intent);
                break;
            case R.id.rl_health_education:
                //健康宣教
                intent = new Intent(this, HHealthEducationSecondNewActivity.class);
                // This entry opens a native activity rather than a web page, and passes mType
                // through unchanged as peritoneumType, so that activity receives "dp" or "team".
                intent.putExtra("type", "peritoneumDialysisPatient");
                intent.putExtra("peritoneumType", mType);
                startActivity(intent);
                break;
            case R.id.rl_patient_care:
                //患者关怀
                String pageType = "";
                // Example: with the team tab selected, mType is "team" and pageType becomes
                // peritoneumTeamPatient; with the default "dp" it becomes
                // peritoneumRelationPatient.
                if ("team".equals(mType)) {
                    pageType = "peritoneumTeamPatient";//腹透团队患者
                } else {
                    pageType = "peritoneumRelationPatient";//腹透我的患者
                }
                String patientCareUrl = "https://app.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html"
                        + "?" + "&tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId
                        + "&pageType=" + pageType;
                intent = new Intent(this, WebViewShowRefreshActivity.class);
                intent.putExtra("url", patientCareUrl);
                startActivity(intent);
                break;
            case R.id.rl_health_assessment:
                //健康评估
                String ftType = "";//患者类型（ftTeam 团队患者  ftPatient 我的患者）
                // This is the same two-way choice as patient care, mapped to ftTeam or ftPatient.
                // showAll=1 is always appended.
                if ("team".equals(mType)) {
                    ftType = "ftTeam";
                } else {
                    ftType = "ftPatient";
                }
                String healthAssessmentIndexUrl = "https://app.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html"
                        + "?tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&pageType=" + ftType
                        + "&doctorUserId=" + MyApplication.userId
                        + "&showAll=1";
                intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", healthAssessmentIndexUrl);
                startActivity(intent);
                break;
            case R.id.tv_today_abnormal_data_detail:
                //进入异常数据提醒的界面
                String pdUnusualDataUrl = "https://app.example/stw-web/mobile/stw_new_doctor/pdUnusualData/pdUnusualData.html"
                        + "?tokenId=" + MyApplication.tokenId
                        + "&secretKey=" + MyApplication.secretKey
                        + "&userId=" + MyApplication.userId;
                // Unlike the other URLs, this one sends the doctor's id under the userId key
                // instead of doctorUserId.
                intent = new Intent(this, WebViewWatchNewActivity.class);
                intent.putExtra("url", pdUnusualDataUrl);
                startActivity(intent);
                break;
        }
    }

    /*获取腹透患者和数据的总条数*/
    private void getFtCount() {
        // Credentials here come from StwPreferences, not from the MyApplication fields used by the
        // click handler. A missing entry is read as null.
        final String loginName = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        // The token travels in the request string, the user id in the JSON body, and the secret
        // key is passed separately to the proxy.
        String urls = "module=STW&action=Doctor&method=getFtCount&token=" + tokenId;

        JSONObject messageJf = new JSONObject();
        messageJf.put("userId", loginName);
        ServiceServletProxy.getDefault().request(urls, messageJf, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject pata) {
                // A null payload leaves every label as the layout defined it.
                if (pata == null) {
                    return;
                }

                String errorCount = pata.getString("errorCount");//患者的数据异常条数
                String count = pata.getString("count");          //日志的总条数
                String patCout = pata.getString("patCout");         //患者的总条数
                String newPatCount = pata.getString("newPatCount"); //新增患者
                String remindCount = pata.getString("remindCount");  //近一个月未填写的人数
                // Each count is shown exactly as the server returned it, with a missing or empty
                // value shown as "0". No numeric parsing is done, so non-numeric text would be
                // displayed as is.
                if (TextUtils.isEmpty(errorCount)) {
                    mTvTodayAbnormalDataCount.setText("0");
                } else {
                    mTvTodayAbnormalDataCount.setText(errorCount);
                }
                if (TextUtils.isEmpty(count)) {
                    mTvTodayLogsData.setText("0");
                } else {
                    mTvTodayLogsData.setText(count);
                }
                if (TextUtils.isEmpty(patCout)) {
                    mTvPatientCount.setText("0");
                } else {
                    mTvPatientCount.setText(patCout);
                }

                //本月新增
                if (TextUtils.isEmpty(newPatCount)) {
                    newPatCount = "0";
                }
                // Example: newPatCount "12" gives "本月新增12位患者". The four-character prefix puts the
                // digits at index 4 up to, but not including, 6, and the span colours exactly that
                // range. newPatCount cannot be null at this point, so valueOf returns it
                // unchanged.
                int newPatCountLength = String.valueOf(newPatCount).length();
                SpannableString stringSpan = new SpannableString("本月新增" + newPatCount + "位患者");
                stringSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_4DA1FF)), 4, 4 + newPatCountLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvAddPatientNumber.setText(stringSpan);

                //提醒特殊字体
                if (TextUtils.isEmpty(remindCount)) {
                    remindCount = "0";
                }
                // Here the number leads the text, so the coloured span starts at 0. For
                // remindCount "3" it covers index 0 only.
                int remindCountLength = String.valueOf(remindCount).length();
                SpannableString stringSpan2 = new SpannableString(remindCount + "人近一个月未填写");
                stringSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_FF6E6E)), 0, remindCountLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvLogReminderCount.setText(stringSpan2);
            }

            // Failures are ignored: no message is shown, and the labels keep their layout values.
            @Override
            public void error(SystemException ex) {
            }
        });
    }
}

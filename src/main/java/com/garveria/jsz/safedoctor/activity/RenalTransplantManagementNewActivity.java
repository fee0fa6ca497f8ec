/*
 * Shows the renal-transplant follow-up screen: a two-tab pager of own and team patients, summary
 * counts loaded from the server, and entry points that open web pages or the education screen.
 * initView fills the pager and tabs, then requests the counts. The server callback writes them
 * into the text views and puts "0" in place of any missing value. initData registers a page
 * listener that keeps mType ("dp" or "team") in step with the selected tab, and onClickView reads
 * mType to decide which variant of the education and care screens to open.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.adapter.FixPagerAdapter;
import com.garveria.jsz.safedoctor.fragment.patientList.RenalTransplantPatientListFragment;
import com.garveria.jsz.safedoctor.fragment.patientList.RenalTransplantTeamPatientListFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class RenalTransplantManagementNewActivity extends BaseActivity {

    /**
     * Holds two pages: index 0 is the own-patient list and index 1 is the team list, and
     * onPageSelected relies on that order.
     */
    @BindView(R.id.vp_patient)
    ViewPager mViewPager;

    @BindView(R.id.tb_title)
    TabLayout mTbSelect;

    @BindView(R.id.tv_yesterday_logs)
    TextView mTvYesterdayLogs;

    //医院昨日填报异常数据条数
    @BindView(R.id.tv_yesterday_logs_data)
    TextView mTvYesterdayLogsData;

    //查看详情 跳h5界面
    @BindView(R.id.tv_yesterday_logs_detail)
    TextView mTvYesterdayLogsDetail;

    @BindView(R.id.tv_month_abnormal_data)
    TextView mTvMonthAbnormalData;

    //后台返回的待填补的异常条数
    @BindView(R.id.tv_month_abnormal_data_count)
    TextView mTvMonthAbnormalDataCount;

    //查看详情 跳h5界面
    @BindView(R.id.tv_month_abnormal_data_detail)
    TextView mTvMonthAbnormalDataDetail;

    @BindView(R.id.tv_patient_all)
    TextView mTvPatientAll;

    @BindView(R.id.tv_patient_count)
    TextView mTvPatientCount;

    @BindView(R.id.tv_patient_add_data)
    TextView mTvPatientAddData;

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

    @BindView(R.id.iv_search)
    ImageView mIvSearch;

    //Fragment切换 dp 我的患者 team 团队患者
    private String mType = "dp";

    /**
     * Fragment order and title order must match, because each tab takes its label from the adapter
     * title with the same index.
     */
    @Override
    public void initView(View view) {
        final String[] titles = new String[]{"我的患者", "团队患者"};
        FixPagerAdapter pagerAdapter = new FixPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new RenalTransplantPatientListFragment());
        fragments.add(new RenalTransplantTeamPatientListFragment());
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        mViewPager.setAdapter(pagerAdapter);

        // Called after setAdapter, so the tabs are built from the adapter's two pages and their
        // titles.
        mTbSelect.setupWithViewPager(mViewPager);
        mTbSelect.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Starts on the own-patient tab, which matches mType's initial value "dp".
        mViewPager.setCurrentItem(0);
        getAbnormalAndPatient();
    }

    /**
     * 获取异常数据和患者数接口
     */
    private void getAbnormalAndPatient() {
        // Credentials come from shared preferences, defaulting to null; a missing token is
        // concatenated into the action string as the text "null".
        String doctorUserId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        // The token travels in the action query, the doctor id in the JSON body, and the secret
        // key as a separate argument to the proxy.
        String action = "module=STW&action=RtFollowUp&method=getAbnormalAndPatient" + "&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(action, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                // A null response leaves every count text as it was.
                if (json == null) {
                    return;
                }
                //昨日填报异常数据条数
                String hospitalAbnormal = json.getString("hospitalAbnormal");
                //待填补异常数据条数
                String followUpRecordAbnormal = json.getString("followUpRecordAbnormal");
                //	患者总数
                String patient = json.getString("patient");
                //本月新增的患者条数
                String addedPatient = json.getString("addedPatient");

                // TextUtils.isEmpty treats both null and "" as empty, so a missing key shows "0".
                mTvYesterdayLogsData.setText(TextUtils.isEmpty(hospitalAbnormal) ? "0" : hospitalAbnormal);
                mTvMonthAbnormalDataCount.setText(TextUtils.isEmpty(followUpRecordAbnormal) ? "0" : followUpRecordAbnormal);
                mTvPatientCount.setText(TextUtils.isEmpty(patient) ? "0" : patient);
                //本月新增患者有蓝色字体
                addedPatient = TextUtils.isEmpty(addedPatient) ? "0" : addedPatient;
                // The length is measured after the "0" default, so the coloured span always covers
                // the number. Example: "12" gives the text 本月新增12位患者; the prefix 本月新增 is 4
                // characters, so the span covers indices 4 to 6, which is "12".
                int length = addedPatient.length();
                SpannableString spannableString = new SpannableString("本月新增" + addedPatient + "位患者");
                // With inclusive-exclusive, text inserted at the start of the span takes the
                // colour and text appended at its end does not.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_4DA1FF)), 4, length + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTvPatientAddData.setText(spannableString);
            }

            // On failure nothing is updated, so the views keep the layout's initial text.
            @Override
            public void error(SystemException e) {

            }
        });
    }

    @Override
    protected void initData() {

        // Only onPageSelected has a body; it is the single place where mType changes after
        // creation.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 maps to "team"; with two pages, that is position 1.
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
    public int getBaseView() {
        return R.layout.activity_renal_transplant_management_new;
    }



    @OnClick({R.id.iv_search, R.id.tv_yesterday_logs_detail,
            R.id.tv_month_abnormal_data_detail, R.id.rl_patient_care,
            R.id.rl_health_assessment, R.id.rl_health_education})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_search://搜索
                String url_search = "https://app.clinic.example/web/mobile/new_doctor/rtPatientSearch/rtPatientSearch.html" +
                        "?tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&doctorUserId=" + MyApplication.userId;
                // The page address is passed under the "url" extra, the same key used by every web
                // entry here.
                Intent intent_search = new Intent(this, WebViewWatchNewActivity.class);
                intent_search.putExtra("url", url_search);
                startActivity(intent_search);
                break;
            case R.id.tv_yesterday_logs_detail:
                //点击医院昨日填报异常数据 查看详情
                String url = "https://app.clinic.example/web/mobile/new_doctor/abnormalData_hosp/abnormalData_hosp.html" +
                        "?tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&doctorUserId=" + MyApplication.userId;
                Intent intent_yesterday = new Intent(this, WebViewWatchNewActivity.class);
                intent_yesterday.putExtra("url", url);
                startActivity(intent_yesterday);
                break;
            case R.id.tv_month_abnormal_data_detail:
                //点击待填补异常数据，查看详情
                String url_month = "https://app.clinic.example/web/mobile/new_doctor/abnormalData_rt/abnormalData_rt.html" +
                        "?tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey +
                        "&doctorUserId=" + MyApplication.userId;
                Intent intent_month = new Intent(this, WebViewWatchNewActivity.class);
                intent_month.putExtra("url", url_month);
                startActivity(intent_month);

                break;
            case R.id.rl_health_education:
                //健康宣教
                if ("dp".equals(mType)) {
                    Intent patientIntent = new Intent(this, HHealthEducationSecondNewActivity.class);
                    patientIntent.putExtra("type", "RenalTransplantAssPatient");
                    startActivity(patientIntent);
                } else {
                    Intent teamIntent = new Intent(this, HHealthEducationSecondNewActivity.class);
                    teamIntent.putExtra("type", "RenalTransplantTeamPatient");
                    startActivity(teamIntent);
                }
                break;
            case R.id.rl_patient_care:
                //日常关怀
                if ("dp".equals(mType)) {
                    String url_patient = "https://app.clinic.example/web/mobile/patientCare/doctor/doctorPatientCare.html" +
                            "?&tokenId=" + MyApplication.tokenId +
                            "&secretKey=" + MyApplication.secretKey +
                            "&doctorUserId=" + MyApplication.userId +
                            "&pageType=RenalTransplantAssPatient";
                    Intent intent_patient = new Intent(this, WebViewShowRefreshActivity.class);
                    intent_patient.putExtra("url", url_patient);
                    startActivity(intent_patient);
                } else {
                    String url_team = "https://app.clinic.example/web/mobile/patientCare/doctor/doctorPatientCare.html" +
                            "?&tokenId=" + MyApplication.tokenId +
                            "&secretKey=" + MyApplication.secretKey +
                            "&doctorUserId=" + MyApplication.userId +
                            "&pageType=RenalTransplantTeamPatient";
                    Intent intent_patient = new Intent(this, WebViewShowRefreshActivity.class);
                    intent_patient.putExtra("url", url_team);
                    startActivity(intent_patient);
                }
                break;
            // Shows a long toast with a fixed message and starts no screen.
            case R.id.rl_health_assessment:
                //健康评估
                Toast.makeText(this, "我是健康评估", Toast.LENGTH_LONG).show();
                break;
        }

    }

    @Override
    public String getTitleName() {
        return "肾移植术后管理";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

}

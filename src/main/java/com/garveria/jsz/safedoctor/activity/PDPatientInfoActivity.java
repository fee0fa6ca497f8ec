/*
 * Builds a doctor's summary screen for one peritoneal dialysis patient. It shows header details,
 * the linked consultation chat entry with its last message, the latest lab results, the dialysis
 * record card and a chart/log pager, and it links out to related screens and web pages. initData
 * reads the patient from the launching intent and starts independent requests through
 * ServiceServletProxy. Each callback fills its own section, so the replies can arrive in any
 * order. Two requests are chained: an empty review list makes getPdReviewList call
 * judgePdLogAlerts, and that reply decides whether the reminder line offers a tappable prompt that
 * calls sendPdLogAlerts. Fields filled by callbacks, such as institutionName, accid and the lab
 * list, are read later by click handlers and by the grid adapter.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.adapter.FixPagerAdapter;
import com.garveria.jsz.safedoctor.entity.BeanInspectBase;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.fragment.peritonealDialysisFragment.PeritonealDialysisChartFragment;
import com.garveria.jsz.safedoctor.fragment.peritonealDialysisFragment.PeritonealDialysisLogFragment;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.garveria.jsz.safedoctor.view.ViewPagerForScrollView;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The screen title comes from getTitleName and the layout from getBaseView. getshowSave returns
 * false, so there is no save button.
 */
public class PDPatientInfoActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate injects each of these view fields, and they stay null until
     * then, so any code that touches them must run after binding.
     */
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.sc_top)
    ShadowContainer scTop;
    @BindView(R.id.iv_zixun)
    ImageView ivZixun;
    @BindView(R.id.tv_relation_state)
    TextView tvRelationState;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_team_state)
    TextView tvTeamState;
    @BindView(R.id.info)
    RelativeLayout mInfo;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.sc_mid)
    ShadowContainer scMid;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.tv_patient_leave_message)
    TextView tvLeaveMessage;
    @BindView(R.id.ll_prescription)
    LinearLayout llPrescription;
    @BindView(R.id.ll_dialysis)
    LinearLayout llDialysis;
    @BindView(R.id.ll_follow_up)
    LinearLayout llFollowUp;
    @BindView(R.id.ll_index)
    LinearLayout llIndex;
    @BindView(R.id.rl_peritoneal_title)
    RelativeLayout mLlPeritonealTitle;
    @BindView(R.id.tv_record_count)
    TextView mTvRecordCount;
    @BindView(R.id.tv_ckd)
    TextView mTvCkd;
    @BindView(R.id.rl_ckd)
    RelativeLayout mRlCkd;
    @BindView(R.id.tv_operation_time)
    TextView mTvOperationTime;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.tv_sign_out)
    TextView mTvSignOut;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.tv_checkout_data)
    TextView mTvCheckoutData;
    @BindView(R.id.tv_checkout_data_time)
    TextView mTvCheckoutDataTime;
    @BindView(R.id.rl_checkout_data)
    RelativeLayout mRlCheckoutData;
    @BindView(R.id.rv_inspect_list)
    RecyclerView mRvInspectList;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.ll_follow_up_plan)
    LinearLayout mLlFollowUpPlan;
    @BindView(R.id.tv_ckd_tips)
    TextView mTvCkdTips;
    @BindView(R.id.ll_checkout_data)
    LinearLayout mLlCheckoutData;
    @BindView(R.id.view_checkout_data)
    View mViewCheckoutData;
    @BindView(R.id.tb_title)
    TabLayout mTbSelect;
    @BindView(R.id.vp_patient)
    ViewPagerForScrollView mViewPager;
    /**
     * The patient and team ids come from the launching intent in initData. An empty or absent
     * teamId decides in onViewClicked that the patient is treated as associated rather than as a
     * team patient.
     */
    private String patientId;
    private String patientUserId;
    private String mTeamId;
    private String dflag;
    private String tflag;
    /**
     * This is the NIM account of the matched consultation. getConByDoctor sets it and then
     * compares it against the recent contacts. It is reset to empty before each match, so if no
     * contact matches it stays empty.
     */
    private String accid;
    private Context mContext;
    /**
     * getHospitalAndCodeByUserId fills these fields asynchronously. Until that reply arrives they
     * stay null, and the follow-up links built on tap then carry empty or missing institution
     * values.
     */
    private String institutionName;
    private String institutionCode;
    @BindView(R.id.tv_calcium)
    TextView mTvCalcium;
    @BindView(R.id.tv_treatment_method)
    TextView mTvTreatmentMethod;
    @BindView(R.id.tv_hemoglobin)
    TextView mTvHemoglobin;
    @BindView(R.id.ll_blood_protein_parathyroid)
    LinearLayout mLlBloodProteinParathyroid;
    @BindView(R.id.tv_potassium)
    TextView mTvPotassium;
    @BindView(R.id.tv_parathyroid_hormone)
    TextView mTvParathyroidHormone;
    @BindView(R.id.tv_blood_protein)
    TextView mTvBloodProtein;
    @BindView(R.id.ll_hemoglobin_potassium)
    LinearLayout mLlHemoglobinPotassium;
    @BindView(R.id.tv_phosphorus)
    TextView mTvPhosphorus;
    /**
     * This is the adapter and backing list for the lab-result grid. The list object is handed to
     * the adapter once, so it is cleared and refilled in place, never replaced.
     */
    private MyAdapter myAdapter;
    private int mPageNum = 1;
    private List<BeanInspectBase> mBeanInspectBaseList = new ArrayList<>();
    /**
     * These hold the identifiers of the latest lab record, as stored by getLabTestItemRecById.
     */
    private String mFollowUpRecId;
    private String mFollowUpTypeCode;
    private String mInstitutionName;
    private String mRecType;
    private String mObjectiveDataRecId;
    /**
     * The patient name, taken from the getFtPatientInfo reply.
     */
    private String mPatientName;
    private String mCategoryCode;

    /**
     * Asks the server to send a dialysis-log reminder SMS to this patient on behalf of the
     * logged-in doctor. Only a non-empty reply whose smsFlag equals success counts as sent. In
     * that case the reminder line is replaced by the plain already-reminded text in grey, which
     * removes the tappable span so the prompt cannot fire again. Any other reply, or an error,
     * only shows a failure toast and leaves the prompt tappable.
     */
    private void sendPdLogAlerts() {
        final String tokenId = StwPreferences.getInstance(PDPatientInfoActivity.this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(PDPatientInfoActivity.this).getString("secretKey", null);
        JSONObject jsonObject = new JSONObject();
        // The patientIds field here carries only the single id of the current patient.
        jsonObject.put("patientIds", patientId);
        jsonObject.put("doctorUserId", MyApplication.userId);
        String format = "module=STW&action=PdRec&method=sendPdLogAlerts&token=" + tokenId;
        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            public void success(JSONObject data) {
                if (data != null && data.size() != 0) {
                    if ("success".equals(data.getString("smsFlag"))) {
                        Toast.makeText(PDPatientInfoActivity.this, "短信发送成功", Toast.LENGTH_LONG).show();
                        mTvRemind.setText("患者暂无腹透日志，今日已提醒");
                        mTvRemind.setTextColor(getResources().getColor(R.color.text_color_999999));
                    } else {
                        Toast.makeText(PDPatientInfoActivity.this, "短信发送失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PDPatientInfoActivity.this, "短信发送失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(PDPatientInfoActivity.this, "短信发送失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the header: name, latest dialysis message, avatar and diagnosis. An empty or null
     * reply changes nothing on screen, and an error is only logged.
     */
    private void getFtPatientInfo(String patientId) {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);

        final String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String format = "module=STW&action=Patient&method=getFtPatientInfo&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject ret) {
                if (ret != null && ret.size() != 0) {
                    String string = JSON.toJSONString(ret);
                    mPatientName = ret.getString("name");
                    String msg = ret.getString("msg");
                    String diagnosisOther = ret.getString("diagnosisOther");

                    String diagnosisName = ret.getString("diagnosisName");
                    String portraitUri = ret.getString("portraitUri");

                    tvName.setText(mPatientName);

                    // An empty message falls back to a no-dialysis placeholder, so the line is
                    // never blank.
                    tvMsg.setText(TextUtils.isEmpty(msg) ? "暂无腹透" : msg);

                    // The default avatar drawable is passed to loadThumbnail as the fallback image
                    // for ivHead.
                    ImageLoader2.loadThumbnail(mContext, portraitUri, R.drawable.icon_wo_touxiang, ivHead);
                    // The diagnosis line depends on which sources are present: the name only, the
                    // other text only, or both joined as name,other. For example, A and B give
                    // A,B. When both are empty, the view keeps whatever text the layout gave it.
                    if (TextUtils.isEmpty(diagnosisName) && TextUtils.isEmpty(diagnosisOther)) {

                    } else if (!TextUtils.isEmpty(diagnosisName) && TextUtils.isEmpty(diagnosisOther)) {
                        tvSex.setText(diagnosisName);
                    } else if (TextUtils.isEmpty(diagnosisName) && !TextUtils.isEmpty(diagnosisOther)) {
                        tvSex.setText(diagnosisOther);
                    } else {
                        tvSex.setText(diagnosisName + "," + diagnosisOther);

                    }
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Fetches the institution name and code for the user id stored in preferences. The values are
     * only cached in fields for the follow-up URLs built in onViewClicked; nothing on screen
     * changes, and an error is only logged.
     */
    private void getHospitalAndCodeByUserId() {
        String secretKey = StwPreferences.getInstance(PDPatientInfoActivity.this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(PDPatientInfoActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(PDPatientInfoActivity.this).getString("userId", null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        String format = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            public void success(JSONObject jb) {
                if (jb != null && jb.size() != 0) {
                    institutionName = jb.getString("institutionName");
                    institutionCode = jb.getString("institutionCode");

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Loads the patient's latest lab record for the checkout-data card. The shared list is cleared
     * before the reply is examined, so items from an earlier load never survive. An empty reply or
     * an error hides the whole card.
     */
    private void getLabTestItemRecById() {
        String secretKey = StwPreferences.getInstance(PDPatientInfoActivity.this).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(PDPatientInfoActivity.this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(PDPatientInfoActivity.this).getString(Constants.UserId, null);
        String format = "module=STW&action=PdRec&method=getLabTestItemRecById&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            public void success(JSONObject jb) {
                mBeanInspectBaseList.clear();
                if (jb != null && jb.size() != 0) {
                    mRlCheckoutData.setVisibility(View.VISIBLE);
                    mFollowUpRecId = jb.getString("followUpRecId");
                    String followUpType = jb.getString("followUpType");
                    mFollowUpTypeCode = jb.getString("followUpTypeCode");
                    mInstitutionName = jb.getString("institutionName");
                    mRecType = jb.getString("type");
                    mObjectiveDataRecId = jb.getString("objectiveDataRecId");
                    String checkDate = jb.getString("checkDate");
                    mCategoryCode = jb.getString("categoryCode");
                    // A missing check date shows a placeholder instead of an empty time label.
                    mTvCheckoutDataTime.setText(TextUtils.isEmpty(checkDate) ? "暂无更新时间" : checkDate);
                    JSONArray labTestItems = jb.getJSONArray("labTestItem");
                    if (labTestItems != null && labTestItems.size() != 0) {
                        mRvInspectList.setVisibility(View.VISIBLE);
                        List<BeanInspectBase> beanInspectBase = new ArrayList<>();
                        // The array is turned back into text and parsed with fastjson into
                        // BeanInspectBase objects. These are appended to the list the adapter
                        // already holds, so notifyDataSetChanged is enough to redraw the grid.
                        String times = labTestItems + "";
                        List<BeanInspectBase> result = JSON.parseArray(times, BeanInspectBase.class);
                        mBeanInspectBaseList.addAll(result);
                        // This relies on myAdapter having been created in initView before the
                        // reply is handled.
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // With no items, the card stays visible with only its date, and the grid
                        // is hidden.
                        mRvInspectList.setVisibility(View.GONE);
                    }
                } else {
                    mRlCheckoutData.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                mRlCheckoutData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the dialysis record card: record count, first catheter surgery time, current dialysis
     * mode, peritoneal function and the CKD note. Null or empty fields fall back to defaults, 0
     * for the count and a dash for the rest, so no label ends in a blank. An empty reply leaves
     * the card as it was.
     */
    private void getPdRecRecord(String patientId) {
        String secretKey = StwPreferences.getInstance(PDPatientInfoActivity.this).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(PDPatientInfoActivity.this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(PDPatientInfoActivity.this).getString(Constants.UserId, null);
        String format = "module=STW&action=PdRec&method=getPdRecRecord&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("doctorUserId", userId);
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            public void success(JSONObject ret) {
                if (ret != null && ret.size() != 0) {
                    String string = JSON.toJSONString(ret);
                    String pdCount = ret.getString("pdCount");
                    String mTuichu = ret.getString("tuichu");
                    String pdFunction = ret.getString("pdFunction");
                    String currentPdMode = ret.getString("currentPdMode");
                    String firstPdCathTime = ret.getString("firstPdCathTime");
                    String ckd = ret.getString("ckd");
                    String doctorName = ret.getString("doctorName");
                    String mCkdUpdatedOn = ret.getString("ckdUpdatedOn");

                    mTvRecordCount.setText("腹透记录次数: " + (TextUtils.isEmpty(pdCount) ? "0" : pdCount));
                    mTvOperationTime.setText("首次腹透置管手术时间: " + (TextUtils.isEmpty(firstPdCathTime) ? "—" : firstPdCathTime));
                    mTvMode.setText("当前腹透透析方式: " + (TextUtils.isEmpty(currentPdMode) ? "—" : currentPdMode));
                    mTvSignOut.setText("腹膜功能: " + (TextUtils.isEmpty(pdFunction) ? "—" : pdFunction));

                    // The CKD row is made visible in both branches; only its text and the author
                    // note differ.
                    if (TextUtils.isEmpty(ckd)) {
                        mRlCkd.setVisibility(View.VISIBLE);
                        mTvCkd.setText("—");
                        mTvCkdTips.setVisibility(View.GONE);
                    } else {
                        mRlCkd.setVisibility(View.VISIBLE);
                        mTvCkd.setText(ckd);
                        // The author note needs both the doctor name and the update time. With A
                        // and D it reads A于D填写. If either value is missing, the note is hidden.
                        if (TextUtils.isEmpty(doctorName) || TextUtils.isEmpty(mCkdUpdatedOn)) {
                            mTvCkdTips.setVisibility(View.GONE);
                        } else {
                            mTvCkdTips.setVisibility(View.VISIBLE);
                            mTvCkdTips.setText(doctorName + "于" + mCkdUpdatedOn + "填写");
                        }

                    }

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Checks whether the patient has dialysis review records by requesting page 1 only. If any
     * exist, it builds the two-tab chart/log pager. Otherwise it falls through to
     * judgePdLogAlerts, which decides what the empty state says. This fallback happens on an empty
     * reply, a failure while reading the reply, or a network error.
     */
    private void getPdReviewList() {
        String secretKey = StwPreferences.getInstance(PDPatientInfoActivity.this).getString(Constants.SecretKey, null);
        String format = "module=STW&action=PdReviewRec&method=getPdReviewList&token=" + StwPreferences.getInstance(PDPatientInfoActivity.this).getString(Constants.TokenId, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("pageNum", 1);
        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            public void success(JSONObject jb) {
                if (jb != null && jb.size() != 0) {

                    try {
                        JSONArray ret = jb.getJSONArray("ret");
                        // An empty array hides the content but does not show the empty view here.
                        // judgePdLogAlerts shows it in both of its callbacks.
                        if (ret == null || ret.size() <= 0) {
                            mLlContent.setVisibility(View.GONE);
                            judgePdLogAlerts();
                        } else {
                            mLlEmptyView.setVisibility(View.GONE);
                            mLlContent.setVisibility(View.VISIBLE);
                            String[] titles = {"趋势图", "腹透日志"};
                            // A new adapter and new fragments are built each time this reply
                            // arrives. Both fragments get the same patient id. The titles array
                            // must stay in the same order as the fragment list, because tab i is
                            // labelled with title i.
                            FixPagerAdapter adapter = new FixPagerAdapter(getSupportFragmentManager());
                            List<Fragment> fragments = new ArrayList<>(2);
                            fragments.add(PeritonealDialysisChartFragment.newInstance(patientId));
                            fragments.add(PeritonealDialysisLogFragment.newInstance(patientId));
                            adapter.setFragments(fragments);
                            adapter.setTitles(titles);
                            mViewPager.setAdapter(adapter);
                            /**
                             * 顶部TabLayout和ViewPager建立耦合性
                             */
                            mTbSelect.setupWithViewPager(mViewPager);
                            // The pager opens on the chart tab. The page listener in initData
                            // reports a behavior event and resizes the pager on later selections.
                            mViewPager.setCurrentItem(0);
                        }
                    } catch (Exception e) {
                        // Any failure while reading the reply is treated like an empty list.
                        e.printStackTrace();
                        mLlContent.setVisibility(View.GONE);
                        judgePdLogAlerts();
                    }
                } else {
                    mLlEmptyView.setVisibility(View.VISIBLE);
                    mLlContent.setVisibility(View.GONE);
                    judgePdLogAlerts();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                judgePdLogAlerts();
            }
        });
    }

    /**
     * Resolves a NIM account to the patient's user id and patient id, then opens a web detail page
     * in NoTabWEBActivity. The page's query string carries those ids plus the doctor's token,
     * secret key and user id from MyApplication. It is reached only from the chat card for type 5
     * consultations. A null reply opens nothing.
     */
    private void getStwUserInfoByAccid(String accid) {

        String secretKey = StwPreferences.getInstance(mContext).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(mContext).getString("tokenId", null);

        String userId = StwPreferences.getInstance(mContext).getString(Constants.UserId, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accid", accid);
        jsonObject.put("doctorUserId", userId);
        String format = "module=STW&action=Netease&method=getStwUserInfoByAccid&token=" + tokenId;

        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            public void success(JSONObject ret) {

                if (ret == null) {
                    return;
                }
                // These locals shadow the activity fields of the same names, so the page gets the
                // values from this reply, not from the launching intent.
                String patientUserId = ret.getString("userId");
                String patientId = ret.getString("patientId");

                String url = "https://app.example/stw-web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html?tokenId=" + MyApplication.tokenId +
                        "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientUserId=" + patientUserId
                        + "&patientId=" + patientId;
                Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Decides the reminder line once the patient has no review records to show. The empty view is
     * made visible in every outcome. A reply whose name field is empty produces the tappable
     * send-reminder prompt. A non-empty name, an empty reply or an error produces the
     * already-reminded text, which has no link.
     */
    private void judgePdLogAlerts() {
        final String tokenId = StwPreferences.getInstance(PDPatientInfoActivity.this).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(PDPatientInfoActivity.this).getString("secretKey", null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientIds", patientId);
        String format = "module=STW&action=PdRec&method=judgePdLogAlerts&token=" + tokenId;
        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            public void success(JSONObject data) {
                mLlEmptyView.setVisibility(View.VISIBLE);
                if (data != null && data.size() != 0) {
                    String name = data.getString("name");
                    if (TextUtils.isEmpty(name)) {
                        setRoutineText(true);
                    } else {
                        setRoutineText(false);
                    }
                } else {
                    setRoutineText(false);
                }
            }
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                mLlEmptyView.setVisibility(View.VISIBLE);
                setRoutineText(false);
            }
        });
    }

    /**
     * Asks the server about this patient and order. When the reply's param equals 7, it posts a
     * tip message into the P2P session with the given NIM account, with push enabled and patientId
     * and teamId in the remote extension. Any other param, or a null reply, sends nothing.
     */
    private void judgePdMsg(String patientId, String orderId, String accid) {
        String secretKey = StwPreferences.getInstance(PDPatientInfoActivity.this).getString("secretKey", null);
        String format = "module=STW&action=ConsultationOrder&method=judgePdMsg&token=" + StwPreferences.getInstance(PDPatientInfoActivity.this).getString("tokenId", null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("orderId", orderId);

        ServiceServletProxy.getDefault().request(format, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null)
                    return;
                String flag = jsonObject.getString("flag");

                String param = jsonObject.getString("param");
                if ("7".equals(param)) {
                    // The message goes to the accid parameter passed in, not to the accid field
                    // filled by getConByDoctor.
                    IMMessage message = MessageBuilder.createTipMessage(accid, SessionTypeEnum.P2P);
                    message.setContent("患者连续7天填写腹透日志，请前去评估。若您已评估请忽略此条消息。");
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePush = true;
                    message.setConfig(config);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("patientId", patientId);
                    map.put("teamId", mTeamId);
                    message.setRemoteExtension(map);
                    // The second argument is the NIM resend flag. Passing false sends this as a
                    // new message.
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);

            }
        });

    }

    /**
     * Shows the reminder line and sets its content. With true it builds a prompt whose trailing
     * link calls sendPdLogAlerts. With false it shows the plain already-reminded text.
     */
    private void setRoutineText(boolean isVisibility) {
        mTvRemind.setVisibility(View.VISIBLE);
        if (isVisibility) {
            String str = "患者未填写过腹透日志，去提醒>";
            SpannableString spString = new SpannableString(str);
            // The span runs from index 11 to 15 of this 15-character string, so it covers exactly
            // the last four characters: the go-remind words and the arrow. Any change to the text
            // requires recomputing both offsets.
            spString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    sendPdLogAlerts();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                    ds.setUnderlineText(false); //去掉下划线
                    ds.clearShadowLayer();
                    ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                }
            }, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//11 15 是需要标注点击的字段开始和结尾

            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            mTvRemind.setMovementMethod(LinkMovementMethod.getInstance());
            mTvRemind.setText(spString);
            // A transparent highlight hides the default background flash when the link is pressed.
            mTvRemind.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明
        } else {
            // Setting plain text replaces any earlier span, which also removes the link.
            mTvRemind.setText("患者暂无腹透日志，今日已提醒");
        }
    }

    /**
     * 获得对应的聊天IM联系人
     */
    public void getConByDoctor() {
        // Gets the IM contact list for this doctor, picks the entries whose patient id matches,
        // and wires the chat card from them. It then queries NIM recent sessions to show the last
        // message and the unread badge for the matched account.
        String secretKey = StwPreferences.getInstance(mContext).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(mContext).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(mContext).getString(Constants.UserId, null);

        String format = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenId;

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("doctorId", userId);

        ServiceServletProxy.getDefault().request(format, jsonObj, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            public void success(JSONArray jb) {

                // An empty list returns before the recent-contact query runs, so the message
                // preview and unread badge are never filled in that case.
                if (jb == null || jb.size() == 0) {
                    return;
                }
                final List<PatientRecentContact> con = JSON.parseArray(jb.toJSONString(), PatientRecentContact.class);
                // Reset so that a list without this patient leaves accid empty. If several entries
                // match, the last one wins for accid, for the card label and for the click target.
                accid = "";
                for (int i = 0; i < con.size(); i++) {

                    if (con.get(i).getPatientId().equals(patientId)) {
                        accid = con.get(i).getAccid();
                        /**
                         * 1:语音咨询 2:视频咨询 3:图文咨询 4:慢病续方 其他:套餐咨询
                         */
                        String type = con.get(i).getType();
                        // Only state 4 or type 5 makes the card visible. Other matches update its
                        // label and click listener without changing its visibility.
                        if ("4".equals(con.get(i).getState())) {
                            scMid.setVisibility(View.VISIBLE);
                        }
                        if ("5".equals(type)) {
                            scMid.setVisibility(View.VISIBLE);
                        }
                        // Maps the consultation type code to its label as listed in the comment
                        // above. Any type outside 1 to 4, including 5, gets the
                        // package-consultation label.
                        if ("3".equals(type)) {
                            tvChat.setText("图文咨询");
                        } else if ("1".equals(type)) {
                            tvChat.setText("语音咨询");
                        } else if ("2".equals(type)) {
                            tvChat.setText("视频咨询");
                        } else if ("4".equals(type)) {
                            tvChat.setText("慢病续方");
                        } else {
                            tvChat.setText("套餐咨询");
                        }

                        // The loop index is copied into a local so the listener reads the entry
                        // that matched on this pass.
                        int select = i;
                        scMid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Type 5 opens the web detail through getStwUserInfoByAccid. Every
                                // other type opens the NIM chat through
                                // ActionUtils.getPatientContact, passing the consultation record
                                // id, and then re-sets the same label chosen above. Type 1 reports
                                // no behavior event.
                                if ("5".equals(type)) {
                                    getStwUserInfoByAccid(con.get(select).getAccid());
                                    BehaviorReporter.recordBehaviorWithAppCode(PDPatientInfoActivity.this, "01000606", "6");
                                } else {
                                    ActionUtils.getPatientContact(patientId,
                                            con.get(select).getAccid(), mContext, con.get(select).getConsultationRecId());
                                    if ("3".equals(type)) {
                                        tvChat.setText("图文咨询");
                                        BehaviorReporter.recordBehaviorWithAppCode(PDPatientInfoActivity.this, "01000603", "6");
                                    } else if ("1".equals(type)) {
                                        tvChat.setText("语音咨询");
                                    } else if ("2".equals(type)) {
                                        tvChat.setText("视频咨询");
                                        BehaviorReporter.recordBehaviorWithAppCode(PDPatientInfoActivity.this, "01000605", "6");
                                    } else if ("4".equals(type)) {
                                        tvChat.setText("慢病续方");
                                        BehaviorReporter.recordBehaviorWithAppCode(PDPatientInfoActivity.this, "01000604", "6");
                                    }
                                }
                            }
                        });

                    }
                }
                // The query runs only after the loop, so accid is already set when the recent
                // sessions are matched against it.
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, final List<RecentContact> recents, Throwable exception) {
                                // A failed query leaves both the preview and the badge untouched.
                                if (code != ResponseCode.RES_SUCCESS) {
                                    return;
                                }

                                if (recents != null) {
                                    // If there are no recent sessions at all, a no-messages
                                    // placeholder is shown and the badge is hidden. If there are
                                    // sessions but none matches accid, nothing changes.
                                    if (recents.size() == 0) {
                                        count.setVisibility(View.GONE);
                                        tvTips.setText("[消息]: 暂无");
                                    } else {
                                        for (int j = 0; j < recents.size(); j++) {

                                            if (recents.get(j).getContactId().equals(accid)) {
                                                // An empty last-message content clears the preview
                                                // rather than showing the prefix on its own.
                                                tvTips.setText(TextUtils.isEmpty(recents.get(j).getContent()) ? "" : "[消息]: " + recents.get(j).getContent());

                                                if (recents.get(j).getUnreadCount() > 0) {

                                                    count.setVisibility(View.VISIBLE);
                                                    // The unread count is capped for display. For
                                                    // example, 150 unread shows 99+, while 5 unread
                                                    // shows 5.
                                                    if (recents.get(j).getUnreadCount() > 99) {
                                                        count.setText("99+");
                                                    } else {
                                                        count.setText("" + recents.get(j).getUnreadCount());
                                                    }
                                                } else {
                                                    count.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }

            public void error(SystemException e) {
                Log.error(this, e);
            }
        });

    }

    /**
     * There is no save label; together with getshowSave this hides saving on this screen.
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "个人信息";
    }

    /**
     * This layout must contain every id bound by the fields above, or binding fails.
     */
    @Override
    public int getBaseView() {
        return R.layout.activity_pdpatient_info;
    }

    /**
     * Reads the patient and team ids from the launching intent, then starts the section requests.
     * The requests run independently and all depend on patientId, so a missing extra sends null in
     * each of them. The page listener is attached here so every tab switch reports an event and
     * resizes the pager.
     */
    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        mTeamId = getIntent().getStringExtra("teamId");
        dflag = getIntent().getStringExtra("Dflag");
        tflag = getIntent().getStringExtra("Tflag");

        getHospitalAndCodeByUserId();
        getFtPatientInfo(patientId);
        getConByDoctor();
        getLabTestItemRecById();
        getPdRecRecord(patientId);
        getPdReviewList();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    BehaviorReporter.recordBehaviorWithAppCode(PDPatientInfoActivity.this, "01000614", "6");
                } else {
                    BehaviorReporter.recordBehaviorWithAppCode(PDPatientInfoActivity.this, "01000615", "6");
                }

                // The pager takes the measured height of its child at the selected index, so a
                // short page does not keep the height of a taller one. The cast assumes the pager
                // sits inside a LinearLayout.
                int height = mViewPager.getChildAt(i).getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
                params.height = height;
                mViewPager.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Sets mContext for the callbacks and click handlers, then sets up the lab grid with two
     * columns over the shared mBeanInspectBaseList. Nested scrolling is turned off so the grid
     * moves with the enclosing page instead of scrolling on its own.
     */
    @Override
    public void initView(View v) {
        mContext = this;
        myAdapter = new MyAdapter(R.layout.item_textview, mBeanInspectBaseList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PDPatientInfoActivity.this, 2);
        mRvInspectList.setLayoutManager(gridLayoutManager);
        mRvInspectList.setNestedScrollingEnabled(false);
        mRvInspectList.setAdapter(myAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks up each bound id in the activity's current content view, so it
        // must come after the layout has been set.
        ButterKnife.bind(this);

    }

    /**
     * A single handler covers every tappable area. Each case opens a screen or web page for this
     * patient and then reports a behavior event with its own code.
     */
    @OnClick({R.id.sc_top, R.id.ll_prescription, R.id.ll_dialysis, R.id.ll_follow_up, R.id.ll_index, R.id.rl_peritoneal_title, R.id.rl_checkout_data, R.id.ll_follow_up_plan, R.id.tv_patient_leave_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sc_top:
                Intent i;
                // An empty team id opens the patient detail as an associated patient, otherwise as
                // a team patient. teamId is passed in both cases, possibly null.
                if (TextUtils.isEmpty(mTeamId)) {
                    i = new Intent(mContext, MyPatientAllDetailInfoActivity.class);
                    i.putExtra("patientType", "associatedPatient");
                } else {
                    i = new Intent(mContext, MyPatientAllDetailInfoActivity.class);
                    i.putExtra("patientType", "teamPatient");
                }

                i.putExtra("patientId", patientId);
                i.putExtra("teamId", mTeamId);
                startActivity(i);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000601", "6");
                break;
            case R.id.tv_patient_leave_message:
                Intent intent = new Intent(this, DoctorMessageNotificationActivity.class);
                intent.putExtra("patientId", patientId);
                // The name sent is whatever the name view shows at tap time, which depends on
                // getFtPatientInfo having already answered.
                intent.putExtra("name", tvName.getText().toString());
                startActivity(intent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000602", "6");
                break;
            case R.id.ll_prescription:
                Intent prescriptionIntent = new Intent(mContext, HistoryPeritonealPrescriptionDetailActivity.class);
                prescriptionIntent.putExtra("patientId", patientId);
                prescriptionIntent.putExtra("teamId", mTeamId);
                prescriptionIntent.putExtra("type", "1");
                startActivity(prescriptionIntent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000608", "6");
                break;
            case R.id.ll_follow_up:
                // A null team id becomes an empty parameter. The institution name and code are
                // URL-encoded, and null values, as happens before getHospitalAndCodeByUserId
                // replies, become empty strings.
                String trimTeamId = TextUtils.isEmpty(mTeamId) ? "" : mTeamId;
                String followUpUrl = "https://app.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewDoctorList.html" + "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&teamId=" + trimTeamId + "&institutionDocName=" + (institutionName == null ? "" : Uri.encode(institutionName)) + "&institutionDocCode=" + (institutionCode == null ? "" : Uri.encode(institutionCode)) + "&pigeonhole=false" + "&doctorUserId=" + MyApplication.userId + "&chosenType=2";
                Intent followUpIntent = new Intent(mContext, WebViewWatchNewActivity.class);
                followUpIntent.putExtra("url", followUpUrl);
                startActivity(followUpIntent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000610", "6");
                break;
            case R.id.ll_follow_up_plan:
                String trimTeamPlanId = TextUtils.isEmpty(mTeamId) ? "" : mTeamId;
                // This link carries only the institution name, appended to the query without
                // encoding.
                String followUpPlanUrl = "https://app.example/stw-web/mobile/stw_new_doctor/followUpPlan/followUpPlanList.html" + "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&teamId=" + trimTeamPlanId + "&institutionDocName=" + institutionName + "&doctorUserId=" + MyApplication.userId;
                Intent followUpPlanIntent = new Intent(mContext, WebViewWatchNewActivity.class);
                followUpPlanIntent.putExtra("url", followUpPlanUrl);
                startActivity(followUpPlanIntent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000609", "6");
                break;
            case R.id.ll_dialysis:
                Intent dialysisIntent = new Intent(mContext, PeritonealDiaAssessNewActivity.class);
                dialysisIntent.putExtra("patientId", patientId);
                dialysisIntent.putExtra("teamId", mTeamId);
                startActivity(dialysisIntent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000607", "6");
                break;
            case R.id.ll_index:
                Intent indexIntent = new Intent(mContext, DialysisIndicatorsActivity.class);
                indexIntent.putExtra("patientId", patientId);
                indexIntent.putExtra("teamId", mTeamId);
                startActivity(indexIntent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000611", "6");
                break;
            case R.id.rl_peritoneal_title:
                // As in the other web links, the session token, secret key and doctor user id from
                // MyApplication go into the query string together with the patient id.
                String PeritonealUrl = "https://app.example/stw-web/mobile/followUpPD/pdFiles/pdFilesPatAdd.html" + "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientId=" + patientId;
                Intent peritonealIntent = new Intent(mContext, WebViewWatchNewActivity.class);
                peritonealIntent.putExtra("url", PeritonealUrl);
                startActivity(peritonealIntent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000612", "6");
                break;
            case R.id.rl_checkout_data:
                // Opens the personal statistics page for this patient in the same web activity
                // used by the other links.
                String checkoutDataUrl = "https://app.example/stw-web/mobile/statistics/personalRateStatistics/personalRateStatistics.html" + "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientId=" + patientId;
                Intent mRevisitIntent = new Intent(mContext, WebViewWatchNewActivity.class);
                mRevisitIntent.putExtra("url", checkoutDataUrl);
                startActivity(mRevisitIntent);
                BehaviorReporter.recordBehaviorWithAppCode(this, "01000613", "6");
                break;
            default:
                break;
        }
    }

    /**
     * Binds one lab item per grid cell as name:result followed by the unit, coloring the text by
     * its abnormal flag.
     */
    public class MyAdapter extends BaseQuickAdapter<BeanInspectBase, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<BeanInspectBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanInspectBase item) {
            String unit = item.getUnit();
            // Only an abnormal flag of exactly 0 counts as normal. Any other value, null included,
            // takes the abnormal branch.
            boolean isNormal = "0".equals(item.getAbnormal());
            String s2;
            // A missing result shows a dash and drops the unit, so a unit never hangs after the
            // dash.
            if (TextUtils.isEmpty(item.getTestResult())) {
                s2 = "—";
                unit = "";
            } else {
                s2 = item.getTestResult();
            }

            if (isNormal) {
                helper.setTextColor(R.id.tv_content, getResources().getColor(R.color.text_color_222222));
            } else {
                // Abnormal items turn red only when they have a result. For example, name K,
                // result 5.6, unit mmol/L and flag 1 give K:5.6mmol/L in red, while an empty
                // result gives K:— in the normal color.
                if (TextUtils.isEmpty(item.getTestResult())) {
                    helper.setTextColor(R.id.tv_content, getResources().getColor(R.color.text_color_222222));
                } else {
                    helper.setTextColor(R.id.tv_content, getResources().getColor(R.color.text_color_FF6E6E));
                }
            }
            helper.setText(R.id.tv_content, item.getName() + ":" + s2 + unit);
        }
    }
}

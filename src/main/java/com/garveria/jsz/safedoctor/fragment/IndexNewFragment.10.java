package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.AppVersionUtil;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Home screen fragment that switches between the doctor page variants and gathers appointments,
 * consultations and medical schedules into lists of ScheduleMainContactBean, told apart by view
 * type 1 (contacts), 3 (appointments) and 4 (schedules).
 */
public class IndexNewFragment extends Fragment {

    private ScheduleRecentContactsCallback recentContactsCallback;
    private View rootView;
    private Activity activity;
    @BindView(R.id.ll_general_doctor)
    RelativeLayout ll_general_doctor;
    @BindView(R.id.ll_hemodialysis_doctor)
    RelativeLayout ll_hemodialysis_doctor;
    @BindView(R.id.ll_ordinary_doctor)
    RelativeLayout mLlOrdinaryDoctor;
    @BindView(R.id.ll_ordinary_hemodialysis_doctor)
    RelativeLayout mLlOrdinaryHemodialysisDoctor;
    @BindView(R.id.ll_hem_doctor) LinearLayout ll_hem_doctor;
    @BindView(R.id.ll_hem_leader) LinearLayout ll_hem_leader;
    @BindView(R.id.iv_sign)
    FrameLayout iv_sign;
    @BindView(R.id.pd_main_rl)
    RelativeLayout pdMainRl;
    @BindView(R.id.tv_switch_title)
    TextView mTvSwitchTitle;
    @BindView(R.id.tv_doctor_state)
    TextView mTvDoctorState;
    @BindView(R.id.tv_morning)
    TextView mTvMorning;
    @BindView(R.id.tv_afternoon)
    TextView mTvAfternoon;
    @BindView(R.id.tv_night)
    TextView mTvNight;
    private FragmentSelectListener fragmentSelector;
    private String doctorKey;
    private String timePeriod;
    private List<ScheduleMainContactBean> recentContacts = new ArrayList<>();
    /**
     * Incremented on every successful response of the three loaders, empty ones included, and
     * never on error.
     */
    private int loadCount=0;
    /**
     * Sum of unread counts of contacts matched in loadConsultations; reset to 0 at the start of
     * each pass.
     */
    private int afternoonCount=0;
    private String allUserCount;
    private String unConfirmedCount;
    List<ScheduleMainContactBean> appointmentRecords = new ArrayList<>();
    List<ScheduleMainContactBean> medicalSchedules = new ArrayList<>();

    /**
     * Only three label strings are handled; any other value leaves the views unchanged. Needs the
     * bound views and fragmentSelector to be set before it is called.
     */
    public void applyDoctorPage(String doctorPage) {
        if("\u81f3\u80be\u6cf0\u7f51\u9996\u9875".equals(doctorPage)){
            ll_hemodialysis_doctor.setVisibility(View.GONE);
            ll_general_doctor.setVisibility(View.VISIBLE);
            mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
            mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
            iv_sign.setVisibility(View.VISIBLE);
            mTvDoctorState.setText("\u81f3\u80be\u6cf0\u7f51\u9996\u9875");
            mTvSwitchTitle.setText("\u5207\u6362\u5b9a\u5236\u9996\u9875");
            fragmentSelector.selectFragment("general");
            pdMainRl.setVisibility(View.GONE);
            loadDoctorPageInfo();
        }else if ("\u81f3\u8179\u900f\u75c5\u4eba\u7ba1\u7406".equals(doctorPage)) {
            mTvDoctorState.setText("\u81f3\u8179\u900f\u75c5\u4eba\u7ba1\u7406");
            mTvSwitchTitle.setText("\u5207\u6362\u5b9a\u5236\u9996\u9875");
            pdMainRl.setVisibility(View.VISIBLE);
            ll_general_doctor.setVisibility(View.GONE);
        } else if ("\u81f3\u8840\u900f\u75c5\u4eba\u7ba1\u7406".equals(doctorPage)) {
            // Both flags default to false, so a doctor with no stored flags gets the ordinary
            // hemodialysis layout.
            boolean leader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
            boolean high_level = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
            if (!leader&&!high_level) {
                ll_hemodialysis_doctor.setVisibility(View.GONE);
                ll_general_doctor.setVisibility(View.VISIBLE);
                mLlOrdinaryHemodialysisDoctor.setVisibility(View.VISIBLE);
                mLlOrdinaryDoctor.setVisibility(View.GONE);
                iv_sign.setVisibility(View.VISIBLE);
                mTvDoctorState.setText("\u81f3\u8840\u900f\u75c5\u4eba\u7ba1\u7406");
                mTvSwitchTitle.setText("\u5207\u6362\u5b9a\u5236\u9996\u9875");
                if("\u81f3\u8840\u900f\u75c5\u4eba\u7ba1\u7406".equals(this.mTvDoctorState.getText().toString())) {
                    showSwitchGuide();
                }
            } else if (leader) {
                // leader is tested before high_level, so a doctor with both flags gets the leader
                // layout; high_level alone falls through to the last branch.
                ll_general_doctor.setVisibility(View.GONE);
                ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                ll_hem_doctor.setVisibility(View.GONE);
                ll_hem_leader.setVisibility(View.VISIBLE);
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Hours 0 to 12 are period "1", 13 to 16 are "2", 17 to 23 are "3". At 12:59 the
                // hour is 12, giving "1"; at 17:00 it gives "3".
                if (hour >= 0 && hour <= 12) {
                    mTvMorning.setSelected(true);
                    mTvAfternoon.setSelected(false);
                    mTvNight.setSelected(false);
                    timePeriod = "1";
                } else if (hour>12 && hour < 17) {
                    mTvAfternoon.setSelected(true);
                    mTvMorning.setSelected(false);
                    mTvNight.setSelected(false);
                    timePeriod = "2";
                } else {
                    mTvNight.setSelected(true);
                    mTvAfternoon.setSelected(false);
                    mTvMorning.setSelected(false);
                    timePeriod = "3";
                }
                // The period must be chosen before this call, since it is sent with the request.
                loadCenterPageInfo(doctorKey, timePeriod);
                ll_general_doctor.setVisibility(View.GONE);
                iv_sign.setVisibility(View.GONE);
                mTvDoctorState.setText("\u81f3\u8840\u900f\u75c5\u4eba\u7ba1\u7406");
                mTvSwitchTitle.setText("\u5207\u6362\u5b9a\u5236\u9996\u9875");
                fragmentSelector.selectFragment("hemodialysis");
                if("\u81f3\u8840\u900f\u75c5\u4eba\u7ba1\u7406".equals(this.mTvDoctorState.getText().toString())) {
                    showSwitchGuide();
                }
            } else {
                // The high-level branch loads the home page instead of a centre page, and sets no
                // time period.
                ll_general_doctor.setVisibility(View.GONE);
                ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                ll_hem_doctor.setVisibility(View.VISIBLE);
                ll_hem_leader.setVisibility(View.GONE);
                loadHomePage();
                fragmentSelector.selectFragment("hemodialysis");
                iv_sign.setVisibility(View.GONE);
                mTvDoctorState.setText("\u81f3\u8840\u900f\u75c5\u4eba\u7ba1\u7406");
                mTvSwitchTitle.setText("\u5207\u6362\u5b9a\u5236\u9996\u9875");
            }
            pdMainRl.setVisibility(View.GONE);
        }
    }

    public void requestFirstLoginCheck() {
        String userKey_ = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        String secretKey_ = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId_ = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String Mobile_ = StwPreferences.getInstance(activity).getString(Constants.Mobile, null);
        // The installed app's version code is sent as text with the first-login check.
        String versionCode = String.valueOf(AppVersionUtil.getVersionCode(activity));
        String methodName = "module=STW&action=System&method=checkIsFirstLogin&token=" + tokenId_;
        JSONObject params = new JSONObject();
        params.put("userId", userKey_);
        params.put("phone", Mobile_);
        params.put("userType", "doctor");
        params.put("name", "com.stwitintc.doctor");
        params.put("versionCode", versionCode);
        ServiceServletProxy.getDefault().request(methodName, params, secretKey_, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {

            }
            @Override
            public void error(SystemException e) {
            }
        });
    }

    public void loadAppointments() {
        String secretKey_ = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId_ = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(getContext()).getString("userId", null);
        JSONObject params = new JSONObject();
        String method = "module=STW&action=Doctor&method=getAppointmentList&token=" + tokenId_;
        params.put("doctorUserId", doctorUserId);
        Date nowDate = new Date();
        // Only year and month are sent, so the server is asked for the whole current month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String date = format.format(nowDate);
        params.put("time", date);
        ServiceServletProxy.getDefault().request(method, params, secretKey_, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                // The list is cleared before the empty check, so an empty response wipes earlier
                // appointments.
                loadCount++;
                appointmentRecords.clear();
                if (data == null || data.size() == 0) {
                    refreshScheduleMarquee();
                    return;
                }
                List<ScheduleMainContactBean> scheduleMainContactBeans = JSON.parseArray(data + "", ScheduleMainContactBean.class);
                for (int j = 0; j < scheduleMainContactBeans.size(); j++) {
                    scheduleMainContactBeans.get(j).setViewType(3);
                    String appointmentTime = scheduleMainContactBeans.get(j).getAppointmentTime();
                    // Appointments with no time are dropped rather than shown.
                    if (!TextUtils.isEmpty(appointmentTime)) {
                        // keep appointments until the end of their day
                        Long timeMillis = DateUtils.parseTimeMillis(appointmentTime + " 23:59:59");
                        // An appointment dated today stays until 23:59:59 of that day and is
                        // dropped from the next day on.
                        if (System.currentTimeMillis() <= timeMillis) {
                            appointmentRecords.add(scheduleMainContactBeans.get(j));
                        }
                    }
                }
                refreshScheduleMarquee();
            }
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    public void loadConsultations() {
        String secretKey_ = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId_ = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String doctorUserId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String methodName = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenId_;
        JSONObject params = new JSONObject();
        params.put("doctorId", doctorUserId);
        ServiceServletProxy.getDefault().request(methodName, params, secretKey_, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                loadCount++;
                // An empty response clears recent contacts and returns before the callback, so
                // onRecentContactsLoaded is not called.
                if (data == null || data.size() == 0) {
                    recentContacts.clear();
                    refreshScheduleMarquee();
                    return;
                }
                try {
                    List<ScheduleMainContactBean> consultationInfos = JSON.parseArray(data.toJSONString(), ScheduleMainContactBean.class);
                    for (int j = 0; j < consultationInfos.size(); j++) {
                        ScheduleMainContactBean consultationInfo = consultationInfos.get(j);
                        // Each entry in recentContacts is expected to carry a recent contact with
                        // a non-null contact id.
                        for (int i = 0; i < recentContacts.size(); i++) {
                            // Consultations in state "3" never fill a contact. A contact matching
                            // several consultations keeps the values of the last match.
                            if (recentContacts.get(i).getRecent().getContactId().equals(consultationInfo.getAccid())&& !"3".equals(consultationInfos.get(j).getState())) {
                                recentContacts.get(i).setPatientId(consultationInfo.getPatientId());
                                recentContacts.get(i).setPatientName(consultationInfo.getPatientName());
                                recentContacts.get(i).setFlagTime(consultationInfo.getFlagTime());
                                recentContacts.get(i).setPortraitUri(consultationInfo.getPortraitUri());
                                recentContacts.get(i).setAccid(consultationInfo.getAccid());
                                recentContacts.get(i).setSexName(consultationInfo.getSexName());
                                recentContacts.get(i).setAge(consultationInfo.getAge());
                                recentContacts.get(i).setDoctorUserId(consultationInfo.getDoctorUserId());
                                recentContacts.get(i).setState(consultationInfo.getState());
                                recentContacts.get(i).setConsultationRecId(consultationInfo.getConsultationRecId());
                                recentContacts.get(i).setType(consultationInfo.getType());
                                recentContacts.get(i).setOrderId(consultationInfo.getOrderId());
                                recentContacts.get(i).setTime(consultationInfo.getTime());
                                recentContacts.get(i).setPatientUserId(consultationInfo.getPatientUserId());
                                recentContacts.get(i).setMedicineConfirmFlag(consultationInfo.getMedicineConfirmFlag());
                                recentContacts.get(i).setCount(consultationInfo.getCount());
                                recentContacts.get(i).setPeriod(consultationInfo.getPeriod());
                                recentContacts.get(i).setGroupName(consultationInfo.getGroupName());
                                recentContacts.get(i).setLongLowerImgUri(consultationInfo.getLongLowerImgUri());
                                recentContacts.get(i).setLongUpperImgUri(consultationInfo.getLongUpperImgUri());
                                recentContacts.get(i).setViewType(1);
                            }
                        }
                    }
                    // drop contacts that matched no consultation
                    Iterator<ScheduleMainContactBean> iterator1 = recentContacts.iterator();
                        while (iterator1.hasNext()) {
                            ScheduleMainContactBean next = iterator1.next();
                            if (TextUtils.isEmpty(next.getAccid())) {
                                iterator1.remove();
                            }
                        }

                    // Consultations with no matching contact are collected here and appended after
                    // the loop, so recentContacts is not changed while it is being iterated.
                    List<ScheduleMainContactBean> tempList = new ArrayList<>();
                    afternoonCount=0;
                    for (int k = 0; k < consultationInfos.size(); k++) {
                        ScheduleMainContactBean consultationRecord = consultationInfos.get(k);
                        boolean isExist = false;
                        //如果会话不为空
                        if (recentContacts.size() != 0) {
                            for (int j = 0; j < recentContacts.size(); j++) {
                                ScheduleMainContactBean contactBean = recentContacts.get(j);
                                // A record in state "3" counts as existing, so it is never
                                // appended.
                                if (contactBean.getRecent().getContactId().equals(consultationRecord.getAccid()) ||
                                        "3".equals((consultationRecord.getState()))) {
                                    isExist = true;
                                    // The count is added once per matching record: a contact with
                                    // 2 unread that matches two records adds 4.
                                    afternoonCount+=recentContacts.get(j).getRecent().getUnreadCount();
                                }
                            }
                        } else {//如果会话为空
                            if ("3".equals(consultationRecord.getState())) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            tempList.add(consultationRecord);
                        }
                }
                // Appended records have only consultation data; they were not filled through the
                // merge above.
                recentContacts.addAll(tempList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also reached after a parse failure, with recentContacts possibly only partly
                // updated.
                if (recentContactsCallback != null) {
                    recentContactsCallback.onRecentContactsLoaded();
                }
                refreshScheduleMarquee();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    public void loadMedicalSchedules() {
        String secretKey_ = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId_ = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);
        JSONObject params = new JSONObject();
        String method = "module=STW&action=MedicalSchedule&method=getMedicalScheduleList&token=" + tokenId_;
        params.put("userId", userId);
        Date nowDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String date = format.format(nowDate);
        params.put("date", date);
        ServiceServletProxy.getDefault().request(method, params, secretKey_, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                // As with appointments, the list is cleared first, so an empty response leaves no
                // schedules.
                loadCount++;
                medicalSchedules.clear();
                if (data == null || data.size() == 0) {
                    refreshScheduleMarquee();
                    return;
                }
                List<ScheduleMainContactBean> emeetingList = JSON.parseArray(data + "", ScheduleMainContactBean.class);
                for (int j = 0; j < emeetingList.size(); j++) {
                    ScheduleMainContactBean emeetingListBean = emeetingList.get(j);
                    emeetingListBean.setViewType(4);
                    // The try is per item: one badly formed entry is skipped and the rest are
                    // still checked.
                    try {
                        // Only schedules in state "1" that have both timeDiff and an end date can
                        // be shown.
                        if ("1".equals(emeetingListBean.getState())) {
                            String timeDiff = emeetingListBean.getTimeDiff();
                            String endDate = emeetingListBean.getEndTime();
                            if (!TextUtils.isEmpty(timeDiff) && !TextUtils.isEmpty(endDate)) {
                                // The end time is the text between the first day marker and the
                                // end marker in timeDiff. If a marker is missing, the index lookup
                                // throws and only this item is dropped.
                                String endTime = timeDiff.split("\u65e5")[1].split("\u7ed3\u675f")[0];
                                // The end time is expected as hours and minutes; ":00" adds the
                                // seconds, so an end time of 18:30 is read as 18:30:00 on the end
                                // date.
                                Long timeMillis = DateUtils.parseTimeMillis(endDate + " " + endTime + ":00");
                                if (System.currentTimeMillis() <= timeMillis) {//当前时间小于结束时间
                                    medicalSchedules.add(emeetingListBean);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                refreshScheduleMarquee();
            }
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
    /**
     * Set while a user-enabled request is pending; every response path resets it.
     */
    boolean contactObserverAdded = false;

    public void openBusinessCard() {
        // Ignores repeated taps until the pending request has answered.
        if (contactObserverAdded) {
            return;
        }

        contactObserverAdded = true;
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String userKey = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String strMethodCodeUserEnabled = "module=STW&action=User&method=getUserEnabled&token=" + tokenId;//获取用户是否启用

        JSONObject params = new JSONObject();
        params.put("userId", userKey);
        ServiceServletProxy.getDefault().request(strMethodCodeUserEnabled, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                // An empty reply is treated the same as a disabled account.
                if (data == null || data.size() == 0) {
                    contactObserverAdded = false;
                    showAccountDisabledToast();
                    return;
                }
                // Only the string "1" opens the card; null or any other value shows the disabled
                // toast.
                String enabled = data.getString("enabled");
                if (enabled != null) {
                    if (enabled.equals("1")) {
                        Intent businessCardIntent = new Intent(getActivity(), NoTabWEBActivity.class);
                        String userType = StwPreferences.getInstance(getActivity()).getString(Constants.UserType, null);
                        // The web page gets the token, secret key, user id and user type code as
                        // query parameters.
                        businessCardIntent.putExtra("url", "https://app.example/web/mobile/doctor_personal/myBusinessCard.html" + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userKey + "&userTypeCode=" + userType);
                        startActivity(businessCardIntent);
                        contactObserverAdded = false;
                    } else {
                        showAccountDisabledToast();
                        contactObserverAdded = false;
                    }
                } else {
                    showAccountDisabledToast();
                    contactObserverAdded = false;
                }
            }

            @Override
            public void error(SystemException e) {
                contactObserverAdded = false;
                Log.error(this, e);
            }

        });
    }
}

package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.entity.BeanHemodialysisRoomBase;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SharedPreferencesUtil;
import com.evvinix.common.SystemException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * 首页界面的第三种界面显示样式
 */


public class IndexNewFragment extends Fragment {
    @BindView(R.id.rv_kidney_assistant)
    RecyclerView rvKidneyAssistant;
    @BindView(R.id.rv_department)
    RecyclerView rvDepartment;
    @BindView(R.id.rv_hemodialysis_list)
    RecyclerView mRvHemodialysisList;
    @BindView(R.id.schedule_sc)
    ShadowContainer scheduleSc;
    @BindView(R.id.mian_login_rl)
    RelativeLayout mianLoginRl;
    @BindView(R.id.rl_schedule_nologin)
    RelativeLayout rlScheduleNologin;
    @BindView(R.id.ll_ordinary_doctor)
    RelativeLayout mLlOrdinaryDoctor;
    @BindView(R.id.ll_ordinary_hemodialysis_doctor)
    RelativeLayout mLlOrdinaryHemodialysisDoctor;
    @BindView(R.id.rl_switch_power)
    RelativeLayout mRLSwitchPower;

    @BindView(R.id.iv_sign)
    FrameLayout iv_sign;
    @BindView(R.id.ll_general_doctor)
    RelativeLayout ll_general_doctor;
    @BindView(R.id.ll_hemodialysis_doctor)
    RelativeLayout ll_hemodialysis_doctor;
    @BindView(R.id.ll_hem_doctor)
    LinearLayout ll_hem_doctor;
    @BindView(R.id.ll_hem_leader)
    LinearLayout ll_hem_leader;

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

    private MyDialog dialog;

    private Activity activity;
    private View rootView;
    private String token;
    private String cityText;
    private String serviceScore;
    private String allServerCount;
    private String allUserCount;
    private String newUserCount;
    private String unConfirmedCount;
    private String newServerCount;
    private String doctorName;

    private boolean hasLoaded = false;
    private List<BeanHemodialysisRoomBase> hemodialysisRooms = new ArrayList<>();
    private HemodialysisRoomAdapter hemodialysisRoomAdapter;
    private String timePeriod;
    private String doctorKey;
    private List<BtClickBean> btClickList = new ArrayList();
    private TeamAdapter teamAdapter;

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> set) {
        }
    };

    Observer<RecentContact> recentContactObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact contact) {
        }
    };

    List<ScheduleMainContactBean> scheduleContacts = new ArrayList<>();

    private void initViews() {
        boolean hemodialysisDoctor = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);


        // Layout choice: without the HemodialysisDoctor flag, or with it but without
        // ShowHomePageTrue, the default home page is shown. With both flags, leader or high rank
        // gets the hemodialysis layout and anyone else gets the general layout with the ordinary
        // hemodialysis block.
        if (hemodialysisDoctor) {
            //有电源图标
            mRLSwitchPower.setVisibility(View.VISIBLE);

            boolean showHomePageTrue = StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
            boolean hemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);


            if (showHomePageTrue) {
                boolean hemodialysisDoctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
                if (hemodialysisDoctorLeader || hemodialysisDoctorHigh) {
                    // When both leader and high flags are set, the leader branch wins. Only
                    // leaders get the shift selector and the center data load.
                    if (!hemodialysisDoctorLeader) {
                        ll_general_doctor.setVisibility(View.GONE);
                        //展示这个布局
                        ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                        ll_hem_doctor.setVisibility(View.VISIBLE);
                        ll_hem_leader.setVisibility(View.GONE);
                    } else {
                        //展示这个布局
                        ll_general_doctor.setVisibility(View.GONE);
                        ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                        ll_hem_doctor.setVisibility(View.GONE);
                        ll_hem_leader.setVisibility(View.VISIBLE);

                        // Hours 0–12 map to shift "1", 13–16 to "2", and 17–23 to "3". Hour 12 is
                        // inclusive, so 12:45 still selects the morning shift, 16:59 selects "2"
                        // and 17:00 selects "3".
                        int aHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        if (aHour >= 0 && aHour <= 12) {
                            //早班
                            mTvMorning.setSelected(true);
                            mTvAfternoon.setSelected(false);
                            mTvNight.setSelected(false);
                            timePeriod = "1";
                        } else if (aHour > 12 && aHour < 17) {
                            //中班
                            mTvAfternoon.setSelected(true);
                            mTvMorning.setSelected(false);
                            mTvNight.setSelected(false);
                            timePeriod = "2";
                        } else {
                            //晚班
                            mTvNight.setSelected(true);
                            mTvAfternoon.setSelected(false);
                            mTvMorning.setSelected(false);
                            timePeriod = "3";
                        }


                        // timePeriod is always set by one of the three branches above before this
                        // call.
                        loadCenterPageInfo(doctorKey, timePeriod);
                    }


                    // Runs for both leader and high-rank doctors, so the general layout and sign
                    // badge stay hidden whichever sub-panel was chosen.
                    ll_general_doctor.setVisibility(View.GONE);
                    iv_sign.setVisibility(View.GONE);
                    mTvDoctorState.setText("至血透病人管理");

                    // Whenever showHemodialysisSwitch() is true, the title offers the custom home
                    // page. Otherwise it names the page the switch leads to, which differs per
                    // branch.
                    if (showHemodialysisSwitch()) {
                        mTvSwitchTitle.setText("切换定制首页");
                    } else {
                        mTvSwitchTitle.setText("血透病人管理");
                    }


                } else {

                    ll_hemodialysis_doctor.setVisibility(View.GONE);

                    ll_general_doctor.setVisibility(View.VISIBLE);
                    mLlOrdinaryHemodialysisDoctor.setVisibility(View.VISIBLE);
                    mLlOrdinaryDoctor.setVisibility(View.GONE);
                    iv_sign.setVisibility(View.VISIBLE);

                    mTvDoctorState.setText("至血透病人管理");
                    if (showHemodialysisSwitch()) {
                        mTvSwitchTitle.setText("切换定制首页");
                    } else {
                        mTvSwitchTitle.setText("血透病人管理");
                    }
                }
            } else {

                // The power icon is hidden even for hemodialysis doctors when ShowHomePageTrue is
                // off.
                mRLSwitchPower.setVisibility(View.GONE);
                //展示默认首页
                ll_hemodialysis_doctor.setVisibility(View.GONE);

                ll_general_doctor.setVisibility(View.VISIBLE);
                mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
                mLlOrdinaryDoctor.setVisibility(View.VISIBLE);

                mTvDoctorState.setText("至肾泰网首页");
                if (showHemodialysisSwitch()) {
                    mTvSwitchTitle.setText("切换定制首页");
                } else {
                    mTvSwitchTitle.setText("肾泰网首页");
                }

            }


        } else {
            //不需要电源图标
            mRLSwitchPower.setVisibility(View.GONE);
            //展示默认首页
            ll_hemodialysis_doctor.setVisibility(View.GONE);

            ll_general_doctor.setVisibility(View.VISIBLE);
            mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
            mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
            mTvDoctorState.setText("至肾泰网首页");

            if (showHemodialysisSwitch()) {
                mTvSwitchTitle.setText("切换定制首页");
            } else {
                mTvSwitchTitle.setText("肾泰网首页");
            }
        }


        String advertisement = StwPreferences.getInstance(activity).getString("Advertisement", "");
        if (!TextUtils.isEmpty(advertisement)) {
            setAdvertisements(advertisement);
        }

        // Cached statistics are restored only for a logged-in user whose stored mobilePhone equals
        // the current login mobile. Otherwise the fields stay null.
        String tokenId = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        if (!TextUtils.isEmpty(tokenId)) {

            String hmobilePhone = StwPreferences.getInstance(activity).getString("mobilePhone", null);
            String mobile = StwPreferences.getInstance(activity).getString(Constants.Mobile, null);
            if (!TextUtils.isEmpty(hmobilePhone)) {
                // A different account only records its mobile here, so the next start matches and
                // reads the cache.
                if (mobile.equals(hmobilePhone)) {
                    //如果是同一个用户 获取值
                    allUserCount = StwPreferences.getInstance(activity).getString("allUserCount", null);
                    newUserCount = StwPreferences.getInstance(activity).getString("newUserCount", null);
                    allServerCount = StwPreferences.getInstance(activity).getString("allServerCount", null);
                    newServerCount = StwPreferences.getInstance(activity).getString("newServerCount", null);
                    // These key strings must match the ones the statistics were saved under, not
                    // the field names.
                    serviceScore = StwPreferences.getInstance(activity).getString("servericeScore", null);
                    unConfirmedCount = StwPreferences.getInstance(activity).getString("unConfirmedCount", null);
                    cityText = StwPreferences.getInstance(activity).getString("unReadedCount", null);
                    updateStatistics();
                } else {
                    StwPreferences.getInstance(activity).putString("mobilePhone", mobile);
                }

            } else {
                // First run with no stored phone: remember the current mobile for later
                // comparisons.
                StwPreferences.getInstance(activity).putString("mobilePhone", mobile);
            }

        }


        List<BtClickBean> kidneyAssistantList = new ArrayList<>();
        kidneyAssistantList.add(new BtClickBean("宣教文库", R.drawable.icon_xjwk2));
        kidneyAssistantList.add(new BtClickBean("调查表", R.drawable.icon_dcb));
        kidneyAssistantList.add(new BtClickBean("医学计算器", R.drawable.icon_yxjsq));
        kidneyAssistantList.add(new BtClickBean("药品查询", R.drawable.icon_ypcx));
        kidneyAssistantList.add(new BtClickBean("饮食推荐", R.drawable.icon_ystj));
        kidneyAssistantList.add(new BtClickBean("智能问答", R.drawable.icon_znwd));
        KidneyAssistantAdapter kidneyAssistantAdapter = new KidneyAssistantAdapter(R.layout.item_kidney_assistant, kidneyAssistantList);
        // Three columns lay the six assistant entries out as two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvKidneyAssistant.setLayoutManager(layoutManager);
        rvKidneyAssistant.setAdapter(kidneyAssistantAdapter);


        // Entries are appended to the field list, so each call to initViews adds another four to
        // the team grid.
        btClickList.add(new BtClickBean("随访管理", R.drawable.icon_team_sfgl));
        btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_team_ftgl));
        btClickList.add(new BtClickBean("血透管理", R.drawable.icon_team_xtgl));
        btClickList.add(new BtClickBean("肾移植术后\n管理", R.drawable.icon_team_syz));
        teamAdapter = new TeamAdapter(R.layout.item_main_team, btClickList);
        // Two columns give the four team entries a 2×2 grid.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        rvDepartment.setLayoutManager(layoutManager);
        rvDepartment.setAdapter(teamAdapter);

        initNoteamTips();

        requestHomeAdvertisement();


        initMessageList();
        // The login state is read again here and decides between the schedule card and the
        // not-logged-in prompt.
        token = StwPreferences.getInstance(this.getActivity()).getString(Constants.TokenId, null);
        if (!TextUtils.isEmpty(token)) {
            mianLoginRl.setVisibility(View.GONE);
            scheduleSc.setVisibility(View.VISIBLE);
            rlScheduleNologin.setVisibility(View.GONE);
        } else {
            scheduleSc.setVisibility(View.GONE);
            rlScheduleNologin.setVisibility(View.VISIBLE);
        }

        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        mRvHemodialysisList.setNestedScrollingEnabled(false);
        mRvHemodialysisList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is backed by the hemodialysisRooms field itself, so click positions index
        // that list directly.
        hemodialysisRoomAdapter = new HemodialysisRoomAdapter(R.layout.item_hemodialysis_patient_room, hemodialysisRooms);
        mRvHemodialysisList.setAdapter(hemodialysisRoomAdapter);
        hemodialysisRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                if (i == R.id.iv_phone) {//拨打电话
                    BeanHemodialysisRoomBase beanHemodialysisRoomBase = hemodialysisRooms.get(position);
                    if (beanHemodialysisRoomBase != null && !TextUtils.isEmpty(beanHemodialysisRoomBase.getMobilePhoneNumber())) {
                        // ACTION_DIAL only opens the dialer with the number filled in. The user
                        // still places the call, and no call permission is needed.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri
                                .parse("tel:" + beanHemodialysisRoomBase.getMobilePhoneNumber()));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneIntent);
                        // Runs after the dialer is launched, with the same number.
                        startHdsCall(beanHemodialysisRoomBase.getMobilePhoneNumber());
                    } else {
                        // Shown when the row is null or has an empty mobile number. Nothing is
                        // dialed then.
                        Toast.makeText(getContext(), "无手机号码", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });

        initChart();
    }


    /**
     * Asks the server whether this doctor is a student doctor, then opens one of two questionnaire
     * pages in NoTabWEBActivity3. The request uses credentials from SharedPreferencesUtil, while
     * the page URLs take theirs from MyApplication.
     */
    private void openQuestionnaire() {
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String url = "module=STW&action=Doctor&method=judgeStudentDoctor&token=" + tokenId;

        ServiceServletProxy.getDefault().request(url,
                params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        // A null result opens nothing.
                        if (result == null) {
                            return;
                        }

                        try {

                            String expireFlag = result.getString("expireFlag");

                            // A missing or empty expireFlag is treated the same as "0". That opens
                            // the page with showAll=1 and empty type, teamId and serviceCode,
                            // keyed by doctorUserId.
                            if ("0".equals(expireFlag) || TextUtils.isEmpty(expireFlag)) {


                                String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                                Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                                String url = "https://app.doctor-portal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&mobile=" + mobile + "&showAll=1&type=&teamId=&serviceCode=";
                                intent.putExtra("url", url);
                                startActivity(intent);

                            } else {

                                // Any other flag value opens the doctor page, which takes the id
                                // as doctorId instead.
                                String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                                Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                                String url = "https://app.doctor-portal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_doc_allnew.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + MyApplication.userId + "&mobile=" + mobile;
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }


                        } catch (Exception e) {
                            // Parsing or navigation failures are only printed, and no page opens.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        // Request errors are only logged. The user gets no message.
                        com.evvinix.common.Log.error(this, e);
                    }
                });
    }

}

package com.garveria.jsz.safedoctor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.HealthCommunicationFragmentActivity;
import com.garveria.jsz.safedoctor.activity.HomePagePatientActivity;
import com.garveria.jsz.safedoctor.activity.MessageCenterNewActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.HomePagePlusPopWindow;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import com.garveria.jsz.safedoctor.zxing.activity.CaptureActivity;
import com.evvinix.common.Constants;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Home page fragment whose views are bound through ButterKnife. One click handler serves all of
 * its entry points.
 */
public class IndexNewFragment extends Fragment {
    /**
     * Used as the Intent context in the tool page and iv_sign cases, where other cases use
     * getContext().
     */
    private Activity activity;
    Unbinder unbinder;
    private View rootView;
    private String doctorId;
    private boolean hasLoaded = false;
    private String hospitalName;
    private String neededConfirmedCount;
    private String allUserCount;
    private String appointmentCount;
    private String department;
    private String doctorKey;
    private String timePeriod;
    private String accessToken;
    private String pageTitle;
    private String serviceScore;
    /**
     * Starts out as an empty list; while it stays empty, the hemodialysis room picker shows a
     * toast instead of the dialog.
     */
    private List<BeanLabelBase> chartLabels = new ArrayList<>();
    private MyDialog dialog;
    @BindView(R.id.tv_morning)
    TextView mTvMorning;
    @BindView(R.id.tv_afternoon)
    TextView mTvAfternoon;
    @BindView(R.id.tv_night)
    TextView mTvNight;
    @BindView(R.id.tv_all_title)
    TextView mTvAllTitle;
    @BindView(R.id.tv_doctor_state)
    TextView mTvDoctorState;
    @BindView(R.id.tv_switch_title)
    TextView mTvSwitchTitle;
    @BindView(R.id.cVyihujiaoliu)
    RelativeLayout cVyihujiaoliu;
    @BindView(R.id.iv_sign)
    FrameLayout iv_sign;
    @BindView(R.id.ll_general_doctor)
    RelativeLayout ll_general_doctor;
    @BindView(R.id.pd_main_rl)
    RelativeLayout pdMainRl;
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
    Observer<Integer> sysMsgUnreadCountObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            // The same count updates both the system-message store and the contact unread badge
            // before the message list is requested again.
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(integer);
            ReminderManager.getInstance().updateContactUnreadNum(integer);
            requestMessages(true);
        }
    };
    List<ScheduleMainContactBean> scheduleMainContactBeans = new ArrayList<>();
    private List<BtClickBean> btClickBeans = new ArrayList<>();

    /**
     * Handles every view whose id is listed in this annotation and routes it by view.getId(); a
     * case below only ever runs if its view's id is also in this list.
     */
    @OnClick({2131299349, 2131299486, 2131299157, 2131299461, 2131297557, 2131299212, 2131296587, 2131298499,
            2131297904, 2131297946, 2131298512, 2131298522, 2131297454, 2131299624, 2131299285, 2131297633, 2131298548,
            2131297693, 2131297634, 2131298473, 2131298479, 2131297612, 2131298514, 2131297661, 2131298587, 2131298570,
            2131298480, 2131298563, 2131297713, 2131297911, 2131297910, 2131298690, 2131298937, 2131298692})
    protected void onClickViewed(View view) {
        // Read once per click for every case, although only the hemodialysis center pages use
        // them. With the null default, a missing value is concatenated as the text "null".
        String HDSSecretKey = StwPreferences.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
        String HDSToken = StwPreferences.getInstance(getContext()).getString(Constants.HDSToken, null);
        switch (view.getId()) {
            // Each feature case below runs only when checkLoginAndAudit() returns true; otherwise
            // the click falls through to break.
            case R.id.tv_dialysis_statistics:
                //透析统计
                if (checkLoginAndAudit()) {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "01001001");
                    // The hemodialysis center pages all start from
                    // Constants.Hemodialysis_Center_Web_URL and append the HDS host and port from
                    // Constants.
                    String hemodialysisCenterWebUrl = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisStatistics/hemodialysisStatistics.html?&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey+"&userId=" + MyApplication.userId+ "&hdToken=" + HDSToken+ "&hdSecretKey=" + HDSSecretKey+"&hdIp="+Constants.getHdIp()+"&hdPort="+Constants.getHdPort();
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", hemodialysisCenterWebUrl);
                    startActivity(intent);
                }
                break;
            case R.id.tv_central_statistics:
                //透析中心统计
                if (checkLoginAndAudit()) {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "02000401");
                    String hemodialysisCenterWebUrl = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisCharts/centralStatistics/centralStatistics.html?&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&hdToken=" + HDSToken + "&hdSecretKey=" + HDSSecretKey+"&hdIp="+Constants.getHdIp()+"&hdPort="+Constants.getHdPort();
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", hemodialysisCenterWebUrl);
                    startActivity(intent);
                }
                break;
            case R.id.tv_growth_trend:
                //趋势图
                if (checkLoginAndAudit()) {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "02000101");
                    String hemodialysisCenterWebUrl = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisCharts/trend/trend.html?&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&hdToken=" + HDSToken + "&hdSecretKey=" + HDSSecretKey+"&hdIp="+Constants.getHdIp()+"&hdPort="+Constants.getHdPort();
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", hemodialysisCenterWebUrl);
                    startActivity(intent);
                }
                break;
            case R.id.tv_row_bed_detail:
                //排床详情
                if (checkLoginAndAudit()) {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "01000901");
                    String hemodialysisCenterWebUrl = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/bedQuery/bedQuery.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId+ "&userId="+MyApplication.userId+ "&hdToken=" + HDSToken+ "&hdSecretKey=" + HDSSecretKey+"&hdIp="+Constants.getHdIp()+"&hdPort="+Constants.getHdPort();
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", hemodialysisCenterWebUrl);
                    startActivity(intent);
                }
                break;
            case R.id.ll_all_hemodialysis_name:
                if (checkLoginAndAudit()) {
                    // The null and empty checks both lead to the toast. The return leaves the
                    // whole method, which is harmless here because nothing runs after the switch.
                    if (chartLabels == null || chartLabels.size() == 0) {
                        Toast.makeText(getContext(), "暂无其他可供选择的血透室", Toast.LENGTH_LONG).show();
                        return;
                    }
                    showHemodialysisRoomDialog();
                }
                break;
            case R.id.tv_morning:
                if (checkLoginAndAudit()) {
                    // Tapping the slot that is already selected does nothing, so no reload runs
                    // and no second behavior record is written.
                    if (!mTvMorning.isSelected()) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "02000501");
                        refreshByTimeSlot(1);
                        // Selecting one slot clears the other two, so exactly one of morning,
                        // afternoon and night stays selected.
                        mTvMorning.setSelected(true);
                        mTvAfternoon.setSelected(false);
                        mTvNight.setSelected(false);
                        // The doctor filter resets to "" and the title to 全部 on every slot change.
                        // Both fields are assigned before loadCenterPageInfo because they are
                        // passed to it as arguments.
                        timePeriod = "1";
                        doctorKey = "";
                        mTvAllTitle.setText("全部");
                        loadCenterPageInfo(doctorKey, timePeriod);
                    }
                }
                break;
            case R.id.tv_afternoon:
                if (checkLoginAndAudit()) {
                    if (!mTvAfternoon.isSelected()) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "02000501");
                        refreshByTimeSlot(2);
                        mTvAfternoon.setSelected(true);
                        mTvMorning.setSelected(false);
                        mTvNight.setSelected(false);
                        timePeriod = "2";
                        doctorKey = "";
                        mTvAllTitle.setText("全部");
                        loadCenterPageInfo(doctorKey, timePeriod);
                    }
                }
                break;
            case R.id.tv_night:
                if (checkLoginAndAudit()) {
                    if (!mTvNight.isSelected()) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "02000501");
                        refreshByTimeSlot(3);
                        mTvNight.setSelected(true);
                        mTvAfternoon.setSelected(false);
                        mTvMorning.setSelected(false);
                        doctorKey = "";
                        timePeriod = "3";
                        mTvAllTitle.setText("全部");
                        loadCenterPageInfo(doctorKey, timePeriod);
                    }
                }
                break;
            //邀请就诊人
            case R.id.rl_invite_patient:
                if (checkLoginAndAudit()) {
                    Intent invitePatient = new Intent(getContext(), HomePagePatientActivity.class);
                    startActivity(invitePatient);
                }
                break;
            //会诊医交流
            case R.id.rl_medical_exchange:
                if (checkLoginAndAudit()) {
                    Intent intent = new Intent(getActivity(), HealthCommunicationFragmentActivity.class);
                    startActivity(intent);
                }
                break;
            // These entries call checkLoginAndAudit() only for its own handling; the result is
            // ignored and nothing else opens.
            case R.id.rl_schedule_nologin:
            case R.id.mian_login_rl:
            case R.id.mian_login_bt:
                checkLoginAndAudit();
                break;

            case R.id.more_tv:
                if (checkLoginAndAudit()) {
                    HomePagePlusPopWindow homePagePlusPopWindow = new HomePagePlusPopWindow(getContext());
                    homePagePlusPopWindow.showAsDropDown(rootView.findViewById(R.id.more_tv), -370, 30, 5);
                    homePagePlusPopWindow.setFocusable(true);
                    // The window stays dimmed to half until a path below restores 1.0. Every
                    // listener callback restores it before dismissing.
                    setWindowAlpha(0.5f);//0.0-1.0
                    homePagePlusPopWindow.setOutsideTouchable(true);
                    homePagePlusPopWindow.setHomePagePlusViewLister(new HomePagePlusPopWindow.homePagePlusViewLister() {

                        //工具
                        @Override
                        public void onTool() {
                            String url = "https://app.careportal.example/web/mobile/medicalCalculator/medicalCalculator.html";
                            Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                            setWindowAlpha(1.0f);//0.0-1.0
                            homePagePlusPopWindow.dismiss();
                        }

                        //扫描
                        @Override
                        public void onSweep() {
                            // Above API 22 the camera permission is checked at runtime. When it is
                            // missing, this path only requests it and does not start the scanner,
                            // so the user has to tap again after granting. At API 22 and below the
                            // scanner opens directly.
                            if (Build.VERSION.SDK_INT > 22) {
                                //判断是否已获取摄像头权限
                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    //权限没有获取到 申请摄像头权限
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 100);
                                } else {
                                    //如果权限没问题就打开摄像头
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    startActivity(intent);
                                    BehaviorReporter.recordBehavior(getActivity(), "01000107");
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                startActivity(intent);
                                BehaviorReporter.recordBehavior(getActivity(), "01000107");
                            }
                            // Reached after both the permission request and the scanner start, so
                            // the dim always clears.
                            setWindowAlpha(1.0f);//0.0-1.0
                            homePagePlusPopWindow.dismiss();
                        }

                        //知识库
                        @Override
                        public void onKnowledge() {

                        }

                        //文章库
                        @Override
                        public void onArticle() {
                            String url = "https://app.careportal.example/web/mobile/educationLibrary/educationLibraryIndex/educationLibraryIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                            // The article library and the iv_sign feedback page open in
                            // NoTabWEBActivity3, while most other pages use
                            // WebViewWatchNewActivity.
                            Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            setWindowAlpha(1.0f);//0.0-1.0
                            homePagePlusPopWindow.dismiss();
                        }

                        //名片
                        @Override
                        public void onNavigation() {
                            // Alpha is restored and the popup dismissed before branching, so both
                            // the review dialog and the business card path start from an undimmed
                            // window.
                            setWindowAlpha(1.0f);//0.0-1.0
                            homePagePlusPopWindow.dismiss();
                            // When AuthenticationStatus is true, the review dialog is shown
                            // instead of the card.
                            if (StwPreferences.getInstance(getContext()).getBoolean("AuthenticationStatus", false)) {
                                showAuthReviewDialog();
                            } else {
                                openBusinessCard();
                            }
                        }
                    });
                    // setOutsideTouchable lets a tap outside close the popup without any callback
                    // above running, so alpha is restored here as well.
                    homePagePlusPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setWindowAlpha(1.0f);//0.0-1.0
                            homePagePlusPopWindow.dismiss();
                        }
                    });
                }
                break;
            case R.id.message_rl:
                // AuditFailed is checked before anything else; when it is set, only the failure
                // dialog shows and the unread marker is left alone.
                if (StwPreferences.getInstance(getContext()).getBoolean("AuditFailed", false)) {
                    showAuthFailedDialog();
                } else {
                    //取消小红点
                    StwPreferences.getInstance(getActivity()).putString("UnReadMessage", "UnReadMessage");
                    if (checkLoginAndAudit()) {
                        Intent intent = new Intent(getActivity(), MessageCenterNewActivity.class);
                        intent.putExtra("pdUserId", doctorId);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.team_management_rl:
                if (checkLoginAndAudit()) {
                    Intent patientManageIntent = new Intent(getContext(), HomePagePatientActivity.class);
                    // selectFragment 1 opens HomePagePatientActivity on a different page than
                    // rl_invite_patient, which passes no extra.
                    patientManageIntent.putExtra("selectFragment", 1);
                    startActivity(patientManageIntent);
                }
                break;
            case R.id.schedule_title_rl:
                if (checkLoginAndAudit()) {
                    String selectIndex = "";
                    // The first field that is non-empty and not exactly "0" decides the tab,
                    // checked in this order: neededConfirmedCount gives "1", pageTitle or
                    // department gives "2", appointmentCount gives "3", hospitalName gives "4",
                    // and nothing gives "". For example, neededConfirmedCount "0", pageTitle null
                    // and department "3" give "2". The test compares text, so "00" counts as
                    // non-zero.
                    if (!TextUtils.isEmpty(neededConfirmedCount) && !"0".equals(neededConfirmedCount)) {
                        selectIndex = "1";
                    } else if ((!TextUtils.isEmpty(pageTitle) && !"0".equals(pageTitle)) ||
                            (!TextUtils.isEmpty(department) && !"0".equals(department))) {
                        selectIndex = "2";
                    } else if (!TextUtils.isEmpty(appointmentCount) && !"0".equals(appointmentCount)) {
                        selectIndex = "3";
                    } else if (!TextUtils.isEmpty(hospitalName) && !"0".equals(hospitalName)) {
                        selectIndex = "4";
                    } else {
                        selectIndex = "";
                    }
                    Intent intent = new Intent(getContext(), CustomScheduleActivity.class);
                    intent.putExtra("selectIndex", selectIndex);
                    startActivity(intent);
                }
                break;
            case R.id.rl_switch:
                if (checkLoginAndAudit()) {
                    boolean showHomePageTrue = StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
                    // showHemodialysisSwitch() wins over everything else. Without it, main type 1
                    // toggles in place only when ShowHomePageTrue is false; every other case opens
                    // the switch popup.
                    if (showHemodialysisSwitch()) {
                        showMainTypeWindow();
                    } else {
                        if (Constants.getMainType() == 1) {
                            if (showHomePageTrue) {
                                showSwitchHomePagePopup();
                            } else {
                                // The in-place toggle reads the current label text to know which
                                // layout is showing, so the literals here and in the two branches
                                // must stay identical. After either branch exactly one of pdMainRl
                                // and ll_general_doctor is visible.
                                if ("至康医云首页".equals(mTvDoctorState.getText().toString())) {
                                    mTvDoctorState.setText("至腹透病人管理");
                                    mTvSwitchTitle.setText("至康医云首页");
                                    pdMainRl.setVisibility(View.VISIBLE);
                                    ll_general_doctor.setVisibility(View.GONE);
                                } else {
                                    mTvDoctorState.setText("至康医云首页");
                                    mTvSwitchTitle.setText("至腹透病人管理");
                                    pdMainRl.setVisibility(View.GONE);
                                    ll_general_doctor.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            showSwitchHomePagePopup();
                        }
                    }
                }
                break;
            case R.id.iv_sign:
                if (checkLoginAndAudit()) {
                    String url =  "https://app.careportal.example/web/mobile/helpAndFeedback/suggestionFeedbackDoc/suggestionFeedbackIndex.html?tokenId="+ MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId;
                    Intent intent = new Intent(activity, NoTabWEBActivity3.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
            // This case and rl_kidney_community open their dialog without calling
            // checkLoginAndAudit(), so they work before login.
            case R.id.cVyihujiaoliu:
                showIndexMiniProgramDialog("即将打开肾医园地小程序", "允许", "取消");
                break;
            case R.id.rl_leave_situation:
            case R.id.ll_leave:
                //休假情况
                if (checkLoginAndAudit()) {
                    // Leader or high-level hemodialysis doctors get leaderFlag "2" and everyone
                    // else gets "3", each with its own behavior code. The same split is repeated
                    // in the health education, feeling, assessment and patient care cases, so keep
                    // them in step.
                    boolean HemodialysisDoctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
                    boolean HemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
                    String leaderFlag = "";
                    if (HemodialysisDoctorLeader || HemodialysisDoctorHigh) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "01000801");
                        leaderFlag = "2";
                    } else {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "03000501");
                        leaderFlag = "3";
                    }
                    String url = "https://app.careportal.example/web/mobile/hemodialysisDocMain/leaveApplyList/leaveApplyList.html?&tokenId=" + MyApplication.tokenId + "&leaderFlag=" + leaderFlag + "&secretKey=" + MyApplication.secretKey;
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
            case R.id.rl_health_education:
            case R.id.ll_health_education:
                //健康教育
                if (checkLoginAndAudit()) {
                    boolean HemodialysisDoctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
                    boolean HemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
                    String leaderFlag = "";
                    if (HemodialysisDoctorLeader || HemodialysisDoctorHigh) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "01000401");
                        leaderFlag = "2";
                    } else {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "03000101");
                        leaderFlag = "3";
                    }
                    Intent intent = new Intent(getContext(), HHealthEducationSecondNewActivity.class);
                    // The type is fixed to HemodialysisPatient here; only LeaderFlag varies by
                    // role.
                    intent.putExtra("type", "HemodialysisPatient");
                    intent.putExtra("LeaderFlag", leaderFlag);
                    startActivity(intent);
                }
                break;
            case R.id.rl_questionnaire:
            case R.id.ll_questionnaire_new:
                //调查问卷
                if (checkLoginAndAudit()) {
                    // The "" default means a missing number leaves the mobile parameter empty
                    // instead of adding the text "null".
                    String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                    String url = "https://app.careportal.example/web/mobile/portal_new_doctor/questionnaire/questionnaireIndex_allnew.html?&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId + "&secretKey=" + MyApplication.secretKey + "&showAll=3&type=1&sendType=1&teamId=&serviceCode=&mobile=" + mobile;
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
            case R.id.rl_feel:
            case R.id.ll_feel:
                //穿刺后感觉
                if (checkLoginAndAudit()) {
                    String leaderFlag = "";
                    boolean HemodialysisDoctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
                    boolean HemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
                    if (HemodialysisDoctorLeader || HemodialysisDoctorHigh) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "01000701");
                        leaderFlag = "2";
                    } else {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "03000401");
                        leaderFlag = "3";
                    }

                    // This page takes userId from the stored HDSUserId rather than
                    // MyApplication.userId. When nothing is stored, the value concatenates as
                    // "null".
                    String userId = StwPreferences.getInstance(getActivity()).getString("HDSUserId", null);
                    String hemodialysisCenterWebUrl = "https://app.careportal.example/web/mobile/hemodialysisDocMain/feelingAfterPenetratingList/feelingAfterPenetratingList.html?tokenId=" + MyApplication.tokenId + "&userId=" + userId + "&doctorUserId=" + MyApplication.userId + "&leaderFlag=" + leaderFlag + "&secretKey=" + MyApplication.secretKey;
                    Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", hemodialysisCenterWebUrl);
                    startActivity(intent);
                }
                break;
            case R.id.rl_health_assessment:
            case R.id.ll_health_assessment:
                //健康评估
                if (checkLoginAndAudit()) {
                    boolean HemodialysisDoctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
                    boolean HemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
                    String leaderFlag = "";
                    if (HemodialysisDoctorLeader || HemodialysisDoctorHigh) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "01000601");
                        leaderFlag = "2";
                    } else {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "03000301");
                        leaderFlag = "3";
                    }
                    String url1 = "https://app.careportal.example/web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageType=HD&leaderFlag=" + leaderFlag + "&doctorUserId=" + MyApplication.userId;
                    Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                    intent.putExtra("url", url1);
                    startActivity(intent);
                }
                break;
            case R.id.rl_patient_care:
            case R.id.ll_patient_care:
                //病人关怀
                if (checkLoginAndAudit()) {
                    boolean HemodialysisDoctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
                    boolean HemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
                    String leaderFlag = "";
                    if (HemodialysisDoctorLeader || HemodialysisDoctorHigh) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "01000501");
                        leaderFlag = "2";
                    } else {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "03000201");
                        leaderFlag = "3";
                    }
                    String url = "https://app.careportal.example/web/mobile/patientCare/doctor/doctorPatientCare.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&leaderFlag=" + leaderFlag + "&pageType=HemodialysisPatient";
                    Intent intent = new Intent(getContext(), WebViewShowRefreshActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
            case R.id.rl_kidney_community:
                showDoctorMiniProgramDialog("即将打开肾友社区小程序", "允许", "取消");
                break;
            default:
                break;
        }

    }
}

/*
 * Drives a doctor's home screen whose visible blocks depend on role flags read from StwPreferences
 * and on server replies. onResume registers the NIM observers and, when a token is stored, starts
 * the schedule loaders, the page counters, the team list and the hospital address lookup. That
 * lookup chains into fetchHdsToken and then checkHemodialysisDoctor, and into fetchPdToken, then
 * loadDoctorInfo and its three PD loaders. The four schedule sources each increment loadCount and
 * call refreshScheduleMarquee, which merges them only once the counter reaches 4. The text of
 * mTvDoctorState serves as the current-page marker that the switch menus, applyDoctorPage and the
 * guide triggers all compare against.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.Unbinder;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleMainAdapter;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleRecentContactsCallback;
import com.garveria.jsz.safedoctor.entity.BeanHemodialysisRoomBase;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.IndexAdvertisement;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.view.FloatViewRatingBarView;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.PercentageLineView;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.garveria.jsz.safedoctor.view.marquee.SimpleMarqueeView;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.PopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.activity.ServiceSettingActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.SelectSwitchHomePagePopUpWindow;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import java.util.Calendar;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.view.SelectMainTypeWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServiceServletProxyPD;
import com.evvinix.common.SystemException;
import java.math.BigDecimal;
import com.github.mikephil.charting.animation.Easing;
import android.support.v7.widget.GridLayoutManager;
import com.garveria.jsz.safedoctor.entity.TeamNameBean;
import com.garveria.jsz.safedoctor.utils.DateUtils;
import com.garveria.jsz.safedoctor.utils.MiscUtils;
import java.util.Date;
import java.text.SimpleDateFormat;
import com.garveria.jsz.safedoctor.activity.CommonProblemActivity;
import com.garveria.jsz.safedoctor.activity.IndexFragmentAdsDetailActivity;
import com.garveria.jsz.safedoctor.view.GlideImageLoader;
import com.youth.banner.listener.OnBannerListener;
import android.net.Uri;
import com.netease.nim.uikit.SharedPreferencesUtil;
import android.view.ViewGroup;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.garveria.jsz.safedoctor.activity.AddPatientRelateDoctorActivity;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleDetailActivity;
import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ApplyForRelateDoctorAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.AppointmentAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.GuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PackageServiceAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PreApplicationAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.RTSAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SearchMedicalAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ShopGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SnapChatAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.garveria.jsz.safedoctor.guide.GuideManager;
import com.garveria.jsz.safedoctor.guide.listener.GuideLayoutListener;
import com.garveria.jsz.safedoctor.guide.model.GuidePage;
import com.garveria.jsz.safedoctor.guide.model.RelativeGuide;
import android.text.Spannable;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.activity.CertificationActivity;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.garveria.jsz.safedoctor.guide.GuideManager;
import com.garveria.jsz.safedoctor.guide.listener.OnGuideChangedListener;
import com.garveria.jsz.safedoctor.guide.listener.OnPageChangedListener;
import com.garveria.jsz.safedoctor.guide.model.GuidePage;
import com.garveria.jsz.safedoctor.guide.model.RelativeGuide;
import com.garveria.jsz.safedoctor.utils.AppVersionUtil;
import java.util.Iterator;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.activity.ConActivity;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.view.marquee.MarqueeFactory;
import com.garveria.jsz.safedoctor.view.marquee.SimpleMF;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import butterknife.OnClick;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.HealthCommunicationFragmentActivity;
import com.garveria.jsz.safedoctor.activity.HomePagePatientActivity;
import com.garveria.jsz.safedoctor.activity.MessageCenterNewActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleActivity;
import com.garveria.jsz.safedoctor.view.HomePagePlusPopWindow;
import com.garveria.jsz.safedoctor.zxing.activity.CaptureActivity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.WindowManager;
import butterknife.ButterKnife;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.garveria.jsz.safedoctor.utils.StatusBarUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garveria.jsz.safedoctor.guide.model.RelativeGuide;
import com.garveria.jsz.safedoctor.activity.HemodialysisManagementActivity;
import com.garveria.jsz.safedoctor.activity.HemodialysisManagementGeneralDoctorActivity;
import com.garveria.jsz.safedoctor.activity.MedicinDirectionActivity;
import com.garveria.jsz.safedoctor.activity.PeritoneumDialysisTeamActivity;

/**
 * @descriptions 首页---新版
 *
 * Home screen fragment: ad banner, PD menu grid, the schedule list with its marquee summary,
 * today's dialysis figures and a grid of management entries built from the user's medical teams.
 * It switches between the doctor page variants and gathers appointments, consultations and
 * medical schedules into lists of ScheduleMainContactBean, told apart by view type 1 (contacts),
 * 3 (appointments) and 4 (schedules). Views are bound through ButterKnife; one click handler
 * serves all of its entry points. It shows one-time guide overlays and fetches tokens for the PD
 * and HDS servers.
 */
public class IndexNewFragment extends Fragment {

    // Callback to the hosting activity for switching to another page
    public interface FragmentSelectListener {
        /**
         * Called with "general" or "hemodialysis" by the page switches below. onAttach casts the
         * host activity to this interface, so a host that does not implement it fails there with a
         * ClassCastException.
         */
        void selectFragment(String title);
    }

    /**
     * Made with the no-argument constructor, so it is tied to the looper of the thread that
     * initializes the class. Being static, it is shared by every instance of this fragment.
     * requestMessages posts its recent-contact query here.
     */
    static final Handler handler = new Handler();

    @BindView(R.id.announcement_sm)
    SimpleMarqueeView announcementSm;
    @BindView(R.id.tv_total_patient)
    TextView mTvTotalPatient;
    @BindView(R.id.tv_all_patient_count)
    TextView mTvAllPatientCount;
    @BindView(R.id.ll_patient_count)
    LinearLayout mLlPatientCount;
    @BindView(R.id.tv_add_patient_number)
    TextView mTvAddPatientNumber;
    @BindView(R.id.tv_morning)
    TextView mTvMorning;
    @BindView(R.id.tv_afternoon)
    TextView mTvAfternoon;
    @BindView(R.id.tv_night)
    TextView mTvNight;
    @BindView(R.id.tv_begin_number)
    TextView mTvBeginNumber;
    @BindView(R.id.ll_begin_number)
    LinearLayout mLLBeginNumber;
    @BindView(R.id.tv_not_yet_number)
    TextView mTvNotYetNumber;
    @BindView(R.id.ll_not_yet_number)
    LinearLayout mLLNoyYetNumber;
    @BindView(R.id.tv_end_number)
    TextView mTvEndNumber;
    @BindView(R.id.ll_end_number)
    LinearLayout mLLendNumber;
    @BindView(R.id.tv_schedule_date)
    TextView mTvScheduleDate;
    @BindView(R.id.tv_schedule_date_new)
    TextView mTvScheduleDateNew;
    @BindView(R.id.tv_hemodialysis_time_tips)
    TextView mTvHemodialysisTimeTips;
    @BindView(R.id.ll_hemodialysis_state)
    LinearLayout mLlHemodialysisState;
    @BindView(R.id.tv_other_count)
    TextView mTvOtherCount;
    @BindView(R.id.tv_hdf_count)
    TextView mTvHDFCount;
    @BindView(R.id.tv_hd_count)
    TextView mTvHDCount;
    @BindView(R.id.tv_other_proportion)
    TextView mTvOtherProPortion;
    @BindView(R.id.tv_hdf_progress)
    ProgressBar mPBHDFProgress;
    @BindView(R.id.tv_hdf_proportion)
    TextView mTvHDFProPortion;
    @BindView(R.id.tv_hd_progress)
    ProgressBar mPBHDProgress;
    @BindView(R.id.tv_hd_proportion)
    TextView mTvHDProPortion;
    @BindView(R.id.tv_other_progress)
    ProgressBar mPBOtherProgress;
    @BindView(R.id.ll_chart_empty_view)
    LinearLayout mLlChartEmptyView;
    @BindView(R.id.tv_doctor_state)
    TextView mTvDoctorState;
    @BindView(R.id.rv_hemodialysis_list)
    RecyclerView mRvHemodialysisList;
    @BindView(R.id.ll_hemodialysis_room_empty_view)
    LinearLayout mLlHemodialysisRoomEmptyView;
    @BindView(R.id.ll_hemodialysis_team_patient)
    LinearLayout mLlHemodialysisTeamPatient;
    @BindView(R.id.ll_all_hemodialysis_name)
    LinearLayout mLlAll;
    @BindView(R.id.tv_all_title)
    TextView mTvAllTitle;
    @BindView(R.id.ll_general_doctor)
    RelativeLayout ll_general_doctor;
    @BindView(R.id.ll_hemodialysis_doctor)
    RelativeLayout ll_hemodialysis_doctor;
    @BindView(R.id.ll_not_rest)
    LinearLayout mLlNotRest;
    @BindView(R.id.ll_hem_doctor)
    LinearLayout ll_hem_doctor;
    @BindView(R.id.ll_hem_leader)
    LinearLayout ll_hem_leader;
    @BindView(R.id.ll_leave)
    LinearLayout mLlLeave;
    @BindView(R.id.tv_growth_trend)
    TextView mTvGrowthTrend;
    @BindView(R.id.tv_all_growth_count)
    TextView mTvAllGrowthCount;
    @BindView(R.id.ll_ordinary_hemodialysis_doctor)
    RelativeLayout mLlOrdinaryHemodialysisDoctor;
    @BindView(R.id.tv_guide_content)
    TextView mTvGuideContent;
    @BindView(R.id.man_iv)
    ImageView manIv;
    @BindView(R.id.woman_iv)
    ImageView womanIv;
    @BindView(R.id.schedule_rv)
    RecyclerView scheduleRv;
    @BindView(R.id.rv_department)
    RecyclerView rvDepartment;
    @BindView(R.id.schedule_sc)
    ShadowContainer scheduleSc;
    @BindView(R.id.schedule_tv_tip)
    TextView scheduleTvTip;
    @BindView(R.id.mm_name_tv)
    TextView mmNameTv;
    @BindView(R.id.pd_health_rl)
    RelativeLayout pdHealthRl;
    @BindView(R.id.ll_ordinary_doctor)
    RelativeLayout mLlOrdinaryDoctor;
    @BindView(R.id.reading_rate_tv)
    TextView readingRateTv;
    @BindView(R.id.reading_rate_num_tv)
    TextView readingRateNumTv;
    @BindView(R.id.kidney_sc)
    ShadowContainer kidneySc;
    @BindView(R.id.ll_mange)
    NestedScrollView llMange;
    @BindView(R.id.more_po_num_ll)
    LinearLayout morePoNumLl;
    @BindView(R.id.iv_sign)
    FrameLayout iv_sign;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.schedule_dot_iv)
    ImageView scheduleDotIv;
    @BindView(R.id.pt_lv) PercentageLineView ptLv;
    @BindView(R.id.manual_num_tv) TextView manualNumTv;
    @BindView(R.id.automatic_num_tv) TextView automaticNumTv;
    @BindView(R.id.manual_tv) TextView manualTv;
    @BindView(R.id.automatic_tv) TextView automaticTv;
    @BindView(R.id.rv_kidney_assistant) RecyclerView rvKidneyAssistant;
    @BindView(R.id.pd_main_rl) RelativeLayout pdMainRl;
    @BindView(R.id.pd_male_tv) TextView pdMaleTv;
    @BindView(R.id.pd_female_tv) TextView pdFemaleTv;
    @BindView(R.id.noteam_tips_iv) ImageView noteamTipsIv;
    @BindView(R.id.noteam_tips_tv) TextView noteamTipsTv;
    @BindView(R.id.team_name_tv) TextView teamNameTv;
    @BindView(R.id.team_sc) ShadowContainer teamSc;
    @BindView(R.id.pd_rv) RecyclerView pdRv;
    @BindView(R.id.recent_tv) TextView recentTv;
    @BindView(R.id.recent_num_tv) TextView recentNumTv;
    @BindView(R.id.week_fu_num_tv)  TextView weekFuNumTv;
    @BindView(R.id.month_fu_num_tv) TextView monthFuNumTv;
    @BindView(R.id.overdue_tv)  TextView overdueTv;
    @BindView(R.id.overdue_num_tv) TextView overdueNumTv;
    @BindView(R.id.more_tv)  TextView moreTv;
    @BindView(R.id.pa_num_tv)  TextView paNumTv;
    @BindView(R.id.pa_num_title_tv)  TextView paNumTitleTv;
    @BindView(R.id.message_unread_tv)  TextView messageUnreadTv;
    @BindView(R.id.mm_tv)  TextView mmTv;
    @BindView(R.id.rlTop)       RelativeLayout mRlTop;
    @BindView(R.id.rl_schedule_nologin)      RelativeLayout rlScheduleNologin;
    @BindView(R.id.schedule_sm) SimpleMarqueeView scheduleSm;
    @BindView(R.id.announcement_rl) RelativeLayout announcementRl;
    @BindView(R.id.mian_login_rl) RelativeLayout mianLoginRl;


    @BindView(R.id.message_rl)
    RelativeLayout messageRl;

    @BindView(R.id.iv_all_patient) ImageView mIvAllPatient;
    @BindView(R.id.iv_all_pd_patient) ImageView ivAllPdPatient;
    @BindView(R.id.chart1)
    PieChart chart;

    @BindView(R.id.fr_star)
    FloatViewRatingBarView mFloatStar;
    @BindView(R.id.tv_composite_fraction)
    TextView mTvCompositeFraction;

    @BindView(R.id.ll_health_education)
    LinearLayout mLlHealthEducation;

    @BindView(R.id.ll_health_assessment)
    LinearLayout mLlHealthAssessment;

    @BindView(R.id.ll_questionnaire_new)
    LinearLayout mLlQuestionnaireNew;

    @BindView(R.id.ll_feel)
    LinearLayout mLlFeel;

    @BindView(R.id.rl_health_education)
    RelativeLayout mRlHealthEducation;

    @BindView(R.id.rl_health_assessment)
    RelativeLayout mRlHealthAssessment;

    @BindView(R.id.rl_questionnaire)
    RelativeLayout mRlQuestionnaire;

    @BindView(R.id.rl_feel)
    RelativeLayout mRLFeel;
    @BindView(R.id.rl_abnormal_data)
    RelativeLayout mRlAbnormalData;
    @BindView(R.id.rl_leave_situation)
    RelativeLayout mRlLeaveSituation;
    @BindView(R.id.rl_extra_boot)
    RelativeLayout mRlExtraBoot;
    @BindView(R.id.rl_switch_power) RelativeLayout mRLSwitchPower;
    @BindView(R.id.tv_mouth_consultation)
    TextView mTvConsultationMouth;

    @BindView(R.id.tv_dialysis_statistics)
    TextView mTvDialysisStatistics;

    @BindView(R.id.tv_central_statistics)
    TextView mTvCentralStatistics;

    @BindView(R.id.tv_service_number)
    TextView mTvServiceNumber;
    @BindView(R.id.four_ll)
    LinearLayout fourLl;
    @BindView(R.id.tv_pd_more)
    TextView tvPdMore;
    @BindView(R.id.tv_future_number)
    TextView mTvFutureNumber;
    @BindView(R.id.tv_all_pd_patient_count)
    TextView tvAllPdPatientCount;
    @BindView(R.id.rl_patient_care)
    RelativeLayout mRlPatientCare;
    @BindView(R.id.ll_patient_care)
    LinearLayout mLlPatientCare;
    @BindView(R.id.tv_all_pd_growth_count)
    TextView tvAllPdGrowthCount;
    @BindView(R.id.ll_pd_patient_count)
    LinearLayout llPdPatientCount;

    @BindView(R.id.cVyihujiaoliu)
    RelativeLayout cVyihujiaoliu;
    @BindView(R.id.rl_invite_patient)
    RelativeLayout mRlInvitePatient;

    @BindView(R.id.follow_up_rl)
    RelativeLayout followUpRl;
    @BindView(R.id.ll_department_services)
    LinearLayout mLlDepartmentServices;
    @BindView(R.id.tv_today_arrangement)
    TextView mTvTodayArrangement;
    @BindView(R.id.rl_medical_exchange)
    RelativeLayout rlMedicalExchange;
    @BindView(R.id.rl_switch)
    RelativeLayout mRlSwitch;
    @BindView(R.id.view_shadow_container)
    ShadowContainer mViewShadowContainer;
    @BindView(R.id.rl_kidney_community)
    RelativeLayout mRLKindneyCommunity;

    @BindView(R.id.tv_switch_title)
    TextView mTvSwitchTitle;
    @BindView(R.id.ll_today_number_beds)
    LinearLayout mLlTodayNumberBeds;
    @BindView(R.id.tv_today_bed_count)
    TextView mTvTodayBedCount;
    @BindView(R.id.tv_row_bed_detail)
    TextView mTvRowBedDetail;
    @BindView(R.id.tv_all_temp_time_patient)
    TextView mTvAllTempTimePatient;
    @BindView(R.id.tv_long_time_patient_count)
    TextView mTvLongTimePatientCount;
    @BindView(R.id.tv_temp_growth_count)
    TextView mTvTempGrowthCount;
    @BindView(R.id.tv_long_growth_count)
    TextView mTvLongGrowthCount;
    @BindView(R.id.iv_temp_growth_count)
    ImageView mIvTempGrowthCount;
    @BindView(R.id.iv_long_growth_count)
    ImageView mIvLongGrowthCount;
    /**
     * Inflated once. onCreateView returns this same view on later calls, so initViews and
     * initPdMenu run only for the first inflation.
     */
    private View rootView;
    /**
     * Set in onAttach(Activity). Used as the context for preferences, intents and toasts,
     * including inside callbacks that arrive after the request was sent.
     */
    private Activity activity;
    /**
     * doctorId and institutionCode come from the PD server in loadDoctorInfo and are embedded in
     * the PD page URLs. doctorKey holds the comma-joined center ids picked in the room dialog,
     * empty for no filter. token is reloaded from TokenId in initViews and onResume. accessToken
     * holds the agreement HTML from loadAgreementContent. department and hospitalName hold the
     * getPage counters servicingCount and sceduleCount.
     */
    private String doctorId, department, hospitalName, token, accessToken,doctorKey, institutionCode;
    /**
     * Holds the getPage field unReadedCount. The schedule_title_rl click reads it to choose which
     * tab to open.
     */
    private String pageTitle;
    /**
     * Also filled from unReadedCount, and stored back under that same preference key so initViews
     * can restore it.
     */
    private String cityText;
    private ScheduleMainAdapter scheduleAdapter;
    private HemodialysisRoomAdapter hemodialysisRoomAdapter;
    private MyDialog dialog, loadingDialog;
    private boolean hasLoaded = false;
    private FragmentSelectListener fragmentSelector;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Rebuilt by refreshScheduleMarquee. onResume restarts flipping only when it holds two or more
     * lines.
     */
    ArrayList<String> marqueeMessages = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Created once by initCallBack and shared by the schedule adapter and the touch listener. It
     * routes a tapped row by its view type.
     */
    private ScheduleRecentContactsCallback recentContactsCallback;
    /**
     * Backing list of hemodialysisRoomAdapter. loadCenterPageInfo clears and refills it in place,
     * so the adapter keeps the same reference.
     */
    private List<BeanHemodialysisRoomBase> hemodialysisRooms = new ArrayList<>();
    /**
     * Room filter options for the center dialog. They are rebuilt from hemodialysisRooms only when
     * the time slot changes (see cachedTitle), and each entry's selected flag is toggled in place
     * by the dialog.
     */
    private List<BeanLabelBase> chartLabels = new ArrayList<>();
    /**
     * Set by updateDialysisTips. true means the selected slot is the current one, and
     * HemodialysisRoomAdapter then also shows the ended count and the ended column.
     */
    private boolean isFirstLoad = true;

    /**
     * Items of the team grid. initViews seeds four tiles, and loadTeams clears and refills the
     * list on every reply.
     */
    private List<BtClickBean> btClickList = new ArrayList<>();
    private List<String> itemNames = new ArrayList<>();
    private TeamAdapter teamAdapter;
    /**
     * Starts as one bean per NIM recent contact, built in requestMessages. loadConsultations then
     * enriches and prunes it, and it becomes the second slice of the merged schedule list.
     */
    private List<ScheduleMainContactBean> recentContacts = new ArrayList<>();
    /**
     * Backing list of scheduleAdapter. refreshScheduleMarquee replaces its contents rather than
     * the reference, so the adapter keeps seeing this same list.
     */
    private List<ScheduleMainContactBean> contacts = new ArrayList<>();
    private HemodialysisRoomAdapter2 labelAdapter;

    /**
     * Counts the schedule sources that have answered since the last merge. refreshScheduleMarquee
     * acts only when the count equals 4 and then resets it to 0. Error callbacks do not increment
     * it.
     */
    private int loadCount = 0;
    /**
     * Sum of NIM unread counts on recent contacts that matched a consultation. loadConsultations
     * resets and fills it, and it becomes the "messages to view" marquee line.
     */
    private int afternoonCount = 0;

    private String hemodialysisStateTimePeriod;
    private String hemodialysisStateCurrentDoctorName;

    private String allUserCount;
    private String newUserCount;
    private String allServerCount;
    private String newServerCount;
    private String serviceScore;
    private String unConfirmedCount;
    private String neededConfirmedCount;
    private String appointmentCount;
    /**
     * -1 until showMainTypeWindow runs and sets 0, 1 or 2. loadDoctorInfo chooses the initial PD
     * or general layout only while this is still -1, so after the user opens the switch menu the
     * server reply no longer replaces the chosen page.
     */
    private int doctorMode = -1;
    QiutSelfNewDialog qiutDialog;
    Unbinder unbinder;

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> set) {}
    };
    boolean isLoading = false;
    boolean isFirstResume = true;
    /**
     * The banner click resolves its position against this list, so it must stay in step with the
     * images given to the banner. setAdvertisements refills both from the same parsed list.
     */
    private List<IndexAdvertisement> advertisements = new ArrayList<>();
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddUserToBlackList(List<String> list) {}

        @Override
        public void onAddedOrUpdatedFriends(List<String> list) {}

        @Override
        public void onDeletedFriends(List<String> list) {}

        @Override
        public void onRemoveUserFromBlackList(List<String> list) {}
    };

    /**
     * "1", "2" or "3" for morning, afternoon and night. It is sent as the session parameter of
     * loadCenterPageInfo and drives cachedTitle.
     */
    private String timePeriod;

    Observer<RecentContact> recentContactObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
        }
    };

    Observer<List<RecentContact>> recentContactsObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            DropManager.getInstance().isTouchable();
        }
    };

    Observer<IMMessage> imMessageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
        }
    };

    //收到新消息时刷新首页聊天列表
    public Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null) {
                // Any non-null batch asks for a reload. requestMessages drops the call while an
                // earlier query is still in flight.
                requestMessages(true);
            }
        }
    };

    //系统消息未读数变化
    Observer<Integer> sysMsgUnreadCountObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            // Stores the count in both managers before reloading contacts, so the reminder badges
            // and the list stay in step.
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
            requestMessages(true);
        }
    };

    // 首页聊天列表
    private boolean isFirstLoad2 = false;

    List<ScheduleMainContactBean> scheduleContacts = new ArrayList<>();

    /**
     * Appointments from loadAppointments whose day has not yet ended. Each one is tagged view type
     * 3.
     */
    List<ScheduleMainContactBean> appointmentRecords = new ArrayList<>(); //adapter触发回调
    /**
     * Added as an item-touch listener on scheduleRv by initMessageList. A tap forwards the adapter
     * item at that position to recentContactsCallback, which chooses the screen by view type.
     */
    private SimpleClickListener<ScheduleMainAdapter> mainAdapterClickListener = new SimpleClickListener<ScheduleMainAdapter>() {
        @Override
        public void onItemClick(ScheduleMainAdapter adapter, View view, int position) {
            // The callback may still be null if initMessageList has not run. In that case taps are
            // ignored rather than failing.
            if (recentContactsCallback != null) {
                ScheduleMainContactBean item = adapter.getItem(position);
                recentContactsCallback.onItemClick(item);
            }
        }

        @Override
        public void onItemLongClick(ScheduleMainAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildClick(ScheduleMainAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(ScheduleMainAdapter adapter, View view, int position) {
        }

    };


    /**
     * PD menu tiles. The click handler in initPdMenu looks titles up by position in this list, so
     * it must be the same list handed to the adapter.
     */
    private List<BtClickBean> clickBeans = new ArrayList<>();

    /**
     * 显示隐私保护弹窗
     */
    private void showPrivacyDialog(boolean isNew) {
        // Returns early while the dialog is showing, so a second agreement reply does not stack
        // another dialog. The dialog is not cancelable and closes only when agreePrivacyPolicy
        // receives flag "true".
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (getContext() == null) return;
        dialog = new MyDialog(getContext(), R.layout.dialog_privacy_protection, new int[]{R.id.tv_agree}, Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
        WebView wb_content = dialog.findViewById(R.id.wb_content);
        TextView tv_agree = dialog.findViewById(R.id.tv_agree);
        TextView tv_content_state = dialog.findViewById(R.id.tv_content_state);
        // isNew shows tv_content_state. loadDoctorPageInfo passes true for the updated-content
        // case and false for the not-yet-agreed case.
        if (isNew) {
            tv_content_state.setVisibility(View.VISIBLE);
        } else {
            tv_content_state.setVisibility(View.GONE);
        }
        wb_content.setVerticalScrollBarEnabled(false);
        wb_content.getSettings().setDefaultTextEncodingName("UTF -8");
        // accessToken here holds the agreement HTML fetched by loadAgreementContent. With a null
        // base URL it is rendered as text/html.
        wb_content.loadDataWithBaseURL(null, accessToken, "text/html", "UTF-8", null);

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreePrivacyPolicy();
            }
        });
    }

    private void showSwitchHomePagePopup() {
        // The current page marker is captured once here. The callbacks below compare against this
        // captured value, not the live text, which they change themselves.
        String tvDoctorState = mTvDoctorState.getText().toString();
        SelectSwitchHomePagePopUpWindow popUpWindow = new SelectSwitchHomePagePopUpWindow(getContext(), tvDoctorState);
        popUpWindow.showAsDropDown(rootView.findViewById(R.id.rl_switch), 0, 0, Gravity.BOTTOM);
        popUpWindow.setFocusable(true);
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setSelectJournalPopUpWindowLister(new SelectSwitchHomePagePopUpWindow.SelectJournalPopUpWindowLister() {
            @Override
            public void onAll() {
                if ("血透病人管理".equals(tvDoctorState)) {
                    popUpWindow.dismiss();
                } else {
                    Context context = getContext();

                    // Both flags are read from StwPreferences. Leader takes precedence over high
                    // level, and either one leads to the hemodialysis block instead of the
                    // ordinary doctor layout.
                    boolean hemodialysisDoctorLeader = StwPreferences.getInstance(context).getBoolean("HemodialysisDoctorLeader", false);
                    boolean hemodialysisDoctorHigh = StwPreferences.getInstance(context).getBoolean("HemodialysisDoctorHigh", false);
                    if (hemodialysisDoctorLeader || hemodialysisDoctorHigh) {
                        if (hemodialysisDoctorLeader) { //组长身份
                            ll_general_doctor.setVisibility(View.GONE);
                            ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                            ll_hem_doctor.setVisibility(View.GONE);
                            ll_hem_leader.setVisibility(View.VISIBLE);
                            // The hour of day picks the default slot: 0 to 12 gives "1" (morning),
                            // 13 to 16 gives "2", and 17 onward gives "3". For example, at 12:59
                            // the hour is 12, so morning is still selected. The same ranges appear
                            // in initViews, applyDoctorPage and refreshByTimeSlot.
                            Calendar c = Calendar.getInstance();
                            int hour = c.get(Calendar.HOUR_OF_DAY);//小时数
                            /**
                             * 设置时段默认值
                             */
                            if (hour >= 0 && hour <= 12) {
                                mTvMorning.setSelected(true);
                                mTvAfternoon.setSelected(false);
                                mTvNight.setSelected(false);
                                timePeriod = "1";
                            } else if (hour > 12 && hour < 17) {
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
                            //选择概览
                            loadCenterPageInfo(doctorKey, timePeriod);
                            // Leaders see only the leader block, so the general layout and the
                            // plus sign are hidden before the marker text changes.
                            ll_general_doctor.setVisibility(View.GONE);
                            //隐藏右下角加号
                            iv_sign.setVisibility(View.GONE);
                            mTvDoctorState.setText("至血透病人管理");
                            mTvSwitchTitle.setText("血透病人管理");
                            // Tells the host activity to switch to its hemodialysis page.
                            // fragmentSelector was set in onAttach.
                            fragmentSelector.selectFragment("hemodialysis");
                            //当从首页切换到血透管理时，进行信息指导
                            if ("至血透病人管理".equals(mTvDoctorState.getText().toString())) {
                                // showSwitchGuide itself returns once its preference flag is set,
                                // so this overlay appears at most once.
                                showSwitchGuide();
                            }
                        } else { //医生身份---概览(默认概览页面)
                            // High-level doctors who are not leaders get the doctor variant. It
                            // loads today's figures through loadHomePage instead of the per-center
                            // leader data.
                            ll_general_doctor.setVisibility(View.GONE);
                            ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                            ll_hem_doctor.setVisibility(View.VISIBLE);
                            ll_hem_leader.setVisibility(View.GONE);
                            //血透概览信息显示默认

                            loadHomePage();
                            fragmentSelector.selectFragment("hemodialysis");
                            iv_sign.setVisibility(View.GONE);
                            //隐藏右下角加号
                            mTvDoctorState.setText("至血透病人管理");
                            mTvSwitchTitle.setText("血透病人管理");
                        }

                    } else {
                        //普通医生概览
                        ll_hemodialysis_doctor.setVisibility(View.GONE);
                        // With neither leader nor high-level flag set, the general layout stays,
                        // with the ordinary hemodialysis section shown in place of the ordinary
                        // doctor section.
                        ll_general_doctor.setVisibility(View.VISIBLE);
                        mLlOrdinaryHemodialysisDoctor.setVisibility(View.VISIBLE);
                        mLlOrdinaryDoctor.setVisibility(View.GONE);
                        iv_sign.setVisibility(View.VISIBLE);
                        //加号显示
                        mTvDoctorState.setText("至血透病人管理");
                        mTvSwitchTitle.setText("血透病人管理");
                        //当从首页切换到血透管理时，进行信息指导
                        String showGuide = mTvDoctorState.getText().toString();
                        if ("至血透病人管理".equals(showGuide)) {
                            showSwitchGuide();
                        }
                    }
                    // Dismissed only after the layout change, so the popup stays up while the
                    // views switch.
                    popUpWindow.dismiss();
                }

            }

            @Override
            public void onPdMain() {
                // On the hemodialysis page this only closes the popup. On any other page the tap
                // does nothing and the popup stays open.
                if ("至血透病人管理".equals(tvDoctorState)) {
                    popUpWindow.dismiss();
                }
            }

            @Override
            public void onToday() {
                /**
                 * tab对应状态码
                 * general --概览
                 * hemodialysis --血透科
                 */
                if ("首页".equals(tvDoctorState)) { //当前是医生概览，不做处理
                    // Already on the general page, so only close.
                    popUpWindow.dismiss();
                } else {
                    /**
                     * 1、显示普通医生端布局
                     * 2、显示加号
                     * 3、切换首页标题
                     * 4、选择概览
                     */
                    ll_hemodialysis_doctor.setVisibility(View.GONE);
                    // Restores the ordinary doctor layout, shows the plus sign and tells the host
                    // activity to select its "general" page before reloading the doctor counters.
                    ll_general_doctor.setVisibility(View.VISIBLE);
                    mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
                    mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
                    iv_sign.setVisibility(View.VISIBLE);
                    mTvDoctorState.setText("至示例网首页");
                    mTvSwitchTitle.setText("示例网首页");
                    fragmentSelector.selectFragment("general");

                    //加载医生首页信息
                    loadDoctorPageInfo();
                    popUpWindow.dismiss();
                }

            }
        });
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popUpWindow.dismiss();
            }
        });
    }

    private void setGuideContent(final int type) {
        SpannableString spannableString = null;
        // type 1 means the consultation service is not opened, type 2 means no linked patients,
        // and any other value means no recent consultations. loadDoctorPageInfo chooses the type
        // from its counters.
        if (type == 1) {
            spannableString = new SpannableString("您当前未开通咨询服务，开通后可提供患者线上咨询服务并获得相应收入哦！去开通>>");
        } else if (type == 2) {
            spannableString = new SpannableString("您暂无邀约患者关联，与患者关联后可提供长期、针对性和连续性的服务哦！去邀约>>");
        } else {
            spannableString = new SpannableString("您当前暂无咨询,主动询问一下您的患者近况吧，去询问>>");
        }

        // A single span object serves all three messages. Its onClick branches on the same type
        // captured from the enclosing call.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (type == 1) {
                    //判断是否有审核中信息，假如有则dialog提醒
                    Context context = getContext();
                    // When AuthenticationStatus is set, showAuthReviewDialog opens instead of the
                    // service settings screen.
                    boolean isAuthCache = StwPreferences.getInstance(context).getBoolean("AuthenticationStatus", false);
                    if (isAuthCache) {
                        showAuthReviewDialog();
                    } else {
                        Intent intent = new Intent(getContext(), ServiceSettingActivity.class);
                        startActivity(intent);
                    }
                } else if (type == 2) {
                    //判断是否有审核中信息，假如有则dialog提醒
                    Context context = getContext();
                    // Same review check as type 1. Without it, checkLoginAndAudit must also pass
                    // before the business card opens.
                    boolean isAuthCache = StwPreferences.getInstance(context).getBoolean("AuthenticationStatus", false);
                    if (isAuthCache) {
                        showAuthReviewDialog();
                    } else {
                        //名片
                        if (checkLoginAndAudit()) {
                            // openBusinessCard first asks the server whether the account is
                            // enabled, so this may end in a toast rather than a page.
                            openBusinessCard();
                        }
                    }
                } else {
                    //h5页面跳转
                    String url = "https://app.example/web/mobile/patientCare/doctor/doctorPatientCare.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                    Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link style, then the color and bold typeface replace
                // its color and weight.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }

        };

        // The offsets are character positions in the fixed messages above and cover the trailing
        // five-character call to action. In types 1 and 2 the text before it is 34 characters, so
        // the span runs from 34 to 39. In the third message it is 22 characters, so 22 to 27.
        // Editing a message means moving these offsets.
        if (type == 1) {
            //截取点击范围
            spannableString.setSpan(clickableSpan, 34, 39, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (type == 2) {
            spannableString.setSpan(clickableSpan, 34, 39, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(clickableSpan, 22, 27, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 开始响应点击事件
        mTvGuideContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just before is what routes taps to the ClickableSpan. Without
        // it the span would be drawn but would never fire.
        mTvGuideContent.setText(spannableString);
        // A transparent highlight keeps the TextView from painting a colored block over the span
        // when it is tapped.
        mTvGuideContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        //显示指导布局
        mRlExtraBoot.setVisibility(View.VISIBLE);
    }


    private void showHemodialysisRoomDialog() {

        // loadingDialog is built once and reused. When it is already showing, the method only
        // makes it cancelable and returns, so the listeners below are not rebound.
        if (loadingDialog == null) {
            loadingDialog = new MyDialog(getContext(), R.layout.dialog_hemodialysis_name_tag, new int[]{R.id.tv_clear, R.id.tv_sure}, Gravity.BOTTOM);
            loadingDialog.show();
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.setCancelable(true);
                return;
            } else {
                loadingDialog.show();
            }

        }
        // Tapping outside closes the dialog without applying the selection. The toggled flags stay
        // on chartLabels for the next opening.
        loadingDialog.setCanceledOnTouchOutside(true);

        TextView tv_clear = loadingDialog.findViewById(R.id.tv_clear);
        TextView tv_sure = loadingDialog.findViewById(R.id.tv_sure);

        // The list comes from the reused dialog, so on later openings it is the same RecyclerView
        // instance.
        recyclerView = loadingDialog.findViewById(R.id.tag_rv_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        // The adapter is still null only on the first pass over this RecyclerView, so the divider
        // is added once. Without the check, each reopening would stack another divider.
        if (recyclerView.getAdapter() == null) {
            recyclerView.addItemDecoration(dividerLine);
        }
        // A new adapter over chartLabels is made on every opening, so it shows the flags as they
        // currently stand.
        labelAdapter = new HemodialysisRoomAdapter2(R.layout.item_dialog_select_hemodialysis_room_list, chartLabels);
        recyclerView.setAdapter(labelAdapter);
        labelAdapter.notifyDataSetChanged();
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing deselects every label, then reloads the current slot with an empty key
                // and closes the dialog.
                for (int i = 0; i < chartLabels.size(); i++) {
                    chartLabels.get(i).setSelected(false);
                }
                doctorKey = "";
                BehaviorReporter.recordBehaviorForUser(getContext(), "02000502");
                //选择全部：doctorKey=""
                loadCenterPageInfo(doctorKey, timePeriod);
                loadingDialog.dismiss();
                mTvAllTitle.setText("全部");
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected center ids and names with commas, then strips the trailing
                // comma. For example, selecting centers 5 and 9 yields "5,9". With nothing
                // selected both strings stay empty, the title falls back to 全部, and doctorKey
                // becomes empty.
                String selectCenterId = "";
                String centerName = "";
                for (int i = 0; i < chartLabels.size(); i++) {
                    if (chartLabels.get(i).isSelected()) {
                        selectCenterId = selectCenterId + chartLabels.get(i).getCenterId() + ",";
                        centerName = centerName + chartLabels.get(i).getName() + ",";
                    }
                }
                if (!TextUtils.isEmpty(selectCenterId)) {
                    selectCenterId = selectCenterId.substring(0, selectCenterId.length() - 1);

                }
                if (!TextUtils.isEmpty(selectCenterId)) {
                    centerName = centerName.substring(0, centerName.length() - 1);
                }
                if (TextUtils.isEmpty(centerName)) {
                    mTvAllTitle.setText("全部");
                } else {
                    mTvAllTitle.setText(centerName);
                }
                // doctorKey is kept in the field, so the slot handlers and later reloads reuse
                // this filter until a slot change resets it.
                doctorKey = selectCenterId;
                loadCenterPageInfo(doctorKey, timePeriod);
                loadingDialog.dismiss();
            }
        });
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps toggle the flag on the shared label object and redraw the list. Nothing is
                // sent until the confirm button is pressed.
                BeanLabelBase beanLabelBase = chartLabels.get(position);
                if (beanLabelBase == null) {
                    return;
                }
                if (chartLabels.get(position).isSelected()) {
                    chartLabels.get(position).setSelected(false);
                } else {
                    chartLabels.get(position).setSelected(true);
                }
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Registered and unregistered by registerOnlineStateChangeListener. Its callback body is
     * empty.
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {


        }
    };

    /**
     * Confirmed-list entries from loadConfirmedContacts, tagged view type 2. Its size becomes the
     * "pending applications" marquee line, and it is the first slice of the merged list.
     */
    List<ScheduleMainContactBean> scheduleList = new ArrayList<>();

    private void initNoteamTips() {
        // The whole text comes from R.string.main_noteam, and only a two-character slice of it is
        // made clickable.
        SpannableString ss = new SpannableString(getString(R.string.main_noteam));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Intent intent = new Intent(activity, NoTabWEBActivity3.class);
                String URL = "https://app.doctor-service.example/stw-web/mobile/helpAndFeedback/customerServiceDoc/customerServiceIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                intent.putExtra("url", URL);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        };
        // Offsets 18 to 20 index into the string resource, so changing that resource text means
        // moving these offsets.
        ss.setSpan(clickableSpan, 18, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noteamTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
        noteamTipsTv.setText(ss);
        noteamTipsTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void showMainTypeWindow() {
        // The current marker decides which two other pages are offered. The tapped row's label is
        // later passed straight to applyDoctorPage.
        String currentDoctorType = mTvDoctorState.getText().toString();
        final SelectMainTypeWindow selectJournalType = new SelectMainTypeWindow(getContext(), currentDoctorType);
        selectJournalType.showAsDropDown(rootView.findViewById(R.id.rl_switch), 0, 0, Gravity.BOTTOM);
        selectJournalType.setFocusable(true);
        selectJournalType.setOutsideTouchable(true);
        final TextView allText=  selectJournalType.getContentView().findViewById(R.id.tv_all);
        final TextView todayText= selectJournalType.getContentView().findViewById(R.id.tv_today);
        // Labels the two rows with the pages other than the current one and records the current
        // one in doctorMode as 0, 1 or 2. Setting doctorMode also stops loadDoctorInfo from
        // choosing the layout on later replies.
        if("至云诊平台首页".equals(currentDoctorType)){
            allText.setText("至腹透病人管理");
            todayText.setText("至血透病人管理");
            doctorMode=0;
        }else if("至腹透病人管理".equals(currentDoctorType)){
            allText.setText("至血透病人管理");
            todayText.setText("至云诊平台首页");
            doctorMode=1;
        }else if("至血透病人管理".equals(currentDoctorType)){
            doctorMode=2;
            allText.setText("至腹透病人管理");
            todayText.setText("至云诊平台首页");
        }

        selectJournalType.setSelectJournalPopUpWindowLister(new SelectMainTypeWindow.SelectJournalPopUpWindowLister() {
            @Override
            public void onAll() {
                // The label text itself is the page key for applyDoctorPage, so the row labels and
                // that method's comparisons must match.
                applyDoctorPage(allText.getText().toString());
                selectJournalType.dismiss();
            }

            @Override
            public void onToday() {
                applyDoctorPage(todayText.getText().toString());
                selectJournalType.dismiss();
            }
        });
        selectJournalType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectJournalType.dismiss();
            }
        });

    }

    /**
     * 呼叫血透
     */
    private void startHdsCall(String callee) {


        // Asks the hemodialysis server, through the sendRequestUtil relay, to record a call from
        // the stored mobile number to callee. It runs right after the dialer opens, and its reply
        // is ignored.
        String caller = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
        StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String hdssecretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        // secretKey and token here are the HDS pair saved by fetchHdsToken and travel inside the
        // inner uri. hdssecretKey is the main-server key used for the outer relay request.
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.HDSSecretKey, null);  //血透secretKey
        String token = StwPreferences.getInstance(getActivity()).getString(Constants.HDSToken, null);

        // this.token is the field, not the local HDS token declared above.
        String strServlet = "module=STW&action=System&method=sendRequestUtil&token=" + this.token;

        JSONObject param = new JSONObject();
        JSONObject p = new JSONObject();
        param.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=call&tokenId=" + token + "&secretKey=" + secretKey + "&caller=" + caller + "&callee=" + callee);//血透
        param.put("method", "GET");
        param.put("param", p);
        ServiceServletProxy.getDefault().request(strServlet, param, hdssecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject s) {


            }

        });
    }

    /**
     * Set back to true whenever showAccountDisabledToast runs.
     */
    boolean canRequest = true;

    /**
     * 提示账户未启用，并允许再次请求
     */

    private void showAccountDisabledToast() {
        Toast.makeText(activity, "该医生/护士账户未启用！", Toast.LENGTH_SHORT).show();
        canRequest = true;
    }

    private void checkSignInStatus() {
        String tnSecretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenIdValue = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        boolean showHome = StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
        // With no token and the hemodialysis home flag off, the sign icon is shown without asking
        // the server.
        if (tokenIdValue == null && !showHome) {
            iv_sign.setVisibility(View.VISIBLE);
            return;
        }
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        // The stored token goes in the servlet string and the stored secret key signs the request,
        // the same pattern as the other main-server calls.
        String strServlet = "module=STW&action=CheckInRec&method=checkDate&token=" + tokenIdValue;

        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(strServlet, param, tnSecretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject s) {
                if (s == null) {
                    return;
                }
                boolean signInResult = s.getBoolean("result");
                // A true result hides the sign icon and false shows it. A null reply leaves it as
                // it was.
                if (signInResult) {
                    iv_sign.setVisibility(View.GONE);
                } else {
                    iv_sign.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    private void initChart() {
        // Percent values let the PercentFormatter in updatePieChart show each slice as its share
        // of the whole.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setEntryLabelColor(getResources().getColor(R.color.text_color_222222));
        chart.setEntryLabelTextSize(11f);

        chart.setExtraOffsets(20, 0, 20, 0);
        // The hole and the transparent circle leave room for the two-line center text built by
        // buildCurrentTypeTitle.
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setHoleRadius(58f);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setTransparentCircleRadius(61f);
        chart.setDrawCenterText(true);
        chart.setRotationEnabled(true);
        chart.setRotationAngle(0);
        chart.setHighlightPerTapEnabled(true);
        // The Y animation is set up once here. Later setData calls in updatePieChart only
        // invalidate the chart.
        chart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        // The legend is configured but disabled, so slices are identified only by their entry
        // labels.
        l.setEnabled(false);
    }

    private void agreePrivacyPolicy() {

        String tnSecretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String agreementCode = "medical_staff_privacy_policy";
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String strServlet = "module=STW&action=User&method=agreeAgreement&token=" + tokenId;

        JSONObject param = new JSONObject();
        param.put("userId", userId);
        // The agreement code is the same one loadAgreementContent used to fetch the text, so
        // agreeing marks that document.
        param.put("agreementCode", agreementCode);
        ServiceServletProxy.getDefault().request(strServlet, param, tnSecretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject s) {
                if(s==null||s.size()==0){
                    return;
                }
                String flag = s.getString("flag");
                if ("true".equals(flag)) {
                    // dialog is the privacy dialog from showPrivacyDialog. It closes only after
                    // the server answers flag "true". An empty reply or any other flag leaves it
                    // open.
                    dialog.dismiss();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * @param switchPower 为0时刷新首页的切换入口
     */

    private void checkHemodialysisDoctor(final int switchPower) {
        StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String tokenid = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, null);
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.HDSSecretKey, null);  //血透secretKey
        String token = StwPreferences.getInstance(getActivity()).getString(Constants.HDSToken, null);

        // this.token is the field. The local token above is the HDS token that goes in the inner
        // uri.
        String strServlet = "module=STW&action=System&method=sendRequestUtil&token=" + this.token;

        JSONObject param = new JSONObject();
        JSONObject p = new JSONObject();
        param.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getUserId&tokenId=" + token + "&secretKey=" + secretKey + "&mobile=" + mobile);//血透
        param.put("method", "GET");
        param.put("param", p);
        ServiceServletProxy.getDefault().request(strServlet, param, tokenid, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject s) {
                // Each failure path here, whether a null reply, an empty result or a null parse,
                // stores HemodialysisDoctor false. When called with switchPower 0 outside main
                // type 1 it also hides the switch entry.
                if (s == null) {
                    if (switchPower == 0 && Constants.getMainType() != 1) {
                        mRLSwitchPower.setVisibility(View.GONE);
                    }
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", false);

                    return;
                }
                String result = s.getString("result");
                if (TextUtils.isEmpty(result)) {
                    if (switchPower == 0 && Constants.getMainType() != 1) {
                        mRLSwitchPower.setVisibility(View.GONE);
                    }
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", false);
                    return;
                }
                JSONObject resultJSON = JSON.parseObject(result);
                if (resultJSON == null) {
                    if (switchPower == 0 && Constants.getMainType() != 1) {
                        mRLSwitchPower.setVisibility(View.GONE);
                    }
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", false);
                    return;
                }
                // A non-empty HDS userId marks the user as a hemodialysis doctor. It is saved as
                // HDSUserId, which the puncture-feeling page later sends.
                String userId = resultJSON.getString("userId");
                if (TextUtils.isEmpty(userId)) {
                    // An empty userId also clears the saved HDSUserId, so a later account without
                    // hemodialysis access does not reuse the previous id.
                    StwPreferences.getInstance(getContext()).putString("HDSUserId", "");
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", false);
                    if (switchPower == 0 && Constants.getMainType() != 1) {
                        mRLSwitchPower.setVisibility(View.GONE);
                    }
                } else {
                    StwPreferences.getInstance(getContext()).putString("HDSUserId", userId);
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", true);

                    boolean showPDPower = StwPreferences.getInstance(activity).getBoolean("ShowPDTrue", false);

                    // switchPower 0 is the value passed on the onResume path through
                    // loadHospitalAddress(0). Without PD permission the switch becomes visible and
                    // today's figures load. The guide then runs if the page marker is on
                    // hemodialysis.
                    if (switchPower == 0) {//不跳至
                        if (!showPDPower) { //无权限
                            mRLSwitchPower.setVisibility(View.VISIBLE);
                            loadHomePage();
                        }
                        if ("至血透病人管理".equals(mTvDoctorState.getText().toString())) {
                            showSwitchGuide();
                        }
                    }

                }
            }

        });
    }

    /**
     * 获取用户协议
     */

    private void loadAgreementContent(final boolean isError) {

        JSONObject param = new JSONObject();
        param.put("agreementCode", "medical_staff_privacy_policy");
        // Sent without a token or signing key, unlike the other main-server calls.
        ServiceServletProxy.getDefault().request("module=STW&action=Patient&method=getAgreementConent", param, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject param) {
                if (param == null || param.size() == 0) {
                    return;
                }
                // The HTML lands in accessToken, which showPrivacyDialog renders. An empty content
                // string shows no dialog.
                accessToken = param.getString("content");
                if (!TextUtils.isEmpty(accessToken)) {
                    showPrivacyDialog(isError);
                }

            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * 两行文字：上行“当前在透”，下行数量放大加粗
     */
    private SpannableString buildCurrentTypeTitle(String count) {
        // The first four characters are the label, followed by a newline and the count. For count
        // "12" the length is 7: span 0 to 4 shrinks the label to 0.85, and 4 to 7 enlarges the
        // newline and "12" to 1.65 in bold.
        SpannableString ss = new SpannableString("当前在透\n" + count);
        ss.setSpan(new RelativeSizeSpan(0.85f), 0, 4, 0);
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_222222)), 0, 4, 0);
        ss.setSpan(new RelativeSizeSpan(1.65f), 4, ss.length(), 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 4, ss.length(), 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_444B67)), 4, ss.length(), 0);
        return ss;
    }

    /**
     * 获取已确认列表
     */
    private void loadConfirmedContacts() {
        // This is one of the four schedule sources. It increments loadCount, replaces scheduleList
        // with the confirmed entries tagged view type 2, then tries the merge.
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);
        JSONObject param = new JSONObject();
        String strServlet = "module=STW&action=Doctor&method=getConfirmedList&token=" + tokenId;
        param.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(strServlet, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray array) {
                // The counter is incremented before parsing, so an empty reply still counts as
                // finished.
                loadCount++;
                // Cleared on every reply, so a smaller list from the server does not leave stale
                // entries behind.
                scheduleList.clear();
                if (array != null && array.size() != 0) {
                    List<ScheduleMainContactBean> list = JSON.parseArray("" + array, ScheduleMainContactBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setViewType(2);
                        scheduleList.add(list.get(i));
                    }
                    // Both paths call the merge, which does nothing until the other three sources
                    // have also answered.
                    refreshScheduleMarquee();
                    return;
                }
                refreshScheduleMarquee();
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * 获取教育统计数据
     */
    private void loadEduSituationData(String toKenId, String secretKey) {
        JSONObject param = new JSONObject();
        JSONObject p = new JSONObject();
        // The PD token and key passed in travel inside the inner uri. doctorId and institutionCode
        // must already be set by loadDoctorInfo, which is the only caller.
        param.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getEduSituationData&tokenId=" + toKenId + "&secretKey=" + secretKey + "&userId=" + doctorId + "&institutionCode=" + institutionCode);
        param.put("method", "GET");
        param.put("param", p);

        // Goes through the PD proxy's relay with no signing key.
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", param, null, new ServiceServletProxyPD.Callback<JSONObject>() {

            @Override
            public void success(JSONObject s) {

                if (s == null) {
                    return;
                }

                try {
                    // Only the first element of result is read. A missing array throws, and the
                    // outer catch swallows it, leaving the views unchanged.
                    JSONObject json = s.getJSONArray("result").getJSONObject(0);
                    if (json == null) {
                        return;
                    }
                    String thisMonth, automatic, handMovement, dataNum, readed;
                    thisMonth = json.getString("thismonth");//本月
                    automatic = json.getString("automatic");  //自动导入
                    handMovement = json.getString("handMovement");  //手动导入
                    dataNum = json.getString("datanum");
                    json.getString("dataTotal");
                    readed = json.getString("readed");  //已读
                    double readingRate = 0.00;  //阅读率，已读数/datanum
                    String redingStr = "0%";
                    try {
                        // The reading rate is readed × 100 / datanum, rounded half-up to two
                        // places. For example, readed 7 and datanum 30 give 23.333… and the label
                        // "23.33%". If datanum is 0, the Infinity or NaN string is rejected by
                        // BigDecimal, the catch keeps "0%", and the same happens for missing
                        // values.
                        readingRate = (Double.parseDouble(readed) * 100 / Double.parseDouble(dataNum)); //阅读率
                        BigDecimal b = new BigDecimal(String.valueOf(readingRate));//保留2位
                        redingStr = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The counts are shown as the server's text, without number formatting.
                    automaticNumTv.setText(automatic);
                    manualNumTv.setText(handMovement);
                    paNumTv.setText(thisMonth);
                    mmTv.setText(dataNum);
                    readingRateNumTv.setText(redingStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

        private void loadHomePage(){
            StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
            String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
            String hdsSecretKey = StwPreferences.getInstance(getActivity()).getString(Constants.HDSSecretKey, null);
            String hdsToken = StwPreferences.getInstance(getActivity()).getString(Constants.HDSToken, null);
            // token is the field refreshed in initViews and onResume. The HDS pair read above goes
            // inside the inner uri.
            String apiName = "module=STW&action=System&method=sendRequestUtil" + "&token=" + token;
            JSONObject request = new JSONObject();
            JSONObject param = new JSONObject();
            request.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getHomePage" + "&tokenId=" + hdsToken + "&secretKey=" + hdsSecretKey);
            request.put("method", "GET");
            request.put("param", param);

            ServiceServletProxy.getDefault().request(apiName, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                @Override
                public void success(JSONObject data) {
                    // An empty reply leaves the views as they were, and so does an empty result.
                    if (data == null || data.size() == 0) {

                    } else {
                        String result = data.getString("result");
                        if (TextUtils.isEmpty(result))
                            return;
                        JSONObject requestResult = JSON.parseObject(result);
                        String totalNumber = requestResult.getString("totalNumber");//今日总病人数
                        String beginNumber = requestResult.getString("beginNumber");//开始透析数
                        String scheduleDate = requestResult.getString("scheduleDate");//日期
                        String notYetNumber = requestResult.getString("notYetNumber");//未开始透析数
                        String endNumber = requestResult.getString("endNumber");//结束透析数
                        String hdfCount = requestResult.getString("HDF");//血透析滤
                        String hdCount = requestResult.getString("HD");//血透
                        String otherCount = requestResult.getString("others");//其他
                        IndexNewFragment.this.mTvHDCount.setText(hdCount);
                        IndexNewFragment.this.mTvHDFCount.setText(hdfCount);
                        IndexNewFragment.this.mTvOtherCount.setText(otherCount);
                        //当日排班占比--数据占比
                        int data_two[] = new int[3];
                        // Missing counts are treated as 0, in the order HD, HDF, other.
                        data_two[0] = Integer.parseInt(TextUtils.isEmpty(hdCount)?"0":hdCount);
                        data_two[1] = Integer.parseInt(TextUtils.isEmpty(hdfCount)?"0":hdfCount) ;
                        data_two[2] = Integer.parseInt(TextUtils.isEmpty(otherCount)?"0":otherCount);
                        IndexNewFragment.this.mTvTodayArrangement.setText(TextUtils.isEmpty(totalNumber) ? "0":totalNumber);
                        // The returned values, in the same HD, HDF, other order, drive both the
                        // percentage labels and the progress bars.
                        int result_2[] = MiscUtils.distributePercentages(data_two, 0.0);
                        // When all three counts are 0 the percentage labels are hidden and the
                        // bars zeroed, instead of using the returned values.
                        if(data_two[0]==0&&data_two[1]==0&&data_two[2]==0){
                            IndexNewFragment.this.mTvHDProPortion.setVisibility(View.GONE);
                            IndexNewFragment.this.mTvHDFProPortion.setVisibility(View.GONE);
                            IndexNewFragment.this.mTvOtherProPortion.setVisibility(View.GONE);
                            IndexNewFragment.this.mPBHDProgress.setProgress(0);
                            IndexNewFragment.this.mPBHDFProgress.setProgress(0);
                            IndexNewFragment.this.mPBOtherProgress.setProgress(0);
                        }else{
                            IndexNewFragment.this.mTvHDProPortion.setVisibility(View.VISIBLE);
                            IndexNewFragment.this.mTvHDFProPortion.setVisibility(View.VISIBLE);
                            IndexNewFragment.this.mTvOtherProPortion.setVisibility(View.VISIBLE);

                            IndexNewFragment.this.mTvHDProPortion.setText("占" + result_2[0]+"%");
                            IndexNewFragment.this.mTvHDFProPortion.setText("占" + result_2[1]+"%");
                            IndexNewFragment.this.mTvOtherProPortion.setText("占" + result_2[2]+"%");
                            IndexNewFragment.this.mPBHDProgress.setProgress(result_2[0]);
                            IndexNewFragment.this.mPBHDFProgress.setProgress(result_2[1]);
                            IndexNewFragment.this.mPBOtherProgress.setProgress(result_2[2]);
                        }

                        //透析人数占比--数据占比
                        int data_one[] = new int[3];
                        // Each status count falls back to "0" when empty, both in the array and in
                        // its label. The order is ended, begun, not yet.
                        if(!TextUtils.isEmpty(endNumber)){
                            data_one[0] = Integer.parseInt(TextUtils.isEmpty(endNumber)?"0":endNumber);
                            IndexNewFragment.this.mTvEndNumber.setText(endNumber);
                        }else{
                            data_one[0] =  0;
                            IndexNewFragment.this.mTvEndNumber.setText("0");
                        }
                        if(!TextUtils.isEmpty(beginNumber)){
                            data_one[1] = Integer.parseInt(TextUtils.isEmpty(beginNumber)?"0":beginNumber);
                            IndexNewFragment.this.mTvBeginNumber.setText(beginNumber);
                        }else{
                            data_one[1] =  0;
                            IndexNewFragment.this.mTvBeginNumber.setText("0");
                        }
                        if(!TextUtils.isEmpty(notYetNumber)){
                            data_one[2] = Integer.parseInt(TextUtils.isEmpty(notYetNumber)?"0":notYetNumber);
                            IndexNewFragment.this.mTvNotYetNumber.setText(notYetNumber);
                        }else{
                            data_one[2] =  0;
                            IndexNewFragment.this.mTvNotYetNumber.setText("0");
                        }
                        // When all counts are 0 every column gets weight 33, so the three columns
                        // share the width equally.
                        if(data_one[0]==0&&data_one[1]==0&&data_one[2]==0) {
                            LinearLayout.LayoutParams params_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33f);
                            LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33f);
                            LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 33f);
                            IndexNewFragment.this.mLLendNumber.setLayoutParams(params_0);
                            IndexNewFragment.this.mLLBeginNumber.setLayoutParams(params_1);
                            IndexNewFragment.this.mLLNoyYetNumber.setLayoutParams(params_2);
                        }else {
                            // 布局权重按各项所占百分比分配
                            int weights[] = MiscUtils.distributePercentages(data_one, 0.0);
                            // The column weights follow the returned values. For example, ended 2,
                            // begun 6 and not yet 2 give the begun column the largest share, and a
                            // 0 value gives its column no extra width.
                            LinearLayout.LayoutParams params_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weights[0]);
                            LinearLayout.LayoutParams params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weights[1]);
                            LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weights[2]);
                            IndexNewFragment.this.mLLendNumber.setLayoutParams(params_0);
                            IndexNewFragment.this.mLLBeginNumber.setLayoutParams(params_1);
                            IndexNewFragment.this.mLLNoyYetNumber.setLayoutParams(params_2);
                        }

                        //日期(星期)
                        Date date ;
                        // Falls back to today when the server sends no date, and formats it back
                        // so the label still shows one.
                        if (TextUtils.isEmpty(scheduleDate)){
                            date = DateUtils.getCurrentDate(DateUtils.defaultPattern);
                            scheduleDate = DateUtils.format(date, DateUtils.defaultPattern);
                        }else
                            date = DateUtils.parse(scheduleDate, DateUtils.defaultPattern);
                        // The weekday name is computed from the same date that is shown, so the
                        // bracketed day matches the date text.
                        String dayOfWeek = DateUtils.weekdayName(DateUtils.getDayOfWeek(date));
                        IndexNewFragment.this.mTvScheduleDate.setText(scheduleDate + "(" + dayOfWeek + ")");
                        IndexNewFragment.this.mTvFutureNumber.setText("未到透析人数0");
                        String  iss=IndexNewFragment.this.mTvDoctorState.getText().toString();
                        // The switch guide runs only when the marker is on the hemodialysis page,
                        // and at most once through its own flag.
                        if("至血透病人管理".equals(iss)){
                            showSwitchGuide();
                        }
                    }
                }
                @Override
                public void error(SystemException e) {
                    Log.error(this, e);
                }
            });
        }
    private void loadTeams() {
        String secretKey = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        // The stored main token goes in the servlet string and the user id in the body.
        String apiName = "module=STW&action=MedicalTeam&method=getMyTeamByUserId" + "&token=" + token;
        JSONObject request = new JSONObject();
        String userId = StwPreferences.getInstance(activity).getString("userId", null);
        request.put("userId", userId);
        ServiceServletProxy.getDefault().request(apiName, request, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                // No teams means four disabled placeholder tiles in a 4-column grid, with the
                // no-team tip shown and the team name hidden.
                if (data == null || data.size() == 0) {
                    noteamTipsIv.setVisibility(View.VISIBLE);
                    noteamTipsTv.setVisibility(View.VISIBLE);
                    teamNameTv.setVisibility(View.GONE);
                    btClickList.clear();
                    btClickList.add(new BtClickBean("随访管理", R.drawable.icon_noteam_sfgl));
                    btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_noteam_ftgl));
                    btClickList.add(new BtClickBean("血透管理", R.drawable.icon_noteam_xtgl));
                    btClickList.add(new BtClickBean("肾移植术后管理", R.drawable.icon_noteam_syz));
                    teamAdapter = new TeamAdapter(R.layout.item_main_no_team, btClickList);
                    teamAdapter.setEnabled(false);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                    rvDepartment.setLayoutManager(gridLayoutManager);
                    rvDepartment.setAdapter(teamAdapter);
                } else {
                    String teams = data.toString();
                    String arrString ="";
                    // Team names are joined with 、 for the header, and every team's serviceArray
                    // text is appended into one string that the keyword checks below search.
                    List<TeamNameBean> teamNameBeanList =JSON.parseArray(""+teams,TeamNameBean.class);
                    if (teamNameBeanList.size()>0){
                        String service="";
                        for (int i=0;i<teamNameBeanList.size();i++){
                            if (TextUtils.isEmpty(arrString)){
                                arrString=teamNameBeanList.get(i).getName();
                            }else {
                                arrString=arrString+"、"+teamNameBeanList.get(i).getName();
                            }
                            service=service+teamNameBeanList.get(i).getServiceArray().toString();
                            }
                        teamNameTv.setText("共"+teamNameBeanList.size()+"个团队："+arrString);
                        btClickList.clear();
                        // The follow-up tile appears if the service text contains any listed
                        // keyword, and each of the other three tiles needs its own keyword. For
                        // example, services that mention only 腹透 give two tiles, 随访管理 and 腹透管理.
                        if (service.contains("随访")||service.contains("延续")||(service.contains("腹透"))||(service.contains("血透")||(service.contains("肾移植")||(service.contains("血管通路"))||(service.contains("甲旁亢"))))){
                            btClickList.add(new BtClickBean("随访管理", R.drawable.icon_team_sfgl));
                        }
                        if (service.contains("腹透")){
                            btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_team_ftgl));
                        }
                        if (service.contains("血透")){
                            btClickList.add(new BtClickBean("血透管理", R.drawable.icon_team_xtgl));
                        }
                        if (service.contains("肾移植")){
                            // This title contains a newline. TeamAdapter's click handler accepts
                            // both this spelling and the placeholder one without the newline.
                            btClickList.add(new BtClickBean("肾移植术后\n管理", R.drawable.icon_team_syz));
                        }
                        // Real teams use the enabled layout in a 2-column grid. A new adapter is
                        // set each time instead of notifying the old one.
                        teamAdapter = new TeamAdapter(R.layout.item_main_team, btClickList);
                        teamAdapter.setEnabled(true);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                        rvDepartment.setLayoutManager(gridLayoutManager);
                        rvDepartment.setAdapter(teamAdapter);
                        teamNameTv.setVisibility(View.VISIBLE);
                        noteamTipsIv.setVisibility(View.GONE);
                        noteamTipsTv.setVisibility(View.GONE);
                    }else {
                        noteamTipsIv.setVisibility(View.VISIBLE);
                        noteamTipsTv.setVisibility(View.VISIBLE);
                        teamNameTv.setVisibility(View.GONE);
                        btClickList.clear();
                        btClickList.add(new BtClickBean("随访管理", R.drawable.icon_noteam_sfgl));
                        btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_noteam_ftgl));
                        btClickList.add(new BtClickBean("血透管理", R.drawable.icon_noteam_xtgl));
                        btClickList.add(new BtClickBean("肾移植术后管理", R.drawable.icon_noteam_syz));
                        teamAdapter = new TeamAdapter(R.layout.item_main_no_team, btClickList);
                        teamAdapter.setEnabled(false);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                        rvDepartment.setLayoutManager(gridLayoutManager);
                        rvDepartment.setAdapter(teamAdapter);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // Any error falls back to the same disabled placeholder grid as an empty reply.
                Log.error(this, e);
                noteamTipsIv.setVisibility(View.VISIBLE);
                noteamTipsTv.setVisibility(View.VISIBLE);
                teamNameTv.setVisibility(View.GONE);
                btClickList.clear();
                btClickList.add(new BtClickBean("随访管理", R.drawable.icon_noteam_sfgl));
                btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_noteam_ftgl));
                btClickList.add(new BtClickBean("血透管理", R.drawable.icon_noteam_xtgl));
                btClickList.add(new BtClickBean("肾移植术后管理", R.drawable.icon_noteam_syz));
                teamAdapter = new TeamAdapter(R.layout.item_main_no_team, btClickList);
                teamAdapter.setEnabled(false);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
                rvDepartment.setLayoutManager(gridLayoutManager);
                rvDepartment.setAdapter(teamAdapter);
            }
        });
    }
    /**
     * The last session (time slot) whose room list was turned into chartLabels. While the slot
     * stays the same, the user's label selections survive reloads.
     */
    private String cachedTitle;

    private void loadDoctorPageInfo() {
        String tokenOld = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId,null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        // The main token goes in the servlet string, and the stored secret key signs the request.
        String serviceKey = "module=STW&action=Doctor&method=getPage&token="+tokenOld;
        String userId =StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        JSONObject serviceValue = new JSONObject();
        serviceValue.put("userId", userId);
        ServiceServletProxy.getDefault().request(serviceKey, serviceValue, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject serviceValue) {
                if (serviceValue==null||serviceValue.size()==0){
                    return;
                }
                // These counters are kept in fields for updateStatistics and cached in preferences
                // further down.
                allUserCount = serviceValue.getString("allUserCount");
                newUserCount = serviceValue.getString("newUserCount");
                allServerCount = serviceValue.getString("allServerCount");
                newServerCount = serviceValue.getString("newServerCount");
                serviceScore = serviceValue.getString("servericeScore");
                unConfirmedCount = serviceValue.getString("unConfirmedCount");
                cityText = serviceValue.getString("unReadedCount");
                String f_privatePolicyFlag = serviceValue.getString("privatePolicyFlag");
                String f_openServer = serviceValue.getString("openServer");
                serviceValue.getString("doctorPatient");
                String f_docPatOrder = serviceValue.getString("docPatOrder");
                neededConfirmedCount = serviceValue.getString("neededConfirmedCount");
                appointmentCount = serviceValue.getString("appointmentCount");
                pageTitle = serviceValue.getString("unReadedCount");
                // These fields are reused to hold counters. The schedule_title_rl click reads them
                // with pageTitle and appointmentCount to pick the tab to open.
                department = serviceValue.getString("servicingCount");
                hospitalName = serviceValue.getString("sceduleCount");
                String unReadCount=serviceValue.getString("unReadCount");//未读消息数量
                // A positive unReadCount shows the red dot. Empty or non-numeric text hides it.
                if (!TextUtils.isEmpty(unReadCount)){
                    try {
                        if (Integer.parseInt(unReadCount)>0){
                            messageUnreadTv.setVisibility(View.VISIBLE);
                        }else {
                            messageUnreadTv.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        messageUnreadTv.setVisibility(View.GONE);
                    }
                }else {
                    messageUnreadTv.setVisibility(View.GONE);
                }

                // No patients, no consultations, score "0.0" and service closed lead to guide 1.
                // The same zeros with the service open, or no patients with the service open,
                // consultations, a score and docPatOrder "0", lead to guide 2. Patients with no
                // consultations and score "0.0" lead to guide 3. Anything else hides the guide
                // row. The comparisons are exact strings, so a score sent as "0" does not count as
                // zero here.
                if ("0".equals(allUserCount)&&"0".equals(allServerCount)&&"0.0".equals(serviceScore)&&"0".equals(f_openServer)){
                    setGuideContent(1);
                }else if (("0".equals(allUserCount)&&"0".equals(allServerCount)&&"0.0".equals(serviceScore)&&"1".equals(f_openServer))
                    ||("0".equals(allUserCount)&&"1".equals(f_openServer)&&!"0".equals(allServerCount)&&!"0.0".equals(serviceScore)&&"0".equals(f_docPatOrder))){
                    setGuideContent(2);
                }else if (!"0".equals(allUserCount)&&"0".equals(allServerCount)&&"0.0".equals(serviceScore)){
                    setGuideContent(3);
                }else {
                    mRlExtraBoot.setVisibility(View.GONE);
                }
                // serviceAttitude becomes "false" when there have been consultations and the score
                // is 3 or less, for example "2.5". With no consultations it is "true".
                if(!"0".equals(allServerCount) ){
                    if(Float.parseFloat(serviceScore) <= 3){
                        StwPreferences.getInstance(IndexNewFragment.this.activity).putString("serviceAttitude", "false");
                    } else {
                        StwPreferences.getInstance(IndexNewFragment.this.activity).putString("serviceAttitude", "true");
                    }
                }else {
                    StwPreferences.getInstance(IndexNewFragment.this.activity).putString("serviceAttitude", "true");
                }
                // "false" shows the privacy dialog without the update notice, and the literal
                // "fasle_no_update" shows it with the notice. Any other value shows nothing.
                if("false".equals(f_privatePolicyFlag)){//未同意
                    loadAgreementContent(false);
                }else if("fasle_no_update".equals(f_privatePolicyFlag)){//有更新多内容
                    loadAgreementContent(true);
                }
                // Cached so initViews can show these numbers immediately on the next start for the
                // same mobile number.
                StwPreferences.getInstance(activity).putString("allUserCount", allUserCount);
                StwPreferences.getInstance(activity).putString("newUserCount", newUserCount);
                StwPreferences.getInstance(activity).putString("allServerCount", allServerCount);
                StwPreferences.getInstance(activity).putString("newServerCount", newServerCount);
                StwPreferences.getInstance(activity).putString("servericeScore", serviceScore);
                StwPreferences.getInstance(activity).putString("unConfirmedCount", unConfirmedCount);
                StwPreferences.getInstance(activity).putString("unReadedCount", cityText);
                // updateStatistics calls getResources, which needs the fragment attached, hence
                // the activity check.
                if (getActivity() != null) {
                    updateStatistics();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
    /**
     * Sends a GET for the center's page data through the sendRequestUtil service. The HDS token
     * and key go in the inner URL's query string, while the outer request uses the stored token
     * and the "secretKey" preference.
     */
    private void loadCenterPageInfo(String centerId, String session) {
        // token here is a local read of TokenId and shadows the field. HDSSecretKey and HDSToken
        // must already be saved by fetchHdsToken.
        String token = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String HDSSecretKey = StwPreferences.getInstance(getActivity()).getString(Constants.HDSSecretKey, null);
        String HDSToken = StwPreferences.getInstance(getActivity()).getString(Constants.HDSToken, null);
        String serviceKey = "module=STW&action=System&method=sendRequestUtil&token=" + token;

        JSONObject parameters = new JSONObject();
        JSONObject param = new JSONObject();
        parameters.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getPageInforForLeader&tokenId=" + HDSToken + "&secretKey=" + HDSSecretKey + "&session=" + session + "&centerId=" + centerId);
        parameters.put("method", "GET");
        parameters.put("param",param);
        ServiceServletProxy.getDefault().request(serviceKey, parameters, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                // An empty reply or an empty result leaves every view unchanged.
                if (response == null || response.size() == 0) {
                    return;
                }
                String result = response.getString("result");
                if (TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject object = JSON.parseObject(result);
                // The _b fields are read but not shown. The _d_value fields are differences
                // against the previous month.
                String total = object.getString("total");//总人数
                String lon_term_patient = object.getString("long_term_patient");//长期人数
                String short_term_patient = object.getString("short_term_patient");//临时人数
                object.getString("total_b");
                object.getString("long_term_patient_b");
                object.getString("short_term_patient_b");
                String total_d_value = object.getString("total_d_value");//总人数和上个月的差值
                String long_term_patient_d_value = object.getString("long_term_patient_d_value");//长期人数和上个月的差值
                String short_term_patient_d_value = object.getString("short_term_patient_d_value");//临时人数和上个月的差值

                String totalNow = object.getString("totalNow");
                String QT = object.getString("other");
                String HDF = object.getString("HDF");
                String HD = object.getString("HD");
                String message = object.getString("message");
                String allNum = object.getString("allNum");

                mTvAllPatientCount.setText(TextUtils.isEmpty(total)?"0":total);

                // For each difference, empty or "0" hides the trend row. A leading '-' selects the
                // down icon and is removed for display, so "-3" shows as 较上月下降3人.
                if (TextUtils.isEmpty(total_d_value)||"0".equals(total_d_value)){
                    mTvAllGrowthCount.setVisibility(View.GONE);
                    mIvAllPatient.setVisibility(View.GONE);
                }else {
                    mTvAllGrowthCount.setVisibility(View.VISIBLE);
                    mIvAllPatient.setVisibility(View.VISIBLE);
                    if (total_d_value.contains("-")){
                        String replace = total_d_value.replace("-", "");
                        mTvAllGrowthCount.setText("较上月下降"+replace+"人");
                        mIvAllPatient.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                    }else {
                        mTvAllGrowthCount.setText("较上月增长"+total_d_value+"人");
                        mIvAllPatient.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                    }
                }
                mTvLongTimePatientCount.setText(TextUtils.isEmpty(lon_term_patient)?"0":lon_term_patient);
                if (TextUtils.isEmpty(long_term_patient_d_value)||"0".equals(long_term_patient_d_value)){
                    mTvLongGrowthCount.setVisibility(View.GONE);
                    mIvLongGrowthCount.setVisibility(View.GONE);
                }else {
                    mTvLongGrowthCount.setVisibility(View.VISIBLE);
                    mIvLongGrowthCount.setVisibility(View.VISIBLE);
                    if (long_term_patient_d_value.contains("-")){
                        String replace = long_term_patient_d_value.replace("-", "");
                        mTvLongGrowthCount.setText("较上月下降"+replace+"人");
                        mIvLongGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                    }else {
                        mTvLongGrowthCount.setText("较上月增长"+long_term_patient_d_value+"人");
                        mIvLongGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                    }
                }
                mTvAllTempTimePatient.setText(TextUtils.isEmpty(short_term_patient)?"0":short_term_patient);
                if (TextUtils.isEmpty(short_term_patient_d_value)||"0".equals(short_term_patient_d_value)){
                    mTvTempGrowthCount.setVisibility(View.GONE);
                    mIvTempGrowthCount.setVisibility(View.GONE);
                }else {
                    mTvTempGrowthCount.setVisibility(View.VISIBLE);
                    mIvTempGrowthCount.setVisibility(View.VISIBLE);
                    if (short_term_patient_d_value.contains("-")){
                        String replace = short_term_patient_d_value.replace("-", "");
                        mTvTempGrowthCount.setText("较上月下降"+replace+"人");
                        mIvTempGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_low);
                    }else {
                        mTvTempGrowthCount.setText("较上月增长"+short_term_patient_d_value+"人");
                        mIvTempGrowthCount.setImageResource(R.drawable.ic_png_hemodialysis_patient_up);
                    }
                }
                // The header shows the date, weekday and HH:mm of the current time. The round trip
                // through SimpleDateFormat hands DateUtils the time at the same second.
                Date date = new Date();
                Date date1 = DateUtils.parseDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), DateUtils.DEFAULT_PATTERN);
                String s = DateUtils.formatDate(date1);
                String time = new SimpleDateFormat("HH:mm").format(date);
                String weekDayStr = DateUtils.getWeekDayName(DateUtils.getDayOfWeek(date1));
                mTvScheduleDateNew.setText(s+" "+weekDayStr+"  "+time);

                //头部信息设置完成
                //饼状图和血透室信息


                if (TextUtils.isEmpty(message)){
                    // An empty message means normal data. Any message text hides the chart and
                    // room section and shows the empty chart view.
                    mLlNotRest.setVisibility(View.VISIBLE);
                    chart.setVisibility(View.VISIBLE);
                    mLlChartEmptyView.setVisibility(View.GONE);
                    hemodialysisRooms.clear();
                    JSONArray list = object.getJSONArray("list");
                    if (list!=null&&list.size()!=0){
                        mLlHemodialysisRoomEmptyView.setVisibility(View.GONE);
                        mRvHemodialysisList.setVisibility(View.VISIBLE);
                        mLlHemodialysisState.setVisibility(View.VISIBLE);
                        // The list is re-serialized and parsed into typed beans, then copied into
                        // the adapter's own list before notifying.
                        List<BeanHemodialysisRoomBase> hemodialysisRoomList = JSON.parseArray(JSON.toJSONString(list), BeanHemodialysisRoomBase.class);
                        hemodialysisRooms.addAll(hemodialysisRoomList);
                        hemodialysisRoomAdapter.notifyDataSetChanged();
                        // chartLabels is rebuilt only when the slot changes, so filtering to one
                        // room, which returns fewer rooms, does not shrink the option list.
                        // Switching from morning to afternoon rebuilds it from the afternoon rooms
                        // and drops the old selections.
                        if (TextUtils.isEmpty(cachedTitle)||!cachedTitle.equals(session)){
                            cachedTitle=session;
                            if (hemodialysisRooms!=null&&hemodialysisRooms.size()>0){
                                List<BeanLabelBase> list2=new ArrayList<>();
                                for (int i=0;i<hemodialysisRooms.size();i++){
                                    BeanLabelBase beanLabel=new BeanLabelBase(hemodialysisRooms.get(i).getCenterName(),false,hemodialysisRooms.get(i).getCenterId());
                                    list2.add(beanLabel);
                                }
                                chartLabels.clear();
                                chartLabels.addAll(list2);
                            }
                        }
                    }else {
                        // An empty room list keeps the state header visible but swaps the list for
                        // its empty view. chartLabels and cachedTitle are left untouched.
                        mLlHemodialysisRoomEmptyView.setVisibility(View.VISIBLE);
                        mRvHemodialysisList.setVisibility(View.GONE);
                        mLlHemodialysisState.setVisibility(View.VISIBLE);
                    }
                    // totalNow is drawn in the hole as the two-line label. The pie itself uses the
                    // HDF, HD and other counts.
                    chart.setCenterText(buildCurrentTypeTitle(totalNow));
                    int hdf = Integer.parseInt(TextUtils.isEmpty(HDF) ? "0" : HDF);
                    int hd = Integer.parseInt(TextUtils.isEmpty(HD) ? "0" : HD);
                    int qt = Integer.parseInt(TextUtils.isEmpty(QT) ? "0" : QT);
                    // When all three counts are 0 the chart gets placeholder slices. Otherwise the
                    // real counts are drawn, both through updatePieChart.
                    if (hdf==0&& hd==0&& qt==0){
                        updatePieChart(false,HDF,HD,QT,allNum);
                    }else {
                        updatePieChart(true,HDF,HD,QT,allNum);
                    }
                }else {
                    mLlNotRest.setVisibility(View.GONE);
                    chart.setVisibility(View.GONE);
                    mLlChartEmptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });

    }

    /**
     * 监听会话描述内容发生改变
     */
    Observer<IMMessage> messageObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage imMessage) {
        }
    };

    //Observer for getting msg to refresh
    public Observer<List<IMMessage>> messagesObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // This is the receive observer that registerObservers attaches. Any incoming batch
            // reloads the recent contacts.
            if(messages!=null){
                requestMessages(true);
            }
        }
    };
    private String secretKey;

    private void loadDoctorInfo(String tokenId, String secretKey) {
        String mobile = StwPreferences.getInstance(activity).getString(Constants.Mobile, null);
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        // The PD token and key passed in go in the inner uri, together with the stored mobile
        // number.
        String fileUrl = Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getPddoctorId&tokenId=" +
                tokenId + "&secretKey=" + secretKey + "&phoneNumber=" + mobile;
        params.put("uri", fileUrl);
        params.put("method", "GET");
        params.put("param", obj);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params,
                null, new ServiceServletProxyPD.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONArray result = response.getJSONArray("result");
                            // A non-empty result means the user exists on the PD server. Main type
                            // becomes 1, and doctorId and institutionCode are stored before the
                            // three PD loaders that embed them are started.
                            if (result != null && result.size() > 0) {
                                Constants.setMainType(1);
                                JSONObject jsonObject = result.getJSONObject(0);
                                doctorId = jsonObject.getString("userId");
                                institutionCode = jsonObject.getString("institutionCode");
                                loadDocumentedData(tokenId, secretKey);
                                loadFollowupData(tokenId, secretKey);
                                loadEduSituationData(tokenId, secretKey);
                                // Only while doctorMode is still -1 does this reply choose the
                                // layout. Once the user has used the three-way menu, their choice
                                // stays.
                                if (doctorMode == -1) {
                                    boolean namePD = StwPreferences.getInstance(activity).getBoolean("ShowPDTrue", false);
                                    boolean nameHD = StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
                                    // PD permission shows the PD block. Otherwise, when the
                                    // hemodialysis home flag is also off, the general page is
                                    // shown. With only the hemodialysis flag on, nothing in this
                                    // block changes.
                                    if (namePD) {
                                        pdMainRl.setVisibility(View.VISIBLE);
                                        mTvDoctorState.setText("至腹透病人管理");
                                        if(showHemodialysisSwitch()){
                                            mTvSwitchTitle.setText("切换定制首页");
                                        }else{
                                            mTvSwitchTitle.setText("至肾泰网首页");
                                        }
                                        mRLSwitchPower.setVisibility(View.VISIBLE);
                                        ll_hemodialysis_doctor.setVisibility(View.GONE);
                                        ll_general_doctor.setVisibility(View.GONE);
                                        mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
                                    } else if (!nameHD) {
                                        mTvDoctorState.setText("至肾泰网首页");
                                        if(showHemodialysisSwitch()){
                                            mTvSwitchTitle.setText("切换定制首页");
                                        }else{
                                            mTvSwitchTitle.setText("至腹透病人管理");
                                        }
                                        pdMainRl.setVisibility(View.GONE);
                                        mRLSwitchPower.setVisibility(View.VISIBLE);
                                        ll_hemodialysis_doctor.setVisibility(View.GONE);
                                        ll_general_doctor.setVisibility(View.VISIBLE);
                                        mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
                                        mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Runs whatever the mode, so a user with both PD and hemodialysis
                                // access always sees the custom-page switch title and icon.
                                if(showHemodialysisSwitch()){
                                    mTvSwitchTitle.setText("切换定制首页");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }
                });
    }

    /**
     * 加载医院局域网地址配置
     *
     * @param type
     */
    private void loadHospitalAddress(final int type) {
        String secretKeyInstance = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String url = "module=STW&action=SystemConfig&method=getSystemConfig&token=" + StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        JSONObject obj = new JSONObject();
        // The configuration id selects the LAN address table, and the loop below picks the entry
        // for this user's hospital.
        obj.put("configId", "hemodialysis_hospital_address_config");
        ServiceServletProxy.getDefault().request(url, obj, secretKeyInstance, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }
                try {
                    // content lists hospitals. Only an entry whose hospital_Code equals the stored
                    // institutionCode is used, and no match changes nothing.
                    JSONArray result = response.getJSONArray("content");
                    String institutionCode = StwPreferences.getInstance(getActivity()).getString("institutionCode", "");
                    for (int i = 0; i < result.size(); i++) {
                        JSONObject jsonObject = (JSONObject) result.get(i);
                        String hospitalCode = jsonObject.getString("hospital_Code");
                        if (institutionCode.equals(hospitalCode)) {
                            JSONArray webInformation = jsonObject.getJSONArray("lan_address");
                            if (webInformation != null) {
                                // Only the first LAN address is used. It sets the hemodialysis
                                // base URL, port and ip from it, then requests a token for that
                                // server.
                                JSONObject web = (JSONObject) webInformation.get(0);
                                String port = web.getString("port");
                                String ip = web.getString("ip");
                                if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(ip)) {
                                    String hemodialysis_center_web = "http://" + ip + ":" + port + "/stw-hds";
                                    Constants.setHemodialysis_Center_Web(hemodialysis_center_web);
                                    Constants.setHdPort(port);
                                    Constants.setHdIp(ip);
                                    // type is passed on to checkHemodialysisDoctor as switchPower,
                                    // so loadHospitalAddress(0) from onResume can refresh the
                                    // switch entry.
                                    fetchHdsToken(type);
                                }
                            }

                            // The same first address also becomes the PD base URL, ip and port,
                            // followed by a PD token request. Both servers are therefore reached
                            // at one ip and port.
                            if (webInformation != null) {
                                JSONObject web = (JSONObject) webInformation.get(0);
                                String port = web.getString("port");
                                String ip = web.getString("ip");
                                if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(ip)) {
                                    Constants.setPdIp(ip);
                                    Constants.setPdPort(port);
                                    String pdUrl = "http://" + ip + ":" + port + "/stw-pds";
                                    Constants.setPdUrl(pdUrl);
                                    fetchPdToken();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }


    /**
     * 加载随访信息
     *
     * @param tokenId
     * @param secretKey
     */
    private void loadFollowupData(String tokenId, String secretKey) {
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        // doctorId and institutionCode come from loadDoctorInfo, which calls this right after
        // setting them.
        String fileUrl = Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getfollowupdata&tokenId=" +
                tokenId + "&secretKey=" + secretKey + "&doctorId=" + doctorId + "&institutionCode="
                + institutionCode;
        params.put("uri", fileUrl);
        params.put("method", "GET");
        params.put("param", obj);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params,
                null, new ServiceServletProxyPD.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONArray result = response.getJSONArray("result");
                            // Only the first element of result is read. A missing array throws and
                            // the catch leaves the views as they were.
                            JSONObject jsonObject = result.getJSONObject(0);
                            if (jsonObject != null) {
                                String recentfollowup = jsonObject.getString("recentfollowup");
                                String overduefollowup = jsonObject.getString("overduefollowup");
                                String thismonth = jsonObject.getString("thismonth");
                                String thisweek = jsonObject.getString("thisweek");
                                recentNumTv.setText(recentfollowup);
                                overdueNumTv.setText(overduefollowup);
                                monthFuNumTv.setText("本月随访量：" + thismonth);
                                weekFuNumTv.setText("本周：" + thisweek);
                                // getInteger returns Integer. Assigning it to int requires all
                                // four monthly counts to be present, otherwise the catch skips the
                                // chart update after the text fields are already set.
                                int thismonthoutpatient = jsonObject.getInteger("thismonthoutpatient");
                                int thismonthphone = jsonObject.getInteger("thismonthphone");
                                int thismonthhospital = jsonObject.getInteger("thismonthhospital");
                                int thismonthhome = jsonObject.getInteger("thismonthhome");
                                List<Integer> ptLvList = new ArrayList<>();
                                ptLvList.add(thismonthoutpatient);
                                ptLvList.add(thismonthphone);
                                ptLvList.add(thismonthhospital);
                                ptLvList.add(thismonthhome);
                                // The chart receives the counts in the order outpatient, phone,
                                // hospital, home.
                                ptLv.setListData(ptLvList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }
                });
    }

    /**
     * 加载腹透建档病人数据
     *
     * @param tokenId
     * @param secretKey
     */
    private void loadDocumentedData(String tokenId, String secretKey) {
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        String fileUrl = Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getpddocumenteddata&" +
                "tokenId=" + tokenId + "&secretKey=" + secretKey + "&doctorId=" + doctorId +
                "&institutionCode=" + institutionCode;
        params.put("uri", fileUrl);
        params.put("method", "GET");
        params.put("param", obj);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params,
                null, new ServiceServletProxyPD.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONArray result = response.getJSONArray("result");
                            JSONObject jsonObject = result.getJSONObject(0);
                            if (jsonObject != null) {
                                String total = jsonObject.getString("total");
                                String addtotal = jsonObject.getString("addtotal");
                                String sex1 = jsonObject.getString("sex1");
                                String sex2 = jsonObject.getString("sex2");
                                // total and the two sex counts are shown as text. addtotal only
                                // controls the growth row.
                                tvAllPdPatientCount.setText(total);
                                pdMaleTv.setText(sex1);
                                pdFemaleTv.setText(sex2);
                                // The growth row is only switched on here. A later reply with no
                                // additions leaves it as it was.
                                if (!TextUtils.isEmpty(addtotal) && !"0".equals(addtotal)) {
                                    tvAllPdGrowthCount.setText("本月增长" + addtotal + "人");
                                    ivAllPdPatient.setVisibility(View.VISIBLE);
                                    tvAllPdGrowthCount.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }
                });
    }

    private void refreshByTimeSlot(final int type) {
        Calendar mCal = Calendar.getInstance();
        // Uses the same hour ranges as the default slot selection. For example, tapping afternoon
        // at 15:00 marks it as the current slot, while at 10:00 it does not.
        int HOUR_OF_DAY = mCal.get(Calendar.HOUR_OF_DAY);
        if (type == 1) { //上午
            if (HOUR_OF_DAY >= 0 && HOUR_OF_DAY <= 12) {
                updateDialysisTips(true);
            } else {
                updateDialysisTips(false);
            }
        } else if (type == 2) {//下午
            if (HOUR_OF_DAY > 12 && HOUR_OF_DAY < 17) {
                updateDialysisTips(true);
            } else {
                updateDialysisTips(false);
            }
        } else {//晚上
            if (HOUR_OF_DAY >= 17 && HOUR_OF_DAY <= 24) {
                updateDialysisTips(true);
            } else {
                updateDialysisTips(false);
            }
        }
    }

    private void setAdvertisements(String advertisements) {
        if (!TextUtils.isEmpty(advertisements)) {
            // fastjson writes a null array as "null" and an empty one as "[]", so both strings
            // mean no ads.
            if (!"null".equals(advertisements) && !"[]".equals(advertisements)) {
                // Without a token, a non-empty ad list hides the login panel and an empty one
                // shows it.
                if (TextUtils.isEmpty(token)) {
                    mianLoginRl.setVisibility(View.GONE);
                }
                List<IndexAdvertisement> advertisementList =
                        JSON.parseArray(advertisements,
                                IndexAdvertisement.class);
                // The local list is copied into the advertisements field before the banner gets
                // the same list, so a banner position maps to the right entry.
                if (advertisementList != null) {
                    this.advertisements.clear();
                    this.advertisements.addAll(advertisementList);
                    banner.setImageLoader(new GlideImageLoader());
                    //设置轮播时间
                    banner.setDelayTime(6000);
                    banner.setImages(advertisementList);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            IndexAdvertisement advertisement = IndexNewFragment.this.advertisements.get(position);
                            // AuditFailed blocks every banner target with the failure dialog.
                            boolean b = StwPreferences.getInstance(getContext()).getBoolean("AuditFailed", false);
                            if (b) {
                                showAuthFailedDialog();
                            } else {
                                String contentUrl = advertisement.getContentUrl();
                                // Two fixed contentUrl values open in-app screens instead of the
                                // detail page. One opens the common-questions activity, and the
                                // other asks to open a mini program.
                                if ("ftp://www.garveria/commonQuestion".equals(contentUrl)) {
                                    startActivity(new Intent(getActivity(), CommonProblemActivity.class));
                                    return;
                                }
                                if ("ftp://www.garveria/doctorLand".equals(contentUrl)) {
                                    showIndexMiniProgramDialog("即将打开肾医园地小程序", "允许", "取消");
                                    return;
                                }
                                // An entry with an empty contentUrl does nothing, and no click is
                                // recorded.
                                if (TextUtils.isEmpty(advertisement.getContentUrl())) {
                                    return;
                                }
                                Intent intent =
                                        new Intent(activity, IndexFragmentAdsDetailActivity.class);
                                intent.putExtra("contentUrl",advertisement.getContentUrl());
                                intent.putExtra("name", advertisement.getName());
                                // The click count is reported only for ads that open the detail
                                // page, not for the two fixed targets above.
                                recordAdvertisementClick(advertisement.getAdvertisementId());
                                startActivity(intent);
                            }
                        }
                    });
                    banner.start();
                    banner.setVisibility(View.VISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(token)) {
                    mianLoginRl.setVisibility(View.VISIBLE);
                }
                banner.setVisibility(View.GONE);
            }
        }
        // Called on every pass, including when the string is empty. showNoLoginGuide shows its
        // overlay at most once through its own flag.
        showNoLoginGuide();
    }
    private String doctorName;

    private void initViews() {
        // The layout first depends on HemodialysisDoctor, which checkHemodialysisDoctor stores,
        // and then on the home flag and role flags. Every branch sets the page marker text that
        // later switches compare against.
        boolean hemodialysisDoctor = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);


        if (hemodialysisDoctor) {
            //有电源图标
            mRLSwitchPower.setVisibility(View.VISIBLE);

            boolean showHomePageTrue = StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
            boolean hemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);


            // With the hemodialysis home flag set, leader and high-level users get the
            // hemodialysis block. Leaders get the leader variant with a default slot and a center
            // load. Others get the general block with the ordinary hemodialysis section.
            if (showHomePageTrue) {
                boolean hemodialysisDoctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
                if (hemodialysisDoctorLeader || hemodialysisDoctorHigh) {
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

                        // Same hour ranges as the switch handlers: 0 to 12 is morning, 13 to 16
                        // afternoon, and the rest night.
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


                        // doctorKey still holds whatever the field held before, so a first load
                        // here sends that value as centerId.
                        loadCenterPageInfo(doctorKey, timePeriod);
                    }


                    // Runs for both the leader and the high-level case after their own layout
                    // choice.
                    ll_general_doctor.setVisibility(View.GONE);
                    iv_sign.setVisibility(View.GONE);
                    mTvDoctorState.setText("至血透病人管理");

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

                // A hemodialysis doctor without the home flag gets no power switch and the default
                // general page.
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


        // The cached ad JSON from the last requestHomeAdvertisement is shown at once, and the
        // fresh request further down replaces it.
        String advertisement = StwPreferences.getInstance(activity).getString("Advertisement", "");
        if (!TextUtils.isEmpty(advertisement)) {
            setAdvertisements(advertisement);
        }

        String tokenId = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        if (!TextUtils.isEmpty(tokenId)) {

            String hmobilePhone = StwPreferences.getInstance(activity).getString("mobilePhone", null);
            String mobile = StwPreferences.getInstance(activity).getString(Constants.Mobile, null);
            if (!TextUtils.isEmpty(hmobilePhone)) {
                // mobilePhone records which account the cached counters belong to. Only when it
                // matches the current mobile are they restored and shown. Otherwise the new mobile
                // is recorded and the counters wait for loadDoctorPageInfo.
                if (mobile.equals(hmobilePhone)) {
                    //如果是同一个用户 获取值
                    allUserCount = StwPreferences.getInstance(activity).getString("allUserCount", null);
                    newUserCount = StwPreferences.getInstance(activity).getString("newUserCount", null);
                    allServerCount = StwPreferences.getInstance(activity).getString("allServerCount", null);
                    newServerCount = StwPreferences.getInstance(activity).getString("newServerCount", null);
                    serviceScore = StwPreferences.getInstance(activity).getString("servericeScore", null);
                    unConfirmedCount = StwPreferences.getInstance(activity).getString("unConfirmedCount", null);
                    cityText = StwPreferences.getInstance(activity).getString("unReadedCount", null);
                    updateStatistics();
                } else {
                    StwPreferences.getInstance(activity).putString("mobilePhone", mobile);
                }

            } else {
                StwPreferences.getInstance(activity).putString("mobilePhone", mobile);
            }

        }


        // Six assistant tiles in a 3-column grid make two rows. Their clicks are handled inside
        // KidneyAssistantAdapter by title.
        List<BtClickBean> kidneyAssistantList = new ArrayList<>();
        kidneyAssistantList.add(new BtClickBean("宣教文库", R.drawable.icon_xjwk2));
        kidneyAssistantList.add(new BtClickBean("调查表", R.drawable.icon_dcb));
        kidneyAssistantList.add(new BtClickBean("医学计算器", R.drawable.icon_yxjsq));
        kidneyAssistantList.add(new BtClickBean("药品查询", R.drawable.icon_ypcx));
        kidneyAssistantList.add(new BtClickBean("饮食推荐", R.drawable.icon_ystj));
        kidneyAssistantList.add(new BtClickBean("智能问答", R.drawable.icon_znwd));
        KidneyAssistantAdapter kidneyAssistantAdapter = new KidneyAssistantAdapter(R.layout.item_kidney_assistant, kidneyAssistantList);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvKidneyAssistant.setLayoutManager(layoutManager);
        rvKidneyAssistant.setAdapter(kidneyAssistantAdapter);


        // Four enabled team tiles are shown until loadTeams replaces the list contents and the
        // adapter.
        btClickList.add(new BtClickBean("随访管理", R.drawable.icon_team_sfgl));
        btClickList.add(new BtClickBean("腹透管理", R.drawable.icon_team_ftgl));
        btClickList.add(new BtClickBean("血透管理", R.drawable.icon_team_xtgl));
        btClickList.add(new BtClickBean("肾移植术后\n管理", R.drawable.icon_team_syz));
        teamAdapter = new TeamAdapter(R.layout.item_main_team, btClickList);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        rvDepartment.setLayoutManager(layoutManager);
        rvDepartment.setAdapter(teamAdapter);

        // Builds the clickable no-team tip text ahead of loadTeams deciding whether to show it.
        initNoteamTips();

        requestHomeAdvertisement();


        // The schedule list and its callback are set up before any loader can call
        // refreshScheduleMarquee, which notifies this adapter.
        initMessageList();
        // The field is refreshed here because setAdvertisements above read it before this
        // assignment.
        token = StwPreferences.getInstance(this.getActivity()).getString(Constants.TokenId, null);
        if (!TextUtils.isEmpty(token)) {
            mianLoginRl.setVisibility(View.GONE);
            scheduleSc.setVisibility(View.VISIBLE);
            rlScheduleNologin.setVisibility(View.GONE);
        } else {
            scheduleSc.setVisibility(View.GONE);
            rlScheduleNologin.setVisibility(View.VISIBLE);
        }

        mRvHemodialysisList.setNestedScrollingEnabled(false);
        mRvHemodialysisList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps hemodialysisRooms, which loadCenterPageInfo refills in place.
        hemodialysisRoomAdapter = new HemodialysisRoomAdapter(R.layout.item_hemodialysis_patient_room, hemodialysisRooms);
        mRvHemodialysisList.setAdapter(hemodialysisRoomAdapter);
        hemodialysisRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // The phone button is registered as a child click in
                // HemodialysisRoomAdapter.convert. Other child views never reach this branch.
                if (i == R.id.iv_phone) {//拨打电话
                    BeanHemodialysisRoomBase beanHemodialysisRoomBase = hemodialysisRooms.get(position);
                    if (beanHemodialysisRoomBase != null && !TextUtils.isEmpty(beanHemodialysisRoomBase.getMobilePhoneNumber())) {
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + beanHemodialysisRoomBase.getMobilePhoneNumber()));
                        // Opens the dialer with the room's number and also reports the call to the
                        // hemodialysis server. A missing number only shows a toast.
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneIntent);
                        startHdsCall(beanHemodialysisRoomBase.getMobilePhoneNumber());
                    } else {
                        Toast.makeText(getContext(), "无手机号码", Toast.LENGTH_LONG).show();
                    }


                }
            }
        });

        // The chart is configured last, after its views have been bound.
        initChart();
    }


    private void openQuestionnaire() {
        // Reads the session through SharedPreferencesUtil rather than StwPreferences, using the
        // same key constants.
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
                        if (result == null) {
                            return;
                        }

                        try {

                            String expireFlag = result.getString("expireFlag");

                            // expireFlag "0" or missing opens the all-questionnaires page. Any
                            // other value opens the doctor variant with doctorId instead of
                            // doctorUserId.
                            if ("0".equals(expireFlag) || TextUtils.isEmpty(expireFlag)) {


                                String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                                Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                                String url = "https://app.doctor-portal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&mobile=" + mobile + "&showAll=1&type=&teamId=&serviceCode=";
                                intent.putExtra("url", url);
                                startActivity(intent);

                            } else {

                                String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                                Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                                String url = "https://app.doctor-portal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_doc_allnew.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + MyApplication.userId + "&mobile=" + mobile;
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                    }
                });
    }

    private String userId;
    private String hospitalId;


    private void initMessageList() {
        // The adapter is built over contacts, the list that refreshScheduleMarquee fills in place.
        scheduleAdapter = new ScheduleMainAdapter(scheduleRv, contacts);
        scheduleRv.setAdapter(scheduleAdapter);
        scheduleRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // initCallBack must run before setCallback so the adapter receives a non-null callback.
        initCallBack();
        scheduleAdapter.setCallback(recentContactsCallback);
        // Taps reach recentContactsCallback through this touch listener rather than through the
        // adapter's own click listener.
        scheduleRv.addOnItemTouchListener(mainAdapterClickListener);
    }


    private void initCallBack() {
        // Creates the callback only once, so repeated initMessageList calls share the same
        // instance.
        if (recentContactsCallback != null) {
            return;
        }
        recentContactsCallback = new ScheduleRecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Passes the unread count to ReminderManager. requestMessages always reports 0
                // here.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(ScheduleMainContactBean recent) {
                // View type 1 marks NIM contacts matched to a consultation. State "3" opens the
                // medicine purchase page with consultationStateFlag=2. Otherwise the chat opens
                // through ActionUtils, and types 4, 3 and 2 first log their own behavior code.
                if (recent.getViewType() == 1) {
                    if ("3".equals(recent.getState())) {
                        String url = "https://app.portal.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&recId=" + recent.getConsultationRecId() +
                                "&orderId=" + recent.getOrderId() +
                                "&doctorUserId=" + MyApplication.userId +
                                "&deviceId=" + Constants.mdeviceId +
                                "&consultationStateFlag=2" +
                                "&patientUserId=" + recent.getPatientId();
                        Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        // Type "5" opens the chat with no behavior record. The other types reach
                        // the same call after logging.
                        if ("5".equals(recent.getType())) {
                            ActionUtils.getPatientContact(recent.getPatientId(), recent.getAccid(), getContext(), recent.getConsultationRecId());
                        } else {
                            if ("4".equals(recent.getType())) {
                                BehaviorReporter.recordBehavior(getContext(), "08000801");
                            } else if ("3".equals(recent.getType())) {
                                BehaviorReporter.recordBehavior(getContext(), "08000901");
                            } else if ("2".equals(recent.getType())) {
                                BehaviorReporter.recordBehavior(getContext(), "08001101");
                            }
                            ActionUtils.getPatientContact(recent.getPatientId(), recent.getAccid(), getContext(), recent.getConsultationRecId());
                        }
                    }
                } else if (recent.getViewType() == 2) {
                    // View type 2 marks confirmed-list entries, and category chooses the page.
                    // Categories 1 to 4 share the purchase page with consultationStateFlag=1. 5
                    // opens the package confirmation, 6 the appointment confirmation, 7 the
                    // referral detail, 8 the relation request, and 9 the doctor info page. Other
                    // categories do nothing.
                    if ("1".equals(recent.getCategory()) || "2".equals(recent.getCategory()) ||
                            "3".equals(recent.getCategory()) || "4".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&recId=" + recent.getRecId() +
                                "&orderId=" + recent.getOrderId() +
                                "&doctorUserId=" + MyApplication.userId +
                                "&consultationStateFlag=1" +
                                "&patientUserId=" + recent.getPatientUserId();
                        Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("5".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/discountPackage/doctor/packageConfirm/packageConfirm.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&doctorUserId=" + MyApplication.userId +
                                "&patientId=" + recent.getPatientId();
                        Intent intent = new Intent(getContext(), InspectionWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("6".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/discountPackage/doctor/restSetting/appointmentConfirm.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&patientUserId=" + recent.getPatientUserId() +
                                "&doctorUserId=" + MyApplication.userId +
                                "&patientId=" + recent.getPatientId() +
                                "&recId=" + recent.getRecId();

                        Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("7".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/referralApplication/applicationDetail_doctor.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&doctorId=" + MyApplication.userId +
                                "&type=schedule" +
                                "&referralRecId=" + recent.getRecId();
                        Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("8".equals(recent.getCategory())) {
                        // Category 8 opens a native screen, passing the record id as applicationId
                        // and way "1".
                        Intent intent = new Intent(getContext(), AddPatientRelateDoctorActivity.class);
                        intent.putExtra("patientId", recent.getPatientId());
                        intent.putExtra("applicationId", recent.getRecId());
                        intent.putExtra("way", "1");
                        startActivity(intent);
                    } else if ("9".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/doctorCommunication/doctorInfo/doctorInfo.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&doctorUserId=" + MyApplication.userId +
                                "&fromSchedule=true" +
                                "&pageType=agree" +
                                "&targetId=" + recent.getPatientUserId();
                        Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else if (recent.getViewType() == 3) {
                    // View type 3 marks appointments, which open the patient's detail screen as an
                    // associated patient.
                    Intent intent = new Intent(getContext(), MyPatientAllDetailInfoActivity.class);
                    intent.putExtra("patientId", recent.getPatientId());
                    intent.putExtra("patientType", "associatedPatient");
                    startActivity(intent);
                } else if (recent.getViewType() == 4) {
                    // View type 4 marks medical schedules, which open the schedule detail in
                    // modify mode. The bean's state is passed as its type extra.
                    Intent intent = new Intent(getContext(), CustomScheduleDetailActivity.class);
                    intent.putExtra("state", "modify");
                    intent.putExtra("type", recent.getState());
                    intent.putExtra("recId", recent.getRecId());
                    startActivity(intent);
                }
            }

            @Override
            public String getDigestOfTipMsg(ScheduleMainContactBean recent) {
                // Tip messages get no digest text.
                return null;
            }

            @Override
            public String getDigestOfAttachment(ScheduleMainContactBean recentContact, MsgAttachment attachment) {
                // Maps custom attachment classes to bracketed labels for the row preview. Guess
                // attachments show their own description, and unknown attachments give null.
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (attachment instanceof FghGuessAttachment) {
                    return "[健康宣教]";
                } else if (attachment instanceof BuyGuessAttachment) {
                    return "[用药建议]";
                } else if (attachment instanceof SearchMedicalAttachment) {
                    return "[患者记录]";
                } else if (attachment instanceof ShopGuessAttachment) {
                    return "[推荐商品]";
                } else if (attachment instanceof PackageServiceAttachment) {
                    return "[服务套餐]";
                } else if (attachment instanceof ApplyForRelateDoctorAttachment) {
                    return "[关联申请]";
                } else if (attachment instanceof AppointmentAttachment) {
                    return "[门诊预约]";
                } else if (attachment instanceof PreApplicationAttachment) {
                    return "[续方开药申请]";
                }
                return null;
            }

        };
    }


    private void showSwitchGuide() {
        if (getActivity() == null) {
            return;
        }
        // The flag is written before the overlay shows, so the overlay appears at most once even
        // if it is left early.
        boolean newLoginDismengban = StwPreferences.getInstance(activity).getBoolean("newLoginHemodialysismengban", false);
        if (newLoginDismengban) {
            return;
        } else {
            StwPreferences.getInstance(activity).putBoolean("newLoginHemodialysismengban", true);
            // Highlights the switch row with a layout placed below it. The skip area removes the
            // overlay through its controller.
            GuideManager.with(getActivity())
                    .setLabel("guide8")
                    .alwaysShow(true)
                    .addGuidePage(GuidePage.newInstance().addHighLight(mRlSwitch, new RelativeGuide(R.layout.guide_eight_main, Gravity.BOTTOM, 15, 0, 0, 0, true, 0))
                            .setLayoutRes(R.layout.guide_skip_empty).setOnLayoutInflatedListener(new GuideLayoutListener() {
                                @Override
                                public void onLayoutInflated(View view, final GuideController controller) {
                                    LinearLayout ll_skip = (LinearLayout) view.findViewById(R.id.ll_skip_empty);
                                    ll_skip.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            controller.remove();
                                        }
                                    });
                                }
                            })).show();
        }
    }

    private void showScheduleGuide() {
        if (getActivity() == null) {
            return;
        }
        boolean newLoginmengban = StwPreferences.getInstance(activity).getBoolean("newLoginmengban1", false);
        boolean mLoginMengbanFirst = StwPreferences.getInstance(activity).getBoolean("mLoginMengbanFirst", false);
        // Either flag suppresses the guide. Only mLoginMengbanFirst is written here.
        if (newLoginmengban || mLoginMengbanFirst) {
            return;
        } else {
            StwPreferences.getInstance(activity).putBoolean("mLoginMengbanFirst", true);

            // Posted to run 1000 ms later on a new Handler for the calling thread. getActivity is
            // evaluated when it runs, not now.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideManager.with(getActivity())
                            .setLabel("guide10")
                            .alwaysShow(true)
                            .addGuidePage(GuidePage.newInstance().addHighLight(scheduleSc, new RelativeGuide(R.layout.guide_seven_main, Gravity.TOP, 0, 10, 0, 0, false, 1)))
                            .show();
                }
            }, 1000);

        }


    }

    private void showNoLoginGuide() {
        if (getActivity() == null) {
            return;
        }
        // Shown at most once. The flag is written before showGuide starts the four-page intro.
        boolean newLoginDismengban = StwPreferences.getInstance(activity).getBoolean("noLoginmengban", false);
        if (newLoginDismengban) {
            return;
        } else {
            StwPreferences.getInstance(activity).putBoolean("noLoginmengban", true);
            showGuide((ViewGroup.MarginLayoutParams) ll_general_doctor.getLayoutParams());
        }

    }

    private void fetchPdToken() {
        String method = "GET";

        StringBuilder sb = new StringBuilder();
        // Builds the PD token request uri by hand. The user id comes from MyApplication and the
        // device id from DeviceInfoUtil.
        sb.append(Constants.getPdUrl() + "/web?");
        sb.append("module=" + "STW");
        sb.append("&action=" + "PDS");
        sb.append("&method=" + "recordToken");
        sb.append("&userId=" + MyApplication.userId);
        String uuid = DeviceInfoUtil.getDeviceUniqueId(activity);
        sb.append("&deviceId=" + uuid);
        String brandAndModel = DeviceInfoUtil.getBrandAndModel();
        // Spaces are removed from brand and model, so "Brand Model 2" becomes "BrandModel2".
        // deviceName is sent empty.
        brandAndModel = brandAndModel.replace(" ", "");
        sb.append("&deviceType=" + brandAndModel);
        sb.append("&deviceName=");
        String uri = sb.toString();

        JSONObject params = new JSONObject();
        params.put("uri", uri);
        params.put("method", method);
        JSONObject param = new JSONObject();
        params.put("param", param);

        String module = "module=STW&action=PDS&method=sendRequestUtil";
        // Goes through the PD proxy's relay with no signing key, the same way as the other PD
        // loaders.
        ServiceServletProxyPD.getDefault().request(module, params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String stringresult = result.getString("result");
                String s_token = "";
                String s_secretKey = "";
                // On success the PD token pair is stored in Constants and loadDoctorInfo is
                // chained. An empty result clears ShowPDTrue and resets main type to 0.
                if (!TextUtils.isEmpty(stringresult)) {
                    JSONObject resu_result = JSON.parseObject(stringresult);
                    s_token = resu_result.getString("token");
                    s_secretKey = resu_result.getString("secretKey");
                    Constants.setPdToken(s_token);
                    Constants.setPdSecretKey(s_secretKey);
                    loadDoctorInfo(s_token, s_secretKey);
                } else {
                    StwPreferences.getInstance(activity).putBoolean("ShowPDTrue", false);
                    Constants.setMainType(0);
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    private void fetchHdsToken(final int type) {
        StwPreferences.getInstance(getActivity()).getString(Constants.PatientId, null);
        final String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        // Unlike fetchPdToken, this goes through the main relay with the main token in the servlet
        // string and the main secret key for signing.
        String module = "module=" + "STW" + "&action=" + "System" + "&method=" + "sendRequestUtil" + "&token=" + tokenId;
        String method = "GET";


        StringBuilder sb = new StringBuilder();
        sb.append(Constants.getHemodialysis_Center_Web() + "/web?");
        sb.append("module=" + "STW");
        sb.append("&action=" + "HDS");
        sb.append("&method=" + "recordToken");
        // The user id in the inner uri is the stored main UserId.
        sb.append("&userId=" + userId);
        String uuid = DeviceInfoUtil.getDeviceUniqueId(getActivity());
        sb.append("&deviceId=" + uuid);
        String brandAndModel = DeviceInfoUtil.getBrandAndModel();
        brandAndModel = brandAndModel.replace(" ", "");
        sb.append("&deviceType=" + brandAndModel);
        sb.append("&deviceName=");
        String uri = sb.toString();

        JSONObject params = new JSONObject();
        params.put("uri", uri);
        params.put("method", method);
        JSONObject param = new JSONObject();
        params.put("param", param);

        ServiceServletProxy.getDefault().request(module, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject result) {

                        if (result == null) {
                            return;
                        }
                        String stringresult = result.getString("result");
                        String s_token = "";
                        String s_secretKey = "";

                        // An empty result stops the chain, and checkHemodialysisDoctor is not
                        // called.
                        if (!TextUtils.isEmpty(stringresult)) {
                            JSONObject resu_result = JSON.parseObject(stringresult);
                            s_token = resu_result.getString("token");
                            s_secretKey = resu_result.getString("secretKey");

                            // The HDS pair is saved in preferences, where every later hemodialysis
                            // request and page URL reads it.
                            StwPreferences.getInstance(getActivity()).putString(Constants.HDSToken, s_token);
                            StwPreferences.getInstance(getActivity()).putString(Constants.HDSSecretKey, s_secretKey);

                            checkHemodialysisDoctor(type);
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }
    private String cachedText;
    private String pendingText;
    private boolean isRefreshing = false;
    List<ScheduleMainContactBean> scheduleContactList = new ArrayList<>();
    List<ScheduleMainContactBean> extraScheduleContactList = new ArrayList<>();
    private List<BtClickBean> btClickBeans = new ArrayList<>();



    /**
     * noRowBedNumber is shown as today's unassigned-bed count in both branches.
     */
    private void updatePieChart(boolean isInHemodialysis, String hdfNumber, String hdNumber, String otherNumber, String noRowBedNumber) {
        ArrayList<PieEntry> entries = new ArrayList<>();

        // Outside a dialysis slot (all counts zero), three equal dummy slices of 100 with
        // zero-size labels and values draw an even three-color ring.
        if (!isInHemodialysis) {
            // 当前时间段不属于透析时段，仅展示未排床数据
            mLlTodayNumberBeds.setVisibility(View.VISIBLE);
            mTvTodayBedCount.setText(TextUtils.isEmpty(noRowBedNumber) ? "0" : noRowBedNumber);

            // The hole is widened here to 70. Nothing in this class sets it back to 58, so later
            // real data keeps the wider hole.
            chart.setEntryLabelTextSize(0f); // 设置饼图标签文字大小为0，即不显示文字
            chart.setHoleRadius(70f); // 设置饼图中孔径的大小比例
            // Each placeholder slice has the same value and label, so the ring splits into thirds.
            int hdfTotal = Integer.parseInt("100");

            String hdfLabel = "HDF" + "100" + "位患者";
            entries.add(new PieEntry(hdfTotal, hdfLabel));
            entries.add(new PieEntry(hdfTotal, hdfLabel));
            entries.add(new PieEntry(hdfTotal, hdfLabel));
            // 设置颜色数组
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#FC78B2"));

            colors.add(Color.parseColor("#0AC693"));
            colors.add(Color.parseColor("#FF17E5E5"));

            // 创建 PieDataSet 对象
            PieDataSet dataSet = new PieDataSet(entries, "");
            // The slice spacing, selection shift and value-line geometry match the real-data
            // branch, so switching between branches keeps the same look.
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setColors(colors);
            dataSet.setValueLinePart1OffsetPercentage(70f);
            dataSet.setValueLinePart1Length(0.2f);
            dataSet.setValueLinePart2Length(0.4f);
            dataSet.setUsingSliceColorAsValueLineColor(true);
            // 创建 PieData 对象，并设置数据集和字体大小
            ChartData<IPieDataSet> pieData = new PieData(dataSet);
            // PercentFormatter bound to the chart formats values as percentages, because initChart
            // turned on percent values.
            pieData.setValueFormatter(new PercentFormatter(chart));
            // A value text size of 0 hides the placeholder percentages.
            pieData.setValueTextSize(0f);
            pieData.setValueTextColor(Color.BLACK);

            chart.setData(pieData); // 设置 PieChart 的数据

            // Passing null clears any slice highlighted by an earlier tap, which could otherwise
            // point at an index that no longer exists.
            chart.highlightValues(null);

            chart.invalidate(); // 刷新饼图
        } else {
            // 当前时间段属于透析时段，展示未排床数据和透析人数数据

            mLlTodayNumberBeds.setVisibility(View.VISIBLE);
            mTvTodayBedCount.setText(TextUtils.isEmpty(noRowBedNumber) ? "0" : noRowBedNumber);

            // Empty strings become "0" both for parsing and for the slice labels.
            hdfNumber = TextUtils.isEmpty(hdfNumber) ? "0" : hdfNumber;
            hdNumber = TextUtils.isEmpty(hdNumber) ? "0" : hdNumber;
            otherNumber = TextUtils.isEmpty(otherNumber) ? "0" : otherNumber;

            int hdfTotal = Integer.parseInt(hdfNumber);
            int hdTotal = Integer.parseInt(hdNumber);
            int otherTotal = Integer.parseInt(otherNumber);

            String hdfLabel = "HDF " + hdfNumber + "位患者";
            String hdLabel = "HD " + hdNumber + "位患者";
            String otherLabel = "其他 " + otherNumber + "位患者";
            // 人数为0的类型不显示
            if (hdfTotal != 0) {
                // Only non-zero counts become slices, so at most three and at least one exist in
                // this branch.
                entries.add(new PieEntry(hdfTotal, hdfLabel));

            }
            if (hdTotal != 0) {
                entries.add(new PieEntry(hdTotal, hdLabel));

            }
            if (otherTotal != 0) {
                entries.add(new PieEntry(otherTotal, otherLabel));

            }


            // 设置颜色数组
            ArrayList<Integer> colors = new ArrayList<>();


            if (otherTotal != 0) {
                colors.add(Color.parseColor("#FC78B2"));

            }
            if (hdfTotal != 0) {
                colors.add(Color.parseColor("#0AC693"));

            }
            if (hdTotal != 0) {
                colors.add(Color.parseColor("#FF17E5E5"));
            }


            // 创建 PieDataSet 对象
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            dataSet.setColors(colors);
            dataSet.setValueLinePart1OffsetPercentage(70f);
            dataSet.setValueLinePart1Length(0.2f);
            dataSet.setValueLinePart2Length(0.4f);
            dataSet.setUsingSliceColorAsValueLineColor(true);

            // Both labels and values are drawn outside the slices, joined by the value lines set
            // above.
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            // 创建 PieData 对象，并设置数据集和字体大小
            ChartData<IPieDataSet> pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter(chart));
            // Values are shown at 11 sp, unlike the hidden values of the placeholder branch.
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.BLACK);
            chart.setData(pieData); // 设置 PieChart 的数据

            // Clears a highlight left from a previous tap before the new data is drawn.
            chart.highlightValues(null);

            chart.invalidate(); // 刷新饼图
        }
    }


    private void registerOnlineStateChangeListener(boolean register) {
        // Does nothing when the UI kit has online state turned off, so register and unregister are
        // both skipped.
        if (!NimUIKit.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void updateStatistics() {
        // Empty and "0" both show 0.
        if (!TextUtils.isEmpty(allUserCount) && !"0".equals(allUserCount)) {
            mTvTotalPatient.setText(allUserCount);
        } else {
            mTvTotalPatient.setText("0");
        }

        if (!TextUtils.isEmpty(newUserCount) && !"0".equals(newUserCount)) {
            // The number is colored from index 5, just past the four-character label and the
            // space. For example, "12" is colored from 5 to 7.
            int len = newUserCount.length();
            SpannableString spannableString = new SpannableString("本月新增 " + newUserCount);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_4DA1FF)), 5, 5 + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvAddPatientNumber.setText(spannableString);
        } else {
            mTvAddPatientNumber.setText("本月新增暂无");
        }

        if (!TextUtils.isEmpty(allServerCount) && !"0".equals(allServerCount)) {
            mTvServiceNumber.setText(allServerCount + "");
        } else {
            mTvServiceNumber.setText("0");
        }

        if (!TextUtils.isEmpty(newServerCount) && !"0".equals(newServerCount)) {
            // Same layout as the new-patient line, using the consultation color.
            int len = newServerCount.length();
            SpannableString spannableString = new SpannableString("本月咨询 " + newServerCount);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_b)), 5, 5 + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvConsultationMouth.setText(spannableString);
        } else {
            mTvConsultationMouth.setText("本月咨询暂无");
        }

        // A score of "0" shows 0 and leaves the stars as they were. Any other text is parsed as a
        // float for the stars, so "0.0" sets them to 0.
        if (!TextUtils.isEmpty(serviceScore) && !"0".equals(serviceScore)) {
            mTvCompositeFraction.setText(serviceScore + "");
            float s = Float.parseFloat(serviceScore);
            mFloatStar.setMark(s);
        } else {
            mTvCompositeFraction.setText("0");
        }
    }

    private void updateDialysisTips(boolean isInHemodialysis) {
        // The slot handlers call this before loadCenterPageInfo. That reply notifies the room
        // adapter, so rows redraw with the new flag.
        if (isInHemodialysis) {
            mTvHemodialysisTimeTips.setText("该时段正在血透中，为您实时更新各血透室数据");
            isFirstLoad = true;

        } else {
            mTvHemodialysisTimeTips.setText("该时段为非透析时段，为您展示各血透室排床数据");
            isFirstLoad=false;
        }

    }


    private void showAuthReviewDialog() {
        WarnningDialog warnningDialog = new WarnningDialog(getContext(), "您的身份认证正在审核中，请耐心等待，" +
                "认证通过之前您可以先使用‘肾医园地’和‘肾友社区’!");
        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Confirming stores AuthenticationStatus true, the flag that the guide link, the
                // business card entry and the plus menu check before they open.
                StwPreferences.getInstance(getContext()).putBoolean("AuthenticationStatus", true);
                warnningDialog.dismiss();

            }

        });
        warnningDialog.show();
    }

    /**
     * 认证失败提示
     */
    private void showAuthFailedDialog() {
        WarnningDialog warnningDialog = new WarnningDialog(getContext(), "您的身份认证审核未通过，请您重新完善材料并再次提交," +
                "认证通过之前您可以使用‘肾医园地’和‘肾友社区’");
        warnningDialog.setYesOnclickListener("重新认证", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent =new Intent(getContext(), CertificationActivity.class);
                // Opens the certification screen with realNameAuth "4". The dialog is not
                // dismissed by this button.
                intent.putExtra("realNameAuth", "4");
                startActivity(intent);
            }

        });
        warnningDialog.show();
        warnningDialog.setCanceledOnTouchOutside(true);
    }


    private void showGuide(ViewGroup.MarginLayoutParams lpContainer) {
        // A four-page intro highlighting invite, exchange, community and medical-exchange entries.
        // The label and alwaysShow are handed to GuideManager as set.
        GuideManager.with(IndexNewFragment.this.getActivity()).setLabel("guide10")
                .alwaysShow(true)
                .setOnPageChangedListener(new OnPageChangedListener() {//全局监听
                    @Override
                    public void onPageChanged(int index) {
                    }
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {//引导层监听
                    @Override
                    public void onRemoved(GuideController controller) {
                        // After the intro is removed, the scroll view jumps to the bottom, and 300
                        // ms later showGuideOverlays starts the next two-page guide.
                        llMange.fullScroll(View.FOCUS_DOWN);
                        llMange.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGuideOverlays();
                            }
                        }, 300);
                    }

                    @Override
                    public void onShowed(GuideController controller) {
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mRlInvitePatient, new RelativeGuide(R.layout.guide_one_main, Gravity.BOTTOM, 50, 0, 0, 0, true, 1))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(cVyihujiaoliu, new RelativeGuide(R.layout.guide_two_main, Gravity.BOTTOM, 50, 0, 0, 0, false, 0))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mRLKindneyCommunity, new RelativeGuide(R.layout.guide_three_main, Gravity.BOTTOM, 50, 0, 0, 0, true, 1))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rlMedicalExchange, new RelativeGuide(R.layout.guide_four_main, Gravity.BOTTOM, 50, 0, 0, 0, true, 1))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        })
                )
                .show();
    }
    List<ScheduleMainContactBean> medicalSchedules = new ArrayList<>();

    public void applyDoctorPage(String doctorPage) {
        // doctorPage is the tapped row label from showMainTypeWindow. Each branch compares it with
        // an escaped literal and writes the same literal back into mTvDoctorState, so the marker
        // keeps matching the comparisons elsewhere.
        if("\u81f3\u80be\u6cf0\u7f51\u9996\u9875".equals(doctorPage)){
            ll_hemodialysis_doctor.setVisibility(View.GONE);
            ll_general_doctor.setVisibility(View.VISIBLE);
            mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
            mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
            iv_sign.setVisibility(View.VISIBLE);
            mTvDoctorState.setText("\u81f3\u80be\u6cf0\u7f51\u9996\u9875");
            mTvSwitchTitle.setText("\u5207\u6362\u5b9a\u5236\u9996\u9875");
            // The first branch restores the ordinary doctor layout, tells the host activity to
            // select "general", hides the PD block and reloads the doctor counters.
            fragmentSelector.selectFragment("general");
            pdMainRl.setVisibility(View.GONE);
            loadDoctorPageInfo();
        }else if ("\u81f3\u8179\u900f\u75c5\u4eba\u7ba1\u7406".equals(doctorPage)) {
            // The second branch shows only the PD block over the hidden general layout. The host
            // activity is not told to switch.
            mTvDoctorState.setText("\u81f3\u8179\u900f\u75c5\u4eba\u7ba1\u7406");
            mTvSwitchTitle.setText("\u5207\u6362\u5b9a\u5236\u9996\u9875");
            pdMainRl.setVisibility(View.VISIBLE);
            ll_general_doctor.setVisibility(View.GONE);
        } else if ("\u81f3\u8840\u900f\u75c5\u4eba\u7ba1\u7406".equals(doctorPage)) {
            // The third branch follows the same role split as showSwitchHomePagePopup: ordinary
            // doctors, leaders, and high-level doctors who are not leaders.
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
                ll_general_doctor.setVisibility(View.GONE);
                ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                ll_hem_doctor.setVisibility(View.GONE);
                ll_hem_leader.setVisibility(View.VISIBLE);
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Same hour ranges as the other slot defaults, after which the leader data loads
                // for the stored doctorKey.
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
                ll_general_doctor.setVisibility(View.GONE);
                ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                ll_hem_doctor.setVisibility(View.VISIBLE);
                ll_hem_leader.setVisibility(View.GONE);
                // High-level non-leaders load today's figures through loadHomePage instead of the
                // leader endpoint.
                loadHomePage();
                fragmentSelector.selectFragment("hemodialysis");
                iv_sign.setVisibility(View.GONE);
                mTvDoctorState.setText("\u81f3\u8840\u900f\u75c5\u4eba\u7ba1\u7406");
                mTvSwitchTitle.setText("\u5207\u6362\u5b9a\u5236\u9996\u9875");
            }
            // The PD block is hidden for all three hemodialysis variants.
            pdMainRl.setVisibility(View.GONE);
        }
    }

    public void requestFirstLoginCheck() {
        String userKey_ = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        String secretKey_ = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId_ = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String Mobile_ = StwPreferences.getInstance(activity).getString(Constants.Mobile, null);
        // Sends the user, phone, a fixed user type and package name, and the app version code.
        // Both callbacks are empty, so the reply changes nothing here.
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
        // The yyyy-MM value asks the server for the current month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String date = format.format(nowDate);
        params.put("time", date);
        ServiceServletProxy.getDefault().request(method, params, secretKey_, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                // Counted before parsing, so an empty month still completes this source.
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
                    if (!TextUtils.isEmpty(appointmentTime)) {
                        // keep appointments until the end of their day
                        Long timeMillis = DateUtils.parseTimeMillis(appointmentTime + " 23:59:59");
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
                // This is the fourth schedule source, started by requestMessages after it has
                // rebuilt recentContacts.
                loadCount++;
                // With no consultations the NIM contacts are dropped entirely, so only the other
                // three sources fill the list.
                if (data == null || data.size() == 0) {
                    recentContacts.clear();
                    refreshScheduleMarquee();
                    return;
                }
                try {
                    List<ScheduleMainContactBean> consultationInfos = JSON.parseArray(data.toJSONString(), ScheduleMainContactBean.class);
                    for (int j = 0; j < consultationInfos.size(); j++) {
                        ScheduleMainContactBean consultationInfo = consultationInfos.get(j);
                        // Copies consultation fields onto each recent contact whose NIM contact id
                        // equals the consultation accid, skipping consultations in state "3", and
                        // tags the match view type 1.
                        for (int i = 0; i < recentContacts.size(); i++) {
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
                        // A contact's accid is set only by the copy loop above, so this removal
                        // must come after it. Contacts still without an accid are removed.
                        while (iterator1.hasNext()) {
                            ScheduleMainContactBean next = iterator1.next();
                            if (TextUtils.isEmpty(next.getAccid())) {
                                iterator1.remove();
                            }
                        }

                    // Consultations not covered by a remaining contact are appended on their own,
                    // and those in state "3" are never appended. afternoonCount adds a contact's
                    // unread count once per matching consultation, so a contact with 2 unread and
                    // two matching consultations adds 4.
                    List<ScheduleMainContactBean> tempList = new ArrayList<>();
                    afternoonCount=0;
                    for (int k = 0; k < consultationInfos.size(); k++) {
                        ScheduleMainContactBean consultationRecord = consultationInfos.get(k);
                        boolean isExist = false;
                        //如果会话不为空
                        if (recentContacts.size() != 0) {
                            for (int j = 0; j < recentContacts.size(); j++) {
                                ScheduleMainContactBean contactBean = recentContacts.get(j);
                                if (contactBean.getRecent().getContactId().equals(consultationRecord.getAccid()) ||
                                        "3".equals((consultationRecord.getState()))) {
                                    isExist = true;
                                    if (contactBean.getRecent().getContactId().equals(consultationRecord.getAccid())) {
                                        afternoonCount+=recentContacts.get(j).getRecent().getUnreadCount();
                                    }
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
                // Appended after the matched contacts, so unmatched consultations follow them in
                // the merged list.
                recentContacts.addAll(tempList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback's onRecentContactsLoaded is empty, so this call has no visible
                // effect.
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
        // Asks for the current month's schedules, the same yyyy-MM format as loadAppointments.
        params.put("date", date);
        ServiceServletProxy.getDefault().request(method, params, secretKey_, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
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
                    try {
                        // Only state "1" schedules are kept, and only until their end time.
                        if ("1".equals(emeetingListBean.getState())) {
                            String timeDiff = emeetingListBean.getTimeDiff();
                            String endDate = emeetingListBean.getEndTime();
                            if (!TextUtils.isEmpty(timeDiff) && !TextUtils.isEmpty(endDate)) {
                                // The end time of day is cut out of timeDiff: the text after the
                                // first escaped delimiter, up to the second. It is joined to
                                // endTime's date with ":00" seconds. Malformed text throws and the
                                // catch skips only this entry.
                                String endTime = timeDiff.split("\u65e5")[1].split("\u7ed3\u675f")[0];
                                Long timeMillis = DateUtils.parseTimeMillis(endDate + " " + endTime + ":00");
                                // Schedules whose end has passed are left out, so the marquee
                                // counts only pending ones.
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
     * Acts as a busy flag for openBusinessCard. It is set before the request and cleared in every
     * outcome, so quick double taps send one request.
     */
    boolean contactObserverAdded = false;

    public void openBusinessCard() {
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
                // An empty reply is treated like a disabled account.
                if (data == null || data.size() == 0) {
                    contactObserverAdded = false;
                    showAccountDisabledToast();
                    return;
                }
                String enabled = data.getString("enabled");
                if (enabled != null) {
                    // Only enabled "1" opens the card page. Any other value, or a missing one,
                    // shows the disabled toast.
                    if (enabled.equals("1")) {
                        Intent businessCardIntent = new Intent(getActivity(), NoTabWEBActivity.class);
                        String userType = StwPreferences.getInstance(getActivity()).getString(Constants.UserType, null);
                        // The card page receives the token, key, user id and user type as query
                        // parameters.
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
                // A network error clears the busy flag and shows a retry toast instead of the
                // disabled message.
                Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

        });
    }

    Observer<RecentContact> contactObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact contact) {
        }
    };

    /**
     * 四个数据源都加载完成后，刷新首页日程列表（最多3条）和跑马灯提示
     */
    public void refreshScheduleMarquee() {
        // The merge runs only when all four sources have reported, and earlier calls do nothing.
        // The order is confirmed, contacts, appointments, schedules, and only the first three
        // entries are kept. For example, 2 confirmed plus 5 contacts shows the 2 confirmed and the
        // first contact.
        if (loadCount == 4) {
        contacts.clear();
        contacts.addAll(scheduleList);
        contacts.addAll(recentContacts);
        contacts.addAll(appointmentRecords);
        contacts.addAll(medicalSchedules);
        if (contacts.size() > 3) {
            List<ScheduleMainContactBean> tmp = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                tmp.add(contacts.get(i));
            }
            contacts.clear();
            contacts.addAll(tmp);
        }
        // The empty tip shows only when no source produced an entry.
        if (contacts.size() > 0) {
            scheduleTvTip.setVisibility(View.GONE);
        } else {
            scheduleTvTip.setVisibility(View.VISIBLE);
        }
        scheduleAdapter.notifyDataSetChanged();
        // Reset only after a merge, so the next round again needs four replies.
        loadCount = 0;

        // The marquee counts use the full source lists, not the three entries kept for display.
        marqueeMessages.clear();

        if (scheduleList.size() > 0) {
            marqueeMessages.add(scheduleList.size() + "条待确认申请");
        }
        if (afternoonCount != 0) {
            marqueeMessages.add(afternoonCount + "条待查看消息");
        }
        if (appointmentRecords.size() > 0) {
            marqueeMessages.add(appointmentRecords.size() + "条预约记录");
        }
        if (medicalSchedules.size() > 0) {
            marqueeMessages.add(medicalSchedules.size() + "条待处理日程");
        }
        if (marqueeMessages.size() > 0) {
            scheduleSm.setVisibility(View.VISIBLE);
            scheduleDotIv.setVisibility(View.VISIBLE);

            MarqueeFactory marqueeFactory = new SimpleMF<>(getContext());
            marqueeFactory.setData(marqueeMessages);

            scheduleSm.setMarqueeFactory(marqueeFactory);
            // Flipping is restarted only with two or more lines. A single line stays still.
            if (marqueeMessages.size() >= 2) {
                if (scheduleSm.isFlipping()) {
                    scheduleSm.stopFlipping();
                }
                scheduleSm.startFlipping();
            }
        } else {
            scheduleSm.setVisibility(View.GONE);
            scheduleDotIv.setVisibility(View.GONE);
        }

        // The schedule guide is tried only when the page marker equals the literal here and the
        // user has neither hemodialysis nor PD access.
        boolean istrue = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);
        boolean istruePD = StwPreferences.getInstance(getContext()).getBoolean("ShowPDTrue", false);
        if ("示例平台首页".equals(mTvDoctorState.getText().toString())&&!istrue&&!istruePD) {
            showScheduleGuide();
        }
    }
    }

    public void requestHomeAdvertisement() {
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        JSONObject p = new JSONObject();
        p.put("userId", userId);
        ServiceServletProxy.getDefault().request(
                "module=STW&action=Advertisement&method=getDoctorHomePageAdv", p, null,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void success(JSONArray jsonArray) {
                        // The reply is cached under Advertisement for the next initViews, then
                        // shown. The first-login check follows only a successful reply.
                        String advertisement = JSON.toJSONString(jsonArray);
                        StwPreferences.getInstance(activity).putString("Advertisement", advertisement);
                        setAdvertisements(advertisement);
                        requestFirstLoginCheck();
                    }
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        // Error code 2260 hides the banner and, without a token, shows the login
                        // panel. The no-login guide is attempted after any error.
                        if (ex.getCode() == 2260) {
                            banner.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(token)) {
                                mianLoginRl.setVisibility(View.VISIBLE);
                            }
                        }
                        showNoLoginGuide();
                    }
                });
    } // 根布局

    public class PdMainAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {

        public PdMainAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BtClickBean item) {
            // Each tile shows the drawable and title of its BtClickBean.
            helper.setImageResource(R.id.icon_iv, item.getDrawable());
            helper.setText(R.id.name_tv, item.getTitle());
        }
    }

    public void initPdMenu() {
        // clickBeans is appended to, not cleared. onCreateView calls this only on the first
        // inflation, so the eight tiles appear once.
        clickBeans.add(new BtClickBean("患者收案", R.drawable.icon_main_hzsa));
        clickBeans.add(new BtClickBean("居家日志", R.drawable.icon_main_jjrz));
        clickBeans.add(new BtClickBean("院外监测", R.drawable.icon_main_ywjc));
        clickBeans.add(new BtClickBean("宣教中心", R.drawable.icon_main_xjzx));
        clickBeans.add(new BtClickBean("健康评估", R.drawable.icon_main_jkpg));
        clickBeans.add(new BtClickBean("调查表", R.drawable.icon_main_dcb));
        clickBeans.add(new BtClickBean("临床信息统计", R.drawable.icon_main_lcxxtj));
        clickBeans.add(new BtClickBean("咨询服务", R.drawable.icon_main_zxfw));

        BaseQuickAdapter pdMainAdapter = new PdMainAdapter(R.layout.item_main_pd_main, clickBeans);
        // Eight tiles in a 4-column grid make two rows.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 4);
        pdRv.setLayoutManager(mgr);
        pdRv.setAdapter(pdMainAdapter);
        pdMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches on the tile title, so these cases must match the titles added above.
                // Titles without a case do nothing.
                switch (clickBeans.get(position).getTitle()) {
                    case "居家日志":
                        // The PD pages receive both the main session from MyApplication and the PD
                        // session and address from Constants, which fetchPdToken and
                        // loadHospitalAddress set.
                        String itemUrl = "https://app.example/stw-pds/mobile/peritonealDialysisDoc/pdHomeLog/pdHomeLog.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&pdDoctorId=" + doctorId + "&doctorId=" + MyApplication.userId + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();

                        Intent intent7 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent7.putExtra("url", itemUrl);
                        startActivity(intent7);
                        break;
                    case "咨询服务":
                        // The consultation tile opens a native screen with no extras.
                        Intent intent8 = new Intent(getActivity(), ConActivity.class);
                        startActivity(intent8);
                        break;
                    case "患者收案":
                        String itemUrl2 = "https://app.example/stw-pds/mobile/peritonealDialysisDoc/offRecordPatient/patientList.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();

                        Intent intent12 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent12.putExtra("url", itemUrl2);
                        startActivity(intent12);
                        break;
                    case "院外监测":
                        String itemUrl22 = "https://app.example/stw-pds/mobile/outsideHospital/outsideHospital.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intent13 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent13.putExtra("url", itemUrl22);
                        startActivity(intent13);
                        break;
                    case "宣教中心":
                        String itemUrl3 = "https://app.example/stw-pds/mobile/peritonealDialysisDoc/healthEdu/healthEdu.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intent10 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent10.putExtra("url", itemUrl3);
                        startActivity(intent10);
                        break;
                    case "健康评估":
                        // The PD health assessment page gets pageType=PD and the PD doctor id but
                        // no PD token.
                        String URL = "https://app.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?tokenId="
                                + MyApplication.tokenId + "&secretKey="
                                + MyApplication.secretKey
                                + "&pageType=PD&doctorUserId="
                                + MyApplication.userId
                                + "&serviceCode="
                                + "&teamId="
                                + "&showAll=1"
                                + "&pdDoctorId=" + doctorId
                                + "&pdIp=" + Constants.getPdIp()
                                + "&pdPort=" + Constants.getPdPort();
                        Intent intent11 = new Intent(getContext(), NoTabWEBActivity3.class);
                        intent11.putExtra("url", URL);
                        startActivity(intent11);
                        break;
                    case "临床信息统计":
                        String itemUrl5 = "https://app.example/stw-pds/mobile/peritonealDialysisDoc/clinicalInfoStatistics" +
                                "/clinicalInfoStatistics.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +
                                "&doctorId=" + doctorId
                                + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intent5 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent5.putExtra("url", itemUrl5);
                        startActivity(intent5);
                        break;
                    case "调查表":
                        // The questionnaire page also receives the stored mobile number.
                        String phone = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                        String url = "https://app.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId
                                + "&mobile=" + phone + "&showAll=1&type=&teamId=&serviceCode=";
                        Intent intent2 = new Intent(getContext(), WebViewWatchNewActivity.class);
                        intent2.putExtra("url", url);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach has already called onAttach(Activity), which sets activity. This cast
        // then requires the host to implement FragmentSelectListener.
        fragmentSelector = (FragmentSelectListener) getActivity();

    }


    public boolean checkLoginAndAudit() {
        // With no token the user is sent to login and false is returned. AuditFailed shows the
        // failure dialog and also returns false. Callers continue only on true.
        String token = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        if (token == null) {
            LoginNavigator.navigateToLogin(getActivity());
            return false;
        }
        boolean isAuditFailed = StwPreferences.getInstance(getContext()).getBoolean("AuditFailed", false);
        if (isAuditFailed) {
            showAuthFailedDialog();
            return false;
        }
        return true;
    }

    public boolean showHemodialysisSwitch() {
        // Returns true only for main type 1, which loadDoctorInfo sets for PD users, combined with
        // HemodialysisDoctor. As a side effect it switches the arrow icon.
        boolean istrue = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);
        if (Constants.getMainType() == 1 && istrue) {
            ivSwitch.setImageResource(R.drawable.icon_xia_white);
            return true;
        }
        return false;
    }

    public void loadHomeData() {
        // Three of the four schedule sources. The fourth, loadConsultations, starts from
        // requestMessages, which onResume calls first.
        loadConfirmedContacts();
        loadAppointments();
        loadMedicalSchedules();
    }

    public void recordAdvertisementClick(String advertisementId) {
        JSONObject p = new JSONObject();
        p.put("advertisementId", advertisementId);
        // Reported without a token or key. A successful reply is ignored.
        ServiceServletProxy.getDefault().request(
                "module=STW&action=Advertisement&method=recordAdvClickCount", p, null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject jsonObject) {

                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        // Error code 2267 with a message shows that message. Other errors are only
                        // logged.
                        if (ex.getCode() == 2267 && ex.getMessage() != null) {
                            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    List<ScheduleMainContactBean> scheduleMainContactBeans = new ArrayList<>();

    @OnClick({2131299349, 2131299486, 2131299157, 2131299461, 2131297557, 2131299212, 2131296587, 2131298499,
            2131297904, 2131297946, 2131298512, 2131298522, 2131297454, 2131299624, 2131299285, 2131297633, 2131298548,
            2131297693, 2131297634, 2131298473, 2131298479, 2131297612, 2131298514, 2131297661, 2131298587, 2131298570,
            2131298480, 2131298563, 2131297713, 2131297911, 2131297910, 2131298690, 2131298937, 2131298692})
    protected void onClickViewed(View view) {
        // Bound by ButterKnife to the listed resource ids, and one switch on view.getId() serves
        // every entry. The HDS pair is read up front for the hemodialysis web pages.
        String HDSSecretKey = StwPreferences.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
        String HDSToken = StwPreferences.getInstance(getContext()).getString(Constants.HDSToken, null);
        switch (view.getId()) {
            case R.id.tv_dialysis_statistics:
                //透析统计
                if (checkLoginAndAudit()) {
                    BehaviorReporter.recordBehaviorForUser(getContext(), "01001001");
                    // The hemodialysis pages receive the main session, the HDS token pair and the
                    // HDS ip and port as query parameters.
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
                // With no room labels yet, a toast replaces the dialog. chartLabels fills only
                // after a loadCenterPageInfo reply with rooms.
                if (checkLoginAndAudit()) {
                    if (chartLabels == null || chartLabels.size() == 0) {
                        Toast.makeText(getContext(), "暂无其他可供选择的血透室", Toast.LENGTH_LONG).show();
                        return;
                    }
                    showHemodialysisRoomDialog();
                }
                break;
            case R.id.tv_morning:
                if (checkLoginAndAudit()) {
                    // A slot that is already selected is ignored. Choosing another resets the room
                    // filter to all, updates the tips and reloads the center data.
                    if (!mTvMorning.isSelected()) {
                        BehaviorReporter.recordBehaviorForUser(getContext(), "02000501");
                        refreshByTimeSlot(1);
                        mTvMorning.setSelected(true);
                        mTvAfternoon.setSelected(false);
                        mTvNight.setSelected(false);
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
            case R.id.rl_schedule_nologin:
            case R.id.mian_login_rl:
            case R.id.mian_login_bt:
                // These entries call checkLoginAndAudit only for its navigation to login or its
                // failure dialog.
                checkLoginAndAudit();
                break;

            case R.id.more_tv:
                if (checkLoginAndAudit()) {
                    HomePagePlusPopWindow homePagePlusPopWindow = new HomePagePlusPopWindow(getContext());
                    // The popup is offset -370 and 30 from the anchor. setWindowAlpha dims the
                    // whole activity, and every exit path, including dismiss, restores the alpha
                    // to 1.0.
                    homePagePlusPopWindow.showAsDropDown(rootView.findViewById(R.id.more_tv), -370, 30, 5);
                    homePagePlusPopWindow.setFocusable(true);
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
                            // Above API 22, camera permission is requested with request code 100
                            // when not granted, and this handler does not open the scanner in that
                            // case. Older versions open it directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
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
                            Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                            setWindowAlpha(1.0f);//0.0-1.0
                            homePagePlusPopWindow.dismiss();
                        }

                        //名片
                        @Override
                        public void onNavigation() {
                            // The window is restored and the popup closed before the review check,
                            // so the dialog or card page is not shown over the dim.
                            setWindowAlpha(1.0f);//0.0-1.0
                            homePagePlusPopWindow.dismiss();
                            if (StwPreferences.getInstance(getContext()).getBoolean("AuthenticationStatus", false)) {
                                showAuthReviewDialog();
                            } else {
                                openBusinessCard();
                            }
                        }
                    });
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
                // AuditFailed shows the failure dialog before login is checked. Otherwise the
                // UnReadMessage marker is stored before the login check.
                if (StwPreferences.getInstance(getContext()).getBoolean("AuditFailed", false)) {
                    showAuthFailedDialog();
                } else {
                    //取消小红点
                    StwPreferences.getInstance(getActivity()).putString("UnReadMessage", "UnReadMessage");
                    if (checkLoginAndAudit()) {
                        Intent intent = new Intent(getActivity(), MessageCenterNewActivity.class);
                        // doctorId is the PD id from loadDoctorInfo and is null until that reply
                        // arrives.
                        intent.putExtra("pdUserId", doctorId);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.team_management_rl:
                if (checkLoginAndAudit()) {
                    Intent patientManageIntent = new Intent(getContext(), HomePagePatientActivity.class);
                    patientManageIntent.putExtra("selectFragment", 1);
                    startActivity(patientManageIntent);
                }
                break;
            case R.id.schedule_title_rl:
                if (checkLoginAndAudit()) {
                    // The first non-zero counter wins: pending confirmations give 1, unread or
                    // servicing gives 2, appointments give 3, and the schedule count gives 4. For
                    // example, with neededConfirmedCount "0", both unread and servicing "0" and
                    // appointmentCount "2", the tab index is "3". All empty gives "".
                    String selectIndex = "";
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
                    // With both PD and hemodialysis access the three-way menu opens. PD-only users
                    // toggle between the PD block and the general page based on the marker text
                    // unless the hemodialysis home flag is set. Other users get the hemodialysis
                    // popup.
                    boolean showHomePageTrue = StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
                    if (showHemodialysisSwitch()) {
                        showMainTypeWindow();
                    } else {
                        if (Constants.getMainType() == 1) {
                            if (showHomePageTrue) {
                                showSwitchHomePagePopup();
                            } else {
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
            case R.id.cVyihujiaoliu:
                showIndexMiniProgramDialog("即将打开肾医园地小程序", "允许", "取消");
                break;
            case R.id.rl_leave_situation:
            case R.id.ll_leave:
                //休假情况
                if (checkLoginAndAudit()) {
                    boolean HemodialysisDoctorLeader = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false);
                    boolean HemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
                    // Leader or high-level users send leaderFlag "2" and the others "3". Each
                    // entry below also logs its own behavior code for the role.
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
                    intent.putExtra("type", "HemodialysisPatient");
                    intent.putExtra("LeaderFlag", leaderFlag);
                    startActivity(intent);
                }
                break;
            case R.id.rl_questionnaire:
            case R.id.ll_questionnaire_new:
                //调查问卷
                if (checkLoginAndAudit()) {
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

                    // HDSUserId was saved by checkHemodialysisDoctor and may be null if that
                    // lookup never succeeded.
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
                // Asks before launching the mini program, and the dialog handles the launch.
                showDoctorMiniProgramDialog("即将打开肾友社区小程序", "允许", "取消");
                break;
            default:
                break;
        }

    }
    private String hospitalCode;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only once. Later calls reuse rootView and skip initViews and
        // initPdMenu, though the status-bar setup below runs every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index_new, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initPdMenu();
        }
        // From API 23 the status bar is made transparent with dark icons, and a colored spacer
        // sized to its height sits behind it. Older versions get a grey spacer of the same height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            View statebg = rootView.findViewById(R.id.statebg);
            statebg.setBackgroundColor(Color.parseColor("#16baf3"));
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statebg.setLayoutParams(layoutParams);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
            View statebg = rootView.findViewById(R.id.statebg);
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statebg.setLayoutParams(layoutParams);
            statebg.setBackgroundColor(Color.parseColor("#b1b1b1"));
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer objects that onResume registered. onStop already does
        // this, so this repeats it.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        registerSystemMessageObservers(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers here and unregisters in onStop, so observers are active only while the
        // fragment is visible.
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        registerSystemMessageObservers(true);
        // Starts the recent-contact query that leads to loadConsultations, the fourth schedule
        // source.
        requestMessages(true);


        boolean showHomePageTrue =  StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
        //签到
        if (!showHomePageTrue) {
            // The sign-in state is checked only while the hemodialysis home flag is off.
            checkSignInStatus();
        }

        token = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId,null);

        // A stored token starts every loader. loadHospitalAddress(0) in turn fetches both server
        // tokens and may change the switch entry.
        if (!TextUtils.isEmpty(token)){
            loadHomeData();
            loadDoctorPageInfo();
            loadTeams();
            loadHospitalAddress(0);
            mViewShadowContainer.setVisibility(View.VISIBLE);

            boolean hemodialysisDoctor = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);
            // For a hemodialysis leader on the hemodialysis home, the header shows weekday, date
            // and HH:mm right away, before loadCenterPageInfo replaces it.
            if (hemodialysisDoctor&&StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false)
                    &&StwPreferences.getInstance(getContext()).getBoolean(
                    "HemodialysisDoctorLeader",false)){
                Date date = new Date();
                //字符串转时间
                String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                Date dateTime = DateUtils.parseDate(dateString, DateUtils.DATE_PATTERN);

                String week = DateUtils.getWeek(dateTime);
                SimpleDateFormat endDateTime = new SimpleDateFormat("HH:mm");
                String endTime = endDateTime.format(date);

                long curTime = DateUtils.toTimeMillis(dateTime);
                String mDate = DateUtils.formatDate(curTime);

                mTvScheduleDateNew.setText(week + " " +mDate + "  " + endTime);
            }
        } else {
            // Without a token the default general page is forced. The host switches to its general
            // page only when currentPage is set.
            boolean isGeneral =  StwPreferences.getInstance(getContext()).getBoolean("currentPage", false);
            if (isGeneral){
                fragmentSelector.selectFragment("general");
            }
            mRLSwitchPower.setVisibility(View.GONE);
            ll_hemodialysis_doctor.setVisibility(View.GONE);
            ll_general_doctor.setVisibility(View.VISIBLE);
            mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
            mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
            mViewShadowContainer.setVisibility(View.GONE);
        }


        // Restarts a marquee that onStop stopped, only when there are at least two lines to flip.
        if (scheduleSm != null && !scheduleSm.isFlipping() && marqueeMessages.size() >= 2) {
            scheduleSm.startFlipping();
        }

    }



    @Override
    public void onStop() {
        super.onStop();
        registerObservers(false);
        registerOnlineStateChangeListener(false);
        registerSystemMessageObservers(false);

        if (scheduleSm != null) {
            // Stops flipping while hidden, and onResume restarts it.
            scheduleSm.stopFlipping();//停止滚动
        }
    }

    @OnClick({2131297702, 2131297945, 2131297051, 2131298147})
    public void onViewClicked(View view) {
        // A second ButterKnife click binding covers the PD follow-up and patient-count entries.
        // Their pages carry the PD session and address from Constants.
        switch (view.getId()) {

            //点击随访管理
            case R.id.follow_up_rl:
                String mFollowUpManageUrl = "https://app.pd-portal.example/pd-service/mobile/peritonealDialysisDoc/followUpManage/followUpManage.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" + institutionCode
                        + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp="
                        + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                Intent mFollowUpManageIntent = new Intent(getActivity(), NoTabWEBActivity.class);
                mFollowUpManageIntent.putExtra("url", mFollowUpManageUrl);
                startActivity(mFollowUpManageIntent);
                break;
            case R.id.ll_pd_patient_count:
                // The patient-count page also receives the main user id as stwDocId, which the
                // more_po_num_ll entry does not send.
                String mPdPatientUrl = "https://app.pd-portal.example/pd-service/mobile/peritonealDialysisDoc/onRecordPatient/patientList.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" + institutionCode
                        + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp="
                        + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort() + "&stwDocId=" + MyApplication.userId;
                Intent mPdPatientIntent = new Intent(getActivity(), NoTabWEBActivity.class);
                mPdPatientIntent.putExtra("url", mPdPatientUrl);
                startActivity(mPdPatientIntent);
                break;
            case R.id.more_po_num_ll:
                String mMorePatientUrl = "https://app.pd-portal.example/pd-service/mobile/peritonealDialysisDoc/onRecordPatient/patientList.html?tokenId="
                        + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" + institutionCode
                        + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp="
                        + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                Intent mMorePatientIntent = new Intent(getActivity(), NoTabWEBActivity.class);
                mMorePatientIntent.putExtra("url", mMorePatientUrl);
                startActivity(mMorePatientIntent);
                break;
        }
    }

    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. getActivity must be non-null, so this is
        // called only from view events.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The framework calls this from onAttach(Context) when the host is an Activity, so
        // activity is set before the FragmentSelectListener cast there.
        this.activity = context;
    }


    public void registerObservers(boolean register) {
        // The same observer objects are used for register true and false, so unregistering finds
        // the instances that were registered.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messagesObserver, register);
        service.observeRecentContact(recentContactsObserver, register);
        service.observeMsgStatus(messageObserver, register);
        service.observeRecentContactDeleted(recentContactObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    Observer<Integer> unreadCountObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            // 更新未读数
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
            requestMessages(true);
        }
    };


    public void registerSystemMessageObservers(boolean register) {
        // Only the unread-count observer is attached to system messages.
        NIMClient.getService(SystemMessageObserver.class)
                .observeUnreadCountChange(unreadCountObserver, register);
    }
    public void requestMessages(boolean delay) {

        // isFirstLoad2 is an in-flight guard: calls while a query is pending are dropped, and both
        // result paths clear it. delay true posts with 0 ms and false with 250 ms.
        if (isFirstLoad2) {
            return;
        }
        isFirstLoad2 = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {

                            @Override
                            public void onResult(int code, List<RecentContact> recents,
                                                 Throwable exception) {
                                // A failed query or a null list only clears the guard, and
                                // recentContacts keeps its previous content.
                                if (code != ResponseCode.RES_SUCCESS || recents == null) {
                                    isFirstLoad2 = false;
                                    return;
                                }

                                // Rebuilt from scratch with one bean per NIM contact.
                                // loadConsultations then fills in the consultation fields and
                                // drops unmatched beans.
                                recentContacts.clear();

                                for (int i = 0; i < recents.size(); i++) {
                                    ScheduleMainContactBean groupBean = new ScheduleMainContactBean();
                                    groupBean.setRecent(recents.get(i));
                                    recentContacts.add(groupBean);
                                }

                                // Started before the guard is cleared, so a new query can begin
                                // while the consultations from this one are still loading.
                                loadConsultations();

                                if (recentContactsCallback != null) {
                                    recentContactsCallback.onUnreadCountChange(0);
                                }

                                if (recentContactsCallback != null) {
                                    recentContactsCallback.onRecentContactsLoaded(); // 最近联系人列表加载完成
                                }

                                isFirstLoad2 = false;

                            }
                        });
            }
        }, delay ? 0 : 250);
    }

    //跳转微信小程序，并带上用户信息
    public void showDoctorMiniProgramDialog(String mContent, String mOk, String mCancel) {
        // Returns while a dialog is already showing, so double taps do not stack dialogs. A closed
        // dialog is replaced by a new one.
        if (qiutDialog != null) {
            if (qiutDialog.isShowing()) {
                return;
            }
        }
        qiutDialog = new QiutSelfNewDialog(getContext());

        qiutDialog.isCenter(false);
        qiutDialog.setMessage(mContent);
        qiutDialog.setYesOnclickListener(mOk, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                qiutDialog.dismiss();
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER");
                // The mini program opens only when the client app is installed. Otherwise a toast
                // asks for it.
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    String mobilePhone = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                    String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, "");
                    String birthday = StwPreferences.getInstance(getContext()).getString("basic_birthday", "");
                    String cityName = StwPreferences.getInstance(getContext()).getString("cityName", "");
                    String sexName = StwPreferences.getInstance(getContext()).getString("sexName", "");
                    String provinceName = StwPreferences.getInstance(getContext()).getString("provinceName", "");
                    String UserType = StwPreferences.getInstance(getContext()).getString(Constants.UserType, null);

                    req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
                    // The path carries the stored profile fields. userType becomes "2" for a
                    // stored user type of "doctor" and "3" otherwise, with source 1.
                    req.path = "pages/index/index?mobilePhone=" + mobilePhone + "&userId=" + userId + "&birthday=" + birthday +
                            "&sexName=" + sexName + "&cityName=" + cityName + "&provinceName=" + provinceName +
                            "&userType=" + ("doctor".equals(UserType) ? "2" : "3") + "&source=1";
                    req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
                    api.sendReq(req);

                    BehaviorReporter.recordBehavior(getContext(), "01000123");


                } else {
                    Toast.makeText(getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        qiutDialog.setNoOnclickListener(mCancel, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                qiutDialog.dismiss();
            }
        });
        qiutDialog.show();
    }



    public void showIndexMiniProgramDialog(String mContent, String mOk, String mCancel) {
        if (qiutDialog != null) {
            if (qiutDialog.isShowing()) {
                return;
            }
        }
        qiutDialog = new QiutSelfNewDialog(getContext());
        qiutDialog.isCenter(false);
        qiutDialog.setMessage(mContent);
        qiutDialog.setYesOnclickListener(mOk, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                qiutDialog.dismiss();
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER");
                if (api.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    // 填小程序原始id
                    req.userName = "MINI_PROGRAM_ID_2_PLACEHOLDER";
                    // This path always carries userId=1, unlike the profile fields of the other
                    // dialog.
                    req.path = "pages/newIndex/newIndex?userId="+1;
                    req.miniprogramType = 0;
                    api.sendReq(req);

                    BehaviorReporter.recordBehavior(getContext(), "01000119");

                } else {
                    Toast.makeText(getContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        qiutDialog.setNoOnclickListener(mCancel, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                qiutDialog.dismiss();
            }
        });
        qiutDialog.show();
    }

    public void showGuideOverlays(){
        // Second guide, started 300 ms after the intro in showGuide is removed. It highlights the
        // team card, then the assistant card, and skip removes it.
        GuideManager.with(getActivity())
                // label用来标识引导
                .setLabel("guide13")
                .alwaysShow(true)
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int index) {
                    }
                }).setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(GuideController controller) {

                    }

                    @Override
                    public void onRemoved(GuideController controller) {

                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(teamSc, new RelativeGuide(R.layout.guide_five_main, Gravity.BOTTOM, 0, 10, 0, 0, true, 0))
                        // 连续引导页，显示跳过
                        .setLayoutRes(R.layout.guide_skip)
                        // 获取跳过按钮，并添加点击事件
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        controller.remove();
                                    }
                                });
                            }
                        }))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(kidneySc, new RelativeGuide(R.layout.guide_six_main, Gravity.TOP, 0, 10, 0, 0, true, 0))
                        // 连续引导页，显示跳过
                        .setLayoutRes(R.layout.guide_skip)
                        // 获取跳过按钮，并添加点击事件
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView skip = (TextView) view.findViewById(R.id.tv_skip);
                                skip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        controller.remove();
                                    }
                                });
                            }
                        }))
                .show();
    }

    /**
     * Row adapter for the room filter dialog. It shows the name and marks selected rows with the
     * accent color and check icon.
     */
    private class HemodialysisRoomAdapter2 extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {


        public HemodialysisRoomAdapter2(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            helper.setText(R.id.tv_name,item.getName());
            if (item.isSelected()) {
                helper.setTextColor(R.id.tv_name,getResources().getColor(R.color.text_color_4DA1FF));
                helper.setVisible(R.id.iv_state,true);
            }else {
                helper.setTextColor(R.id.tv_name,getResources().getColor(R.color.text_color_222222));
                // setGone with false hides the check icon entirely for unselected rows.
                helper.setGone(R.id.iv_state,false);
            }
        }
    }

    public class TeamAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {
        // 按钮是否打开
        boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public TeamAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BtClickBean item) {
            helper
                    .setText(R.id.tv_title, item.getTitle())
                    .setImageResource(R.id.iv_icon, item.getDrawable());
            // 添加点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enabled) {
                        return;
                    }
                    // The login and audit check runs before any routing, so a failed check never
                    // logs the PD behavior code.
                    if (!checkLoginAndAudit()) {
                        return;
                    }

                    if ("腹透管理".equals(item.getTitle())) {
                        BehaviorReporter.recordBehaviorWithAppCode(getContext(), "01000101", "6");
                    }

                    final String userType = StwPreferences.getInstance(getContext()).getString(Constants.UserType, null);
                    final String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                    final String secretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, "");
                    final String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, "");

                    // Hemodialysis doctors who are leaders or high level open the management
                    // screen with "true", and other hemodialysis doctors open the general doctor
                    // screen. Everyone else opens the management screen with "false".
                    if ("血透管理".equals(item.getTitle())) {
                        boolean hemodialysisDoctor = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);
                        boolean hemodialysisDoctorHigh = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorHigh", false);
                        if (hemodialysisDoctor) {
                            if (StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctorLeader", false) || hemodialysisDoctorHigh) {
                                Intent intent = new Intent(getContext(), HemodialysisManagementActivity.class);
                                intent.putExtra("isHemodialysisDoctor", "true");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), HemodialysisManagementGeneralDoctorActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getContext(), HemodialysisManagementActivity.class);
                            intent.putExtra("isHemodialysisDoctor", "false");
                            startActivity(intent);
                        }


                    } else if ("随访管理".equals(item.getTitle())) {
                        Intent intent = new Intent(getContext(), WebViewWatchNewActivity.class);
                        // token here is the fragment's field, while the key and user id are read
                        // just above.
                        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/followUpCenter/followUpCenterIndex/followUpCenterIndex.html?tokenId=" + token + "&secretKey=" + secretKey + "&userId=" + userId+"&doctorUserId="+userId+"&mobile="+mobile+"&userType="+userType);
                        startActivity(intent);

                    } else if ("腹透管理".equals(item.getTitle())) {

                        Intent intent = new Intent(mContext, PeritoneumDialysisTeamActivity.class);
                        startActivity(intent);

                    } else if ("肾移植术后\n管理".equals(item.getTitle()) || "肾移植术后管理".equals(item.getTitle())) {

                        // The transplant tile, under either title spelling, only shows a toast, as
                        // does any unknown title.
                        Toast.makeText(mContext, "正在建设中，敬请期待！", Toast.LENGTH_SHORT).show();


                    } else {
                        Toast.makeText(mContext, "正在建设中，敬请期待！", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    public class KidneyAssistantAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {
        public KidneyAssistantAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BtClickBean item) {
            helper
                    .setText(R.id.tv_title, item.getTitle())
                    .setImageResource(R.id.iv_icon, item.getDrawable());
            // 添加点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by tile title. Only the questionnaire, diet and Q&A tiles require
                    // login and audit first.
                    if ("宣教文库".equals(item.getTitle())) {
                        Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/educationLibrary/educationLibrary/educationLibrary.html?tokenId="+MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId);
                        startActivity(intent);
                    } else if ("调查表".equals(item.getTitle())) {
                        if(!checkLoginAndAudit()){
                            return;
                        }

                        // openQuestionnaire asks the server which questionnaire page fits this
                        // doctor before opening it.
                        openQuestionnaire();
                    } else if ("医学计算器".equals(item.getTitle())) {
                        Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/medicalCalculator/medicalCalculator.html?tokenId="+MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId);

                        startActivity(intent);

                    } else if ("药品查询".equals(item.getTitle())) {
                        Intent intent = new Intent(getContext(), MedicinDirectionActivity.class);

                        startActivity(intent);

                    } else if ("饮食推荐".equals(item.getTitle())) {
                        if(!checkLoginAndAudit()){
                            return;
                        }
                        Toast.makeText(getContext(), "暂未开通", Toast.LENGTH_SHORT).show();
                    } else if ("智能问答".equals(item.getTitle())) {
                        if(!checkLoginAndAudit()){
                            return;
                        }
                        Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                        intent.putExtra("url", "http://203.0.113.10:5005/");
                        startActivity(intent);
                    }

                }
            });
        }
    }

    private class HemodialysisRoomAdapter extends BaseQuickAdapter<BeanHemodialysisRoomBase, BaseViewHolder> {
        protected HemodialysisRoomAdapter(int layoutResId, @Nullable List<BeanHemodialysisRoomBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final BeanHemodialysisRoomBase item) {

                // Registering iv_phone as a child click is what lets the listener set in initViews
                // receive the phone taps.
                helper
                        .addOnClickListener(R.id.iv_phone)
                        .setText(R.id.tv_room, item.getCenterName())
                        .setText(R.id.tv_today_room, "(今日排床" + item.getTotalAllDay() + ")")
                        .setText(R.id.tv_dusty, "总责: " + item.getUserName());

                // The bed-count row shows only for a non-zero total.
                if (!TextUtils.isEmpty(item.getTotal()) && !"0".equals(item.getTotal())) {

                    helper.setGone(R.id.ll_bed_count, true)
                            .setText(R.id.tv_bed_count, "排床数: " + item.getTotal());

                    // While the slot is the current one (isFirstLoad), the ended count is included
                    // in the bed summary.
                    if (isFirstLoad) {
                        helper.setText(R.id.tv_bed_situation, "(在透" + item.getDialysis() + "，已下机" + item.getEnding() + ",空置" + item.getBeginning() + ")");
                    } else {
                        helper.setText(R.id.tv_bed_situation, "(在透" + item.getDialysis() + ",空置" + item.getBeginning() + ")");
                    }

                } else {
                    helper.setGone(R.id.ll_bed_count, false);
                }

                String hdf = item.getHdf();
                String hd = item.getHd();
                String other = item.getOther();
                String ending = item.getEnding();

                // The counts are stored in the order HD, HDF, other, ended. Empty text counts as 0
                // and is still labeled.
                int[] numbers = new int[4];
                if (TextUtils.isEmpty(hd)) {
                    numbers[0] = 0;
                    helper.setText(R.id.tv_hd_number, "HD:0");

                } else {
                    numbers[0] = Integer.parseInt(hd);
                    helper.setText(R.id.tv_hd_number, "HD:" + numbers[0]);
                }
                if (TextUtils.isEmpty(hdf)) {
                    numbers[1] = 0;
                    helper.setText(R.id.tv_begin_number, "HDF:0");
                } else {
                    numbers[1] = Integer.parseInt(hdf);
                    helper.setText(R.id.tv_begin_number, "HDF:" + numbers[1]);
                }

                if (TextUtils.isEmpty(other)) {
                    numbers[2] = 0;
                    helper.setText(R.id.tv_other_number, "其他:" + 0);
                } else {
                    numbers[2] = Integer.parseInt(other);
                    helper.setText(R.id.tv_other_number, "其他:" + numbers[2]);
                }

                if (TextUtils.isEmpty(ending)) {
                    numbers[3] = 0;
                    helper.setText(R.id.tv_not_yet_number, "已下机:" + 0);
                } else {
                    numbers[3] = Integer.parseInt(ending);
                    helper.setText(R.id.tv_not_yet_number, "已下机:" + numbers[3]);
                }
                LinearLayout ll_end_number = helper.getView(R.id.ll_end_number);
                LinearLayout ll_begin_number = helper.getView(R.id.ll_begin_number);
                LinearLayout ll_other_number = helper.getView(R.id.ll_other_number);
                LinearLayout ll_get_plane_number = helper.getView(R.id.ll_get_plane_number);
                // When all four counts are 0 the number bar is hidden and the empty view shown.
                if (numbers[0] == 0 && numbers[1] == 0 && numbers[2] == 0 && numbers[3] == 0) {
                    helper.setGone(R.id.ll_all_number, false);


                    helper.setGone(R.id.ll_empty_view, true);
                } else {
                    helper.setGone(R.id.ll_all_number, true);

                    helper.setGone(R.id.ll_empty_view, false);

                    // 各类数量换算成百分比，用作各栏的布局权重
                    int[] percentages = MiscUtils.distributePercentages(numbers, 0.00);
                    // The four column weights come from the values returned for the same order as
                    // the counts.
                    LinearLayout.LayoutParams lp_hd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentages[0]);
                    LinearLayout.LayoutParams lp_hdf = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentages[1]);
                    LinearLayout.LayoutParams lp_other = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentages[2]);
                    LinearLayout.LayoutParams lp_ending = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, percentages[3]);

                    // ll_end_number holds the HD share and ll_begin_number the HDF share, in the
                    // order of numbers, whatever their ids suggest.
                    ll_end_number.setLayoutParams(lp_hd);
                    ll_begin_number.setLayoutParams(lp_hdf);
                    ll_other_number.setLayoutParams(lp_other);
                    ll_get_plane_number.setLayoutParams(lp_ending);

                    // A 0 value hides its column so an empty share takes no space.
                    if (percentages[0] == 0) {
                        ll_end_number.setVisibility(View.GONE);
                    } else {
                        ll_end_number.setVisibility(View.VISIBLE);
                    }
                    if (percentages[1] == 0) {
                        ll_begin_number.setVisibility(View.GONE);
                    } else {
                        ll_begin_number.setVisibility(View.VISIBLE);
                    }
                    if (percentages[2] == 0) {
                        ll_other_number.setVisibility(View.GONE);
                    } else {
                        ll_other_number.setVisibility(View.VISIBLE);
                    }
                    // The ended column also hides outside the current slot, in line with the bed
                    // summary above.
                    if (percentages[3] == 0 || !isFirstLoad) {
                        ll_get_plane_number.setVisibility(View.GONE);
                    } else {
                        ll_get_plane_number.setVisibility(View.VISIBLE);
                    }

                    // Percentage labels are written for all four columns, even the ones hidden
                    // above.
                    helper.setText(R.id.tv_hd_number_percent, "(" + percentages[0] + "%)");
                    helper.setText(R.id.tv_begin_number_percent, "(" + percentages[1] + "%)");
                    helper.setText(R.id.tv_other_percent, "(" + percentages[2] + "%)");
                    helper.setText(R.id.tv_not_yet_percent, "(" + percentages[3] + "%)");
                }
        }
    }
}

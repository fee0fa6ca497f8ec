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
import com.garveria.jsz.safedoctor.view.QiutSelfNewDialog;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.garveria.jsz.safedoctor.view.marquee.SimpleMarqueeView;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class IndexNewFragment extends Fragment {

    // Callback to the hosting activity for switching to another page
    public interface FragmentSelectListener {
        void selectFragment(String title);
    }

    /**
     * This handler is created when the class is initialized. The no-argument constructor therefore
     * ties it to the Looper of whichever thread loads the class, and it throws if that thread has
     * no Looper. Because it is static, every instance shares it and it outlives any one fragment.
     * Work posted to it stays queued after the view is gone.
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
    /**
     * The id starts with tv_ but the field is a ProgressBar. Binding casts to the field type, so
     * the layout view with this id must be a ProgressBar, or binding fails.
     */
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
    /**
     * The field type decides the cast, not the ll_ prefix, so the view with this id must be a
     * RelativeLayout in the layout.
     */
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
    /**
     * Despite the ll_ prefix, the layout view with this id must be a NestedScrollView.
     */
    @BindView(R.id.ll_mange)
    NestedScrollView llMange;
    @BindView(R.id.more_po_num_ll)
    LinearLayout morePoNumLl;
    /**
     * The view with this id must be a FrameLayout, not an ImageView as the iv_ prefix suggests.
     */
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
    /**
     * This field is bound from chart1, so the field name and the id differ. Search by the id when
     * editing the layout.
     */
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
    private View rootView;
    private Activity activity;
    /**
     * All of these strings are null until assigned, and nothing here gives them a default.
     */
    private String doctorId, department, hospitalName, token, accessToken,doctorKey, institutionCode;
    private String pageTitle;
    private String cityText;
    private ScheduleMainAdapter scheduleAdapter;
    private HemodialysisRoomAdapter hemodialysisRoomAdapter;
    private MyDialog dialog, loadingDialog;
    /**
     * These flags belong to the fragment instance, not its view. Unlike the bound views, they keep
     * their values when the view is destroyed and rebuilt, and reset only for a new instance.
     */
    private boolean hasLoaded = false;
    /**
     * This stays null until a listener is assigned, and calling selectFragment through it before
     * then throws NullPointerException.
     */
    private FragmentSelectListener fragmentSelector;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * This list and the ones below are created once per fragment instance and are not emptied when
     * the view is rebuilt. Adding to them again without clearing keeps the old entries, for
     * example showing each marquee message twice.
     */
    ArrayList<String> marqueeMessages = new ArrayList<>();
    private RecyclerView recyclerView;
    private ScheduleRecentContactsCallback recentContactsCallback;
    private List<BeanHemodialysisRoomBase> hemodialysisRooms = new ArrayList<>();
    private List<BeanLabelBase> chartLabels = new ArrayList<>();
    private boolean isFirstLoad = true;

    private List<BtClickBean> btClickList = new ArrayList<>();
    private List<String> itemNames = new ArrayList<>();
    private TeamAdapter teamAdapter;
    private List<ScheduleMainContactBean> recentContacts = new ArrayList<>();
    private List<ScheduleMainContactBean> contacts = new ArrayList<>();
    private HemodialysisRoomAdapter2 labelAdapter;

    /**
     * Both counters start at 0 for each new instance.
     */
    private int loadCount = 0;
    private int afternoonCount = 0;

    private String hemodialysisStateTimePeriod;
    private String hemodialysisStateCurrentDoctorName;

    /**
     * These counts and the score are kept as text and start out null. Converting them with
     * Integer.parseInt throws on null or non-numeric text, so each conversion must allow for that.
     */
    private String allUserCount;
    private String newUserCount;
    private String allServerCount;
    private String newServerCount;
    private String serviceScore;
    private String unConfirmedCount;
    private String neededConfirmedCount;
    private String appointmentCount;
    /**
     * The value -1 means no mode has been set yet. Code that branches on the mode sees -1 until
     * then.
     */
    private int doctorMode = -1;
    QiutSelfNewDialog qiutDialog;
    /**
     * ButterKnife.bind returns this handle. Calling unbind() on it sets every bound view field
     * back to null, so no bound view may be touched after that.
     */
    Unbinder unbinder;

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> set) {}
    };
    /**
     * A new instance starts with isLoading false and isFirstResume true. Neither flag is reset by
     * rebuilding the view.
     */
    boolean isLoading = false;
    boolean isFirstResume = true;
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
}

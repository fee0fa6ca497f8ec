/*
 * Connects an IndexNewFragment to its inflated layout. The constructor finds each required view by
 * id under source, checks it against the declared class and assigns it to the fragment's field. It
 * then attaches two debouncing click listeners that forward taps to the fragment's onClickViewed
 * and onViewClicked. unbind undoes the field assignments and drops its own reference to the
 * fragment, and it can succeed only once. The constructor is annotated @UiThread and expects a
 * layout holding every listed id; the first missing id or wrong view type throws and stops binding
 * there, leaving earlier fields already set.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garveria.jsz.safedoctor.view.FloatViewRatingBarView;
import com.garveria.jsz.safedoctor.view.PercentageLineView;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.garveria.jsz.safedoctor.view.marquee.SimpleMarqueeView;
import com.github.mikephil.charting.charts.PieChart;
import com.youth.banner.Banner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

/**
 * Binds IndexNewFragment's @BindView fields and routes the @OnClick views to onClickViewed and
 * onViewClicked (two ids of those lists have no view name and no case, so they are left out).
 */
public class IndexNewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind, and unbind relies on
   * it being null to detect a repeated call.
   */
  private IndexNewFragment target;

  @UiThread
  public IndexNewFragment_ViewBinding(final IndexNewFragment target, View source) {
    // Set before any lookup. If a later lookup throws, the constructor never returns, so no
    // Unbinder exists to clear the fields that were already assigned.
    this.target = target;

    // findRequiredViewAsType calls findViewById on source and throws IllegalStateException when
    // the id is absent. It throws again when the found view is not an instance of the given class.
    // The quoted field name only serves that exception message. Because each line can throw, the
    // order here decides which fields are set when a layout lacks an id.
    target.announcementSm = Utils.findRequiredViewAsType(source, R.id.announcement_sm, "field 'announcementSm'", SimpleMarqueeView.class);
    target.mTvTotalPatient = Utils.findRequiredViewAsType(source, R.id.tv_total_patient, "field 'mTvTotalPatient'", TextView.class);
    target.mTvAllPatientCount = Utils.findRequiredViewAsType(source, R.id.tv_all_patient_count, "field 'mTvAllPatientCount'", TextView.class);
    target.mLlPatientCount = Utils.findRequiredViewAsType(source, R.id.ll_patient_count, "field 'mLlPatientCount'", LinearLayout.class);
    target.mTvAddPatientNumber = Utils.findRequiredViewAsType(source, R.id.tv_add_patient_number, "field 'mTvAddPatientNumber'", TextView.class);
    // mTvMorning, mTvAfternoon and mTvNight also appear in the onClickViewed id list below. The
    // same views are looked up a second time there and receive the shared click listener.
    target.mTvMorning = Utils.findRequiredViewAsType(source, R.id.tv_morning, "field 'mTvMorning'", TextView.class);
    target.mTvAfternoon = Utils.findRequiredViewAsType(source, R.id.tv_afternoon, "field 'mTvAfternoon'", TextView.class);
    target.mTvNight = Utils.findRequiredViewAsType(source, R.id.tv_night, "field 'mTvNight'", TextView.class);
    target.mTvBeginNumber = Utils.findRequiredViewAsType(source, R.id.tv_begin_number, "field 'mTvBeginNumber'", TextView.class);
    target.mLLBeginNumber = Utils.findRequiredViewAsType(source, R.id.ll_begin_number, "field 'mLLBeginNumber'", LinearLayout.class);
    target.mTvNotYetNumber = Utils.findRequiredViewAsType(source, R.id.tv_not_yet_number, "field 'mTvNotYetNumber'", TextView.class);
    // Field names do not always spell their id: mLLNoyYetNumber comes from ll_not_yet_number.
    // Search by the R.id constant when tracing a layout element to its field, and rename a field
    // together with its line in unbind.
    target.mLLNoyYetNumber = Utils.findRequiredViewAsType(source, R.id.ll_not_yet_number, "field 'mLLNoyYetNumber'", LinearLayout.class);
    target.mTvEndNumber = Utils.findRequiredViewAsType(source, R.id.tv_end_number, "field 'mTvEndNumber'", TextView.class);
    target.mLLendNumber = Utils.findRequiredViewAsType(source, R.id.ll_end_number, "field 'mLLendNumber'", LinearLayout.class);
    // mTvScheduleDate and mTvScheduleDateNew are two separate required TextViews, so both ids must
    // exist in the layout.
    target.mTvScheduleDate = Utils.findRequiredViewAsType(source, R.id.tv_schedule_date, "field 'mTvScheduleDate'", TextView.class);
    target.mTvScheduleDateNew = Utils.findRequiredViewAsType(source, R.id.tv_schedule_date_new, "field 'mTvScheduleDateNew'", TextView.class);
    target.mTvHemodialysisTimeTips = Utils.findRequiredViewAsType(source, R.id.tv_hemodialysis_time_tips, "field 'mTvHemodialysisTimeTips'", TextView.class);
    target.mLlHemodialysisState = Utils.findRequiredViewAsType(source, R.id.ll_hemodialysis_state, "field 'mLlHemodialysisState'", LinearLayout.class);
    target.mTvOtherCount = Utils.findRequiredViewAsType(source, R.id.tv_other_count, "field 'mTvOtherCount'", TextView.class);
    target.mTvHDFCount = Utils.findRequiredViewAsType(source, R.id.tv_hdf_count, "field 'mTvHDFCount'", TextView.class);
    target.mTvHDCount = Utils.findRequiredViewAsType(source, R.id.tv_hd_count, "field 'mTvHDCount'", TextView.class);
    target.mTvOtherProPortion = Utils.findRequiredViewAsType(source, R.id.tv_other_proportion, "field 'mTvOtherProPortion'", TextView.class);
    // These three progress fields use ids prefixed tv_ but are checked as ProgressBar. The Class
    // argument, not the id prefix, sets what the layout must declare, so replacing any of them
    // with a TextView makes its line throw.
    target.mPBHDFProgress = Utils.findRequiredViewAsType(source, R.id.tv_hdf_progress, "field 'mPBHDFProgress'", ProgressBar.class);
    target.mTvHDFProPortion = Utils.findRequiredViewAsType(source, R.id.tv_hdf_proportion, "field 'mTvHDFProPortion'", TextView.class);
    target.mPBHDProgress = Utils.findRequiredViewAsType(source, R.id.tv_hd_progress, "field 'mPBHDProgress'", ProgressBar.class);
    target.mTvHDProPortion = Utils.findRequiredViewAsType(source, R.id.tv_hd_proportion, "field 'mTvHDProPortion'", TextView.class);
    target.mPBOtherProgress = Utils.findRequiredViewAsType(source, R.id.tv_other_progress, "field 'mPBOtherProgress'", ProgressBar.class);
    target.mLlChartEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_chart_empty_view, "field 'mLlChartEmptyView'", LinearLayout.class);
    target.mTvDoctorState = Utils.findRequiredViewAsType(source, R.id.tv_doctor_state, "field 'mTvDoctorState'", TextView.class);
    target.mRvHemodialysisList = Utils.findRequiredViewAsType(source, R.id.rv_hemodialysis_list, "field 'mRvHemodialysisList'", RecyclerView.class);
    target.mLlHemodialysisRoomEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_hemodialysis_room_empty_view, "field 'mLlHemodialysisRoomEmptyView'", LinearLayout.class);
    target.mLlHemodialysisTeamPatient = Utils.findRequiredViewAsType(source, R.id.ll_hemodialysis_team_patient, "field 'mLlHemodialysisTeamPatient'", LinearLayout.class);
    // mLlAll is bound from ll_all_hemodialysis_name, and the same id is registered for
    // onClickViewed. Taps on this layout reach the fragment with v being this LinearLayout.
    target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all_hemodialysis_name, "field 'mLlAll'", LinearLayout.class);
    target.mTvAllTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'mTvAllTitle'", TextView.class);
    // ll_general_doctor and ll_hemodialysis_doctor keep their id spelling as field names but are
    // typed RelativeLayout, like ll_ordinary_hemodialysis_doctor and ll_ordinary_doctor further
    // down. Switching their layout tags to LinearLayout would fail the type check.
    target.ll_general_doctor = Utils.findRequiredViewAsType(source, R.id.ll_general_doctor, "field 'll_general_doctor'", RelativeLayout.class);
    target.ll_hemodialysis_doctor = Utils.findRequiredViewAsType(source, R.id.ll_hemodialysis_doctor, "field 'll_hemodialysis_doctor'", RelativeLayout.class);
    target.mLlNotRest = Utils.findRequiredViewAsType(source, R.id.ll_not_rest, "field 'mLlNotRest'", LinearLayout.class);
    target.ll_hem_doctor = Utils.findRequiredViewAsType(source, R.id.ll_hem_doctor, "field 'll_hem_doctor'", LinearLayout.class);
    target.ll_hem_leader = Utils.findRequiredViewAsType(source, R.id.ll_hem_leader, "field 'll_hem_leader'", LinearLayout.class);
    target.mLlLeave = Utils.findRequiredViewAsType(source, R.id.ll_leave, "field 'mLlLeave'", LinearLayout.class);
    // tv_growth_trend is the first id in the onClickViewed list, so this TextView doubles as a tap
    // target.
    target.mTvGrowthTrend = Utils.findRequiredViewAsType(source, R.id.tv_growth_trend, "field 'mTvGrowthTrend'", TextView.class);
    target.mTvAllGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_all_growth_count, "field 'mTvAllGrowthCount'", TextView.class);
    target.mLlOrdinaryHemodialysisDoctor = Utils.findRequiredViewAsType(source, R.id.ll_ordinary_hemodialysis_doctor, "field 'mLlOrdinaryHemodialysisDoctor'", RelativeLayout.class);
    target.mTvGuideContent = Utils.findRequiredViewAsType(source, R.id.tv_guide_content, "field 'mTvGuideContent'", TextView.class);
    target.manIv = Utils.findRequiredViewAsType(source, R.id.man_iv, "field 'manIv'", ImageView.class);
    target.womanIv = Utils.findRequiredViewAsType(source, R.id.woman_iv, "field 'womanIv'", ImageView.class);
    // scheduleRv, rvDepartment, and later rvKidneyAssistant, pdRv and the earlier
    // mRvHemodialysisList are only found here. This binding sets no adapter or layout manager on
    // them, so both stay unset until the fragment assigns them.
    target.scheduleRv = Utils.findRequiredViewAsType(source, R.id.schedule_rv, "field 'scheduleRv'", RecyclerView.class);
    target.rvDepartment = Utils.findRequiredViewAsType(source, R.id.rv_department, "field 'rvDepartment'", RecyclerView.class);
    target.scheduleSc = Utils.findRequiredViewAsType(source, R.id.schedule_sc, "field 'scheduleSc'", ShadowContainer.class);
    target.scheduleTvTip = Utils.findRequiredViewAsType(source, R.id.schedule_tv_tip, "field 'scheduleTvTip'", TextView.class);
    target.mmNameTv = Utils.findRequiredViewAsType(source, R.id.mm_name_tv, "field 'mmNameTv'", TextView.class);
    target.pdHealthRl = Utils.findRequiredViewAsType(source, R.id.pd_health_rl, "field 'pdHealthRl'", RelativeLayout.class);
    target.mLlOrdinaryDoctor = Utils.findRequiredViewAsType(source, R.id.ll_ordinary_doctor, "field 'mLlOrdinaryDoctor'", RelativeLayout.class);
    target.readingRateTv = Utils.findRequiredViewAsType(source, R.id.reading_rate_tv, "field 'readingRateTv'", TextView.class);
    target.readingRateNumTv = Utils.findRequiredViewAsType(source, R.id.reading_rate_num_tv, "field 'readingRateNumTv'", TextView.class);
    target.kidneySc = Utils.findRequiredViewAsType(source, R.id.kidney_sc, "field 'kidneySc'", ShadowContainer.class);
    // llMange must be a NestedScrollView in the layout; the ll_ prefix of its id does not describe
    // its type.
    target.llMange = Utils.findRequiredViewAsType(source, R.id.ll_mange, "field 'llMange'", NestedScrollView.class);
    target.morePoNumLl = Utils.findRequiredViewAsType(source, R.id.more_po_num_ll, "field 'morePoNumLl'", LinearLayout.class);
    // iv_sign must be a FrameLayout and is also in the onClickViewed list. The View passed on a
    // tap is therefore that FrameLayout, not an ImageView.
    target.iv_sign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'iv_sign'", FrameLayout.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.scheduleDotIv = Utils.findRequiredViewAsType(source, R.id.schedule_dot_iv, "field 'scheduleDotIv'", ImageView.class);
    target.ptLv = Utils.findRequiredViewAsType(source, R.id.pt_lv, "field 'ptLv'", PercentageLineView.class);
    target.manualNumTv = Utils.findRequiredViewAsType(source, R.id.manual_num_tv, "field 'manualNumTv'", TextView.class);
    target.automaticNumTv = Utils.findRequiredViewAsType(source, R.id.automatic_num_tv, "field 'automaticNumTv'", TextView.class);
    target.manualTv = Utils.findRequiredViewAsType(source, R.id.manual_tv, "field 'manualTv'", TextView.class);
    target.automaticTv = Utils.findRequiredViewAsType(source, R.id.automatic_tv, "field 'automaticTv'", TextView.class);
    target.rvKidneyAssistant = Utils.findRequiredViewAsType(source, R.id.rv_kidney_assistant, "field 'rvKidneyAssistant'", RecyclerView.class);
    target.pdMainRl = Utils.findRequiredViewAsType(source, R.id.pd_main_rl, "field 'pdMainRl'", RelativeLayout.class);
    target.pdMaleTv = Utils.findRequiredViewAsType(source, R.id.pd_male_tv, "field 'pdMaleTv'", TextView.class);
    target.pdFemaleTv = Utils.findRequiredViewAsType(source, R.id.pd_female_tv, "field 'pdFemaleTv'", TextView.class);
    target.noteamTipsIv = Utils.findRequiredViewAsType(source, R.id.noteam_tips_iv, "field 'noteamTipsIv'", ImageView.class);
    target.noteamTipsTv = Utils.findRequiredViewAsType(source, R.id.noteam_tips_tv, "field 'noteamTipsTv'", TextView.class);
    target.teamNameTv = Utils.findRequiredViewAsType(source, R.id.team_name_tv, "field 'teamNameTv'", TextView.class);
    target.teamSc = Utils.findRequiredViewAsType(source, R.id.team_sc, "field 'teamSc'", ShadowContainer.class);
    target.pdRv = Utils.findRequiredViewAsType(source, R.id.pd_rv, "field 'pdRv'", RecyclerView.class);
    target.recentTv = Utils.findRequiredViewAsType(source, R.id.recent_tv, "field 'recentTv'", TextView.class);
    target.recentNumTv = Utils.findRequiredViewAsType(source, R.id.recent_num_tv, "field 'recentNumTv'", TextView.class);
    target.weekFuNumTv = Utils.findRequiredViewAsType(source, R.id.week_fu_num_tv, "field 'weekFuNumTv'", TextView.class);
    target.monthFuNumTv = Utils.findRequiredViewAsType(source, R.id.month_fu_num_tv, "field 'monthFuNumTv'", TextView.class);
    target.overdueTv = Utils.findRequiredViewAsType(source, R.id.overdue_tv, "field 'overdueTv'", TextView.class);
    target.overdueNumTv = Utils.findRequiredViewAsType(source, R.id.overdue_num_tv, "field 'overdueNumTv'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
    target.paNumTv = Utils.findRequiredViewAsType(source, R.id.pa_num_tv, "field 'paNumTv'", TextView.class);
    target.paNumTitleTv = Utils.findRequiredViewAsType(source, R.id.pa_num_title_tv, "field 'paNumTitleTv'", TextView.class);
    target.messageUnreadTv = Utils.findRequiredViewAsType(source, R.id.message_unread_tv, "field 'messageUnreadTv'", TextView.class);
    target.mmTv = Utils.findRequiredViewAsType(source, R.id.mm_tv, "field 'mmTv'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'mRlTop'", RelativeLayout.class);
    // rlScheduleNologin, mianLoginRl and messageRl are stored as fields and are also registered
    // for onClickViewed below.
    target.rlScheduleNologin = Utils.findRequiredViewAsType(source, R.id.rl_schedule_nologin, "field 'rlScheduleNologin'", RelativeLayout.class);
    // scheduleSm is a second SimpleMarqueeView besides announcementSm. Both are plain lookups, and
    // starting or feeding them is left to the fragment.
    target.scheduleSm = Utils.findRequiredViewAsType(source, R.id.schedule_sm, "field 'scheduleSm'", SimpleMarqueeView.class);
    target.announcementRl = Utils.findRequiredViewAsType(source, R.id.announcement_rl, "field 'announcementRl'", RelativeLayout.class);
    target.mianLoginRl = Utils.findRequiredViewAsType(source, R.id.mian_login_rl, "field 'mianLoginRl'", RelativeLayout.class);
    target.messageRl = Utils.findRequiredViewAsType(source, R.id.message_rl, "field 'messageRl'", RelativeLayout.class);
    target.mIvAllPatient = Utils.findRequiredViewAsType(source, R.id.iv_all_patient, "field 'mIvAllPatient'", ImageView.class);
    target.ivAllPdPatient = Utils.findRequiredViewAsType(source, R.id.iv_all_pd_patient, "field 'ivAllPdPatient'", ImageView.class);
    // The field chart is bound from the id chart1 and checked as an MPAndroidChart PieChart.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", PieChart.class);
    // The app's own view classes (FloatViewRatingBarView, PercentageLineView, ShadowContainer,
    // SimpleMarqueeView) are checked the same way. The layout may use them or a subclass, but not
    // a wrapper around them.
    target.mFloatStar = Utils.findRequiredViewAsType(source, R.id.fr_star, "field 'mFloatStar'", FloatViewRatingBarView.class);
    target.mTvCompositeFraction = Utils.findRequiredViewAsType(source, R.id.tv_composite_fraction, "field 'mTvCompositeFraction'", TextView.class);
    // The health education, assessment, questionnaire and feel entries each come as an ll_
    // LinearLayout and an rl_ RelativeLayout. Both ids of each pair are in the onClickViewed list,
    // so either view of a pair reaches the same handler.
    target.mLlHealthEducation = Utils.findRequiredViewAsType(source, R.id.ll_health_education, "field 'mLlHealthEducation'", LinearLayout.class);
    target.mLlHealthAssessment = Utils.findRequiredViewAsType(source, R.id.ll_health_assessment, "field 'mLlHealthAssessment'", LinearLayout.class);
    target.mLlQuestionnaireNew = Utils.findRequiredViewAsType(source, R.id.ll_questionnaire_new, "field 'mLlQuestionnaireNew'", LinearLayout.class);
    target.mLlFeel = Utils.findRequiredViewAsType(source, R.id.ll_feel, "field 'mLlFeel'", LinearLayout.class);
    target.mRlHealthEducation = Utils.findRequiredViewAsType(source, R.id.rl_health_education, "field 'mRlHealthEducation'", RelativeLayout.class);
    target.mRlHealthAssessment = Utils.findRequiredViewAsType(source, R.id.rl_health_assessment, "field 'mRlHealthAssessment'", RelativeLayout.class);
    target.mRlQuestionnaire = Utils.findRequiredViewAsType(source, R.id.rl_questionnaire, "field 'mRlQuestionnaire'", RelativeLayout.class);
    target.mRLFeel = Utils.findRequiredViewAsType(source, R.id.rl_feel, "field 'mRLFeel'", RelativeLayout.class);
    // mRlAbnormalData, mRlExtraBoot and mRLSwitchPower are bound but are in neither click list, so
    // this class gives them no listener.
    target.mRlAbnormalData = Utils.findRequiredViewAsType(source, R.id.rl_abnormal_data, "field 'mRlAbnormalData'", RelativeLayout.class);
    target.mRlLeaveSituation = Utils.findRequiredViewAsType(source, R.id.rl_leave_situation, "field 'mRlLeaveSituation'", RelativeLayout.class);
    target.mRlExtraBoot = Utils.findRequiredViewAsType(source, R.id.rl_extra_boot, "field 'mRlExtraBoot'", RelativeLayout.class);
    target.mRLSwitchPower = Utils.findRequiredViewAsType(source, R.id.rl_switch_power, "field 'mRLSwitchPower'", RelativeLayout.class);
    // mTvConsultationMouth is bound from tv_mouth_consultation, with the words of the id in
    // reverse order.
    target.mTvConsultationMouth = Utils.findRequiredViewAsType(source, R.id.tv_mouth_consultation, "field 'mTvConsultationMouth'", TextView.class);
    target.mTvDialysisStatistics = Utils.findRequiredViewAsType(source, R.id.tv_dialysis_statistics, "field 'mTvDialysisStatistics'", TextView.class);
    target.mTvCentralStatistics = Utils.findRequiredViewAsType(source, R.id.tv_central_statistics, "field 'mTvCentralStatistics'", TextView.class);
    target.mTvServiceNumber = Utils.findRequiredViewAsType(source, R.id.tv_service_number, "field 'mTvServiceNumber'", TextView.class);
    target.fourLl = Utils.findRequiredViewAsType(source, R.id.four_ll, "field 'fourLl'", LinearLayout.class);
    target.tvPdMore = Utils.findRequiredViewAsType(source, R.id.tv_pd_more, "field 'tvPdMore'", TextView.class);
    target.mTvFutureNumber = Utils.findRequiredViewAsType(source, R.id.tv_future_number, "field 'mTvFutureNumber'", TextView.class);
    target.tvAllPdPatientCount = Utils.findRequiredViewAsType(source, R.id.tv_all_pd_patient_count, "field 'tvAllPdPatientCount'", TextView.class);
    target.mRlPatientCare = Utils.findRequiredViewAsType(source, R.id.rl_patient_care, "field 'mRlPatientCare'", RelativeLayout.class);
    target.mLlPatientCare = Utils.findRequiredViewAsType(source, R.id.ll_patient_care, "field 'mLlPatientCare'", LinearLayout.class);
    target.tvAllPdGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_all_pd_growth_count, "field 'tvAllPdGrowthCount'", TextView.class);
    target.llPdPatientCount = Utils.findRequiredViewAsType(source, R.id.ll_pd_patient_count, "field 'llPdPatientCount'", LinearLayout.class);
    // cVyihujiaoliu keeps the id's exact spelling as its field name, and the view is also
    // registered for onClickViewed.
    target.cVyihujiaoliu = Utils.findRequiredViewAsType(source, R.id.cVyihujiaoliu, "field 'cVyihujiaoliu'", RelativeLayout.class);
    target.mRlInvitePatient = Utils.findRequiredViewAsType(source, R.id.rl_invite_patient, "field 'mRlInvitePatient'", RelativeLayout.class);
    target.followUpRl = Utils.findRequiredViewAsType(source, R.id.follow_up_rl, "field 'followUpRl'", RelativeLayout.class);
    target.mLlDepartmentServices = Utils.findRequiredViewAsType(source, R.id.ll_department_services, "field 'mLlDepartmentServices'", LinearLayout.class);
    target.mTvTodayArrangement = Utils.findRequiredViewAsType(source, R.id.tv_today_arrangement, "field 'mTvTodayArrangement'", TextView.class);
    target.rlMedicalExchange = Utils.findRequiredViewAsType(source, R.id.rl_medical_exchange, "field 'rlMedicalExchange'", RelativeLayout.class);
    // mRlSwitch (rl_switch) is registered for onClickViewed, unlike mRLSwitchPower above.
    target.mRlSwitch = Utils.findRequiredViewAsType(source, R.id.rl_switch, "field 'mRlSwitch'", RelativeLayout.class);
    target.mViewShadowContainer = Utils.findRequiredViewAsType(source, R.id.view_shadow_container, "field 'mViewShadowContainer'", ShadowContainer.class);
    target.mRLKindneyCommunity = Utils.findRequiredViewAsType(source, R.id.rl_kidney_community, "field 'mRLKindneyCommunity'", RelativeLayout.class);
    target.mTvSwitchTitle = Utils.findRequiredViewAsType(source, R.id.tv_switch_title, "field 'mTvSwitchTitle'", TextView.class);
    // Of the views bound from here down to mIvLongGrowthCount, only tv_row_bed_detail is
    // registered for clicks.
    target.mLlTodayNumberBeds = Utils.findRequiredViewAsType(source, R.id.ll_today_number_beds, "field 'mLlTodayNumberBeds'", LinearLayout.class);
    target.mTvTodayBedCount = Utils.findRequiredViewAsType(source, R.id.tv_today_bed_count, "field 'mTvTodayBedCount'", TextView.class);
    target.mTvRowBedDetail = Utils.findRequiredViewAsType(source, R.id.tv_row_bed_detail, "field 'mTvRowBedDetail'", TextView.class);
    target.mTvAllTempTimePatient = Utils.findRequiredViewAsType(source, R.id.tv_all_temp_time_patient, "field 'mTvAllTempTimePatient'", TextView.class);
    target.mTvLongTimePatientCount = Utils.findRequiredViewAsType(source, R.id.tv_long_time_patient_count, "field 'mTvLongTimePatientCount'", TextView.class);
    target.mTvTempGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_temp_growth_count, "field 'mTvTempGrowthCount'", TextView.class);
    target.mTvLongGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_long_growth_count, "field 'mTvLongGrowthCount'", TextView.class);
    target.mIvTempGrowthCount = Utils.findRequiredViewAsType(source, R.id.iv_temp_growth_count, "field 'mIvTempGrowthCount'", ImageView.class);
    target.mIvLongGrowthCount = Utils.findRequiredViewAsType(source, R.id.iv_long_growth_count, "field 'mIvLongGrowthCount'", ImageView.class);
    // banner is the last field lookup. All click wiring below runs only after every field above
    // was found with the right type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);

    // One listener instance serves all ids in the next loop, so onClickViewed must tell sources
    // apart by the View it receives, for example by its id. Butter Knife's debouncing keeps a
    // static flag shared by every DebouncingOnClickListener. After a click is accepted, further
    // clicks are dropped until a posted runnable re-enables the flag.
    DebouncingOnClickListener onClickViewed = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor's final parameter captured by this listener, not the
        // field cleared by unbind. The listener therefore keeps calling the fragment after unbind
        // for as long as the view exists.
        target.onClickViewed(v);
      }
    };
    // The list holds 33 ids. mian_login_bt, schedule_title_rl and team_management_rl have no
    // matching field and are looked up only here, yet they are still required, so removing them
    // from the layout throws. setOnClickListener replaces any listener already on a view, and a
    // listener the fragment sets later replaces this one.
    for (int id : new int[]{R.id.tv_growth_trend, R.id.tv_night, R.id.tv_afternoon, R.id.tv_morning, R.id.ll_all_hemodialysis_name, R.id.tv_central_statistics, R.id.cVyihujiaoliu, R.id.rl_invite_patient, R.id.message_rl, R.id.more_tv, R.id.rl_kidney_community, R.id.rl_medical_exchange, R.id.iv_sign, R.id.tv_row_bed_detail, R.id.tv_dialysis_statistics, R.id.ll_health_assessment, R.id.rl_patient_care, R.id.ll_patient_care, R.id.ll_health_education, R.id.rl_feel, R.id.rl_health_assessment, R.id.ll_feel, R.id.rl_leave_situation, R.id.ll_leave, R.id.rl_switch, R.id.rl_schedule_nologin, R.id.rl_health_education, R.id.rl_questionnaire, R.id.ll_questionnaire_new, R.id.mian_login_rl, R.id.mian_login_bt, R.id.schedule_title_rl, R.id.team_management_rl}) {
      // findRequiredView throws IllegalStateException when the id is missing, with the quoted
      // method name in the message.
      Utils.findRequiredView(source, id, "method 'onClickViewed'").setOnClickListener(onClickViewed);
    }

    // A second shared instance for onViewClicked. The static debounce flag is common to both
    // listeners, so a tap on one of these views right after an accepted onClickViewed tap can be
    // dropped.
    DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // All three ids here also have fields above (llPdPatientCount, morePoNumLl, followUpRl). None
    // is in the onClickViewed list, so each of these views gets exactly one of the two listeners.
    for (int id : new int[]{R.id.ll_pd_patient_count, R.id.more_po_num_ll, R.id.follow_up_rl}) {
      Utils.findRequiredView(source, id, "method 'onViewClicked'").setOnClickListener(onViewClicked);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local, checked, and the field cleared before the views are
    // released. A second unbind then hits the null check and throws instead of clearing again.
    IndexNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each view field to null drops the fragment's references to the old view tree.
    // Fragment code that touches one of these fields after unbind gets a NullPointerException, so
    // it must run only while bound. Click listeners are not removed here.
    target.announcementSm = null;
    target.mTvTotalPatient = null;
    target.mTvAllPatientCount = null;
    target.mLlPatientCount = null;
    target.mTvAddPatientNumber = null;
    target.mTvMorning = null;
    target.mTvAfternoon = null;
    target.mTvNight = null;
    target.mTvBeginNumber = null;
    target.mLLBeginNumber = null;
    target.mTvNotYetNumber = null;
    target.mLLNoyYetNumber = null;
    target.mTvEndNumber = null;
    target.mLLendNumber = null;
    target.mTvScheduleDate = null;
    target.mTvScheduleDateNew = null;
    target.mTvHemodialysisTimeTips = null;
    target.mLlHemodialysisState = null;
    target.mTvOtherCount = null;
    target.mTvHDFCount = null;
    target.mTvHDCount = null;
    target.mTvOtherProPortion = null;
    target.mPBHDFProgress = null;
    target.mTvHDFProPortion = null;
    target.mPBHDProgress = null;
    target.mTvHDProPortion = null;
    target.mPBOtherProgress = null;
    target.mLlChartEmptyView = null;
    target.mTvDoctorState = null;
    target.mRvHemodialysisList = null;
    target.mLlHemodialysisRoomEmptyView = null;
    target.mLlHemodialysisTeamPatient = null;
    target.mLlAll = null;
    target.mTvAllTitle = null;
    target.ll_general_doctor = null;
    target.ll_hemodialysis_doctor = null;
    target.mLlNotRest = null;
    target.ll_hem_doctor = null;
    target.ll_hem_leader = null;
    target.mLlLeave = null;
    target.mTvGrowthTrend = null;
    target.mTvAllGrowthCount = null;
    target.mLlOrdinaryHemodialysisDoctor = null;
    target.mTvGuideContent = null;
    target.manIv = null;
    target.womanIv = null;
    target.scheduleRv = null;
    target.rvDepartment = null;
    target.scheduleSc = null;
    target.scheduleTvTip = null;
    target.mmNameTv = null;
    target.pdHealthRl = null;
    target.mLlOrdinaryDoctor = null;
    target.readingRateTv = null;
    target.readingRateNumTv = null;
    target.kidneySc = null;
    target.llMange = null;
    target.morePoNumLl = null;
    target.iv_sign = null;
    target.ivSwitch = null;
    target.scheduleDotIv = null;
    // ptLv and the other custom views are released like the plain widgets; nulling a field does
    // not stop or detach the view itself.
    target.ptLv = null;
    target.manualNumTv = null;
    target.automaticNumTv = null;
    target.manualTv = null;
    target.automaticTv = null;
    target.rvKidneyAssistant = null;
    target.pdMainRl = null;
    target.pdMaleTv = null;
    target.pdFemaleTv = null;
    target.noteamTipsIv = null;
    target.noteamTipsTv = null;
    target.teamNameTv = null;
    target.teamSc = null;
    target.pdRv = null;
    target.recentTv = null;
    target.recentNumTv = null;
    target.weekFuNumTv = null;
    target.monthFuNumTv = null;
    target.overdueTv = null;
    target.overdueNumTv = null;
    target.moreTv = null;
    target.paNumTv = null;
    target.paNumTitleTv = null;
    target.messageUnreadTv = null;
    target.mmTv = null;
    target.mRlTop = null;
    target.rlScheduleNologin = null;
    target.scheduleSm = null;
    target.announcementRl = null;
    target.mianLoginRl = null;
    target.messageRl = null;
    target.mIvAllPatient = null;
    target.ivAllPdPatient = null;
    target.chart = null;
    target.mFloatStar = null;
    target.mTvCompositeFraction = null;
    target.mLlHealthEducation = null;
    target.mLlHealthAssessment = null;
    target.mLlQuestionnaireNew = null;
    target.mLlFeel = null;
    target.mRlHealthEducation = null;
    target.mRlHealthAssessment = null;
    target.mRlQuestionnaire = null;
    target.mRLFeel = null;
    target.mRlAbnormalData = null;
    target.mRlLeaveSituation = null;
    target.mRlExtraBoot = null;
    target.mRLSwitchPower = null;
    target.mTvConsultationMouth = null;
    target.mTvDialysisStatistics = null;
    target.mTvCentralStatistics = null;
    target.mTvServiceNumber = null;
    target.fourLl = null;
    target.tvPdMore = null;
    target.mTvFutureNumber = null;
    target.tvAllPdPatientCount = null;
    target.mRlPatientCare = null;
    target.mLlPatientCare = null;
    target.tvAllPdGrowthCount = null;
    target.llPdPatientCount = null;
    target.cVyihujiaoliu = null;
    target.mRlInvitePatient = null;
    target.followUpRl = null;
    target.mLlDepartmentServices = null;
    target.mTvTodayArrangement = null;
    target.rlMedicalExchange = null;
    target.mRlSwitch = null;
    target.mViewShadowContainer = null;
    target.mRLKindneyCommunity = null;
    target.mTvSwitchTitle = null;
    target.mLlTodayNumberBeds = null;
    target.mTvTodayBedCount = null;
    target.mTvRowBedDetail = null;
    target.mTvAllTempTimePatient = null;
    target.mTvLongTimePatientCount = null;
    target.mTvTempGrowthCount = null;
    target.mTvLongGrowthCount = null;
    target.mIvTempGrowthCount = null;
    target.mIvLongGrowthCount = null;
    // Every field assigned in the constructor has one line here, in the same order. A new binding
    // needs a lookup above and a null here, or unbind leaves it pointing at the old view.
    target.banner = null;
  }
}

/*
 * Wires a fragment's inflated layout to its fields and click handling. The constructor looks up
 * each required view by resource id in the given root view, checks it against the field's widget
 * class and stores it on the fragment. For the clickable views it also installs a debouncing
 * listener that forwards the click to the fragment's onClickView. It keeps its own reference to
 * every view that got a listener, so unbind can null the fragment's view fields, detach each
 * listener and drop those references; construction must come before any use of the fragment's view
 * fields, and unbind may run only once.
 */
package com.garveria.jsz.safedoctor.fragment.HemodialysisFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.garveria.jsz.safedoctor.R;

/**
 * Ties one fragment instance to one view tree; through the Unbinder contract the fragment releases
 * those views by calling unbind when its view is torn down.
 */
public class HemodialysisManagementNewFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, set to null by unbind, which is how a repeated unbind is detected.
   */
  private HemodialysisManagementNewFragment target;

  /**
   * Holds the view that carries the health-education listener so unbind can still detach it after
   * the fragment's own field has been nulled; the other view fields below play the same role for
   * their clickable views.
   */
  private View viewHealthEducation;

  private View viewPatientCare;

  private View viewHealthAssessment;

  private View viewFeel;

  private View viewLeaveSituation;

  private View viewGrowthTrend;

  private View viewRowBedDetail;

  private View viewCentralStatistics;

  /**
   * Backs the ll_all_hemodialysis_name container rather than a text view, but is released the same
   * way as the other listener-bearing views.
   */
  private View viewAll;

  private View viewMorning;

  private View viewAfternoon;

  private View viewNight;

  private View viewDialysisStatistics;

  private View viewQuestionnaire;

  /**
   * Must run on the main thread, as annotated, since it reads views and sets listeners. Every
   * lookup is required: a missing id or a widget of the wrong class makes the helper throw
   * IllegalStateException naming the field from the quoted description, and fields assigned before
   * that lookup stay set on the fragment.
   */
  @UiThread
  public HemodialysisManagementNewFragment_ViewBinding(
      final HemodialysisManagementNewFragment target, View source) {
    // Stored so unbind can reach the fragment; the listeners below capture the final parameter
    // instead, so they keep calling the fragment until unbind removes them.
    this.target = target;

    // Scratch reference reused for each clickable view: found untyped, cast into the fragment's
    // field, remembered in the matching binding field, then given a listener.
    View view;
    // findRequiredViewAsType does lookup and class check in one call; the description string only
    // appears in the exception message when the id is absent or the view is not an ImageView.
    target.mIvSchedule = Utils.findRequiredViewAsType(source, R.id.iv_schedule, "field 'mIvSchedule'", ImageView.class);
    // Unlike rl_health_education and the other rl_ containers further down,
    // rl_dialysis_statistics, rl_patient_inquiry and rl_arrangement_inquiry are bound without any
    // listener, so taps on them are not forwarded to onClickView here.
    target.mRlDialysisStatistics = Utils.findRequiredViewAsType(source, R.id.rl_dialysis_statistics, "field 'mRlDialysisStatistics'", RelativeLayout.class);
    target.mIvPatientInquiry = Utils.findRequiredViewAsType(source, R.id.iv_patient_inquiry, "field 'mIvPatientInquiry'", ImageView.class);
    target.mRlPatientInquiry = Utils.findRequiredViewAsType(source, R.id.rl_patient_inquiry, "field 'mRlPatientInquiry'", RelativeLayout.class);
    target.mIvArrangementInquiry = Utils.findRequiredViewAsType(source, R.id.iv_arrangement_inquiry, "field 'mIvArrangementInquiry'", ImageView.class);
    target.mRlArrangementInquiry = Utils.findRequiredViewAsType(source, R.id.rl_arrangement_inquiry, "field 'mRlArrangementInquiry'", RelativeLayout.class);
    target.mIvHealthEducation = Utils.findRequiredViewAsType(source, R.id.iv_health_education, "field 'mIvHealthEducation'", ImageView.class);
    // The description names both the field and the method, so a missing rl_health_education
    // reports that both the field and the click binding failed.
    view = Utils.findRequiredView(source, R.id.rl_health_education, "field 'mRlHealthEducation' and method 'onClickView'");
    // castView checks that the found view is a RelativeLayout and reports the id and field if not;
    // the object stored on the fragment and the one kept in viewHealthEducation are the same view.
    target.mRlHealthEducation = Utils.castView(view, R.id.rl_health_education, "field 'mRlHealthEducation'", RelativeLayout.class);
    // Needed because unbind nulls the fragment's fields before removing listeners, so this
    // reference is the only one left to call setOnClickListener(null) on.
    viewHealthEducation = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread's next
    // frame after one is handled, so several quick taps reach onClickView once; the clicked view
    // is passed through unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls this same handler, so it receives clicks from
        // all of these views and has only v to tell them apart.
        target.onClickView(v);
      }
    });
    target.mIvPatientCare = Utils.findRequiredViewAsType(source, R.id.iv_patient_care, "field 'mIvPatientCare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_patient_care, "field 'mRlPatientCare' and method 'onClickView'");
    target.mRlPatientCare = Utils.castView(view, R.id.rl_patient_care, "field 'mRlPatientCare'", RelativeLayout.class);
    viewPatientCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIvHealthAssessment = Utils.findRequiredViewAsType(source, R.id.iv_health_assessment, "field 'mIvHealthAssessment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_health_assessment, "field 'mRlHealthAssessment' and method 'onClickView'");
    target.mRlHealthAssessment = Utils.castView(view, R.id.rl_health_assessment, "field 'mRlHealthAssessment'", RelativeLayout.class);
    viewHealthAssessment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIvFeel = Utils.findRequiredViewAsType(source, R.id.iv_feel, "field 'mIvFeel'", ImageView.class);
    target.mTvLeaveFeel = Utils.findRequiredViewAsType(source, R.id.tv_leave_feel, "field 'mTvLeaveFeel'", TextView.class);
    // No class is given, so mViewIvFeel receives whatever View sits under view_iv_feel with no
    // class check.
    target.mViewIvFeel = Utils.findRequiredView(source, R.id.view_iv_feel, "field 'mViewIvFeel'");
    view = Utils.findRequiredView(source, R.id.rl_feel, "field 'mRlFeel' and method 'onClickView'");
    target.mRlFeel = Utils.castView(view, R.id.rl_feel, "field 'mRlFeel'", RelativeLayout.class);
    viewFeel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIvLeaveSituation = Utils.findRequiredViewAsType(source, R.id.iv_leave_situation, "field 'mIvLeaveSituation'", ImageView.class);
    target.mTvLeaveSituation = Utils.findRequiredViewAsType(source, R.id.tv_leave_situation, "field 'mTvLeaveSituation'", TextView.class);
    // Also untyped: any widget class under view_health_assessment is accepted for
    // mViewHealthAssessment.
    target.mViewHealthAssessment = Utils.findRequiredView(source, R.id.view_health_assessment, "field 'mViewHealthAssessment'");
    view = Utils.findRequiredView(source, R.id.rl_leave_situation, "field 'mRlLeaveSituation' and method 'onClickView'");
    target.mRlLeaveSituation = Utils.castView(view, R.id.rl_leave_situation, "field 'mRlLeaveSituation'", RelativeLayout.class);
    viewLeaveSituation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIvAbnormalData = Utils.findRequiredViewAsType(source, R.id.iv_abnormal_data, "field 'mIvAbnormalData'", ImageView.class);
    target.mTvAbnormalData = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_data, "field 'mTvAbnormalData'", TextView.class);
    // Bound as a field only; rl_abnormal_data gets no listener, unlike the leave-situation
    // container just above it.
    target.mRlAbnormalData = Utils.findRequiredViewAsType(source, R.id.rl_abnormal_data, "field 'mRlAbnormalData'", RelativeLayout.class);
    // A TextView is a click source here; tv_growth_trend goes through the same find, cast,
    // remember and listen steps as the containers, with TextView as the checked class.
    view = Utils.findRequiredView(source, R.id.tv_growth_trend, "field 'mTvGrowthTrend' and method 'onClickView'");
    target.mTvGrowthTrend = Utils.castView(view, R.id.tv_growth_trend, "field 'mTvGrowthTrend'", TextView.class);
    viewGrowthTrend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // From here to the schedule date the count and icon views are plain lookups, and none of them
    // receives a listener.
    target.mLlPatientCount = Utils.findRequiredViewAsType(source, R.id.ll_patient_count, "field 'mLlPatientCount'", LinearLayout.class);
    target.mTvAllPatientCount = Utils.findRequiredViewAsType(source, R.id.tv_all_patient_count, "field 'mTvAllPatientCount'", TextView.class);
    target.mTvAllGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_all_growth_count, "field 'mTvAllGrowthCount'", TextView.class);
    target.mIvLongTimePatient = Utils.findRequiredViewAsType(source, R.id.iv_long_time_patient, "field 'mIvLongTimePatient'", ImageView.class);
    target.mTvLongGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_long_growth_count, "field 'mTvLongGrowthCount'", TextView.class);
    target.mIvLongGrowthCount = Utils.findRequiredViewAsType(source, R.id.iv_long_growth_count, "field 'mIvLongGrowthCount'", ImageView.class);
    target.mIvTempTimePatient = Utils.findRequiredViewAsType(source, R.id.iv_temp_time_patient, "field 'mIvTempTimePatient'", ImageView.class);
    target.mTvAllTempTimePatient = Utils.findRequiredViewAsType(source, R.id.tv_all_temp_time_patient, "field 'mTvAllTempTimePatient'", TextView.class);
    target.mTvTempGrowthCount = Utils.findRequiredViewAsType(source, R.id.tv_temp_growth_count, "field 'mTvTempGrowthCount'", TextView.class);
    target.mIvTempGrowthCount = Utils.findRequiredViewAsType(source, R.id.iv_temp_growth_count, "field 'mIvTempGrowthCount'", ImageView.class);
    target.mTvScheduleDate = Utils.findRequiredViewAsType(source, R.id.tv_schedule_date, "field 'mTvScheduleDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_central_statistics, "field 'mTvCentralStatistics' and method 'onClickView'");
    target.mTvCentralStatistics = Utils.castView(view, R.id.tv_central_statistics, "field 'mTvCentralStatistics'", TextView.class);
    viewCentralStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The element under chart1 must be the charting library's PieChart; the field name chart
    // differs from the id, which only affects the message text.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart'", PieChart.class);
    target.mTvTodayBedCount = Utils.findRequiredViewAsType(source, R.id.tv_today_bed_count, "field 'mTvTodayBedCount'", TextView.class);
    target.mTvAllTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'mTvAllTitle'", TextView.class);
    target.mIvHemodialysisRoom = Utils.findRequiredViewAsType(source, R.id.iv_hemodialysis_room, "field 'mIvHemodialysisRoom'", ImageView.class);
    // The clickable element here is a LinearLayout container, stored in mLlAll and kept in viewAll
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ll_all_hemodialysis_name, "field 'mLlAll' and method 'onClickView'");
    target.mLlAll = Utils.castView(view, R.id.ll_all_hemodialysis_name, "field 'mLlAll'", LinearLayout.class);
    viewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Morning, afternoon and night each get their own listener and binding field, yet all three
    // forward to onClickView like the rest.
    view = Utils.findRequiredView(source, R.id.tv_morning, "field 'mTvMorning' and method 'onClickView'");
    target.mTvMorning = Utils.castView(view, R.id.tv_morning, "field 'mTvMorning'", TextView.class);
    viewMorning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_afternoon, "field 'mTvAfternoon' and method 'onClickView'");
    target.mTvAfternoon = Utils.castView(view, R.id.tv_afternoon, "field 'mTvAfternoon'", TextView.class);
    viewAfternoon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_night, "field 'mTvNight' and method 'onClickView'");
    target.mTvNight = Utils.castView(view, R.id.tv_night, "field 'mTvNight'", TextView.class);
    viewNight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIvRowBed = Utils.findRequiredViewAsType(source, R.id.iv_row_bed, "field 'mIvRowBed'", ImageView.class);
    target.mTvRowBed = Utils.findRequiredViewAsType(source, R.id.tv_row_bed, "field 'mTvRowBed'", TextView.class);
    target.mTvTodayArrangement = Utils.findRequiredViewAsType(source, R.id.tv_today_arrangement, "field 'mTvTodayArrangement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_row_bed_detail, "field 'mTvRowBedDetail' and method 'onClickView'");
    target.mTvRowBedDetail = Utils.castView(view, R.id.tv_row_bed_detail, "field 'mTvRowBedDetail'", TextView.class);
    viewRowBedDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvHd = Utils.findRequiredViewAsType(source, R.id.tv_hd, "field 'mTvHd'", TextView.class);
    target.mTvHDCount = Utils.findRequiredViewAsType(source, R.id.tv_hd_count, "field 'mTvHDCount'", TextView.class);
    // The id starts with tv_ but the checked class is ProgressBar, so the element under
    // tv_hd_progress must be a ProgressBar or subclass; the same holds for tv_hdf_progress and
    // tv_other_progress below.
    target.mPBHDProgress = Utils.findRequiredViewAsType(source, R.id.tv_hd_progress, "field 'mPBHDProgress'", ProgressBar.class);
    target.mTvHDProPortion = Utils.findRequiredViewAsType(source, R.id.tv_hd_proportion, "field 'mTvHDProPortion'", TextView.class);
    target.mTvHdf = Utils.findRequiredViewAsType(source, R.id.tv_hdf, "field 'mTvHdf'", TextView.class);
    target.mTvHDFCount = Utils.findRequiredViewAsType(source, R.id.tv_hdf_count, "field 'mTvHDFCount'", TextView.class);
    target.mPBHDFProgress = Utils.findRequiredViewAsType(source, R.id.tv_hdf_progress, "field 'mPBHDFProgress'", ProgressBar.class);
    target.mTvHDFProPortion = Utils.findRequiredViewAsType(source, R.id.tv_hdf_proportion, "field 'mTvHDFProPortion'", TextView.class);
    target.mTvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'mTvOther'", TextView.class);
    target.mTvOtherCount = Utils.findRequiredViewAsType(source, R.id.tv_other_count, "field 'mTvOtherCount'", TextView.class);
    target.mPBOtherProgress = Utils.findRequiredViewAsType(source, R.id.tv_other_progress, "field 'mPBOtherProgress'", ProgressBar.class);
    target.mTvOtherProPortion = Utils.findRequiredViewAsType(source, R.id.tv_other_proportion, "field 'mTvOtherProPortion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dialysis_statistics, "field 'mTvDialysisStatistics' and method 'onClickView'");
    target.mTvDialysisStatistics = Utils.castView(view, R.id.tv_dialysis_statistics, "field 'mTvDialysisStatistics'", TextView.class);
    viewDialysisStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The end, begin and not-yet counts each pair a TextView with a LinearLayout, while the future
    // count below binds only its TextView.
    target.mTvEndNumber = Utils.findRequiredViewAsType(source, R.id.tv_end_number, "field 'mTvEndNumber'", TextView.class);
    target.mLLendNumber = Utils.findRequiredViewAsType(source, R.id.ll_end_number, "field 'mLLendNumber'", LinearLayout.class);
    target.mTvBeginNumber = Utils.findRequiredViewAsType(source, R.id.tv_begin_number, "field 'mTvBeginNumber'", TextView.class);
    target.mLLBeginNumber = Utils.findRequiredViewAsType(source, R.id.ll_begin_number, "field 'mLLBeginNumber'", LinearLayout.class);
    target.mTvNotYetNumber = Utils.findRequiredViewAsType(source, R.id.tv_not_yet_number, "field 'mTvNotYetNumber'", TextView.class);
    target.mLLNoyYetNumber = Utils.findRequiredViewAsType(source, R.id.ll_not_yet_number, "field 'mLLNoyYetNumber'", LinearLayout.class);
    target.mTvFutureNumber = Utils.findRequiredViewAsType(source, R.id.tv_future_number, "field 'mTvFutureNumber'", TextView.class);
    target.mLlDoctor = Utils.findRequiredViewAsType(source, R.id.ll_doctor, "field 'mLlDoctor'", LinearLayout.class);
    target.mLlLeader = Utils.findRequiredViewAsType(source, R.id.ll_leader, "field 'mLlLeader'", LinearLayout.class);
    target.mTvLongTimePatientCount = Utils.findRequiredViewAsType(source, R.id.tv_long_time_patient_count, "field 'mTvLongTimePatientCount'", TextView.class);
    target.mIvAllPatient = Utils.findRequiredViewAsType(source, R.id.iv_all_patient, "field 'mIvAllPatient'", ImageView.class);
    // The checked class is the support-library RecyclerView imported above, so the layout must use
    // that widget class or the cast check throws.
    target.mRvHemodialysisList = Utils.findRequiredViewAsType(source, R.id.rv_hemodialysis_list, "field 'mRvHemodialysisList'", RecyclerView.class);
    target.mTvScheduleDateNew = Utils.findRequiredViewAsType(source, R.id.tv_schedule_date_new, "field 'mTvScheduleDateNew'", TextView.class);
    target.mLlTodayNumberBeds = Utils.findRequiredViewAsType(source, R.id.ll_today_number_beds, "field 'mLlTodayNumberBeds'", LinearLayout.class);
    target.mLlHemodialysisRoomEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_hemodialysis_room_empty_view, "field 'mLlHemodialysisRoomEmptyView'", LinearLayout.class);
    target.mLlNotRest = Utils.findRequiredViewAsType(source, R.id.ll_not_rest, "field 'mLlNotRest'", LinearLayout.class);
    target.mLlChartEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_chart_empty_view, "field 'mLlChartEmptyView'", LinearLayout.class);
    target.mTvHemodialysisTimeTips = Utils.findRequiredViewAsType(source, R.id.tv_hemodialysis_time_tips, "field 'mTvHemodialysisTimeTips'", TextView.class);
    target.mLlHemodialysisState = Utils.findRequiredViewAsType(source, R.id.ll_hemodialysis_state, "field 'mLlHemodialysisState'", LinearLayout.class);
    // Last clickable view; once this listener is set, every binding view field holds a view with a
    // listener, which unbind relies on when it calls setOnClickListener without null checks.
    view = Utils.findRequiredView(source, R.id.rl_questionnaire, "field 'mRlQuestionnaire' and method 'onClickView'");
    target.mRlQuestionnaire = Utils.castView(view, R.id.rl_questionnaire, "field 'mRlQuestionnaire'", RelativeLayout.class);
    viewQuestionnaire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fragment stays reachable for the clearing below after this.target
    // is nulled.
    HemodialysisManagementNewFragment target = this.target;
    // A second call finds target already null and fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so even if a later step throws, another unbind is
    // rejected as already cleared.
    this.target = null;

    // Nulling every view field drops the fragment's references to the old view tree, so those
    // views can be collected while the fragment object lives on; code reading these fields after
    // unbind gets null.
    target.mIvSchedule = null;
    target.mRlDialysisStatistics = null;
    target.mIvPatientInquiry = null;
    target.mRlPatientInquiry = null;
    target.mIvArrangementInquiry = null;
    target.mRlArrangementInquiry = null;
    target.mIvHealthEducation = null;
    target.mRlHealthEducation = null;
    target.mIvPatientCare = null;
    target.mRlPatientCare = null;
    target.mIvHealthAssessment = null;
    target.mRlHealthAssessment = null;
    target.mIvFeel = null;
    target.mTvLeaveFeel = null;
    target.mViewIvFeel = null;
    target.mRlFeel = null;
    target.mIvLeaveSituation = null;
    target.mTvLeaveSituation = null;
    target.mViewHealthAssessment = null;
    target.mRlLeaveSituation = null;
    target.mIvAbnormalData = null;
    target.mTvAbnormalData = null;
    target.mRlAbnormalData = null;
    target.mTvGrowthTrend = null;
    target.mLlPatientCount = null;
    target.mTvAllPatientCount = null;
    target.mTvAllGrowthCount = null;
    target.mIvLongTimePatient = null;
    target.mTvLongGrowthCount = null;
    target.mIvLongGrowthCount = null;
    target.mIvTempTimePatient = null;
    target.mTvAllTempTimePatient = null;
    target.mTvTempGrowthCount = null;
    target.mIvTempGrowthCount = null;
    target.mTvScheduleDate = null;
    target.mTvCentralStatistics = null;
    target.chart = null;
    target.mTvTodayBedCount = null;
    target.mTvAllTitle = null;
    target.mIvHemodialysisRoom = null;
    target.mLlAll = null;
    target.mTvMorning = null;
    target.mTvAfternoon = null;
    target.mTvNight = null;
    target.mIvRowBed = null;
    target.mTvRowBed = null;
    target.mTvTodayArrangement = null;
    target.mTvRowBedDetail = null;
    target.mTvHd = null;
    target.mTvHDCount = null;
    target.mPBHDProgress = null;
    target.mTvHDProPortion = null;
    target.mTvHdf = null;
    target.mTvHDFCount = null;
    target.mPBHDFProgress = null;
    target.mTvHDFProPortion = null;
    target.mTvOther = null;
    target.mTvOtherCount = null;
    target.mPBOtherProgress = null;
    target.mTvOtherProPortion = null;
    target.mTvDialysisStatistics = null;
    target.mTvEndNumber = null;
    target.mLLendNumber = null;
    target.mTvBeginNumber = null;
    target.mLLBeginNumber = null;
    target.mTvNotYetNumber = null;
    target.mLLNoyYetNumber = null;
    target.mTvFutureNumber = null;
    target.mLlDoctor = null;
    target.mLlLeader = null;
    target.mTvLongTimePatientCount = null;
    target.mIvAllPatient = null;
    target.mRvHemodialysisList = null;
    target.mTvScheduleDateNew = null;
    target.mLlTodayNumberBeds = null;
    target.mLlHemodialysisRoomEmptyView = null;
    target.mLlNotRest = null;
    target.mLlChartEmptyView = null;
    target.mTvHemodialysisTimeTips = null;
    target.mLlHemodialysisState = null;
    target.mRlQuestionnaire = null;

    // The anonymous listeners hold the fragment, so detaching each one and dropping the binding's
    // reference leaves the old views with no path back to the fragment through this binding.
    viewHealthEducation.setOnClickListener(null);
    viewHealthEducation = null;
    viewPatientCare.setOnClickListener(null);
    viewPatientCare = null;
    viewHealthAssessment.setOnClickListener(null);
    viewHealthAssessment = null;
    viewFeel.setOnClickListener(null);
    viewFeel = null;
    viewLeaveSituation.setOnClickListener(null);
    viewLeaveSituation = null;
    viewGrowthTrend.setOnClickListener(null);
    viewGrowthTrend = null;
    viewCentralStatistics.setOnClickListener(null);
    viewCentralStatistics = null;
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewMorning.setOnClickListener(null);
    viewMorning = null;
    viewAfternoon.setOnClickListener(null);
    viewAfternoon = null;
    viewNight.setOnClickListener(null);
    viewNight = null;
    viewRowBedDetail.setOnClickListener(null);
    viewRowBedDetail = null;
    viewDialysisStatistics.setOnClickListener(null);
    viewDialysisStatistics = null;
    // Last listener-bearing view; a clickable view added to the constructor needs its own pair of
    // lines here as well, or its listener stays attached after unbind.
    viewQuestionnaire.setOnClickListener(null);
    viewQuestionnaire = null;
  }
}

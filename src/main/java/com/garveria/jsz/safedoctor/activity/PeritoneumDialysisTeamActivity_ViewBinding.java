/*
 * Looks up the widgets of PeritoneumDialysisTeamActivity in a view tree, stores each in the
 * matching activity field, and hooks sixteen of them to the activity's single onClickView handler
 * through debouncing listeners. The two-argument constructor does all the binding in one pass, and
 * each lookup through ButterKnife's Utils fails fast if an id is absent or the widget has another
 * class. The one-argument constructor just passes in the window's decor view. The clickable views
 * are also kept in this object's own fields, so unbind, which may run only once, can detach their
 * listeners after clearing the activity's fields.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;

/**
 * Implements ButterKnife's Unbinder so the owner can release every binding with one unbind call;
 * each instance is tied to the single activity passed to its constructor.
 */
public class PeritoneumDialysisTeamActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and unbind uses that null as its already-cleared marker, so a
   * second call throws instead of touching the views again.
   */
  private PeritoneumDialysisTeamActivity target;

  /**
   * Each of these sixteen view fields holds the same object as the matching clickable activity
   * field; they are kept here because unbind nulls the activity's fields first and still needs the
   * views to remove their click listeners.
   */
  private View viewKefuzhongxin;

  private View viewIvQrCode;

  private View viewRlSwitch;

  private View viewTvSeeMore;

  private View viewRlYesterdayLogs;

  private View viewRlAbnormalData;

  private View viewRlMonthData;

  private View viewTvHealthEducation;

  private View viewTvPatientCare;

  private View viewTvHealthyAssessment;

  private View viewTvLogReminder;

  private View viewTvQuestionnaire;

  private View viewLlStandardStatistic;

  private View viewTvPatientStatistics;

  private View viewRlSearchPatient;

  private View viewLlSelectLog;

  /**
   * Binds against the activity's whole window, so it can only run after the content layout has
   * been set; before that the required lookups find nothing and throw.
   */
  @UiThread
  public PeritoneumDialysisTeamActivity_ViewBinding(PeritoneumDialysisTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any view whose subtree contains all the ids below; every lookup is required,
   * so a layout lacking one, or holding it as another widget class, makes construction throw an
   * IllegalStateException whose message includes the description string.
   */
  @UiThread
  public PeritoneumDialysisTeamActivity_ViewBinding(final PeritoneumDialysisTeamActivity target,
      View source) {
    // The target is stored before any lookup; if a lookup throws partway, the activity fields
    // assigned before it stay set.
    this.target = target;

    // Reused scratch variable: for each view that needs both a field and a click listener, the raw
    // View is fetched once, cast for the activity field, remembered in a view field, and given the
    // listener, all from that one lookup.
    View view;
    // The description names both the field and the method, so a failed lookup's message points to
    // both uses of this id.
    view = Utils.findRequiredView(source, R.id.kefuzhongxin, "field 'mKefuzhongxin' and method 'onClickView'");
    target.mKefuzhongxin = Utils.castView(view, R.id.kefuzhongxin, "field 'mKefuzhongxin'", RelativeLayout.class);
    viewKefuzhongxin = view;
    // The debouncing listener ignores clicks that arrive before the main thread has run again
    // after the last accepted one, then forwards the clicked view to onClickView; because every
    // clickable view forwards to that one method, it has to tell them apart from the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Display-only views go through findRequiredViewAsType, which does the lookup and the class
    // check in one call and attaches no listener, so unbind only has to null their activity
    // fields.
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", RelativeLayout.class);
    target.mTvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'mTvTeamName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'mIvQrCode' and method 'onClickView'");
    target.mIvQrCode = Utils.castView(view, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    viewIvQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'mIvSwitch'", ImageView.class);
    target.mTvSwitchTitle = Utils.findRequiredViewAsType(source, R.id.tv_switch_title, "field 'mTvSwitchTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_switch, "field 'mRlSwitch' and method 'onClickView'");
    target.mRlSwitch = Utils.castView(view, R.id.rl_switch, "field 'mRlSwitch'", RelativeLayout.class);
    viewRlSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvTeamMember = Utils.findRequiredViewAsType(source, R.id.tv_team_member, "field 'mTvTeamMember'", TextView.class);
    target.mTvTeamIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_team_introduce, "field 'mTvTeamIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_see_more, "field 'mTvSeeMore' and method 'onClickView'");
    target.mTvSeeMore = Utils.castView(view, R.id.tv_see_more, "field 'mTvSeeMore'", TextView.class);
    viewTvSeeMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvLogsCount = Utils.findRequiredViewAsType(source, R.id.tv_logs_count, "field 'mTvLogsCount'", TextView.class);
    target.mTvYesterdayLogs = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_logs, "field 'mTvYesterdayLogs'", TextView.class);
    target.mIvPatientCount = Utils.findRequiredViewAsType(source, R.id.iv_patient_count, "field 'mIvPatientCount'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_yesterday_logs, "field 'mRlYesterdayLogs' and method 'onClickView'");
    target.mRlYesterdayLogs = Utils.castView(view, R.id.rl_yesterday_logs, "field 'mRlYesterdayLogs'", RelativeLayout.class);
    viewRlYesterdayLogs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvAbnormalDataCount = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_data_count, "field 'mTvAbnormalDataCount'", TextView.class);
    target.mTvAbnormalData = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_data, "field 'mTvAbnormalData'", TextView.class);
    target.mIvPatient = Utils.findRequiredViewAsType(source, R.id.iv_patient, "field 'mIvPatient'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_abnormal_data, "field 'mRlAbnormalData' and method 'onClickView'");
    target.mRlAbnormalData = Utils.castView(view, R.id.rl_abnormal_data, "field 'mRlAbnormalData'", RelativeLayout.class);
    viewRlAbnormalData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvMonthDataCount = Utils.findRequiredViewAsType(source, R.id.tv_month_data_count, "field 'mTvMonthDataCount'", TextView.class);
    target.mTvMonthData = Utils.findRequiredViewAsType(source, R.id.tv_month_data, "field 'mTvMonthData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_month_data, "field 'mRlMonthData' and method 'onClickView'");
    target.mRlMonthData = Utils.castView(view, R.id.rl_month_data, "field 'mRlMonthData'", RelativeLayout.class);
    viewRlMonthData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The five entries from tv_health_education to tv_questionnaire are bound the same way as the
    // containers above; adding another clickable entry means a lookup here, a view field, and a
    // matching listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.tv_health_education, "field 'mTvHealthEducation' and method 'onClickView'");
    target.mTvHealthEducation = Utils.castView(view, R.id.tv_health_education, "field 'mTvHealthEducation'", TextView.class);
    viewTvHealthEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patient_care, "field 'mTvPatientCare' and method 'onClickView'");
    target.mTvPatientCare = Utils.castView(view, R.id.tv_patient_care, "field 'mTvPatientCare'", TextView.class);
    viewTvPatientCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_healthy_assessment, "field 'mTvHealthyAssessment' and method 'onClickView'");
    target.mTvHealthyAssessment = Utils.castView(view, R.id.tv_healthy_assessment, "field 'mTvHealthyAssessment'", TextView.class);
    viewTvHealthyAssessment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_reminder, "field 'mTvLogReminder' and method 'onClickView'");
    target.mTvLogReminder = Utils.castView(view, R.id.tv_log_reminder, "field 'mTvLogReminder'", TextView.class);
    viewTvLogReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_questionnaire, "field 'mTvQuestionnaire' and method 'onClickView'");
    target.mTvQuestionnaire = Utils.castView(view, R.id.tv_questionnaire, "field 'mTvQuestionnaire'", TextView.class);
    viewTvQuestionnaire = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvTeamPatient = Utils.findRequiredViewAsType(source, R.id.tv_team_patient, "field 'mTvTeamPatient'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_standard_statistic, "field 'mLlStandardStatistic' and method 'onClickView'");
    target.mLlStandardStatistic = Utils.castView(view, R.id.ll_standard_statistic, "field 'mLlStandardStatistic'", LinearLayout.class);
    viewLlStandardStatistic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patient_statistics, "field 'mTvPatientStatistics' and method 'onClickView'");
    target.mTvPatientStatistics = Utils.castView(view, R.id.tv_patient_statistics, "field 'mTvPatientStatistics'", TextView.class);
    viewTvPatientStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearcb = Utils.findRequiredViewAsType(source, R.id.et_searcb, "field 'mEtSearcb'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_search_patient, "field 'mRlSearchPatient' and method 'onClickView'");
    target.mRlSearchPatient = Utils.castView(view, R.id.rl_search_patient, "field 'mRlSearchPatient'", RelativeLayout.class);
    viewRlSearchPatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvSelectLogTitle = Utils.findRequiredViewAsType(source, R.id.tv_select_log_title, "field 'mTvSelectLogTitle'", TextView.class);
    target.mIvSelectLogTitle = Utils.findRequiredViewAsType(source, R.id.iv_select_log_title, "field 'mIvSelectLogTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_log, "field 'mLlSelectLog' and method 'onClickView'");
    target.mLlSelectLog = Utils.castView(view, R.id.ll_select_log, "field 'mLlSelectLog'", LinearLayout.class);
    viewLlSelectLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    target.mTvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'mTvEmptyContent'", TextView.class);
    target.mLlTeamEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_team_empty_view, "field 'mLlTeamEmptyView'", LinearLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    // mFlContent is looked up without a class check, so the activity field receives a plain View
    // and any widget at fl_content is accepted.
    target.mFlContent = Utils.findRequiredView(source, R.id.fl_content, "field 'mFlContent'");
    target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", CoordinatorLayout.class);
    target.mLlAllContent = Utils.findRequiredViewAsType(source, R.id.ll_all_content, "field 'mLlAllContent'", LinearLayout.class);
    target.mMainRL = Utils.findRequiredViewAsType(source, R.id.mainRL, "field 'mMainRL'", FrameLayout.class);
    // The cast fails at construction if the layout declares a class other than QuickIndexBar for
    // quickindexbar.
    target.mQuickindexbar = Utils.findRequiredViewAsType(source, R.id.quickindexbar, "field 'mQuickindexbar'", QuickIndexBar.class);
    target.mRvStatisticsList = Utils.findRequiredViewAsType(source, R.id.rv_statistics_list, "field 'mRvStatisticsList'", RecyclerView.class);
    target.mFlPatientList = Utils.findRequiredViewAsType(source, R.id.fl_patient_list, "field 'mFlPatientList'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeritoneumDialysisTeamActivity target = this.target;
    // A second unbind call lands here and throws IllegalStateException, because the first call
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so this object itself stops keeping the activity
    // reachable while the local copy finishes the work.
    this.target = null;

    // Every field assigned in the constructor is reset, display-only ones included, so the
    // activity holds no widget references after unbind.
    target.mKefuzhongxin = null;
    target.mLlContent = null;
    target.mTvTeamName = null;
    target.mIvQrCode = null;
    target.mIvSwitch = null;
    target.mTvSwitchTitle = null;
    target.mRlSwitch = null;
    target.mTvTeamMember = null;
    target.mTvTeamIntroduce = null;
    target.mTvSeeMore = null;
    target.mTvLogsCount = null;
    target.mTvYesterdayLogs = null;
    target.mIvPatientCount = null;
    target.mRlYesterdayLogs = null;
    target.mTvAbnormalDataCount = null;
    target.mTvAbnormalData = null;
    target.mIvPatient = null;
    target.mRlAbnormalData = null;
    target.mTvMonthDataCount = null;
    target.mTvMonthData = null;
    target.mRlMonthData = null;
    target.mTvHealthEducation = null;
    target.mTvPatientCare = null;
    target.mTvHealthyAssessment = null;
    target.mTvLogReminder = null;
    target.mTvQuestionnaire = null;
    target.mTvTeamPatient = null;
    target.mLlStandardStatistic = null;
    target.mTvPatientStatistics = null;
    target.mIvSearch = null;
    target.mEtSearcb = null;
    target.mRlSearchPatient = null;
    target.mTvSelectLogTitle = null;
    target.mIvSelectLogTitle = null;
    target.mLlSelectLog = null;
    target.mLlAll = null;
    target.mTvEmptyContent = null;
    target.mLlTeamEmptyView = null;
    target.mRvList = null;
    target.mFlContent = null;
    target.mClContent = null;
    target.mLlAllContent = null;
    target.mMainRL = null;
    target.mQuickindexbar = null;
    target.mRvStatisticsList = null;
    target.mFlPatientList = null;

    // Listener removal comes after the fields are cleared and uses this object's own copies of the
    // views; removing each listener stops a late click from calling onClickView on an unbound
    // activity.
    viewKefuzhongxin.setOnClickListener(null);
    viewKefuzhongxin = null;
    viewIvQrCode.setOnClickListener(null);
    viewIvQrCode = null;
    viewRlSwitch.setOnClickListener(null);
    viewRlSwitch = null;
    viewTvSeeMore.setOnClickListener(null);
    viewTvSeeMore = null;
    viewRlYesterdayLogs.setOnClickListener(null);
    viewRlYesterdayLogs = null;
    viewRlAbnormalData.setOnClickListener(null);
    viewRlAbnormalData = null;
    viewRlMonthData.setOnClickListener(null);
    viewRlMonthData = null;
    viewTvHealthEducation.setOnClickListener(null);
    viewTvHealthEducation = null;
    viewTvPatientCare.setOnClickListener(null);
    viewTvPatientCare = null;
    viewTvHealthyAssessment.setOnClickListener(null);
    viewTvHealthyAssessment = null;
    viewTvLogReminder.setOnClickListener(null);
    viewTvLogReminder = null;
    viewTvQuestionnaire.setOnClickListener(null);
    viewTvQuestionnaire = null;
    viewLlStandardStatistic.setOnClickListener(null);
    viewLlStandardStatistic = null;
    viewTvPatientStatistics.setOnClickListener(null);
    viewTvPatientStatistics = null;
    viewRlSearchPatient.setOnClickListener(null);
    viewRlSearchPatient = null;
    viewLlSelectLog.setOnClickListener(null);
    viewLlSelectLog = null;
  }
}

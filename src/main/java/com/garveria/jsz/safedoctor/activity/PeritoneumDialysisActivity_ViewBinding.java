/*
 * Binds PeritoneumDialysisActivity's view fields to views found under a root view, and routes
 * clicks on eleven of them to target.onClickView through ButterKnife's DebouncingOnClickListener.
 * The one-argument constructor passes the window's decor view as the root to the two-argument
 * constructor, which does all lookups. Each clickable view is also kept in a private field so
 * unbind can detach its listener after the target's own fields are cleared. unbind may run only
 * once; the binding cannot be reused afterwards.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class PeritoneumDialysisActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private PeritoneumDialysisActivity target;

  /**
   * This and the ten View fields below keep the clickable views themselves, so unbind can still
   * reach them to remove listeners after it has nulled the matching fields on target.
   */
  private View todayLogsDetailView;

  private View todayAbnormalDataDetailView;

  private View myPatientView;

  private View teamPatientView;

  private View searchView;

  private View allTitleView;

  private View hemodialysisRoomView;

  private View logReminderView;

  private View healthEducationView;

  private View patientCareView;

  private View healthAssessmentView;

  @UiThread
  public PeritoneumDialysisActivity_ViewBinding(PeritoneumDialysisActivity target) {
    // Searches the whole window content, so this constructor works only after the activity's
    // layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeritoneumDialysisActivity_ViewBinding(final PeritoneumDialysisActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type; the quoted text names the field in that error message.
    target.mTvTodayLogs = Utils.findRequiredViewAsType(source, R.id.tv_today_logs, "field 'mTvTodayLogs'", TextView.class);
    target.mTvTodayLogsData = Utils.findRequiredViewAsType(source, R.id.tv_today_logs_data, "field 'mTvTodayLogsData'", TextView.class);
    // Reused as a scratch reference for every clickable view, each of which is found untyped
    // first.
    View view;
    // Two steps here: the untyped view is kept for the listener field, while castView gives target
    // a TextView and fails if the view is any other type.
    view = Utils.findRequiredView(source, R.id.tv_today_logs_detail, "field 'mTvTodayLogsDetail' and method 'onClickView'");
    target.mTvTodayLogsDetail = Utils.castView(view, R.id.tv_today_logs_detail, "field 'mTvTodayLogsDetail'", TextView.class);
    todayLogsDetailView = view;
    // In ButterKnife, this listener's enabled flag is shared by all its instances, so after one
    // click, further clicks on any debounced view are ignored until the main thread re-enables
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eleven listeners call the same onClickView, so the activity has to tell them apart
        // by the clicked view's id.
        target.onClickView(v);
      }
    });
    target.mTvTodayAbnormalData = Utils.findRequiredViewAsType(source, R.id.tv_today_abnormal_data, "field 'mTvTodayAbnormalData'", TextView.class);
    target.mTvTodayAbnormalDataCount = Utils.findRequiredViewAsType(source, R.id.tv_today_abnormal_data_count, "field 'mTvTodayAbnormalDataCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_today_abnormal_data_detail, "field 'mTvTodayAbnormalDataDetail' and method 'onClickView'");
    target.mTvTodayAbnormalDataDetail = Utils.castView(view, R.id.tv_today_abnormal_data_detail, "field 'mTvTodayAbnormalDataDetail'", TextView.class);
    todayAbnormalDataDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'mTvPatient'", TextView.class);
    target.mTvPatientCount = Utils.findRequiredViewAsType(source, R.id.tv_patient_count, "field 'mTvPatientCount'", TextView.class);
    target.mTvAddPatientNumber = Utils.findRequiredViewAsType(source, R.id.tv_add_patient_number, "field 'mTvAddPatientNumber'", TextView.class);
    target.mTvLogReminder = Utils.findRequiredViewAsType(source, R.id.tv_log_reminder, "field 'mTvLogReminder'", TextView.class);
    target.mIvPatientCount = Utils.findRequiredViewAsType(source, R.id.iv_patient_count, "field 'mIvPatientCount'", ImageView.class);
    target.mTvLogReminderCount = Utils.findRequiredViewAsType(source, R.id.tv_log_reminder_count, "field 'mTvLogReminderCount'", TextView.class);
    target.mTvMyPatient = Utils.findRequiredViewAsType(source, R.id.tv_my_patient, "field 'mTvMyPatient'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mViewMyPatient = Utils.findRequiredView(source, R.id.view_my_patient, "field 'mViewMyPatient'");
    view = Utils.findRequiredView(source, R.id.ll_my_patient, "field 'mLlMyPatient' and method 'onClickView'");
    target.mLlMyPatient = Utils.castView(view, R.id.ll_my_patient, "field 'mLlMyPatient'", LinearLayout.class);
    myPatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvTeamPatient = Utils.findRequiredViewAsType(source, R.id.tv_team_patient, "field 'mTvTeamPatient'", TextView.class);
    target.mViewTeamPatient = Utils.findRequiredView(source, R.id.view_team_patient, "field 'mViewTeamPatient'");
    view = Utils.findRequiredView(source, R.id.ll_team_patient, "field 'mLlTeamPatient' and method 'onClickView'");
    target.mLlTeamPatient = Utils.castView(view, R.id.ll_team_patient, "field 'mLlTeamPatient'", LinearLayout.class);
    teamPatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The search icon has no companion text view; only it and its listener are bound.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClickView'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_title, "field 'mTvAllTitle' and method 'onClickView'");
    target.mTvAllTitle = Utils.castView(view, R.id.tv_all_title, "field 'mTvAllTitle'", TextView.class);
    allTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hemodialysis_room, "field 'mIvHemodialysisRoom' and method 'onClickView'");
    target.mIvHemodialysisRoom = Utils.castView(view, R.id.iv_hemodialysis_room, "field 'mIvHemodialysisRoom'", ImageView.class);
    hemodialysisRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The containers, empty views and lists below get no listeners, so they need no private copies
    // for unbind.
    target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    target.mLlPatientEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_patient_empty_view, "field 'mLlPatientEmptyView'", LinearLayout.class);
    target.mRvMyPatientList = Utils.findRequiredViewAsType(source, R.id.rv_my_patient_list, "field 'mRvMyPatientList'", RecyclerView.class);
    target.mLlTeamEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_team_empty_view, "field 'mLlTeamEmptyView'", LinearLayout.class);
    target.mRvTeamPatientList = Utils.findRequiredViewAsType(source, R.id.rv_team_patient_list, "field 'mRvTeamPatientList'", RecyclerView.class);
    // The four RelativeLayout rows bound from here on follow the same find, cast, store and listen
    // pattern as the earlier clickable views.
    view = Utils.findRequiredView(source, R.id.rl_log_reminder, "field 'mRlLogReminder' and method 'onClickView'");
    target.mRlLogReminder = Utils.castView(view, R.id.rl_log_reminder, "field 'mRlLogReminder'", RelativeLayout.class);
    logReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_health_education, "field 'mRlHealthEducation' and method 'onClickView'");
    target.mRlHealthEducation = Utils.castView(view, R.id.rl_health_education, "field 'mRlHealthEducation'", RelativeLayout.class);
    healthEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_patient_care, "field 'mRlPatientCare' and method 'onClickView'");
    target.mRlPatientCare = Utils.castView(view, R.id.rl_patient_care, "field 'mRlPatientCare'", RelativeLayout.class);
    patientCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_health_assessment, "field 'mRlHealthAssessment' and method 'onClickView'");
    target.mRlHealthAssessment = Utils.castView(view, R.id.rl_health_assessment, "field 'mRlHealthAssessment'", RelativeLayout.class);
    healthAssessmentView = view;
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
    // Copied to a local variable so the field can be set to null first while the target's fields
    // are still reachable.
    PeritoneumDialysisActivity target = this.target;
    // A second call throws before changing anything, because the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference on the activity so it no longer points into the old view tree.
    target.mTvTodayLogs = null;
    target.mTvTodayLogsData = null;
    target.mTvTodayLogsDetail = null;
    target.mTvTodayAbnormalData = null;
    target.mTvTodayAbnormalDataCount = null;
    target.mTvTodayAbnormalDataDetail = null;
    target.mTvPatient = null;
    target.mTvPatientCount = null;
    target.mTvAddPatientNumber = null;
    target.mTvLogReminder = null;
    target.mIvPatientCount = null;
    target.mTvLogReminderCount = null;
    target.mTvMyPatient = null;
    target.mViewMyPatient = null;
    target.mLlMyPatient = null;
    target.mTvTeamPatient = null;
    target.mViewTeamPatient = null;
    target.mLlTeamPatient = null;
    target.mIvSearch = null;
    target.mTvAllTitle = null;
    target.mIvHemodialysisRoom = null;
    target.mLlAll = null;
    target.mLlPatientEmptyView = null;
    target.mRvMyPatientList = null;
    target.mLlTeamEmptyView = null;
    target.mRvTeamPatientList = null;
    target.mRlLogReminder = null;
    target.mRlHealthEducation = null;
    target.mRlPatientCare = null;
    target.mRlHealthAssessment = null;

    // Listeners are removed through the private copies, since the matching fields on target were
    // nulled above; each copy is then cleared too.
    todayLogsDetailView.setOnClickListener(null);
    todayLogsDetailView = null;
    todayAbnormalDataDetailView.setOnClickListener(null);
    todayAbnormalDataDetailView = null;
    myPatientView.setOnClickListener(null);
    myPatientView = null;
    teamPatientView.setOnClickListener(null);
    teamPatientView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    allTitleView.setOnClickListener(null);
    allTitleView = null;
    hemodialysisRoomView.setOnClickListener(null);
    hemodialysisRoomView = null;
    logReminderView.setOnClickListener(null);
    logReminderView = null;
    healthEducationView.setOnClickListener(null);
    healthEducationView = null;
    patientCareView.setOnClickListener(null);
    patientCareView = null;
    healthAssessmentView.setOnClickListener(null);
    healthAssessmentView = null;
  }
}

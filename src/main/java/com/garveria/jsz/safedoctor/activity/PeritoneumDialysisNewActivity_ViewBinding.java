/*
 * Connects PeritoneumDialysisNewActivity's bound fields to views found under a root view, and
 * routes clicks on seven of those views to the activity's onClickView. Each clickable view is also
 * stored here so that unbind can detach its listener. unbind clears the activity's fields and
 * these stored views, and may run only once per binding.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class PeritoneumDialysisNewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks a binding that has already
   * been released.
   */
  private PeritoneumDialysisNewActivity target;

  /**
   * These seven fields hold the clickable views only so that unbind can remove their listeners
   * after the activity's own fields have been nulled.
   */
  private View viewTvTodayLogsDetail;

  private View viewTvTodayAbnormalDataDetail;

  private View viewRlPatientCare;

  private View viewRlHealthAssessment;

  private View viewRlHealthEducation;

  private View viewRlLogReminder;

  private View viewIvSearch;

  @UiThread
  public PeritoneumDialysisNewActivity_ViewBinding(PeritoneumDialysisNewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeritoneumDialysisNewActivity_ViewBinding(final PeritoneumDialysisNewActivity target,
      View source) {
    this.target = target;

    // One temporary is reused for each clickable view: it is found as a plain View, stored for
    // unbind, then cast into the activity field.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given type. A layout missing any of these ids therefore fails at bind time rather than at
    // first use.
    target.mTvTodayLogs = Utils.findRequiredViewAsType(source, R.id.tv_today_logs, "field 'mTvTodayLogs'", TextView.class);
    target.mTvTodayLogsData = Utils.findRequiredViewAsType(source, R.id.tv_today_logs_data, "field 'mTvTodayLogsData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_today_logs_detail, "field 'mTvTodayLogsDetail' and method 'onClickView'");
    target.mTvTodayLogsDetail = Utils.castView(view, R.id.tv_today_logs_detail, "field 'mTvTodayLogsDetail'", TextView.class);
    viewTvTodayLogsDetail = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before its re-enable step runs on
    // the main thread, so a fast double tap on an entry opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's switch on the view id decides what each click does; every listener here
        // forwards the same way.
        target.onClickView(p0);
      }
    });
    target.mTvTodayAbnormalData = Utils.findRequiredViewAsType(source, R.id.tv_today_abnormal_data, "field 'mTvTodayAbnormalData'", TextView.class);
    target.mTvTodayAbnormalDataCount = Utils.findRequiredViewAsType(source, R.id.tv_today_abnormal_data_count, "field 'mTvTodayAbnormalDataCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_today_abnormal_data_detail, "field 'mTvTodayAbnormalDataDetail' and method 'onClickView'");
    target.mTvTodayAbnormalDataDetail = Utils.castView(view, R.id.tv_today_abnormal_data_detail, "field 'mTvTodayAbnormalDataDetail'", TextView.class);
    viewTvTodayAbnormalDataDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'mTvPatient'", TextView.class);
    target.mTvPatientCount = Utils.findRequiredViewAsType(source, R.id.tv_patient_count, "field 'mTvPatientCount'", TextView.class);
    target.mTvAddPatientNumber = Utils.findRequiredViewAsType(source, R.id.tv_add_patient_number, "field 'mTvAddPatientNumber'", TextView.class);
    target.mTvLogReminder = Utils.findRequiredViewAsType(source, R.id.tv_log_reminder, "field 'mTvLogReminder'", TextView.class);
    target.mIvPatientCount = Utils.findRequiredViewAsType(source, R.id.iv_patient_count, "field 'mIvPatientCount'", ImageView.class);
    target.mTvLogReminderCount = Utils.findRequiredViewAsType(source, R.id.tv_log_reminder_count, "field 'mTvLogReminderCount'", TextView.class);
    // Views with an onClickView binding follow the same find, cast, store and listen sequence;
    // views without one are only assigned.
    view = Utils.findRequiredView(source, R.id.rl_log_reminder, "field 'mRlLogReminder' and method 'onClickView'");
    target.mRlLogReminder = Utils.castView(view, R.id.rl_log_reminder, "field 'mRlLogReminder'", RelativeLayout.class);
    viewRlLogReminder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mIvHealthEducation = Utils.findRequiredViewAsType(source, R.id.iv_health_education, "field 'mIvHealthEducation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_health_education, "field 'mRlHealthEducation' and method 'onClickView'");
    target.mRlHealthEducation = Utils.castView(view, R.id.rl_health_education, "field 'mRlHealthEducation'", RelativeLayout.class);
    viewRlHealthEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mIvPatientCare = Utils.findRequiredViewAsType(source, R.id.iv_patient_care, "field 'mIvPatientCare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_patient_care, "field 'mRlPatientCare' and method 'onClickView'");
    target.mRlPatientCare = Utils.castView(view, R.id.rl_patient_care, "field 'mRlPatientCare'", RelativeLayout.class);
    viewRlPatientCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mIvHealthAssessment = Utils.findRequiredViewAsType(source, R.id.iv_health_assessment, "field 'mIvHealthAssessment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_health_assessment, "field 'mRlHealthAssessment' and method 'onClickView'");
    target.mRlHealthAssessment = Utils.castView(view, R.id.rl_health_assessment, "field 'mRlHealthAssessment'", RelativeLayout.class);
    viewRlHealthAssessment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The tab layout and pager are bound without listeners; the activity's initView wires them
    // together.
    target.mTbSelect = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbSelect'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClickView'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // This is the last field bound; once the constructor returns, every bound field of the
    // activity holds a view.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_patient, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeritoneumDialysisNewActivity target = this.target;
    // A second call to unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; any later use of these
    // fields in the activity throws NullPointerException.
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
    target.mRlLogReminder = null;
    target.mIvHealthEducation = null;
    target.mRlHealthEducation = null;
    target.mIvPatientCare = null;
    target.mRlPatientCare = null;
    target.mIvHealthAssessment = null;
    target.mRlHealthAssessment = null;
    target.mTbSelect = null;
    target.mIvSearch = null;
    target.mViewPager = null;

    // Removing each listener drops the listener's reference back to the activity, so a view that
    // outlives the binding does not keep the activity reachable.
    viewTvTodayLogsDetail.setOnClickListener(null);
    viewTvTodayLogsDetail = null;
    viewTvTodayAbnormalDataDetail.setOnClickListener(null);
    viewTvTodayAbnormalDataDetail = null;
    viewRlLogReminder.setOnClickListener(null);
    viewRlLogReminder = null;
    viewRlHealthEducation.setOnClickListener(null);
    viewRlHealthEducation = null;
    viewRlPatientCare.setOnClickListener(null);
    viewRlPatientCare = null;
    viewRlHealthAssessment.setOnClickListener(null);
    viewRlHealthAssessment = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}

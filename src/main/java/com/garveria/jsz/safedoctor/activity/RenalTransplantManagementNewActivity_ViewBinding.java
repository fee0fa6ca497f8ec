/*
 * Connects RenalTransplantManagementNewActivity to its inflated layout. The binding constructor
 * looks up every required view by resource id, casts it and writes it into the activity's fields.
 * For six of those views it also attaches a debouncing click listener that passes the clicked view
 * to the activity's onClickView. Those six views are also kept in this object's own fields,
 * because unbind needs them to detach the listeners. Construct the binding once the layout is in
 * place, then call unbind exactly once: it clears the activity's fields, drops the listeners and
 * refuses a second call.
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

public class RenalTransplantManagementNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private RenalTransplantManagementNewActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners; the activity's own fields for
   * them are nulled separately.
   */
  private View yesterdayLogsDetailView;
  private View monthAbnormalDataDetailView;
  private View healthEducationView;
  private View patientCareView;
  private View healthAssessmentView;
  private View searchView;

  @UiThread
  public RenalTransplantManagementNewActivity_ViewBinding(
      RenalTransplantManagementNewActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // attached when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenalTransplantManagementNewActivity_ViewBinding(
      final RenalTransplantManagementNewActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is looked up untyped, cast into the
    // activity field, stored for unbind, then given its listener.
    View view;
    target.mTvYesterdayLogs = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_logs, "field 'mTvYesterdayLogs'", TextView.class);
    target.mTvYesterdayLogsData = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_logs_data, "field 'mTvYesterdayLogsData'", TextView.class);
    // The message names both the field and onClickView, so a missing id reports which binding
    // failed; findRequiredView throws when the id is absent under source.
    view = Utils.findRequiredView(source, R.id.tv_yesterday_logs_detail, "field 'mTvYesterdayLogsDetail' and method 'onClickView'");
    target.mTvYesterdayLogsDetail = Utils.castView(view, R.id.tv_yesterday_logs_detail, "field 'mTvYesterdayLogsDetail'", TextView.class);


    this.yesterdayLogsDetailView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable step runs, so a fast
    // double tap reaches onClickView once. Every listener here calls the same onClickView, which
    // must tell the sources apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });

    target.mTvMonthAbnormalData = Utils.findRequiredViewAsType(source, R.id.tv_month_abnormal_data, "field 'mTvMonthAbnormalData'", TextView.class);
    target.mTvMonthAbnormalDataCount = Utils.findRequiredViewAsType(source, R.id.tv_month_abnormal_data_count, "field 'mTvMonthAbnormalDataCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_month_abnormal_data_detail, "field 'mTvMonthAbnormalDataDetail' and method 'onClickView'");
    target.mTvMonthAbnormalDataDetail = Utils.castView(view, R.id.tv_month_abnormal_data_detail, "field 'mTvMonthAbnormalDataDetail'", TextView.class);


    this.monthAbnormalDataDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });

    target.mTvPatientAll = Utils.findRequiredViewAsType(source, R.id.tv_patient_all, "field 'mTvPatientAll'", TextView.class);
    target.mTvPatientCount = Utils.findRequiredViewAsType(source, R.id.tv_patient_count, "field 'mTvPatientCount'", TextView.class);
    target.mTvPatientAddData = Utils.findRequiredViewAsType(source, R.id.tv_patient_add_data, "field 'mTvPatientAddData'", TextView.class);

    target.mIvHealthEducation = Utils.findRequiredViewAsType(source, R.id.iv_health_education, "field 'mIvHealthEducation'", ImageView.class);
    // The listener goes on the RelativeLayout found by rl_health_education; the ImageView bound
    // just above gets no listener.
    view = Utils.findRequiredView(source, R.id.rl_health_education, "field 'mRlHealthEducation' and method 'onClickView'");

    target.mRlHealthEducation = Utils.castView(view, R.id.rl_health_education, "field 'mRlHealthEducation'", RelativeLayout.class);


    this.healthEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });

    target.mIvPatientCare = Utils.findRequiredViewAsType(source, R.id.iv_patient_care, "field 'mIvPatientCare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_patient_care, "field 'mRlPatientCare' and method 'onClickView'");

    target.mRlPatientCare = Utils.castView(view, R.id.rl_patient_care, "field 'mRlPatientCare'", RelativeLayout.class);


    this.patientCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });

    target.mIvHealthAssessment = Utils.findRequiredViewAsType(source, R.id.iv_health_assessment, "field 'mIvHealthAssessment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_health_assessment, "field 'mRlHealthAssessment' and method 'onClickView'");
    target.mRlHealthAssessment = Utils.castView(view, R.id.rl_health_assessment, "field 'mRlHealthAssessment'", RelativeLayout.class);

    this.healthAssessmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });

    // The field name and the resource id differ here; it is the id in the call that must exist in
    // the layout.
    target.mTbSelect = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbSelect'", TabLayout.class);

    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClickView'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    this.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });

    // Each required lookup throws on a missing id, so a failure partway leaves earlier fields and
    // listeners in place and later fields null.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_patient, "field 'mViewPager'", ViewPager.class);
  }

  /**
   * Reverses the constructor: clears the activity's view fields, then removes each stored listener
   * and forgets the view.
   */
  @Override
  @CallSuper
  public void unbind() {
    RenalTransplantManagementNewActivity target = this.target;
    // A second call finds target already null and throws, so each binding allows one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvYesterdayLogs = null;
    target.mTvYesterdayLogsData = null;
    target.mTvYesterdayLogsDetail = null;
    target.mTvMonthAbnormalData = null;
    target.mTvMonthAbnormalDataCount = null;
    target.mTvMonthAbnormalDataDetail = null;
    target.mTvPatientAll = null;
    target.mTvPatientCount = null;
    target.mTvPatientAddData = null;
    target.mIvHealthEducation = null;
    target.mRlHealthEducation = null;
    target.mIvPatientCare = null;
    target.mRlPatientCare = null;
    target.mIvHealthAssessment = null;
    target.mRlHealthAssessment = null;
    target.mTbSelect = null;
    target.mIvSearch = null;
    target.mViewPager = null;

    // Setting the listener to null breaks the link from the view to the anonymous listener, which
    // holds the activity through the captured target.
    yesterdayLogsDetailView.setOnClickListener(null);
    this.yesterdayLogsDetailView = null;
    monthAbnormalDataDetailView.setOnClickListener(null);
    this.monthAbnormalDataDetailView = null;
    healthEducationView.setOnClickListener(null);
    this.healthEducationView = null;
    patientCareView.setOnClickListener(null);
    this.patientCareView = null;
    healthAssessmentView.setOnClickListener(null);
    this.healthAssessmentView = null;
    searchView.setOnClickListener(null);
    this.searchView = null;
  }
}

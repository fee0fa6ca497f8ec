/*
 * Looks up the views of RenalTransplantManagementActivity's layout, stores them in the activity's
 * fields, and routes clicks on eight of them to the activity's onClickView; unbind later reverses
 * all of this. The constructor resolves every id under the given root view with ButterKnife's
 * Utils helpers, which throw if an id is missing or the view has the wrong type, and they put the
 * quoted field description into that error. Each clickable view is also kept in a private field of
 * this binder, because unbind has to detach its listener after the activity's own fields are
 * nulled. Create the binder once on the UI thread after the layout is in place, and call unbind at
 * most once.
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

public class RenalTransplantManagementActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private RenalTransplantManagementActivity target;

  /**
   * These eight fields hold the same View objects as the activity's clickable fields, so their
   * listeners can still be cleared after unbind has nulled the activity's fields.
   */
  private View viewTvYesterdayLogsDetail;

  private View viewTvMonthAbnormalDataDetail;

  private View viewLlMyPatient;

  private View viewLlTeamPatient;

  private View viewIvSearch;

  private View viewLlPatientAlive;

  private View viewTvPatientDeath;

  private View viewLlPatientUnknown;

  /**
   * Searches from the window's decor view, so every id must already be present in the window; if
   * the content view has not been set yet, the first required lookup throws.
   */
  @UiThread
  public RenalTransplantManagementActivity_ViewBinding(RenalTransplantManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous click listener below captures it and calls back into
   * it.
   */
  @UiThread
  public RenalTransplantManagementActivity_ViewBinding(final RenalTransplantManagementActivity target,
      View source) {
    this.target = target;

    // A clickable view is fetched once as a plain View, which is then used both for the typed
    // field cast and for attaching the listener.
    View view;
    target.mTvYesterdayLogs = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_logs, "field 'mTvYesterdayLogs'", TextView.class);
    target.mTvYesterdayLogsData = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_logs_data, "field 'mTvYesterdayLogsData'", TextView.class);
    // The description names both the field and the method, so a lookup failure reports both uses
    // of this id.
    view = Utils.findRequiredView(source, R.id.tv_yesterday_logs_detail, "field 'mTvYesterdayLogsDetail' and method 'onClickView'");
    target.mTvYesterdayLogsDetail = Utils.castView(view, R.id.tv_yesterday_logs_detail, "field 'mTvYesterdayLogsDetail'", TextView.class);
    viewTvYesterdayLogsDetail = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable has been posted to the main thread, so a fast double tap runs doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onClickView with the clicked view, so the activity has
        // to tell them apart by view id.
        target.onClickView(v);
      }
    });
    target.mTvMonthAbnormalData = Utils.findRequiredViewAsType(source, R.id.tv_month_abnormal_data, "field 'mTvMonthAbnormalData'", TextView.class);
    target.mTvMonthAbnormalDataCount = Utils.findRequiredViewAsType(source, R.id.tv_month_abnormal_data_count, "field 'mTvMonthAbnormalDataCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_month_abnormal_data_detail, "field 'mTvMonthAbnormalDataDetail' and method 'onClickView'");
    target.mTvMonthAbnormalDataDetail = Utils.castView(view, R.id.tv_month_abnormal_data_detail, "field 'mTvMonthAbnormalDataDetail'", TextView.class);
    viewTvMonthAbnormalDataDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvPatientAll = Utils.findRequiredViewAsType(source, R.id.tv_patient_all, "field 'mTvPatientAll'", TextView.class);
    target.mTvPatientCount = Utils.findRequiredViewAsType(source, R.id.tv_patient_count, "field 'mTvPatientCount'", TextView.class);
    target.mTvPatientAddData = Utils.findRequiredViewAsType(source, R.id.tv_patient_add_data, "field 'mTvPatientAddData'", TextView.class);
    target.mIvHealthEducation = Utils.findRequiredViewAsType(source, R.id.iv_health_education, "field 'mIvHealthEducation'", ImageView.class);
    target.mRlHealthEducation = Utils.findRequiredViewAsType(source, R.id.rl_health_education, "field 'mRlHealthEducation'", RelativeLayout.class);
    target.mIvPatientCare = Utils.findRequiredViewAsType(source, R.id.iv_patient_care, "field 'mIvPatientCare'", ImageView.class);
    target.mRlPatientCare = Utils.findRequiredViewAsType(source, R.id.rl_patient_care, "field 'mRlPatientCare'", RelativeLayout.class);
    target.mIvHealthAssessment = Utils.findRequiredViewAsType(source, R.id.iv_health_assessment, "field 'mIvHealthAssessment'", ImageView.class);
    target.mRlHealthAssessment = Utils.findRequiredViewAsType(source, R.id.rl_health_assessment, "field 'mRlHealthAssessment'", RelativeLayout.class);
    target.mTvMyPatient = Utils.findRequiredViewAsType(source, R.id.tv_my_patient, "field 'mTvMyPatient'", TextView.class);
    // Bound as a plain View with no cast, because the field is declared with the base View type.
    target.mViewMyPatient = Utils.findRequiredView(source, R.id.view_my_patient, "field 'mViewMyPatient'");
    view = Utils.findRequiredView(source, R.id.ll_my_patient, "field 'mLlMyPatient' and method 'onClickView'");
    target.mLlMyPatient = Utils.castView(view, R.id.ll_my_patient, "field 'mLlMyPatient'", LinearLayout.class);
    viewLlMyPatient = view;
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
    viewLlTeamPatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClickView'");
    target.mIvSearch = Utils.castView(view, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mTvPatientAlive = Utils.findRequiredViewAsType(source, R.id.tv_patient_alive, "field 'mTvPatientAlive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_patient_alive, "field 'mLlPatientAlive' and method 'onClickView'");
    target.mLlPatientAlive = Utils.castView(view, R.id.ll_patient_alive, "field 'mLlPatientAlive'", LinearLayout.class);
    viewLlPatientAlive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mViewOne = Utils.findRequiredView(source, R.id.view_one, "field 'mViewOne'");
    // In the "death" group the TextView is the click target and its LinearLayout (bound below) has
    // no listener; the "alive" and "unknown" groups are the reverse.
    view = Utils.findRequiredView(source, R.id.tv_patient_death, "field 'mTvPatientDeath' and method 'onClickView'");
    target.mTvPatientDeath = Utils.castView(view, R.id.tv_patient_death, "field 'mTvPatientDeath'", TextView.class);
    viewTvPatientDeath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mLlPatientDeath = Utils.findRequiredViewAsType(source, R.id.ll_patient_death, "field 'mLlPatientDeath'", LinearLayout.class);
    target.mViewTwo = Utils.findRequiredView(source, R.id.view_two, "field 'mViewTwo'");
    target.mTvPatientUnknown = Utils.findRequiredViewAsType(source, R.id.tv_patient_unknown, "field 'mTvPatientUnknown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_patient_unknown, "field 'mLlPatientUnknown' and method 'onClickView'");
    target.mLlPatientUnknown = Utils.castView(view, R.id.ll_patient_unknown, "field 'mLlPatientUnknown'", LinearLayout.class);
    viewLlPatientUnknown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The remaining lookups have no click handler and only fill fields; the two RecyclerViews must
    // really be RecyclerView instances, or the typed lookup throws.
    target.mRvMyPatientList = Utils.findRequiredViewAsType(source, R.id.rv_my_patient_list, "field 'mRvMyPatientList'", RecyclerView.class);
    target.mTvEmptyPatient = Utils.findRequiredViewAsType(source, R.id.tv_empty_patient, "field 'mTvEmptyPatient'", TextView.class);
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    target.mRvTeamPatientList = Utils.findRequiredViewAsType(source, R.id.rv_team_patient_list, "field 'mRvTeamPatientList'", RecyclerView.class);
    target.mLlSelectTitle = Utils.findRequiredViewAsType(source, R.id.ll_select_title, "field 'mLlSelectTitle'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it, or the activity fields and listeners stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so target can be nulled first while the clearing below still reaches the
    // activity.
    RenalTransplantManagementActivity target = this.target;
    // A second unbind, or an unbind after a failed one, lands here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference held by the activity lets the view tree be collected even if
    // the activity object lives on.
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
    target.mTvMyPatient = null;
    target.mViewMyPatient = null;
    target.mLlMyPatient = null;
    target.mTvTeamPatient = null;
    target.mViewTeamPatient = null;
    target.mLlTeamPatient = null;
    target.mIvSearch = null;
    target.mLlTitle = null;
    target.mViewLine = null;
    target.mTvPatientAlive = null;
    target.mLlPatientAlive = null;
    target.mViewOne = null;
    target.mTvPatientDeath = null;
    target.mLlPatientDeath = null;
    target.mViewTwo = null;
    target.mTvPatientUnknown = null;
    target.mLlPatientUnknown = null;
    target.mRvMyPatientList = null;
    target.mTvEmptyPatient = null;
    target.mLlEmptyView = null;
    target.mRvTeamPatientList = null;
    target.mLlSelectTitle = null;

    // Each listener captures the activity, so it is detached before the kept view reference is
    // dropped; otherwise a view that outlives the binding would keep the activity reachable.
    viewTvYesterdayLogsDetail.setOnClickListener(null);
    viewTvYesterdayLogsDetail = null;
    viewTvMonthAbnormalDataDetail.setOnClickListener(null);
    viewTvMonthAbnormalDataDetail = null;
    viewLlMyPatient.setOnClickListener(null);
    viewLlMyPatient = null;
    viewLlTeamPatient.setOnClickListener(null);
    viewLlTeamPatient = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewLlPatientAlive.setOnClickListener(null);
    viewLlPatientAlive = null;
    viewTvPatientDeath.setOnClickListener(null);
    viewTvPatientDeath = null;
    viewLlPatientUnknown.setOnClickListener(null);
    viewLlPatientUnknown = null;
  }
}

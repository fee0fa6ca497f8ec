/*
 * Binds the patient archive detail screen's views to fields on its activity and sends taps on ten
 * rows to one handler, then undoes all of it on unbind. The constructor looks up each required id
 * under the given root, casts it to the declared widget type and stores it on the target. For each
 * clickable row it also keeps its own reference, so the listener can be detached later. Every
 * listener passes the tapped view to the target's onClickView, which must tell rows apart by that
 * view. unbind is meant to be called once after construction; a second call throws.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class MyPatientTagArchiveDetailInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as cleared and is what the guard in unbind
   * checks.
   */
  private MyPatientTagArchiveDetailInfoActivity target;

  /**
   * Each View field here keeps a clickable row found in the constructor so unbind can detach its
   * listener. Three of them (follow-up plan, programme and project) have no matching field on the
   * target at all.
   */
  private View hemMedicalAdviceView;

  private View vascularAccessView;

  private View dialysisRecordView;

  private View feelingPenetratingView;

  private View inspectionInspectionView;

  private View leaveSituationView;

  private View healthRecordsView;

  private View followUpPlanView;

  private View followProgrammeView;

  private View followUpProjectView;

  @UiThread
  public MyPatientTagArchiveDetailInfoActivity_ViewBinding(
      MyPatientTagArchiveDetailInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set and hold every required id before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPatientTagArchiveDetailInfoActivity_ViewBinding(
      final MyPatientTagArchiveDetailInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view; it only appears in
    // the failure message when the id is absent under the root.
    view = Utils.findRequiredView(source, R.id.ll_hem_medical_advice, "field 'mLlHemMedicalAdvice' and method 'onClickView'");
    // castView checks that the found view really is a LinearLayout before it is stored on the
    // target.
    target.mLlHemMedicalAdvice = Utils.castView(view, R.id.ll_hem_medical_advice, "field 'mLlHemMedicalAdvice'", LinearLayout.class);
    hemMedicalAdviceView = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one has been
    // handled, so a double tap does not run onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten rows share this handler, so onClickView must branch on the view's id; adding a
        // row means adding a case there.
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vascular_access, "field 'mLlVascularAccess' and method 'onClickView'");
    target.mLlVascularAccess = Utils.castView(view, R.id.ll_vascular_access, "field 'mLlVascularAccess'", LinearLayout.class);
    vascularAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dialysis_record, "field 'mLlDialysisRecord' and method 'onClickView'");
    target.mLlDialysisRecord = Utils.castView(view, R.id.ll_dialysis_record, "field 'mLlDialysisRecord'", LinearLayout.class);
    dialysisRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feeling_penetrating, "field 'mLlFeelingPenetrating' and method 'onClickView'");
    target.mLlFeelingPenetrating = Utils.castView(view, R.id.ll_feeling_penetrating, "field 'mLlFeelingPenetrating'", LinearLayout.class);
    feelingPenetratingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_inspection_inspection, "field 'mLlInspectionInspection' and method 'onClickView'");
    target.mLlInspectionInspection = Utils.castView(view, R.id.ll_inspection_inspection, "field 'mLlInspectionInspection'", LinearLayout.class);
    inspectionInspectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leave_situation, "field 'mLlLeaveSituation' and method 'onClickView'");
    target.mLlLeaveSituation = Utils.castView(view, R.id.ll_leave_situation, "field 'mLlLeaveSituation'", LinearLayout.class);
    leaveSituationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Bound for display only; this layout gets no click listener and needs no detaching in unbind.
    target.mLlHemLayout = Utils.findRequiredViewAsType(source, R.id.ll_hem_layout, "field 'mLlHemLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_health_records, "field 'mLLHealthRecords' and method 'onClickView'");
    target.mLLHealthRecords = Utils.castView(view, R.id.ll_health_records, "field 'mLLHealthRecords'", LinearLayout.class);
    healthRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The disease-name row and the CKD views are likewise display-only bindings with no listener.
    target.mLlDiseaseName = Utils.findRequiredViewAsType(source, R.id.ll_disease_name, "field 'mLlDiseaseName'", LinearLayout.class);
    target.mTvCkd = Utils.findRequiredViewAsType(source, R.id.tv_ckd, "field 'mTvCkd'", TextView.class);
    target.mTvCkdTips = Utils.findRequiredViewAsType(source, R.id.tv_ckd_tips, "field 'mTvCkdTips'", TextView.class);
    target.mRlCkd = Utils.findRequiredViewAsType(source, R.id.rl_ckd, "field 'mRlCkd'", RelativeLayout.class);
    // These three rows get only a click listener. Their description names just the method because
    // no target field receives them.
    view = Utils.findRequiredView(source, R.id.ll_follow_up_plan, "method 'onClickView'");
    followUpPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow_programme, "method 'onClickView'");
    followProgrammeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow_up_project, "method 'onClickView'");
    followUpProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPatientTagArchiveDetailInfoActivity target = this.target;
    // Guard for a repeated unbind: after the first call target is null, so a second call fails
    // here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so any further call hits the guard above.
    this.target = null;

    // Dropping the activity's references lets the views be released after teardown; the fields
    // read null from here on.
    target.mLlHemMedicalAdvice = null;
    target.mLlVascularAccess = null;
    target.mLlDialysisRecord = null;
    target.mLlFeelingPenetrating = null;
    target.mLlInspectionInspection = null;
    target.mLlLeaveSituation = null;
    target.mLlHemLayout = null;
    target.mLLHealthRecords = null;
    target.mLlDiseaseName = null;
    target.mTvCkd = null;
    target.mTvCkdTips = null;
    target.mRlCkd = null;

    // Each anonymous listener captures the target, so detaching it stops a retained view from
    // keeping the activity reachable or calling onClickView after unbind.
    hemMedicalAdviceView.setOnClickListener(null);
    hemMedicalAdviceView = null;
    vascularAccessView.setOnClickListener(null);
    vascularAccessView = null;
    dialysisRecordView.setOnClickListener(null);
    dialysisRecordView = null;
    feelingPenetratingView.setOnClickListener(null);
    feelingPenetratingView = null;
    inspectionInspectionView.setOnClickListener(null);
    inspectionInspectionView = null;
    leaveSituationView.setOnClickListener(null);
    leaveSituationView = null;
    healthRecordsView.setOnClickListener(null);
    healthRecordsView = null;
    followUpPlanView.setOnClickListener(null);
    followUpPlanView = null;
    followProgrammeView.setOnClickListener(null);
    followProgrammeView = null;
    followUpProjectView.setOnClickListener(null);
    followUpProjectView = null;
  }
}

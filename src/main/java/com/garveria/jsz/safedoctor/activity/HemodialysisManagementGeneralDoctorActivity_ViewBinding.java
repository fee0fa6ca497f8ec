/*
 * Connects HemodialysisManagementGeneralDoctorActivity to its layout. The constructor finds each
 * required view by id, casts it to LinearLayout and stores it in the activity's field. For seven
 * tiles it also attaches a debounced listener that forwards the click to onClickView. The binder
 * keeps its own references to those seven views so unbind can detach their listeners and null
 * every field. After unbind the binder cannot be used again.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class HemodialysisManagementGeneralDoctorActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private HemodialysisManagementGeneralDoctorActivity target;

  /**
   * These view fields hold the clickable tiles so unbind can clear their listeners without another
   * lookup.
   */
  private View viewLlHealthEducation;

  private View viewLlPatientCare;

  private View viewLlHealthAssessment;

  private View viewLlFeel;

  private View viewLlLeave;

  private View viewLlHemodialysisTeamPatient;

  private View viewLlQuestionnaireNew;

  @UiThread
  public HemodialysisManagementGeneralDoctorActivity_ViewBinding(
      HemodialysisManagementGeneralDoctorActivity target) {
    // Uses the window's decor view as the search root, so the activity's content has to be in
    // place before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HemodialysisManagementGeneralDoctorActivity_ViewBinding(
      final HemodialysisManagementGeneralDoctorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the id is absent;
    // castView fails if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_health_education, "field 'mLlHealthEducation' and method 'onClickView'");
    target.mLlHealthEducation = Utils.castView(view, R.id.ll_health_education, "field 'mLlHealthEducation'", LinearLayout.class);
    viewLlHealthEducation = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on a later main-thread
    // pass, so a quick double tap launches one screen. The clicked view is passed on so
    // onClickView can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_patient_care, "field 'mLlPatientCare' and method 'onClickView'");
    target.mLlPatientCare = Utils.castView(view, R.id.ll_patient_care, "field 'mLlPatientCare'", LinearLayout.class);
    viewLlPatientCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_health_assessment, "field 'mLlHealthAssessment' and method 'onClickView'");
    target.mLlHealthAssessment = Utils.castView(view, R.id.ll_health_assessment, "field 'mLlHealthAssessment'", LinearLayout.class);
    viewLlHealthAssessment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feel, "field 'mLlFeel' and method 'onClickView'");
    target.mLlFeel = Utils.castView(view, R.id.ll_feel, "field 'mLlFeel'", LinearLayout.class);
    viewLlFeel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leave, "field 'mLlLeave' and method 'onClickView'");
    target.mLlLeave = Utils.castView(view, R.id.ll_leave, "field 'mLlLeave'", LinearLayout.class);
    viewLlLeave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hemodialysis_team_patient, "field 'mLlHemodialysisTeamPatient' and method 'onClickView'");
    target.mLlHemodialysisTeamPatient = Utils.castView(view, R.id.ll_hemodialysis_team_patient, "field 'mLlHemodialysisTeamPatient'", LinearLayout.class);
    viewLlHemodialysisTeamPatient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // The title header is found and typed in one call and gets no listener, so no view reference
    // is kept for it.
    target.mLlTitleGeneralDoctor = Utils.findRequiredViewAsType(source, R.id.ll_title_general_doctor, "field 'mLlTitleGeneralDoctor'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_questionnaire_new, "field 'mLlQuestionnaireNew' and method 'onClickView'");
    target.mLlQuestionnaireNew = Utils.castView(view, R.id.ll_questionnaire_new, "field 'mLlQuestionnaireNew'", LinearLayout.class);
    viewLlQuestionnaireNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared first while the activity's fields are still
    // reachable for nulling.
    HemodialysisManagementGeneralDoctorActivity target = this.target;
    // A second call finds target already null and throws instead of touching cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHealthEducation = null;
    target.mLlPatientCare = null;
    target.mLlHealthAssessment = null;
    target.mLlFeel = null;
    target.mLlLeave = null;
    target.mLlHemodialysisTeamPatient = null;
    target.mLlTitleGeneralDoctor = null;
    target.mLlQuestionnaireNew = null;

    // Clearing each listener drops the anonymous listener that holds the activity, so the view no
    // longer keeps the activity reachable.
    viewLlHealthEducation.setOnClickListener(null);
    viewLlHealthEducation = null;
    viewLlPatientCare.setOnClickListener(null);
    viewLlPatientCare = null;
    viewLlHealthAssessment.setOnClickListener(null);
    viewLlHealthAssessment = null;
    viewLlFeel.setOnClickListener(null);
    viewLlFeel = null;
    viewLlLeave.setOnClickListener(null);
    viewLlLeave = null;
    viewLlHemodialysisTeamPatient.setOnClickListener(null);
    viewLlHemodialysisTeamPatient = null;
    viewLlQuestionnaireNew.setOnClickListener(null);
    viewLlQuestionnaireNew = null;
  }
}

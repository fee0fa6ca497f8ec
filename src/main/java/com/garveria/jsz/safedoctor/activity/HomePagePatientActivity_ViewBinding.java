/*
 * Connects the views of the patient home page to the fields of HomePagePatientActivity and sends
 * clicks on six of those views to target.onClickView. The constructor looks up each view by ID
 * under the given root and casts it to the type the field expects. For each clickable view it also
 * keeps a private reference, so unbind can later detach its listener. unbind clears the target's
 * view fields and every listener, and it may run only once: a second call throws
 * IllegalStateException.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class HomePagePatientActivity_ViewBinding implements Unbinder {
  private HomePagePatientActivity target;

  /**
   * Each of these six fields holds a view that has a click listener. They exist so unbind can
   * remove the listener even though some of the target's fields point at the same views and are
   * nulled separately.
   */
  private View rlSearchPatientView;

  private View llHealthEducationView;

  private View llPatientCareView;

  private View tvHealthAssessmentView;

  private View tvClassificationTreatView;

  private View rlQuestionnaireView;

  @UiThread
  public HomePagePatientActivity_ViewBinding(HomePagePatientActivity target) {
    // Uses the window's decor view as the search root, so IDs are found anywhere in the activity's
    // window. That means setContentView must already have run before this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePagePatientActivity_ViewBinding(final HomePagePatientActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view is not of the given class.
    // The quoted string only names the field in that error message.
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearchname = Utils.findRequiredViewAsType(source, R.id.et_searchname, "field 'mEtSearchname'", TextView.class);
    View view;
    // The view is looked up once and then cast, because the same view is both assigned to a field
    // and used as a click source. The description string names both for error reporting.
    view = Utils.findRequiredView(source, R.id.rl_search_patient, "field 'mRlSearchPatient' and method 'onClickView'");
    target.mRlSearchPatient = Utils.castView(view, R.id.rl_search_patient, "field 'mRlSearchPatient'", RelativeLayout.class);
    rlSearchPatientView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // burst of taps does not run onClickView several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mLlSearchTitle = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'mLlSearchTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_health_education, "field 'mLlHealthEducation' and method 'onClickView'");
    target.mLlHealthEducation = Utils.castView(view, R.id.ll_health_education, "field 'mLlHealthEducation'", RelativeLayout.class);
    llHealthEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_patient_care, "field 'mLlPatientCare' and method 'onClickView'");
    target.mLlPatientCare = Utils.castView(view, R.id.ll_patient_care, "field 'mLlPatientCare'", RelativeLayout.class);
    llPatientCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mHealthAssessment = Utils.findRequiredViewAsType(source, R.id.health_assessment, "field 'mHealthAssessment'", TextView.class);
    // This field keeps a plain View with no cast, so any view type with this ID is accepted.
    target.mViewHealthAssessment = Utils.findRequiredView(source, R.id.view_health_assessment, "field 'mViewHealthAssessment'");
    view = Utils.findRequiredView(source, R.id.tv_health_assessment, "field 'mTvHealthAssessment' and method 'onClickView'");
    // Despite the tv prefix, this view is cast to RelativeLayout. The layout must declare a
    // RelativeLayout or a subclass at this ID, or castView throws.
    target.mTvHealthAssessment = Utils.castView(view, R.id.tv_health_assessment, "field 'mTvHealthAssessment'", RelativeLayout.class);
    tvHealthAssessmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_classification_treat, "field 'mTvClassificationTreat' and method 'onClickView'");
    target.mTvClassificationTreat = Utils.castView(view, R.id.tv_classification_treat, "field 'mTvClassificationTreat'", RelativeLayout.class);
    tvClassificationTreatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mVpPatient = Utils.findRequiredViewAsType(source, R.id.vp_patient, "field 'mVpPatient'", ViewPager.class);
    // rl_questionnaire has no field on the target, only a click handler. Its view is held solely
    // in rlQuestionnaireView.
    view = Utils.findRequiredView(source, R.id.rl_questionnaire, "method 'onClickView'");
    rlQuestionnaireView = view;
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
    // The target is copied to a local and the field is nulled before any cleanup. A second unbind
    // call then hits the null check and throws instead of touching views again.
    HomePagePatientActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the views be released instead of the activity keeping references
    // to views that are no longer bound.
    target.mIvSearch = null;
    target.mEtSearchname = null;
    target.mRlSearchPatient = null;
    target.mLlSearchTitle = null;
    target.mLlHealthEducation = null;
    target.mLlPatientCare = null;
    target.mHealthAssessment = null;
    target.mViewHealthAssessment = null;
    target.mTvHealthAssessment = null;
    target.mTvClassificationTreat = null;
    target.mVpPatient = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    rlSearchPatientView.setOnClickListener(null);
    rlSearchPatientView = null;
    llHealthEducationView.setOnClickListener(null);
    llHealthEducationView = null;
    llPatientCareView.setOnClickListener(null);
    llPatientCareView = null;
    tvHealthAssessmentView.setOnClickListener(null);
    tvHealthAssessmentView = null;
    tvClassificationTreatView.setOnClickListener(null);
    tvClassificationTreatView = null;
    rlQuestionnaireView.setOnClickListener(null);
    rlQuestionnaireView = null;
  }
}

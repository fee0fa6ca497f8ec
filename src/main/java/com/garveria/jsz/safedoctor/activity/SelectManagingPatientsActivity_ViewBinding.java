/*
 * Connects SelectManagingPatientsActivity to its inflated layout using ButterKnife helpers. The
 * constructor looks up each required view by id and stores it in the matching activity field. For
 * ten of those views it also keeps the raw View and attaches a debounced click listener that
 * forwards to the activity's single OnClickView method. unbind() undoes this: it nulls every
 * activity field, detaches each listener and drops the stored views. The intended order is one
 * constructor call followed by at most one unbind(), because a second unbind() throws.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class SelectManagingPatientsActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can reach the activity's fields; it is set to null there, and a null value is
   * how a repeated unbind() is detected.
   */
  private SelectManagingPatientsActivity target;

  /**
   * Each View field below holds a view that received a click listener, so unbind() can call
   * setOnClickListener(null) on exactly those views.
   */
  private View mLlNoEndStageView;

  private View mLlEndStageView;

  private View mLlCkdView;

  private View mTvResetView;

  private View mTvSaveView;

  private View mLlScreenView;

  private View mLlExpandStateView;

  private View mTvKidneyDiseaseView;

  private View mTvOtherDiseaseView;

  private View mTvNoDiseaseView;

  /**
   * Uses the window's decor view as the search root, so any id anywhere in the window's hierarchy
   * can be found. The activity must already have its content view set, or every required lookup
   * fails.
   */
  @UiThread
  public SelectManagingPatientsActivity_ViewBinding(SelectManagingPatientsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectManagingPatientsActivity_ViewBinding(final SelectManagingPatientsActivity target,
      View source) {
    // Stored before any lookup, so a later unbind() always has the target to clear.
    this.target = target;

    // Reused for each clickable view between its lookup, cast and listener setup.
    View view;
    // Each findRequiredViewAsType call throws IllegalStateException, quoting the given field
    // description, when the id is missing from the layout or the view has a different class. A
    // layout edit that drops or retypes one of these ids therefore fails as soon as the binding is
    // created.
    target.mLLEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLLEmptyView'", LinearLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRvList'", RecyclerView.class);
    target.mIvSelectAllPatient = Utils.findRequiredViewAsType(source, R.id.iv_selected_all_patient, "field 'mIvSelectAllPatient'", ImageView.class);
    target.mTvSelectContent = Utils.findRequiredViewAsType(source, R.id.tv_select_content, "field 'mTvSelectContent'", TextView.class);
    target.mLLSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'mLLSelectAll'", LinearLayout.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mLLAddTag = Utils.findRequiredViewAsType(source, R.id.ll_add_tag, "field 'mLLAddTag'", LinearLayout.class);
    target.mIvNoEndStageSelect = Utils.findRequiredViewAsType(source, R.id.iv_no_end_stage_select, "field 'mIvNoEndStageSelect'", ImageView.class);
    target.mTvNoEndStageSelect = Utils.findRequiredViewAsType(source, R.id.tv_no_end_stage_select, "field 'mTvNoEndStageSelect'", TextView.class);
    // Clickable views are fetched in two steps, unlike the plain fields: findRequiredView returns
    // the raw View to keep for listener removal, and castView then checks its type for the
    // activity field. The description names both the field and OnClickView, so an error message
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.ll_no_end_stage, "field 'mLlNoEndStage' and method 'OnClickView'");
    target.mLlNoEndStage = Utils.castView(view, R.id.ll_no_end_stage, "field 'mLlNoEndStage'", LinearLayout.class);
    mLlNoEndStageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so a quick
    // double tap on this row should call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call this same method, so OnClickView can tell the sources apart only
        // by the View it is passed.
        target.OnClickView(v);
      }
    });
    // The end-stage row follows the same pattern as the no-end-stage row above: icon and label as
    // plain fields, the container as the clickable view.
    target.mIvEndStageSelect = Utils.findRequiredViewAsType(source, R.id.iv_end_stage_select, "field 'mIvEndStageSelect'", ImageView.class);
    target.mTvEndStageSelect = Utils.findRequiredViewAsType(source, R.id.tv_end_stage_select, "field 'mTvEndStageSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_end_stage, "field 'mLlEndStage' and method 'OnClickView'");
    target.mLlEndStage = Utils.castView(view, R.id.ll_end_stage, "field 'mLlEndStage'", LinearLayout.class);
    mLlEndStageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mIvCkdSelect = Utils.findRequiredViewAsType(source, R.id.iv_ckd_select, "field 'mIvCkdSelect'", ImageView.class);
    // Only the CKD container gets a listener; its icon above is bound as a plain field and does
    // not receive clicks from this binding.
    view = Utils.findRequiredView(source, R.id.ll_ckd, "field 'mLlCkd' and method 'OnClickView'");
    target.mLlCkd = Utils.castView(view, R.id.ll_ckd, "field 'mLlCkd'", LinearLayout.class);
    mLlCkdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mRvCkdList = Utils.findRequiredViewAsType(source, R.id.rv_ckd_list, "field 'mRvCkdList'", RecyclerView.class);
    target.mRvTreatmentList = Utils.findRequiredViewAsType(source, R.id.rv_treatment_list, "field 'mRvTreatmentList'", RecyclerView.class);
    target.mScContent = Utils.findRequiredViewAsType(source, R.id.sc_content, "field 'mScContent'", ScrollView.class);
    // Reset and save each get their own stored View, so unbind() can detach them separately,
    // although both share OnClickView with the other clickable views.
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'mTvReset' and method 'OnClickView'");
    target.mTvReset = Utils.castView(view, R.id.tv_reset, "field 'mTvReset'", TextView.class);
    mTvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'OnClickView'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    mTvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mLlBottomContent = Utils.findRequiredViewAsType(source, R.id.ll_bottom_content, "field 'mLlBottomContent'", LinearLayout.class);
    // Bound as a plain field with no listener; any opening or closing of the drawer is left to the
    // activity.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mEtSearcb = Utils.findRequiredViewAsType(source, R.id.et_searcb, "field 'mEtSearcb'", EditText.class);
    target.mRlSearchPatient = Utils.findRequiredViewAsType(source, R.id.rl_search_patient, "field 'mRlSearchPatient'", RelativeLayout.class);
    // The screen entry is a clickable container; its click reaches OnClickView like the rest.
    view = Utils.findRequiredView(source, R.id.ll_screen, "field 'mLlScreen' and method 'OnClickView'");
    target.mLlScreen = Utils.castView(view, R.id.ll_screen, "field 'mLlScreen'", LinearLayout.class);
    mLlScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mLlSearchTitle = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'mLlSearchTitle'", LinearLayout.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvExpandState = Utils.findRequiredViewAsType(source, R.id.tv_expand_state, "field 'mTvExpandState'", TextView.class);
    target.mIvExpandState = Utils.findRequiredViewAsType(source, R.id.iv_expand_state, "field 'mIvExpandState'", ImageView.class);
    // Only the container is clickable; the expand-state text and icon bound just above are plain
    // fields, so taps on them reach OnClickView only through this parent.
    view = Utils.findRequiredView(source, R.id.ll_expand_state, "field 'mLlExpandState' and method 'OnClickView'");
    target.mLlExpandState = Utils.castView(view, R.id.ll_expand_state, "field 'mLlExpandState'", LinearLayout.class);
    mLlExpandStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mRvGroupList = Utils.findRequiredViewAsType(source, R.id.rv_group_list, "field 'mRvGroupList'", RecyclerView.class);
    target.mTvExpandStateEmpty = Utils.findRequiredViewAsType(source, R.id.tv_expand_state_empty, "field 'mTvExpandStateEmpty'", TextView.class);
    // These three text views, kidney, other and none, each get their own listener and stored View,
    // all routed to OnClickView.
    view = Utils.findRequiredView(source, R.id.tv_kidney_disease, "field 'mTvKidneyDisease' and method 'OnClickView'");
    target.mTvKidneyDisease = Utils.castView(view, R.id.tv_kidney_disease, "field 'mTvKidneyDisease'", TextView.class);
    mTvKidneyDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_disease, "field 'mTvOtherDisease' and method 'OnClickView'");
    target.mTvOtherDisease = Utils.castView(view, R.id.tv_other_disease, "field 'mTvOtherDisease'", TextView.class);
    mTvOtherDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_disease, "field 'mTvNoDisease' and method 'OnClickView'");
    target.mTvNoDisease = Utils.castView(view, R.id.tv_no_disease, "field 'mTvNoDisease'", TextView.class);
    mTvNoDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    // The last lookups are plain fields. If any of them throws, the listeners already attached
    // stay in place, because no unbind() can follow a constructor that failed.
    target.mRvKidneyDiseaseList = Utils.findRequiredViewAsType(source, R.id.rv_kidney_disease_list, "field 'mRvKidneyDiseaseList'", RecyclerView.class);
    target.mRvOtherDiseaseList = Utils.findRequiredViewAsType(source, R.id.rv_other_disease_list, "field 'mRvOtherDiseaseList'", RecyclerView.class);
    target.mLlGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'mLlGroup'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call super, or the fields and listeners set up here stay
   * bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectManagingPatientsActivity target = this.target;
    // A second call finds target already null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the cleared state is recorded early in the method.
    this.target = null;

    // After this point every bound field in the activity is null, so activity code that still
    // touches these views after unbind() would hit a NullPointerException.
    target.mLLEmptyView = null;
    target.mRvList = null;
    target.mIvSelectAllPatient = null;
    target.mTvSelectContent = null;
    target.mLLSelectAll = null;
    target.mTvNext = null;
    target.mLLAddTag = null;
    target.mIvNoEndStageSelect = null;
    target.mTvNoEndStageSelect = null;
    target.mLlNoEndStage = null;
    target.mIvEndStageSelect = null;
    target.mTvEndStageSelect = null;
    target.mLlEndStage = null;
    target.mIvCkdSelect = null;
    target.mLlCkd = null;
    target.mRvCkdList = null;
    target.mRvTreatmentList = null;
    target.mScContent = null;
    target.mTvReset = null;
    target.mTvSave = null;
    target.mLlBottomContent = null;
    target.mDrawerLayout = null;
    target.mEtSearcb = null;
    target.mRlSearchPatient = null;
    target.mLlScreen = null;
    target.mLlSearchTitle = null;
    target.mIv = null;
    target.mTvContent = null;
    target.mTvExpandState = null;
    target.mIvExpandState = null;
    target.mLlExpandState = null;
    target.mRvGroupList = null;
    target.mTvExpandStateEmpty = null;
    target.mTvKidneyDisease = null;
    target.mTvOtherDisease = null;
    target.mTvNoDisease = null;
    target.mRvKidneyDiseaseList = null;
    target.mRvOtherDiseaseList = null;
    target.mLlGroup = null;

    // Each listener is an anonymous class that captures target. Removing it stops a later click
    // from calling OnClickView on an unbound activity, and nulling the stored View drops this
    // object's reference to it.
    mLlNoEndStageView.setOnClickListener(null);
    mLlNoEndStageView = null;
    mLlEndStageView.setOnClickListener(null);
    mLlEndStageView = null;
    mLlCkdView.setOnClickListener(null);
    mLlCkdView = null;
    mTvResetView.setOnClickListener(null);
    mTvResetView = null;
    mTvSaveView.setOnClickListener(null);
    mTvSaveView = null;
    mLlScreenView.setOnClickListener(null);
    mLlScreenView = null;
    mLlExpandStateView.setOnClickListener(null);
    mLlExpandStateView = null;
    mTvKidneyDiseaseView.setOnClickListener(null);
    mTvKidneyDiseaseView = null;
    mTvOtherDiseaseView.setOnClickListener(null);
    mTvOtherDiseaseView = null;
    // This is the last of the ten clickable views set up in the constructor. A view given a
    // listener there needs a matching pair of lines here, or its listener keeps a reference to the
    // activity.
    mTvNoDiseaseView.setOnClickListener(null);
    mTvNoDiseaseView = null;
  }
}

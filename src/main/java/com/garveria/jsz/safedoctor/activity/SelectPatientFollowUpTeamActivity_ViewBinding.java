/*
 * Binds views of the activity's layout to fields of SelectPatientFollowUpTeamActivity and routes
 * taps on eleven of them to its single OnClickView method. The constructor looks each view up by
 * resource id inside a source view, casts it to the field's type and stores it on the activity.
 * For each clickable view it also installs a debouncing listener and keeps its own reference to
 * that view. unbind later clears every activity field, detaches each listener and drops those
 * references, and it may run only once per binding. Construction must happen on the UI thread
 * after the layout is present in the source view.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;

public class SelectPatientFollowUpTeamActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind, and unbind uses null here as its marker
   * that the bindings are already cleared.
   */
  private SelectPatientFollowUpTeamActivity target;

  /**
   * The binding keeps its own reference to each clickable view because unbind nulls the activity's
   * fields before it detaches the listeners, so it cannot reach the views through the activity at
   * that point.
   */
  private View mLlScreenView;

  private View mLlPropEducationView;

  private View mLlNoEndStageView;

  private View mLlEndStageView;

  private View mLlCkdView;

  private View mTvResetView;

  private View mTvSaveView;

  private View mLlExpandStateView;

  private View mTvKidneyDiseaseView;

  private View mTvOtherDiseaseView;

  private View mTvNoDiseaseView;

  /**
   * Searches the window's decor view, so any view in the activity's whole window can be found,
   * including views inside the drawer.
   */
  @UiThread
  public SelectPatientFollowUpTeamActivity_ViewBinding(SelectPatientFollowUpTeamActivity target) {
    // Delegates to the two-argument constructor, which does all the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPatientFollowUpTeamActivity_ViewBinding(final SelectPatientFollowUpTeamActivity target,
      View source) {
    // Stored first so that unbind can later find the activity whose fields it must clear.
    this.target = target;

    // Reused for every clickable view. It holds the uncast view while its listener is attached and
    // its reference is saved.
    View view;
    // Each required lookup fails construction if the id is absent from the source tree or the view
    // is not of the requested class. The quoted text only labels the field in that failure
    // message.
    target.mEasyProgressBar = Utils.findRequiredViewAsType(source, R.id.easy_progress_bar, "field 'mEasyProgressBar'", ProgressBar.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mRlSearchPatient = Utils.findRequiredViewAsType(source, R.id.rl_search_patient, "field 'mRlSearchPatient'", RelativeLayout.class);
    target.mIvScreen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'mIvScreen'", ImageView.class);
    target.mTvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'mTvScreen'", TextView.class);
    // Clickable views are found in two steps: an untyped lookup, kept for the listener, then a
    // cast for the activity's field. The label names both the field and OnClickView, so a failure
    // shows what each binding needed.
    view = Utils.findRequiredView(source, R.id.ll_screen, "field 'mLlScreen' and method 'OnClickView'");
    target.mLlScreen = Utils.castView(view, R.id.ll_screen, "field 'mLlScreen'", LinearLayout.class);
    mLlScreenView = view;
    // Collapses rapid repeated taps into one dispatch, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler with itself as the argument, so OnClickView
        // has to tell them apart by the view it receives, typically by its id.
        target.OnClickView(v);
      }
    });
    // Plain lookups like this one bind a field only, with no listener and no reference kept by the
    // binding.
    target.mLlSearchTitle = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'mLlSearchTitle'", LinearLayout.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLLEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLLEmptyView'", LinearLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mQuickindexbar = Utils.findRequiredViewAsType(source, R.id.quickindexbar, "field 'mQuickindexbar'", QuickIndexBar.class);
    target.mFLContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFLContent'", FrameLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mIvPropEducationSelect = Utils.findRequiredViewAsType(source, R.id.iv_prop_education_selected, "field 'mIvPropEducationSelect'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // The id ll_prop_education is bound to the field mLLPropEducation, and the label names that
    // exact field as well.
    view = Utils.findRequiredView(source, R.id.ll_prop_education, "field 'mLLPropEducation' and method 'OnClickView'");
    target.mLLPropEducation = Utils.castView(view, R.id.ll_prop_education, "field 'mLLPropEducation'", LinearLayout.class);
    mLlPropEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.mIvSelectAllPatient = Utils.findRequiredViewAsType(source, R.id.iv_selected_all_patient, "field 'mIvSelectAllPatient'", ImageView.class);
    target.mTvSelectContent = Utils.findRequiredViewAsType(source, R.id.tv_select_content, "field 'mTvSelectContent'", TextView.class);
    target.mLLSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'mLLSelectAll'", LinearLayout.class);
    target.mTvAddTag = Utils.findRequiredViewAsType(source, R.id.tv_add_tag, "field 'mTvAddTag'", TextView.class);
    target.mLLAddTag = Utils.findRequiredViewAsType(source, R.id.ll_add_tag, "field 'mLLAddTag'", LinearLayout.class);
    target.mIvNoEndStageSelect = Utils.findRequiredViewAsType(source, R.id.iv_no_end_stage_select, "field 'mIvNoEndStageSelect'", ImageView.class);
    target.mTvNoEndStageSelect = Utils.findRequiredViewAsType(source, R.id.tv_no_end_stage_select, "field 'mTvNoEndStageSelect'", TextView.class);
    // This row and the ll_end_stage row below are wired the same way, each sending taps to
    // OnClickView.
    view = Utils.findRequiredView(source, R.id.ll_no_end_stage, "field 'mLlNoEndStage' and method 'OnClickView'");
    target.mLlNoEndStage = Utils.castView(view, R.id.ll_no_end_stage, "field 'mLlNoEndStage'", LinearLayout.class);
    mLlNoEndStageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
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
    // The ll_ckd row is clickable, but the icon found just above it is not, so taps on the icon
    // land on this row only if the icon sits inside it.
    view = Utils.findRequiredView(source, R.id.ll_ckd, "field 'mLlCkd' and method 'OnClickView'");
    target.mLlCkd = Utils.castView(view, R.id.ll_ckd, "field 'mLlCkd'", LinearLayout.class);
    mLlCkdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    // These lists are found here but not filled here. Their adapters and data must be set by the
    // activity after binding.
    target.mRvCkdList = Utils.findRequiredViewAsType(source, R.id.rv_ckd_list, "field 'mRvCkdList'", RecyclerView.class);
    target.mRvTreatmentList = Utils.findRequiredViewAsType(source, R.id.rv_treatment_list, "field 'mRvTreatmentList'", RecyclerView.class);
    target.mScContent = Utils.findRequiredViewAsType(source, R.id.sc_content, "field 'mScContent'", ScrollView.class);
    // Reset and save are bound just like the filter rows, so OnClickView must handle both actions
    // alongside them.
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
    // The drawer container is bound as a plain field. Opening and closing it is left to the
    // activity's code, for example inside OnClickView.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mEtSearcb = Utils.findRequiredViewAsType(source, R.id.et_searcb, "field 'mEtSearcb'", EditText.class);
    target.mTvExpandState = Utils.findRequiredViewAsType(source, R.id.tv_expand_state, "field 'mTvExpandState'", TextView.class);
    target.mIvExpandState = Utils.findRequiredViewAsType(source, R.id.iv_expand_state, "field 'mIvExpandState'", ImageView.class);
    // The expand toggle is clickable, while the text and icon bound just before it are plain
    // fields the activity updates to show the current state.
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
    // The three disease tabs below share the same wiring and handler as every other clickable
    // view.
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
    target.mRvKidneyDiseaseList = Utils.findRequiredViewAsType(source, R.id.rv_kidney_disease_list, "field 'mRvKidneyDiseaseList'", RecyclerView.class);
    target.mRvOtherDiseaseList = Utils.findRequiredViewAsType(source, R.id.rv_other_disease_list, "field 'mRvOtherDiseaseList'", RecyclerView.class);
    // The last lookup. Every field is now set, so the activity may use them once this constructor
    // returns.
    target.mLlGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'mLlGroup'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this implementation so that these fields and
   * listeners are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectPatientFollowUpTeamActivity target = this.target;
    // A second call throws before anything is touched, so unbinding twice is reported instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling so that any later call hits the guard above.
    this.target = null;

    // After this block every bound field on the activity is null, and code that runs after unbind
    // must not dereference them.
    target.mEasyProgressBar = null;
    target.mIvSearch = null;
    target.mRlSearchPatient = null;
    target.mIvScreen = null;
    target.mTvScreen = null;
    target.mLlScreen = null;
    target.mLlSearchTitle = null;
    target.mIv = null;
    target.mTvContent = null;
    target.mLLEmptyView = null;
    target.mRvList = null;
    target.mQuickindexbar = null;
    target.mFLContent = null;
    target.mTvHint = null;
    target.mIvPropEducationSelect = null;
    target.mTvName = null;
    target.mLLPropEducation = null;
    target.mIvSelectAllPatient = null;
    target.mTvSelectContent = null;
    target.mLLSelectAll = null;
    target.mTvAddTag = null;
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

    // Detaching each listener stops it from calling OnClickView on the activity once unbind has
    // run. Each view is then dropped so the binding no longer references it.
    mLlScreenView.setOnClickListener(null);
    mLlScreenView = null;
    mLlPropEducationView.setOnClickListener(null);
    mLlPropEducationView = null;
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
    mLlExpandStateView.setOnClickListener(null);
    mLlExpandStateView = null;
    mTvKidneyDiseaseView.setOnClickListener(null);
    mTvKidneyDiseaseView = null;
    mTvOtherDiseaseView.setOnClickListener(null);
    mTvOtherDiseaseView = null;
    mTvNoDiseaseView.setOnClickListener(null);
    // Last of the eleven clickable views, which matches the eleven listeners installed in the
    // constructor.
    mTvNoDiseaseView = null;
  }
}

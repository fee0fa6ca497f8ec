/*
 * Binds the views of the PeritonealDiaAssessNewActivity layout into the activity's fields and
 * wires their clicks, using the ButterKnife Unbinder contract. The constructor looks up every view
 * by resource id under a root view, casts it to the field's declared type and assigns it straight
 * onto the activity. Seventeen of those views also get a debouncing click listener that forwards
 * to the activity's single onClickView method, and each of those views is kept in a field here.
 * Calling unbind later nulls the activity's fields, detaches those listeners and makes the binding
 * unusable; calling it twice throws.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

/**
 * One instance serves one activity for one bind/unbind cycle; the target field doubles as the
 * "still bound" flag that unbind checks.
 */
public class PeritonealDiaAssessNewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means unbind has already run.
   */
  private PeritonealDiaAssessNewActivity target;

  /**
   * This and the other view fields below each hold a view that received a click listener. They are
   * kept here, apart from the activity's own fields, so unbind can still reach every listener
   * after it has nulled the activity's references.
   */
  private View viewLlLogNotEvaluatedTitle;

  private View viewLlLogEvaluatedTitle;

  private View viewTvOneWeek;

  private View viewTvTwoWeek;

  private View viewTvOneMonth;

  private View viewIvAllSelected;

  private View viewTvSelectAll;

  private View viewTvCancel;

  private View viewTvAssessmentForm;

  private View viewTvGraphicView;

  private View viewTvBatchAssess;

  private View viewLlBottomSelect;

  private View viewTvRemind;

  private View viewIvTeamRow;

  private View viewTvTeamName;

  private View viewTvEdit;

  private View viewRlPatientData;

  /**
   * Convenience entry point that searches the whole window. It must run after the activity has set
   * its content view, or the required lookups below find nothing and throw.
   */
  @UiThread
  public PeritonealDiaAssessNewActivity_ViewBinding(PeritonealDiaAssessNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lookups run in a fixed order, and the first missing or wrongly typed view aborts
   * construction with an exception. In that case the remaining fields stay unset and no Unbinder
   * is returned.
   */
  @UiThread
  public PeritonealDiaAssessNewActivity_ViewBinding(final PeritonealDiaAssessNewActivity target,
      View source) {
    this.target = target;

    // Reused scratch variable for each view that needs both a typed field and a click listener, so
    // it is looked up once and then cast.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step. If the id is absent under
    // source, or the view is not a TextView, it throws an IllegalStateException whose message
    // includes the quoted field description.
    target.mTvLogNotEvaluated = Utils.findRequiredViewAsType(source, R.id.tv_log_not_evaluated, "field 'mTvLogNotEvaluated'", TextView.class);
    target.mViewNotEvaluated = Utils.findRequiredView(source, R.id.view_not_evaluated, "field 'mViewNotEvaluated'");
    // The description names both the field and onClickView, so a failure message shows that this
    // view feeds a field and a click handler.
    view = Utils.findRequiredView(source, R.id.ll_log_not_evaluated_title, "field 'mLlLogNotEvaluatedTitle' and method 'onClickView'");
    // castView checks the already-found view against LinearLayout. A mismatch throws here rather
    // than a ClassCastException later in the activity.
    target.mLlLogNotEvaluatedTitle = Utils.castView(view, R.id.ll_log_not_evaluated_title, "field 'mLlLogNotEvaluatedTitle'", LinearLayout.class);
    // Kept so unbind can call setOnClickListener(null) on exactly this view.
    viewLlLogNotEvaluatedTitle = view;
    // DebouncingOnClickListener swallows a second click arriving before the first has been
    // handled, so a fast double tap reaches doClick once. The anonymous class captures the final
    // target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seventeen listeners call the same method with the clicked view. onClickView must
        // tell them apart from p0, typically by its id; for example, a tap on tv_one_week passes
        // the mTvOneWeek view.
        target.onClickView(p0);
      }
    });
    // Plain lookups like this one only assign a field; no listener is attached and no extra
    // reference is kept here.
    target.mTvLogEvaluated = Utils.findRequiredViewAsType(source, R.id.tv_log_evaluated, "field 'mTvLogEvaluated'", TextView.class);
    target.mViewEvaluated = Utils.findRequiredView(source, R.id.view_evaluated, "field 'mViewEvaluated'");
    view = Utils.findRequiredView(source, R.id.ll_log_evaluated_title, "field 'mLlLogEvaluatedTitle' and method 'onClickView'");
    target.mLlLogEvaluatedTitle = Utils.castView(view, R.id.ll_log_evaluated_title, "field 'mLlLogEvaluatedTitle'", LinearLayout.class);
    viewLlLogEvaluatedTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Views bound without a listener can still be clicked if the activity attaches its own
    // handler. unbind does not touch such handlers.
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mTvEvaluationRemind = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_remind, "field 'mTvEvaluationRemind'", TextView.class);
    target.mLlTeamEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_team_empty_view, "field 'mLlTeamEmptyView'", LinearLayout.class);
    target.mRvEvaluatedList = Utils.findRequiredViewAsType(source, R.id.rv_evaluated_list, "field 'mRvEvaluatedList'", RecyclerView.class);
    target.mLlLogEvaluated = Utils.findRequiredViewAsType(source, R.id.ll_log_evaluated, "field 'mLlLogEvaluated'", LinearLayout.class);
    // The three period selectors (one week, two weeks, one month) are each bound and wired
    // separately but share the onClickView entry point.
    view = Utils.findRequiredView(source, R.id.tv_one_week, "field 'mTvOneWeek' and method 'onClickView'");
    target.mTvOneWeek = Utils.castView(view, R.id.tv_one_week, "field 'mTvOneWeek'", TextView.class);
    viewTvOneWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two_week, "field 'mTvTwoWeek' and method 'onClickView'");
    target.mTvTwoWeek = Utils.castView(view, R.id.tv_two_week, "field 'mTvTwoWeek'", TextView.class);
    viewTvTwoWeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one_month, "field 'mTvOneMonth' and method 'onClickView'");
    target.mTvOneMonth = Utils.castView(view, R.id.tv_one_month, "field 'mTvOneMonth'", TextView.class);
    viewTvOneMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mTvNotEvaluationRemind = Utils.findRequiredViewAsType(source, R.id.tv_not_evaluation_remind, "field 'mTvNotEvaluationRemind'", TextView.class);
    // The requested type is ScrollView, so the layout element with this id must be a ScrollView or
    // a subclass, or binding fails.
    target.mLlNotEvaluatedEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_not_evaluated_empty_view, "field 'mLlNotEvaluatedEmptyView'", ScrollView.class);
    target.mRvNotEvaluatedList = Utils.findRequiredViewAsType(source, R.id.rv_not_evaluated_list, "field 'mRvNotEvaluatedList'", RecyclerView.class);
    target.mLlLogNotEvaluated = Utils.findRequiredViewAsType(source, R.id.ll_log_not_evaluated, "field 'mLlLogNotEvaluated'", LinearLayout.class);
    // The field name keeps its mixed capitalisation, and the message string and unbind both refer
    // to it exactly as written.
    view = Utils.findRequiredView(source, R.id.iv_all_selected, "field 'mIvALLSelected' and method 'onClickView'");
    target.mIvALLSelected = Utils.castView(view, R.id.iv_all_selected, "field 'mIvALLSelected'", ImageView.class);
    viewIvAllSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onClickView'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    viewTvSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClickView'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_assessment_form, "field 'mTvAssessmentForm' and method 'onClickView'");
    target.mTvAssessmentForm = Utils.castView(view, R.id.tv_assessment_form, "field 'mTvAssessmentForm'", TextView.class);
    viewTvAssessmentForm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_graphic_view, "field 'mTvGraphicView' and method 'onClickView'");
    target.mTvGraphicView = Utils.castView(view, R.id.tv_graphic_view, "field 'mTvGraphicView'", TextView.class);
    viewTvGraphicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_batch_assess, "field 'mTvBatchAssess' and method 'onClickView'");
    target.mTvBatchAssess = Utils.castView(view, R.id.tv_batch_assess, "field 'mTvBatchAssess'", TextView.class);
    viewTvBatchAssess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // This container receives its own click listener, so taps on its background also reach
    // onClickView, as well as taps on any child that handles clicks.
    view = Utils.findRequiredView(source, R.id.ll_bottom_select, "field 'mLlBottomSelect' and method 'onClickView'");
    target.mLlBottomSelect = Utils.castView(view, R.id.ll_bottom_select, "field 'mLlBottomSelect'", LinearLayout.class);
    viewLlBottomSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remind, "field 'mTvRemind' and method 'onClickView'");
    target.mTvRemind = Utils.castView(view, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    viewTvRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The remaining patient header fields are display-only bindings: text or layout views the
    // activity fills in, with no listener set here.
    target.mLLBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLLBottom'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mTvDisease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'mTvDisease'", TextView.class);
    // The team arrow image and the team name text below are wired separately, so each is a
    // distinct click source passed to onClickView.
    view = Utils.findRequiredView(source, R.id.iv_team_row, "field 'mIvTeamRow' and method 'onClickView'");
    target.mIvTeamRow = Utils.castView(view, R.id.iv_team_row, "field 'mIvTeamRow'", ImageView.class);
    viewIvTeamRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_team_name, "field 'mTvTeamName' and method 'onClickView'");
    target.mTvTeamName = Utils.castView(view, R.id.tv_team_name, "field 'mTvTeamName'", TextView.class);
    viewTvTeamName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClickView'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Another run of display-only lookups. Any of these ids missing from the layout still aborts
    // binding, even though nothing here listens on them.
    target.mRlTag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'mRlTag'", RelativeLayout.class);
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mTvCkdName = Utils.findRequiredViewAsType(source, R.id.tv_ckd_name, "field 'mTvCkdName'", TextView.class);
    target.mTvCkd = Utils.findRequiredViewAsType(source, R.id.tv_ckd, "field 'mTvCkd'", TextView.class);
    target.mTvCkdTips = Utils.findRequiredViewAsType(source, R.id.tv_ckd_tips, "field 'mTvCkdTips'", TextView.class);
    target.mRlCkd = Utils.findRequiredViewAsType(source, R.id.rl_ckd, "field 'mRlCkd'", RelativeLayout.class);
    target.mTvTreatmentMethod = Utils.findRequiredViewAsType(source, R.id.tv_treatment_method, "field 'mTvTreatmentMethod'", TextView.class);
    target.mTvRecordCount = Utils.findRequiredViewAsType(source, R.id.tv_record_count, "field 'mTvRecordCount'", TextView.class);
    target.mTvOperationTime = Utils.findRequiredViewAsType(source, R.id.tv_operation_time, "field 'mTvOperationTime'", TextView.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    target.mTvSignOut = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'mTvSignOut'", TextView.class);
    target.mRlPeritonealTitle = Utils.findRequiredViewAsType(source, R.id.rl_peritoneal_title, "field 'mRlPeritonealTitle'", RelativeLayout.class);
    target.mLlTopContent = Utils.findRequiredViewAsType(source, R.id.ll_top_content, "field 'mLlTopContent'", LinearLayout.class);
    // Last wired view. After this returns, every field listed in unbind has been assigned.
    view = Utils.findRequiredView(source, R.id.rl_patient_data, "field 'mRlPatientData' and method 'onClickView'");
    target.mRlPatientData = Utils.castView(view, R.id.rl_patient_data, "field 'mRlPatientData'", RelativeLayout.class);
    viewRlPatientData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Releases the activity's view references and click listeners. It must run on the UI thread, and
   * overriding classes must call it through super.
   */
  @Override
  @CallSuper
  public void unbind() {
    PeritonealDiaAssessNewActivity target = this.target;
    // Guards against a double unbind. The second call finds target already null and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a failure later in this method still leaves the binding
    // marked as released.
    this.target = null;

    // Nulls every field that the constructor assigned on the activity. The activity must not use
    // these fields after unbind, or it gets a NullPointerException.
    target.mTvLogNotEvaluated = null;
    target.mViewNotEvaluated = null;
    target.mLlLogNotEvaluatedTitle = null;
    target.mTvLogEvaluated = null;
    target.mViewEvaluated = null;
    target.mLlLogEvaluatedTitle = null;
    target.mLlTitle = null;
    target.mTvEvaluationRemind = null;
    target.mLlTeamEmptyView = null;
    target.mRvEvaluatedList = null;
    target.mLlLogEvaluated = null;
    target.mTvOneWeek = null;
    target.mTvTwoWeek = null;
    target.mTvOneMonth = null;
    target.mTvNotEvaluationRemind = null;
    target.mLlNotEvaluatedEmptyView = null;
    target.mRvNotEvaluatedList = null;
    target.mLlLogNotEvaluated = null;
    target.mIvALLSelected = null;
    target.mTvSelectAll = null;
    target.mTvCancel = null;
    target.mTvAssessmentForm = null;
    target.mTvGraphicView = null;
    target.mTvBatchAssess = null;
    target.mLlBottomSelect = null;
    target.mTvRemind = null;
    target.mLLBottom = null;
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvAge = null;
    target.mTvDisease = null;
    target.mIvTeamRow = null;
    target.mTvTeamName = null;
    target.mTvEdit = null;
    target.mRlTag = null;
    target.mIvReturn = null;
    target.mTvCkdName = null;
    target.mTvCkd = null;
    target.mTvCkdTips = null;
    target.mRlCkd = null;
    target.mTvTreatmentMethod = null;
    target.mTvRecordCount = null;
    target.mTvOperationTime = null;
    target.mTvMode = null;
    target.mTvSignOut = null;
    target.mRlPeritonealTitle = null;
    target.mLlTopContent = null;
    target.mRlPatientData = null;

    // Listeners are removed through the fields kept here, not through the activity's fields, which
    // were just nulled. Each removal drops the anonymous listener that holds a reference to the
    // activity.
    viewLlLogNotEvaluatedTitle.setOnClickListener(null);
    viewLlLogNotEvaluatedTitle = null;
    viewLlLogEvaluatedTitle.setOnClickListener(null);
    viewLlLogEvaluatedTitle = null;
    viewTvOneWeek.setOnClickListener(null);
    viewTvOneWeek = null;
    viewTvTwoWeek.setOnClickListener(null);
    viewTvTwoWeek = null;
    viewTvOneMonth.setOnClickListener(null);
    viewTvOneMonth = null;
    viewIvAllSelected.setOnClickListener(null);
    viewIvAllSelected = null;
    viewTvSelectAll.setOnClickListener(null);
    viewTvSelectAll = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvAssessmentForm.setOnClickListener(null);
    viewTvAssessmentForm = null;
    viewTvGraphicView.setOnClickListener(null);
    viewTvGraphicView = null;
    viewTvBatchAssess.setOnClickListener(null);
    viewTvBatchAssess = null;
    viewLlBottomSelect.setOnClickListener(null);
    viewLlBottomSelect = null;
    viewTvRemind.setOnClickListener(null);
    viewTvRemind = null;
    viewIvTeamRow.setOnClickListener(null);
    viewIvTeamRow = null;
    viewTvTeamName.setOnClickListener(null);
    viewTvTeamName = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    // Each listener is removed before its stored reference is cleared. Clearing the field first
    // would lose the only handle to that view.
    viewRlPatientData.setOnClickListener(null);
    viewRlPatientData = null;
  }
}

/*
 * Binds the views of a patient-information screen to fields of PDPatientInfoActivity and routes
 * clicks on nine of them to that activity's onViewClicked method. The two-argument constructor
 * looks up each view by resource id under a root view, checks or casts it to the field's declared
 * type, and stores it on the activity. For every clickable view it also keeps the raw View in a
 * private field of this binder, because unbind() needs those references to detach the listeners.
 * unbind() reverses the constructor: it nulls every activity field, then clears each retained
 * listener. It may run only once per binder.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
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
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.garveria.jsz.safedoctor.view.ViewPagerForScrollView;

/**
 * Holds the activity between construction and unbind(). The nine View fields below exist only so
 * that unbind() can reach the clickable views after the activity's own fields are nulled.
 */
public class PDPatientInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). Setting it to null is what marks the bindings as
   * cleared.
   */
  private PDPatientInfoActivity target;

  private View scTopView;

  private View llDialysisView;

  private View llPrescriptionView;

  private View llFollowUpView;

  private View llIndexView;

  private View tvLeaveMessageView;

  private View mLlPeritonealTitleView;

  private View mLlFollowUpPlanView;

  private View mRlCheckoutDataView;

  @UiThread
  public PDPatientInfoActivity_ViewBinding(PDPatientInfoActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's window can be
    // found. The activity's content view must already be set when this runs; otherwise the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDPatientInfoActivity_ViewBinding(final PDPatientInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the uncast View so the same object can be cast into
    // the activity field, retained here and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted text only feeds that error message.
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    // Clickable views are found and cast in two steps instead of one. The uncast result is needed
    // for the retained field and for setOnClickListener.
    view = Utils.findRequiredView(source, R.id.sc_top, "field 'scTop' and method 'onViewClicked'");
    target.scTop = Utils.castView(view, R.id.sc_top, "field 'scTop'", ShadowContainer.class);
    scTopView = view;
    // The Butter Knife debouncing listener drops a click that arrives while a previous one is
    // still pending, then calls doClick. Every clickable view here forwards to the same
    // onViewClicked, so the activity must tell them apart by the clicked view, for example by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures the final constructor parameter target. That is why the
        // parameter is declared final, and why each listener holds a reference to the activity
        // until unbind() detaches it.
        target.onViewClicked(clickedView);
      }
    });
    target.ivZixun = Utils.findRequiredViewAsType(source, R.id.iv_zixun, "field 'ivZixun'", ImageView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_dialysis, "field 'llDialysis' and method 'onViewClicked'");
    target.llDialysis = Utils.castView(view, R.id.ll_dialysis, "field 'llDialysis'", LinearLayout.class);
    llDialysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_prescription, "field 'llPrescription' and method 'onViewClicked'");
    target.llPrescription = Utils.castView(view, R.id.ll_prescription, "field 'llPrescription'", LinearLayout.class);
    llPrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow_up, "field 'llFollowUp' and method 'onViewClicked'");
    target.llFollowUp = Utils.castView(view, R.id.ll_follow_up, "field 'llFollowUp'", LinearLayout.class);
    llFollowUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_index, "field 'llIndex' and method 'onViewClicked'");
    target.llIndex = Utils.castView(view, R.id.ll_index, "field 'llIndex'", LinearLayout.class);
    llIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Unlike scTop, scMid has the same ShadowContainer type but gets no listener, so it is not
    // retained and unbind() only nulls its field.
    target.scMid = Utils.findRequiredViewAsType(source, R.id.sc_mid, "field 'scMid'", ShadowContainer.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.tvTeamState = Utils.findRequiredViewAsType(source, R.id.tv_team_state, "field 'tvTeamState'", TextView.class);
    target.tvRelationState = Utils.findRequiredViewAsType(source, R.id.tv_relation_state, "field 'tvRelationState'", TextView.class);
    // The layout id tv_patient_leave_message differs from the field name tvLeaveMessage. Error
    // messages report the field name, so a lookup failure here names tvLeaveMessage.
    view = Utils.findRequiredView(source, R.id.tv_patient_leave_message, "field 'tvLeaveMessage' and method 'onViewClicked'");
    target.tvLeaveMessage = Utils.castView(view, R.id.tv_patient_leave_message, "field 'tvLeaveMessage'", TextView.class);
    tvLeaveMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvRecordCount = Utils.findRequiredViewAsType(source, R.id.tv_record_count, "field 'mTvRecordCount'", TextView.class);
    target.mTvOperationTime = Utils.findRequiredViewAsType(source, R.id.tv_operation_time, "field 'mTvOperationTime'", TextView.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    target.mTvSignOut = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'mTvSignOut'", TextView.class);
    // The field is cast to RelativeLayout, so the element with id rl_peritoneal_title must be a
    // RelativeLayout or a subclass. If the layout changes that element's type, castView throws
    // during binding.
    view = Utils.findRequiredView(source, R.id.rl_peritoneal_title, "field 'mLlPeritonealTitle' and method 'onViewClicked'");
    target.mLlPeritonealTitle = Utils.castView(view, R.id.rl_peritoneal_title, "field 'mLlPeritonealTitle'", RelativeLayout.class);
    mLlPeritonealTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow_up_plan, "field 'mLlFollowUpPlan' and method 'onViewClicked'");
    target.mLlFollowUpPlan = Utils.castView(view, R.id.ll_follow_up_plan, "field 'mLlFollowUpPlan'", LinearLayout.class);
    mLlFollowUpPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvCheckoutData = Utils.findRequiredViewAsType(source, R.id.tv_checkout_data, "field 'mTvCheckoutData'", TextView.class);
    target.mTvHemoglobin = Utils.findRequiredViewAsType(source, R.id.tv_hemoglobin, "field 'mTvHemoglobin'", TextView.class);
    target.mTvPotassium = Utils.findRequiredViewAsType(source, R.id.tv_potassium, "field 'mTvPotassium'", TextView.class);
    target.mTvBloodProtein = Utils.findRequiredViewAsType(source, R.id.tv_blood_protein, "field 'mTvBloodProtein'", TextView.class);
    target.mTvParathyroidHormone = Utils.findRequiredViewAsType(source, R.id.tv_parathyroid_hormone, "field 'mTvParathyroidHormone'", TextView.class);
    target.mTvPhosphorus = Utils.findRequiredViewAsType(source, R.id.tv_phosphorus, "field 'mTvPhosphorus'", TextView.class);
    target.mTvCalcium = Utils.findRequiredViewAsType(source, R.id.tv_calcium, "field 'mTvCalcium'", TextView.class);
    target.mTvCkd = Utils.findRequiredViewAsType(source, R.id.tv_ckd, "field 'mTvCkd'", TextView.class);
    target.mTvTreatmentMethod = Utils.findRequiredViewAsType(source, R.id.tv_treatment_method, "field 'mTvTreatmentMethod'", TextView.class);
    target.mLlCheckoutData = Utils.findRequiredViewAsType(source, R.id.ll_checkout_data, "field 'mLlCheckoutData'", LinearLayout.class);
    // mTbSelect is filled from id tb_title and must be a TabLayout.
    target.mTbSelect = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbSelect'", TabLayout.class);
    // The pager must be the app's ViewPagerForScrollView class in the layout. A plain ViewPager
    // there would fail the type check.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_patient, "field 'mViewPager'", ViewPagerForScrollView.class);
    target.mRvInspectList = Utils.findRequiredViewAsType(source, R.id.rv_inspect_list, "field 'mRvInspectList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_checkout_data, "field 'mRlCheckoutData' and method 'onViewClicked'");
    target.mRlCheckoutData = Utils.castView(view, R.id.rl_checkout_data, "field 'mRlCheckoutData'", RelativeLayout.class);
    mRlCheckoutDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvCheckoutDataTime = Utils.findRequiredViewAsType(source, R.id.tv_checkout_data_time, "field 'mTvCheckoutDataTime'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", RelativeLayout.class);
    target.mTvCkdTips = Utils.findRequiredViewAsType(source, R.id.tv_ckd_tips, "field 'mTvCkdTips'", TextView.class);
    target.mRlCkd = Utils.findRequiredViewAsType(source, R.id.rl_ckd, "field 'mRlCkd'", RelativeLayout.class);
    target.mLlBloodProteinParathyroid = Utils.findRequiredViewAsType(source, R.id.ll_blood_protein_parathyroid, "field 'mLlBloodProteinParathyroid'", LinearLayout.class);
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    // Bound with findRequiredView and no cast, so any View type satisfies this field.
    target.mViewCheckoutData = Utils.findRequiredView(source, R.id.view_checkout_data, "field 'mViewCheckoutData'");
    target.mLlHemoglobinPotassium = Utils.findRequiredViewAsType(source, R.id.ll_hemoglobin_potassium, "field 'mLlHemoglobinPotassium'", LinearLayout.class);
    // If any lookup throws, the constructor stops part way. Fields and listeners set before the
    // failing id stay in place, and no binder is returned to unbind them.
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
  }

  /**
   * Detaches the activity's views and listeners so the binder no longer ties them together.
   * Callers must invoke it at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    PDPatientInfoActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException, so repeated
    // unbinding fails loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's own reference is cleared before the view fields, so even if a later step
    // throws, a further unbind() call is rejected.
    this.target = null;

    // After these assignments the activity's view fields are null. Any activity code that touches
    // them after unbind() gets a NullPointerException.
    target.top = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvMsg = null;
    target.scTop = null;
    target.ivZixun = null;
    target.tvChat = null;
    target.tvTips = null;
    target.ivNext = null;
    target.llDialysis = null;
    target.llPrescription = null;
    target.llFollowUp = null;
    target.llIndex = null;
    target.scMid = null;
    target.count = null;
    target.tvTeamState = null;
    target.tvRelationState = null;
    target.tvLeaveMessage = null;
    target.mTvRecordCount = null;
    target.mTvOperationTime = null;
    target.mTvMode = null;
    target.mTvSignOut = null;
    target.mLlPeritonealTitle = null;
    target.mLlFollowUpPlan = null;
    target.mTvCheckoutData = null;
    target.mTvHemoglobin = null;
    target.mTvPotassium = null;
    target.mTvBloodProtein = null;
    target.mTvParathyroidHormone = null;
    target.mTvPhosphorus = null;
    target.mTvCalcium = null;
    target.mTvCkd = null;
    target.mTvTreatmentMethod = null;
    target.mLlCheckoutData = null;
    target.mTbSelect = null;
    target.mViewPager = null;
    target.mRvInspectList = null;
    target.mRlCheckoutData = null;
    target.mTvCheckoutDataTime = null;
    target.mInfo = null;
    target.mTvCkdTips = null;
    target.mRlCkd = null;
    target.mLlBloodProteinParathyroid = null;
    target.mLlEmptyView = null;
    target.mLlContent = null;
    target.mViewCheckoutData = null;
    target.mLlHemoglobinPotassium = null;
    target.mTvRemind = null;

    // Removing each listener releases the anonymous class that captured target, and with it the
    // activity. The retained View fields are required here because the matching activity fields
    // were already nulled above. Each one must have been set by the constructor, or this line
    // throws.
    scTopView.setOnClickListener(null);
    scTopView = null;
    llDialysisView.setOnClickListener(null);
    llDialysisView = null;
    llPrescriptionView.setOnClickListener(null);
    llPrescriptionView = null;
    llFollowUpView.setOnClickListener(null);
    llFollowUpView = null;
    llIndexView.setOnClickListener(null);
    llIndexView = null;
    tvLeaveMessageView.setOnClickListener(null);
    tvLeaveMessageView = null;
    mLlPeritonealTitleView.setOnClickListener(null);
    mLlPeritonealTitleView = null;
    mLlFollowUpPlanView.setOnClickListener(null);
    mLlFollowUpPlanView = null;
    mRlCheckoutDataView.setOnClickListener(null);
    mRlCheckoutDataView = null;
  }
}

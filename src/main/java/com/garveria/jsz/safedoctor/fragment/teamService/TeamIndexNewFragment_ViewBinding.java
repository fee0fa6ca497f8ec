/*
 * Fills TeamIndexNewFragment's view fields from its inflated root, failing on any missing or
 * mistyped required id. Four rows (screen, patient care, relieving association and health
 * education) get debounced listeners that all call target.onClickView, which must branch on the
 * clicked view's id. The four clickable views are held here so unbind can detach their listeners
 * after clearing every fragment field; unbind may be called only once.
 */
package com.garveria.jsz.safedoctor.fragment.teamService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.ShadowContainer;

/**
 * Binds TeamIndexNewFragment's view fields from its root view; four of them route clicks to
 * target.onClickView.
 */
public class TeamIndexNewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to reject a second call.
   */
  private TeamIndexNewFragment target;

  /**
   * These four fields exist only for listener removal in unbind; each matches one clickable row
   * bound in the constructor.
   */
  private View viewLlHealthEducation;

  private View viewLlRelievingAssociation;

  private View viewLlScreen;

  private View viewLlPatientCare;

  @UiThread
  public TeamIndexNewFragment_ViewBinding(final TeamIndexNewFragment target, View source) {
    this.target = target;

    View view;
    target.mLlAllCount = Utils.findRequiredViewAsType(source, R.id.ll_all_count, "field 'mLlAllCount'", LinearLayout.class);
    target.mTvReplyNumber = Utils.findRequiredViewAsType(source, R.id.tv_reply_number, "field 'mTvReplyNumber'", TextView.class);
    target.mTvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    target.mTvConfirmNumber = Utils.findRequiredViewAsType(source, R.id.tv_confirm_number, "field 'mTvConfirmNumber'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mIvScreen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'mIvScreen'", ImageView.class);
    target.mTvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'mTvScreen'", TextView.class);
    // The description names both the field and the click method, so a missing ll_screen is
    // reported for either use.
    view = Utils.findRequiredView(source, R.id.ll_screen, "field 'mLlScreen' and method 'onClickView'");
    target.mLlScreen = Utils.castView(view, R.id.ll_screen, "field 'mLlScreen'", LinearLayout.class);
    viewLlScreen = view;
    // Each listener captures the final target parameter, not this.target, so clicks keep reaching
    // the fragment until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Views without click handling are found and cast to their type in one step.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mViewShadowContainer = Utils.findRequiredViewAsType(source, R.id.view_shadow_container, "field 'mViewShadowContainer'", ShadowContainer.class);
    view = Utils.findRequiredView(source, R.id.ll_patient_care, "field 'mLlPatientCare' and method 'onClickView'");
    target.mLlPatientCare = Utils.castView(view, R.id.ll_patient_care, "field 'mLlPatientCare'", LinearLayout.class);
    viewLlPatientCare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_relieving_association, "field 'mLlRelievingAssociation' and method 'onClickView'");
    target.mLlRelievingAssociation = Utils.castView(view, R.id.ll_relieving_association, "field 'mLlRelievingAssociation'", LinearLayout.class);
    viewLlRelievingAssociation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_health_education, "field 'mLlHealthEducation' and method 'onClickView'");
    target.mLlHealthEducation = Utils.castView(view, R.id.ll_health_education, "field 'mLlHealthEducation'", LinearLayout.class);
    viewLlHealthEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mLlTeam = Utils.findRequiredViewAsType(source, R.id.ll_team, "field 'mLlTeam'", LinearLayout.class);
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    // Here mLlSearchTitle is only stored and gets no click listener, unlike the search row in
    // DepartmentNewFragment_ViewBinding.
    target.mLlSearchTitle = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'mLlSearchTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamIndexNewFragment target = this.target;
    // The first unbind sets this.target to null just below, so the next call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment outlive its view without keeping the old view tree
    // reachable.
    target.mLlAllCount = null;
    target.mTvReplyNumber = null;
    target.mTvReply = null;
    target.mTvConfirmNumber = null;
    target.mTvConfirm = null;
    target.mIvScreen = null;
    target.mTvScreen = null;
    target.mLlScreen = null;
    target.mRvList = null;
    target.mViewShadowContainer = null;
    target.mLlPatientCare = null;
    target.mLlRelievingAssociation = null;
    target.mLlHealthEducation = null;
    target.mLlTeam = null;
    target.mLlEmptyView = null;
    target.mLlSearchTitle = null;

    // Each of these view fields is still non-null at this point, because only this method nulls
    // them and the guard above stops a second run.
    viewLlHealthEducation.setOnClickListener(null);
    viewLlHealthEducation = null;
    viewLlRelievingAssociation.setOnClickListener(null);
    viewLlRelievingAssociation = null;
    viewLlScreen.setOnClickListener(null);
    viewLlScreen = null;
    viewLlPatientCare.setOnClickListener(null);
    viewLlPatientCare = null;
  }
}

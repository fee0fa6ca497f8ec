/*
 * Connects the @BindView fields of RenalTransplantPatientInfoActivity to views in its layout and
 * clears them later. The constructor looks up each required id under the source view, checks its
 * type and assigns it to the matching activity field. unbind sets all of those fields back to
 * null. No listeners are attached, so unbind only clears fields, and it may run once per binding.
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
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.ShadowContainer;

public class RenalTransplantPatientInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks a binding that has already been
   * released.
   */
  private RenalTransplantPatientInfoActivity target;

  @UiThread
  public RenalTransplantPatientInfoActivity_ViewBinding(
      RenalTransplantPatientInfoActivity target) {
    // Searches from the decor view, so the activity's layout must already be attached to the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenalTransplantPatientInfoActivity_ViewBinding(
      RenalTransplantPatientInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message; assignments made before the failing one stay in place.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTeamState = Utils.findRequiredViewAsType(source, R.id.tv_team_state, "field 'mTvTeamState'", TextView.class);
    target.mTvRelationState = Utils.findRequiredViewAsType(source, R.id.tv_relation_state, "field 'mTvRelationState'", TextView.class);
    target.mTvPatientLeaveMessage = Utils.findRequiredViewAsType(source, R.id.tv_patient_leave_message, "field 'mTvPatientLeaveMessage'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", RelativeLayout.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
    target.mScTop = Utils.findRequiredViewAsType(source, R.id.sc_top, "field 'mScTop'", ShadowContainer.class);
    target.mIvZixun = Utils.findRequiredViewAsType(source, R.id.iv_zixun, "field 'mIvZixun'", ImageView.class);
    target.mTvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'mTvChat'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mIvNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'mIvNext'", ImageView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    // mScMid is the card that getConByDoctor reveals and wires; it is bound here like the other
    // fields.
    target.mScMid = Utils.findRequiredViewAsType(source, R.id.sc_mid, "field 'mScMid'", ShadowContainer.class);
    target.mLlArchives = Utils.findRequiredViewAsType(source, R.id.ll_archives, "field 'mLlArchives'", LinearLayout.class);
    target.mLlFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
    target.mLlMedicalRecords = Utils.findRequiredViewAsType(source, R.id.ll_medical_records, "field 'mLlMedicalRecords'", LinearLayout.class);
    target.mLlDailyRecords = Utils.findRequiredViewAsType(source, R.id.ll_daily_records, "field 'mLlDailyRecords'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenalTransplantPatientInfoActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines every bound field of the activity is null.
    target.mTvName = null;
    target.mTvTeamState = null;
    target.mTvRelationState = null;
    target.mTvPatientLeaveMessage = null;
    target.mInfo = null;
    target.mTvSex = null;
    target.mTvMsg = null;
    target.mScTop = null;
    target.mIvZixun = null;
    target.mTvChat = null;
    target.mTvTips = null;
    target.mIvNext = null;
    target.mCount = null;
    target.mScMid = null;
    target.mLlArchives = null;
    target.mLlFollow = null;
    target.mLlMedicalRecords = null;
    target.mLlDailyRecords = null;
    target.mRv = null;
  }
}

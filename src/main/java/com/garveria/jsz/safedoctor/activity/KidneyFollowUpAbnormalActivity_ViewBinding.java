/*
 * Binds the fields of KidneyFollowUpAbnormalActivity to views found in a view tree, and routes
 * clicks on ll_year to the activity's onClickView. The one-argument constructor searches the
 * activity's decor view, and the two-argument one searches the given view. Each required lookup
 * throws if the id is missing or the view has the wrong type. unbind nulls every bound field and
 * removes the click listener, and it can run only once.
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

public class KidneyFollowUpAbnormalActivity_ViewBinding implements Unbinder {
  private KidneyFollowUpAbnormalActivity target;

  /**
   * Kept only so unbind can detach the click listener from ll_year.
   */
  private View viewLlYear;

  @UiThread
  public KidneyFollowUpAbnormalActivity_ViewBinding(KidneyFollowUpAbnormalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KidneyFollowUpAbnormalActivity_ViewBinding(final KidneyFollowUpAbnormalActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearchname = Utils.findRequiredViewAsType(source, R.id.et_searchname, "field 'mEtSearchname'", TextView.class);
    target.mRlSearchPatient = Utils.findRequiredViewAsType(source, R.id.rl_search_patient, "field 'mRlSearchPatient'", RelativeLayout.class);
    target.mLlSearchTitle = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'mLlSearchTitle'", LinearLayout.class);
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTvYear'", TextView.class);
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    // One lookup serves both the mLlYear field and the click handler, so the same view receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.ll_year, "field 'mLlYear' and method 'onClickView'");
    target.mLlYear = Utils.castView(view, R.id.ll_year, "field 'mLlYear'", LinearLayout.class);
    viewLlYear = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KidneyFollowUpAbnormalActivity target = this.target;
    // A second unbind call fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSearch = null;
    target.mEtSearchname = null;
    target.mRlSearchPatient = null;
    target.mLlSearchTitle = null;
    target.mTvYear = null;
    target.mIvState = null;
    target.mLlYear = null;
    target.mRvList = null;

    // Detaching the listener stops a click from reaching the activity after unbind.
    viewLlYear.setOnClickListener(null);
    viewLlYear = null;
  }
}

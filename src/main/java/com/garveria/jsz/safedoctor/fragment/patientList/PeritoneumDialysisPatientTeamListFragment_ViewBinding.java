/*
 * Binds the fragment's views to its annotated fields and routes taps on ll_all to onClickView
 * through a DebouncingOnClickListener. Butter Knife's findRequired helpers throw when a view is
 * missing or has another type. unbind clears all five bound fields and the click listener, and it
 * may run only once.
 */
package com.garveria.jsz.safedoctor.fragment.patientList;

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

public class PeritoneumDialysisPatientTeamListFragment_ViewBinding implements Unbinder {
  private PeritoneumDialysisPatientTeamListFragment target;

  /**
   * Kept so that unbind can remove the click listener from ll_all.
   */
  private View allView;

  @UiThread
  public PeritoneumDialysisPatientTeamListFragment_ViewBinding(
      final PeritoneumDialysisPatientTeamListFragment target, View source) {
    this.target = target;

    target.mLlPatientEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_patient_empty_view, "field 'mLlPatientEmptyView'", LinearLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_my_patient_list, "field 'mRvList'", RecyclerView.class);
    target.mTvAllTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'mTvAllTitle'", TextView.class);
    target.mIvHemodialysisRoom = Utils.findRequiredViewAsType(source, R.id.iv_hemodialysis_room, "field 'mIvHemodialysisRoom'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.ll_all, "field 'mLlAll' and method 'onClickView'");
    target.mLlAll = Utils.castView(view, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    allView = view;
    // Debouncing means rapid repeated taps reach onClickView once, so they do not open several
    // filter popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PeritoneumDialysisPatientTeamListFragment target = this.target;
    // A cleared target marks the bindings as already released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPatientEmptyView = null;
    target.mRvList = null;
    target.mTvAllTitle = null;
    target.mIvHemodialysisRoom = null;
    target.mLlAll = null;

    // Removing the listener stops the view from keeping a reference to the fragment.
    allView.setOnClickListener(null);
    allView = null;
  }
}

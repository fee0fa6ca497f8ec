/*
 * Assigns the fragment's annotated view fields from the given root view and routes clicks on
 * ll_all to onClickView through a debouncing listener. The constructor must run before the
 * fragment uses those fields. unbind clears the fields and the listener so the fragment no longer
 * holds the views.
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

public class PeritoneumDialysisPatientListFragment_ViewBinding implements Unbinder {
  private PeritoneumDialysisPatientListFragment target;

  private View llAllView;

  @UiThread
  public PeritoneumDialysisPatientListFragment_ViewBinding(PeritoneumDialysisPatientListFragment target,
      View source) {
    this.target = target;

    target.mLlPatientEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_patient_empty_view, "field 'mLlPatientEmptyView'", LinearLayout.class);
    target.mRvMyPatientList = Utils.findRequiredViewAsType(source, R.id.rv_my_patient_list, "field 'mRvMyPatientList'", RecyclerView.class);
    target.mTvAllTitle = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'mTvAllTitle'", TextView.class);
    target.mIvHemodialysisRoom = Utils.findRequiredViewAsType(source, R.id.iv_hemodialysis_room, "field 'mIvHemodialysisRoom'", ImageView.class);
    // ll_all serves as both a field and a click target, so the view is looked up once, cast for
    // the field and kept in llAllView for unbind.
    View view = Utils.findRequiredView(source, R.id.ll_all, "field 'mLlAll' and method 'onClickView'");
    target.mLlAll = Utils.castView(view, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    llAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeritoneumDialysisPatientListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPatientEmptyView = null;
    target.mRvMyPatientList = null;
    target.mTvAllTitle = null;
    target.mIvHemodialysisRoom = null;
    target.mLlAll = null;

    // Clearing the listener stops the view from keeping the fragment reachable through it.
    llAllView.setOnClickListener(null);
    llAllView = null;
  }
}

/*
 * Connects the fragment's three view fields to views found by id in the inflated layout, and
 * clears them on unbind. The constructor looks up rv, ll_empty_view and tv_evaluation_remind as
 * required views of their declared types. unbind nulls those fields and drops the fragment
 * reference.
 */
package com.garveria.jsz.safedoctor.fragment.peritonealDialysisFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class PeritonealDialysisLogFragment_ViewBinding implements Unbinder {
  private PeritonealDialysisLogFragment target;

  @UiThread
  public PeritonealDialysisLogFragment_ViewBinding(PeritonealDialysisLogFragment target,
      View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvList'", RecyclerView.class);
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_remind, "field 'mTvRemind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeritonealDialysisLogFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mLlEmptyView = null;
    target.mTvRemind = null;
  }
}

/*
 * Assigns the list activity's RecyclerView and empty-state layout from its inflated layout,
 * throwing if either id is missing or has the wrong class. unbind nulls both fields again.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class LeaveSituationTempActivity_ViewBinding implements Unbinder {
    private LeaveSituationTempActivity target;

    @UiThread
    public LeaveSituationTempActivity_ViewBinding(LeaveSituationTempActivity target, View source) {
        this.target = target;

        // Only these two views are bound here; the adapter and click handling are set up by the
        // activity itself.
        target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveSituationTempActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEmptyView = null;
        target.mRvList = null;
    }
}

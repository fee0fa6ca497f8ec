/*
 * Binds the two views of the personal screen. The constructor looks each one up by id, checks its
 * type and assigns it to the activity, throwing if either is absent or of the wrong class. unbind
 * clears both fields and the stored target.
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

public class PersonalLeaveSituationActivity_ViewBinding implements Unbinder {
    private PersonalLeaveSituationActivity target;

    @UiThread
    public PersonalLeaveSituationActivity_ViewBinding(PersonalLeaveSituationActivity target, View source) {
        this.target = target;

        target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalLeaveSituationActivity target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEmptyView = null;
        target.mRvList = null;
    }
}

/*
 * Binds the detail screen's views. The constructor looks up each id in the inflated layout, checks
 * the view against the field type and assigns it to the activity. unbind nulls the same fields so
 * the activity no longer holds the views. No listeners are set, so unbinding only has to clear
 * references.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.ShadowContainer;

public class LeaveSituationDetailActivity_ViewBinding implements Unbinder {
    private LeaveSituationDetailActivity target;

    @UiThread
    public LeaveSituationDetailActivity_ViewBinding(LeaveSituationDetailActivity target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.mTvDisease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'mTvDisease'", TextView.class);
        target.mViewShadowContainer = Utils.findRequiredViewAsType(source, R.id.view_shadow_container, "field 'mViewShadowContainer'", ShadowContainer.class);
        target.mTvHemodialysisTime = Utils.findRequiredViewAsType(source, R.id.tv_hemodialysis_time, "field 'mTvHemodialysisTime'", TextView.class);
        target.mTvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'mTvRoom'", TextView.class);
        target.mTvInpatientArea = Utils.findRequiredViewAsType(source, R.id.tv_inpatient_area, "field 'mTvInpatientArea'", TextView.class);
        target.mTvInpatientBed = Utils.findRequiredViewAsType(source, R.id.tv_inpatient_bed, "field 'mTvInpatientBed'", TextView.class);
        target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveSituationDetailActivity target = this.target;
        // Binding is one-shot: the first unbind clears target and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is cleared here; a field added to one list must
        // be added to the other.
        target.mTvName = null;
        target.mTvSex = null;
        target.mTvAge = null;
        target.mTvDisease = null;
        target.mViewShadowContainer = null;
        target.mTvHemodialysisTime = null;
        target.mTvRoom = null;
        target.mTvInpatientArea = null;
        target.mTvInpatientBed = null;
        target.mTvReason = null;
        target.mTvTime = null;
    }
}

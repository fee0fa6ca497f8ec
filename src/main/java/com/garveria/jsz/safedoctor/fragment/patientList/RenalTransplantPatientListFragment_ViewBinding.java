/*
 * Connects the fragment's annotated fields to views in the inflated layout and sends clicks on
 * three of those views to onClickView, in the form ButterKnife uses. The constructor looks up each
 * required view in source, casting it to the field's type and attaching a debouncing click
 * listener where a method is bound. unbind reverses this by clearing the fields and the listeners,
 * and it may run only once per binding.
 */
package com.garveria.jsz.safedoctor.fragment.patientList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class RenalTransplantPatientListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private RenalTransplantPatientListFragment target;

    /**
     * The views that carry click listeners, kept so unbind can detach them.
     */
    private View viewPatientAlive;
    private View viewPatientDeath;
    private View viewPatientUnknown;

    @UiThread
    public RenalTransplantPatientListFragment_ViewBinding(final RenalTransplantPatientListFragment target, View source) {
        this.target = target;

        target.mTvPatientAlive = Utils.findRequiredViewAsType(source, R.id.tv_patient_alive, "field 'mTvPatientAlive'", TextView.class);
        // One lookup serves as both the field and the click source, so the field and the listener
        // refer to the same view.
        View view = Utils.findRequiredView(source, R.id.ll_patient_alive, "field 'mLlPatientAlive' and method 'onClickView'");
        target.mLlPatientAlive = Utils.castView(view, R.id.ll_patient_alive, "field 'mLlPatientAlive'", LinearLayout.class);
        viewPatientAlive = view;
        // DebouncingOnClickListener drops a second click that arrives before its pending re-enable
        // runs, so a fast double tap triggers only one load.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mViewOne = Utils.findRequiredView(source, R.id.view_one, "field 'mViewOne'");
        // The death click is registered on the text view, not its enclosing layout, to match the
        // ids in the fragment's @OnClick list.
        view = Utils.findRequiredView(source, R.id.tv_patient_death, "field 'mTvPatientDeath' and method 'onClickView'");
        target.mTvPatientDeath = Utils.castView(view, R.id.tv_patient_death, "field 'mTvPatientDeath'", TextView.class);
        viewPatientDeath = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The death layout is only a field with no listener, since only its text view id takes
        // clicks.
        target.mLlPatientDeath = Utils.findRequiredViewAsType(source, R.id.ll_patient_death, "field 'mLlPatientDeath'", LinearLayout.class);
        target.mViewTwo = Utils.findRequiredView(source, R.id.view_two, "field 'mViewTwo'");
        target.mTvPatientUnknown = Utils.findRequiredViewAsType(source, R.id.tv_patient_unknown, "field 'mTvPatientUnknown'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_patient_unknown, "field 'mLlPatientUnknown' and method 'onClickView'");
        target.mLlPatientUnknown = Utils.castView(view, R.id.ll_patient_unknown, "field 'mLlPatientUnknown'", LinearLayout.class);
        viewPatientUnknown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mLlSelectTitle = Utils.findRequiredViewAsType(source, R.id.ll_select_title, "field 'mLlSelectTitle'", LinearLayout.class);
        target.mTvEmptyPatient = Utils.findRequiredViewAsType(source, R.id.tv_empty_patient, "field 'mTvEmptyPatient'", TextView.class);
        target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
        target.mRvMyPatientList = Utils.findRequiredViewAsType(source, R.id.rv_my_patient_list, "field 'mRvMyPatientList'", RecyclerView.class);
    }

    /**
     * Clears the fragment's view fields so that the views are no longer referenced through them,
     * then detaches the three click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        RenalTransplantPatientListFragment target = this.target;
        // Guards against a second call, which would otherwise find the click views already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPatientAlive = null;
        target.mLlPatientAlive = null;
        target.mViewOne = null;
        target.mTvPatientDeath = null;
        target.mLlPatientDeath = null;
        target.mViewTwo = null;
        target.mTvPatientUnknown = null;
        target.mLlPatientUnknown = null;
        target.mLlSelectTitle = null;
        target.mTvEmptyPatient = null;
        target.mLlEmptyView = null;
        target.mRvMyPatientList = null;

        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the fragment.
        viewPatientAlive.setOnClickListener(null);
        viewPatientAlive = null;
        viewPatientDeath.setOnClickListener(null);
        viewPatientDeath = null;
        viewPatientUnknown.setOnClickListener(null);
        viewPatientUnknown = null;
    }
}

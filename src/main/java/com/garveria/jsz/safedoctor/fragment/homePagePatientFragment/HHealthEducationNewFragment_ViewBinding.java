/*
 * Assigns the four view fields of HHealthEducationNewFragment from views found by id in the given
 * source view, and sets them back to null on unbind.
 */
package com.garveria.jsz.safedoctor.fragment.homePagePatientFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class HHealthEducationNewFragment_ViewBinding implements Unbinder {
    private HHealthEducationNewFragment target;

    @UiThread
    public HHealthEducationNewFragment_ViewBinding(HHealthEducationNewFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mRlHospitalLibrary = Utils.findRequiredViewAsType(source, R.id.rl_hospital_library, "field 'mRlHospitalLibrary'", RelativeLayout.class);
        target.mRvHospitalLibraryList = Utils.findRequiredViewAsType(source, R.id.rv_hospital_library_list, "field 'mRvHospitalLibraryList'", RecyclerView.class);
        target.mLlHospitalLibrary = Utils.findRequiredViewAsType(source, R.id.ll_hospital_library, "field 'mLlHospitalLibrary'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HHealthEducationNewFragment target = this.target;
        // A second unbind throws. target is cleared before the fields are nulled, so the bindings
        // can only be released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mRlHospitalLibrary = null;
        target.mRvHospitalLibraryList = null;
        target.mLlHospitalLibrary = null;
    }
}

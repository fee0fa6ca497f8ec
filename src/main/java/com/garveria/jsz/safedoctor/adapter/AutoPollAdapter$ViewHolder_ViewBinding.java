/*
 * ButterKnife binding for the auto-scrolling list's row holder. The constructor finds the two row
 * views by id and stores them in the holder's fields, and unbind clears them.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class AutoPollAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AutoPollAdapter.ViewHolder target;

    @UiThread
    public AutoPollAdapter$ViewHolder_ViewBinding(AutoPollAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the inflated row or the view has
        // another type.
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TextView.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoPollAdapter.ViewHolder target = this.target;
        // Unbind may run only once; a second call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top = null;
        target.ll = null;
    }
}

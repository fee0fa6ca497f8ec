/*
 * Binds ConActivity's scheduleRv list and emptyBgLl placeholder from a source view using Butter
 * Knife, and clears both on unbind. The one-argument constructor uses the activity window's decor
 * view as the source.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class ConActivity_ViewBinding implements Unbinder {
    private ConActivity target;

    @UiThread
    public ConActivity_ViewBinding(ConActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConActivity_ViewBinding(ConActivity target, View source) {
        this.target = target;

        target.scheduleRv = Utils.findRequiredViewAsType(source, R.id.schedule_rv, "field 'scheduleRv'", RecyclerView.class);
        target.emptyBgLl = Utils.findRequiredViewAsType(source, R.id.empty_bg_ll, "field 'emptyBgLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scheduleRv = null;
        target.emptyBgLl = null;
    }
}

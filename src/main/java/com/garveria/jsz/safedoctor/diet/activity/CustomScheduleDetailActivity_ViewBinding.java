/*
 * Connects the activity's view fields to the views in its inflated layout and sends clicks from
 * seven of those views to the activity's single onClickView method. The constructor runs every
 * lookup against source, so the layout holding these ids must already be inflated there. unbind
 * later clears every field and removes every listener. The target reference doubles as the
 * bound/unbound flag, which makes unbind a one-time call.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class CustomScheduleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null and uses that null to reject
     * a second call.
     */
    private CustomScheduleDetailActivity target;

    // Views with click listeners, kept so unbind() can detach them
    private View llStateView;
    /**
     * This field and the six that follow are assigned in the constructor or the constructor
     * throws, so unbind can dereference them without null checks.
     */
    private View llYearStartTimeView;
    private View llStartHourTimeView;
    private View llYearEndTimeView;
    private View llEndHourTimeView;
    private View tvSaveView;
    private View tvDeleteView;

    @UiThread
    public CustomScheduleDetailActivity_ViewBinding(final CustomScheduleDetailActivity target, View source) {
        this.target = target;

        View view;
        // These first views are bound only as fields and get no listener, so unbind has nothing to
        // detach for them.
        target.mIvTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'mIvTopBack'", ImageView.class);
        target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
        target.mTvTopSave = Utils.findRequiredViewAsType(source, R.id.tv_top_save, "field 'mTvTopSave'", TextView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
        // The view is fetched once as a plain View and then cast, so the same object is both
        // assigned to the typed field and saved for unbind. The description string names the field
        // and the method so that a failed lookup or cast reports which binding broke.
        view = Utils.findRequiredView(source, R.id.ll_state, "field 'mLLState' and method 'onClickView'");
        target.mLLState = Utils.castView(view, R.id.ll_state, "field 'mLLState'", LinearLayout.class);
        llStateView = view;
        // Each of the seven listeners forwards to the same target.onClickView, so that method has
        // to branch on v.getId() to tell the ll_state, time, delete and save clicks apart. The
        // debouncing wrapper ignores a rapid repeat click until its posted re-enable runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mEtDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'mEtDescribe'", EditText.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvYearStartTime = Utils.findRequiredViewAsType(source, R.id.tv_year_start_time, "field 'mTvYearStartTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_year_start_time, "field 'mLlYearStartTime' and method 'onClickView'");
        target.mLlYearStartTime = Utils.castView(view, R.id.ll_year_start_time, "field 'mLlYearStartTime'", LinearLayout.class);
        llYearStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvHourStartTime = Utils.findRequiredViewAsType(source, R.id.tv_hour_start_time, "field 'mTvHourStartTime'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_start_hour_time, "field 'mLLStartHourTime' and method 'onClickView'");
        target.mLLStartHourTime = Utils.castView(view, R.id.ll_start_hour_time, "field 'mLLStartHourTime'", LinearLayout.class);
        llStartHourTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvYearEndTime = Utils.findRequiredViewAsType(source, R.id.tv_year_end_time, "field 'mTvYearEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_year_end_time, "field 'mLLYearEndTime' and method 'onClickView'");
        target.mLLYearEndTime = Utils.castView(view, R.id.ll_year_end_time, "field 'mLLYearEndTime'", LinearLayout.class);
        llYearEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvHourEndTime = Utils.findRequiredViewAsType(source, R.id.tv_hour_end_time, "field 'mTvHourEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_end_hour_time, "field 'mLLHourEndTime' and method 'onClickView'");
        target.mLLHourEndTime = Utils.castView(view, R.id.ll_end_hour_time, "field 'mLLHourEndTime'", LinearLayout.class);
        llEndHourTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Delete is bound before save here, while the fields above are declared save first; the
        // order only affects which missing id is reported first.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClickView'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClickView'");
        target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // mLlAddTag is a plain field binding and has no click handling.
        target.mLlAddTag = Utils.findRequiredViewAsType(source, R.id.ll_add_tag, "field 'mLlAddTag'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The bindings are marked cleared before any field is touched, so a repeated call fails
        // with IllegalStateException instead of a NullPointerException partway through clearing.
        CustomScheduleDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields stops it from reaching the old views once the bindings are
        // cleared.
        target.mIvTopBack = null;
        target.mTvAdd = null;
        target.mTvTopSave = null;
        target.mIvMore = null;
        target.mIvLeft = null;
        target.mTvState = null;
        target.mLLState = null;
        target.mEtDescribe = null;
        target.mTvNumber = null;
        target.mTvYearStartTime = null;
        target.mLlYearStartTime = null;
        target.mTvHourStartTime = null;
        target.mIvBack = null;
        target.mLLStartHourTime = null;
        target.mTvYearEndTime = null;
        target.mLLYearEndTime = null;
        target.mTvHourEndTime = null;
        target.mLLHourEndTime = null;
        target.mTvDelete = null;
        target.mTvSave = null;
        target.mLlAddTag = null;

        // Listener removal comes after the fields are cleared. Each saved view is then dropped so
        // this binding holds no view references either.
        llStateView.setOnClickListener(null);
        llStateView = null;
        llYearStartTimeView.setOnClickListener(null);
        llYearStartTimeView = null;
        llStartHourTimeView.setOnClickListener(null);
        llStartHourTimeView = null;
        llYearEndTimeView.setOnClickListener(null);
        llYearEndTimeView = null;
        llEndHourTimeView.setOnClickListener(null);
        llEndHourTimeView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}

/*
 * Looks up each view the activity needs in its inflated layout, casts it to the field's declared
 * type and stores it on the activity. Clicks on five of these views all go to the activity's
 * single onClickView handler. The constructor does all binding at once on the UI thread. Later,
 * unbind nulls every field on the activity and detaches the five listeners. The clickable views
 * are also kept in private fields here, so unbind can still reach them after the activity's own
 * references are cleared.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.diet.base.CalendarLinearLayout;

public class LeaveSituationActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private LeaveSituationActivity target;

    @UiThread
    public LeaveSituationActivity_ViewBinding(LeaveSituationActivity target, View source) {
        this.target = target;

        View view;
        // For clickable views the raw View is fetched first so it can be cast into the field,
        // given a listener and saved for unbind.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClickView'");
        target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        leftView = view;
        // The debouncing listener drops repeated clicks that arrive before it re-enables itself,
        // so rapid taps do not call onClickView twice; the tapped view is passed on so the
        // activity can tell the five sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClickView'");
        target.mIvRight = Utils.castView(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.cv_view, "field 'mCalendarView'", CalendarView.class);
        view = Utils.findRequiredView(source, R.id.iv_expand_state, "field 'mIvExpandState' and method 'onClickView'");
        target.mIvExpandState = Utils.castView(view, R.id.iv_expand_state, "field 'mIvExpandState'", ImageView.class);
        expandStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hemodialysis_room, "field 'mTvHemodialysisRoom' and method 'onClickView'");
        target.mTvHemodialysisRoom = Utils.castView(view, R.id.tv_hemodialysis_room, "field 'mTvHemodialysisRoom'", TextView.class);
        hemodialysisRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_hemodialysis_room, "field 'mIvHemodialysisRoom' and method 'onClickView'");
        target.mIvHemodialysisRoom = Utils.castView(view, R.id.iv_hemodialysis_room, "field 'mIvHemodialysisRoom'", ImageView.class);
        hemodialysisRoomIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The inpatient area text and icon are bound without listeners, unlike the hemodialysis
        // room pair above.
        target.mTvInpatientArea = Utils.findRequiredViewAsType(source, R.id.tv_inpatient_area, "field 'mTvInpatientArea'", TextView.class);
        target.mIvInpatientArea = Utils.findRequiredViewAsType(source, R.id.iv_inpatient_area, "field 'mIvInpatientArea'", ImageView.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", CalendarLinearLayout.class);
        target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.CalendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        target.mRlRv = Utils.findRequiredViewAsType(source, R.id.rl_rv, "field 'mRlRv'", RelativeLayout.class);
        target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveSituationActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so this binder cannot be unbound again even if a
        // later step throws.
        this.target = null;

        target.mIvLeft = null;
        target.mTvDate = null;
        target.mIvRight = null;
        target.mCalendarView = null;
        target.mIvExpandState = null;
        target.mTvHemodialysisRoom = null;
        target.mIvHemodialysisRoom = null;
        target.mTvInpatientArea = null;
        target.mIvInpatientArea = null;
        target.mLinearLayout = null;
        target.mCalendarLayout = null;
        target.mRvList = null;
        target.mRlRv = null;
        target.mLlEmptyView = null;

        // Listeners are removed from the saved views before dropping them, so the views stop
        // holding listeners that reference the activity.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        expandStateView.setOnClickListener(null);
        expandStateView = null;
        hemodialysisRoomView.setOnClickListener(null);
        hemodialysisRoomView = null;
        hemodialysisRoomIconView.setOnClickListener(null);
        hemodialysisRoomIconView = null;
    }

    /**
     * Only views that received a listener are retained; they are assigned in the constructor and
     * nulled in unbind.
     */
    private View leftView;
    private View rightView;
    private View expandStateView;
    private View hemodialysisRoomView;
    private View hemodialysisRoomIconView;
}

/*
 * Connects CustomScheduleActivity's annotated view fields to the views in its layout. The
 * constructor looks up each id in the source view and assigns it to the field, and unbind later
 * sets every field back to null. The ids and field types here must match the activity's @BindView
 * declarations.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garveria.jsz.safedoctor.R;

public class CustomScheduleActivity_ViewBinding implements Unbinder {
  private CustomScheduleActivity target;

  @UiThread
  public CustomScheduleActivity_ViewBinding(CustomScheduleActivity target, View source) {
    this.target = target;

    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.cv_view, "field 'mCalendarView'", CalendarView.class);
    target.mTbSelect = Utils.findRequiredViewAsType(source, R.id.tb_select, "field 'mTbSelect'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.CalendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mIvExpandState = Utils.findRequiredViewAsType(source, R.id.iv_expand_state, "field 'mIvExpandState'", ImageView.class);
    target.mFlButton = Utils.findRequiredViewAsType(source, R.id.fl_button, "field 'mFlButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomScheduleActivity target = this.target;
    // A second unbind throws because target is cleared first. After unbind every view field is
    // null, so the activity must not use them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.mTbSelect = null;
    target.mViewPager = null;
    target.mTvDate = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mCalendarLayout = null;
    target.mIvExpandState = null;
    target.mFlButton = null;
  }
}

/*
 * Binds HHealthEducationNewActivity's three @BindView fields to their views by id, and clears them
 * in unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, and the
 * field description passed to it appears in that error message.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class HHealthEducationNewActivity_ViewBinding implements Unbinder {
  private HHealthEducationNewActivity target;

  @UiThread
  public HHealthEducationNewActivity_ViewBinding(HHealthEducationNewActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HHealthEducationNewActivity_ViewBinding(HHealthEducationNewActivity target, View source) {
    this.target = target;

    target.mTbSelect = Utils.findRequiredViewAsType(source, R.id.tb_select, "field 'mTbSelect'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'mTvSelectCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HHealthEducationNewActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTbSelect = null;
    target.mViewPager = null;
    target.mTvSelectCount = null;
  }
}

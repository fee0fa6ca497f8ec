/*
 * Looks up views of MyLiveDetailActivity's layout by id, stores them in the activity's fields, and
 * sends clicks on the switch, open, close, back, live-time, dismiss and back-arrow views to the
 * activity's one onViewClicked(View) handler. Construction must happen after the layout is set,
 * because each lookup fails fast if its id is absent. The binding keeps the target and each
 * clickable view so unbind() can later clear the fields and detach the listeners. unbind() may run
 * only once per binding.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.TimeTextView;

import net.ossrs.yasea.SrsCameraView;

public class MyLiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null here marks a binding that has already
   * been released.
   */
  private MyLiveDetailActivity target;

  /**
   * Only views with click listeners are kept, so unbind() can detach them; views that are only
   * assigned need no handle.
   */
  private View ivSwitchView;
  private View btOpenView;
  private View ivCloseView;
  private View btBackView;
  private View tvLiveTimeView;
  private View tvDimissView;
  private View ivBackView;

  @UiThread
  public MyLiveDetailActivity_ViewBinding(MyLiveDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's current window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLiveDetailActivity_ViewBinding(final MyLiveDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field in the given
    // description if the id is missing or the view is not the stated type.
    target.glsurfaceviewCamera =
        Utils.findRequiredViewAsType(source, R.id.glsurfaceview_camera, "field 'glsurfaceviewCamera'", SrsCameraView.class);
    View view;
    // Clickable views are found first as plain View, then cast, so the same reference can be kept
    // for the listener and unbind() while the field gets the typed view.
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onViewClicked'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the main
    // thread, and that state is shared by all its instances. A quick second tap on another bound
    // view can therefore be ignored as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view passes itself in, so onViewClicked must tell the cases apart by the
        // view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_open, "field 'btOpen' and method 'onViewClicked'");
    target.btOpen = Utils.castView(view, R.id.bt_open, "field 'btOpen'", Button.class);
    btOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.ttvTime = Utils.findRequiredViewAsType(source, R.id.ttv_time, "field 'ttvTime'", TimeTextView.class);
    target.tvOverTime = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tvOverTime'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", Button.class);
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_live_time, "field 'tvLiveTime' and method 'onViewClicked'");
    target.tvLiveTime = Utils.castView(view, R.id.tv_live_time, "field 'tvLiveTime'", TextView.class);
    tvLiveTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLive = Utils.findRequiredViewAsType(source, R.id.iv_live, "field 'ivLive'", ImageView.class);
    target.llIntroduction = Utils.findRequiredViewAsType(source, R.id.ll_introduction, "field 'llIntroduction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_dimiss, "field 'tvDimiss' and method 'onViewClicked'");
    target.tvDimiss = Utils.castView(view, R.id.tv_dimiss, "field 'tvDimiss'", TextView.class);
    tvDimissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvOver = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'tvOver'", TextView.class);
    target.ll_num = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'll_num'", LinearLayout.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the activity's view references so the activity stops holding the old view tree after
   * teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyLiveDetailActivity target = this.target;
    // A second call fails here rather than touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields be cleared after this.target is nulled, which blocks a
    // re-entrant second unbind.
    this.target = null;

    target.glsurfaceviewCamera = null;
    target.ivSwitch = null;
    target.btOpen = null;
    target.ivClose = null;
    target.rv = null;
    target.rvComment = null;
    target.ttvTime = null;
    target.tvOverTime = null;
    target.btBack = null;
    target.tvTitle = null;
    target.tvLiveTime = null;
    target.ivLive = null;
    target.llIntroduction = null;
    target.tvDimiss = null;
    target.tvIntroduction = null;
    target.tvOver = null;
    target.ll_num = null;
    target.tvOnline = null;
    target.tvLike = null;
    target.ivBack = null;

    // The anonymous listeners capture the activity, so detaching them keeps the views from holding
    // it after release.
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    btOpenView.setOnClickListener(null);
    btOpenView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btBackView.setOnClickListener(null);
    btBackView = null;
    tvLiveTimeView.setOnClickListener(null);
    tvLiveTimeView = null;
    tvDimissView.setOnClickListener(null);
    tvDimissView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

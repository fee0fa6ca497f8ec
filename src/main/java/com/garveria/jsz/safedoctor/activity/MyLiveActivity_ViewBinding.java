/*
 * Attaches a MyLiveActivity's views to its fields and sends clicks on five of them to that
 * activity's onViewClicked. unbind later reverses both steps. The constructor and unbind are meant
 * to be paired: the constructor looks up the views and installs the listeners, and unbind clears
 * the target's fields and detaches those listeners. Because unbind nulls target first, calling it
 * a second time throws instead of silently doing nothing.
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

public class MyLiveActivity_ViewBinding implements Unbinder {
  private MyLiveActivity target;

  /**
   * These references exist only so unbind can remove the click listeners later. iv_back has no
   * field on the target, so ivBackView is the only handle to that view.
   */
  private View ivSwitchView;
  private View btOpenView;
  private View ivCloseView;
  private View ivZoomView;
  private View ivBackView;

  @UiThread
  public MyLiveActivity_ViewBinding(MyLiveActivity target) {
    // Passing the window's decor view as the root means the lookups search the activity's whole
    // view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLiveActivity_ViewBinding(final MyLiveActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws when the id is absent or the view has another
    // class. The quoted description only feeds that error message.
    target.glsurfaceviewCamera = Utils.findRequiredViewAsType(source, R.id.glsurfaceview_camera, "field 'glsurfaceviewCamera'", SrsCameraView.class);
    // The view is looked up once and then cast, so the same View object becomes the field and also
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onViewClicked'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    ivSwitchView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // dispatched. All five listeners forward to one onViewClicked, which must tell the views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_open, "field 'btOpen' and method 'onViewClicked'");
    target.btOpen = Utils.castView(view, R.id.bt_open, "field 'btOpen'", Button.class);
    btOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.ttvTime = Utils.findRequiredViewAsType(source, R.id.ttv_time, "field 'ttvTime'", TimeTextView.class);
    // The cast has to match the class declared in the layout, and here that class is a
    // RelativeLayout despite the tv prefix.
    target.tvOverTime = Utils.findRequiredViewAsType(source, R.id.tv_over_time, "field 'tvOverTime'", RelativeLayout.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zoom, "field 'ivZoom' and method 'onViewClicked'");
    target.ivZoom = Utils.castView(view, R.id.iv_zoom, "field 'ivZoom'", ImageView.class);
    ivZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llV = Utils.findRequiredViewAsType(source, R.id.ll_v, "field 'llV'", LinearLayout.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    // Only a click handler is bound here because the target has no ivBack field. The view is still
    // stored so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and nulled before any cleanup, so a repeated unbind hits the
    // exception instead of clearing twice.
    MyLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any use of these fields on the activity throws NullPointerException. Code
    // that runs after unbind must not touch them.
    target.glsurfaceviewCamera = null;
    target.ivSwitch = null;
    target.btOpen = null;
    target.ivClose = null;
    target.rv = null;
    target.rvComment = null;
    target.tvOnline = null;
    target.tvLike = null;
    target.ttvTime = null;
    target.tvOverTime = null;
    target.tvCountdown = null;
    target.ivZoom = null;
    target.tvTitle = null;
    target.llV = null;
    target.llButton = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, and through
    // them the target activity.
    ivSwitchView.setOnClickListener(null);
    ivSwitchView = null;
    btOpenView.setOnClickListener(null);
    btOpenView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivZoomView.setOnClickListener(null);
    ivZoomView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

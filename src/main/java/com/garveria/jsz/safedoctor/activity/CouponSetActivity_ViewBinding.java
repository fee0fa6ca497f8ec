/*
 * Binds each annotated view field of CouponSetActivity to the view with the matching id, and later
 * clears them. The one-argument constructor uses the window's decor view as the lookup root and
 * delegates to the two-argument one. That constructor does every lookup through
 * findRequiredViewAsType, which fails when an id is missing or has the wrong type. unbind nulls
 * the same thirteen fields and drops target.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.PlusMinusView;

public class CouponSetActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CouponSetActivity target;

  @UiThread
  public CouponSetActivity_ViewBinding(CouponSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponSetActivity_ViewBinding(CouponSetActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the failure message when the view is missing or has
    // the wrong type.
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvTypePrice = Utils.findRequiredViewAsType(source, R.id.tv_type_price, "field 'mTvTypePrice'", TextView.class);
    target.mIvWork = Utils.findRequiredViewAsType(source, R.id.iv_work, "field 'mIvWork'", ImageView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mRlDiscount = Utils.findRequiredViewAsType(source, R.id.rl_discount, "field 'mRlDiscount'", RelativeLayout.class);
    target.mTvDiscountAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_all_price, "field 'mTvDiscountAllPrice'", TextView.class);
    target.mTvUpData = Utils.findRequiredViewAsType(source, R.id.tv_up_data, "field 'mTvUpData'", TextView.class);
    target.mTvTerm = Utils.findRequiredViewAsType(source, R.id.tv_term, "field 'mTvTerm'", TextView.class);
    target.mAgdvTotal = Utils.findRequiredViewAsType(source, R.id.agdv_total, "field 'mAgdvTotal'", PlusMinusView.class);
    target.mLlClick = Utils.findRequiredViewAsType(source, R.id.ll_click, "field 'mLlClick'", RelativeLayout.class);
    target.mTvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'mTvWordCount'", TextView.class);
    target.mTvWordDiscount = Utils.findRequiredViewAsType(source, R.id.tv_word_discount, "field 'mTvWordDiscount'", TextView.class);
    target.mTvWordTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_word_total_price, "field 'mTvWordTotalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponSetActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding its views after unbind.
    target.mTvType = null;
    target.mTvTypePrice = null;
    target.mIvWork = null;
    target.mTvDiscount = null;
    target.mRlDiscount = null;
    target.mTvDiscountAllPrice = null;
    target.mTvUpData = null;
    target.mTvTerm = null;
    target.mAgdvTotal = null;
    target.mLlClick = null;
    target.mTvWordCount = null;
    target.mTvWordDiscount = null;
    target.mTvWordTotalPrice = null;
  }
}

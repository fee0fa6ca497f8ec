/*
 * Binds PurseActivity's seven annotated view fields by looking up each id in a root view and
 * casting the result to the field's type, and sets them back to null on unbind. The one-argument
 * constructor uses the activity window's decor view as that root. unbind may run only once per
 * binding.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

public class PurseActivity_ViewBinding implements Unbinder {
  private PurseActivity target;

  @UiThread
  public PurseActivity_ViewBinding(PurseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurseActivity_ViewBinding(PurseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the root or has another view type;
    // the quoted field name goes into that error message.
    target.mTvAccountDate = Utils.findRequiredViewAsType(source, R.id.tv_account_date, "field 'mTvAccountDate'", TextView.class);
    target.mLLSelectDate = Utils.findRequiredViewAsType(source, R.id.ll_select_date, "field 'mLLSelectDate'", LinearLayout.class);
    target.mTvExpenditure = Utils.findRequiredViewAsType(source, R.id.tv_expenditure, "field 'mTvExpenditure'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvCountTx = Utils.findRequiredViewAsType(source, R.id.tv_count_tx, "field 'mTvCountTx'", TextView.class);
    target.mLvZxtype = Utils.findRequiredViewAsType(source, R.id.lv_zxtype, "field 'mLvZxtype'", ListView.class);
    target.mLLEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLLEmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurseActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAccountDate = null;
    target.mLLSelectDate = null;
    target.mTvExpenditure = null;
    target.mTvCount = null;
    target.mTvCountTx = null;
    target.mLvZxtype = null;
    target.mLLEmptyView = null;
  }
}

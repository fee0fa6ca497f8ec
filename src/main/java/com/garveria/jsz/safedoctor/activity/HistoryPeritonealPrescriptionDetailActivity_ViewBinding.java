/*
 * Binds the views of the prescription-detail layout into the matching fields of a
 * HistoryPeritonealPrescriptionDetailActivity and sends clicks on four text views to its
 * onClickView method. The constructor finds each view by id and casts it to the field's type. For
 * the four clickable views, the binding keeps its own reference so that unbind can later remove
 * the listener. unbind nulls every field it set, detaches those listeners and can run only once
 * per binding. Any view the binding finds must exist in the inflated layout before the constructor
 * runs, or binding fails at once.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

/**
 * Butter Knife binding object for one activity instance; the activity is expected to call unbind
 * once when it no longer needs these view references.
 */
public class HistoryPeritonealPrescriptionDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private HistoryPeritonealPrescriptionDetailActivity target;

  /**
   * These four views are the only ones with click listeners. Each is held here so unbind can clear
   * its listener independently of the activity's fields.
   */
  private View stopServiceView;

  private View copyAddView;

  private View historyPrescriptionView;

  private View sendView;

  @UiThread
  public HistoryPeritonealPrescriptionDetailActivity_ViewBinding(
      HistoryPeritonealPrescriptionDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below is resolved against the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryPeritonealPrescriptionDetailActivity_ViewBinding(
      final HistoryPeritonealPrescriptionDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error, so a layout change that drops an id fails here
    // instead of leaving a null field.
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    target.mTvPrescriptionName = Utils.findRequiredViewAsType(source, R.id.tv_prescription_name, "field 'mTvPrescriptionName'", TextView.class);
    target.mTvPrescriptionState = Utils.findRequiredViewAsType(source, R.id.tv_prescription_state, "field 'mTvPrescriptionState'", TextView.class);
    // This field is typed as a plain View, so only existence is checked and no cast is needed.
    target.mViewPrescriptionName = Utils.findRequiredView(source, R.id.view_prescription_name, "field 'mViewPrescriptionName'");
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mRlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'mRlDate'", RelativeLayout.class);
    target.mTvWay = Utils.findRequiredViewAsType(source, R.id.tv_way, "field 'mTvWay'", TextView.class);
    target.mRlWay = Utils.findRequiredViewAsType(source, R.id.rl_way, "field 'mRlWay'", RelativeLayout.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mRlType = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'mRlType'", RelativeLayout.class);
    target.mTvRemnant = Utils.findRequiredViewAsType(source, R.id.tv_remnant, "field 'mTvRemnant'", TextView.class);
    target.mRlRemnant = Utils.findRequiredViewAsType(source, R.id.rl_remnant, "field 'mRlRemnant'", RelativeLayout.class);
    target.mTvNumberPeritonealDialysis = Utils.findRequiredViewAsType(source, R.id.tv_number_peritoneal_dialysis, "field 'mTvNumberPeritonealDialysis'", TextView.class);
    target.mRlNumberPeritonealDialysis = Utils.findRequiredViewAsType(source, R.id.rl_number_peritoneal_dialysis, "field 'mRlNumberPeritonealDialysis'", RelativeLayout.class);
    target.mRvCountList = Utils.findRequiredViewAsType(source, R.id.rv_count_list, "field 'mRvCountList'", RecyclerView.class);
    target.mTvAllIrrigationVolume = Utils.findRequiredViewAsType(source, R.id.tv_all_irrigation_volume, "field 'mTvAllIrrigationVolume'", TextView.class);
    target.mTvOperationName = Utils.findRequiredViewAsType(source, R.id.tv_operation_name, "field 'mTvOperationName'", TextView.class);
    target.mTvDeleteName = Utils.findRequiredViewAsType(source, R.id.tv_delete_name, "field 'mTvDeleteName'", TextView.class);
    target.mTvOperationTime = Utils.findRequiredViewAsType(source, R.id.tv_operation_time, "field 'mTvOperationTime'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    // Clickable views are fetched in two steps, because the same View object both fills the field
    // after castView and receives the listener. The description string names the field and the
    // method, so a failure message points to both.
    view = Utils.findRequiredView(source, R.id.tv_stop_service, "field 'mTvStopService' and method 'onClickView'");
    target.mTvStopService = Utils.castView(view, R.id.tv_stop_service, "field 'mTvStopService'", TextView.class);
    stopServiceView = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the next frame, so a
    // quick double tap reaches onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener captures the final target parameter, not this.target. That is why unbind
        // must remove the listener explicitly to drop the view's reference to the activity.
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_add, "field 'mTvCopyAdd' and method 'onClickView'");
    target.mTvCopyAdd = Utils.castView(view, R.id.tv_copy_add, "field 'mTvCopyAdd'", TextView.class);
    copyAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // These two containers are plain fields with no click handling, unlike the four text views
    // around them.
    target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
    target.mScTitle = Utils.findRequiredViewAsType(source, R.id.sc_title, "field 'mScTitle'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_history_prescription, "field 'mTvHistoryPrescription' and method 'onClickView'");
    target.mTvHistoryPrescription = Utils.castView(view, R.id.tv_history_prescription, "field 'mTvHistoryPrescription'", TextView.class);
    historyPrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onClickView'");
    target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.mLlBottomOperation = Utils.findRequiredViewAsType(source, R.id.ll_bottom_operation, "field 'mLlBottomOperation'", LinearLayout.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvInputTime = Utils.findRequiredViewAsType(source, R.id.tv_input_time, "field 'mTvInputTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryPeritonealPrescriptionDetailActivity target = this.target;
    // A second unbind fails loudly instead of silently calling setOnClickListener on views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so the guard above trips on any later call,
    // even if the remaining steps throw.
    this.target = null;

    // Every field assigned in the constructor is reset here. A field added to the constructor must
    // also be added to this list, or the activity keeps holding that view.
    target.mLlEmptyView = null;
    target.mTvPrescriptionName = null;
    target.mTvPrescriptionState = null;
    target.mViewPrescriptionName = null;
    target.mTvDate = null;
    target.mRlDate = null;
    target.mTvWay = null;
    target.mRlWay = null;
    target.mTvType = null;
    target.mRlType = null;
    target.mTvRemnant = null;
    target.mRlRemnant = null;
    target.mTvNumberPeritonealDialysis = null;
    target.mRlNumberPeritonealDialysis = null;
    target.mRvCountList = null;
    target.mTvAllIrrigationVolume = null;
    target.mTvOperationName = null;
    target.mTvDeleteName = null;
    target.mTvOperationTime = null;
    target.mLlContent = null;
    target.mTvStopService = null;
    target.mTvCopyAdd = null;
    target.mLlUser = null;
    target.mScTitle = null;
    target.mTvHistoryPrescription = null;
    target.mTvSend = null;
    target.mLlBottomOperation = null;
    target.mTvState = null;
    target.mTvInputTime = null;

    // Each listener is removed before its reference is dropped. Otherwise the view would keep the
    // anonymous listener, and through it the activity, alive.
    stopServiceView.setOnClickListener(null);
    stopServiceView = null;
    copyAddView.setOnClickListener(null);
    copyAddView = null;
    historyPrescriptionView.setOnClickListener(null);
    historyPrescriptionView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}

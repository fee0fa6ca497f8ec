/*
 * Binds the views of MyPatientListNewFragment's layout to its fields. Clicks on the group tab, the
 * statistics tab and the footer text all go to target.onClickView. The constructor looks up each
 * view by id in source and fails if a required view is missing or has the wrong type. It keeps the
 * three clickable views so that unbind can remove their listeners. unbind clears every bound field
 * and listener, and it can succeed only once.
 */
package com.garveria.jsz.safedoctor.fragment.homePagePatientFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;

public class MyPatientListNewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private MyPatientListNewFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View viewPatientGroup;

  private View viewPatientStatistics;

  private View viewFooter;

  @UiThread
  public MyPatientListNewFragment_ViewBinding(final MyPatientListNewFragment target, View source) {
    this.target = target;

    View view;
    target.mTvPatientGroup = Utils.findRequiredViewAsType(source, R.id.tv_patient_group, "field 'mTvPatientGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_patient_group, "field 'mLlPatientGroup' and method 'onClickView'");
    target.mLlPatientGroup = Utils.castView(view, R.id.ll_patient_group, "field 'mLlPatientGroup'", LinearLayout.class);
    viewPatientGroup = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // posted, so a quick double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvPatientStatistics = Utils.findRequiredViewAsType(source, R.id.tv_patient_statistics, "field 'mTvPatientStatistics'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_patient_statistics, "field 'mLlPatientStatistics' and method 'onClickView'");
    target.mLlPatientStatistics = Utils.castView(view, R.id.ll_patient_statistics, "field 'mLlPatientStatistics'", LinearLayout.class);
    viewPatientStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLlRelievingAssociation = Utils.findRequiredViewAsType(source, R.id.ll_relieving_association, "field 'mLlRelievingAssociation'", LinearLayout.class);
    target.mLlEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyView'", LinearLayout.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mQuickindexbar = Utils.findRequiredViewAsType(source, R.id.quickindexbar, "field 'mQuickindexbar'", QuickIndexBar.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mRlMyPatientList = Utils.findRequiredViewAsType(source, R.id.rl_my_patient_list, "field 'mRlMyPatientList'", RelativeLayout.class);
    target.mNewTagBtn = Utils.findRequiredViewAsType(source, R.id.newTagBtn, "field 'mNewTagBtn'", TextView.class);
    target.mLLNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mLLNoData'", LinearLayout.class);
    target.mGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_recyclerView, "field 'mGroupRecyclerView'", RecyclerView.class);
    target.mTvEditGroup = Utils.findRequiredViewAsType(source, R.id.tv_edit_group, "field 'mTvEditGroup'", TextView.class);
    // The footer text is stored on the target and also made clickable. It shares onClickView with
    // the two tabs, which can tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.tv_footer_view, "field 'mTvFooterView' and method 'onClickView'");
    target.mTvFooterView = Utils.castView(view, R.id.tv_footer_view, "field 'mTvFooterView'", TextView.class);
    viewFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mLlFooterView = Utils.findRequiredViewAsType(source, R.id.ll_footer_view, "field 'mLlFooterView'", LinearLayout.class);
    target.mRlPatientGroup = Utils.findRequiredViewAsType(source, R.id.rl_patient_group, "field 'mRlPatientGroup'", LinearLayout.class);
    target.mNoStatisticsDataLL = Utils.findRequiredViewAsType(source, R.id.no_statistics_data_LL, "field 'mNoStatisticsDataLL'", LinearLayout.class);
    target.mRvStatisticsList = Utils.findRequiredViewAsType(source, R.id.rv_statistics_list, "field 'mRvStatisticsList'", RecyclerView.class);
    target.mRlPatientStatistics = Utils.findRequiredViewAsType(source, R.id.rl_patient_statistics, "field 'mRlPatientStatistics'", LinearLayout.class);
    // mViewSelect is bound as a plain View, without a type check.
    target.mViewSelect = Utils.findRequiredView(source, R.id.view_select, "field 'mViewSelect'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPatientListNewFragment target = this.target;
    // target is cleared before the fields, so a repeated call fails instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPatientGroup = null;
    target.mLlPatientGroup = null;
    target.mTvPatientStatistics = null;
    target.mLlPatientStatistics = null;
    target.mTvName = null;
    target.mLlRelievingAssociation = null;
    target.mLlEmptyView = null;
    target.mRvList = null;
    target.mQuickindexbar = null;
    target.mTvHint = null;
    target.mRlMyPatientList = null;
    target.mNewTagBtn = null;
    target.mLLNoData = null;
    target.mGroupRecyclerView = null;
    target.mTvEditGroup = null;
    target.mTvFooterView = null;
    target.mLlFooterView = null;
    target.mRlPatientGroup = null;
    target.mNoStatisticsDataLL = null;
    target.mRvStatisticsList = null;
    target.mRlPatientStatistics = null;
    target.mViewSelect = null;

    // Removing the listeners drops the references from these views to target that the anonymous
    // listeners hold.
    viewPatientGroup.setOnClickListener(null);
    viewPatientGroup = null;
    viewPatientStatistics.setOnClickListener(null);
    viewPatientStatistics = null;
    viewFooter.setOnClickListener(null);
    viewFooter = null;
  }
}

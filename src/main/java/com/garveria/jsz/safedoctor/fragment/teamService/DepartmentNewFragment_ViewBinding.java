/*
 * Looks up each view DepartmentNewFragment needs in its inflated root and stores it in the
 * fragment's fields, failing if a required id is missing or has the wrong type. The search-title
 * row and the patient-statistics text also get debounced click listeners that pass the view to
 * target.onClickView, so the fragment must tell them apart by id. unbind is to run once when the
 * fragment's view goes away: it clears every field and both listeners, and a second call throws.
 */
package com.garveria.jsz.safedoctor.fragment.teamService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;

/**
 * Binds DepartmentNewFragment's view fields from its root view; the search title and the
 * statistics tab route clicks to target.onClickView.
 */
public class DepartmentNewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private DepartmentNewFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewLlSearchTitle;

  private View viewTvPatientStatistics;

  @UiThread
  public DepartmentNewFragment_ViewBinding(final DepartmentNewFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the exception message when the lookup fails.
    target.mQuickIndexBar = Utils.findRequiredViewAsType(source, R.id.quickindexbar, "field 'mQuickIndexBar'", QuickIndexBar.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mLlDepartmentPatientNew = Utils.findRequiredViewAsType(source, R.id.ll_department_patient_new, "field 'mLlDepartmentPatientNew'", LinearLayout.class);
    target.mLlDepartmentName = Utils.findRequiredViewAsType(source, R.id.ll_department_name, "field 'mLlDepartmentName'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRvPatientList = Utils.findRequiredViewAsType(source, R.id.rv_patient_list, "field 'mRvPatientList'", RecyclerView.class);
    // The field mLlEmptyViewNew is filled from the id ll_empty_view, so the two names differ and
    // both must be kept in step.
    target.mLlEmptyViewNew = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'mLlEmptyViewNew'", LinearLayout.class);
    target.mIvEmty = Utils.findRequiredViewAsType(source, R.id.iv_emty, "field 'mIvEmty'", ImageView.class);
    target.mTvEmtyTitle = Utils.findRequiredViewAsType(source, R.id.tv_emty_title, "field 'mTvEmtyTitle'", TextView.class);
    // Views with a click handler are fetched untyped first and then cast, so the same View object
    // is both stored in the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_search_title, "field 'mLlSearchTitle' and method 'onClickView'");
    target.mLlSearchTitle = Utils.castView(view, R.id.ll_search_title, "field 'mLlSearchTitle'", LinearLayout.class);
    viewLlSearchTitle = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // rapid double tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mEtSearchname = Utils.findRequiredViewAsType(source, R.id.et_searchname, "field 'mEtSearchname'", TextView.class);
    target.mRlSearchPatient = Utils.findRequiredViewAsType(source, R.id.rl_search_patient, "field 'mRlSearchPatient'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_patient_statistics, "field 'mTvPatientStatistics' and method 'onClickView'");
    target.mTvPatientStatistics = Utils.castView(view, R.id.tv_patient_statistics, "field 'mTvPatientStatistics'", TextView.class);
    viewTvPatientStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.mRvStaticList = Utils.findRequiredViewAsType(source, R.id.rv_static_list, "field 'mRvStaticList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartmentNewFragment target = this.target;
    // Reading into a local and nulling this.target first means any later call sees null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuickIndexBar = null;
    target.mFlContent = null;
    target.mLlDepartmentPatientNew = null;
    target.mLlDepartmentName = null;
    target.mTvName = null;
    target.mRvPatientList = null;
    target.mLlEmptyViewNew = null;
    target.mIvEmty = null;
    target.mTvEmtyTitle = null;
    target.mLlSearchTitle = null;
    target.mIvSearch = null;
    target.mEtSearchname = null;
    target.mRlSearchPatient = null;
    target.mTvPatientStatistics = null;
    target.mRvStaticList = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, which they capture
    // as target.
    viewLlSearchTitle.setOnClickListener(null);
    viewLlSearchTitle = null;
    viewTvPatientStatistics.setOnClickListener(null);
    viewTvPatientStatistics = null;
  }
}

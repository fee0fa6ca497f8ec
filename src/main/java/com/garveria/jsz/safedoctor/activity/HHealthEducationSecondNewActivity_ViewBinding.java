/*
 * Binds HHealthEducationSecondNewActivity's views by id and routes clicks from three of them to
 * the activity's onClickView. Most fields are plain lookups through findRequiredViewAsType, which
 * throws on a missing id or a wrong type. For the three clickable views (the select-count text,
 * the patient search row and the shadow container), the view is found first, then cast into its
 * field, and also kept in a field of this class. unbind later uses those kept references to remove
 * the listeners. unbind nulls the activity's fields and works only once per binding.
 */
package com.garveria.jsz.safedoctor.activity;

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

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.view.ShadowContainer;

public class HHealthEducationSecondNewActivity_ViewBinding implements Unbinder {
  private HHealthEducationSecondNewActivity target;

  /**
   * Kept only so unbind can remove its click listener; the same applies to the two fields below.
   */
  private View tvSelectCountView;

  private View rlSearchPatientView;

  private View viewShadowContainerView;

  @UiThread
  public HHealthEducationSecondNewActivity_ViewBinding(HHealthEducationSecondNewActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HHealthEducationSecondNewActivity_ViewBinding(final HHealthEducationSecondNewActivity target,
      View source) {
    this.target = target;

    // Reused for each of the three clickable views: found, cast into the activity field, saved in
    // this class, then given a listener.
    View view;
    target.mRvTitleList = Utils.findRequiredViewAsType(source, R.id.rv_title_list, "field 'mRvTitleList'", RecyclerView.class);
    target.mRlHospitalLibraryEmpty = Utils.findRequiredViewAsType(source, R.id.rl_hospital_library_empty, "field 'mRlHospitalLibraryEmpty'", RelativeLayout.class);
    target.mRvHospitalLibraryList = Utils.findRequiredViewAsType(source, R.id.rv_hospital_library_list, "field 'mRvHospitalLibraryList'", RecyclerView.class);
    target.mLlHospitalLibrary = Utils.findRequiredViewAsType(source, R.id.ll_hospital_library, "field 'mLlHospitalLibrary'", LinearLayout.class);
    // The description names both the field and onClickView, so the exception for a missing view
    // points to both bindings.
    view = Utils.findRequiredView(source, R.id.tv_select_count, "field 'mTvSelect' and method 'onClickView'");
    target.mTvSelect = Utils.castView(view, R.id.tv_select_count, "field 'mTvSelect'", TextView.class);
    tvSelectCountView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so onClickView
    // does not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share onClickView; the activity tells them apart by the view
        // passed in.
        target.onClickView(v);
      }
    });
    target.mRlMyArticleEmpty = Utils.findRequiredViewAsType(source, R.id.rl_my_article_empty, "field 'mRlMyArticleEmpty'", RelativeLayout.class);
    target.mRvMyArticleList = Utils.findRequiredViewAsType(source, R.id.rv_my_article_list, "field 'mRvMyArticleList'", RecyclerView.class);
    target.mLlMyArticle = Utils.findRequiredViewAsType(source, R.id.ll_my_article, "field 'mLlMyArticle'", LinearLayout.class);
    target.mRlEducationHistoryEmpty = Utils.findRequiredViewAsType(source, R.id.rl_education_history_empty, "field 'mRlEducationHistoryEmpty'", RelativeLayout.class);
    target.mRvEducationHistoryList = Utils.findRequiredViewAsType(source, R.id.rv_education_history_list, "field 'mRvEducationHistoryList'", RecyclerView.class);
    target.mLlEducationHistory = Utils.findRequiredViewAsType(source, R.id.ll_education_history, "field 'mLlEducationHistory'", LinearLayout.class);
    target.mRlIndustryInformationEmpty = Utils.findRequiredViewAsType(source, R.id.rl_industry_information_empty, "field 'mRlIndustryInformationEmpty'", RelativeLayout.class);
    target.mRvIndustryInformationList = Utils.findRequiredViewAsType(source, R.id.rv_industry_information_list, "field 'mRvIndustryInformationList'", RecyclerView.class);
    target.mLlIndustryInformation = Utils.findRequiredViewAsType(source, R.id.ll_industry_information, "field 'mLlIndustryInformation'", LinearLayout.class);
    target.mRlClinicalKnowledgeEmpty = Utils.findRequiredViewAsType(source, R.id.rl_clinical_knowledge_empty, "field 'mRlClinicalKnowledgeEmpty'", RelativeLayout.class);
    target.mRvClinicalKnowledgeList = Utils.findRequiredViewAsType(source, R.id.rv_clinical_knowledge_list, "field 'mRvClinicalKnowledgeList'", RecyclerView.class);
    target.mLlClinicalKnowledge = Utils.findRequiredViewAsType(source, R.id.ll_clinical_knowledge, "field 'mLlClinicalKnowledge'", LinearLayout.class);
    target.mIvWu = Utils.findRequiredViewAsType(source, R.id.iv_wu, "field 'mIvWu'", ImageView.class);
    target.mIvWuArticle = Utils.findRequiredViewAsType(source, R.id.iv_wu_article, "field 'mIvWuArticle'", ImageView.class);
    target.mIvWuHistory = Utils.findRequiredViewAsType(source, R.id.iv_wu_history, "field 'mIvWuHistory'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_search_patient, "field 'mRlSearchPatient' and method 'onClickView'");
    target.mRlSearchPatient = Utils.castView(view, R.id.rl_search_patient, "field 'mRlSearchPatient'", RelativeLayout.class);
    rlSearchPatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // ShadowContainer is cast the same way as the platform views; a view of another class under
    // this id makes the cast throw.
    view = Utils.findRequiredView(source, R.id.view_shadow_container, "field 'viewShadowContainer' and method 'onClickView'");
    target.viewShadowContainer = Utils.castView(view, R.id.view_shadow_container, "field 'viewShadowContainer'", ShadowContainer.class);
    viewShadowContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before nulling the field, so the activity's fields can still be
    // cleared after the binding lets go of it.
    HHealthEducationSecondNewActivity target = this.target;
    // Guards against a double unbind, which would otherwise fail later on the nulled view
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTitleList = null;
    target.mRlHospitalLibraryEmpty = null;
    target.mRvHospitalLibraryList = null;
    target.mLlHospitalLibrary = null;
    target.mTvSelect = null;
    target.mRlMyArticleEmpty = null;
    target.mRvMyArticleList = null;
    target.mLlMyArticle = null;
    target.mRlEducationHistoryEmpty = null;
    target.mRvEducationHistoryList = null;
    target.mLlEducationHistory = null;
    target.mRlIndustryInformationEmpty = null;
    target.mRvIndustryInformationList = null;
    target.mLlIndustryInformation = null;
    target.mRlClinicalKnowledgeEmpty = null;
    target.mRvClinicalKnowledgeList = null;
    target.mLlClinicalKnowledge = null;
    target.mIvWu = null;
    target.mIvWuArticle = null;
    target.mIvWuHistory = null;
    target.mRlSearchPatient = null;
    target.viewShadowContainer = null;

    // Detaching the listeners stops the anonymous listeners, which hold the activity, from keeping
    // it reachable through the views.
    tvSelectCountView.setOnClickListener(null);
    tvSelectCountView = null;
    rlSearchPatientView.setOnClickListener(null);
    rlSearchPatientView = null;
    viewShadowContainerView.setOnClickListener(null);
    viewShadowContainerView = null;
  }
}

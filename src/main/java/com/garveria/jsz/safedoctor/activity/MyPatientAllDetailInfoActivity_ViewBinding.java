/*
 * Wires the views of MyPatientAllDetailInfoActivity's layout into the activity's fields and
 * attaches click handling, using Butter Knife's binding helpers. The two-argument constructor
 * looks up each required id under a source view, casts it to the field's declared class and stores
 * it on the activity. For twenty of the views it also installs a debouncing listener that forwards
 * to the activity's onClickView. Those twenty views are kept in private fields of the binding so
 * that unbind can later detach their listeners. unbind may run only once: it drops the target,
 * clears the activity fields and removes every listener the constructor set.
 */
package com.garveria.jsz.safedoctor.activity;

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
import com.garveria.jsz.safedoctor.view.ObservableScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyPatientAllDetailInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It stays non-null from construction until unbind, and its
   * null value is how unbind detects a second call.
   */
  private MyPatientAllDetailInfoActivity target;

  /**
   * Holds the clickable tag image so unbind can clear its listener. The other View fields below do
   * the same for their own clickable views, one field per view that got a listener.
   */
  private View mypatientTagIvView;

  private View llAdvisoryView;

  private View llMedicineView;

  private View tvPerInformationDetailView;

  private View tvDianoseDetailView;

  private View tvTagDetailView;

  private View tvTeamDetailView;

  private View llFollowUpPlanView;

  private View llFollowProgrammeView;

  private View llHemMedicalAdviceView;

  private View llVascularAccessView;

  private View llDialysisRecordView;

  private View llFeelingPenetratingView;

  private View llInspectionInspectionView;

  private View llLeaveSituationView;

  private View llHealthRecordsView;

  private View llFollowUpProjectView;

  private View llFollowUpPlanNewView;

  private View llFollowUpProjectNewView;

  /**
   * Last of the twenty listener-holding fields. Each is assigned in the constructor and set back
   * to null in unbind after its listener is removed.
   */
  private View llFollowProgrammeNewView;

  /**
   * Binds against the window's decor view, so the whole content hierarchy is searched. Call it
   * only after the activity has set its content view; otherwise the ids are absent and the first
   * required lookup throws.
   */
  @UiThread
  public MyPatientAllDetailInfoActivity_ViewBinding(MyPatientAllDetailInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any view that contains every listed id. Each lookup is required, so a layout
   * that lacks one of them, or holds it as a different view class, makes the constructor throw at
   * that lookup. Fields bound before that point are left set on the target.
   */
  @UiThread
  public MyPatientAllDetailInfoActivity_ViewBinding(final MyPatientAllDetailInfoActivity target,
      View source) {
    // Stored first so unbind can reach the target. It is also the flag unbind uses to reject a
    // second call.
    this.target = target;

    // Reused for each view that needs both a field and a click listener, because the
    // listener-holding field keeps the uncast View.
    View view;
    // The description string only feeds the exception message raised when the id is missing. It
    // names both the field and the handler that depend on the view.
    view = Utils.findRequiredView(source, R.id.mypatient_tag_iv, "field 'mMypatientTagIv' and method 'onClickView'");
    target.mMypatientTagIv = Utils.castView(view, R.id.mypatient_tag_iv, "field 'mMypatientTagIv'", ImageView.class);
    mypatientTagIvView = view;
    // DebouncingOnClickListener suppresses a further click that arrives before the earlier one has
    // been processed. A quick double tap on this image therefore yields one onClickView call
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All twenty listeners call this same handler with the view that was clicked, so the
        // activity has to tell the sources apart from that argument. The anonymous listener
        // captures the final target parameter to make this call.
        target.onClickView(clicked);
      }
    });
    // Views that need only a field go through findRequiredViewAsType. It finds and casts in one
    // call and throws with the given description if the id is missing or the view is of another
    // class.
    target.mMyPatientIconImageView = Utils.findRequiredViewAsType(source, R.id.myPatient_Icon_ImageView, "field 'mMyPatientIconImageView'", CircleImageView.class);
    target.mIvOnlineStateate = Utils.findRequiredViewAsType(source, R.id.iv_online_stateate, "field 'mIvOnlineStateate'", ImageView.class);
    target.mMyPatientNameTextView = Utils.findRequiredViewAsType(source, R.id.myPatientName_TextView, "field 'mMyPatientNameTextView'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'mIvVip'", ImageView.class);
    target.mMyPatientSexTextView = Utils.findRequiredViewAsType(source, R.id.myPatientSex_TextView, "field 'mMyPatientSexTextView'", TextView.class);
    target.mMyPatientAgeTextView = Utils.findRequiredViewAsType(source, R.id.myPatientAge_TextView, "field 'mMyPatientAgeTextView'", TextView.class);
    target.mMyPatientRegionTextView = Utils.findRequiredViewAsType(source, R.id.myPatientRegion_TextView, "field 'mMyPatientRegionTextView'", TextView.class);
    target.mTvAssociatedTime = Utils.findRequiredViewAsType(source, R.id.tv_associated_time, "field 'mTvAssociatedTime'", TextView.class);
    target.mTvPerInformationVContent = Utils.findRequiredViewAsType(source, R.id.tv_per_information_content, "field 'mTvPerInformationVContent'", TextView.class);
    target.mIvConsulting = Utils.findRequiredViewAsType(source, R.id.iv_consulting, "field 'mIvConsulting'", ImageView.class);
    target.mTvAdvisoryCount = Utils.findRequiredViewAsType(source, R.id.tv_advisory_count, "field 'mTvAdvisoryCount'", TextView.class);
    // Same pattern as the tag image. The view at ll_advisory must be a LinearLayout or the cast
    // fails, and the uncast view is kept in llAdvisoryView for unbind.
    view = Utils.findRequiredView(source, R.id.ll_advisory, "field 'mLlAdvisory' and method 'onClickView'");
    target.mLlAdvisory = Utils.castView(view, R.id.ll_advisory, "field 'mLlAdvisory'", LinearLayout.class);
    llAdvisoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mTvMedicineCount = Utils.findRequiredViewAsType(source, R.id.tv_medicine_count, "field 'mTvMedicineCount'", TextView.class);
    // The medicine row shares onClickView with the advisory row. The view passed to the handler is
    // the ll_medicine container itself.
    view = Utils.findRequiredView(source, R.id.ll_medicine, "field 'mLlMedicine' and method 'onClickView'");
    target.mLlMedicine = Utils.castView(view, R.id.ll_medicine, "field 'mLlMedicine'", LinearLayout.class);
    llMedicineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mTvPerInformation = Utils.findRequiredViewAsType(source, R.id.tv_per_information, "field 'mTvPerInformation'", TextView.class);
    // Only the detail text view is clickable; mTvPerInformation beside it is only bound. So only
    // the detail view gets a listener and a matching release in unbind.
    view = Utils.findRequiredView(source, R.id.tv_per_information_detail, "field 'mTvInformationDetail' and method 'onClickView'");
    target.mTvInformationDetail = Utils.castView(view, R.id.tv_per_information_detail, "field 'mTvInformationDetail'", TextView.class);
    tvPerInformationDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mLlPerInformation = Utils.findRequiredViewAsType(source, R.id.ll_per_information, "field 'mLlPerInformation'", LinearLayout.class);
    target.mTvDiagnose = Utils.findRequiredViewAsType(source, R.id.tv_diagnose, "field 'mTvDiagnose'", TextView.class);
    // The field mTvDiaNoseDetail and the id tv_dianose_detail are used exactly as spelled.
    // Renaming the id in the layout means changing the R.id reference here as well.
    view = Utils.findRequiredView(source, R.id.tv_dianose_detail, "field 'mTvDiaNoseDetail' and method 'onClickView'");
    target.mTvDiaNoseDetail = Utils.castView(view, R.id.tv_dianose_detail, "field 'mTvDiaNoseDetail'", TextView.class);
    tvDianoseDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.myPatientTag_TextView = Utils.findRequiredViewAsType(source, R.id.myPatientTag_TextView, "field 'myPatientTag_TextView'", TextView.class);
    // The tag and team detail links follow the same pattern. The labels beside them,
    // myPatientTag_TextView and teamName_TextView, are bound without a listener.
    view = Utils.findRequiredView(source, R.id.tv_tag_detail, "field 'mTvTagDetail' and method 'onClickView'");
    target.mTvTagDetail = Utils.castView(view, R.id.tv_tag_detail, "field 'mTvTagDetail'", TextView.class);
    tvTagDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.teamName_TextView = Utils.findRequiredViewAsType(source, R.id.teamName_TextView, "field 'teamName_TextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_team_detail, "field 'mTvTeamDetail' and method 'onClickView'");
    target.mTvTeamDetail = Utils.castView(view, R.id.tv_team_detail, "field 'mTvTeamDetail'", TextView.class);
    tvTeamDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.ll_team = Utils.findRequiredViewAsType(source, R.id.ll_team, "field 'll_team'", LinearLayout.class);
    target.mTreatmentMethod = Utils.findRequiredViewAsType(source, R.id.treatment_method, "field 'mTreatmentMethod'", TextView.class);
    target.mTvDiseaseName = Utils.findRequiredViewAsType(source, R.id.tv_disease_name, "field 'mTvDiseaseName'", TextView.class);
    target.mTvTherapeuticMethod = Utils.findRequiredViewAsType(source, R.id.tv_therapeutic_method, "field 'mTvTherapeuticMethod'", TextView.class);
    target.mTvDiagnosisTime = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_time, "field 'mTvDiagnosisTime'", TextView.class);
    target.mTvAdminTeam = Utils.findRequiredViewAsType(source, R.id.tv_set_up_team, "field 'mTvAdminTeam'", TextView.class);
    // The three RecyclerView fields are only looked up here. This binding sets no adapter or
    // layout manager on them.
    target.mRvTeamFollowUp = Utils.findRequiredViewAsType(source, R.id.rv_team_follow_up, "field 'mRvTeamFollowUp'", RecyclerView.class);
    target.mRvDoctorCare = Utils.findRequiredViewAsType(source, R.id.rv_doctors_care, "field 'mRvDoctorCare'", RecyclerView.class);
    target.consult_and_message_recyclerView = Utils.findRequiredViewAsType(source, R.id.consult_and_message_recyclerView, "field 'consult_and_message_recyclerView'", RecyclerView.class);
    // Cast to the app's ObservableScrollView, so the layout must declare that class at
    // myScrollView. A plain ScrollView there would fail the cast.
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.myScrollView, "field 'myScrollView'", ObservableScrollView.class);
    // ll_progress must be a FrameLayout in the layout, unlike the LinearLayout containers bound
    // around it.
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", FrameLayout.class);
    target.mLlSexAge = Utils.findRequiredViewAsType(source, R.id.ll_sex_age, "field 'mLlSexAge'", LinearLayout.class);
    target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'mImageView3'", ImageView.class);
    // The follow-up containers from here through ll_leave_situation all follow the find, cast,
    // store, listen sequence. Each one adds a View field that unbind must later clear.
    view = Utils.findRequiredView(source, R.id.ll_follow_up_plan, "field 'mLlFollowUpPlan' and method 'onClickView'");
    target.mLlFollowUpPlan = Utils.castView(view, R.id.ll_follow_up_plan, "field 'mLlFollowUpPlan'", LinearLayout.class);
    llFollowUpPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow_programme, "field 'mLlFollowProgramme' and method 'onClickView'");
    target.mLlFollowProgramme = Utils.castView(view, R.id.ll_follow_programme, "field 'mLlFollowProgramme'", LinearLayout.class);
    llFollowProgrammeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hem_medical_advice, "field 'mLlHemMedicalAdvice' and method 'onClickView'");
    target.mLlHemMedicalAdvice = Utils.castView(view, R.id.ll_hem_medical_advice, "field 'mLlHemMedicalAdvice'", LinearLayout.class);
    llHemMedicalAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vascular_access, "field 'mLlVascularAccess' and method 'onClickView'");
    target.mLlVascularAccess = Utils.castView(view, R.id.ll_vascular_access, "field 'mLlVascularAccess'", LinearLayout.class);
    llVascularAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // Each of these blocks repeats the same four steps. If an id is absent, the exception stops
    // the constructor here, and the views in the blocks above already carry live listeners.
    view = Utils.findRequiredView(source, R.id.ll_dialysis_record, "field 'mLlDialysisRecord' and method 'onClickView'");
    target.mLlDialysisRecord = Utils.castView(view, R.id.ll_dialysis_record, "field 'mLlDialysisRecord'", LinearLayout.class);
    llDialysisRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feeling_penetrating, "field 'mLlFeelingPenetrating' and method 'onClickView'");
    target.mLlFeelingPenetrating = Utils.castView(view, R.id.ll_feeling_penetrating, "field 'mLlFeelingPenetrating'", LinearLayout.class);
    llFeelingPenetratingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_inspection_inspection, "field 'mLlInspectionInspection' and method 'onClickView'");
    target.mLlInspectionInspection = Utils.castView(view, R.id.ll_inspection_inspection, "field 'mLlInspectionInspection'", LinearLayout.class);
    llInspectionInspectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leave_situation, "field 'mLlLeaveSituation' and method 'onClickView'");
    target.mLlLeaveSituation = Utils.castView(view, R.id.ll_leave_situation, "field 'mLlLeaveSituation'", LinearLayout.class);
    llLeaveSituationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mLlHemLayout = Utils.findRequiredViewAsType(source, R.id.ll_hem_layout, "field 'mLlHemLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_health_records, "field 'mLLHealthRecords' and method 'onClickView'");
    target.mLLHealthRecords = Utils.castView(view, R.id.ll_health_records, "field 'mLLHealthRecords'", LinearLayout.class);
    llHealthRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // The CKD views and mEmptyView are lookups only. Nothing in this binding reacts to clicks on
    // them.
    target.mTvCkd = Utils.findRequiredViewAsType(source, R.id.tv_ckd, "field 'mTvCkd'", TextView.class);
    target.mLlDiseaseName = Utils.findRequiredViewAsType(source, R.id.ll_disease_name, "field 'mLlDiseaseName'", LinearLayout.class);
    target.mTvCkdTips = Utils.findRequiredViewAsType(source, R.id.tv_ckd_tips, "field 'mTvCkdTips'", TextView.class);
    target.mRlCkd = Utils.findRequiredViewAsType(source, R.id.rl_ckd, "field 'mRlCkd'", RelativeLayout.class);
    target.mRvPatientHealthy = Utils.findRequiredViewAsType(source, R.id.rv_patient_healthy, "field 'mRvPatientHealthy'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", LinearLayout.class);
    // ll_follow_up_project is cast to LinearLayout, while the three follow-up views ending in _new
    // below are cast to RelativeLayout. Changing a container class in the layout requires changing
    // the class passed here too.
    view = Utils.findRequiredView(source, R.id.ll_follow_up_project, "field 'mLlFollowUpProject' and method 'onClickView'");
    target.mLlFollowUpProject = Utils.castView(view, R.id.ll_follow_up_project, "field 'mLlFollowUpProject'", LinearLayout.class);
    llFollowUpProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mLlFollowUpThere = Utils.findRequiredViewAsType(source, R.id.ll_follow_up_there, "field 'mLlFollowUpThere'", LinearLayout.class);
    // Cast to RelativeLayout, so the target field must be declared with a type that a
    // RelativeLayout can be assigned to. The listener is attached to the same view object.
    view = Utils.findRequiredView(source, R.id.ll_follow_up_plan_new, "field 'mLlFollowUpPlanNew' and method 'onClickView'");
    target.mLlFollowUpPlanNew = Utils.castView(view, R.id.ll_follow_up_plan_new, "field 'mLlFollowUpPlanNew'", RelativeLayout.class);
    llFollowUpPlanNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow_up_project_new, "field 'mLlFollowUpProjectNew' and method 'onClickView'");
    target.mLlFollowUpProjectNew = Utils.castView(view, R.id.ll_follow_up_project_new, "field 'mLlFollowUpProjectNew'", RelativeLayout.class);
    llFollowUpProjectNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // Last clickable view. After this block all twenty listener fields are set, and unbind relies
    // on that because it dereferences each one without a null check.
    view = Utils.findRequiredView(source, R.id.ll_follow_programme_new, "field 'mLlFollowProgrammeNew' and method 'onClickView'");
    target.mLlFollowProgrammeNew = Utils.castView(view, R.id.ll_follow_programme_new, "field 'mLlFollowProgrammeNew'", RelativeLayout.class);
    llFollowProgrammeNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // Final required lookup. Once the constructor returns normally, every target field it assigned
    // holds a view of the declared class.
    target.mLlFollowUpTwo = Utils.findRequiredViewAsType(source, R.id.ll_follow_up_two, "field 'mLlFollowUpTwo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled first while the remaining steps still reach the
    // activity.
    MyPatientAllDetailInfoActivity target = this.target;
    // When unbind is called twice, the second call finds null here and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other work, so a repeated call fails at the check above even if a later
    // step throws.
    this.target = null;

    // Releasing each field drops the activity's references to these views. Reading any of them
    // afterwards yields null.
    target.mMypatientTagIv = null;
    target.mMyPatientIconImageView = null;
    target.mIvOnlineStateate = null;
    target.mMyPatientNameTextView = null;
    target.mIvVip = null;
    target.mMyPatientSexTextView = null;
    target.mMyPatientAgeTextView = null;
    target.mMyPatientRegionTextView = null;
    target.mTvAssociatedTime = null;
    target.mTvPerInformationVContent = null;
    target.mIvConsulting = null;
    target.mTvAdvisoryCount = null;
    target.mLlAdvisory = null;
    target.mTvMedicineCount = null;
    target.mLlMedicine = null;
    target.mTvPerInformation = null;
    target.mTvInformationDetail = null;
    target.mLlPerInformation = null;
    target.mTvDiagnose = null;
    target.mTvDiaNoseDetail = null;
    target.myPatientTag_TextView = null;
    target.mTvTagDetail = null;
    target.teamName_TextView = null;
    target.mTvTeamDetail = null;
    target.ll_team = null;
    target.mTreatmentMethod = null;
    target.mTvDiseaseName = null;
    target.mTvTherapeuticMethod = null;
    target.mTvDiagnosisTime = null;
    target.mTvAdminTeam = null;
    target.mRvTeamFollowUp = null;
    target.mRvDoctorCare = null;
    target.consult_and_message_recyclerView = null;
    target.myScrollView = null;
    target.ll_progress = null;
    target.mLlSexAge = null;
    target.mImageView3 = null;
    target.mLlFollowUpPlan = null;
    target.mLlFollowProgramme = null;
    target.mLlHemMedicalAdvice = null;
    target.mLlVascularAccess = null;
    target.mLlDialysisRecord = null;
    target.mLlFeelingPenetrating = null;
    target.mLlInspectionInspection = null;
    target.mLlLeaveSituation = null;
    target.mLlHemLayout = null;
    target.mLLHealthRecords = null;
    target.mTvCkd = null;
    target.mLlDiseaseName = null;
    target.mTvCkdTips = null;
    target.mRlCkd = null;
    target.mRvPatientHealthy = null;
    target.mEmptyView = null;
    target.mLlFollowUpProject = null;
    target.mLlFollowUpThere = null;
    target.mLlFollowUpPlanNew = null;
    target.mLlFollowUpProjectNew = null;
    target.mLlFollowProgrammeNew = null;
    target.mLlFollowUpTwo = null;

    // Removing the listener cuts the link from the view to the anonymous listener, which holds the
    // target activity. The View field is then dropped as well.
    mypatientTagIvView.setOnClickListener(null);
    mypatientTagIvView = null;
    llAdvisoryView.setOnClickListener(null);
    llAdvisoryView = null;
    llMedicineView.setOnClickListener(null);
    llMedicineView = null;
    tvPerInformationDetailView.setOnClickListener(null);
    tvPerInformationDetailView = null;
    tvDianoseDetailView.setOnClickListener(null);
    tvDianoseDetailView = null;
    tvTagDetailView.setOnClickListener(null);
    tvTagDetailView = null;
    tvTeamDetailView.setOnClickListener(null);
    tvTeamDetailView = null;
    llFollowUpPlanView.setOnClickListener(null);
    llFollowUpPlanView = null;
    llFollowProgrammeView.setOnClickListener(null);
    llFollowProgrammeView = null;
    llHemMedicalAdviceView.setOnClickListener(null);
    llHemMedicalAdviceView = null;
    llVascularAccessView.setOnClickListener(null);
    llVascularAccessView = null;
    llDialysisRecordView.setOnClickListener(null);
    llDialysisRecordView = null;
    llFeelingPenetratingView.setOnClickListener(null);
    llFeelingPenetratingView = null;
    llInspectionInspectionView.setOnClickListener(null);
    llInspectionInspectionView = null;
    llLeaveSituationView.setOnClickListener(null);
    llLeaveSituationView = null;
    llHealthRecordsView.setOnClickListener(null);
    llHealthRecordsView = null;
    llFollowUpProjectView.setOnClickListener(null);
    llFollowUpProjectView = null;
    llFollowUpPlanNewView.setOnClickListener(null);
    llFollowUpPlanNewView = null;
    llFollowUpProjectNewView.setOnClickListener(null);
    llFollowUpProjectNewView = null;
    // Last pair. unbind does not check these fields for null, so it relies on the constructor
    // having completed every block.
    llFollowProgrammeNewView.setOnClickListener(null);
    llFollowProgrammeNewView = null;
  }
}

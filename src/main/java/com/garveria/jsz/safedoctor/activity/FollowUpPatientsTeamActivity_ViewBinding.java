/*
 * Connects the views of FollowUpPatientsTeamActivity's layout to its fields and click handler, and
 * later undoes those links, using ButterKnife's Utils lookups. The constructor looks up each id
 * under a source view, casts the result to the field's type and stores it on the activity. Fifteen
 * of the views also get a DebouncingOnClickListener that forwards to the activity's single
 * onClickView method. The binding keeps its own reference to the activity and to each clickable
 * view, so that unbind can null every bound field, remove the listeners and then refuse any second
 * call. Construct it once the layout is in place and call unbind at most once.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
 * Implements ButterKnife's Unbinder so the activity can hold this object and release every binding
 * through one unbind call.
 */
public class FollowUpPatientsTeamActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It also serves as the bound flag: unbind sets it to
     * null, and throws if it finds it already null.
     */
    private FollowUpPatientsTeamActivity target;

    /**
     * Each clickable view is kept here only so that unbind can reach the same view to remove its
     * listener, even after the activity's own field for it is nulled. Only views that got a
     * listener have such a field.
     */
    private View viewKefuzhongxin;
    private View viewIvQrCode;
    private View viewRlSwitch;
    private View viewTvSeeMore;
    private View viewRlYesterdayLogs;
    private View viewRlAbnormalData;
    private View viewTvHealthEducation;
    private View viewTvPatientCare;
    private View viewTvHealthyAssessment;
    private View viewTvQuestionnaire;
    private View viewLlSearch;
    private View viewTvPatientStatistics;
    private View viewRlSearchPatient;
    private View viewLlSelectPlan;
    private View viewTvSend;

    /**
     * Binds against the activity's whole window by taking the decor view as source, so every id is
     * searched in the full view tree. Call it after setContentView, or the required lookups find
     * nothing and throw.
     */
    @UiThread
    public FollowUpPatientsTeamActivity_ViewBinding(FollowUpPatientsTeamActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds under any given root view. Each required lookup throws if the id is absent under
     * source or the view has another type, and the description string passed with it names the
     * field and method in that error. A failure part way leaves the fields already assigned set on
     * the activity.
     */
    @UiThread
    public FollowUpPatientsTeamActivity_ViewBinding(final FollowUpPatientsTeamActivity target, View source) {
        // The click listeners below capture the final parameter, not this field, so they keep
        // calling the activity even after unbind nulls this field, until unbind also removes them.
        this.target = target;

        // Reused for every view that both fills a field and takes a click listener. It holds the
        // untyped result long enough to cast it, remember it and attach the listener.
        View view;
        // findRequiredView is used rather than findRequiredViewAsType where a listener is also
        // needed, because setOnClickListener only needs a View, while the field needs the cast
        // done on the next line.
        view = Utils.findRequiredView(source, R.id.kefuzhongxin, "field 'mKefuzhongxin' and method 'onClickView'");
        // castView checks the view against RelativeLayout and throws with the given description on
        // a mismatch. A layout change that swaps the widget type therefore fails here when
        // binding.
        target.mKefuzhongxin = Utils.castView(view, R.id.kefuzhongxin, "field 'mKefuzhongxin'", RelativeLayout.class);
        viewKefuzhongxin = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap reaches onClickView once. The override point is
        // doClick, not onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view in this binding calls the same onClickView with the tapped
                // view, so the view passed in is the only thing that tells the activity which one
                // was tapped.
                target.onClickView(v);
            }
        });
        // Views without a handler are looked up and cast in one call and are not remembered here,
        // since unbind only needs to null the activity's field for them.
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", RelativeLayout.class);
        target.mTvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'mTvTeamName'", TextView.class);
        // Same lookup, cast, remember and listen sequence as above. iv_qr_code is the only
        // ImageView given a handler; the other clickable views are layouts or text views.
        view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'mIvQrCode' and method 'onClickView'");
        target.mIvQrCode = Utils.castView(view, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
        viewIvQrCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'mIvSwitch'", ImageView.class);
        target.mTvSwitchTitle = Utils.findRequiredViewAsType(source, R.id.tv_switch_title, "field 'mTvSwitchTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_switch, "field 'mRlSwitch' and method 'onClickView'");
        target.mRlSwitch = Utils.castView(view, R.id.rl_switch, "field 'mRlSwitch'", RelativeLayout.class);
        viewRlSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvTeamMember = Utils.findRequiredViewAsType(source, R.id.tv_team_member, "field 'mTvTeamMember'", TextView.class);
        target.mTvTeamIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_team_introduce, "field 'mTvTeamIntroduce'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_see_more, "field 'mTvSeeMore' and method 'onClickView'");
        target.mTvSeeMore = Utils.castView(view, R.id.tv_see_more, "field 'mTvSeeMore'", TextView.class);
        viewTvSeeMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The count and label views for the rl_yesterday_logs row are bound as plain fields, then
        // the row itself takes the click. The abnormal data row below follows the same order.
        target.mTvLogsCount = Utils.findRequiredViewAsType(source, R.id.tv_logs_count, "field 'mTvLogsCount'", TextView.class);
        target.mTvYesterdayLogs = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_logs, "field 'mTvYesterdayLogs'", TextView.class);
        target.mIvPatientCount = Utils.findRequiredViewAsType(source, R.id.iv_patient_count, "field 'mIvPatientCount'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_yesterday_logs, "field 'mRlYesterdayLogs' and method 'onClickView'");
        target.mRlYesterdayLogs = Utils.castView(view, R.id.rl_yesterday_logs, "field 'mRlYesterdayLogs'", RelativeLayout.class);
        viewRlYesterdayLogs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvAbnormalDataCount = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_data_count, "field 'mTvAbnormalDataCount'", TextView.class);
        target.mTvAbnormalData = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_data, "field 'mTvAbnormalData'", TextView.class);
        target.mIvPatient = Utils.findRequiredViewAsType(source, R.id.iv_patient, "field 'mIvPatient'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_abnormal_data, "field 'mRlAbnormalData' and method 'onClickView'");
        target.mRlAbnormalData = Utils.castView(view, R.id.rl_abnormal_data, "field 'mRlAbnormalData'", RelativeLayout.class);
        viewRlAbnormalData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvMonthDataCount = Utils.findRequiredViewAsType(source, R.id.tv_month_data_count, "field 'mTvMonthDataCount'", TextView.class);
        target.mTvLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_last_month, "field 'mTvLastMonth'", TextView.class);
        target.mIvGrowthCount = Utils.findRequiredViewAsType(source, R.id.iv_growth_count, "field 'mIvGrowthCount'", ImageView.class);
        target.mTvChangeCount = Utils.findRequiredViewAsType(source, R.id.tv_change_count, "field 'mTvChangeCount'", TextView.class);
        target.mLlGrowthData = Utils.findRequiredViewAsType(source, R.id.ll_growth_data, "field 'mLlGrowthData'", LinearLayout.class);
        target.mTvMonthData = Utils.findRequiredViewAsType(source, R.id.tv_month_data, "field 'mTvMonthData'", TextView.class);
        target.mRlMonthData = Utils.findRequiredViewAsType(source, R.id.rl_month_data, "field 'mRlMonthData'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_health_education, "field 'mTvHealthEducation' and method 'onClickView'");
        target.mTvHealthEducation = Utils.castView(view, R.id.tv_health_education, "field 'mTvHealthEducation'", TextView.class);
        viewTvHealthEducation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_patient_care, "field 'mTvPatientCare' and method 'onClickView'");
        target.mTvPatientCare = Utils.castView(view, R.id.tv_patient_care, "field 'mTvPatientCare'", TextView.class);
        viewTvPatientCare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_healthy_assessment, "field 'mTvHealthyAssessment' and method 'onClickView'");
        target.mTvHealthyAssessment = Utils.castView(view, R.id.tv_healthy_assessment, "field 'mTvHealthyAssessment'", TextView.class);
        viewTvHealthyAssessment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvLogReminder = Utils.findRequiredViewAsType(source, R.id.tv_log_reminder, "field 'mTvLogReminder'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_questionnaire, "field 'mTvQuestionnaire' and method 'onClickView'");
        target.mTvQuestionnaire = Utils.castView(view, R.id.tv_questionnaire, "field 'mTvQuestionnaire'", TextView.class);
        viewTvQuestionnaire = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvTeamPatient = Utils.findRequiredViewAsType(source, R.id.tv_team_patient, "field 'mTvTeamPatient'", TextView.class);
        // Two separate search ids are clickable, ll_search here and rl_search_patient below, and
        // both end up in onClickView.
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'mLlSearch' and method 'onClickView'");
        target.mLlSearch = Utils.castView(view, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        viewLlSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_patient_statistics, "field 'mTvPatientStatistics' and method 'onClickView'");
        target.mTvPatientStatistics = Utils.castView(view, R.id.tv_patient_statistics, "field 'mTvPatientStatistics'", TextView.class);
        viewTvPatientStatistics = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
        // mEtSearcb is an EditText bound with no listener, so this binding sets up no text input
        // handling for it.
        target.mEtSearcb = Utils.findRequiredViewAsType(source, R.id.et_searcb, "field 'mEtSearcb'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_search_patient, "field 'mRlSearchPatient' and method 'onClickView'");
        target.mRlSearchPatient = Utils.castView(view, R.id.rl_search_patient, "field 'mRlSearchPatient'", RelativeLayout.class);
        viewRlSearchPatient = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mTvSelectPlanTitle = Utils.findRequiredViewAsType(source, R.id.tv_select_plan_title, "field 'mTvSelectPlanTitle'", TextView.class);
        target.mIvSelectPlanTitle = Utils.findRequiredViewAsType(source, R.id.iv_select_plan_title, "field 'mIvSelectPlanTitle'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_select_plan, "field 'mLlSelectPlan' and method 'onClickView'");
        target.mLlSelectPlan = Utils.castView(view, R.id.ll_select_plan, "field 'mLlSelectPlan'", LinearLayout.class);
        viewLlSelectPlan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
        target.mTvEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'mTvEmptyContent'", TextView.class);
        target.mLlTeamEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_team_empty_view, "field 'mLlTeamEmptyView'", LinearLayout.class);
        // mRvList and mRvStatisticsList are bound as RecyclerView only; this binding sets neither
        // an adapter nor a layout manager on them.
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
        // fl_content is the only id bound with findRequiredView alone and no type check, so any
        // view type in the layout is accepted for mFlContent.
        target.mFlContent = Utils.findRequiredView(source, R.id.fl_content, "field 'mFlContent'");
        target.mClContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'mClContent'", CoordinatorLayout.class);
        // tv_send is the last clickable view bound. Its lookup comes after mClContent, so a
        // missing cl_content id throws before this listener is attached.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onClickView'");
        target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
        viewTvSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.mLlAllContent = Utils.findRequiredViewAsType(source, R.id.ll_all_content, "field 'mLlAllContent'", RelativeLayout.class);
        target.mMainRL = Utils.findRequiredViewAsType(source, R.id.mainRL, "field 'mMainRL'", FrameLayout.class);
        // QuickIndexBar is the app's own view class, and castView checks the found view against it
        // just as it does for platform widgets.
        target.mQuickindexbar = Utils.findRequiredViewAsType(source, R.id.quickindexbar, "field 'mQuickindexbar'", QuickIndexBar.class);
        target.mFlPatientList = Utils.findRequiredViewAsType(source, R.id.fl_patient_list, "field 'mFlPatientList'", FrameLayout.class);
        target.mRvStatisticsList = Utils.findRequiredViewAsType(source, R.id.rv_statistics_list, "field 'mRvStatisticsList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first so the checks and clearing below work on one reference while the
        // field itself is reset.
        FollowUpPatientsTeamActivity target = this.target;
        // A second call finds null here and throws IllegalStateException instead of touching the
        // views again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so that even if a later step threw, the next call would still
        // see the binder as cleared.
        this.target = null;

        // Nulling each activity field lets the views be collected once the activity drops its
        // layout. Any activity code that reads these fields after unbind sees null.
        target.mKefuzhongxin = null;
        target.mLlContent = null;
        target.mTvTeamName = null;
        target.mIvQrCode = null;
        target.mIvSwitch = null;
        target.mTvSwitchTitle = null;
        target.mRlSwitch = null;
        target.mTvTeamMember = null;
        target.mTvTeamIntroduce = null;
        target.mTvSeeMore = null;
        target.mTvLogsCount = null;
        target.mTvYesterdayLogs = null;
        target.mIvPatientCount = null;
        target.mRlYesterdayLogs = null;
        target.mTvAbnormalDataCount = null;
        target.mTvAbnormalData = null;
        target.mIvPatient = null;
        target.mRlAbnormalData = null;
        target.mTvMonthDataCount = null;
        target.mTvLastMonth = null;
        target.mIvGrowthCount = null;
        target.mTvChangeCount = null;
        target.mLlGrowthData = null;
        target.mTvMonthData = null;
        target.mRlMonthData = null;
        target.mTvHealthEducation = null;
        target.mTvPatientCare = null;
        target.mTvHealthyAssessment = null;
        target.mTvLogReminder = null;
        target.mTvQuestionnaire = null;
        target.mTvTeamPatient = null;
        target.mLlSearch = null;
        target.mTvPatientStatistics = null;
        target.mIvSearch = null;
        target.mEtSearcb = null;
        target.mRlSearchPatient = null;
        target.mTvSelectPlanTitle = null;
        target.mIvSelectPlanTitle = null;
        target.mLlSelectPlan = null;
        target.mLlAll = null;
        target.mTvEmptyContent = null;
        target.mLlTeamEmptyView = null;
        target.mRvList = null;
        target.mFlContent = null;
        target.mClContent = null;
        target.mTvSend = null;
        target.mLlAllContent = null;
        target.mMainRL = null;
        target.mQuickindexbar = null;
        target.mFlPatientList = null;
        target.mRvStatisticsList = null;

        // Listeners are removed as well as references because each anonymous listener holds the
        // activity. Without this, a view that outlives this binding would keep the activity
        // reachable and still forward clicks to it.
        viewKefuzhongxin.setOnClickListener(null);
        viewKefuzhongxin = null;
        viewIvQrCode.setOnClickListener(null);
        viewIvQrCode = null;
        viewRlSwitch.setOnClickListener(null);
        viewRlSwitch = null;
        viewTvSeeMore.setOnClickListener(null);
        viewTvSeeMore = null;
        viewRlYesterdayLogs.setOnClickListener(null);
        viewRlYesterdayLogs = null;
        viewRlAbnormalData.setOnClickListener(null);
        viewRlAbnormalData = null;
        viewTvHealthEducation.setOnClickListener(null);
        viewTvHealthEducation = null;
        viewTvPatientCare.setOnClickListener(null);
        viewTvPatientCare = null;
        viewTvHealthyAssessment.setOnClickListener(null);
        viewTvHealthyAssessment = null;
        viewTvQuestionnaire.setOnClickListener(null);
        viewTvQuestionnaire = null;
        viewLlSearch.setOnClickListener(null);
        viewLlSearch = null;
        viewTvPatientStatistics.setOnClickListener(null);
        viewTvPatientStatistics = null;
        viewRlSearchPatient.setOnClickListener(null);
        viewRlSearchPatient = null;
        viewLlSelectPlan.setOnClickListener(null);
        viewLlSelectPlan = null;
        // Each view field is dropped right after its listener. None can be null here, because the
        // constructor either assigned all fifteen or threw before this object existed.
        viewTvSend.setOnClickListener(null);
        viewTvSend = null;
    }
}

/*
 * Looks up the activity's views by id in a source view tree, stores them in the activity's fields,
 * and connects six clickable views to the activity's single onClickView handler. The constructors
 * must run on the UI thread after the layout is inflated, because each lookup goes through
 * ButterKnife's required-view helpers, which throw when an id is missing or the view has the wrong
 * type. The six clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners. The target reference serves as the bound/unbound flag, so unbind
 * succeeds once and a second call throws IllegalStateException.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.garveria.jsz.safedoctor.R;

public class PeritonealDiaAssessDetailNewActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. It is set to null by unbind, and that null is how a
     * repeated unbind is detected.
     */
    private PeritonealDiaAssessDetailNewActivity target;

    /**
     * These six fields keep the views that received click listeners, so unbind can still reach
     * them after it has nulled the activity's matching fields.
     */
    private View tvSendView;
    private View voiceIvView;
    private View llLogEvaluatedView;
    private View llChartView;
    private View tvMoreSendView;
    private View rlPdMoreShowView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, or every required lookup fails.
     */
    @UiThread
    public PeritonealDiaAssessDetailNewActivity_ViewBinding(PeritonealDiaAssessDetailNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PeritonealDiaAssessDetailNewActivity_ViewBinding(final PeritonealDiaAssessDetailNewActivity target, View source) {
        this.target = target;

        target.mTvEvaluationContent = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_content, "field 'mTvEvaluationContent'", TextView.class);
        target.mTvImportTemplate = Utils.findRequiredViewAsType(source, R.id.tv_import_template, "field 'mTvImportTemplate'", TextView.class);
        // Clickable views are fetched as a plain View first because the same object is both stored
        // in a field and given a listener. castView then applies the TextView type check
        // separately.
        View view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onClickView'");
        target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
        tvSendView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous
        // click's re-enable has run on the main thread. A quick double tap therefore reaches
        // onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All six listeners call the same onClickView, so the activity has to tell the
                // sources apart from the view passed in, for example by its id.
                target.onClickView(p0);
            }
        });

        target.mEtNewTemplate = Utils.findRequiredViewAsType(source, R.id.et_new_template, "field 'mEtNewTemplate'", EditText.class);
        // Same lookup-then-cast pattern as tv_send, here checked as an ImageView.
        View view1 = Utils.findRequiredView(source, R.id.voice_iv, "field 'mVoiceIv' and method 'onClickView'");
        target.mVoiceIv = Utils.castView(view1, R.id.voice_iv, "field 'mVoiceIv'", ImageView.class);
        voiceIvView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        target.mTvLogEvaluated = Utils.findRequiredViewAsType(source, R.id.tv_log_evaluated, "field 'mTvLogEvaluated'", TextView.class);
        // The layout id and the field name differ here (rv_list feeds mRvTitleList). Renaming
        // either side means editing this line rather than relying on a matching name.
        target.mRvTitleList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvTitleList'", RecyclerView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        target.mTvDrinking = Utils.findRequiredViewAsType(source, R.id.tv_drinking, "field 'mTvDrinking'", TextView.class);
        target.mTvUrine = Utils.findRequiredViewAsType(source, R.id.tv_urine, "field 'mTvUrine'", TextView.class);
        target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'mTvRecord'", TextView.class);
        target.mRecyclerRecordList = Utils.findRequiredViewAsType(source, R.id.recycler_record_list, "field 'mRecyclerRecordList'", RecyclerView.class);
        target.mTvMeasure = Utils.findRequiredViewAsType(source, R.id.tv_measure, "field 'mTvMeasure'", TextView.class);
        target.mRecyclerMeasureList = Utils.findRequiredViewAsType(source, R.id.recycler_measure_list, "field 'mRecyclerMeasureList'", RecyclerView.class);
        target.mTvEveryday = Utils.findRequiredViewAsType(source, R.id.tv_everyday, "field 'mTvEveryday'", TextView.class);
        target.mRecyclerEveryday = Utils.findRequiredViewAsType(source, R.id.recycler_everyday, "field 'mRecyclerEveryday'", RecyclerView.class);
        target.mTvEmptyRecord = Utils.findRequiredViewAsType(source, R.id.tv_empty_record, "field 'mTvEmptyRecord'", TextView.class);
        target.mTvEmptyMeasure = Utils.findRequiredViewAsType(source, R.id.tv_empty_measure, "field 'mTvEmptyMeasure'", TextView.class);
        target.mTvEmptyEveryday = Utils.findRequiredViewAsType(source, R.id.tv_empty_everyday, "field 'mTvEmptyEveryday'", TextView.class);
        target.mTvNewTemplate = Utils.findRequiredViewAsType(source, R.id.tv_new_template, "field 'mTvNewTemplate'", TextView.class);
        target.mLlEditState = Utils.findRequiredViewAsType(source, R.id.ll_edit_state, "field 'mLlEditState'", LinearLayout.class);
        target.mLlCheckState = Utils.findRequiredViewAsType(source, R.id.ll_check_state, "field 'mLlCheckState'", LinearLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.mTvDisease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'mTvDisease'", TextView.class);
        target.tvMedicalRecord = Utils.findRequiredViewAsType(source, R.id.tv_medical_record, "field 'tvMedicalRecord'", TextView.class);
        target.recyclerMedicalRecord = Utils.findRequiredViewAsType(source, R.id.recycler_medical_record, "field 'recyclerMedicalRecord'", RecyclerView.class);
        // These four ids must be declared as MPAndroidChart LineChart views in the layout, or the
        // type check throws during binding.
        target.mChartTotalUltrafiltration = Utils.findRequiredViewAsType(source, R.id.chart_total_ultrafiltration, "field 'mChartTotalUltrafiltration'", LineChart.class);
        target.mChartTotalWater = Utils.findRequiredViewAsType(source, R.id.chart_total_water, "field 'mChartTotalWater'", LineChart.class);
        target.mChartTotalUrine = Utils.findRequiredViewAsType(source, R.id.chart_total_urine, "field 'mChartTotalUrine'", LineChart.class);
        target.mChartWeight = Utils.findRequiredViewAsType(source, R.id.chart_weight, "field 'mChartWeight'", LineChart.class);
        // Bound as a plain View with no type check, so any view class at this id is accepted.
        target.mViewLogEvaluated = Utils.findRequiredView(source, R.id.view_log_evaluated, "field 'mViewLogEvaluated'");
        // This container is both stored as a LinearLayout and made clickable. The tap target is
        // the whole row, not only its text.
        View view2 = Utils.findRequiredView(source, R.id.ll_log_evaluated, "field 'mLlLogEvaluated' and method 'onClickView'");
        target.mLlLogEvaluated = Utils.castView(view2, R.id.ll_log_evaluated, "field 'mLlLogEvaluated'", LinearLayout.class);
        llLogEvaluatedView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        target.mTvChart = Utils.findRequiredViewAsType(source, R.id.tv_chart, "field 'mTvChart'", TextView.class);
        // Another untyped View lookup, paired with the clickable ll_chart container bound just
        // below.
        target.mViewChart = Utils.findRequiredView(source, R.id.view_chart, "field 'mViewChart'");
        View view3 = Utils.findRequiredView(source, R.id.ll_chart, "field 'mLlChart' and method 'onClickView'");
        target.mLlChart = Utils.castView(view3, R.id.ll_chart, "field 'mLlChart'", LinearLayout.class);
        llChartView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
        target.mLlAssessmentDetail = Utils.findRequiredViewAsType(source, R.id.ll_assessment_detail, "field 'mLlAssessmentDetail'", LinearLayout.class);
        target.mLlChartContent = Utils.findRequiredViewAsType(source, R.id.ll_chart_content, "field 'mLlChartContent'", LinearLayout.class);
        // Field names switch from the m prefix to plain camel case from here on. The string in
        // each lookup still matches the field actually assigned.
        View view4 = Utils.findRequiredView(source, R.id.tv_more_send, "field 'tvMoreSend' and method 'onClickView'");
        target.tvMoreSend = Utils.castView(view4, R.id.tv_more_send, "field 'tvMoreSend'", TextView.class);
        tvMoreSendView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        target.pdMoreRv = Utils.findRequiredViewAsType(source, R.id.pd_more_rv, "field 'pdMoreRv'", RecyclerView.class);
        // The listener is attached to the RelativeLayout container, while its text and icon
        // children are bound separately afterwards without listeners.
        View view5 = Utils.findRequiredView(source, R.id.rl_pd_more_show, "field 'rlPdMoreShow' and method 'onClickView'");
        target.rlPdMoreShow = Utils.castView(view5, R.id.rl_pd_more_show, "field 'rlPdMoreShow'", RelativeLayout.class);
        rlPdMoreShowView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });

        target.tvPdMoreShow = Utils.findRequiredViewAsType(source, R.id.tv_pd_more_show, "field 'tvPdMoreShow'", TextView.class);
        target.ivPdMoreShow = Utils.findRequiredViewAsType(source, R.id.iv_pd_more_show, "field 'ivPdMoreShow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before any clearing starts. A
        // second unbind, even one made part-way, then meets the null check instead of clearing
        // twice.
        PeritonealDiaAssessDetailNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each view field that the constructor set is reset to null. Activity code that reads
        // these fields after unbind gets null rather than a stale view.
        target.mTvEvaluationContent = null;
        target.mTvImportTemplate = null;
        target.mTvSend = null;
        target.mEtNewTemplate = null;
        target.mVoiceIv = null;
        target.mTvLogEvaluated = null;
        target.mRvTitleList = null;
        target.mTvNumber = null;
        target.mTvTotal = null;
        target.mTvDrinking = null;
        target.mTvUrine = null;
        target.mTvRecord = null;
        target.mRecyclerRecordList = null;
        target.mTvMeasure = null;
        target.mRecyclerMeasureList = null;
        target.mTvEveryday = null;
        target.mRecyclerEveryday = null;
        target.mTvEmptyRecord = null;
        target.mTvEmptyMeasure = null;
        target.mTvEmptyEveryday = null;
        target.mTvNewTemplate = null;
        target.mLlEditState = null;
        target.mLlCheckState = null;
        target.mTvName = null;
        target.mTvSex = null;
        target.mTvAge = null;
        target.mTvDisease = null;
        target.tvMedicalRecord = null;
        target.recyclerMedicalRecord = null;
        target.mChartTotalUltrafiltration = null;
        target.mChartTotalWater = null;
        target.mChartTotalUrine = null;
        target.mChartWeight = null;
        target.mViewLogEvaluated = null;
        target.mLlLogEvaluated = null;
        target.mTvChart = null;
        target.mViewChart = null;
        target.mLlChart = null;
        target.mLlTitle = null;
        target.mLlAssessmentDetail = null;
        target.mLlChartContent = null;
        target.tvMoreSend = null;
        target.pdMoreRv = null;
        target.rlPdMoreShow = null;
        target.tvPdMoreShow = null;
        target.ivPdMoreShow = null;

        // Listeners are removed through the views stored here, because the activity's fields were
        // nulled above. Each anonymous listener holds the activity, so clearing it stops the view
        // from referring back to the activity.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        voiceIvView.setOnClickListener(null);
        voiceIvView = null;
        llLogEvaluatedView.setOnClickListener(null);
        llLogEvaluatedView = null;
        llChartView.setOnClickListener(null);
        llChartView = null;
        tvMoreSendView.setOnClickListener(null);
        // Each stored view is nulled right after its listener is cleared, leaving this object with
        // no view references once unbind returns.
        tvMoreSendView = null;
        rlPdMoreShowView.setOnClickListener(null);
        rlPdMoreShowView = null;
    }
}

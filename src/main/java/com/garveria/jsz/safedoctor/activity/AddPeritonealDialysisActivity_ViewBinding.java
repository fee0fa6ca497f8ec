/*
 * Binds the views of AddPeritonealDialysisActivity's layout into its fields and sends clicks on
 * ten of them to the activity's OnClickView method. The two-argument constructor looks up each
 * view by id under a root view and stores it on the target. For each clickable view it also keeps
 * the view in a private field and attaches a debouncing listener. unbind must come after the
 * constructor and only once: it nulls every target field, detaches each listener it attached and
 * drops its own references, and a second call throws.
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
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveria.jsz.safedoctor.R;

/**
 * Holds the bound activity only between construction and unbind; a null target is how unbind
 * detects a repeat call.
 */
public class AddPeritonealDialysisActivity_ViewBinding implements Unbinder {
    private AddPeritonealDialysisActivity target;
    /**
     * Clickable views are kept apart from the target's fields so that unbind can still remove
     * their listeners after it has nulled those fields.
     */
    private View viewTvLongPrescription;
    private View viewTvTempPrescription;
    private View viewRlWay;
    private View viewRlType;
    private View viewTvCountUnit;
    private View viewTvSend;
    private View viewTvResidualNo;
    private View viewTvResidualYes;
    private View viewTvCount;
    private View viewIvCountUnit;

    @UiThread
    public AddPeritonealDialysisActivity_ViewBinding(AddPeritonealDialysisActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity window. Call it only after the content view is set, or the required lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPeritonealDialysisActivity_ViewBinding(final AddPeritonealDialysisActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent under source, and the cast throws if the
        // view is not of the named class. The quoted string names the field in that error message.
        target.mTvPrescriptionState = Utils.findRequiredViewAsType(source, R.id.tv_prescription_state, "field 'mTvPrescriptionState'", TextView.class);
        View view;
        // For a clickable view the lookup and the cast are split so the untyped view can also be
        // stored for unbind and given a listener. The description names both the field and
        // OnClickView.
        view = Utils.findRequiredView(source, R.id.tv_long_prescription, "field 'mTvLongPrescription' and method 'OnClickView'");
        target.mTvLongPrescription = Utils.castView(view, R.id.tv_long_prescription, "field 'mTvLongPrescription'", TextView.class);
        viewTvLongPrescription = view;
        // DebouncingOnClickListener drops a second click that arrives before it re-enables itself,
        // so a quick double tap calls OnClickView once. Every listener passes the clicked view,
        // and OnClickView must tell the ten sources apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_temp_prescription, "field 'mTvTempPrescription' and method 'OnClickView'");
        target.mTvTempPrescription = Utils.castView(view, R.id.tv_temp_prescription, "field 'mTvTempPrescription'", TextView.class);
        viewTvTempPrescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        target.mLlSelectPrescription = Utils.findRequiredViewAsType(source, R.id.ll_select_prescription, "field 'mLlSelectPrescription'", LinearLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mRlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'mRlName'", RelativeLayout.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mRlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'mRlDate'", RelativeLayout.class);
        target.mTvWay = Utils.findRequiredViewAsType(source, R.id.tv_way, "field 'mTvWay'", TextView.class);
        target.mIvBack1 = Utils.findRequiredViewAsType(source, R.id.iv_back1, "field 'mIvBack1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_way, "field 'mRlWay' and method 'OnClickView'");
        target.mRlWay = Utils.castView(view, R.id.rl_way, "field 'mRlWay'", RelativeLayout.class);
        viewRlWay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mIvBack5 = Utils.findRequiredViewAsType(source, R.id.iv_back5, "field 'mIvBack5'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_type, "field 'mRlType' and method 'OnClickView'");
        target.mRlType = Utils.castView(view, R.id.rl_type, "field 'mRlType'", RelativeLayout.class);
        viewRlType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        target.mTvHourTitle = Utils.findRequiredViewAsType(source, R.id.tv_hour_title, "field 'mTvHourTitle'", TextView.class);
        target.mRlHour = Utils.findRequiredViewAsType(source, R.id.rl_hour, "field 'mRlHour'", RelativeLayout.class);
        target.mTvCountTitle = Utils.findRequiredViewAsType(source, R.id.tv_count_title, "field 'mTvCountTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_count_unit, "field 'mTvCountUnit' and method 'OnClickView'");
        target.mTvCountUnit = Utils.castView(view, R.id.tv_count_unit, "field 'mTvCountUnit'", TextView.class);
        viewTvCountUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        target.mEtCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'mEtCount'", EditText.class);
        target.mRvCountList = Utils.findRequiredViewAsType(source, R.id.rv_count_list, "field 'mRvCountList'", RecyclerView.class);
        target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollLayout'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'OnClickView'");
        target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
        viewTvSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_residual_no, "field 'mTvResidualNo' and method 'OnClickView'");
        target.mTvResidualNo = Utils.castView(view, R.id.tv_residual_no, "field 'mTvResidualNo'", TextView.class);
        viewTvResidualNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_residual_yes, "field 'mTvResidualYes' and method 'OnClickView'");
        target.mTvResidualYes = Utils.castView(view, R.id.tv_residual_yes, "field 'mTvResidualYes'", TextView.class);
        viewTvResidualYes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        // The total volume text is bound for display only and gets no listener, unlike the count
        // text and count unit icon bound next.
        target.mTvAllIrrigationVolume = Utils.findRequiredViewAsType(source, R.id.tv_all_irrigation_volume, "field 'mTvAllIrrigationVolume'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_count, "field 'mTvCount' and method 'OnClickView'");
        target.mTvCount = Utils.castView(view, R.id.tv_count, "field 'mTvCount'", TextView.class);
        viewTvCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_count_unit, "field 'mIvCountUnit' and method 'OnClickView'");
        target.mIvCountUnit = Utils.castView(view, R.id.iv_count_unit, "field 'mIvCountUnit'", ImageView.class);
        viewIvCountUnit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local and clears the field before anything else, so a second unbind
        // sees null and throws instead of nulling the fields twice.
        AddPeritonealDialysisActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block, code in the activity that reads these view fields gets null, so it
        // must not run after unbind.
        target.mTvPrescriptionState = null;
        target.mTvLongPrescription = null;
        target.mTvTempPrescription = null;
        target.mLlSelectPrescription = null;
        target.mTvName = null;
        target.mRlName = null;
        target.mTvDate = null;
        target.mIvBack = null;
        target.mRlDate = null;
        target.mTvWay = null;
        target.mIvBack1 = null;
        target.mRlWay = null;
        target.mTvType = null;
        target.mIvBack5 = null;
        target.mRlType = null;
        target.mTvHourTitle = null;
        target.mRlHour = null;
        target.mTvCountTitle = null;
        target.mTvCountUnit = null;
        target.mEtCount = null;
        target.mRvCountList = null;
        target.mScrollLayout = null;
        target.mTvSend = null;
        target.mTvResidualNo = null;
        target.mTvResidualYes = null;
        target.mTvAllIrrigationVolume = null;
        target.mTvCount = null;
        target.mIvCountUnit = null;

        // Listeners are removed through the kept views, since the target's fields are already null
        // here; each kept view is then released. These calls assume the constructor ran to the end
        // and set all ten kept views.
        viewTvLongPrescription.setOnClickListener(null);
        viewTvLongPrescription = null;
        viewTvTempPrescription.setOnClickListener(null);
        viewTvTempPrescription = null;
        viewRlWay.setOnClickListener(null);
        viewRlWay = null;
        viewRlType.setOnClickListener(null);
        viewRlType = null;
        viewTvCountUnit.setOnClickListener(null);
        viewTvCountUnit = null;
        viewTvSend.setOnClickListener(null);
        viewTvSend = null;
        viewTvResidualNo.setOnClickListener(null);
        viewTvResidualNo = null;
        viewTvResidualYes.setOnClickListener(null);
        viewTvResidualYes = null;
        viewTvCount.setOnClickListener(null);
        viewTvCount = null;
        viewIvCountUnit.setOnClickListener(null);
        viewIvCountUnit = null;
    }
}

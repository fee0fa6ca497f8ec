/*
 * Shows patients grouped under headers with counts. Each patient row shows a portrait, a name, a
 * diagnosis line and a message line, and a tap on it opens the patient's full detail screen. A tap
 * on a header expands or collapses the group at its current adapter position, with no animation
 * and with the adapter notified. Header rows are bound from GroupPeritioneumDialysisPatient and
 * patient rows from BeanPeritoneumDialysisPatientBase.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.entity.GroupPeritioneumDialysisPatient;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

import java.util.List;

public class ExpandableRenalTransplantAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used to start the detail activity when a patient row is tapped.
     */
    private Context context;
    /**
     * Type 0 entries must be GroupPeritioneumDialysisPatient and type 1 entries
     * BeanPeritoneumDialysisPatientBase, because convert casts by view type.
     */
    public ExpandableRenalTransplantAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context=context;
        addItemType(0, R.layout.item_hospital_library);
        addItemType(1, R.layout.item_renal_transplant_patient);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            // group header
            case 0:
                final GroupPeritioneumDialysisPatient groupBean= (GroupPeritioneumDialysisPatient)item;
                helper.setText(R.id.tv_team_name, groupBean.getName()+"("+groupBean.getTotal()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, groupBean.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because expanding groups above
                        // shifts this header.
                        int pos = helper.getAdapterPosition();
                        if (groupBean.isExpanded()) {
                            // The false and true arguments ask the library for no animation but
                            // for an adapter notification.
                            collapse(pos,false,true);
                        } else {
                            expand(pos,false,true);
                        }
                    }
                });
                break;
            // patient item
            case 1:
                final BeanPeritoneumDialysisPatientBase patient= (BeanPeritoneumDialysisPatientBase)item;
                // The portrait is loaded rounded, using the image view's own context, with a
                // placeholder drawable.
                ImageLoader2.loadRoundedImage(helper.getView(R.id.iv_touxiang).getContext(),patient.getPortraitUri(), R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_touxiang));
                helper.setText(R.id.tv_name,patient.getName());
                // setGone with false hides the diagnosis view when both diagnosis fields are
                // empty. Otherwise the view is shown and filled from whichever fields are present.
                if (TextUtils.isEmpty(patient.getDiagnosis())&&TextUtils.isEmpty(patient.getDiagnosisOther())){
                    helper.setGone(R.id.tv_disease,false);
                }else{
                    helper.setGone(R.id.tv_disease,true);
                    // Example: diagnosis A with other B gives 诊断:A,B. If only one of them is
                    // present, just that one is shown after the label.
                    if (!TextUtils.isEmpty(patient.getDiagnosis())&&TextUtils.isEmpty(patient.getDiagnosisOther())){
                        helper.setText(R.id.tv_disease,"诊断:"+patient.getDiagnosis());
                    }else if (TextUtils.isEmpty(patient.getDiagnosis())&&!TextUtils.isEmpty(patient.getDiagnosisOther())){
                        helper.setText(R.id.tv_disease,"诊断:"+patient.getDiagnosisOther());
                    }else{
                        helper.setText(R.id.tv_disease,"诊断:"+patient.getDiagnosis()+","+patient.getDiagnosisOther());
                    }
                }
                // An empty message is replaced by the fallback text 暂无腹透 (no dialysis record yet).
                // The view is set visible in both branches.
                if (TextUtils.isEmpty(patient.getMsg())){
                    helper.setGone(R.id.tv_content,true);
                    helper.setText(R.id.tv_content, "暂无腹透");
                }else{
                    helper.setGone(R.id.tv_content,true);
                    helper.setText(R.id.tv_content,patient.getMsg());
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen receives the patient id and a fixed patientType of
                        // associatedPatient.
                        Intent intent=new Intent(context, MyPatientAllDetailInfoActivity.class);
                        intent.putExtra("patientType","associatedPatient");
                        intent.putExtra("patientId",patient.getPatientId());
                        context.startActivity(intent);
                    }
                });

                break;
        }
    }
}

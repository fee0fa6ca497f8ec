/*
 * Drives a two-level selectable list of teams (type 0, GroupPeritioneumDialysisPatient) and their
 * patients (type 1, BeanPeritoneumDialysisPatientBase). Tapping a team header expands or collapses
 * it, and tapping its check icon selects or clears every patient in that team. Tapping a patient
 * row goes through updateSelection, which flips that patient, rebuilds the list from team rows
 * alone and re-expands the teams that were open. Selection flags live on the entity objects
 * themselves, so convert, updateSelection and refreshSelectAll all read and write the same state.
 * After each change, refreshSelectAll updates the two select-all views owned by the host screen.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.entity.GroupPeritioneumDialysisPatient;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Patient rows sit directly after their team row only while that team is expanded; a collapsed
 * team contributes one row.
 */
public class ExpandableSelectedRentransplantTeamPatientAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Host-owned label whose text refreshSelectAll switches between the select-all and
     * cancel-select-all wording.
     */
    TextView selectAllText;
    /**
     * Host-owned view that refreshSelectAll marks selected only when no team and no patient is
     * selected.
     */
    View selectAllView;
    public ExpandableSelectedRentransplantTeamPatientAdapter(List<MultiItemEntity> data,TextView selectAllText,View selectAllView) {
        super(data);
        this.selectAllText=selectAllText;
        this.selectAllView=selectAllView;
        // Each item's getItemType picks its layout: 0 is a team header and 1 is a patient row,
        // matching the cases in convert.
        addItemType(0, R.layout.item_team_selected);
        addItemType(1, R.layout.item_renal_transplant_patient);
    }

    /**
     * 添加选择标记
     * @param lineId
     */
    private void updateSelection(String lineId, String patientId, boolean selected) {
        // Rebuilds the data instead of editing one row, because the flat list mixes team rows with
        // whichever patient rows are currently expanded. Non-team rows are skipped, so the rebuilt
        // list holds team rows only. lineId and patientId must be non-null, since equals is called
        // on them.
        List<MultiItemEntity> dataList = getData();
        List<Object> dataExpandList = new ArrayList<>();
        List<MultiItemEntity> dataList_ = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            MultiItemEntity dialysisPatientBase = dataList.get(i);
            if (dialysisPatientBase instanceof GroupPeritioneumDialysisPatient) {
                // Throwaway holder that only records this team's expanded state and sub-items for
                // the re-expansion pass; it is never shown.
                AbstractExpandableItem<BeanPeritoneumDialysisPatientBase> groupPeritioneumDialysisPatient_ = new GroupPeritioneumDialysisPatient();
                if (lineId.equals(((GroupPeritioneumDialysisPatient) dialysisPatientBase).getTeamId())) {
                    List<BeanPeritoneumDialysisPatientBase> list = ((GroupPeritioneumDialysisPatient) dialysisPatientBase).getSubItems();
                    for (int i_ = 0; i_ < list.size(); i_++) {
                        BeanPeritoneumDialysisPatientBase patient = list.get(i_);
                        // Every patient in the team with this id is set, including duplicates.
                        if (patientId.equals(patient.getPatientId())) {
                            patient.setSelect(selected);
                        }
                    }
                    ((GroupPeritioneumDialysisPatient) dialysisPatientBase).setSubItems(list);
                    // The team flag means "at least one patient selected". Selecting sets it
                    // outright. Deselecting sets it back only if some patient is still selected:
                    // with 2 of 3 selected, clearing one leaves the team selected, and clearing
                    // the last turns it off.
                    if(!selected){
                        ((GroupPeritioneumDialysisPatient) dialysisPatientBase).setSelected(false);
                        for (int j = 0; j < list.size(); j++) {
                            BeanPeritoneumDialysisPatientBase patient = list.get(j);
                            if (patient.isSelect()) {
                                ((GroupPeritioneumDialysisPatient) dialysisPatientBase).setSelected(true);
                                break;
                            }
                        }
                    }else{
                        ((GroupPeritioneumDialysisPatient) dialysisPatientBase).setSelected(selected);
                    }
                }

                ((GroupPeritioneumDialysisPatient) groupPeritioneumDialysisPatient_).setExpanded(((GroupPeritioneumDialysisPatient) dialysisPatientBase).isExpanded());
                ((GroupPeritioneumDialysisPatient) groupPeritioneumDialysisPatient_).setSubItems(((GroupPeritioneumDialysisPatient) dialysisPatientBase).getSubItems());
                ((GroupPeritioneumDialysisPatient) dialysisPatientBase).setExpanded(false);
                // The real team is marked collapsed here so that the later expand call re-inserts
                // its children instead of treating it as already open.
                dataExpandList.add(groupPeritioneumDialysisPatient_);
                dataList_.add(dialysisPatientBase);

            }

        }

        // Replacing the contents drops every patient row that was showing; only team rows remain
        // until the loop below re-expands them.
        getData().clear();
        getData().addAll(dataList_);
        notifyDataSetChanged();
        // pos follows each team's adapter position as children are re-inserted. For teams A (open,
        // 3 patients), B (closed) and C (open), A is at 0 and pos becomes 4, B is at 4 and pos
        // becomes 5, and C is at 5.
        int pos=0;
        for(int k=0;k<dataExpandList.size();k++){
            if(dataExpandList.get(k) instanceof GroupPeritioneumDialysisPatient){
                if(((GroupPeritioneumDialysisPatient) dataExpandList.get(k)).isExpanded()){
                    this.expand(pos);
                    pos+=((GroupPeritioneumDialysisPatient) dataExpandList.get(k)).getSubItems().size()+1;
                }else{
                    this.collapse(pos);
                    pos+=1;
                }
            }
        }
        // Runs after the rebuild so both select-all views reflect the new flags.
        refreshSelectAll();

    }


    /**
     * Binds by view type; case 0 casts to the team class and case 1 to the patient class, so the
     * item types must match those classes.
     */
    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                final GroupPeritioneumDialysisPatient groupPeritioneumDialysisPatient = (GroupPeritioneumDialysisPatient) item;
                // The header reads as the team name followed by the total in parentheses, and the
                // arrow icon shows whether the team is expanded.
                helper.setText(R.id.tv_team_name, groupPeritioneumDialysisPatient.getName()+"("+groupPeritioneumDialysisPatient.getTotal()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, groupPeritioneumDialysisPatient.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The position is read at click time because expanding or collapsing
                            // other teams shifts this header's index after binding.
                            int pos = helper.getAdapterPosition();
                            if (groupPeritioneumDialysisPatient.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // The team check icon mirrors the "any patient selected" flag, so tapping a partly
                // selected team clears all of its patients.
                helper.getView(R.id.iv_is_selected).setSelected(groupPeritioneumDialysisPatient.isSelected());
                helper.getView(R.id.iv_is_selected).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (groupPeritioneumDialysisPatient.isSelected()) {
                            groupPeritioneumDialysisPatient.setSelected(false);
                            List<BeanPeritoneumDialysisPatientBase> list = groupPeritioneumDialysisPatient.getSubItems();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    BeanPeritoneumDialysisPatientBase device = list.get(i);
                                    device.setSelect(false);
                                }
                            }
                        } else {//全选该组患者
                            groupPeritioneumDialysisPatient.setSelected(true);
                            List<BeanPeritoneumDialysisPatientBase> list = groupPeritioneumDialysisPatient.getSubItems();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    BeanPeritoneumDialysisPatientBase device = list.get(i);
                                    device.setSelect(true);
                                }
                            }
                        }
                        // A full refresh is needed because the visible patient rows under this
                        // team change along with the header.
                        notifyDataSetChanged();
                        refreshSelectAll();
                    }
                });

                break;
            case 1:
                final BeanPeritoneumDialysisPatientBase updatePlanPatientBase = (BeanPeritoneumDialysisPatientBase) item;
                // The avatar loads rounded, with a default drawable as the fallback.
                ImageLoader2.loadRoundedImage(helper.getView(R.id.iv_touxiang).getContext(),updatePlanPatientBase.getPortraitUri(),R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_touxiang));
                helper.setVisible(R.id.iv_is_selected,true);
                if(updatePlanPatientBase.isSelect()){
                    helper.getView(R.id.iv_is_selected).setSelected(true);
                }else{
                    helper.getView(R.id.iv_is_selected).setSelected(false);
                }
                helper.setText(R.id.tv_name, updatePlanPatientBase.getName());
                // In this library, setGone(id, true) shows the view and false hides it. The
                // diagnosis line is hidden when both fields are empty; otherwise it shows
                // whichever field is present, or both joined by a comma.
                if(TextUtils.isEmpty(updatePlanPatientBase.getDiagnosis())&&TextUtils.isEmpty(updatePlanPatientBase.getDiagnosisOther())){
                    helper.setGone(R.id.tv_disease, false);
                }else{
                    helper.setGone(R.id.tv_disease, true);
                    if (TextUtils.isEmpty(updatePlanPatientBase.getDiagnosis())&&!TextUtils.isEmpty(updatePlanPatientBase.getDiagnosisOther())){
                        helper.setText(R.id.tv_disease, "诊断:" + updatePlanPatientBase.getDiagnosisOther());

                    }else  if (!TextUtils.isEmpty(updatePlanPatientBase.getDiagnosis())&&TextUtils.isEmpty(updatePlanPatientBase.getDiagnosisOther())){
                        helper.setText(R.id.tv_disease, "诊断:" + updatePlanPatientBase.getDiagnosis());

                    }else{
                        helper.setText(R.id.tv_disease, "诊断:" + updatePlanPatientBase.getDiagnosis()+","+updatePlanPatientBase.getDiagnosisOther());

                    }

                }
                // An empty message shows placeholder text in place of the patient's message.
                if(TextUtils.isEmpty(updatePlanPatientBase.getMsg())){
                    helper.setGone(R.id.tv_content,true);

                    helper.setText(R.id.tv_content, "暂无腹透");
                }else{
                    helper.setGone(R.id.tv_content,true);
                    helper.setText(R.id.tv_content, updatePlanPatientBase.getMsg());
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The new selection is the inverse of the current flag, and the whole list
                        // is rebuilt instead of only this row.
                        updateSelection(updatePlanPatientBase.getTeamId(), updatePlanPatientBase.getPatientId(), !updatePlanPatientBase.isSelect());

                    }
                });
                break;

            default:
                break;
        }
    }

    //全选
    public void refreshSelectAll() {
        // First pass: the label shows the cancel wording only if every team is selected and each
        // non-null patient list is fully selected. A team with null sub-items passes on its team
        // flag alone, and an empty data list leaves flag true.
        boolean flag = true;
        int m = 0;
        List<MultiItemEntity> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof GroupPeritioneumDialysisPatient) {
                if (!((GroupPeritioneumDialysisPatient) list.get(i)).isSelected()) {
                    flag = false;
                    break;
                }
                List<BeanPeritoneumDialysisPatientBase> list1 = ((GroupPeritioneumDialysisPatient) list.get(i)).getSubItems();
                // The count restarts for each team, because it is compared against that team's own
                // patient count.
                m = 0;
                if (list1 != null) {
                    for (int j = 0; j < list1.size(); j++) {
                        BeanPeritoneumDialysisPatientBase device = list1.get(j);
                        if (device.isSelect()) {
                            m++;
                        }
                    }
                }

                if (list1 != null && m != list1.size()) {
                    flag = false;
                    break;
                }
            }

        }
        if (flag) {
            selectAllText.setText("取消全选");

        } else {
            selectAllText.setText("全选");

        }

        // Second pass: selectAllView ends up selected only when no team flag and no patient is
        // selected; an empty list also leaves it selected.
        flag = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof GroupPeritioneumDialysisPatient) {
                if (((GroupPeritioneumDialysisPatient) list.get(i)).isSelected()) {
                    flag = false;
                    break;
                }
                List<BeanPeritoneumDialysisPatientBase> list1 = ((GroupPeritioneumDialysisPatient) list.get(i)).getSubItems();
                if (list1 != null) {
                    for (int j = 0; j < list1.size(); j++) {
                        BeanPeritoneumDialysisPatientBase device = list1.get(j);
                        if (device.isSelect()) {
                            flag = false;
                            break;
                        }
                    }
                }

                if (!flag) {
                    break;
                }
            }

        }
        selectAllView.setSelected(flag);
    }
}

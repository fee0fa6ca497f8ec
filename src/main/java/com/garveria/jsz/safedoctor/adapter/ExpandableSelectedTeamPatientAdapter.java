/*
 * Drives a two-level selectable list of follow-up teams (type 0, FollowUpTeam) and their patients
 * (type 1, PatientPerson). Tapping a team header expands or collapses it, and its check icon
 * selects or clears all of that team's patients. Tapping a patient goes through updateSelection,
 * which flips the patient, rebuilds the list from team rows only and re-expands the teams that
 * were open. Patient rows also show a row of tag labels trimmed to a fixed width budget. Selection
 * flags live on the entities, which convert, updateSelection and refreshSelectAll all share, and
 * refreshSelectAll updates the host's two select-all views after each change.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.FollowUpTeam;
import com.garveria.jsz.safedoctor.entity.PatientPerson;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ExpandableSelectedTeamPatientAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Host-owned label whose text refreshSelectAll toggles between the select-all and
     * cancel-select-all wording.
     */
    TextView selectAllText;
    /**
     * Host-owned view that refreshSelectAll marks selected only when nothing in the list is
     * selected.
     */
    View selectAllView;
    public ExpandableSelectedTeamPatientAdapter(List<MultiItemEntity> data,TextView selectAllText,View selectAllView) {
        super(data);
        this.selectAllText=selectAllText;
        this.selectAllView=selectAllView;
        // getItemType 0 maps to the team header layout and 1 maps to the patient row layout.
        addItemType(0, R.layout.item_team_selected);
        addItemType(1, R.layout.item_patient_person_selected);
    }

    /**
     * 添加选择标记
     * @param teamId
     */
    private void updateSelection(String teamId, String peopleId, boolean selected) {
        // The list is rebuilt because it interleaves team rows with expanded patient rows, so
        // non-team rows are dropped and restored by re-expansion. teamId and peopleId must be
        // non-null.
        List<MultiItemEntity> dataList = getData();
        List<Object> dataExpandList = new ArrayList<>();
        List<MultiItemEntity> dataList_ = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            MultiItemEntity followUpTeam = dataList.get(i);
            if (followUpTeam instanceof FollowUpTeam) {
                // Temporary holder for this team's expanded state and children, used only by the
                // re-expansion loop.
                AbstractExpandableItem<PatientPerson> groupPeritioneumDialysisPatient_ = new FollowUpTeam();
                if (teamId.equals(((FollowUpTeam) followUpTeam).getTeamId())) {
                    List<PatientPerson> list = ((FollowUpTeam) followUpTeam).getSubItems();
                    for (int i_ = 0; i_ < list.size(); i_++) {
                        PatientPerson patientPerson = list.get(i_);
                        if (peopleId.equals(patientPerson.getPatientId())) {
                            patientPerson.setSelected(selected);
                        }
                    }
                    ((FollowUpTeam) followUpTeam).setSubItems(list);
                    // The team flag means "at least one patient selected": it is set on select,
                    // and on deselect it stays set only while some patient remains selected.
                    if(!selected){
                        ((FollowUpTeam) followUpTeam).setSelected(false);
                        for (int j = 0; j < list.size(); j++) {
                            PatientPerson patient = list.get(j);
                            if (patient.isSelected()) {
                                ((FollowUpTeam) followUpTeam).setSelected(true);
                                break;
                            }
                        }
                    }else{
                        ((FollowUpTeam) followUpTeam).setSelected(selected);
                    }
                }

                ((FollowUpTeam) groupPeritioneumDialysisPatient_).setExpanded(((FollowUpTeam) followUpTeam).isExpanded());
                ((FollowUpTeam) groupPeritioneumDialysisPatient_).setSubItems(((FollowUpTeam) followUpTeam).getSubItems());
                ((FollowUpTeam) followUpTeam).setExpanded(false);
                // The real team was just marked collapsed so the expand call below re-inserts its
                // children.
                dataExpandList.add(groupPeritioneumDialysisPatient_);
                dataList_.add(followUpTeam);

            }

        }

        getData().clear();
        getData().addAll(dataList_);
        notifyDataSetChanged();
        // pos is each team's index as children return. A team open with 2 patients at 0 moves pos
        // to 3, and a closed team at 3 moves it to 4.
        int pos=0;
        for(int k=0;k<dataExpandList.size();k++){
            if(dataExpandList.get(k) instanceof FollowUpTeam){
                if(((FollowUpTeam) dataExpandList.get(k)).isExpanded()){
                    this.expand(pos);
                    pos+=((FollowUpTeam) dataExpandList.get(k)).getSubItems().size()+1;
                }else{
                    this.collapse(pos);
                    pos+=1;
                }
            }
        }
        refreshSelectAll();

    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                // The header shows name and total in parentheses, and the arrow icon reflects the
                // expanded state.
                final FollowUpTeam followUpTeam = (FollowUpTeam) item;
                helper.setText(R.id.tv_team_name, followUpTeam.getName()+"("+followUpTeam.getTotal()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, followUpTeam.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The position is read on click, since other teams expanding or
                            // collapsing shift it after binding.
                            int pos = helper.getAdapterPosition();
                            if (followUpTeam.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                helper.getView(R.id.iv_is_selected).setSelected(followUpTeam.getSelected());
                helper.getView(R.id.iv_is_selected).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the team and all its patients if the team flag is set, otherwise
                        // selects them all; a partly selected team is therefore cleared.
                        if (followUpTeam.getSelected()) {
                            followUpTeam.setSelected(false);
                            List<PatientPerson> list = followUpTeam.getSubItems();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    PatientPerson patientPerson = list.get(i);
                                    patientPerson.setSelected(false);
                                }
                            }
                        } else {//全选该组患者
                            followUpTeam.setSelected(true);
                            List<PatientPerson> list = followUpTeam.getSubItems();
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    PatientPerson patientPerson = list.get(i);
                                    patientPerson.setSelected(true);
                                }
                            }
                        }
                        // Every row is redrawn, because the visible patient rows under this team
                        // change too.
                        notifyDataSetChanged();
                        refreshSelectAll();
                    }
                });

                break;
            case 1:
                final PatientPerson patientPerson = (PatientPerson) item;
                helper.setText(R.id.tv_name, patientPerson.getName());
                helper.setText(R.id.tv_sex, patientPerson.getSexName());

                // A missing age clears the text, so a recycled row never keeps the previous
                // patient's age.
                String age_ = patientPerson.getAge();
                if (!TextUtils.isEmpty(age_)) {
                    helper.setText(R.id.tv_age, age_ + "岁");
                } else {
                    helper.setText(R.id.tv_age, "");
                }

                ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), patientPerson.getPortraitUri(), R.mipmap.icon_huanzhe_touxiang1, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);
                final LinearLayout ll_ = helper.getView(R.id.ll_tag_item);
                final boolean isSelect=patientPerson.isSelected();
                helper.getView(R.id.iv_is_selected).setSelected(isSelect);
                // Recycled rows keep the previous patient's tags, so the container is emptied
                // before refilling it, which makes the following check always pass.
                ll_.removeAllViews();

                if (ll_.getChildCount() == 0) {
                    TextView tv = null;
                    Paint p = null;
                    // The tag budget starts at 260dp converted to pixels. Each tag costs its
                    // measured text width plus 14dp.
                    int width = DensityUtils.dip2px(ll_.getContext(), 260.0F);
                    int t = 0;
                    JSONArray jsonArray = patientPerson.getTag();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String tagName = jsonArray.getJSONObject(i).getString("tagName");
                            // Tags with an empty name are skipped without using any of the budget.
                            if(TextUtils.isEmpty(tagName))continue;
                            tv = new TextView(ll_.getContext());
                            tv.setText(tagName);
                            tv.setTextSize(12f);
                            tv.setBackgroundResource(R.drawable.label_normal_second_frag);

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.rightMargin = DensityUtils.dip2px(tv.getContext(), 4.0F);
                            tv.setLayoutParams(layoutParams);
                            p = new Paint();
                            // The Paint takes the view's text size in pixels, so the measurement
                            // matches the 12sp text actually drawn.
                            p.setTextSize(tv.getTextSize());
                            // 标签总宽度超出可用宽度时不再添加
                            t = (int) p.measureText(tv.getText().toString()) + DensityUtils.dip2px(tv.getContext(), 14.0F);
                            width = width - t;
                            // With a 260dp budget and tags costing 100, 90 and 80dp, 160 and then
                            // 70 remain; the third tag drives it to -10, so it is left out and the
                            // loop stops.
                            if (width < 0) break;

                            ll_.addView(tv);
                        }

                    }
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this patient, then rebuilds the whole list through
                        // updateSelection.
                        updateSelection(patientPerson.getTeamId(), patientPerson.getPatientId(), !patientPerson.isSelected());
                    }
                });
                break;

            default:
                break;
        }
    }

    //全选
    public void refreshSelectAll() {
        // First pass: the cancel-select-all wording appears only when every team flag is set and
        // every non-null patient list is fully selected. An empty list also yields it.
        boolean flag = true;
        int m = 0;
        List<MultiItemEntity> list = getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof FollowUpTeam) {
                if (!((FollowUpTeam) list.get(i)).getSelected()) {
                    flag = false;
                    break;
                }
                List<PatientPerson> list1 = ((FollowUpTeam) list.get(i)).getSubItems();
                // The count is reset for each team and compared against that team's patient count.
                m = 0;
                if (list1 != null) {
                    for (int j = 0; j < list1.size(); j++) {
                        PatientPerson patientPerson = list1.get(j);
                        if (patientPerson.isSelected()) {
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


        // Second pass: the select-all view is marked selected only if no team flag is set and no
        // patient is selected.
        flag = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof FollowUpTeam) {
                if (((FollowUpTeam) list.get(i)).getSelected()) {
                    flag = false;
                    break;
                }
                List<PatientPerson> list1 = ((FollowUpTeam) list.get(i)).getSubItems();
                if (list1 != null) {
                    for (int j = 0; j < list1.size(); j++) {
                        PatientPerson patientPerson = list1.get(j);
                        if (patientPerson.isSelected()) {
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

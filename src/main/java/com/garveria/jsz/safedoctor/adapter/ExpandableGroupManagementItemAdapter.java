/*
 * Two-level expandable list of patient groups. Type 0 rows are group headers showing the tag name
 * and patient count, and type 1 rows are the patients in that group. Tapping a header expands or
 * collapses its children in place through the base adapter, and tapping its edit label opens the
 * tag editor. Tapping a patient opens the detail screen with the patient's team names joined for
 * display. The shared editable flag decides whether headers show the edit label, so it takes
 * effect only on headers bound after setEditable.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.UpdatePatientTagActivity;
import com.garveria.jsz.safedoctor.entity.AllGroupManagement;
import com.garveria.jsz.safedoctor.entity.GroupPatientInfo;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroupManagementItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    /**
     * Held as a string: only the exact value "true" shows the edit label, and anything else,
     * including null, hides it.
     */
    private String editable = "false";

    public ExpandableGroupManagementItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // View type 0 maps to headers and 1 to patient rows. convert casts each item by this type,
        // so an item's reported type must match its class.
        addItemType(0, R.layout.item_group_management);
        addItemType(1, R.layout.item_patient_person);
    }


    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                final AllGroupManagement group = (AllGroupManagement) item;
                // Header text joins the name and count, for example "X(5)" for tag X with five
                // patients. The arrow icon follows the group's expanded state.
                holder.setText(R.id.tv_team_name, group.getTagName()+"("+group.getPatientCount()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#222222"))
                        .setImageResource(R.id.iv_team_row, group.isExpanded() ? R.drawable.icon_xialashouqi_bottom : R.drawable.icon_xialashouqi_right);
                if ("true".equals(editable)){
                    holder.getView(R.id.tv_edit).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.tv_edit).setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind, because
                        // expanding or collapsing other groups shifts rows after binding.
                        int pos = holder.getAdapterPosition();
                        if (group.isExpanded()) {
                            collapse(pos, false, true);
                        } else {
                            expand(pos, false, true);
                        }
                    }
                });
                holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), UpdatePatientTagActivity.class);
                        String tagName = group.getTagName();
                        intent.putExtra("tagName",tagName);
                        // The tag name goes on the intent and is also written to preferences under
                        // the same key, where it outlives this intent.
                        StwPreferences.getInstance(v.getContext()).putString("tagName",tagName);
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            case 1:
                final GroupPatientInfo groupPatient = (GroupPatientInfo) item;
                holder.setText(R.id.tv_name, groupPatient.getPatientName());
                holder.setText(R.id.tv_sex, groupPatient.getSexName());
                String age = groupPatient.getAge();
                // The age gets its unit suffix only when present. An empty value clears the field
                // so that a recycled row shows no stale age.
                if(!TextUtils.isEmpty(age)){
                    holder.setText(R.id.tv_age, age+"岁");
                }else {
                    holder.setText(R.id.tv_age, "");
                }
                ImageLoader2.loadThumbnail(holder.getView(R.id.iv_touxiang).getContext(), groupPatient.getPortraitUri(), R.drawable.icon_wo_touxiang, (ImageView) holder.getView(R.id.iv_touxiang));

                LinearLayout linearLayout = holder.getView(R.id.ll_tag_item);
                // Holders are recycled, so tags left from a previously bound patient are removed
                // before new ones are added.
                linearLayout.removeAllViews();
                if(linearLayout.getChildCount() == 0){
                    LinearLayout.LayoutParams layoutParams;
                    TextView textView;
                    Paint paint;
                    // The tag width budget is 260dp converted to pixels, and each added tag spends
                    // its text width plus 14dp.
                    int screenWidth = DensityUtils.dp2px(linearLayout.getContext(), 260.0F);
                    String teamNamesString = groupPatient.getTeamName();

                    if(teamNamesString == null || teamNamesString.equals("")){
                        linearLayout.setVisibility(View.GONE);
                    }else {
                        linearLayout.setVisibility(View.VISIBLE);
                        List<String> teamNames = new ArrayList<>();
                        // Team names are comma-separated. split keeps empty pieces between
                        // consecutive commas, which the loop below skips, and a string without
                        // commas becomes a single entry.
                        if(teamNamesString.contains(",")){
                            String[] strings = teamNamesString.split(",");
                            for (String s : strings) {
                                teamNames.add(s);
                            }
                        }else {
                            teamNames.add(teamNamesString);
                        }

                        // Add tag labels until the available width runs out
                        for (int i = 0; i < teamNames.size(); i++) {
                            String tagName = teamNames.get(i);
                            if(!TextUtils.isEmpty(tagName)){
                                textView = new TextView(linearLayout.getContext());
                                textView.setText(tagName);
                                textView.setTextColor(linearLayout.getContext().getResources().getColor(R.color.text_color_666666));
                                textView.setTextSize(12f);
                                textView.setBackgroundResource(R.drawable.label_normal_second_frag);
                                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.rightMargin = DensityUtils.dp2px(textView.getContext(), 4f);
                                textView.setLayoutParams(layoutParams);
                                paint = new Paint();
                                paint.setTextSize(textView.getTextSize());
                                // For example, at density 2 the budget is 520px. A tag whose text
                                // measures 60px costs 60 + 28 = 88px, leaving 432px. The text is
                                // measured with a bare Paint set only to the view's text size.
                                screenWidth -= (int)paint.measureText(textView.getText().toString()) + DensityUtils.dp2px(textView.getContext(), 14f);
                                // Once a tag would overflow, it and every later tag are left out,
                                // so the row shows only a leading subset of the team names.
                                if(screenWidth < 0) {
                                    break;
                                }
                                linearLayout.addView(textView);
                            }
                        }
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the team names at click time and joins them with 、 for the
                        // detail screen, so "A,B" becomes "A、B". A null or empty team string sends
                        // an empty group name.
                        StringBuffer sb = new StringBuffer();
                        String groupManagementString = ((GroupPatientInfo) item).getTeamName();
                        String teamName = "";
                        if (groupManagementString == null || ((GroupPatientInfo) item).getTeamName().equals("")) {
                            teamName = "";
                        } else {
                            String teamNamesString = ((GroupPatientInfo) item).getTeamName();
                            List<String> teamNames = new ArrayList<>();
                            if (teamNamesString.contains(",")) {
                                String[] strings = teamNamesString.split(",");
                                for (String s : strings) {
                                    teamNames.add(s);
                                }
                            } else {
                                teamNames.add(teamNamesString);
                            }
                            for (int i = 0; i < teamNames.size(); i++) {
                                sb.append(teamNames.get(i));
                                sb.append("、");
                            }
                            if (sb.length() > 0) {
                                // Drops the single separator appended after the last name.
                                teamName = sb.substring(0, sb.length() - 1);
                            }
                        }

                        Intent intent = new Intent(v.getContext(), MyPatientAllDetailInfoActivity.class);
                        // The detail screen opens in associated-patient mode with the patient id,
                        // description, joined group names and service code.
                        intent.putExtra("patientType", "associatedPatient");
                        intent.putExtra("patientId", ((GroupPatientInfo) item).getPatientId());
                        intent.putExtra("description", ((GroupPatientInfo) item).getDescription());
                        intent.putExtra("groupName", teamName);
                        intent.putExtra("service", groupPatient.getServiceCode());
                        v.getContext().startActivity(intent);

                    }
                });
                break;
        }
    }

    /**
     * Only changes the flag. Headers that are already bound keep their edit label visibility until
     * they are bound again, for example after notifyDataSetChanged.
     */
    public void setEditable(String show){
        editable = show;
    }
}

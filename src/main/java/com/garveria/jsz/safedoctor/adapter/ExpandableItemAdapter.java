/*
 * Binds a two-level RecyclerView list in which view type 0 rows are FollowUpTeam headers and view
 * type 1 rows are PatientPerson entries. convert picks the branch from the holder's view type and
 * casts the item to match. Clicking a header calls the base adapter's expand or collapse with the
 * row's current position. Patient rows show name, sex, age and avatar, plus either width-limited
 * tag chips or a single time line, chosen by type2. Clicking a patient builds extras from the
 * entity and starts one of two detail activities; the default branch also scans the whole data
 * list for patient ids.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.MyPatientTagArchiveDetailInfoActivity;
import com.garveria.jsz.safedoctor.entity.FollowUpTeam;
import com.garveria.jsz.safedoctor.entity.PatientPerson;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

import java.util.List;

/**
 * Items must report item type 0 or 1, and convert assumes type 0 items are FollowUpTeam and type 1
 * items are PatientPerson; any other pairing fails at the cast.
 */
public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "ExpandableItemAdapter";

    public ExpandableItemAdapter(List<MultiItemEntity> data) {
        super(data);
        // These numbers must equal what each entity returns as its item type, because the same
        // values select the cast in convert.
        addItemType(0, R.layout.item_team);
        addItemType(1, R.layout.item_patient_person);

    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        // The view type alone decides the cast, so a FollowUpTeam reporting type 1 would throw
        // ClassCastException below.
        int viewType = holder.getItemViewType();
        final String type;
        switch (viewType) {
            case 0:
                final FollowUpTeam followUpTeam = (FollowUpTeam) item;
                // Header text is the name followed by the total in parentheses, e.g. name "A" with
                // total 12 shows "A(12)"; the arrow icon reflects the expanded flag as it was when
                // the row was bound.
                holder.setText(R.id.tv_team_name, followUpTeam.getName() + "(" + followUpTeam.getTotal() + ")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, followUpTeam.isExpanded()?R.drawable.icon_huanzhe_xiala3:R.drawable.icon_huanzhe_xiala1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens rather than captured at bind
                        // time, because expanding or collapsing groups above this row shifts its
                        // index.
                        int pos = holder.getAdapterPosition();
                        if (followUpTeam.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 1:
                final PatientPerson person = (PatientPerson) item;

                // type2 decides both what the row shows (tags, a time line, or a join date) and
                // which screen the click opens.
                type = person.getType2();

                View ivVIP = holder.getView(R.id.ivVIP);
                // Only the exact string "1" shows the VIP badge; null or any other value hides it.
                // Both branches set visibility because a recycled holder may still carry the
                // previous row's state.
                if("1".equals(person.getCount())){//等于1，则为VIP
                    ivVIP.setVisibility(View.VISIBLE);
                }else{
                    ivVIP.setVisibility(View.GONE);
                }

                // Every type except "10" and "11" gets tag chips; those two get a single time text
                // in the same container instead.
                if(!"11".equals(type)&&!"10".equals(type)) {
                    // The time field is cleared because a recycled holder may still show the
                    // join-date text that the type "6" branch sets further down.
                    holder.setText(R.id.time,"")
                            .setText(R.id.tv_name,person.getName())
                            .setText(R.id.tv_sex,person.getSexName());

                    String age = person.getAge();
                    // A null or empty age clears the field instead of leaving a recycled value;
                    // otherwise 岁 is appended, e.g. "35" becomes "35岁".
                    if (!TextUtils.isEmpty(age)) {
                        holder.setText(R.id.tv_age, age + "岁");
                    } else {
                        holder.setText(R.id.tv_age, "");
                    }


                    //设置患者头像
                    {
                        View headerView = holder.getView(R.id.iv_touxiang);
                        Context context = headerView.getContext();
                        ImageView headerIv = (ImageView) holder.getView(R.id.iv_touxiang);
                        ImageLoader2.loadImage(context, person.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, headerIv, 50, 50);
                    }

                    //标签，超出可用宽度后不再添加
                    {
                        final LinearLayout tagFlowLayout = (LinearLayout) holder.getView(R.id.ll_tag_item);
                        // Removes chips left by the previous item bound to this recycled holder
                        // before new ones are added.
                        tagFlowLayout.removeAllViews();
                        if (tagFlowLayout.getChildCount() == 0) {
                            int width = 260;
                            // The 260dp budget is converted to pixels, e.g. 520px on a screen with
                            // density 2.
                            width = DensityUtils.dp2px(tagFlowLayout.getContext(), width);
                            JSONArray jsonArray = person.getTag();
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String tag_item = object.getString("tagName");
                                    // A missing or empty tagName is skipped without using any of
                                    // the width budget.
                                    if(!TextUtils.isEmpty(tag_item)) {
                                        TextView tv = new TextView(tagFlowLayout.getContext());
                                        tv.setText(tag_item);
                                        tv.setTextSize(12);
                                        tv.setMaxLines(1);
                                        tv.setBackgroundResource(R.drawable.label_normal_second_frag);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        layoutParams.rightMargin = DensityUtils.dp2px(tv.getContext(), 4);
                                        tv.setLayoutParams(layoutParams);
                                        Paint paint = new Paint();
                                        // A separate Paint set to the TextView's pixel text size
                                        // measures the label, since the TextView is not yet laid
                                        // out and has no width of its own.
                                        paint.setTextSize(tv.getTextSize());
                                        int textWidth = (int) paint.measureText(tv.getText().toString());
                                        // Each chip costs its text width plus 14dp for background
                                        // and margin. At density 2, a 60px label takes 60 + 28 =
                                        // 88px, leaving 432 of 520. Once the budget drops below
                                        // zero the loop stops, so that chip and every later one
                                        // are dropped, even shorter ones.
                                        width -= textWidth + DensityUtils.dp2px(tv.getContext(), 14f);
                                        if (width < 0) {
                                            break;
                                        }
                                        // A chip is added only after the budget check passes, so
                                        // the row never holds a chip that overflowed.
                                        tagFlowLayout.addView(tv);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    holder.setText(R.id.time,"")
                            .setText(R.id.tv_name,person.getName())
                            .setText(R.id.tv_sex,person.getSexName());

                    String age = person.getAge();
                    if (!TextUtils.isEmpty(age)) {
                        holder.setText(R.id.tv_age, age + "岁");
                    } else {
                        holder.setText(R.id.tv_age, "");
                    }


                    //设置患者头像
                    {
                        View headerView = holder.getView(R.id.iv_touxiang);
                        Context context = headerView.getContext();
                        ImageView headerIv = (ImageView) holder.getView(R.id.iv_touxiang);
                        ImageLoader2.loadImage(context, person.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, headerIv, 50, 50);
                    }

                    //显示时间
                    {
                        final LinearLayout tagFlowLayout = (LinearLayout) holder.getView(R.id.ll_tag_item);
                        // Clears chips or time text from the recycled holder; exactly one TextView
                        // is then added.
                        tagFlowLayout.removeAllViews();

                            TextView tv = new TextView(tagFlowLayout.getContext());
                            tv.setTextSize(14);


                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            // Type "11" shows the unconfirmed order's creation time and type "10"
                            // the appointment time. The matching nested object must be non-null
                            // for that type, because it is dereferenced directly.
                            if("11".equals(type)) {
                                tv.setText(person.getUnConfirmedTWOrderBean().getCreateTime());
                            }else{
                                tv.setText(person.getAppointment().getAppointmentTime());
                            }

                            tv.setLayoutParams(layoutParams);
                            Paint paint = new Paint();
                            paint.setTextSize(tv.getTextSize());

                            tagFlowLayout.addView(tv);
                    }
                }
                // Type "6" overwrites the cleared time field with the join date and hides the tag
                // container. Every other type makes the container visible again, since a recycled
                // holder may have had it hidden.
                if("6".equals(type)){
                    holder.setText(R.id.time,"加入科室日期:"+person.getInvitedOn());//加入科室日期
                    holder.setVisible(R.id.ll_tag_item,false);
                }else{
                    holder.setVisible(R.id.ll_tag_item,true);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fields are read from the item when the click happens, so the extras
                        // reflect the entity's state at that moment, not at bind time.
                        String teamId = ((PatientPerson) item).getTeamId();
                        String type = ((PatientPerson) item).getType2();

                        //科室
                        StringBuffer stringBuffer = new StringBuffer();
                        String groupName = "";
                        // Team names are joined with 、 and the trailing separator is removed by
                        // dropping the last character. For example, [{name:A},{name:B}] gives
                        // "A、B"; a null or empty array leaves groupName as "".
                        if (((PatientPerson) item).getTeam() != null) {
                            JSONArray jsonArray = ((PatientPerson) item).getTeam();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                stringBuffer.append(jsonArray.getJSONObject(i).getString("name"));
                                stringBuffer.append("、");
                            }
                            if (stringBuffer.length() > 0) {
                                groupName = stringBuffer.substring(0, stringBuffer.length() - 1);
                            }
                        }
                        //点击关联患者的item，进入关联患者的详情
                        if ("2".equals(type)) {
                            Intent intent = new Intent(v.getContext(), MyPatientAllDetailInfoActivity.class);
                            intent.putExtra("patientType", "associatedPatient");
                            intent.putExtra("patientId", ((PatientPerson) item).getPatientId());
                            intent.putExtra("description", ((PatientPerson) item).getDescription());
                            intent.putExtra("groupName", groupName);
                            // Types "2" and "6" send getServiceCode under "service", while "3",
                            // "5" and the default branch send getService under the same key.
                            intent.putExtra("service",((PatientPerson) item).getServiceCode());
                            v.getContext().startActivity(intent);
                        } else if("3".equals(type)){
                            Intent intent = new Intent(v.getContext(), MyPatientTagArchiveDetailInfoActivity.class);
                            intent.putExtra("teamId", teamId);
                            intent.putExtra("service", ((PatientPerson) item).getService());
                            intent.putExtra("patientId", ((PatientPerson) item).getPatientId());
                            intent.putExtra("teamName", ((PatientPerson) item).getTeamName());
                            intent.putExtra("description", ((PatientPerson) item).getDescription());
                            intent.putExtra("institutionName", ((PatientPerson) item).getInstitutionName());
                            intent.putExtra("institutionCode", ((PatientPerson) item).getInstitutionCode());
                            intent.putExtra("groupName", groupName);
                            intent.putExtra("quitDateTime",((PatientPerson) item).getQuitDateTime());

                            v.getContext().startActivity(intent);
                        }
                        else if("5".equals(type)){
                            Intent intent = new Intent(v.getContext(), MyPatientTagArchiveDetailInfoActivity.class);
                            intent.putExtra("teamId", teamId);
                            // Identical to the "3" branch except for the extra type value "5".
                            intent.putExtra("type", "5");
                            intent.putExtra("service", ((PatientPerson) item).getService());
                            intent.putExtra("patientId", ((PatientPerson) item).getPatientId());
                            intent.putExtra("teamName", ((PatientPerson) item).getTeamName());
                            intent.putExtra("description", ((PatientPerson) item).getDescription());
                            intent.putExtra("institutionName", ((PatientPerson) item).getInstitutionName());
                            intent.putExtra("institutionCode", ((PatientPerson) item).getInstitutionCode());
                            intent.putExtra("groupName", groupName);
                            intent.putExtra("quitDateTime",((PatientPerson) item).getQuitDateTime());

                            v.getContext().startActivity(intent);
                        }
                        else if("6".equals(type)){
                            Intent intent = new Intent(v.getContext(), MyPatientAllDetailInfoActivity.class);
                            intent.putExtra("patientType", "associatedPatient");
                            intent.putExtra("teamId", teamId);
                            // Unlike the "2" branch, this one also sends team, institution and
                            // quit-time extras, plus type "6".
                            intent.putExtra("type", "6");
                            intent.putExtra("service", ((PatientPerson) item).getServiceCode());
                            intent.putExtra("patientId", ((PatientPerson) item).getPatientId());
                            intent.putExtra("teamName", ((PatientPerson) item).getTeamName());
                            intent.putExtra("description", ((PatientPerson) item).getDescription());
                            intent.putExtra("institutionName", ((PatientPerson) item).getInstitutionName());
                            intent.putExtra("institutionCode", ((PatientPerson) item).getInstitutionCode());
                            intent.putExtra("groupName", groupName);
                            intent.putExtra("quitDateTime",((PatientPerson) item).getQuitDateTime());

                            v.getContext().startActivity(intent);
                        }
                        else {

                            //点击正常随访的item，进入随访的详情

                            //正常随访的全部id
                            List<MultiItemEntity> followUpPatientGroups = getData();
                            // Collects the ids of all sub-items under every FollowUpTeam whose
                            // type is "2" across the whole adapter data, not just the clicked
                            // patient's team. Ids are comma-joined, e.g. "p1,p2,p3".
                            StringBuffer id = new StringBuffer();
                            for (int i = 0; i < followUpPatientGroups.size(); i++) {
                                MultiItemEntity followUpPatientGroup = followUpPatientGroups.get(i);
                                if (followUpPatientGroup instanceof FollowUpTeam) {
                                    FollowUpTeam followUpTeam = (FollowUpTeam) followUpPatientGroup;
                                    // Teams of any other type, and patient rows themselves,
                                    // contribute no ids; a null sub-item list is skipped.
                                    if ("2".equals(followUpTeam.getType())) {
                                        List<PatientPerson> people = followUpTeam.getSubItems();
                                        if (people != null) {
                                            for (int j = 0; j < people.size(); j++) {
                                                id.append(people.get(j).getPatientId());
                                                id.append(",");
                                            }
                                        }
                                    }
                                }
                            }

                            String idStr = "";
                            // Drops the trailing comma; if no ids matched, idStr stays "".
                            if (id.length() > 0) {
                                idStr = id.substring(0, id.length() - 1);
                            }

                            Intent intent;

                            intent = new Intent(v.getContext(), MyPatientAllDetailInfoActivity.class);
                            intent.putExtra("patientType", "teamPatient");
                            intent.putExtra("teamId", teamId);
                            // Sends service only when it is non-null, non-empty and not the
                            // literal text "null"; otherwise sends "", so the receiver never gets
                            // null or "null".
                            intent.putExtra("service",(((PatientPerson) item).getService() != null && !TextUtils.isEmpty(((PatientPerson) item).getService())&& !"null".equals(((PatientPerson) item).getService())?((PatientPerson) item).getService():""));
                            intent.putExtra("patientId", ((PatientPerson) item).getPatientId());
                            intent.putExtra("teamName", ((PatientPerson) item).getTeamName());
                            intent.putExtra("teamState", ((PatientPerson) item).getTeamState());
                            intent.putExtra("description", ((PatientPerson) item).getDescription());
                            intent.putExtra("institutionName", ((PatientPerson) item).getInstitutionName());
                            intent.putExtra("institutionCode", ((PatientPerson) item).getInstitutionCode());
                            intent.putExtra("groupName", groupName);
                            // The comma-separated ids from the scan above travel with the single
                            // patientId of the clicked row.
                            intent.putExtra("patientIdString", idStr);
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                break;
            // Unregistered view types bind nothing, leaving the row's layout as inflated.
            default:
                break;
        }
    }
}

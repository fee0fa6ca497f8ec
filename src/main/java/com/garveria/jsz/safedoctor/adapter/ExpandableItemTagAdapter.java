/*
 * Shows a two-level list in which group rows expand to reveal patient rows, and fetches a group's
 * patients from a remote service whenever it is expanded while it still has no children. convert
 * binds each row by view type. Tapping a group toggles it and may call loadPatientsByTeam, which
 * builds PatientPerson children under that group and expands it again. Tapping a patient calls
 * openPatientDetail, which fetches the patient's tag codes and then starts one of two detail
 * activities. The serviceCode and tagName fields filter later group requests, and loadingTeams is
 * shared between the tap handler and the request callbacks so a group never has two requests in
 * flight.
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
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可展开收缩列表数据适配器(默认折叠状态)
 */

public class ExpandableItemTagAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Filter values sent with each group request, both "all" until the setters change them; groups
     * whose children are already loaded are not requested again, so a change only affects groups
     * fetched afterwards.
     */
    public String serviceCode = "all";
    public String tagName = "all";

    // Groups whose patient request has been sent and has not returned yet.
    private final Set<MultiItemEntity> loadingTeams = new HashSet<>();

    /**
     * View type 0 binds the group layout and 1 the patient layout; each item's getItemType must
     * return one of these, and convert binds nothing for any other type.
     */
    public ExpandableItemTagAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_team);
        addItemType(1, R.layout.item_patient_person);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0://Team
                // A group row's label shows its name with the total in brackets, for example
                // "TeamA(12)", and its arrow follows the expanded flag.
                final FollowUpTeam team = (FollowUpTeam) item;
                holder.setText(R.id.tv_team_name,team.getName()+"("+team.getTotal()+")")
                        .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                        .setImageResource(R.id.iv_team_row, team.isExpanded() ? R.drawable.gray_down_arrow : R.drawable.gray_right_arrow);
                // The listener is set again on every bind because holders are recycled and a stale
                // listener would act on another group.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than at bind time, since
                        // expanding or collapsing other groups shifts rows after binding.
                        int pos = holder.getAdapterPosition();
                        if (team.isExpanded()) {
                            collapse(pos);
                        } else {
                            // The group is expanded before its children exist; if none are loaded,
                            // nothing appears until the request's success callback adds them and
                            // expands the group again.
                            expand(pos);
                            // getParentPosition is used as an index into getData(), so the result
                            // must be the group's data index, not its adapter position.
                            int parentPos = getParentPosition(item);
                            // 子项尚未加载时才请求该分组的患者列表
                            if(((FollowUpTeam)getData().get(parentPos)).getSubItems() == null && !loadingTeams.contains(item)) {
                                // The group name picks the request: three fixed groups send an
                                // empty teamId plus a type ("docPatient", "pigeonhole" or
                                // "unbined"), and every other group sends its own teamId with an
                                // empty type, which loadPatientsByTeam leaves out of the
                                // parameters.
                                if("我关联的患者".equals(team.getName())){
                                    loadPatientsByTeam(v, "", serviceCode, tagName, item, holder, "docPatient",team.getName());
                                } else if("已归档的患者".equals(team.getName())){
                                    loadPatientsByTeam(v, "", serviceCode, tagName, item, holder, "pigeonhole",team.getName());
                                }else if("已解除关联的患者".equals(team.getName())){
                                    loadPatientsByTeam(v, "", serviceCode, tagName, item, holder, "unbined",team.getName());
                                }else{
                                    loadPatientsByTeam(v, team.getTeamId(), serviceCode, tagName, item, holder, "",team.getName());
                                }
                            }
                        }
                    }
                });

                break;
            case 1://PatientPerson
                PatientPerson patientPerson = (PatientPerson) item;
                String type2 = patientPerson.getType2();//是否是WEB待确认接入，是否是APP待确认预约
                View ivVIP = holder.getView(R.id.ivVIP);
                // The VIP badge is shown only when count is exactly "1", and is hidden otherwise
                // so that a recycled row does not keep the badge from an earlier patient.
                if("1".equals(patientPerson.getCount())){
                    ivVIP.setVisibility(View.VISIBLE);
                }else{
                    ivVIP.setVisibility(View.GONE);
                }

                // Both branches fill the same name, sex, age and portrait; only rows whose type2
                // is "10" or "11" also get a time label added under ll_tag_item.
                if (!"11".equals(type2) && !"10".equals(type2)){
                    holder.setText(R.id.time, "");
                    holder.setText(R.id.tv_name, patientPerson.getName());
                    holder.setText(R.id.tv_sex, patientPerson.getSexName());

                    String age = patientPerson.getAge();
                    // An empty or null age leaves the field blank instead of showing the unit
                    // alone; age "35" is shown as "35岁".
                    if(!TextUtils.isEmpty(age)){
                        holder.setText(R.id.tv_age, age + "岁");
                    }else{
                        holder.setText(R.id.tv_age, "");
                    }

                    ImageView ivTouXiang = holder.getView(R.id.iv_touxiang);

                    ImageLoader2.loadImage(ivTouXiang.getContext(),patientPerson.getPortraitUri(),R.drawable.icon_huanzhe_touxiang,(ImageView)holder.getView(R.id.iv_touxiang),50,50);
                    LinearLayout ll_tag_item = holder.getView(R.id.ll_tag_item);
                    // Clearing the container removes labels added when this recycled row last
                    // showed a "10" or "11" patient.
                    ll_tag_item.removeAllViews();
                }else{
                    holder.setText(R.id.time, "");
                    holder.setText(R.id.tv_name, patientPerson.getName());
                    holder.setText(R.id.tv_sex, patientPerson.getSexName());

                    String age = patientPerson.getAge();
                    if(!TextUtils.isEmpty(age)){
                        holder.setText(R.id.tv_age, age + "岁");
                    }else{
                        holder.setText(R.id.tv_age, "");
                    }

                    ImageLoader2.loadImage(holder.getView(R.id.iv_touxiang).getContext(),patientPerson.getPortraitUri(),R.drawable.icon_huanzhe_touxiang,(ImageView)holder.getView(R.id.iv_touxiang),50,50);

                    LinearLayout ll_tag_item = holder.getView(R.id.ll_tag_item);
                    ll_tag_item.removeAllViews();

                    //向ll_tag_item中添加TextView
                    Context context = ll_tag_item.getContext();
                    TextView textView = new TextView(context);
                    textView.setTextSize(14);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Type "11" takes its time from the unconfirmed order's create time and type
                    // "10" from the appointment time; the matching object must be non-null for
                    // that type or binding throws.
                    if("11".equals(type2)){
                        textView.setText(patientPerson.getUnConfirmedTWOrderBean().getCreateTime());
                    }else{
                        textView.setText(patientPerson.getAppointment().getAppointmentTime());
                    }
                    textView.setLayoutParams(lp);

                    Paint paint = new Paint();
                    paint.setTextSize(textView.getTextSize());
                    ll_tag_item.addView(textView);
                }

                // The click reads the patient id together with the team id and team name that
                // loadPatientsByTeam stamped on the item, and openPatientDetail uses the team name
                // to choose the screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPatientDetail(v,((PatientPerson) item).getPatientId(),((PatientPerson) item).getTeamId(),((PatientPerson) item).getTeamName());
                    }
                });

                break;
        }
    }

    /**
     * Sends userId, patientId and teamId to getPatientTagCodes, then builds the detail intent from
     * the reply; a null or empty reply, or an error, starts nothing.
     */
    private void openPatientDetail(final View v,final String patientId,final String teamId,final String groupName) {
        String secretKey = SharedPreferencesUtil.getInstance(v.getContext()).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(v.getContext()).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(v.getContext()).getString("userId", null);
        JSONObject params= new JSONObject();
        params.put("userId",userId);
        params.put("patientId",patientId);
        params.put("teamId",teamId);

        // The token goes in the servlet query string, while secretKey is passed to the proxy
        // separately with the parameters.
        String servletname = "module=STW&action=Doctor&method=getPatientTagCodes&token=" + tokenId;

        ServiceServletProxy.getDefault().request(
                servletname, params,secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject t) {
                        if (t != null && t.size() != 0) {
                            String call_no = t.getString("institutionCode");
                            String serviceCode = t.getString("serviceCode");
                            String teamPatientRelated = t.getString("teamPatientRelated");
                            t.getString("relatedPatientJoin");
                            t.getString("name");
                            String tagName = t.getString("tagName");
                            String resultTeamId = t.getString("teamId");
                            String quitDateTime = t.getString("quitDateTime");
                            // When the reply has no teamId, the row's own teamId is used; for the
                            // three fixed groups that value is "" because they were loaded with an
                            // empty teamId.
                            if(TextUtils.isEmpty(resultTeamId)){
                                resultTeamId = teamId;
                            }
                            // groupName is the display name of the group the patient was loaded
                            // under. Linked patients open the all-detail screen as
                            // "associatedPatient" with no team data.
                            if("我关联的患者".equals(groupName)){
                                Intent intent = new Intent(v.getContext(), MyPatientAllDetailInfoActivity.class);
                                intent.putExtra("patientType", "associatedPatient");
                                intent.putExtra("patientId", patientId);
                                intent.putExtra("description", "");
                                intent.putExtra("groupName", "");
                                intent.putExtra("service", serviceCode);
                                v.getContext().startActivity(intent);
                            }else if("已归档的患者".equals(groupName)){
                                Intent intent = new Intent(v.getContext(), MyPatientTagArchiveDetailInfoActivity.class);
                                intent.putExtra("teamId", resultTeamId);
                                intent.putExtra("service", serviceCode);
                                intent.putExtra("patientId", patientId);
                                intent.putExtra("teamName", groupName);
                                intent.putExtra("description", "");
                                intent.putExtra("institutionCode", call_no);
                                intent.putExtra("groupName", "");
                                intent.putExtra("quitDateTime", quitDateTime);
                                v.getContext().startActivity(intent);
                            }else if("已解除关联的患者".equals(groupName)){
                                Intent intent = new Intent(v.getContext(), MyPatientTagArchiveDetailInfoActivity.class);
                                intent.putExtra("teamId", resultTeamId);
                                intent.putExtra("type", "5");
                                intent.putExtra("service", serviceCode);
                                intent.putExtra("patientId", patientId);
                                intent.putExtra("teamName", groupName);
                                intent.putExtra("description", "");
                                intent.putExtra("institutionCode", call_no);
                                intent.putExtra("groupName", "");
                                intent.putExtra("quitDateTime", quitDateTime);
                                v.getContext().startActivity(intent);
                            }else{
                                Intent intent = new Intent(v.getContext(), MyPatientAllDetailInfoActivity.class);
                                intent.putExtra("patientType", "teamPatient");
                                intent.putExtra("patientId", patientId);
                                intent.putExtra("service", serviceCode);
                                intent.putExtra("teamId", resultTeamId);
                                intent.putExtra("institutionCode", call_no);
                                intent.putExtra("tagName", tagName);
                                intent.putExtra("groupName", groupName);
                                intent.putExtra("description", "");
                                intent.putExtra("teamState", "");
                                if("true".equals(teamPatientRelated)){
                                    intent.putExtra("patientIdString",patientId);
                                }
                                v.getContext().startActivity(intent);
                            }

                        }
                    }

                    // Failures are only logged, so a tap that fails gives the user no feedback.
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }
                }
        );
    }

    /**
     * Fetches one group's patients and attaches them as its children. teamId and teamName are
     * copied onto every child instead of being read from the reply.
     */
    private void loadPatientsByTeam(final View view, final String teamId, String serviceCode, String tagName,final MultiItemEntity item, final BaseViewHolder holder,String type,final String teamName) {
        String secretKey = SharedPreferencesUtil.getInstance(view.getContext()).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(view.getContext()).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(view.getContext()).getString("userId", null);
        String servletname = "module=STW&action=Doctor&method=getPatientListByTeam&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("teamId", teamId);
        params.put("serviceCode", serviceCode);
        params.put("tagName", tagName);
        // type is added only when non-empty, so team groups send no type key at all.
        if(!TextUtils.isEmpty(type)){
            params.put("type", type);
        }
        // The group is marked before the request so that another expand tap before the reply sends
        // nothing; both callbacks clear the mark, since a mark left in place would stop the group
        // from ever loading.
        loadingTeams.add(item);

        ServiceServletProxy.getDefault().request(
                servletname, params,secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void success(JSONArray t) {
                        loadingTeams.remove(item);
                        // On a null or empty array no children are added, so the group's sub-items
                        // stay null and the next expand sends the request again.
                        if (t != null && t.size() != 0) {

                            // The group's index is looked up again at reply time because rows may
                            // have moved while the request was in flight.
                            int parentPos = getParentPosition(item);
                            PatientPerson patientPerson;
                            // Each element's portraitUri, patientId, sex, name and age become one
                            // PatientPerson, added to the group in reply order.
                            for(int i=0; i<t.size(); i++){
                                String portraitUri = t.getJSONObject(i).getString("portraitUri");
                                String patientId = t.getJSONObject(i).getString("patientId");
                                String sex = t.getJSONObject(i).getString("sex");
                                String name = t.getJSONObject(i).getString("name");
                                String age = t.getJSONObject(i).getString("age");

                                patientPerson = new PatientPerson();
                                patientPerson.setName(name);
                                patientPerson.setPatientId(patientId);
                                patientPerson.setAge(age);
                                patientPerson.setSexName(sex);
                                patientPerson.setPortraitUri(portraitUri);
                                patientPerson.setTeamId(teamId);
                                patientPerson.setTeamName(teamName);
                                ((FollowUpTeam)getData().get(parentPos)).addSubItem(patientPerson);//为那个Team添加Person
                            }

                            // expand takes an adapter position, which counts header views, while
                            // getParentPosition is used as a data index, so the header count is
                            // added; with one header and the group at data index 2, expand(3) is
                            // called.
                            notifyDataSetChanged();
                            expand(getParentPosition(item) + getHeaderLayoutCount());
                        }
                    }

                    @Override
                    public void error(SystemException exception) {
                        loadingTeams.remove(item);
                        Log.error(this, exception);
                    }
                }
        );
    }

    /**
     * Takes effect only for groups requested later; patients already loaded under a group are kept
     * as they are.
     */
    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

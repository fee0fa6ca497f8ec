/*
 * Shows pending patient join applications in two expandable groups: applications whose way is "2"
 * go under a team header, and all others go under a personal header. loadPatientList clears the
 * data and requests the first 100 applications for the stored user. It then splits them by way and
 * adds two NewJoinPatientTeam headers with their patients as sub-items. convert binds a header
 * (view type 0) or a patient row (view type 1). Accept buttons call changeAppointmentState, and
 * when the server reports success it calls loadPatientList again, so the list is rebuilt from the
 * server rather than patched locally.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.PatientDetailInfoActivity;
import com.garveria.jsz.safedoctor.entity.NewJoinPatient;
import com.garveria.jsz.safedoctor.entity.NewJoinPatientTeam;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 新患者申请的adapter
 */
public class ExpandableJoinPatientItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type decides the cast: 0 expects a NewJoinPatientTeam header and 1 a
        // NewJoinPatient row. Any other type binds nothing.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 0:
                NewJoinPatientTeam entity = (NewJoinPatientTeam)item;
                // A header whose total is "0" is hidden rather than removed, so both headers
                // always keep their places in the data. The total is compared as a string because
                // loadPatientList stores it with String.valueOf.
                if (entity.getTotal().equals("0")) {
                    helper.getView(R.id.item_RL).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.item_RL).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_team_name, entity.getName()+"("+entity.getTotal()+")")
                            .setTextColor(R.id.tv_team_name, Color.parseColor("#000000"))
                            .setImageResource(R.id.iv_team_row,
                                    entity.isExpanded() ? R.drawable.icon_huanzhe_xiala3
                                            : R.drawable.icon_huanzhe_xiala1);
                }
                //同意
                if ("2".equals(entity.getType())) {
                    // The accept-all button is hidden on the team group (type "2"). This matches
                    // the rows, where a way "2" button opens the detail screen instead of
                    // accepting.
                    helper.getView(R.id.allAgree_TextView).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.allAgree_TextView).setVisibility(View.VISIBLE);
                }
                // The listener is attached on every bind, even when the button is hidden, and it
                // captures this header's entity.
                helper.getView(R.id.allAgree_TextView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<NewJoinPatient> list = entity.getSubItems();
                        StringBuilder applicationIds = new StringBuilder();
                        StringBuilder patientIds = new StringBuilder();
                        // Joins the ids of every sub-item with commas. For example, applications
                        // a1 and a2 with patients p1 and p2 give "a1,a2" and "p1,p2".
                        for (int i = 0; i < list.size(); i++) {
                            applicationIds.append(list.get(i).getApplicationId());
                            applicationIds.append(",");

                            patientIds.append(list.get(i).getPatientId());
                            patientIds.append(",");
                        }
                        String applicationIdStr = "";
                        String patientIdStr = "";
                        // Strips the trailing comma. An empty group leaves both strings empty, and
                        // the request is still sent.
                        if (applicationIds.length() > 0) {
                            applicationIdStr = applicationIds.substring(0, applicationIds.length() - 1);
                        }
                        if (patientIds.length() > 0) {
                            patientIdStr = patientIds.substring(0, patientIds.length() - 1);
                        }
                        // Every application in the group is sent with status "2" and way "1", so
                        // the whole group is accepted as personal applications.
                        changeAppointmentState(v.getContext(), applicationIdStr, "2", "1", patientIdStr);
                    }
                });
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because expanding or collapsing the
                        // group above shifts this header's position after it was bound.
                        int pos = helper.getAdapterPosition();
                        if (entity.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 1:
                NewJoinPatient patientEntity = (NewJoinPatient) item;
                helper.setText(R.id.tv_name, patientEntity.getPatientName());
                helper.setText(R.id.tv_context, patientEntity.getWords());
                // The time is cleared first because row views are recycled. Without this, a null
                // or unparsable apply time would leave the previous row's date on screen.
                helper.setText(R.id.tv_appTime, "");
                if (patientEntity.getApplyTime() != null) {
                    try {
                        // Only the first 8 characters, expected as yyyyMMdd, are rewritten as
                        // yyyy-MM-dd. A shorter or unparsable value is caught and printed, and the
                        // time view stays empty.
                        helper.setText(R.id.tv_appTime, WeekDateUtil.reformatDate(patientEntity.getApplyTime().substring(0, 8), "yyyyMMdd", "yyyy-MM-dd"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                //头像
                ImageLoader2.loadImageScaledToView(helper.getView(R.id.myPatientIcon).getContext(), patientEntity.getPortraitUri(), R.mipmap.icon_huanzhe_touxiang1, (ImageView) helper.getView(R.id.myPatientIcon));

                //1：待处理 2：已同意 其他：已忽略
                if (patientEntity.getStatus().equals("1")) {//1 同意拒绝按钮显示
                    // Status "1" means pending. A team application (way "2") gets a 待确认 button
                    // that opens the detail screen; any other way gets a 同意 button that accepts at
                    // once.
                    if ("2".equals(patientEntity.getWay())) {
                        helper.setText(R.id.status_TextView, "待确认");
                    } else {
                        helper.setText(R.id.status_TextView, "同意");
                    }
                    // Text colour, background and listeners are set in every status branch,
                    // because a recycled view keeps whatever the last bound row gave it.
                    helper.setTextColor(R.id.status_TextView, Color.WHITE);
                    helper.setBackgroundRes(R.id.status_TextView, R.drawable.btn_agree_back);
                    helper.getView(R.id.status_TextView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("2".equals(patientEntity.getWay())) {
                                // Passes the application's fields as extras, the same set that the
                                // row click below sends.
                                Intent intent = new Intent(v.getContext(), PatientDetailInfoActivity.class);
                                intent.putExtra("patientId", patientEntity.getPatientId());
                                intent.putExtra("cityName", patientEntity.getCityName());
                                intent.putExtra("teamName", patientEntity.getTeamName());
                                intent.putExtra("sexName", patientEntity.getSexName());
                                intent.putExtra("patientName", patientEntity.getPatientName());
                                intent.putExtra("applicationId", patientEntity.getApplicationId());
                                intent.putExtra("status", patientEntity.getStatus());
                                intent.putExtra("portraitUri", patientEntity.getPortraitUri());
                                intent.putExtra("provinceName", patientEntity.getProvinceName());
                                intent.putExtra("age", patientEntity.getAge());
                                intent.putExtra("words", patientEntity.getWords());
                                intent.putExtra("way", patientEntity.getWay());
                                intent.putExtra("applyWay", patientEntity.getApplyWay());
                                intent.putExtra("teamId", patientEntity.getTeamId());
                                v.getContext().startActivity(intent);

                            } else {
                                // Accepts one application with status "2" and the row's own way,
                                // sending single ids instead of comma-joined lists.
                                changeAppointmentState(v.getContext(), patientEntity.getApplicationId(), "2", patientEntity.getWay(), patientEntity.getPatientId());
                            }
                        }
                    });
                    // Only pending rows open the detail screen; the other branches remove this
                    // listener.
                    helper.getView(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//点击进入详情
                            Intent intent = new Intent(v.getContext(), PatientDetailInfoActivity.class);
                            intent.putExtra("patientId", patientEntity.getPatientId());
                            intent.putExtra("cityName", patientEntity.getCityName());
                            intent.putExtra("teamName", patientEntity.getTeamName());
                            intent.putExtra("sexName", patientEntity.getSexName());
                            intent.putExtra("patientName", patientEntity.getPatientName());
                            intent.putExtra("applicationId", patientEntity.getApplicationId());
                            intent.putExtra("status", patientEntity.getStatus());
                            intent.putExtra("portraitUri", patientEntity.getPortraitUri());
                            intent.putExtra("provinceName", patientEntity.getProvinceName());
                            intent.putExtra("age", patientEntity.getAge());
                            intent.putExtra("words", patientEntity.getWords());
                            intent.putExtra("way", patientEntity.getWay());
                            intent.putExtra("applyWay", patientEntity.getApplyWay());
                            intent.putExtra("teamId", patientEntity.getTeamId());
                            v.getContext().startActivity(intent);
                        }
                    });
                } else if (patientEntity.getStatus().equals("2")) {
                    helper.setText(R.id.status_TextView, "已同意");
                    helper.setTextColor(R.id.status_TextView, Color.parseColor("#b1b1b1"));
                    helper.setBackgroundRes(R.id.status_TextView, R.drawable.btn_agree_back);
                    helper.setBackgroundColor(R.id.status_TextView, Color.WHITE);
                    // Both listeners are cleared, so a recycled view that last showed a pending
                    // row cannot still accept or open details.
                    helper.getView(R.id.status_TextView).setOnClickListener(null);
                    helper.getView(R.id.item_rl).setOnClickListener(null);
                } else {
                    helper.setText(R.id.status_TextView, "已忽略");
                    helper.setTextColor(R.id.status_TextView, Color.parseColor("#b1b1b1"));
                    helper.setBackgroundRes(R.id.status_TextView, R.drawable.btn_agree_back);
                    helper.setBackgroundColor(R.id.status_TextView, Color.WHITE);
                    helper.getView(R.id.status_TextView).setOnClickListener(null);
                    helper.getView(R.id.item_rl).setOnClickListener(null);
                }
                break;
        }
    }

    /**
     * The adapter starts with no data. Its owner calls loadPatientList, which adds the items.
     */
    protected ExpandableJoinPatientItemAdapter() {
        super(null);
    }


    /**
     * The data is cleared before the request is sent, so the list stays stale on screen until the
     * callback calls notifyDataSetChanged. Only page 1 with up to 100 entries is requested.
     */
    public void loadPatientList(final Context context) {
        getData().clear();
        // The credentials are read from preferences on every call and are null if they were never
        // stored. The token travels in the service string, and the secret key is passed to the
        // proxy.
        String secretKey = StwPreferences.getInstance(context).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        String userId = StwPreferences.getInstance(context).getString("userId", null);
        String service = "module=STW&action=MedicalTeamPatientAppl&method=getNewPatientApplByUserId&token=" + tokenId;
        JSONObject parameter = new JSONObject();
        parameter.put("userId", userId);
        parameter.put("pageIndex", 1);
        parameter.put("pageSize", 100);
        ServiceServletProxy.getDefault().request(service, parameter, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(final JSONArray result) {
                // An empty or null result refreshes the view, which now shows the list cleared
                // above.
                if (result == null || result.size() == 0) {
                    notifyDataSetChanged();
                    return;
                }
                // A non-empty errorMessage on the first element is treated as an error for the
                // whole response. Its text is shown as a toast and no groups are added.
                String errorMessage = result.getJSONObject(0).getString("errorMessage");
                if (errorMessage != null && !errorMessage.equals("")) {
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    // Re-serializes the array and parses it into NewJoinPatient objects.
                    final List<NewJoinPatient> list = JSON.parseArray(result.toJSONString(), NewJoinPatient.class);
                    List<NewJoinPatient> teamPatient = new ArrayList<>();
                    List<NewJoinPatient> personPatient = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Only way "2" counts as a team application. Any other value, including
                        // null, goes to the personal group.
                        if ("2".equals(list.get(i).getWay())) {
                            teamPatient.add(list.get(i));
                        }else{
                            personPatient.add(list.get(i));
                        }
                    }
                    //组装父级布局
                    NewJoinPatientTeam entity = new NewJoinPatientTeam();
                    // The team header is added before the personal one, so with both groups
                    // collapsed it sits at position 0 and the personal header at 1. For example, 3
                    // team applications give a header shown as "团队待确认(3)".
                    entity.setName("团队待确认");
                    entity.setType("2");
                    for (int i = 0; i < teamPatient.size(); i++) {
                        entity.addSubItem(teamPatient.get(i));
                    }
                    entity.setTotal(String.valueOf(teamPatient.size()));
                    // Both headers are always added, even when empty; convert hides any header
                    // whose total is "0".
                    addData(entity);
                    NewJoinPatientTeam time = new NewJoinPatientTeam();
                    time.setName("个人待确认");
                    time.setType("1");
                    for (int i = 0; i < personPatient.size(); i++) {
                        time.addSubItem(personPatient.get(i));
                    }
                    time.setTotal(String.valueOf(personPatient.size()));
                    addData(time);

                    // One refresh after both headers are added shows them together.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                // On failure the error is logged and the refresh shows the already cleared list.
                Log.error(this, e);
                notifyDataSetChanged();
            }
        });
    }
    /**
     * 改变申请状态
     */
    private void changeAppointmentState(final Context context, String appointmentId, String state, String way, String patientId) {
        String secretKey = StwPreferences.getInstance(context).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        // The user id is read through the Constants.UserId key and sent as doctorUserId.
        String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);
        JSONObject parameter = new JSONObject();
        parameter.put("applicationId", appointmentId);//申请ID
        parameter.put("status", state);//状态
        parameter.put("way", way);
        parameter.put("doctorUserId", userId);//医生userId
        parameter.put("patientId", patientId);//patientId
        String service = "module=STW&action=DoctorPatientApplication&method=processApplyNew&token=" + tokenId;

        ServiceServletProxy.getDefault().request(service, parameter, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null result is ignored, and the list keeps its current state.
                if (result == null) {
                    return;
                }
                String processResult = result.getString("processResult");
                // Only the string "true" counts as success. It triggers a full reload, so status
                // changes come from the server.
                if (processResult != null && processResult.equals("true")) {
                    loadPatientList(context);
                } else {
                    //result 返回错误
                    String errorMessage = result.getString("errorMessage");
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed request is only logged, and the row keeps its current state.
                Log.error(this, e);
            }
        });
    }

}

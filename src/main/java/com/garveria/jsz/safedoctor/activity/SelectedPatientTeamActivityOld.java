/*
 * Shows the signed-in doctor's patients grouped by team, lets the doctor tick teams and patients,
 * and sends the chosen set to one of two server endpoints. Start-up builds the top bar and the
 * list, then loads the groups into res, the list the adapter was built over. The top "全选" button
 * toggles selection across every group, and the Next button sends only while it is not in its
 * selected state. Which send runs depends on the intent extras read in getTitleName: news items
 * trigger a health-education send followed by a push message, and a message text triggers a doctor
 * notification.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableSelectedTeamPatientAdapter;
import com.garveria.jsz.safedoctor.entity.FollowUpTeam;
import com.garveria.jsz.safedoctor.entity.PatientPerson;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ThrottledClickListener;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedPatientTeamActivityOld extends BaseActivity {
    private static final String TAG = "SelectedPatient";

    /**
     * Besides giving the title, this is the only place newslists and context are set, so if it has
     * not run by the time Next is tapped, both stay null and the Next button sends nothing.
     */
    @Override
    public String getTitleName() {
        newslists = getIntent().getSerializableExtra("newslists");
        context = getIntent().getStringExtra("context");
        return "选择患者";
    }

    @Override
    public void initView(View view) {

    }

    /**
     * News items from the intent. When non-null, Next sends a health-education request, and
     * msgPush later re-serializes this value as a JSON array.
     */
    private Serializable newslists;
    /**
     * Message text from the intent. When non-null, Next sends a doctor notification with this as
     * its msg.
     */
    private String context;
    private RecyclerView recycler;
    private ExpandableSelectedTeamPatientAdapter adapter;
    private TextView tvNext;
    /**
     * Backing list handed to the adapter in initview. Its top-level entries are FollowUpTeam
     * groups, each holding its PatientPerson rows as sub-items.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();

    /**
     * The order matters. inittopbar must run first because initview passes tvTopSave into the
     * adapter, and initview must run before the load because getMyPatientPageById calls
     * adapter.notifyDataSetChanged at once.
     */
    @Override
    protected void initData() {
        inittopbar();
        initview();
        getMyPatientPageById("1");
    }

    /**
     * Reloads res from the MedicalTeam getMyPatientPageById service. The type argument filters
     * which groups are kept: "1" keeps both the team groups and the "my" group, "2" keeps only the
     * "my" group, and "3" keeps neither. Only "1" is passed from this file.
     */
    private void getMyPatientPageById(final String type) {
        // The list is cleared and redrawn before the token check, so a missing token or a failed
        // request leaves an empty list rather than stale rows.
        res.clear();
        adapter.notifyDataSetChanged();
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String serviceUrl = "module=STW&action=MedicalTeam&method=getMyPatientPageById&token=" + tokenId;
        JSONObject requestParameter = new JSONObject();
        requestParameter.put("userId", userId);
        ServiceServletProxy.getDefault().request(serviceUrl, requestParameter, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject requestResult) {
                        // A null or empty result leaves res empty. Because res was cleared and
                        // notified above, no second refresh is needed here.
                        if (requestResult == null || requestResult.size() == 0) {
                            return;
                        }
                        JSONArray team = requestResult.getJSONArray("team");
                        // Each team object becomes one FollowUpTeam group, with its fields copied
                        // straight from the JSON strings.
                        if (team != null) {
                            for (int i = 0; i < team.size(); i++) {
                                FollowUpTeam followUpTeam = new FollowUpTeam();
                                JSONObject oj = team.getJSONObject(i);
                                followUpTeam.setTeamId(oj.getString("teamId"));
                                followUpTeam.setUserId(oj.getString("userId"));
                                followUpTeam.setTotal(oj.getString("total"));
                                followUpTeam.setRoleCode(oj.getString("roleCode"));
                                followUpTeam.setOrdinal(oj.getString("ordinal"));
                                followUpTeam.setName(oj.getString("name"));//分组名称
                                followUpTeam.setRecId(oj.getString("recId"));
                                followUpTeam.setType(oj.getString("type"));
                                followUpTeam.setState(oj.getString("state"));
                                JSONArray patientList = oj.getJSONArray("patientList");
                                //每个分组所属的医院名字
                                String institutionName = oj.getString("institutionName");
                                //每个分组所属的医院code
                                String institutionCode = oj.getString("institutionCode");
                                if (patientList != null) {
                                    for (int j = 0; j < patientList.size(); j++) {
                                        JSONObject jsonObject = patientList.getJSONObject(j);
                                        // Patients with an empty pname are dropped entirely, so a
                                        // group's sub-items can be fewer than its reported total.
                                        if (!TextUtils.isEmpty(jsonObject.getString("pname"))) {
                                            PatientPerson bean = new PatientPerson();
                                            bean.setName(jsonObject.getString("pname"));
                                            bean.setPatientId(jsonObject.getString("patientId"));
                                            bean.setAge(jsonObject.getString("age"));
                                            bean.setCount(jsonObject.getString("count"));
                                            bean.setSexName(jsonObject.getString("sexName"));
                                            // Team name, institution name and code come from the
                                            // enclosing team object rather than the patient, so
                                            // every patient in a group shares them.
                                            bean.setTeamName(oj.getString("name"));
                                            bean.setState(jsonObject.getString("state"));
                                            bean.setTeamId(jsonObject.getString("teamId"));
                                            bean.setPortraitUri(jsonObject.getString("portraitUri"));
                                            bean.setApplicationId(jsonObject.getString("applicationId"));
                                            bean.setApplyDateTime(jsonObject.getString("applyDateTime"));
                                            bean.setDescription(jsonObject.getString("description"));
                                            bean.setTag(jsonObject.getJSONArray("tag"));
                                            bean.setTeam(jsonObject.getJSONArray("team"));
                                            bean.setPatientUserId(jsonObject.getString("patientUserId"));
                                            // The service array is stored as its JSON text. When
                                            // the key is absent, string concatenation yields the
                                            // text "null".
                                            bean.setService("" + jsonObject.getJSONArray("service"));
                                            bean.setInstitutionName(institutionName);
                                            bean.setInstitutionCode(institutionCode);
                                            bean.setServiceCode(jsonObject.getString("serviceCode"));
                                            // type2 records the owning group's type on each
                                            // patient. The "my" group below uses "2" for this.
                                            bean.setType2(followUpTeam.getType());
                                            followUpTeam.addSubItem(bean);
                                        }
                                    }
                                }
                                // With type "1" every team group is added. With "2" or "3", the
                                // patients are parsed but the group is discarded.
                                if (!type.equals("3") && !type.equals("2")) {
                                    res.add(followUpTeam);
                                }
                            }
                        }
                        //我关联的患者
                        JSONObject my = requestResult.getJSONObject("my");
                        // The "my" patients form one synthetic group whose teamId and name are
                        // both the fixed label, and that label is also written as each patient's
                        // teamId.
                        if (my != null) {
                            FollowUpTeam followUpTeam = new FollowUpTeam();
                            followUpTeam.setType("2");
                            followUpTeam.setTotal(my.getString("myNum"));
                            followUpTeam.setName("我关联的患者");
                            followUpTeam.setTeamId("我关联的患者");
                            JSONArray myPatients = my.getJSONArray("myPatients");
                            if (myPatients != null) {
                                for (int i = 0; i < myPatients.size(); i++) {
                                    JSONObject oj = myPatients.getJSONObject(i);
                                    PatientPerson bean = new PatientPerson();
                                    // A bean is created for every entry, but only one with a
                                    // non-empty pname is filled and added as a sub-item.
                                    if (!TextUtils.isEmpty(oj.getString("pname"))) {
                                        bean.setPatientId(oj.getString("patientId"));
                                        bean.setAge(oj.getString("age"));
                                        bean.setCount(oj.getString("count"));
                                        bean.setSexName(oj.getString("sexName"));
                                        bean.setDateOfBirth(oj.getString("dateOfBirth"));
                                        bean.setSexCode(oj.getString("sexCode"));
                                        bean.setName(oj.getString("pname"));
                                        bean.setState(oj.getString("state"));
                                        bean.setTeamId("我关联的患者");
                                        bean.setPatientUserId(oj.getString("patientUserId"));
                                        bean.setCityName(oj.getString("cityName"));
                                        bean.setPortraitUri(oj.getString("portraitUri"));
                                        bean.setDoctorUserId(oj.getString("doctorUserId"));
                                        bean.setCityCode(oj.getString("cityCode"));
                                        bean.setDescription(oj.getString("description"));
                                        bean.setTag(oj.getJSONArray("tag"));
                                        bean.setTeam(oj.getJSONArray("team"));
                                        bean.setType2(followUpTeam.getType());
                                        bean.setServiceCode(oj.getString("serviceCode"));
                                        followUpTeam.addSubItem(bean);
                                    }
                                }
                            }
                            // The "my" group is dropped only for type "3", so it appears for both
                            // "1" and "2".
                            if (!type.equals("3")) {
                                res.add(followUpTeam);
                            }
                        }
                        // Redraws once after all groups are appended, covering both the team
                        // groups and the "my" group.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * This label must match the literal checked in the top-bar click handler. If it differed, the
     * first tap would take the deselect branch.
     */
    @Override
    protected String getSaveName() {
        return "全选";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }
    private TextView tvTopSave;
    /**
     * Wires the top-bar button as a select-all toggle that decides its action from the button's
     * current text. tvNext is still null when this runs, but the handler only reads it at click
     * time, after initview has set it.
     */
    private void inittopbar() {
        tvTopSave = (TextView) findViewById(R.id.tv_top_save);
        tvTopSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String select = tvTopSave.getText().toString().trim();
                // Only FollowUpTeam entries are handled directly. Patients are reached through
                // each group's sub-items, and any other entry type is skipped.
                List<MultiItemEntity> data = adapter.getData();
                // "全选" selects every group and patient and relabels the button "取消全选". Any other
                // text clears all selections and restores "全选".
                if ("全选".equals(select)) {
                    for (int i = 0; i < data.size(); i++) {
                        MultiItemEntity multiItemEntity = data.get(i);
                        if (multiItemEntity instanceof FollowUpTeam) {
                            FollowUpTeam followUpTeam = (FollowUpTeam) multiItemEntity;
                            followUpTeam.setSelected(true);
                            List<PatientPerson> subItems = followUpTeam.getSubItems();
                            if (subItems != null) {
                                for (int j = 0; j < subItems.size(); j++) {
                                    PatientPerson patientPerson = subItems.get(j);
                                    patientPerson.setSelected(true);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvTopSave.setText("取消全选");
                    // tvNext's selected state means "nothing to send". Clearing it here lets the
                    // Next handler proceed.
                    tvNext.setSelected(false);
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        MultiItemEntity multiItemEntity = data.get(i);
                        if (multiItemEntity instanceof FollowUpTeam) {
                            FollowUpTeam followUpTeam = (FollowUpTeam) multiItemEntity;
                            followUpTeam.setSelected(false);
                            List<PatientPerson> subItems = followUpTeam.getSubItems();
                            if (subItems != null) {
                                for (int j = 0; j < subItems.size(); j++) {
                                    PatientPerson patientPerson = subItems.get(j);
                                    patientPerson.setSelected(false);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tvTopSave.setText("全选");
                    // After everything is deselected, tvNext goes back to selected, so Next
                    // returns early.
                    tvNext.setSelected(true);
                }
            }
        });
    }

    /**
     * Sets up the list and the Next button. The adapter also receives both buttons, alongside the
     * shared res list.
     */
    private void initview() {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        tvNext = (TextView) findViewById(R.id.tv_next);
        // Next starts in its blocked state until something is selected, through the top bar here
        // or through whatever the adapter does with tvNext.
        tvNext.setSelected(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(manager);
        adapter = new ExpandableSelectedTeamPatientAdapter(res, tvTopSave, tvNext);
        recycler.setAdapter(adapter);

        // The throttled listener filters out rapid repeat taps, so one tap sends the request once.
        tvNext.setOnClickListener(new ThrottledClickListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                // The selected state acts as a disable flag here, so no request is sent while it
                // is set.
                if (tvNext.isSelected()) {
                    return;
                }
                JSONArray jsonArray = new JSONArray();
                List<MultiItemEntity> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i) instanceof FollowUpTeam) {
                        FollowUpTeam followUpTeam = (FollowUpTeam) data.get(i);
                        // Only groups marked selected are read. A patient ticked under an
                        // unselected group is not sent.
                        if (followUpTeam.getSelected()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("teamId", followUpTeam.getTeamId());
                            jsonObject.put("name", followUpTeam.getName());
                            jsonObject.put("type", followUpTeam.getType());
                            String patientIds = "";
                            String mUserIdList = "";
                            // Each entry carries teamId, name, type, pLists and mUserIdList. For
                            // example, selected patients with ids 11 and 12 and user ids u1 and u2
                            // give pLists "11,12" and mUserIdList "u1,u2".
                            List<PatientPerson> subItems = followUpTeam.getSubItems();
                            if (subItems != null) {

                                for (int j = 0; j < subItems.size(); j++) {
                                    PatientPerson patientPerson = subItems.get(j);
                                    if (patientPerson.isSelected()) {
                                        // comma-separated, no trailing separator
                                        if (!TextUtils.isEmpty(patientIds)) {
                                            // Whether to add a separator is decided from
                                            // patientIds alone, so both strings get one at the
                                            // same positions and stay aligned.
                                            patientIds += ",";
                                            mUserIdList += ",";
                                        }
                                        patientIds += patientPerson.getPatientId();
                                        mUserIdList += patientPerson.getPatientUserId();
                                    }
                                }
                            }
                            jsonObject.put("pLists", patientIds);
                            jsonObject.put("mUserIdList", mUserIdList);
                            // A selected group with no selected patients is left out, so the array
                            // may end up empty and is still sent.
                            if (!TextUtils.isEmpty(patientIds)) {
                                jsonArray.add(jsonObject);
                            }

                        }
                    }
                }

                // Both checks are independent. If the intent carried both extras, both requests
                // are sent with the same array.
                if (newslists != null) {
                    sendHealthEducationNews(jsonArray);

                }
                if (context != null) {
                    sendDoctorNotify(jsonArray);
                }
            }
        });
    }

    /**
     * Sends the follow-up push for a health-education send to every patient user id collected in
     * jsonArray. It is called only from the success path of sendHealthEducationNews.
     */
    private void msgPush(JSONArray jsonArray) {
        String patientUserId = "";
        // Each non-empty mUserIdList is appended with a trailing comma. For example, "u1,u2" and
        // "u3" give "u1,u2,u3,", and the last comma is then cut off to leave "u1,u2,u3".
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            String mUserIdList = jsonObject.getString("mUserIdList");
            if (!TextUtils.isEmpty(mUserIdList)) {
                patientUserId += mUserIdList + ",";
            }
        }
        if (!TextUtils.isEmpty(patientUserId)) {
            patientUserId = patientUserId.substring(0, patientUserId.length() - 1);
        }

        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        JSONArray newsList = new JSONArray();
        // newslists is round-tripped through fastjson so its items can be read as JSONObjects
        // whatever Serializable type the intent held.
        String newsList2 = JSON.toJSONString(newslists);
        newsList = JSON.parseArray(newsList2);
        JSONObject jsonObject = null;
        String title = "";
        // Only the last item is kept, both its title and its whole object. The loop relies on the
        // list having at least one item, since jsonObject is used below.
        for (int i = 0; i < newsList.size(); i++) {
            if (i == newsList.size() - 1) {
                jsonObject = (JSONObject) newsList.get(i);
                title = jsonObject.getString("title");
            }

        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String nickName = StwPreferences.getInstance(this).getString("nickName", "");
        // The text combines the doctor's stored nick name, the item count and the last item's
        // title. For example, nick name "Li" with three items titled "T" gives
        // "Li医生给您发送了3条健康知识:T".
        String content = nickName + "医生给您发送了" + newsList.size() + "条健康知识:" + title;

        String serviceUrl = "module=STW&action=System&method=msgPush&token=" + tokenId;
        JSONObject requestParameter = new JSONObject();
        requestParameter.put("userId", userId);
        requestParameter.put("patientUserId", patientUserId);
        requestParameter.put("content", content);
        requestParameter.put("times", "" + newsList.size());
        // Only the last news item is sent as parameterContents, while times carries the full
        // count.
        requestParameter.put("parameterContents", jsonObject.toString());
        requestParameter.put("type", "健康宣教");
        requestParameter.put("title", "健康宣教");
        ServiceServletProxy.getDefault().request(serviceUrl, requestParameter, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    // Success needs no handling here; the result is only checked for emptiness and
                    // then ignored.
                    @Override
                    public void success(JSONObject requestResult) {
                        if (requestResult == null || requestResult.size() == 0) {
                            return;
                        }

                    }
                });
    }

    /**
     * Posts the selection and the intent's message text to sendDoctorNotify2. The activity closes
     * only when the server reports success.
     */
    private void sendDoctorNotify(JSONArray jsonArray) {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        final String userId = StwPreferences.getInstance(this).getString("userId", null);

        String serviceUrl = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token=" + tokenId;//发送通知
        JSONObject requestParameter = new JSONObject();
        requestParameter.put("choseInfo", jsonArray);
        requestParameter.put("doctorUserId", userId);
        // The title is always sent empty; the message body comes from the context extra.
        requestParameter.put("title", "");
        requestParameter.put("msg", context);
        ServiceServletProxy.getDefault().request(serviceUrl, requestParameter, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        // On error the user sees a failure toast and the screen stays open, so
                        // they can tap Next again.
                        Toast.makeText(SelectedPatientTeamActivityOld.this, "发送失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void success(JSONObject requestResult) {
                        if (requestResult == null || requestResult.size() == 0) {
                            return;
                        }
                        String processResult = requestResult.getString("processResult");
                        // On a "true" processResult, both this screen and the group-send screen
                        // are closed. Any other value, or an empty result, leaves this screen open
                        // with no message.
                        if ("true".equals(processResult)) {
                            MyApplication.finishActivity("GroupSendMessageActivity");
                            finish();
                        }
                    }
                });
    }


    /**
     * Posts the selection and news items to sendHealthEducationNews2. jsonArray is final because
     * the success callback reuses it for msgPush.
     */
    private void sendHealthEducationNews(final JSONArray jsonArray) {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        final String userId = StwPreferences.getInstance(this).getString("userId", null);
        String serviceUrl = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token=" + tokenId;//发送健康宣教
        JSONObject requestParameter = new JSONObject();
        requestParameter.put("choseInfo", jsonArray);
        requestParameter.put("doctorUserId", userId);
        // Here the raw Serializable extra goes into the request, while msgPush converts the same
        // value to a JSONArray first.
        requestParameter.put("newsList", newslists);
        ServiceServletProxy.getDefault().request(serviceUrl, requestParameter, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject requestResult) {
                        if (requestResult == null || requestResult.size() == 0) {
                            // An empty result and a non-"true" processResult both leave the screen
                            // open with no feedback, and errors are only logged.
                            return;
                        }
                        String processResult = requestResult.getString("processResult");
                        if ("true".equals(processResult)) {
                            Toast.makeText(SelectedPatientTeamActivityOld.this, "发送成功", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            // The push is sent only after the server confirms the send. The
                            // RESULT_OK set just before gives the caller an empty intent.
                            msgPush(jsonArray);
                            finish();
                        }
                    }
                });
    }

    /**
     * Supplies the layout that holds the recycler and tv_next, which the findViewById calls in
     * initview depend on.
     */
    @Override
    public int getBaseView() {
        return R.layout.activity_selected_patient_team;
    }



}

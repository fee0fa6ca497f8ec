/*
 * Lists the doctor's patient groups in an expandable list, with each group's patients nested under
 * it, and switches to an empty-state panel when there are none. initData builds the views and the
 * adapter over the shared list res, and then starts the first fetch. getPatientInfoByTagName
 * clears res, asks the server for every group of the stored user, and rebuilds res from the JSON
 * reply. A generation counter makes sure only the newest request's reply touches the screen,
 * because onRestart can start a second fetch while one is still pending. Both the button and the
 * add label open NewContactActivity.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableGroupManagementItemAdapter;
import com.garveria.jsz.safedoctor.entity.AllGroupManagement;
import com.garveria.jsz.safedoctor.entity.GroupPatientInfo;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ThrottledClickListener;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

/**
 * 全部分组页面
 */

public class AllTagsActivity extends BaseActivity {

    private static final String TAG = "AllTagsActivity";
    private LinearLayout no_data_LL;
    private ExpandableGroupManagementItemAdapter groupAdapter;
    private RecyclerView group_recyclerView;
    private Button newTagBtn;
    /**
     * Backing list that the adapter is given in initView; fetches change it in place and then
     * notify the adapter, so it must never be replaced by a new list.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();
    private TextView mTvAddTag;
    /** Incremented per reload; only the response of the latest request is applied. */
    private int requestGeneration;


    /**
     * Sends the stored userId, with the token in the query string, and turns the JSON array reply
     * into group headers with patient sub-items inside res.
     */
    private void getPatientInfoByTagName() {
        // Clearing and notifying first empties the screen while the request is in flight; this
        // needs groupAdapter to exist already, which initView provides.
        res.clear();
        groupAdapter.notifyDataSetChanged();
        // Captured for the callbacks. Example: the first load gets 1, then onRestart gets 2 before
        // reply 1 arrives; reply 1 sees 1 != 2 and returns without drawing.
        final int generation = ++requestGeneration;
        // Each value is null if it was never stored, and is passed on as is.
        String secretKey = StwPreferences.getInstance(AllTagsActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(AllTagsActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(AllTagsActivity.this).getString("userId", null);

        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        String serviceURI = "module=STW&action=PatientTag&method=getPatientInfoByTagName&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceURI, obj, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException error) {
                // Failures are logged even for outdated requests, but only the newest one switches
                // to the empty panel.
                Log.error(this, error);
                if (generation != requestGeneration) {
                    return;
                }

                no_data_LL.setVisibility(View.VISIBLE);
                group_recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray result) {
                if (generation != requestGeneration) {
                    return;
                }
                // A null or empty array goes to the else branch at the bottom and shows the empty
                // panel.
                if (result != null && result.size() != 0) {
                    // The server reports "no groups" as a message on the first element, not as an
                    // empty array. Comparing with the constant first means a missing message
                    // (null) counts as real data.
                    if (!"暂无分组".equals(result.getJSONObject(0).getString("message"))) {
                        no_data_LL.setVisibility(View.GONE);
                        group_recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        no_data_LL.setVisibility(View.VISIBLE);
                        group_recyclerView.setVisibility(View.GONE);
                        groupAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Every element, including the first, becomes one group header, and its fields
                    // are copied as strings.
                    for (int i = 0; i < result.size(); i++) {
                        AllGroupManagement allGroupManagement = new AllGroupManagement();
                        JSONObject object = result.getJSONObject(i);
                        String patientCount = object.getString("patientCount");
                        String userId = object.getString("userId");
                        String tagName = object.getString("tagName");
                        allGroupManagement.setPatientCount(patientCount);
                        allGroupManagement.setUserId(userId);
                        allGroupManagement.setTagName(tagName);
                        // patientList is optional: a group without it is still added, just with no
                        // children, and its count comes from patientCount, not from the list size.
                        JSONArray jsonArray = object.getJSONArray("patientList");
                        if (null != jsonArray) {
                            for (int j = 0; j < jsonArray.size(); j++) {
                                GroupPatientInfo groupPatientInfo = new GroupPatientInfo();
                                JSONObject object2 = jsonArray.getJSONObject(j);
                                String patientId = object2.getString("patientId");
                                String age = object2.getString("age");
                                String sexName = object2.getString("sexName");
                                String patientName = object2.getString("patientName");
                                String dateOfBirth = object2.getString("dateOfBirth");
                                String sexCode = object2.getString("sexCode");
                                String portraitUri = object2.getString("portraitUri");
                                String birthday = object2.getString("birthday");
                                String cityCode = object2.getString("cityCode");
                                String serviceCode = object2.getString("serviceCode");
                                String description = object2.getString("description");
                                String teamName = object2.getString("teamName");
                                groupPatientInfo.setPatientId(patientId);
                                groupPatientInfo.setAge(age);
                                groupPatientInfo.setSexName(sexName);
                                groupPatientInfo.setPatientName(patientName);
                                groupPatientInfo.setDateOfBirth(dateOfBirth);
                                groupPatientInfo.setSexCode(sexCode);
                                groupPatientInfo.setPortraitUri(portraitUri);
                                groupPatientInfo.setBirthday(birthday);
                                groupPatientInfo.setCityCode(cityCode);
                                groupPatientInfo.setServiceCode(serviceCode);
                                groupPatientInfo.setDescription(description);
                                groupPatientInfo.setTeamName(teamName);
                                // Adding the patient as a sub-item is what lets the expandable
                                // adapter show it under the header when the header is expanded.
                                allGroupManagement.addSubItem(groupPatientInfo);
                            }
                        }
                        res.add(allGroupManagement);
                    }
                    // A single refresh after all groups are added, rather than one per group.
                    groupAdapter.notifyDataSetChanged();
                } else {
                    no_data_LL.setVisibility(View.VISIBLE);
                    group_recyclerView.setVisibility(View.GONE);
                    groupAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Loads the data, then wires the button; the fetch runs asynchronously, so the order of these
     * two steps does not affect what is shown.
     */
    private void init() {
        getPatientInfoByTagName();

        newTagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllTagsActivity.this, NewContactActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        no_data_LL = findViewById(R.id.no_data_LL);
        newTagBtn = findViewById(R.id.newTagBtn);
        mTvAddTag = findViewById(R.id.tv_add_tag);
        newTagBtn.setSelected(false);
        group_recyclerView = findViewById(R.id.group_recyclerView);
        // The adapter holds the same res instance that getPatientInfoByTagName later fills.
        groupAdapter = new ExpandableGroupManagementItemAdapter(res);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        group_recyclerView.setLayoutManager(manager);
        group_recyclerView.setAdapter(groupAdapter);

        // Same target as newTagBtn, but this path ignores rapid repeat taps through
        // ThrottledClickListener.
        mTvAddTag.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(AllTagsActivity.this, NewContactActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_all_tags;
    }


    @Override
    public void initView(View assessment) {

    }

    /**
     * initView must run before init, because the first fetch calls
     * groupAdapter.notifyDataSetChanged straight away.
     */
    @Override
    protected void initData() {
        initView();
        init();
    }


    @Override
    public void setTopSaveonlick() {

    }

    @Override
    public String getTitleName() {
        return "分组管理";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }


    /**
     * Reloads whenever the activity comes back from the stopped state, for example after
     * NewContactActivity closes; the generation check drops any older reply still pending.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getPatientInfoByTagName();
    }

}

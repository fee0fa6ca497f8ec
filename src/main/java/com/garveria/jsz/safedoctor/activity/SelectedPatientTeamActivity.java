/*
 * Lets the user pick patient groups and single patients, then sends either health-education news
 * or a doctor notice to the chosen patients. A server call fills mBeanLabelBasesList with groups,
 * and the team adapter shows one row per group. Expanding a row fetches or reuses that group's
 * patients and shows them in a nested list bound by the children adapter. Each group carries a
 * selection state string: "1" means all patients ticked, "2" none and "3" some. The select-all
 * bar, the group checkbox and the patient rows all keep that state in step, and stateJudgment
 * turns it into the send button's state and count. Tapping send collects the ticked ids per group
 * into a JSON array and posts it to one or both send endpoints, depending on which intent extras
 * are present.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableSelectedTeamPatientAdapter;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.PatientPerson;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectedPatientTeamActivity extends BaseActivity {
    private static final String TAG = "SelectedPatient";
    private RecyclerView mRvList;
    /**
     * Groups shown in the list. The rows, the checkboxes and stateJudgment all read and change
     * these objects, and each group's patient list is filled only when needed.
     */
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();
    /**
     * Holds the very same group objects, in the same order, as mBeanLabelBasesList, since both are
     * filled from one parsed list. An index into one therefore names the same group in the other,
     * and this list is used to read the id pair arrays.
     */
    private List<BeanLabelBase> mAllBeanLabelBasesList = new ArrayList<>();
    private MyTeamAdapter mTeamAdapter;
    private ExpandableSelectedTeamPatientAdapter adapter;
    /**
     * The most recently built children adapter. It is replaced each time a nested list is bound,
     * so it only ever refers to one group's patients.
     */
    private MyChildrenAdapter mChildrenAdapter;
    private TextView mTvNext;
    /**
     * News payload from the intent. When it is non-null, send posts it as health-education news
     * and then pushes a message to the patients.
     */
    private Serializable newslists;
    private boolean mIsFirst = true;
    private LinearLayout mLLEmptyView;
    private LinearLayout mLLAddTag;
    /**
     * Its text is set by stateJudgment, and the select-all click compares against that text to
     * choose between ticking and clearing.
     */
    private TextView mTvSelectContent;
    private ImageView mIvSelectAllPatient;
    private LinearLayout mLLSelectAll;
    /**
     * Message body from the intent. When it is non-null, send posts it as a doctor notice.
     */
    private String context;

    @Override
    public void initView(View view) {

    }

    @Override
    protected void initData() {
        // The views and the team adapter must exist before the group fetch, because its callback
        // toggles those views and notifies mTeamAdapter.
        inittopbar();
        initview();
        getTeamListForSendMsg();
    }

    private void inittopbar() {
        mLLAddTag = (LinearLayout) findViewById(R.id.ll_add_tag);
        mTvSelectContent = (TextView) findViewById(R.id.tv_select_content);
        mIvSelectAllPatient = (ImageView) findViewById(R.id.iv_selected_all_patient);
        mLLSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);

        mLLSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the label text, not a stored flag, so it relies on
                // stateJudgment having set that label. The select-all text shows while any group
                // is not fully ticked.
                if ("全选".equals(mTvSelectContent.getText().toString().trim())) {
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        mBeanLabelBasesList.get(i).setSelected(true);
                        mBeanLabelBasesList.get(i).setSelectedAll("1");
                        // A group with no patient list yet gets one built from its id pairs. Send
                        // can then collect ids without the group ever being expanded or fetched.
                        if (mBeanLabelBasesList.get(i).getPatientPersonList() == null || mBeanLabelBasesList.get(i).getPatientPersonList().size() == 0) {
                            // mAllBeanLabelBasesList.get(i) is the same object as
                            // mBeanLabelBasesList.get(i), so this reads the current group's own id
                            // arrays: patIdArr for type "1" and dpIdArr for any other type.
                            if ("1".equals(mAllBeanLabelBasesList.get(i).getType())) {
                                List<BeanLabelBase.PatIdArrBean> patIdArr = mAllBeanLabelBasesList.get(i).getPatIdArr();
                                List<PatientPerson> patientPeople = new ArrayList<>();
                                for (int j = 0; patIdArr != null && j < patIdArr.size(); j++) {
                                    // Each id is the start half followed by the end half, so a
                                    // pair with start "ab" and end "cd" gives "abcd". The user id
                                    // is joined the same way from its two halves.
                                    String patId = patIdArr.get(j).getPatIdStart() + patIdArr.get(j).getPatIdEnd();
                                    String patientUserId = patIdArr.get(j).getPatUserIdStart() + patIdArr.get(j).getPatUserIdEnd();
                                    PatientPerson patientPerson = new PatientPerson(patId, patientUserId, true);
                                    patientPeople.add(patientPerson);
                                    // The same list object is set on every pass, so after the loop
                                    // the group holds every built person. With a null or empty
                                    // array, no list is set and the group keeps none.
                                    mBeanLabelBasesList.get(i).setPatientPersonList(patientPeople);
                                }
                            } else {
                                List<BeanLabelBase.PatIdArrBean> dpIdArr = mAllBeanLabelBasesList.get(i).getDpIdArr();
                                List<PatientPerson> patientPeople = new ArrayList<>();
                                for (int j = 0; dpIdArr != null && j < dpIdArr.size(); j++) {
                                    String patId = dpIdArr.get(j).getPatIdStart() + dpIdArr.get(j).getPatIdEnd();
                                    String patientUserId = dpIdArr.get(j).getPatUserIdStart() + dpIdArr.get(j).getPatUserIdEnd();
                                    PatientPerson patientPerson = new PatientPerson(patId, patientUserId, true);
                                    patientPeople.add(patientPerson);
                                    mBeanLabelBasesList.get(i).setPatientPersonList(patientPeople);
                                }
                            }
                        } else {
                            // Persons already present, whether fetched or built from pairs, are
                            // ticked in place.
                            List<PatientPerson> patientPersonList1 = mBeanLabelBasesList.get(i).getPatientPersonList();
                            for (int j = 0; j < patientPersonList1.size(); j++) {
                                patientPersonList1.get(j).setSelected(true);
                            }
                            mBeanLabelBasesList.get(i).setPatientPersonList(patientPersonList1);
                        }
                    }

                } else {
                    // Clearing marks every group "2" and unticks each loaded person. stateJudgment
                    // then disables send and shows the select-all text again.
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        mBeanLabelBasesList.get(i).setSelectedAll("2");
                        mBeanLabelBasesList.get(i).setSelected(false);
                        if (mBeanLabelBasesList.get(i).getPatientPersonList() != null && mBeanLabelBasesList.get(i).getPatientPersonList().size() > 0) {
                            List<PatientPerson> patientPersonList1 = mBeanLabelBasesList.get(i).getPatientPersonList();
                            for (int j = 0; j < patientPersonList1.size(); j++) {
                                patientPersonList1.get(j).setSelected(false);
                            }
                            mBeanLabelBasesList.get(i).setPatientPersonList(patientPersonList1);
                        }
                    }
                }
                // Rebinding all rows refreshes every checkbox and re-adapts any open nested list.
                // stateJudgment then resets the label, the count and the send state from the new
                // group states.
                mTeamAdapter.notifyDataSetChanged();
                stateJudgment();

            }
        });

    }




    private void initview() {
        mRvList = (RecyclerView) findViewById(R.id.recycler);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        // Here the selected state of the send button means disabled. It starts that way and is
        // cleared by stateJudgment once any group is not "2".
        mTvNext.setSelected(true);
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(mLayoutManager);
        mTeamAdapter = new MyTeamAdapter(R.layout.item_team_select_new, mBeanLabelBasesList);
        mRvList.setAdapter(mTeamAdapter);

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while every group is "2".
                if (mTvNext.isSelected()) {
                    return;
                }
                JSONArray objects = new JSONArray();
                for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                    // A group is sent when its checkbox is ticked or when only part of its
                    // patients are ticked. In both cases only ticked persons are listed.
                    if (mBeanLabelBasesList.get(i).isSelected() || "3".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("teamId", mBeanLabelBasesList.get(i).getTeamId());
                        jsonObject.put("name", mBeanLabelBasesList.get(i).getName());
                        jsonObject.put("type", mBeanLabelBasesList.get(i).getType());
                        List<PatientPerson> patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                        String pLists = "";
                        String mUserIdList = "";
                        if (patientPersonList != null && patientPersonList.size() > 0) {
                            for (int j = 0; j < patientPersonList.size(); j++) {
                                if (patientPersonList.get(j).isSelected()) {
                                    // A comma goes before every id except the first. Of persons
                                    // p1, p2 and p3 with p1 and p3 ticked, this gives "p1,p3", and
                                    // the user ids are joined in the same order.
                                    if (!TextUtils.isEmpty(pLists)) {
                                        pLists += ",";
                                        mUserIdList += ",";
                                    }
                                    pLists += patientPersonList.get(j).getPatientId();
                                    mUserIdList += patientPersonList.get(j).getPatientUserId();
                                }
                            }
                        }
                        jsonObject.put("pLists", pLists);
                        jsonObject.put("mUserIdList", mUserIdList);

                        // A group whose list is missing, or has no ticked person, yields an empty
                        // pLists and is left out of the array.
                        if (!TextUtils.isEmpty(pLists)) {
                            objects.add(jsonObject);
                        }
                    }
                }
                // The two checks are separate. With both extras present, the same array is posted
                // to both endpoints; with neither, the tap sends nothing.
                if (newslists!=null){
                    sendHealthEducationNews(objects);
                }
                if (context!=null){
                    sendDoctorNotify(objects);
                }
            }
        });
        mTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Expansion state lives on the group object as the strings "true" and "false", so
                // it survives rebinding. convert reads it to redraw the arrow and to decide
                // whether the panel shows.
                LinearLayout linearLayout = view.findViewById(R.id.ll_tag_item);
                ImageView ivTeamRow = view.findViewById(R.id.iv_team_row);
                linearLayout.setVisibility(View.VISIBLE);
                if ("true".equals(mBeanLabelBasesList.get(position).getIsOpen())) {
                    mBeanLabelBasesList.get(position).setIsOpen("false");
                    ivTeamRow.setImageDrawable(getResources().getDrawable(R.drawable.icon_huanzhe_xiala1));
                    linearLayout.setVisibility(View.GONE);
                } else {
                    mBeanLabelBasesList.get(position).setIsOpen("true");
                    ivTeamRow.setImageDrawable(getResources().getDrawable(R.drawable.icon_huanzhe_xiala3));
                    // A panel that already holds a nested list is just shown again. Otherwise the
                    // list is created and its patients loaded.
                    if (linearLayout.getChildCount() > 0) {
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        String type = null;
                        // A group with a zero total whose name contains the fixed name is fetched
                        // with type "docPat". Every other group passes a null type.
                        if (mBeanLabelBasesList.get(position).getTotal() == 0 && mBeanLabelBasesList.get(position).getName().contains("我关联的患者")) {
                            type = "docPat";
                        }
                        addListView(linearLayout, position, mBeanLabelBasesList.get(position).getTeamId(), type);
                    }

                }
            }
        });
    }

    /**
     * 根据ListView中是否有数据添加RecyclerView
     *
     * @param mViewGroup
     * @param positionOffset
     * @param administrativeArea
     * @param type
     */
    private void addListView(final LinearLayout mViewGroup, final int positionOffset, String administrativeArea, String type) {
        // A fresh RecyclerView is built on each call but is attached only when the panel has no
        // child yet. When the panel already holds one, that existing view gets the new adapter
        // instead.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        if (mBeanLabelBasesList != null && mBeanLabelBasesList.size() > 0) {
            // Cached persons are reused only when the group was marked as fetched. A list built
            // from id pairs alone is not marked, so it triggers a fetch that brings the full
            // records with names, ages and tags.
            if (mBeanLabelBasesList.get(positionOffset).getPatientPersonList() != null && mBeanLabelBasesList.get(positionOffset).getPatientPersonList().size() > 0 && mBeanLabelBasesList.get(positionOffset).isGainPatientContent()) {
                List<PatientPerson> patientPersonList = mBeanLabelBasesList.get(positionOffset).getPatientPersonList();
                if (mViewGroup.getChildCount() > 0) {
                    RecyclerView recyclerView1 = (RecyclerView) mViewGroup.getChildAt(0);
                    recyclerView1.setFocusableInTouchMode(false);
                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, patientPersonList);
                    mChildrenAdapter.setHasStableIds(true);
                    recyclerView1.setAdapter(mChildrenAdapter);
                } else {
                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, patientPersonList);
                    mChildrenAdapter.setHasStableIds(true);
                    recyclerView.setAdapter(mChildrenAdapter);
                    mViewGroup.addView(recyclerView);
                }
            } else {
                // positionOffset must still index the same group when the callback runs, because
                // the result is written back to the group by index.
                getPatientListForSendMsg(administrativeArea,type, recyclerView, mViewGroup, positionOffset);
            }
        } else {
            // With no groups loaded the call still goes to the server, and its callback then reads
            // mBeanLabelBasesList at positionOffset.
            getPatientListForSendMsg(administrativeArea,type, recyclerView, mViewGroup, positionOffset);
        }
    }

    /**
     * 获取病人
     *
     * @param teamId
     * @param type
     * @param recyclerView
     * @param mViewGroup
     * @param positionOffset
     */
    private void getPatientListForSendMsg(String teamId,String type, final RecyclerView recyclerView, final LinearLayout mViewGroup, final int positionOffset) {
        // The request needs the stored token. Without one, the method returns and the panel stays
        // empty.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        String url = "module=STW&action=Doctor&method=getPatientListForSendMsg&token=" + tokenId;
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("userId", userId);
        jsonParam.put("teamId", teamId);
        jsonParam.put("type", type);
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                // An empty reply leaves both the panel and the group untouched.
                if (result == null || result.size() == 0) {
                    return;
                }
                List<PatientPerson> patientPeople = JSON.parseArray(JSON.toJSONString(result), PatientPerson.class);
                if (patientPeople != null && patientPeople.size() > 0) {
                    for (int i = 0; i < patientPeople.size(); i++) {
                        // Entries lacking either id could not be sent, so they are dropped. The
                        // index steps back after each removal so that the entry shifted into its
                        // place is checked too.
                        if (TextUtils.isEmpty(patientPeople.get(i).getPatientId()) || TextUtils.isEmpty(patientPeople.get(i).getPatientUserId())) {
                            patientPeople.remove(i);
                            i--;
                        }
                    }
                }
                // The list is stored only on the first fetch for a group, or when it replaces a
                // list not marked as fetched. The group's state then decides the ticks: "1" ticks
                // all, "2" clears all, and any other state keeps the ticks as parsed.
                if (mBeanLabelBasesList.get(positionOffset).getPatientPersonList() == null || !mBeanLabelBasesList.get(positionOffset).isGainPatientContent()) {
                    mBeanLabelBasesList.get(positionOffset).setGainPatientContent(true);
                    if ("1".equals(mBeanLabelBasesList.get(positionOffset).getSelectedAll())) {
                        for (int i = 0; i < patientPeople.size(); i++) {
                            patientPeople.get(i).setSelected(true);
                        }
                    } else if ("2".equals(mBeanLabelBasesList.get(positionOffset).getSelectedAll())) {
                        for (int i = 0; i < patientPeople.size(); i++) {
                            patientPeople.get(i).setSelected(false);
                        }
                    }
                    mBeanLabelBasesList.get(positionOffset).setPatientPersonList(patientPeople);
                }
                // The panel shows the parsed list, and the view is attached only when the panel is
                // still empty, so repeated loads never stack two lists in one panel.
                mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, patientPeople);
                mChildrenAdapter.setHasStableIds(true);
                recyclerView.setAdapter(mChildrenAdapter);
                if (mViewGroup.getChildCount() == 0) {
                    mViewGroup.addView(recyclerView);
                }
            }
        });
    }

    /**
     * 获取病人，只保存到分组数据中，不添加列表
     *
     * @param teamId
     * @param type
     * @param positionOffset
     */
    private void getPatientListForSendMsg(String teamId, String type, final int positionOffset) {
        // Same request and id filtering as the overload above, but the result is only stored on
        // the group. It runs when a group is ticked without being expanded, so full records are
        // ready for send and for later expansion.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        String url = "module=STW&action=Doctor&method=getPatientListForSendMsg&token=" + tokenId;
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("userId", userId);
        jsonParam.put("teamId", teamId);
        jsonParam.put("type", type);
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                List<PatientPerson> patientPeople = JSON.parseArray(JSON.toJSONString(result), PatientPerson.class);
                if (patientPeople != null && patientPeople.size() > 0) {
                    for (int i = 0; i < patientPeople.size(); i++) {
                        if (TextUtils.isEmpty(patientPeople.get(i).getPatientId()) || TextUtils.isEmpty(patientPeople.get(i).getPatientUserId())) {
                            patientPeople.remove(i);
                            i--;
                        }
                    }
                }
                // Storing only when the list is not yet marked as fetched means a list built from
                // id pairs is swapped for full records. Those records are ticked according to the
                // state the checkbox set just before the call.
                if (mBeanLabelBasesList.get(positionOffset).getPatientPersonList() == null || !mBeanLabelBasesList.get(positionOffset).isGainPatientContent()) {
                    mBeanLabelBasesList.get(positionOffset).setGainPatientContent(true);
                    if ("1".equals(mBeanLabelBasesList.get(positionOffset).getSelectedAll())) {
                        for (int i = 0; i < patientPeople.size(); i++) {
                            patientPeople.get(i).setSelected(true);
                        }
                    } else if ("2".equals(mBeanLabelBasesList.get(positionOffset).getSelectedAll())) {
                        for (int i = 0; i < patientPeople.size(); i++) {
                            patientPeople.get(i).setSelected(false);
                        }
                    }
                    mBeanLabelBasesList.get(positionOffset).setPatientPersonList(patientPeople);
                }
            }
        });
    }

    private void sendDoctorNotify(JSONArray objects) {
        // Posts the chosen groups together with the message from the intent, under an empty title.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token=" + tokenId;
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("choseInfo", objects);
        jsonParam.put("doctorUserId", userId);
        jsonParam.put("title", "");
        jsonParam.put("msg", context);
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // A failure here is shown to the user, while the news endpoint only logs its
                // errors.
                Toast.makeText(SelectedPatientTeamActivity.this, "发送失败", Toast.LENGTH_LONG).show();

            }

            @Override
            public void success(JSONObject result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                String msg = result.getString("msg");
                // Success means an empty msg together with processResult "true". MyApplication is
                // then asked to finish the activity registered under that name, and this screen
                // finishes too. A non-empty msg is shown, and the user stays here.
                if (TextUtils.isEmpty(msg)) {
                    if ("true".equals(result.getString("processResult"))) {
                        MyApplication.finishActivity("GroupSendMessageActivity");
                        finish();
                    }
                } else {
                    Toast.makeText(SelectedPatientTeamActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    private void sendHealthEducationNews(final JSONArray objects) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token=" + tokenId;
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("choseInfo", objects);
        jsonParam.put("doctorUserId", userId);
        // newslists is put into the request as the object the intent carried, so its JSON form
        // follows fastjson's handling of that object.
        jsonParam.put("newsList", newslists);
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);

            }

            @Override
            public void success(JSONObject result) {
                if (result == null || result.size() == 0) {
                    return;
                }
                String msg = result.getString("msg");
                if (TextUtils.isEmpty(msg)) {
                    // On success the caller gets RESULT_OK with an empty intent. The push request
                    // starts before finish, and its callback ignores the reply, so closing the
                    // screen does not wait on it.
                    if ("true".equals(result.getString("processResult"))) {
                        Toast.makeText(SelectedPatientTeamActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        msgPush(objects);
                        finish();
                    }
                } else {
                    Toast.makeText(SelectedPatientTeamActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * 消息推送
     */
    private void msgPush(JSONArray objects) {
        // Collects every group's user ids into one string. Groups holding "a,b" and "c" give
        // "a,b,c,", and the last comma is then cut, leaving "a,b,c".
        String mUserIds = "";
        JSONArray newsArray = new JSONArray();
        for (int i = 0; i < objects.size(); i++) {
            String mUserIdList = ((JSONObject) objects.get(i)).getString("mUserIdList");
            if (!TextUtils.isEmpty(mUserIdList)) {
                mUserIds += mUserIdList + ",";
            }
        }
        // The trim is skipped when nothing was collected, so an empty string is never cut.
        if (!TextUtils.isEmpty(mUserIds)) {
            mUserIds = mUserIds.substring(0, mUserIds.length() - 1);
        }

        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }

        // newslists is read back as a JSON array of objects. The loop keeps only the last element,
        // which supplies the title and is also sent as parameterContents.
        newsArray = JSON.parseArray(JSON.toJSONString(newslists));
        String title = "";
        JSONObject param = null;
        for (int i = 0; i < newsArray.size(); i++) {
            if (i == newsArray.size() - 1) {
                param = (JSONObject) newsArray.get(i);
                title = param.getString("title");
            }
        }

        String userId = StwPreferences.getInstance(this).getString("userId", null);

        String nickName = StwPreferences.getInstance(this).getString("nickName", "");

        String content = "";
        // The wording depends on the stored user type, "doctor" or anything else. It gives the
        // sender's nickname, the number of news items and the last item's title.
        if ("doctor".equals(StwPreferences.getInstance(this).getString(Constants.UserType, null))) {
            content = nickName + "医生给您发送了" + newsArray.size() + "条健康知识:" + title;
        } else {
            content = nickName + "护士给您发送了" + newsArray.size() + "条健康知识:" + title;
        }
        String url = "module=STW&action=System&method=msgPush&token=" + tokenId;
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("userId", userId);
        jsonParam.put("patientUserId", mUserIds);
        jsonParam.put("content", content);
        // times carries the news count as a string.
        jsonParam.put("times", newsArray.size() + "");
        jsonParam.put("parameterContents", param.toString());
        jsonParam.put("type", "健康宣教");
        jsonParam.put("title", "健康宣教");
        jsonParam.put("sendSource", "Team");
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
            }
        });
    }

    public class MyTeamAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {
        public MyTeamAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final BeanLabelBase item) {
            // Type "2" rows show dpCount in brackets, and all other rows show the total. A group
            // named T with a total of 12 shows as T(12).
            if ("2".equals(item.getType())) {
                helper.setText(R.id.tv_team_name, item.getName() + "(" + item.getDpCount() + ")");
            } else {
                helper.setText(R.id.tv_team_name, item.getName() + "(" + item.getTotal() + ")");
            }

            helper.setTextColor(R.id.tv_team_name, Color.parseColor("#000000"));
            // The arrow and checkbox are set from the group object on each bind, because a
            // recycled row still carries the previous group's view state.
            helper.setImageResource(R.id.iv_team_row, "true".equals(item.getIsOpen()) ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);
            helper.getView(R.id.iv_is_selected).setSelected(item.isSelected());
            LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
            // The nested list is rebuilt on each bind of an open group whose patients were
            // fetched. Any other row hides its panel, so a recycled row never shows another
            // group's patients.
            if (mBeanLabelBasesList.get(helper.getAdapterPosition()).getPatientPersonList() != null && mBeanLabelBasesList.get(helper.getAdapterPosition()).getPatientPersonList().size() > 0 && mBeanLabelBasesList.get(helper.getAdapterPosition()).isGainPatientContent()) {
                if ("true".equals(mBeanLabelBasesList.get(helper.getAdapterPosition()).getIsOpen())) {
                    linearLayout.setVisibility(View.VISIBLE);
                    String type = null;
                    if (item.getTotal() == 0 && item.getName().contains("我关联的患者")) {
                        type = "docPat";
                    }
                    // addListView reuses the panel's existing RecyclerView when there is one,
                    // giving it a new adapter over this group's list.
                    addListView(linearLayout, helper.getAdapterPosition(), item.getTeamId(), type);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }else {
                linearLayout.setVisibility(View.GONE);
            }
            helper.getView(R.id.iv_is_selected).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group is looked up by name, taking the first match and its list.
                    // positionOffset stays 0 if nothing matches.
                    int positionOffset = 0;
                    List<PatientPerson> patientPersonList = new ArrayList<>();
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        if (mBeanLabelBasesList.get(i).getName().equals(item.getName())) {
                            patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            positionOffset = i;
                            break;
                        }
                    }
                    // With no list, or a list whose first entry has no name, the group state
                    // changes. Selecting ticks its patients, built from the id pairs when there
                    // are none, so ids exist at send time, and starts a background fetch.
                    if (patientPersonList == null || patientPersonList.size() <= 0 || TextUtils.isEmpty(patientPersonList.get(0).getName())) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            // Unticking such a group only sets it to "2". Send then skips it,
                            // because it is neither ticked nor "3".
                            mBeanLabelBasesList.get(positionOffset).setSelectedAll("2");
                            stateJudgment();
                        } else {
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            mBeanLabelBasesList.get(positionOffset).setSelectedAll("1");
                            if (patientPersonList == null || patientPersonList.isEmpty()) {
                                patientPersonList = new ArrayList<>();
                                List<BeanLabelBase.PatIdArrBean> idArr = "1".equals(mBeanLabelBasesList.get(positionOffset).getType()) ? mBeanLabelBasesList.get(positionOffset).getPatIdArr() : mBeanLabelBasesList.get(positionOffset).getDpIdArr();
                                for (int j = 0; idArr != null && j < idArr.size(); j++) {
                                    patientPersonList.add(new PatientPerson(idArr.get(j).getPatIdStart() + idArr.get(j).getPatIdEnd(), idArr.get(j).getPatUserIdStart() + idArr.get(j).getPatUserIdEnd(), true));
                                }
                                mBeanLabelBasesList.get(positionOffset).setPatientPersonList(patientPersonList);
                            }
                            for (int j = 0; j < patientPersonList.size(); j++) {
                                patientPersonList.get(j).setSelected(true);
                            }
                            // Type "2" groups were given this fixed teamId when loaded, and their
                            // fetch uses type "docPat". Other groups pass an empty type.
                            if ("我关联的患者".equals(item.getTeamId())) {
                                getPatientListForSendMsg(item.getTeamId(), "docPat", positionOffset);
                            } else {
                                getPatientListForSendMsg(item.getTeamId(), "", positionOffset);
                            }

                            stateJudgment();
                        }
                    } else {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            // The lookup matched by name, so this teamId check confirms it is the
                            // same group before its persons are changed. If the check fails, only
                            // the checkbox changes.
                            if (mBeanLabelBasesList.get(positionOffset).getTeamId().equals(item.getTeamId())) {
                                for (int j = 0; j < patientPersonList.size(); j++) {
                                    patientPersonList.get(j).setSelected(false);
                                }
                                mBeanLabelBasesList.get(positionOffset).setSelectedAll("2");
                                mBeanLabelBasesList.get(positionOffset).setPatientPersonList(patientPersonList);
                                // Only an already expanded panel is re-adapted, so its patient
                                // rows show the new ticks without rebinding the whole group row.
                                LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
                                if (linearLayout != null && linearLayout.getChildCount() > 0) {
                                    RecyclerView recyclerView1 = (RecyclerView) linearLayout.getChildAt(0);
                                    recyclerView1.setFocusableInTouchMode(false);
                                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, patientPersonList);
                                    mChildrenAdapter.setHasStableIds(true);
                                    recyclerView1.setAdapter(mChildrenAdapter);
                                }
                                stateJudgment();
                            }
                        } else {
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            if (mBeanLabelBasesList.get(positionOffset).getTeamId().equals(item.getTeamId())) {
                                helper.getView(R.id.iv_is_selected).setSelected(true);
                                for (int j = 0; j < patientPersonList.size(); j++) {
                                    patientPersonList.get(j).setSelected(true);
                                }
                                mBeanLabelBasesList.get(positionOffset).setSelectedAll("1");
                                mBeanLabelBasesList.get(positionOffset).setPatientPersonList(patientPersonList);
                                LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
                                if (linearLayout != null && linearLayout.getChildCount() > 0) {
                                    RecyclerView recyclerView1 = (RecyclerView) linearLayout.getChildAt(0);
                                    recyclerView1.setFocusableInTouchMode(false);
                                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, patientPersonList);
                                    mChildrenAdapter.setHasStableIds(true);
                                    recyclerView1.setAdapter(mChildrenAdapter);
                                }
                                stateJudgment();
                            }
                        }

                    }

                }
            });
        }
    }

    public class MyChildrenAdapter extends BaseQuickAdapter<PatientPerson, BaseViewHolder> {
        protected MyChildrenAdapter(int layoutResId, @Nullable List<PatientPerson> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PatientPerson item) {
            // Each bind reads the tick from the person object, so recycled rows show the right
            // state.
            helper.getView(R.id.iv_is_selected).setSelected(item.isSelected());
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSexName());
            String age = item.getAge();
            // A missing age clears the field, so a recycled row does not keep an old value.
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                helper.setText(R.id.tv_age, "");
            }
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(),
                    item.getPortraitUri(), R.mipmap.icon_huanzhe_touxiang1, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);

            LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
            // Tags are rebuilt on each bind, because the row may be recycled from another patient.
            linearLayout.removeAllViews();
            if (linearLayout.getChildCount() == 0) {
                // All tags share a 260dp width budget. Each tag costs its measured text width plus
                // 14dp, and the first tag that would overdraw the budget stops the loop. Where
                // 260dp is 780px and 14dp is 42px, a tag measuring 100px leaves 638px.
                int px = DensityUtils.dipToPx(linearLayout.getContext(), 260.0F);
                if (!TextUtils.isEmpty(item.getTagName())) {
                    String[] split = item.getTagName().split(",");
                    for (int i = 0; i < split.length; i++) {
                        String s = split[i];
                        // Empty pieces from doubled or trailing commas are skipped and cost
                        // nothing.
                        if (!TextUtils.isEmpty(s)) {
                            TextView tv = new TextView(linearLayout.getContext());
                            tv.setText(s);
                            tv.setTextSize(12f);
                            tv.setBackgroundResource(R.drawable.label_normal_second_frag);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.rightMargin = DensityUtils.dipToPx(tv.getContext(), 4.0F);
                            tv.setLayoutParams(layoutParams);
                            Paint p = new Paint();
                            // The paint takes the view's text size in pixels, so measureText
                            // matches what the tag will draw.
                            p.setTextSize(tv.getTextSize());
                            px = px - (int) p.measureText(tv.getText().toString()) - DensityUtils.dipToPx(tv.getContext(), 14.0F);
                            if (px < 0) {
                                break;
                            }
                            linearLayout.addView(tv);
                        }
                    }
                }
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group is the one whose teamId equals the person's. There is no break, so
                    // the last match wins. A person with an empty patientId matches no group, the
                    // list stays empty and the tap does nothing.
                    int positionOffset = 0;
                    List<PatientPerson> patientPersonList = new ArrayList<>();
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        if (!TextUtils.isEmpty(item.getPatientId()) && mBeanLabelBasesList.get(i).getTeamId().equals(item.getTeamId())) {
                            patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            positionOffset = i;
                        }

                    }

                    if (patientPersonList != null && patientPersonList.size() > 0) {
                        if (item.isSelected()) {
                            for (int j = 0; j < patientPersonList.size(); j++) {
                                // Ticks change on the group's stored entries that have the same
                                // patient and team id, as well as on the tapped object.
                                if (item.getPatientId().equals(patientPersonList.get(j).getPatientId()) && item.getTeamId().equals(patientPersonList.get(j).getTeamId())) {
                                    patientPersonList.get(j).setSelected(false);
                                }
                            }

                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            mBeanLabelBasesList.get(positionOffset).setPatientPersonList(patientPersonList);
                            // isSquare records that some person is ticked and isAll that some
                            // person is not. Together they set the state: none ticked gives "2",
                            // some gives "3", all gives "1". Three persons with two ticked after a
                            // tap give "3".
                            boolean isSquare = false;
                            for (int i = 0; i < patientPersonList.size(); i++) {
                                if (patientPersonList.get(i).isSelected()) {
                                    isSquare = true;
                                    break;
                                }
                            }
                            // Unticking a person always clears the group checkbox, even when the
                            // state stays "3".
                            mBeanLabelBasesList.get(positionOffset).setSelected(false);
                            if (isSquare) {
                                boolean isAll = false;
                                for (int i = 0; i < patientPersonList.size(); i++) {
                                    if (!patientPersonList.get(i).isSelected()) {
                                        isAll = true;
                                        break;
                                    }
                                }
                                if (isAll) {
                                    mBeanLabelBasesList.get(positionOffset).setSelectedAll("3");
                                } else {
                                    mBeanLabelBasesList.get(positionOffset).setSelectedAll("1");
                                }
                            } else {
                                mBeanLabelBasesList.get(positionOffset).setSelectedAll("2");

                            }
                            helper.itemView.setFocusableInTouchMode(false);
                            // Rebinding the group row redraws its checkbox and, for an open group,
                            // re-adapts its nested list through addListView.
                            mTeamAdapter.notifyItemChanged(positionOffset);
                            stateJudgment();
                        } else {
                            for (int j = 0; j < patientPersonList.size(); j++) {
                                if (!TextUtils.isEmpty(item.getPatientId()) && item.getPatientId().equals(patientPersonList.get(j).getPatientId()) && item.getTeamId().equals(patientPersonList.get(j).getTeamId())) {
                                    patientPersonList.get(j).setSelected(true);
                                }
                            }
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            mBeanLabelBasesList.get(positionOffset).setPatientPersonList(patientPersonList);
                            boolean isSquare = false;
                            for (int i = 0; i < patientPersonList.size(); i++) {
                                if (patientPersonList.get(i).isSelected()) {
                                    isSquare = true;
                                    break;
                                }
                            }
                            // After a tick, the group checkbox is set only when every person is
                            // ticked. With two of three already ticked, ticking the third makes
                            // the state "1" and ticks the group.
                            if (isSquare) {
                                boolean isAll = false;
                                for (int i = 0; i < patientPersonList.size(); i++) {
                                    if (!patientPersonList.get(i).isSelected()) {
                                        isAll = true;
                                        break;
                                    }
                                }

                                if (isAll) {
                                    mBeanLabelBasesList.get(positionOffset).setSelectedAll("3");
                                    mBeanLabelBasesList.get(positionOffset).setSelected(false);
                                } else {
                                    mBeanLabelBasesList.get(positionOffset).setSelectedAll("1");
                                    mBeanLabelBasesList.get(positionOffset).setSelected(true);
                                }
                            } else {
                                mBeanLabelBasesList.get(positionOffset).setSelectedAll("2");
                                mBeanLabelBasesList.get(positionOffset).setSelected(false);


                            }
                            mTeamAdapter.notifyItemChanged(positionOffset);
                            stateJudgment();
                        }
                    }


                }
            });
        }

    }


    /**
     * 获取所有小组
     */
    private void getTeamListForSendMsg() {

        // Loads the group list. Without a token no request is made and the list stays empty.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String url = "module=STW&action=Doctor&method=getTeamListForSendMsg&token=" + tokenId;
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                // An empty reply shows the empty view and hides both the list and the select-all
                // bar.
                if (result == null || result.size() == 0) {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    mLLAddTag.setVisibility(View.GONE);
                    return;
                }
                mLLEmptyView.setVisibility(View.GONE);
                mRvList.setVisibility(View.VISIBLE);
                mLLAddTag.setVisibility(View.VISIBLE);
                // Both lists are cleared before being refilled, so a repeat load replaces the
                // groups rather than appending to them.
                mBeanLabelBasesList.clear();
                mAllBeanLabelBasesList.clear();
                List<BeanLabelBase> beanLabelBases = JSON.parseArray(JSON.toJSONString(result), BeanLabelBase.class);
                Iterator<BeanLabelBase> iterator = beanLabelBases.iterator();
                while (iterator.hasNext()) {
                    BeanLabelBase next = iterator.next();
                    // Groups of type "2" are removed here, before either list is filled.
                    if ("2".equals(next.getType())) {
                        iterator.remove();
                    }
                }
                mAllBeanLabelBasesList.addAll(beanLabelBases);
                // Id pairs with any empty half are removed in place, stepping the index back after
                // each removal. Both lists share these objects, so the shown groups are pruned
                // too, and ids later built by select-all or the checkbox are never partial.
                for (int i = 0; i < mAllBeanLabelBasesList.size(); i++) {
                    if ("1".equals(mAllBeanLabelBasesList.get(i).getType())) {
                        List<BeanLabelBase.PatIdArrBean> patIdArr = mAllBeanLabelBasesList.get(i).getPatIdArr();
                        if (patIdArr != null && patIdArr.size() > 0) {
                            for (int j = 0; j < patIdArr.size(); j++) {
                                if (TextUtils.isEmpty(patIdArr.get(j).getPatIdEnd()) || TextUtils.isEmpty(patIdArr.get(j).getPatIdStart()) || TextUtils.isEmpty(patIdArr.get(j).getPatUserIdEnd()) || TextUtils.isEmpty(patIdArr.get(j).getPatUserIdStart())) {
                                    patIdArr.remove(j);
                                    j--;
                                }
                            }
                        }
                    } else if ("2".equals(mAllBeanLabelBasesList.get(i).getType())) {
                        List<BeanLabelBase.PatIdArrBean> dpIdArr = mAllBeanLabelBasesList.get(i).getDpIdArr();
                        if (dpIdArr != null && dpIdArr.size() > 0) {
                            for (int j = 0; j < dpIdArr.size(); j++) {
                                if (TextUtils.isEmpty(dpIdArr.get(j).getPatIdEnd()) || TextUtils.isEmpty(dpIdArr.get(j).getPatIdStart()) || TextUtils.isEmpty(dpIdArr.get(j).getPatUserIdEnd()) || TextUtils.isEmpty(dpIdArr.get(j).getPatUserIdStart())) {
                                    dpIdArr.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                }
                mBeanLabelBasesList.addAll(beanLabelBases);
                for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                    if ("2".equals(mBeanLabelBasesList.get(i).getType())) {
                        // Type "2" groups get the fixed name and teamId that the checkbox handler
                        // matches when it chooses type "docPat".
                        mBeanLabelBasesList.get(i).setName("我关联的患者");
                        mBeanLabelBasesList.get(i).setTeamId("我关联的患者");
                    }
                    // Every group starts as "2", with nothing ticked, which matches the send
                    // button starting disabled.
                    mBeanLabelBasesList.get(i).setSelectedAll("2");
                }
                mTeamAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_selected_patient_team;
    }

    @Override
    public String getTitleName() {
        // newslists and context are filled only when this runs. Send reads them to decide which
        // endpoints to call, so they must be set before it is tapped.
        newslists = getIntent().getSerializableExtra("newslists");
        context = getIntent().getStringExtra("context");
        return "选择患者";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * 状态显示
     */
    private void stateJudgment() {
        // Send stays disabled while every group is "2"; an empty group list also counts as all
        // "2".
        boolean isAll = true;
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if (!"2".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                isAll = false;
                break;
            }
        }
        mTvNext.setSelected(isAll);


        /**是否有未全选的分组*/
        boolean is_select_all = false;
        // The label shows select-all while any group is not "1", and the cancel text only when all
        // groups are "1". An empty list therefore shows the cancel text.
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if (!"1".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                is_select_all = true;
                break;
            }
        }

        if (is_select_all) {
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        } else {
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        }


        // Fully ticked groups add their server total, and partly ticked ones count their ticked
        // persons. Groups with "1" and a total of 5, with "3" and 2 of 4 ticked, and with "2" give
        // 7, shown in the send text.
        int totalCount = 0;
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if ("1".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                totalCount += mBeanLabelBasesList.get(i).getTotal();
            } else if ("3".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                // A "3" state is set only from patient taps on a non-empty list, and this loop
                // relies on that list being present.
                for (int j = 0; j < mBeanLabelBasesList.get(i).getPatientPersonList().size(); j++) {
                    if (mBeanLabelBasesList.get(i).getPatientPersonList().get(j).isSelected()) {
                        totalCount += 1;
                    }
                }
            }
        }
        if (totalCount > 0) {
            mTvNext.setText("发送  (" + totalCount + ")");
        } else {
            mTvNext.setText("发送");
        }

    }

}

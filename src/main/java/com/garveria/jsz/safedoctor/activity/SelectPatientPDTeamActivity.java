/*
 * Lets the user pick message recipients, grouped by team, for either a batch of health-education
 * news or a text notice, and then posts the picks to the server. It fetches the team list and
 * moves the team given by the intent to the front. Each team's patients are fetched only when its
 * row is expanded or ticked. Team and patient selection both live in the beans of
 * mBeanLabelBasesList, where each team's selectedAll code is "1" for all, "2" for none or "3" for
 * some. Every selection change ends in stateJudgment, which derives the send button's look, the
 * select-all label and the recipient count. On send, the ticked patients are packed into a
 * choseInfo array, which goes to the news endpoint, the notice endpoint, or both, depending on
 * which intent extras were present.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 发送信息选择发送对象页面
 */
public class SelectPatientPDTeamActivity extends BaseActivity {
    private static final String TAG = "SelectedPatient";
    private RecyclerView mRvList;
    private LinearLayout mLLAddTag;
    private TextView mTvNext;
    private TextView mTvSelectContent;
    private ImageView mIvSelectAllPatient;
    private LinearLayout mLLSelectAll;
    private LinearLayout mLLEmptyView;

    private LinearLayout mLLPropEducation;
    private ImageView mIvPropEducationSelect;

    /**
     * News items passed in by intent. When present, the education toggle row is shown, sending
     * goes to the news endpoint, and msgPush serializes this value to build the push text.
     */
    private Serializable newslists;
    /**
     * Notice text passed in by intent under the key "context". When it is non-null, the send
     * button posts to sendDoctorNotify.
     */
    private String context;
    private ExpandableSelectedTeamPatientAdapter adapter;
    /**
     * Teams backing the outer list, in display order. Callbacks and click handlers index this list
     * by adapter position. The beans also carry each team's patient list, its open flag and its
     * selectedAll code.
     */
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();
    /**
     * Teams left after dropping empty ones, filled before renaming and reordering. It holds the
     * same bean objects as mBeanLabelBasesList, so the id-pair filtering done through it also
     * applies to the displayed teams.
     */
    private List<BeanLabelBase> mAllBeanLabelBasesList = new ArrayList<>();
    private String mArticleId;
    /**
     * Team id from the intent. The matching team is moved to the top of the list, opened, and
     * auto-expanded on its first bind.
     */
    private String mTeamId;
    private boolean mIsFirst=true;
    /**
     * Inner adapter most recently attached to an expanded team. A new one is created each time a
     * team's patients are shown.
     */
    private MyChildrenAdapter mChildrenAdapter;
    private MyTeamAdapter mTeamAdapter;
    /**
     * Makes sure the pinned team is auto-expanded only once, on its first bind in
     * MyTeamAdapter.convert.
     */
    private boolean mFirst = true;

    @Override
    public void initView(View view) {
    }

    @Override
    protected void initData() {
        // inittopbar must run before initview, because initview sets a listener on
        // mLLPropEducation, which inittopbar looks up. initview creates mTeamAdapter, which the
        // team-list callback notifies.
        inittopbar();
        initview();
        getTeamListForSendMsg();
    }

    @Override
    public String getTitleName() {
        // The extras are read here and nowhere else. inittopbar's check of newslists depends on
        // this having run before initData.
        newslists = getIntent().getSerializableExtra("newslists");
        context = getIntent().getStringExtra("context");
        mArticleId = getIntent().getStringExtra("articleId");
        mTeamId = getIntent().getStringExtra("teamId");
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

    @Override
    public int getBaseView() {
        return R.layout.activity_select_patient_peritonealdialysis_team;
    }

    /**
     * Binds the select-all bar and the education toggle, and wires select-all to tick or clear
     * every team and every patient already held in memory.
     */
    private void inittopbar() {
        mLLAddTag = (LinearLayout) findViewById(R.id.ll_add_tag);
        mTvSelectContent = (TextView) findViewById(R.id.tv_select_content);
        mIvSelectAllPatient = (ImageView) findViewById(R.id.iv_selected_all_patient);
        mLLSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        mLLPropEducation = (LinearLayout) findViewById(R.id.ll_prop_education);
        mIvPropEducationSelect = (ImageView) findViewById(R.id.iv_prop_education_selected);
        // The education row appears only when news is being sent. It starts ticked, so by default
        // the article is also recorded as shared on send.
        if (newslists != null) {
            mLLPropEducation.setVisibility(View.VISIBLE);
            mIvPropEducationSelect.setSelected(true);
        } else {
            mLLPropEducation.setVisibility(View.GONE);
        }
        mLLSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text itself serves as the state. stateJudgment shows the select-all
                // wording unless every team is fully selected, so tapping while that wording shows
                // selects everything.
                if ("全选".equals(mTvSelectContent.getText().toString().trim())) {
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        mBeanLabelBasesList.get(i).setSelected(true);
                        // Setting code "1" also matters for later fetches:
                        // getPatientListForSendMsg ticks every patient it loads for a team whose
                        // code is "1".
                        mBeanLabelBasesList.get(i).setSelectedAll("1");
                        // A team whose patients are already in memory has each patient ticked in
                        // place.
                        if (mBeanLabelBasesList.get(i).getPatientPersonList() != null && mBeanLabelBasesList.get(i).getPatientPersonList().size() != 0) {
                            List<PatientPerson> patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            for (int j = 0; j < patientPersonList.size(); j++) {
                                patientPersonList.get(j).setSelected(true);
                            }
                            mBeanLabelBasesList.get(i).setPatientPersonList(patientPersonList);
                        } else if("1".equals(mBeanLabelBasesList.get(i).getType())){
                            List<BeanLabelBase.PatIdArrBean> patIdArrBeans = mBeanLabelBasesList.get(i).getPatIdArr();
                            List<PatientPerson> list = new ArrayList<>();
                            for (int j = 0; patIdArrBeans != null && j < patIdArrBeans.size(); j++) {
                                String start = patIdArrBeans.get(j).getPatIdStart();
                                String end = patIdArrBeans.get(j).getPatIdEnd();
                                String startString = patIdArrBeans.get(j).getPatUserIdStart();
                                String endString = patIdArrBeans.get(j).getPatUserIdEnd();
                                list.add(new PatientPerson(start + end, startString + endString, true));
                                mBeanLabelBasesList.get(i).setPatientPersonList(list);
                            }
                        }else {
                            List<BeanLabelBase.PatIdArrBean> patIdArrBeans = mBeanLabelBasesList.get(i).getDpIdArr();
                            List<PatientPerson> list = new ArrayList<>();
                            for (int j = 0; patIdArrBeans != null && j < patIdArrBeans.size(); j++) {
                                String start = patIdArrBeans.get(j).getPatIdStart();
                                String end = patIdArrBeans.get(j).getPatIdEnd();
                                String startString = patIdArrBeans.get(j).getPatUserIdStart();
                                String endString = patIdArrBeans.get(j).getPatUserIdEnd();
                                list.add(new PatientPerson(start + end, startString + endString, true));
                                mBeanLabelBasesList.get(i).setPatientPersonList(list);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        mBeanLabelBasesList.get(i).setSelectedAll("2");
                        mBeanLabelBasesList.get(i).setSelected(false);
                        if (mBeanLabelBasesList.get(i).getPatientPersonList() != null && mBeanLabelBasesList.get(i).getPatientPersonList().size() > 0) {
                            List<PatientPerson> patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            for (int j = 0; j < patientPersonList.size(); j++) {
                                patientPersonList.get(j).setSelected(false);
                            }
                            mBeanLabelBasesList.get(i).setPatientPersonList(patientPersonList);
                        }
                    }
                }
                // Rebinding the outer rows redraws the team checkboxes and any expanded inner
                // lists. stateJudgment then recomputes the button and label from the new codes.
                mTeamAdapter.notifyDataSetChanged();
                stateJudgment();
            }
        });
    }

    /**
     * Binds the team list, the row expand/collapse handler, the education toggle and the send
     * handler.
     */
    private void initview() {
        mRvList = (RecyclerView) findViewById(R.id.recycler);
        mTvNext = (TextView) findViewById(R.id.tv_add_tag);
        // On this button, "selected" means nothing is chosen. The send handler returns early while
        // it is set, and stateJudgment clears it once any team is not at code "2".
        mTvNext.setSelected(true);
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(gridLayoutManager);
        // The adapter wraps mBeanLabelBasesList itself, so the fetch callback only needs to change
        // that list and call notifyDataSetChanged.
        mTeamAdapter = new MyTeamAdapter(R.layout.item_team_select_new, mBeanLabelBasesList);
        mRvList.setAdapter(mTeamAdapter);
        mTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap toggles the team's isOpen flag, which is kept as the string "true" or
                // "false". It also swaps the arrow icon to match.
                LinearLayout linearLayout = view.findViewById(R.id.ll_tag_item);
                ImageView imageView = view.findViewById(R.id.iv_team_row);
                linearLayout.setVisibility(View.VISIBLE);
                if ("true".equals(mBeanLabelBasesList.get(position).getIsOpen())) {
                    mBeanLabelBasesList.get(position).setIsOpen("false");
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_huanzhe_xiala1));
                    // Collapsing empties the container. A fetch still in flight then sees the open
                    // flag is "false" and does not attach its list.
                    linearLayout.removeAllViews();
                } else {
                    mBeanLabelBasesList.get(position).setIsOpen("true");
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_huanzhe_xiala3));
                    linearLayout.removeAllViews();
                    // Expanding always builds a new inner RecyclerView. addListView either reuses
                    // the stored patient list or fetches it.
                    addListView(linearLayout, position, mBeanLabelBasesList.get(position).getTeamId(), null);
                }
            }
        });
        mLLPropEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIvPropEducationSelect.isSelected()) {
                    mIvPropEducationSelect.setSelected(false);
                } else {
                    mIvPropEducationSelect.setSelected(true);
                }
            }
        });
        // Builds one choseInfo entry per ticked team, holding comma-joined patient ids and user
        // ids, then sends it.
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTvNext.isSelected()) {
                    return;
                }
                JSONArray choseInfo = new JSONArray();
                for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                    if (mBeanLabelBasesList.get(i).isSelected()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("teamId", mBeanLabelBasesList.get(i).getTeamId());
                        jsonObject.put("name", mBeanLabelBasesList.get(i).getName());
                        // Every entry carries type "1", including the linked-patients group, whose
                        // teamId was replaced by its label when the list loaded.
                        jsonObject.put("type", "1");
                        List<PatientPerson> patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                        String pLists = "";
                        String mUserIdList = "";
                        if (patientPersonList != null && patientPersonList.size() > 0) {
                            for (int j = 0; j < patientPersonList.size(); j++) {
                                if (patientPersonList.get(j).isSelected()) {
                                    pLists += patientPersonList.get(j).getPatientId();
                                    mUserIdList += patientPersonList.get(j).getPatientUserId();
                                    // A comma follows each ticked patient unless it sits at the
                                    // last index. For patients [A ticked, B ticked, C not ticked]
                                    // this gives "A,B,".
                                    if (j != patientPersonList.size() - 1) {
                                        pLists += ",";
                                        mUserIdList += ",";
                                    }
                                }
                            }
                        }
                        // Strips the one trailing comma left when the last patient is not ticked,
                        // so "A,B," becomes "A,B". Both strings get commas at the same steps, so
                        // both are trimmed together.
                        if (pLists.endsWith(",")) {
                            pLists = pLists.substring(0, pLists.length() - 1);
                            mUserIdList = mUserIdList.substring(0, mUserIdList.length() - 1);
                        }
                        jsonObject.put("pLists", pLists);
                        jsonObject.put("mUserIdList", mUserIdList);
                        // A ticked team with no ticked patient in its list yields an empty pLists
                        // and is left out of the payload.
                        if (!TextUtils.isEmpty(pLists)) {
                            choseInfo.add(jsonObject);
                        }
                    }
                }
                // Both branches can run when both newslists and context were passed in. The
                // article share is recorded only alongside a news send and only while its toggle
                // is ticked.
                if (newslists != null) {
                    sendHealthEducationNews(choseInfo);
                    if (mIvPropEducationSelect.isSelected()) {
                        addShareArticle(mArticleId);
                    }
                }
                if (context != null) {
                    sendDoctorNotify(choseInfo);
                }
            }
        });
    }

    /**
     * 加载团队列表
     */
    private void getTeamListForSendMsg() {
        // With no stored token, the method returns without a request, and the list stays empty.
        String secretKey = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        final String userId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("userId", null);
        String url = "module=STW&action=Doctor&method=getTeamListByFtForSendMsg&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray obj) {
                // An empty or null response shows the empty view and hides both the list and the
                // bottom bar.
                if (obj == null || obj.size() == 0) {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.GONE);
                    mLLAddTag.setVisibility(View.GONE);
                    return;
                }
                mLLEmptyView.setVisibility(View.GONE);
                mRvList.setVisibility(View.VISIBLE);
                mLLAddTag.setVisibility(View.VISIBLE);
                mBeanLabelBasesList.clear();
                mAllBeanLabelBasesList.clear();
                // Re-serializing the array and parsing it again turns the untyped JSON into
                // BeanLabelBase objects.
                List<BeanLabelBase> list = JSON.parseArray(JSON.toJSONString(obj), BeanLabelBase.class);
                // 去掉没有患者的团队
                Iterator<BeanLabelBase> iterator = list.iterator();
                // Teams whose total is 0 are removed through the iterator, so they never appear in
                // the list.
                while (iterator.hasNext()) {
                    if (iterator.next().getTotal() == 0) {
                        iterator.remove();
                    }
                }
                mAllBeanLabelBasesList.addAll(list);
                // 去掉不完整的患者编号
                for (int i = 0; i < mAllBeanLabelBasesList.size(); i++) {
                    if ("1".equals(mAllBeanLabelBasesList.get(i).getType())) {
                        List<BeanLabelBase.PatIdArrBean> patIdArr = mAllBeanLabelBasesList.get(i).getPatIdArr();
                        if (patIdArr != null && patIdArr.size() > 0) {
                            for (int j = 0; j < patIdArr.size(); j++) {
                                if (TextUtils.isEmpty(patIdArr.get(j).getPatIdEnd())
                                        || TextUtils.isEmpty(patIdArr.get(j).getPatIdStart())
                                        || TextUtils.isEmpty(patIdArr.get(j).getPatUserIdEnd())
                                        || TextUtils.isEmpty(patIdArr.get(j).getPatUserIdStart())) {
                                    patIdArr.remove(j);
                                    j--;
                                }
                            }
                        }
                    } else if ("2".equals(mAllBeanLabelBasesList.get(i).getType())) {
                        List<BeanLabelBase.PatIdArrBean> dpIdArr = mAllBeanLabelBasesList.get(i).getDpIdArr();
                        if (dpIdArr != null && dpIdArr.size() > 0) {
                            for (int j = 0; j < dpIdArr.size(); j++) {
                                if (TextUtils.isEmpty(dpIdArr.get(j).getPatIdEnd())
                                        || TextUtils.isEmpty(dpIdArr.get(j).getPatIdStart())
                                        || TextUtils.isEmpty(dpIdArr.get(j).getPatUserIdEnd())
                                        || TextUtils.isEmpty(dpIdArr.get(j).getPatUserIdStart())) {
                                    dpIdArr.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                }
                // This adds the same objects that were just filtered, so the displayed teams hold
                // only complete id pairs.
                mBeanLabelBasesList.addAll(list);
                for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                    // Type "2" teams are renamed, and their teamId is also set to the label. The
                    // team checkbox later compares teamId with that label to pick the "docPat"
                    // fetch type.
                    if ("2".equals(mBeanLabelBasesList.get(i).getType())) {
                        mBeanLabelBasesList.get(i).setName("我关联的患者");
                        mBeanLabelBasesList.get(i).setTeamId("我关联的患者");
                    }
                    // Every team starts with code "2" (none selected), which stateJudgment and the
                    // fetch callbacks rely on.
                    mBeanLabelBasesList.get(i).setSelectedAll("2");
                }
                // 当前团队排在最前并展开
                List<BeanLabelBase> sortedList = new ArrayList<>();
                sortedList.addAll(mBeanLabelBasesList);
                mBeanLabelBasesList.clear();
                for (int i = 0; i < sortedList.size(); i++) {
                    BeanLabelBase base = sortedList.get(i);
                    if (base.getTeamId().equals(mTeamId)) {
                        mBeanLabelBasesList.add(0, base);
                        mBeanLabelBasesList.get(0).setIsOpen("true");
                    } else {
                        mBeanLabelBasesList.add(base);
                    }
                }
                mTeamAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 在团队包含组
     */
    private void addListView(LinearLayout parent, int position, String teamId, String ifV) {
        // A new RecyclerView is made for every expand or rebind. It is attached to the container
        // only once its data is ready.
        RecyclerView recyclerView = new RecyclerView(this);
        // Tagging the container with this RecyclerView marks it as the current one. A fetch
        // callback attaches its list only if the tag still points to the view it was given.
        parent.setTag(recyclerView);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (mBeanLabelBasesList != null && mBeanLabelBasesList.size() > 0) {
            // A fetch is needed when the team has no list, an empty list, or a list not marked as
            // fetched, as with the placeholders built by select-all.
            if (mBeanLabelBasesList.get(position).getPatientPersonList() == null || mBeanLabelBasesList.get(position).getPatientPersonList().size() <= 0 || !mBeanLabelBasesList.get(position).isGainPatientContent()) {
                getPatientListForSendMsg(teamId, ifV, recyclerView, parent, position);
            } else {
                // The stored list is reused, so ticks made earlier survive collapsing and
                // expanding.
                List<PatientPerson> patientPersonList = mBeanLabelBasesList.get(position).getPatientPersonList();
                mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, patientPersonList);
                mChildrenAdapter.setHasStableIds(true);
                recyclerView.setAdapter(mChildrenAdapter);
                parent.addView(recyclerView);
            }
        } else {
            getPatientListForSendMsg(teamId, ifV, recyclerView, parent, position);
        }
    }

    /**
     * 加载组员和标签
     */
    private void getPatientListForSendMsg(String teamId, String ifV, RecyclerView patientListView, LinearLayout mViewGroup, int position) {
        // The token check and the reading of credentials match the other requests: without a token
        // nothing is sent.
        String secretKey = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        final String userId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("userId", null);
        String url = "module=STW&action=Doctor&method=getPatientListByFtForSendMsg&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        // The team id sent here is the bean's teamId. For the linked-patients group, that is the
        // label set when the team list loaded.
        jsonObject.put("teamId", teamId);
        jsonObject.put("pageNum", -1);
        jsonObject.put("pageSize", -1);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray obj) {
                if (obj == null || obj.size() == 0) {
                    return;
                }
                // Parses the response into PatientPerson objects.
                List<PatientPerson> list = JSON.parseArray(JSON.toJSONString(obj), PatientPerson.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Patients missing either id are dropped, using the same step-back on
                        // removal as the id-pair filter.
                        if (TextUtils.isEmpty(list.get(i).getPatientId()) || TextUtils.isEmpty(list.get(i).getPatientUserId())) {
                            list.remove(i);
                            i--;
                        }
                    }
                }
                // The list is stored the first time data arrives, or when it replaces a
                // placeholder list. Code "1" ticks every patient, code "2" clears every tick, and
                // code "3" keeps the parsed state.
                if (mBeanLabelBasesList.get(position).getPatientPersonList() == null || !mBeanLabelBasesList.get(position).isGainPatientContent()) {
                    mBeanLabelBasesList.get(position).setGainPatientContent(true);
                    if ("1".equals(mBeanLabelBasesList.get(position).getSelectedAll())) {
                        for (int i = 0; i < list.size(); i++) {
                            PatientPerson patientPerson = list.get(i);
                            patientPerson.setSelected(true);
                        }
                    } else if ("2".equals(mBeanLabelBasesList.get(position).getSelectedAll())) {
                        for (int i = 0; i < list.size(); i++) {
                            PatientPerson patientPerson = list.get(i);
                            patientPerson.setSelected(false);
                        }
                    }
                    mBeanLabelBasesList.get(position).setPatientPersonList(list);
                }
                // If the container has since been tagged with another RecyclerView, or the team
                // was collapsed, the list is stored but not shown.
                if (mViewGroup.getTag() != patientListView || !"true".equals(mBeanLabelBasesList.get(position).getIsOpen())) {
                    return;
                }
                // The view is built from the list in this response, which is the stored list when
                // it was just saved.
                mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, list);
                mChildrenAdapter.setHasStableIds(true);
                patientListView.setAdapter(mChildrenAdapter);
                mViewGroup.addView(patientListView);
            }
        });
    }

    /**
     * Fetches a team's patients only to fill the model, with no view, when a team is ticked before
     * it has been expanded. Its ifresult argument is sent as the request's type.
     */
    private void getPatientListForSendMsg(final String teamId, String ifresult, final int position) {
        String secretKey = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        final String userId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("userId", null);
        String url = "module=STW&action=Doctor&method=getPatientListForSendMsg&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("teamId", teamId);
        jsonObject.put("type", ifresult);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray obj) {
                if (obj == null || obj.size() == 0) {
                    return;
                }
                List<PatientPerson> list = JSON.parseArray(JSON.toJSONString(obj), PatientPerson.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.isEmpty(list.get(i).getPatientId()) || TextUtils.isEmpty(list.get(i).getPatientUserId())) {
                            list.remove(i);
                            i--;
                        }
                    }
                }
                // Same storing rule as the view-building overload. The team checkbox sets code "1"
                // before calling this, so freshly loaded patients arrive ticked.
                if (mBeanLabelBasesList.get(position).getPatientPersonList() == null || !mBeanLabelBasesList.get(position).isGainPatientContent()) {
                    mBeanLabelBasesList.get(position).setGainPatientContent(true);
                    if ("1".equals(mBeanLabelBasesList.get(position).getSelectedAll())) {
                        for (int i = 0; i < list.size(); i++) {
                            PatientPerson patientPerson = list.get(i);
                            patientPerson.setSelected(true);
                        }
                    } else if ("2".equals(mBeanLabelBasesList.get(position).getSelectedAll())) {
                        for (int i = 0; i < list.size(); i++) {
                            PatientPerson patientPerson = list.get(i);
                            patientPerson.setSelected(false);
                        }
                    }
                    mBeanLabelBasesList.get(position).setPatientPersonList(list);
                }
            }
        });
    }

    /**
     * Binds one team row: its name and count, arrow and checkbox, and its inline patient list. The
     * checkbox ticks or clears the whole team and keeps the inner list and the summary state in
     * sync.
     */
    public class MyTeamAdapter extends BaseQuickAdapter<BeanLabelBase, BaseViewHolder> {

        public MyTeamAdapter(int layoutResId, @Nullable List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanLabelBase item) {
            // The linked-patients group shows dpCount, while teams show their total.
            if ("2".equals(item.getType())) {
                helper.setText(R.id.tv_team_name, item.getName() + "(" + item.getDpCount() + ")");
            } else {
                helper.setText(R.id.tv_team_name, item.getName() + "(" + item.getTotal() + ")");
            }
            helper.setTextColor(R.id.tv_team_name, Color.parseColor("#000000"));
            // The arrow icon follows the stored open flag, so recycled rows show the right state.
            helper.setImageResource(R.id.iv_team_row, "true".equals(item.getIsOpen()) ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);

            helper.getView(R.id.iv_is_selected).setSelected(item.isSelected());
            LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
            // A team that is open and holds a fetched list has its inner list rebuilt on every
            // bind. This way, rebinding after a patient tap or a notify shows the current ticks.
            if (mBeanLabelBasesList.get(helper.getAdapterPosition()).getPatientPersonList() != null &&
                    mBeanLabelBasesList.get(helper.getAdapterPosition()).getPatientPersonList().size() > 0 &&
                    mBeanLabelBasesList.get(helper.getAdapterPosition()).isGainPatientContent() &&
                    "true".equals(mBeanLabelBasesList.get(helper.getAdapterPosition()).getIsOpen())) {
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.removeAllViews();
                addListView(linearLayout, helper.getAdapterPosition(), item.getTeamId(), null);
            }else if(mFirst && item.getTeamId().equals(mTeamId)){
                mFirst = false;
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.removeAllViews();
                addListView(linearLayout, helper.getAdapterPosition(), item.getTeamId(), null);
            }else {
                // Other rows hide their container, so a reused row view does not show another
                // team's patients.
                linearLayout.setVisibility(View.GONE);
            }

            helper.getView(R.id.iv_is_selected).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<PatientPerson> patientPersonList = new ArrayList<>();
                    int position = 0;
                    // The team is looked up by name, and the first match wins. position stays 0 if
                    // no name matches.
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        if (mBeanLabelBasesList.get(i).getName().equals(item.getName())) {
                            patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                            position = i;
                            break;
                        }
                    }
                    // A list counts as real patient data only when its first entry has a name.
                    // Otherwise the list is treated as unloaded and the else branch runs.
                    if (patientPersonList != null && patientPersonList.size() > 0 && !TextUtils.isEmpty(patientPersonList.get(0).getName())) {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            // Comparing teamId makes sure the name match is this same team before
                            // its patients are changed.
                            if (mBeanLabelBasesList.get(position).getTeamId().equals(item.getTeamId())) {
                                for (int i = 0; i < patientPersonList.size(); i++) {
                                    patientPersonList.get(i).setSelected(false);
                                }
                                mBeanLabelBasesList.get(position).setSelectedAll("2");
                                mBeanLabelBasesList.get(position).setPatientPersonList(patientPersonList);
                                // If the container already shows a list, a new adapter over the
                                // same list replaces the old one, so the ticks redraw without
                                // refetching.
                                LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
                                if (linearLayout != null && linearLayout.getChildCount() > 0) {
                                    RecyclerView recyclerView = (RecyclerView) linearLayout.getChildAt(0);
                                    recyclerView.setFocusableInTouchMode(false);
                                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, patientPersonList);
                                    mChildrenAdapter.setHasStableIds(true);
                                    recyclerView.setAdapter(mChildrenAdapter);
                                }
                                stateJudgment();
                            }
                        } else {
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            if (mBeanLabelBasesList.get(position).getTeamId().equals(item.getTeamId())) {
                                helper.getView(R.id.iv_is_selected).setSelected(true);
                                for (int i = 0; i < patientPersonList.size(); i++) {
                                    patientPersonList.get(i).setSelected(true);
                                }
                                // The team's code becomes "1" when it is ticked, which
                                // stateJudgment counts using the team's total.
                                mBeanLabelBasesList.get(position).setSelectedAll("1");
                                mBeanLabelBasesList.get(position).setPatientPersonList(patientPersonList);
                                LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
                                if (linearLayout != null && linearLayout.getChildCount() > 0) {
                                    RecyclerView recyclerView = (RecyclerView) linearLayout.getChildAt(0);
                                    recyclerView.setFocusableInTouchMode(false);
                                    mChildrenAdapter = new MyChildrenAdapter(R.layout.item_patient_person_selected, patientPersonList);
                                    mChildrenAdapter.setHasStableIds(true);
                                    recyclerView.setAdapter(mChildrenAdapter);
                                }
                                stateJudgment();
                            }
                        }
                    } else {
                        if (item.isSelected()) {
                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            mBeanLabelBasesList.get(position).setSelectedAll("2");
                            stateJudgment();
                        }else {
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            mBeanLabelBasesList.get(position).setSelectedAll("1");
                            // The linked-patients group is recognised by its label-valued teamId
                            // and fetched with type "docPat". All other teams send an empty type.
                            if ("我关联的患者".equals(item.getTeamId())){
                                getPatientListForSendMsg(item.getTeamId(), "docPat", position);
                            }else {
                                getPatientListForSendMsg(item.getTeamId(), "", position);
                            }
                            stateJudgment();
                        }
                    }
                }
            });
        }
    }

    /**
     * Binds one patient row with its avatar, details and up to a row's width of tag chips. A tap
     * toggles the patient and recomputes its team's code.
     */
    public class MyChildrenAdapter extends BaseQuickAdapter<PatientPerson, BaseViewHolder> {

        protected MyChildrenAdapter(int layoutResId, @Nullable List<PatientPerson> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PatientPerson item) {
            helper.getView(R.id.iv_is_selected).setSelected(item.isSelected());
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSexName());
            // Age gets a suffix only when present. Otherwise the field is cleared so a reused row
            // shows no stale value.
            String age = item.getAge();
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                helper.setText(R.id.tv_age, "");
            }
            // Loads the avatar at 50 by 50, with a default image.
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.mipmap.icon_huanzhe_touxiang1, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);
            LinearLayout linearLayout = helper.getView(R.id.ll_tag_item);
            // The chips are cleared first, so the count check always passes and the chips are
            // rebuilt from tagName on every bind.
            linearLayout.removeAllViews();
            if (linearLayout.getChildCount() == 0) {
                // Chips share a 260dp budget. Each one costs its measured text width plus 14dp.
                // With a density of 2, the budget is 520px. Tags 100px wide cost 128px each,
                // leaving 8px after four chips, so the fifth goes negative and is not added.
                int totalWidth = DensityUtils.dp2px(linearLayout.getContext(), 260);
                if (!TextUtils.isEmpty(item.getTagName())) {
                    String[] mTag = item.getTagName().split(",");
                    for (int i = 0; i < mTag.length; i++) {
                        // Empty pieces, such as those from a doubled comma, are skipped and cost
                        // no width.
                        if (TextUtils.isEmpty(mTag[i])) {
                            continue;
                        }
                        TextView textView = new TextView(linearLayout.getContext());
                        textView.setText(mTag[i]);
                        textView.setTextSize(12f);
                        textView.setBackgroundResource(R.drawable.label_normal_second_frag);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = DensityUtils.dp2px(textView.getContext(), 4);
                        textView.setLayoutParams(layoutParams);
                        Paint paint = new Paint();
                        paint.setTextSize(textView.getTextSize());
                        float textWidth = paint.measureText(textView.getText().toString());
                        totalWidth -= (int) textWidth + DensityUtils.dp2px(textView.getContext(), 14);
                        if (totalWidth < 0) {
                            break;
                        }
                        linearLayout.addView(textView);
                    }
                }
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<PatientPerson> patientPersonList = new ArrayList<>();
                    int position = 0;
                    // Finds the patient's team by teamId. The loop does not break, so the last
                    // match wins, and position stays 0 when nothing matches or the patient id is
                    // empty.
                    for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
                        if (!TextUtils.isEmpty(item.getPatientId())) {
                            if (mBeanLabelBasesList.get(i).getTeamId().equals(item.getTeamId())) {
                                patientPersonList = mBeanLabelBasesList.get(i).getPatientPersonList();
                                position = i;
                            }
                        }
                    }
                    if (patientPersonList != null && patientPersonList.size() > 0) {
                        if (item.isSelected()) {
                            for (int i = 0; i < patientPersonList.size(); i++) {
                                // The patient is matched by both patient id and team id, so the
                                // same patient in another team's list is not changed.
                                if (item.getPatientId().equals(patientPersonList.get(i).getPatientId()) && item.getTeamId().equals(patientPersonList.get(i).getTeamId())) {
                                    patientPersonList.get(i).setSelected(false);
                                }
                            }
                            item.setSelected(false);
                            helper.getView(R.id.iv_is_selected).setSelected(false);
                            mBeanLabelBasesList.get(position).setPatientPersonList(patientPersonList);
                            // Despite its name, isAll means at least one patient is still ticked.
                            boolean isAll = false;
                            for (int i = 0; i < patientPersonList.size(); i++) {
                                if (patientPersonList.get(i).isSelected()) {
                                    isAll = true;
                                    break;
                                }
                            }
                            // The team stays ticked while any of its patients is ticked.
                            mBeanLabelBasesList.get(position).setSelected(isAll);
                            // Derives the team code. Some ticked and some not gives "3", all
                            // ticked gives "1", none gives "2". With three patients and two
                            // ticked, isAll and isList are both true, so the code is "3".
                            if (isAll) {
                                boolean isList = false;
                                for (int i = 0; i < patientPersonList.size(); i++) {
                                    if (!patientPersonList.get(i).isSelected()) {
                                        isList = true;
                                        break;
                                    }
                                }
                                if (isList) {
                                    mBeanLabelBasesList.get(position).setSelectedAll("3");
                                } else {
                                    mBeanLabelBasesList.get(position).setSelectedAll("1");
                                }
                            } else {
                                mBeanLabelBasesList.get(position).setSelectedAll("2");
                            }
                            helper.itemView.setFocusableInTouchMode(false);
                            // Rebinding the team row redraws its checkbox and, through convert,
                            // rebuilds the inner list from the stored patients.
                            mTeamAdapter.notifyItemChanged(position);
                            stateJudgment();
                        } else {
                            // The select branch mirrors the unselect branch, with the same
                            // matching rule and the same code derivation.
                            for (int i = 0; i < patientPersonList.size(); i++) {
                                if (!TextUtils.isEmpty(item.getPatientId())) {
                                    if (item.getPatientId().equals(patientPersonList.get(i).getPatientId()) && item.getTeamId().equals(patientPersonList.get(i).getTeamId())) {
                                        patientPersonList.get(i).setSelected(true);
                                    }
                                }
                            }
                            item.setSelected(true);
                            helper.getView(R.id.iv_is_selected).setSelected(true);
                            mBeanLabelBasesList.get(position).setPatientPersonList(patientPersonList);
                            boolean isAll = false;
                            for (int i = 0; i < patientPersonList.size(); i++) {
                                if (patientPersonList.get(i).isSelected()) {
                                    isAll = true;
                                    break;
                                }
                            }
                            if (isAll) {
                                boolean isList = false;
                                for (int i = 0; i < patientPersonList.size(); i++) {
                                    if (!patientPersonList.get(i).isSelected()) {
                                        isList = true;
                                        break;
                                    }
                                }
                                if (isList) {
                                    mBeanLabelBasesList.get(position).setSelectedAll("3");
                                } else {
                                    mBeanLabelBasesList.get(position).setSelectedAll("1");
                                }
                            } else {
                                mBeanLabelBasesList.get(position).setSelectedAll("2");
                            }
                            // The team flag is set after the code here, but the result is the same
                            // as in the other branch.
                            mBeanLabelBasesList.get(position).setSelected(isAll);
                            mTeamAdapter.notifyItemChanged(position);
                            stateJudgment();
                        }
                    }
                }
            });
        }
    }


    /**
     * Posts the chosen recipients and the news items to the news endpoint. On confirmed success it
     * returns RESULT_OK, pushes a notice to the patients and closes the screen.
     */
    private void sendHealthEducationNews(JSONArray choseInfo) {
        String secretKey = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        final String userId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("userId", null);
        String url = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("choseInfo", choseInfo);
        jsonObject.put("doctorUserId", userId);
        // The news items go into the payload exactly as they were passed in by intent.
        jsonObject.put("newsList", newslists);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                // Failures are logged and shown as a toast. The screen stays open so the user can
                // retry.
                Log.error(this, e);
                Toast.makeText(SelectPatientPDTeamActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(JSONObject obj) {
                if (obj == null || obj.size() == 0) {
                    return;
                }

                String msg = obj.getString("msg");
                if (TextUtils.isEmpty(msg)) {
                    // Success needs both an empty msg and processResult "true". msgPush runs
                    // before finish with the same choseInfo, so the push reaches the same
                    // patients.
                    if ("true".equals(obj.getString("processResult"))) {
                        Toast.makeText(SelectPatientPDTeamActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        msgPush(choseInfo);
                        finish();
                    }
                } else {
                    // A non-empty msg from the server is shown to the user as it stands.
                    Toast.makeText(SelectPatientPDTeamActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Posts the chosen recipients with the notice text under msg and an empty title.
     */
    private void sendDoctorNotify(JSONArray choseInfo) {
        String secretKey = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        final String userId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("userId", null);
        String url = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("choseInfo", choseInfo);
        jsonObject.put("doctorUserId", userId);
        jsonObject.put("title", "");
        jsonObject.put("msg", context);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(SelectPatientPDTeamActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(JSONObject obj) {
                if (obj == null || obj.size() == 0) {
                    return;
                }

                String msg = obj.getString("msg");
                if (TextUtils.isEmpty(msg)) {
                    if ("true".equals(obj.getString("processResult"))) {
                        // On success, it asks MyApplication to finish the screen registered as
                        // GroupSendMessageActivity, then closes this one.
                        MyApplication.finishActivity("GroupSendMessageActivity");
                        finish();
                    }
                } else {
                    Toast.makeText(SelectPatientPDTeamActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Records the article as shared, with shareArticleType "2". No request is made when the
     * article id is empty, and the response is ignored.
     */
    private void addShareArticle(String articleId) {
        String secretKey = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        if (!TextUtils.isEmpty(articleId)) {
            String userId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("userId", null);
            String url = "module=STW&action=HealthEdu&method=addShareArticle&token=" + tokenId;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shareArticleType", "2");
            jsonObject.put("doctorUserId", userId);
            jsonObject.put("articleId", articleId);
            ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                @Override
                public void error(SystemException e) {
                    Log.error(this, e);
                }

                @Override
                public void success(JSONObject obj) {
                    if (obj == null || obj.size() == 0) {
                        return;
                    }
                }
            });
        }
    }

    /**
     * Derives the summary state from each team's selectedAll code and recounts the recipients.
     * Every selection handler calls it after changing codes.
     */
    private void stateJudgment() {
        boolean isList = true;
        // The send button stays selected, which here means inactive, only while every team has
        // code "2". One team at "1" or "3" enables it. On an empty list this check leaves the
        // button selected.
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if (!"2".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                isList = false;
                break;
            }
        }
        if (isList) {
            mTvNext.setSelected(true);
        } else {
            mTvNext.setSelected(false);
        }
        boolean isAll = false;
        // The label reads select-all unless every team has code "1". In that case it offers to
        // cancel, and the select-all icon is ticked.
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if (!"1".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                isAll = true;
                break;
            }
        }
        if (isAll) {
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        } else {
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        }
        int mCount = 0;
        // Fully selected teams add their total, and partly selected teams add their ticked
        // patients. For team A at "1" with a total of 5, team B at "3" with 2 of 4 ticked, and C
        // at "2", the count is 7.
        for (int i = 0; i < mBeanLabelBasesList.size(); i++) {
            if ("1".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                mCount += mBeanLabelBasesList.get(i).getTotal();
            } else if ("3".equals(mBeanLabelBasesList.get(i).getSelectedAll())) {
                for (int j = 0; j < mBeanLabelBasesList.get(i).getPatientPersonList().size(); j++) {
                    if (mBeanLabelBasesList.get(i).getPatientPersonList().get(j).isSelected()) {
                        mCount++;
                    }
                }
            }
        }
        // Only a positive count is shown in the button text.
        if (mCount > 0) {
            mTvNext.setText("发送  (" + mCount + ")");
        } else {
            mTvNext.setText("发送");
        }
    }

    /**
     * 群发消息消息推送
     */
    private void msgPush(JSONArray choseInfo) {
        // Joins every entry's user-id list with commas. ["1,2", "3"] becomes "1,2,3,", and the
        // final comma is then cut, giving "1,2,3".
        String patientUserIds = "";
        for (int i = 0; i < choseInfo.size(); i++) {
            JSONObject jsonObject = (JSONObject) choseInfo.get(i);
            String mUserIdList = jsonObject.getString("mUserIdList");
            if (!TextUtils.isEmpty(mUserIdList)) {
                patientUserIds += mUserIdList + ",";
            }
        }
        if (!TextUtils.isEmpty(patientUserIds)) {
            patientUserIds = patientUserIds.substring(0, patientUserIds.length() - 1);
        }
        String secretKey = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        JSONArray contentArray = new JSONArray();
        // The news items are serialized to JSON and parsed back as an array. The loop keeps only
        // the last item, whose title goes into the text and whose object becomes
        // parameterContents.
        contentArray = JSON.parseArray(JSON.toJSONString(newslists));
        String title = "";
        JSONObject content = null;
        for (int i = 0; i < contentArray.size(); i++) {
            if (i == contentArray.size() - 1) {
                content = (JSONObject) contentArray.get(i);
                title = content.getString("title");
            }
        }
        final String userId = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("userId", null);
        String name = StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString("nickName", "");
        String mContent = "";
        // The wording depends on whether the stored user type is "doctor". It names the sender's
        // nickname, the number of items and the last item's title.
        if ("doctor".equals(StwPreferences.getInstance(SelectPatientPDTeamActivity.this).getString(Constants.UserType, null))) {
            mContent = name + "医生给您发送了" + contentArray.size() + "条健康知识" + ":" + title;
        } else {
            mContent = name + "护士给您发送了" + contentArray.size() + "条健康知识" + ":" + title;
        }
        String url = "module=STW&action=System&method=msgPush&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("patientUserId", patientUserIds);
        jsonObject.put("content", mContent);
        // times carries the number of news items as a string.
        jsonObject.put("times", contentArray.size() + "");
        jsonObject.put("parameterContents", content.toString());
        jsonObject.put("type", "健康宣教");
        jsonObject.put("title", "健康宣教");
        jsonObject.put("sendSource", "Team");
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject obj) {
                if (obj == null || obj.size() == 0) {
                    return;
                }
            }
        });

    }

}

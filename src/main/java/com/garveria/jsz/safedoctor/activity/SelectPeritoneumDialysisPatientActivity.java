/*
 * Shows the signed-in user's patients, fetched from the server and grouped by first letter, and
 * lets the user tick some of them and send either health-education news or a doctor notification.
 * The intent extras decide the mode: "newslists" triggers the news send and "context" triggers the
 * notification, and both run if both are present. Selection state lives on each patient bean in
 * mPatientList. The adapter, judgeStatus, the letter index bar, the scroll listener and the send
 * button all read that same list. initView wires the views and listeners; initData then hooks up
 * the index bar and makes the first load through doGetMyPatientList. Every request reads secretKey
 * and tokenId from StwPreferences and goes through ServiceServletProxy.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPeritoneumDialysisPatientActivity extends BaseActivity {


    private TextView mTvSelectContent;
    private ImageView mIvSelectAllPatient;
    private LinearLayout mLLSelectAll;
    private RecyclerView mRvList;
    /**
     * Backing list for the adapter, which receives this same reference. Loads use clear and addAll
     * rather than replacing the list, and every change must be followed by notifyDataSetChanged.
     */
    private List<BeanPeritoneumDialysisPatientBase> mPatientList = new ArrayList<>();
    private QuickIndexBar mQuickIndexBar;
    private TextView mTvHint;
    /**
     * Distinct first letters in list order, passed to the index bar. The scroll listener maps a
     * row's letter to its index in this list to decide which letter to highlight.
     */
    private ArrayList<String> mIndexName = new ArrayList<>();
    private MyPatientAdapter mAdapter;
    private TextView mTvAddTag;
    /**
     * Compared with "team" to choose the tag fields and the push sendSource. It is also sent as
     * "type" when fetching the patient list.
     */
    private String mPeritoneumType;
    /**
     * A non-null value selects the health-education send path; the value is forwarded in the
     * request and re-serialized by msgPush.
     */
    private Serializable newslists;
    private ImageView mIvPropEducationSelect;
    private LinearLayout mLLPropEducation;
    private String mArticleId;
    private LinearLayout mLLEmptyView;
    private FrameLayout mFLContent;
    private LinearLayout mLLAddTag;
    /**
     * Taken from the "context" extra; a non-null value makes the send button call sendDoctorNotify
     * with this text as the message.
     */
    private String mContent;
    private SwipeRefreshLayout swipe_refresh;

    @Override
    public int getBaseView() {
        return R.layout.activity_select_peritoneum_dialysis_patient;
    }

    @Override
    public String getTitleName() {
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
    public void initView(View view) {
        mTvSelectContent = (TextView) findViewById(R.id.tv_select_content);
        mIvSelectAllPatient = (ImageView) findViewById(R.id.iv_selected_all_patient);
        mLLSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mTvAddTag = (TextView) findViewById(R.id.tv_add_tag);

        // The index-bar and scroll handlers cast the layout manager to LinearLayoutManager, so it
        // has to stay that type.
        mRvList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));

        Serializable newslists = getIntent().getSerializableExtra("newslists");
        this.newslists = newslists;

        mArticleId = getIntent().getStringExtra("articleId");
        mPeritoneumType = getIntent().getStringExtra("peritoneumType");
        mIvPropEducationSelect = (ImageView) findViewById(R.id.iv_prop_education_selected);
        mLLPropEducation = (LinearLayout) findViewById(R.id.ll_prop_education);
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        mFLContent = (FrameLayout) findViewById(R.id.fl_content);
        mLLAddTag = (LinearLayout) findViewById(R.id.ll_add_tag);
        mContent = getIntent().getStringExtra("context");

        // A selected send button counts as disabled: its click handler returns at once, and
        // judgeStatus only clears this state once at least one patient is ticked.
        mTvAddTag.setSelected(true);
        mAdapter = new MyPatientAdapter(R.layout.item_my_patient_list, mPatientList);
        mRvList.setAdapter(mAdapter);
        mQuickIndexBar = (QuickIndexBar) findViewById(R.id.quickindexbar);

        // The education-guide option starts ticked, so health-education sends also call
        // addShareArticle unless the user unticks it.
        mIvPropEducationSelect.setSelected(true);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips only this patient's flag. judgeStatus then recomputes the select-all label
                // and the send count, and the full notify redraws the checkmarks.
                if (mPatientList.get(position).isSelect()) {
                    mPatientList.get(position).setSelect(false);
                } else {
                    mPatientList.get(position).setSelect(true);
                }
                judgeStatus();
                mAdapter.notifyDataSetChanged();
            }
        });


        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // 设置进度条颜色
        swipe_refresh.setColorSchemeColors(this.getResources().getColor(R.color.text_color_4DA1FF));
        // 设置监听
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the list. The spinner is cleared after a fixed 2000 ms whether or not
                // the request has returned.
                doGetMyPatientList();
                swipe_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 取消更新状态
                        swipe_refresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        mLLSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the label that judgeStatus last wrote. For example, with 3 of
                // 5 patients ticked the label is the select-all text, so a tap ticks all 5, and
                // judgeStatus then switches the label to the cancel text.
                String trim = mTvSelectContent.getText().toString().trim();
                if ("全选".equals(trim)) {
                    for (int i = 0; i < mPatientList.size(); i++) {
                        mPatientList.get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < mPatientList.size(); i++) {
                        mPatientList.get(i).setSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                judgeStatus();
            }
        });
        mLLPropEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles the visual state; the send handler reads it later to decide whether
                // to call addShareArticle.
                if (mIvPropEducationSelect.isSelected()) {
                    mIvPropEducationSelect.setSelected(false);
                } else {
                    mIvPropEducationSelect.setSelected(true);
                }

            }
        });
        mTvAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTvAddTag.isSelected()) {
                    return;
                }
                JSONArray choseInfo = new JSONArray();
                // One tag object is reused for every selected patient. The type fields are
                // rewritten on each pass and the ids accumulate, so choseInfo ends up with at most
                // one entry.
                JSONObject tag = new JSONObject();
                String teamId = "";
                String mUserList = "";
                for (int i = 0; i < mPatientList.size(); i++) {
                    if (mPatientList.get(i).isSelect()) {
                        // In "team" mode the teamId and name come from each selected patient in
                        // turn, so the last selected patient's team wins. In any other mode they
                        // are fixed labels with type "2".
                        if ("team".equals(mPeritoneumType)) {
                            tag.put("teamId", mPatientList.get(i).getTeamId());
                            tag.put("name", mPatientList.get(i).getTeamName());
                            tag.put("type", "1");
                        } else {
                            tag.put("teamId", "我关联的患者");
                            tag.put("name", "我关联的患者");
                            tag.put("type", "2");
                        }

                        // Each id is appended with a trailing comma, and blank ids are skipped.
                        // For example, selected patients with ids "a", "" and "c" give "a,c,",
                        // which the trim below turns into "a,c".
                        if (!TextUtils.isEmpty(mPatientList.get(i).getPatientId())) {
                            teamId = teamId + mPatientList.get(i).getPatientId() + ",";
                        }
                        if (!TextUtils.isEmpty(mPatientList.get(i).getPatientUserId())) {
                            mUserList = mUserList + mPatientList.get(i).getPatientUserId() + ",";
                        }
                    }
                }
                // Drops only the final comma. An empty string is left as is, so substring never
                // sees a negative length.
                if (!TextUtils.isEmpty(teamId)) {
                    teamId = teamId.substring(0, teamId.length() - 1);
                }
                if (!TextUtils.isEmpty(mUserList)) {
                    mUserList = mUserList.substring(0, mUserList.length() - 1);
                }
                tag.put("pLists", teamId);
                tag.put("mUserIdList", mUserList);
                // The tag is added only when at least one selected patient had a patientId.
                // Otherwise choseInfo stays empty, but the send calls below still run.
                if (!TextUtils.isEmpty(teamId)) {
                    choseInfo.add(tag);
                }
                // Both paths can run on one tap when the intent carried both news and a context
                // message.
                if (newslists != null) {
                    sendHealthEducationNews(choseInfo);
                    //发健康科普推一个教育指导
                    if (mIvPropEducationSelect.isSelected()) {
                        addShareArticle(mArticleId);
                    }
                }
                if (mContent != null) {
                    sendDoctorNotify(choseInfo);
                }
            }
        });
    }


    /**
     * With an empty list the first loop finds no unselected patient, so the label becomes the
     * cancel text while the send button stays disabled with a count of 0.
     */
    private void judgeStatus() {
        boolean isAllSelect = true;
        for (int i = 0; i < mPatientList.size(); i++) {
            if (!mPatientList.get(i).isSelect()) {
                isAllSelect = false;
                break;
            }
        }
        if (isAllSelect) {
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        } else {
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        }
        int count = 0;
        for (int i = 0; i < mPatientList.size(); i++) {
            if (mPatientList.get(i).isSelect()) {
                count++;
            }
        }
        // For example, 2 ticked patients give a send label with "  (2)" appended and re-enable the
        // button.
        if (count > 0) {
            mTvAddTag.setSelected(false);
            mTvAddTag.setText("发送" + "  (" + count + ")");
        } else {
            mTvAddTag.setSelected(true);
            mTvAddTag.setText("发送");
        }
    }

    /**
     * Joins the mUserIdList of every choseInfo entry into one comma-separated string. It then
     * turns newslists into a JSON array through a fastjson round trip and uses the last news
     * item's object and title in the push text.
     */
    private void msgPush(JSONArray choseInfo) {
        String teamId = "";
        for (int i = 0; i < choseInfo.size(); i++) {
            JSONObject team = (JSONObject) choseInfo.get(i);
            String mUserIdList = team.getString("mUserIdList");
            if (!TextUtils.isEmpty(mUserIdList)) {
                teamId = teamId + mUserIdList + ",";
            }
        }
        if (!TextUtils.isEmpty(teamId)) {
            teamId = teamId.substring(0, teamId.length() - 1);
        }
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) return;
        JSONArray newsArray = new JSONArray();
        String stringJson = JSON.toJSONString(newslists);
        newsArray = JSON.parseArray(stringJson);
        JSONObject parameterContents = null;
        String title = "";
        // Only the last index does anything. For 3 news items, parameterContents and title come
        // from the third; an empty array leaves parameterContents null and title empty.
        for (int i = 0; i < newsArray.size(); i++) {
            if (i == newsArray.size() - 1) {
                parameterContents = (JSONObject) newsArray.get(i);
                title = parameterContents.getString("title");
            }
        }
        String userId = StwPreferences.getInstance(this).getString("userId",null);
        String nickName = StwPreferences.getInstance(this).getString("nickName","");
        String userType = StwPreferences.getInstance(this).getString(Constants.UserType,null);
        String content = "";
        // The stored user type "doctor" selects the doctor wording; any other value, including a
        // missing one, uses the nurse wording. The count is the number of news items.
        if ("doctor".equals(userType)){
            content = nickName+"医生给您发送了"+newsArray.size()+"条健康知识:"+ title;
        } else {
            content = nickName+"护士给您发送了"+newsArray.size()+"条健康知识:"+ title;
        }
        String url = "module=STW&action=System&method=msgPush&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientUserId", teamId);
        params.put("content", content);
        params.put("times", "" + newsArray.size());
        params.put("parameterContents", parameterContents.toString());
        params.put("type", "健康宣教");
        params.put("title", "健康宣教");
        if ("team".equals(mPeritoneumType)){
            params.put("sendSource", "Team");
        } else {
            params.put("sendSource", "AssociatedPatients");
        }

        // The push response is not used beyond a null check, and failures are only logged.
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result!=null){
                    result.size();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Posts choseInfo, the current user id and mContent. On a reply with an empty msg and
     * processResult "true", it closes GroupSendMessageActivity through MyApplication and finishes
     * this screen. A non-empty msg is shown as a toast, and a null or empty reply is ignored.
     */
    private void sendDoctorNotify(JSONArray param) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) return;
        String userId = StwPreferences.getInstance(this).getString("userId",null);
        String url = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("choseInfo", param);
        params.put("doctorUserId", userId);
        params.put("title", "");
        params.put("msg", mContent);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null || result.size() == 0){
                    return;
                }
                String msg = result.getString("msg");
                if (TextUtils.isEmpty(msg)){
                    String processResult = result.getString("processResult");
                    if ("true".equals(processResult)){
                        MyApplication.finishActivity("GroupSendMessageActivity");
                        Toast.makeText(SelectPeritoneumDialysisPatientActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    Toast.makeText(SelectPeritoneumDialysisPatientActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(SelectPeritoneumDialysisPatientActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns without a request when there is no token or the article id is empty. Otherwise it
     * records the share with type "2" for the current user and ignores the response.
     */
    private void addShareArticle(String articleId) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null ||TextUtils.isEmpty(articleId)) return;
        String userId = StwPreferences.getInstance(this).getString("userId",null);
        String url = "module=STW&action=HealthEdu&method=addShareArticle&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("shareArticleType", "2");
        params.put("doctorUserId", userId);
        params.put("articleId", articleId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result!=null){
                    result.size();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Posts choseInfo, the user id and newslists as given. Success requires an empty msg and
     * processResult "true", and is followed by the result, the push and finish.
     */
    private void sendHealthEducationNews(JSONArray objects) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId == null) return;
        String userId = StwPreferences.getInstance(this).getString("userId",null);
        String url = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("choseInfo", objects);
        params.put("doctorUserId", userId);
        params.put("newsList", newslists);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null || result.size() == 0){
                    return;
                }
                String msg = result.getString("msg");
                if (TextUtils.isEmpty(msg)){
                    String processResult = result.getString("processResult");
                    if ("true".equals(processResult)){
                        Toast.makeText(SelectPeritoneumDialysisPatientActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // RESULT_OK is set before finish so that the calling screen receives it.
                        setResult(RESULT_OK,intent);
                        // The push is started while the activity is still alive, because msgPush
                        // reads preferences through this activity's context; its request then runs
                        // on its own.
                        msgPush(objects);
                        finish();
                    }
                } else {
                    Toast.makeText(SelectPeritoneumDialysisPatientActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Renders one patient row: a letter header, a selection checkmark, name, sex, optional age,
     * avatar and diagnosis. The row data is read from mPatientList by adapter position.
     */
    public class MyPatientAdapter extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {

        public MyPatientAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BeanPeritoneumDialysisPatientBase item) {
            BeanPeritoneumDialysisPatientBase patientBase = null;
            // Reads from mPatientList instead of the item argument, which works only because the
            // adapter was built on this same list.
            BeanPeritoneumDialysisPatientBase base = mPatientList.get(helper.getAdapterPosition());
            // The letter header shows on the first row and wherever the letter differs from the
            // previous row. For rows with letters A, A, B, headers appear on rows 0 and 2. In
            // setGone here, true means visible and false means gone.
            if (helper.getAdapterPosition() > 0) {
                patientBase = mPatientList.get(helper.getAdapterPosition() - 1);
            }
            if (patientBase != null) {
                if (base.getFirstAlphabet().equals(patientBase.getFirstAlphabet())) {
                    helper.setGone(R.id.tv_py, false);
                } else {
                    helper.setGone(R.id.tv_py, true);
                }
            } else {
                helper.setGone(R.id.tv_py, true);
            }

            helper.setVisible(R.id.iv_is_selected, true);
            if (base.isSelect()) {
                helper.getView(R.id.iv_is_selected).setSelected(true);
            } else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }

            helper.setText(R.id.tv_py, base.getFirstAlphabet());
            helper.setText(R.id.tv_name, base.getName());
            helper.setText(R.id.tv_sex, base.getSexName());
            // An empty age hides the age view; otherwise the age is shown with a years suffix.
            if (TextUtils.isEmpty(base.getAge())){
                helper.setGone(R.id.tv_age,false);
            } else {
                helper.setGone(R.id.tv_age,true);
                helper.setText(R.id.tv_age,base.getAge()+"岁");
            }


            ImageLoader2.loadThumbnail(SelectPeritoneumDialysisPatientActivity.this,item.getPortraitUri(), R.drawable.icon_wo_touxiang,(ImageView) helper.getView(R.id.iv_touxiang));

            // Both diagnosis fields empty hides the view. Exactly one filled shows that one, and
            // both filled shows them joined by a comma, for example "X,Y".
            if (TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                helper.setGone(R.id.tv_disease, false);
            } else {
                helper.setGone(R.id.tv_disease, true);
                if (!TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, item.getDiagnosis());
                } else if (TextUtils.isEmpty(item.getDiagnosis()) && !TextUtils.isEmpty(item.getDiagnosisOther())) {
                    helper.setText(R.id.tv_disease, item.getDiagnosisOther());
                } else {
                    helper.setText(R.id.tv_disease, item.getDiagnosis() + "," + item.getDiagnosisOther());
                }
            }

        }

    }


    /**
     * Requests all of the user's patients for the current type in one call ("day" all, "pageNum"
     * -1, empty name filter). On success it normalizes letters, moves "#" rows to the front,
     * rebuilds the index letters and refreshes the list and the buttons.
     */
    public void doGetMyPatientList() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId",null);
        String url = "module=STW&action=Doctor&method=getFtOrSyzPatInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("serviceCode", "3");
        params.put("nameOrDiagnosis", "");
        params.put("type", mPeritoneumType);
        params.put("day", "all");
        params.put("pageNum", "-1");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // Clears both lists before checking the reply, so a null reply leaves an empty
                // list with the empty view shown and the send bar hidden.
                mPatientList.clear();
                mIndexName.clear();
                if (result == null) {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mFLContent.setVisibility(View.GONE);
                    mLLAddTag.setVisibility(View.GONE);
                    judgeStatus();
                    return;
                }
                mLLEmptyView.setVisibility(View.GONE);
                mFLContent.setVisibility(View.VISIBLE);
                mLLAddTag.setVisibility(View.VISIBLE);
                // The "arr" field is parsed, then serialized and parsed again into patient beans.
                JSONArray jsonArray = JSON.parseArray(result.getString("arr"));
                List<BeanPeritoneumDialysisPatientBase> beanPeritoneumDialysisPatientBases = JSON.parseArray(JSON.toJSONString(jsonArray), BeanPeritoneumDialysisPatientBase.class);
                for (int i = 0; i < beanPeritoneumDialysisPatientBases.size(); ++i) {
                    // Normalizes each letter. Empty becomes "#"; anything else is uppercased, so
                    // "z" becomes "Z".
                    String firstAlphabet = beanPeritoneumDialysisPatientBases.get(i).getFirstAlphabet();
                    if (TextUtils.isEmpty(firstAlphabet)) {
                        beanPeritoneumDialysisPatientBases.get(i).setFirstAlphabet("#");
                    } else {
                        beanPeritoneumDialysisPatientBases.get(i).setFirstAlphabet(firstAlphabet.toUpperCase());
                    }
                    try {
                        // Anything that is not one uppercase A–Z letter after uppercasing becomes
                        // "#". For example, "ab" becomes "AB", fails the match and turns into "#".
                        if (!beanPeritoneumDialysisPatientBases.get(i).getFirstAlphabet().matches("[A-Z]")) {
                            beanPeritoneumDialysisPatientBases.get(i).setFirstAlphabet("#");
                        }
                    } catch (Exception e) {
                        beanPeritoneumDialysisPatientBases.get(i).setFirstAlphabet("#");
                    }

                }

                // "#" entries go first, the rest keep their order
                Collections.sort(beanPeritoneumDialysisPatientBases, (o1, o2) -> {
                    if (o1.getFirstAlphabet().equals("#") && !o2.getFirstAlphabet().equals("#")) {
                        return -1;
                    }

                    if (!o1.getFirstAlphabet().equals("#") && o2.getFirstAlphabet().equals("#")) {
                        return 1;
                    }

                    return 0;
                });
                // Adds a letter only when it differs from the last one added, so the index is
                // correct only if equal letters are adjacent. Only "#" is moved by the sort; other
                // rows keep their server order, and for example the letters A, B, A would give the
                // index A, B, A.
                mIndexName = new ArrayList<String>();
                for (int i = 0; i < beanPeritoneumDialysisPatientBases.size(); i++) {
                    BeanPeritoneumDialysisPatientBase patientBase = beanPeritoneumDialysisPatientBases.get(i);
                    if (mIndexName.size() != 0) {
                        if (!patientBase.getFirstAlphabet().equals(mIndexName.get(mIndexName.size() - 1))) {
                            mIndexName.add(patientBase.getFirstAlphabet());
                        }
                    } else {
                        mIndexName.add(patientBase.getFirstAlphabet());
                    }
                }
                // The index bar is given the new letters before the list is refreshed.
                mQuickIndexBar.setLettres(mIndexName);
                mPatientList.addAll(beanPeritoneumDialysisPatientBases);
                mAdapter.notifyDataSetChanged();
                judgeStatus();
            }

            @Override
            public void error(SystemException e) {
                // The lists are cleared, the adapter is notified and the buttons reset.
                mPatientList.clear();
                mIndexName.clear();
                mAdapter.notifyDataSetChanged();
                judgeStatus();
                Log.error(this, e);
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the touched letter as a hint and finds the first patient with that letter. Letters
        // with no patient leave the list where it is.
        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(letter);
                int position = -1;
                for (int i = 0; i < mPatientList.size(); i++) {
                    BeanPeritoneumDialysisPatientBase patientBase = mPatientList.get(i);
                    if (letter.equals(patientBase.getFirstAlphabet())) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    //有效字母
                    mRvList.scrollToPosition(position);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
                    // The offset of 0 puts the matching row at the top of the list rather than
                    // only bringing it on screen.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onResert() {
                // Hides the letter hint 600 ms after the touch ends.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mTvHint.setVisibility(View.GONE);
                    }
                }, 600);
            }
        });
        // When scrolling stops, highlights the index letter of the first visible row so the bar
        // follows manual scrolling.
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
                    int findPosition = mLayoutManager.findFirstVisibleItemPosition();
                    // Skips positions of -1, which is what an empty list reports, and positions
                    // outside a list that has shrunk since the last layout.
                    if (mPatientList.size() <= findPosition || findPosition < 0) {
                        return;
                    }
                    String firstAlphabet = mPatientList.get(findPosition).getFirstAlphabet();
                    int position = -1;
                    for (int i = 0; i < mIndexName.size(); i++) {
                        if (firstAlphabet.equals(mIndexName.get(i))) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        mQuickIndexBar.setPaintBright(position);
                    }

                }
            }
        });

        // Makes the first load, after the index bar listener is set, so that letter touches work
        // as soon as data arrives.
        doGetMyPatientList();

    }
}

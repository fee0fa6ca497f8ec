/*
 * Lets the user pick hemodialysis patients from a list fetched through a relay request, then sends
 * them either a batch of health-education news or a doctor notice. initData loads the center list
 * and the patient list, and both land in fields shared with the UI. Row taps and the select-all
 * bar flip the select flag on entries of the shared mPatientList, and judgeStatus then recomputes
 * the select-all label and the send button. Sending maps the selected patient ids to server-side
 * ids through getHdsIds, and operationProcess then builds one choseInfo entry and dispatches
 * according to which intent extras were supplied. A successful news send also triggers msgPush,
 * and picking a center in the popup reloads the list filtered by that center.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MultipleChoicePopUpWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screen runs in news mode when the "newslists" extra is present and in notice mode when the
 * "context" extra is present; operationProcess checks each separately, so both sends fire if both
 * extras are given.
 */
public class SelectHemodialysisPatientActivity extends BaseActivity {
    private TextView mTvSelectContent;
    private ImageView mIvSelectAllPatient;
    private LinearLayout mLLSelectAll;
    private MyPatientAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing, adding or flipping select
     * flags here and calling notifyDataSetChanged is enough to refresh the rows.
     */
    private List<MyPatient> mPatientList = new ArrayList<>();
    private RecyclerView mRvList;
    /**
     * Starts at 1 and is only incremented by setTeamData; doGetMyPatientList receives it but does
     * not put it into the request.
     */
    private int mPageNum = 1;
    private SwipeRefreshLayout swipe_refresh;
    private LinearLayout mLLEmptyView;
    private FrameLayout mFLContent;
    private LinearLayout mLLAddTag;
    private FrameLayout mFlProgress;
    private TextView mTvAddTag;
    /**
     * Center id last chosen in the popup; passed as the centerId filter when the list is reloaded.
     */
    private String mCenterId;
    /**
     * Non-null switches on news mode; it is sent as newsList and later turned back into a JSON
     * array of articles in msgPush.
     */
    private Serializable newslists;


    @Override
    public int getBaseView() {
        return R.layout.activity_select_hemodialysis_patient;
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
    private LinearLayout mLlAll;
    private TextView tv_all_title;
    /**
     * Text from the "context" extra; non-null switches on notice mode and is sent as the notice
     * body.
     */
    private String mContent;
    //健康宣教
    private LinearLayout ll_prop_education;
    /**
     * The selected state of this icon is the toggle that decides whether operationProcess also
     * reports an article share.
     */
    private ImageView iv_prop_hem_selected;

    private  String mArticleId;

    /**
     * Binds views, reads the intent extras and wires every click listener; doGetMyPatientList
     * touches several of the views bound here, so these lookups must have run before any list
     * load.
     */
    @Override
    public void initView(View view) {
        mTvSelectContent = (TextView) findViewById(R.id.tv_select_content);
        mIvSelectAllPatient = (ImageView) findViewById(R.id.iv_selected_all_patient);
        mLLSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        ll_prop_education = (LinearLayout) findViewById(R.id.ll_prop_education);
        iv_prop_hem_selected = (ImageView) findViewById(R.id.iv_prop_hem_selected);
        mHDLeaderFlag= getIntent().getStringExtra("LeaderFlag");
        mArticleId= getIntent().getStringExtra("articleId");
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mTvHint = (TextView)findViewById(R.id.tv_hint);
        mTvAddTag = (TextView)findViewById(R.id.tv_add_tag);
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        newslists= getIntent().getSerializableExtra("newslists");
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        mFLContent = (FrameLayout) findViewById(R.id.fl_content);
        mLLAddTag = (LinearLayout) findViewById(R.id.ll_add_tag);
        mFlProgress = (FrameLayout) findViewById(R.id.fl_progress);
        mLlAll = (LinearLayout) findViewById(R.id.ll_all_hemodialysis_name);
        tv_all_title = (TextView) findViewById(R.id.tv_all_title);
        mContent = getIntent().getStringExtra("context");
        // The send button uses its selected state as a "nothing chosen" flag: its click handler
        // returns while selected, and judgeStatus clears it once at least one patient is selected.
        mTvAddTag.setSelected(true);
        mAdapter = new MyPatientAdapter(R.layout.item_hemodialysis_patient_list,mPatientList);
        mRvList.setAdapter(mAdapter);
        // The article-share toggle is shown only in news mode and starts checked, so a share is
        // reported unless the user unticks it.
        if(newslists!=null){
            ll_prop_education.setVisibility(View.VISIBLE);
            iv_prop_hem_selected.setSelected(true);
        }else{
            ll_prop_education.setVisibility(View.GONE);
            iv_prop_hem_selected.setSelected(false);
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the row's flag, then judgeStatus updates the label and count before the
                // rows are redrawn.
                if(mPatientList.get(position).isSelect()){
                    mPatientList.get(position).setSelect(false);
                }else {
                    mPatientList.get(position).setSelect(true);
                }
                judgeStatus();
                mAdapter.notifyDataSetChanged();
            }
        });
        swipe_refresh =  (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        mLLSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is decided from the label, which judgeStatus keeps in sync: "全选"
                // (select all) means at least one row is unselected, so every row gets selected;
                // any other label clears every row.
                String trim = mTvSelectContent.getText().toString().trim();
                // With no rows there is nothing to toggle, and judgeStatus is not called.
                if (mPatientList == null || mPatientList.size() == 0) {
                    return;
                }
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
        mTvAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A selected button means judgeStatus counted zero chosen patients.
                if(mTvAddTag.isSelected())
                {
                    return;
                }
                // Joins the ids of selected rows, skipping empty ones; for example, selected ids
                // "11", "" and "13" give "11,13," and the trim below gives "11,13".
                String patientId = "";
                for (int i = 0; i < mPatientList.size(); i++) {
                    if(mPatientList.get(i).isSelect()){
                        if(!TextUtils.isEmpty(mPatientList.get(i).getPatientId())){
                            patientId+=mPatientList.get(i).getPatientId()+",";
                        }
                    }
                }
                if(!TextUtils.isEmpty(patientId)){
                    patientId = patientId.substring(0,patientId.length()-1);
                }
                // Runs even when every selected row lacked an id, in which case an empty ids
                // string is sent.
                getHdsIds(patientId);

            }
        });

        mLlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreenDialog();
            }
        });

        ll_prop_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iv_prop_hem_selected.isSelected()){
                    iv_prop_hem_selected.setSelected(false);
                }else {
                    iv_prop_hem_selected.setSelected(true);
                }
            }
        });
    }

    private String mHDLeaderFlag ;

    /**
     * 同步HDsid
     */
    private void getHdsIds(String patientId) {
        String TokenId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString(Constants.TokenId, null);
        String SecretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("secretKey", null);
        String requestToken = "module=STW&action=System&method=getHdsIds&token=" + TokenId;
        JSONObject params = new JSONObject();
        params.put("ids", patientId);
        // The reply is an array of objects, each carrying stwId and stwUserId for one patient.
        ServiceServletProxy.getDefault().request(requestToken, params, SecretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                // A failed lookup still continues with empty ids; operationProcess then adds no
                // choseInfo entry, but the sends still go out with an empty array.
                operationProcess("","");
            }

            @Override
            public void success(JSONArray result) {
                // Both strings keep a trailing comma, which operationProcess trims; two results
                // with ids "a" and "b" give pId "a,b,".
                String pId="";
                String uId="";
                if (result != null && result.size() != 0) {
                    for (int i = 0; i < result.size(); i++) {
                        JSONObject temp = (JSONObject) result.get(i);
                        String stwUserId = temp.getString("stwUserId");
                        String stwId = temp.getString("stwId");
                        if (!TextUtils.isEmpty(stwId)) {
                            pId += stwId + ",";
                        }
                        if (!TextUtils.isEmpty(stwUserId)) {
                            uId += stwUserId + ",";
                        }
                    }
                    operationProcess(pId, uId);
                }else{
                    operationProcess("","");
                }
            }
        });
    }

    /**
     * The first loop looks for any unselected row; an empty list finds none, so the label reads
     * "取消全选" (deselect all) while the count below stays 0 and sending stays disabled.
     */
    private void judgeStatus() {
        boolean visibleAllSelected = false;
        for (int i = 0; i < mPatientList.size(); i++) {
            if (!mPatientList.get(i).isSelect()) {
                visibleAllSelected = true;
                break;
            }
        }
        if (visibleAllSelected) {
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        } else {
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        }
        // The send label shows the count; three selected rows give "发送  (3)" ("send (3)").
        int selectCount = 0;
        for (int i = 0; i < mPatientList.size(); i++) {
            if(mPatientList.get(i).isSelect()){
                selectCount++;
            }
        }
        if(selectCount>0){
            mTvAddTag.setSelected(false);
            mTvAddTag.setText("发送"+"  ("+selectCount+")");
        }else {
            mTvAddTag.setSelected(true);
            mTvAddTag.setText("发送");
        }
    }
    private TextView mTvHint;

    /**
     * Binds each patient row, reading state from mPatientList by adapter position; that is the
     * adapter's own data list, so position and item refer to the same entry.
     */
    public class MyPatientAdapter extends BaseQuickAdapter<MyPatient, BaseViewHolder> {

        public MyPatientAdapter(int layoutResId, @Nullable List<MyPatient> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, MyPatient item) {
            MyPatient myPatient = mPatientList.get(helper.getAdapterPosition());
            // The check icon is always shown; only its selected state follows the patient's flag.
            helper.setVisible(R.id.iv_is_selected, true);
            if (myPatient.isSelect()) {
                helper.getView(R.id.iv_is_selected).setSelected(true);
            } else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }
            helper.setText(R.id.tv_name, myPatient.getPatientName() + "");
            helper.setText(R.id.tv_sex, myPatient.getSexName());
            // In this adapter's setGone the second argument means visible, so an empty age hides
            // the age view and a present one shows e.g. "45岁" (45 years).
            if (TextUtils.isEmpty(myPatient.getAge())) {
                helper.setGone(R.id.tv_age, false);
            } else {
                helper.setGone(R.id.tv_age, true);
                helper.setText(R.id.tv_age, myPatient.getAge() + "岁");
            }

        }
    }




    /**
     * The two requests are independent and may finish in either order; the center list is only
     * read when the popup is opened, and the empty center id loads patients from every center.
     */
    @Override
    protected void initData() {
        getCenter();
        doGetMyPatientList(mPageNum, "");
    }

    /**
     * Receives comma-terminated id strings from getHdsIds and builds the choseInfo array shared by
     * both send paths.
     */
    private void operationProcess(String ids,String userId) {

        // One object is reused, so the loop just writes the same group fields (name "血透患者",
        // hemodialysis patients, type "8") whenever any patient is selected, and at most one entry
        // is produced.
        JSONArray choseInfo = new JSONArray();
        JSONObject jo = new JSONObject();

        for (int i = 0; i < mPatientList.size(); i++) {
            if (mPatientList.get(i).isSelect()) {

                jo.put("teamId", "血透患者");
                jo.put("name", "血透患者");
                jo.put("type", "8");

            }
        }
        // Drops the trailing comma left by getHdsIds: "a,b," becomes "a,b".
        if(!TextUtils.isEmpty(ids)){
            ids = ids.substring(0, ids.length()-1);
        }
        if(!TextUtils.isEmpty(userId)){
            userId = userId.substring(0, userId.length()-1);
        }

        jo.put("pLists", ids);
        jo.put("mUserIdList", userId);
        // The entry is added only when server-side ids came back, so an empty lookup sends an
        // empty choseInfo array.
        if(!TextUtils.isEmpty(ids)) {
            choseInfo.add(jo);
        }
        // In news mode a behavior code is recorded only for leader flag "3" or "2", the article
        // share is reported if the toggle is on, and then the news is sent.
        if(newslists!=null){
            if("3".equals(mHDLeaderFlag)){
                BehaviorReporter.recordBehaviorForUser(SelectHemodialysisPatientActivity.this, "03000104");
            }else if("2".equals(mHDLeaderFlag)){
                BehaviorReporter.recordBehaviorForUser(SelectHemodialysisPatientActivity.this, "01000404");
            }
            if(iv_prop_hem_selected.isSelected()){
                addShareArticle(mArticleId);
            }
            sendHealthEducationNews(choseInfo);
        }
        // Notice mode follows the same flag rule with its own codes before sending the notice.
        if(mContent!=null){
            if("3".equals(mHDLeaderFlag)){
                BehaviorReporter.recordBehaviorForUser(SelectHemodialysisPatientActivity.this, "03000213");
            }else if("2".equals(mHDLeaderFlag)){
                BehaviorReporter.recordBehaviorForUser(SelectHemodialysisPatientActivity.this, "01000513");
            }
            sendDoctorNotify(choseInfo);
        }

    }

    /**
     * 上传分享文章数
     */
    private void addShareArticle(String articleId) {
        // Returns quietly when there is no token or no article id; otherwise it reports a share of
        // type "1" for the current doctor, and the reply is not used.
        String SecretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("secretKey", null);
        String TokenId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("tokenId", null);
        if (TokenId == null || TextUtils.isEmpty(articleId)) {
            return;
        }
        String UserId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("userId", null);

        String requestUrl = "module=STW&action=HealthEdu&method=addShareArticle&token=" + TokenId;
        JSONObject params = new JSONObject();
        params.put("shareArticleType", "1");
        params.put("doctorUserId", UserId);
        params.put("articleId", articleId);
        ServiceServletProxy.getDefault().request(requestUrl, params, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null) {
                    int size = result.size();
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });

    }

    /**
     * Sends mContent as a notice with an empty title; on success with no msg and processResult
     * "true" it closes GroupSendMessageActivity by name, shows "发送成功" (sent) and finishes, while a
     * non-empty msg is shown as the toast text instead.
     */
    private void sendDoctorNotify(JSONArray choseInfo) {
        String SecretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("secretKey", null);
        String TokenId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("tokenId", null);
        if (TokenId == null) {
            return;
        }
        String UserId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("userId", null);

        String requestToken = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify3&token=" + TokenId;
        JSONObject params = new JSONObject();
        params.put("choseInfo", choseInfo);
        params.put("doctorUserId", UserId);
        String title = "";
        params.put("title", title);
        params.put("msg", mContent);

        ServiceServletProxy.getDefault().request(requestToken, params, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null && result.size() != 0) {
                    String msg = result.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        String processResult = result.getString("processResult");
                        if ("true".equals(processResult)) {
                            MyApplication.finishActivity("GroupSendMessageActivity");
                            Toast.makeText(SelectHemodialysisPatientActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(SelectHemodialysisPatientActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                // Unlike the news send, a failure here is also shown to the user as "发送失败" (send
                // failed).
                Toast.makeText(SelectHemodialysisPatientActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the news list to choseInfo; a null or empty reply does nothing, and failures are only
     * logged.
     */
    private void sendHealthEducationNews(JSONArray choseInfo) {
        String SecretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("secretKey", null);
        String TokenId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("tokenId", null);
        if (TokenId == null) {
            return;
        }
        String UserId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("userId", null);

        String requestToken = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token=" + TokenId;
        JSONObject params = new JSONObject();
        params.put("choseInfo", choseInfo);
        params.put("doctorUserId", UserId);
        params.put("newsList", newslists);
        ServiceServletProxy.getDefault().request(requestToken, params, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null && result.size() != 0) {
                    String msg = result.getString("msg");
                    // patIdsToRecIds is read before msg is checked and is passed on to msgPush as
                    // JSON text.
                    JSON patIdsToRecIds = result.getJSONArray("patIdsToRecIds");
                    if (TextUtils.isEmpty(msg)) {
                        String processResult = result.getString("processResult");
                        if ("true".equals(processResult)) {
                            Toast.makeText(SelectHemodialysisPatientActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                            // The result is set before finish so the caller sees RESULT_OK, and
                            // the push request is started before the activity closes.
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            msgPush(choseInfo,patIdsToRecIds.toString());
                            finish();
                        }
                    } else {
                        Toast.makeText(SelectHemodialysisPatientActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }


    /**
     * 健康宣教消息推送
     * @param choseInfo
     */
    private void msgPush(JSONArray choseInfo,String patIdsToRecIds) {
        // Collects the patient user ids from every choseInfo entry into one comma-joined string,
        // trailing comma removed.
        String mUserIdList = "";
        for (int i = 0; i < choseInfo.size(); i++) {
            JSONObject info = (JSONObject) choseInfo.get(i);
            String ids = info.getString("mUserIdList");
            if (!TextUtils.isEmpty(ids)) {
                mUserIdList += ids + ",";
            }
        }
        if (!TextUtils.isEmpty(mUserIdList)) {
            mUserIdList = mUserIdList.substring(0, mUserIdList.length() - 1);
        }

        String secretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("secretKey",
                null);
        String tokenId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("tokenId",
                null);
        if (tokenId == null) {
            return;
        }
        JSONArray s = new JSONArray();
        // Round-trips the serializable news list through JSON text to get a JSONArray of article
        // objects.
        s =  JSON.parseArray(JSON.toJSONString(newslists));

        String title = "";
        JSONObject jo = null;
        // Only the last article is kept: with three articles, title and jo come from the third and
        // the message reports 3 items.
        for (int i = 0; i < s.size(); i++) {
            if(i == s.size()-1){
                jo = (JSONObject) s.get(i);
                title = jo.getString("title");
            }
        }
        String userId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("userId",
                null);
        String nickName = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("nickName", "");
        String UserType = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString(Constants.UserType, null);
        String msg;
        // UserType "doctor" labels the sender "医生" (doctor), anything else "护士" (nurse); nickName
        // defaults to empty.
        if ("doctor".equals(UserType)) {//医生
            msg = nickName + "医生给您发送了" + s.size() + "条健康知识:" + title;
        } else {
            msg = nickName + "护士给您发送了" + s.size() + "条健康知识:" + title;
        }
        String requestToken = "module=STW&action=System&method=msgPush&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientUserId", mUserIdList);
        params.put("content", msg);//消息内容
        params.put("times", s.size()+"");
        // The last article's JSON text is sent as the push parameters.
        params.put("parameterContents",jo.toString());
        params.put("type","健康宣教");
        params.put("title","健康宣教");
        params.put("sendSource", "HD");
        params.put("recId",patIdsToRecIds);
        ServiceServletProxy.getDefault().request(requestToken, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null) {
                    int size = result.size();
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });

    }


    /**
     * Centers for the filter popup, filled by getCenter; a popup opened before that reply arrives
     * gets an empty list.
     */
    private List<BeanLabelBase> mBeanLabelBasesList = new ArrayList<>();

    /**
     * Asks the STW server to relay a GET to the hemodialysis center service, putting the HDS token
     * and key in the query; the reply's "result" field holds the center array as JSON text.
     */
    private void getCenter() {
        String TokenId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString(Constants.TokenId,
                null);
        String SecretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("secretKey",
                null);

        String hdsSecretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString(Constants.HDSSecretKey,
                null);
        String hdsToken = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString(Constants.HDSToken, null);

        String requestToken = "module=STW&action=System&method=sendRequestUtil&token=" + TokenId;
        JSONObject params = new JSONObject();
        JSONObject param = new JSONObject();
        params.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getCenter&tokenId="+hdsToken+"&secretKey="+hdsSecretKey);
        params.put("method", "GET");
        params.put("param", param);

        ServiceServletProxy.getDefault().request(requestToken, params, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null && result.size() != 0) {
                    String result1 = result.getString("result");
                    if(TextUtils.isEmpty(result1)){
                        return;
                    }
                    JSONArray jsonArray = JSON.parseArray(result1);

                    // Cleared first so a repeat call replaces the centers; each one becomes an
                    // unselected label holding centerName and centerId.
                    mBeanLabelBasesList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jo = (JSONObject) jsonArray.get(i);
                      BeanLabelBase beanLabel =  new BeanLabelBase(jo.getString("centerName"),false,jo.getString("centerId"));
                        mBeanLabelBasesList.add(beanLabel);
                    }

                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);

            }
        });
    }

    /**
     * Relays a GET for patients with an empty type and mHDTeamId as centerId; an empty id yields
     * "centerId=" and so no center filter. The page number argument is not used in the request.
     */
    public void doGetMyPatientList(int mPageNum, String mHDTeamId) {
        String TokenId = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString(Constants.TokenId,
                null);
        String SecretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString("secretKey",
                null);
        // The progress overlay is raised above the list so it covers it until the reply hides it.
        mFlProgress.bringToFront();
        mFlProgress.setVisibility(View.VISIBLE);

        String hdsSecretKey = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString(Constants.HDSSecretKey,
                null);
        String hdsToken = StwPreferences.getInstance(SelectHemodialysisPatientActivity.this).getString(Constants.HDSToken, null);

        String requestToken = "module=STW&action=System&method=sendRequestUtil&token=" + TokenId;
        JSONObject params = new JSONObject();
        JSONObject param = new JSONObject();
        params.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getPatientByCon&tokenId="+hdsToken+"&secretKey="+hdsSecretKey+"&type=&centerId="+mHDTeamId);
        params.put("method", "GET");
        params.put("param", param);

        ServiceServletProxy.getDefault().request(requestToken, params, SecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null reply or an empty "result" shows the empty view and hides the list.
                mFlProgress.setVisibility(View.GONE);
                if (result == null) {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mFLContent.setVisibility(View.GONE);
                        mRvList.setVisibility(View.GONE);

                    return;
                }
                String result1 = result.getString("result");
                if(TextUtils.isEmpty(result1)){
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mFLContent.setVisibility(View.GONE);
                    mRvList.setVisibility(View.GONE);
                    return;
                }

                JSONArray jsonArray = JSON.parseArray(result1);
                mFlProgress.setVisibility(View.GONE);

                if (jsonArray == null || jsonArray.size() == 0) {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mFLContent.setVisibility(View.GONE);
                    mRvList.setVisibility(View.GONE);
                    return;
                } else {
                    mRvList.setVisibility(View.VISIBLE);
                    mLLEmptyView.setVisibility(View.GONE);
                    mFLContent.setVisibility(View.VISIBLE);
                    mLLAddTag.setVisibility(View.VISIBLE);

                }
                // Parsed into MyPatient objects, which are new instances, so selections from an
                // earlier load are not carried over.
                List<MyPatient> list = JSON.parseArray(JSON.toJSONString(jsonArray),
                        MyPatient.class);

                // A single element with an errorMessage is treated as an error reply: the empty
                // view shows and the send bar hides, while mPatientList keeps its previous rows
                // for judgeStatus to count.
                if(jsonArray.size()==1&&!TextUtils.isEmpty(((JSONObject) jsonArray.get(0)).getString("errorMessage"))){
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mFLContent.setVisibility(View.GONE);
                    mLLAddTag.setVisibility(View.GONE);
                    judgeStatus();
                    return;
                }

                // Patients without an mrNumber are dropped through the iterator, which allows
                // removal during the loop; five returned with two lacking it leaves three rows.
                mPatientList.clear();
                Iterator<MyPatient> iterator = list.iterator();
                while ( iterator.hasNext() ) {
                    MyPatient myPatient = iterator.next();
                    if(TextUtils.isEmpty(myPatient.getMrNumber())){
                        iterator.remove();
                    }

                }

                mPatientList.addAll(list);

                mAdapter.notifyDataSetChanged();
                judgeStatus();
            }

            @Override
            public void error(SystemException exception) {
                // On failure the list is emptied and judgeStatus resets the label and disables
                // sending.
                mFlProgress.setVisibility(View.GONE);
                mPatientList.clear();
                mAdapter.notifyDataSetChanged();
                judgeStatus();
                Log.error(this, exception);
            }
        });
    }

    /**
     * Paging helper: each call advances mPageNum, a refresh replaces the adapter data, a later
     * page appends non-empty data, and a page under 10 items ends loading; for example, 7 items
     * calls loadMoreEnd.
     */
    private void setTeamData(boolean isRefresh, List<MyPatient> data) {
        mPageNum++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < 10) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * A new popup is built on each open from the current center list and anchored below the filter
     * bar.
     */
    private void showScreenDialog() {
        final MultipleChoicePopUpWindow popUpWindow = new MultipleChoicePopUpWindow(SelectHemodialysisPatientActivity.this, mBeanLabelBasesList);
        popUpWindow.showAsDropDown(mLlAll, 0, 0, Gravity.BOTTOM);
        popUpWindow.setFocusable(true); // 可聚焦
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setMyDropDownPopUpWindowLister(new MultipleChoicePopUpWindow.MultipleChoicePopUpWindowLister() {
            @Override
            public void onTool(String centerId, String centerName) {
                mCenterId = centerId;
                // An empty center name shows "全部" (all) as the filter title.
                if (TextUtils.isEmpty(centerName)) {
                    tv_all_title.setText("全部");
                }else{
                    tv_all_title.setText(centerName);
                }
                // Records a per-mode behavior code for leader flags "3" and "2" only, like the
                // send paths.
                if(newslists!=null){
                    if("3".equals(mHDLeaderFlag)){
                        BehaviorReporter.recordBehaviorForUser(SelectHemodialysisPatientActivity.this, "03000103");
                    }else if("2".equals(mHDLeaderFlag)){
                        BehaviorReporter.recordBehaviorForUser(SelectHemodialysisPatientActivity.this, "01000403");
                    }
                }
                if(mContent!=null){
                    if("3".equals(mHDLeaderFlag)){
                        BehaviorReporter.recordBehaviorForUser(SelectHemodialysisPatientActivity.this, "03000211");
                    }else if("2".equals(mHDLeaderFlag)){
                        BehaviorReporter.recordBehaviorForUser(SelectHemodialysisPatientActivity.this, "01000511");
                    }
                }
                // Reloads with the chosen center; mPageNum is passed unchanged.
                doGetMyPatientList(mPageNum, mCenterId);
                popUpWindow.dismiss();
            }
        });

        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popUpWindow.dismiss();

            }
        });
    }
}

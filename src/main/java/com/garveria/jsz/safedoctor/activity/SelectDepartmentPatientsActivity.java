/*
 * Shows a department's patients grouped under first-letter headers, lets the user pick some, and
 * sends them either health-education news or a doctor notice, depending on which intent extra is
 * present. initView binds the views, reads the extras and hands mPatientList to the adapter.
 * initData then wires the letter index bar and the scroll listener and calls getGroupPatient,
 * which fills mPatientList and mIndexName and redraws. Every change to the selection goes through
 * judgeStatus, which keeps the select-all row and the send button in step with the isSelect flags.
 * The send button builds one choseInfo array and passes it to sendHealthEducationNews (followed by
 * msgPush on success) and/or sendDoctorNotify.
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
import com.garveria.jsz.safedoctor.entity.MyPatient;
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

public class SelectDepartmentPatientsActivity extends BaseActivity {
    private QuickIndexBar mQuickIndexBar;
    /**
     * The adapter is given this exact list instance, so it is only ever cleared and refilled in
     * place; reassigning it would leave the adapter drawing a stale list.
     */
    private List<MyPatient> mPatientList=new ArrayList<>();
    /**
     * Distinct first letters in display order. A letter's position here is its position on the
     * index bar, because the same list is passed to setLettres.
     */
    private ArrayList<String> mIndexName=new ArrayList<>();
    private TextView mTvHint;
    private TextView mTvAddTag;
    private MyPatientAdapter mAdapter;
    private RecyclerView mRvList;
    private SwipeRefreshLayout swipe_refresh;
    private LinearLayout mLLSelectAll;
    private TextView mTvSelectContent;
    private ImageView mIvSelectAllPatient;
    /**
     * Present only when news was passed in. A non-null value both selects the health-education
     * send path and supplies the titles and count used by msgPush.
     */
    private Serializable newslists;
    private String mInstitutionCode;
    /**
     * Read from the "context" extra. A non-null value selects the doctor-notice path and is sent
     * as its msg.
     */
    private String mContent;
    private LinearLayout mLLEmptyView;
    private FrameLayout mFLContent;
    private LinearLayout mLLAddTag;

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {
        // Needs initView to have run first, since mQuickIndexBar and mRvList are assigned there.
        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(letter);
                //根据字母找到索引
                int position=-1;
                // The list is sorted so each letter's rows are contiguous, which makes the first
                // match the group's header row. For example, in [#, A, A, B] the letter "B" gives
                // position 3.
                for (int i=0;i<mPatientList.size();i++){
                    String firstAlphabet=mPatientList.get(i).getFirstAlphabet();
                    if (letter.equals(firstAlphabet)){
                        position=i;
                        break;
                    }
                }
                if (position!=-1){
                    // The follow-up scrollToPositionWithOffset with offset 0 pins the matched row
                    // to the top; scrollToPosition alone only makes it visible somewhere on
                    // screen.
                    mRvList.scrollToPosition(position);
                    ((LinearLayoutManager)mRvList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onResert() {
                // Hides the large letter hint 600 ms after the finger leaves the bar, so the last
                // letter stays readable briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvHint.setVisibility(View.GONE);
                    }
                },600);
            }
        });

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //空闲状态
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    //第一个现实的item
                    int firstVisiblePosition = ((LinearLayoutManager)mRvList.getLayoutManager()).findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is shown, and the
                    // position can run past the list just after a reload, so both bounds are
                    // checked.
                    if (mPatientList.size() >firstVisiblePosition && firstVisiblePosition >= 0){
                        String firstAlphabet = mPatientList.get(firstVisiblePosition).getFirstAlphabet();
                        int index=-1;
                        for (int i=0;i<mIndexName.size();i++){
                            if (firstAlphabet.equals(mIndexName.get(i))){
                                index=i;
                                break;
                            }
                        }
                        if (index!=-1){
                            mQuickIndexBar.setPaintBright(index);
                        }
                    }
                }
            }
        });

        getGroupPatient();
    }
    /**
     * 请求群组患者列表（按科室）
     */
    private void getGroupPatient(){

        // Credentials and user id are re-read from preferences on every call, so a refresh picks
        // up whatever is currently stored.
        String mSecretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String mTokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(SelectDepartmentPatientsActivity.this).getString(Constants.UserId, null);

        String servletName = "module=STW&action=MedicalTeam&method=getGroupPatient&token=" + mTokenId;

        JSONObject params = new JSONObject();
        params.put("doctorUserId",userId);
        // Only page 1 with a size of 100 is requested, and no further pages are fetched, so the
        // list holds only what this one page returns.
        params.put("page","1");
        params.put("pageSize",100);
        ServiceServletProxy.getDefault().request(servletName, params, mSecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject o) {
                // Both lists are emptied before the response is inspected, so new data never mixes
                // with entries from an earlier load.
                mPatientList.clear();
                mIndexName.clear();
                if (o!=null && o.size()!=0){
                    JSONArray jsonArray = o.getJSONArray("myPatients");

                    // Converts the untyped JSONArray into MyPatient objects by serializing it and
                    // parsing it back with the target class.
                    String jsonString = JSON.toJSONString(jsonArray);
                    List<MyPatient> myPatients = JSON.parseArray(jsonString, MyPatient.class);
                    if (myPatients!=null&&myPatients.size()>0){
                        mLLEmptyView.setVisibility(View.GONE);
                        mFLContent.setVisibility(View.VISIBLE);
                        mLLAddTag.setVisibility(View.VISIBLE);
                        for (int i = 0; i < myPatients.size(); i++) {
                            String firstAlphabet = myPatients.get(i).getFirstAlphabet();
                            // Normalizes each letter. Empty becomes "#", anything else is
                            // upper-cased, then anything that is not exactly one A–Z character
                            // becomes "#". For example, "b" becomes "B", "3" becomes "#", and "ab"
                            // becomes "AB", which fails the single-character match and becomes
                            // "#".
                            if (TextUtils.isEmpty(firstAlphabet)){
                                myPatients.get(i).setFirstAlphabet("#");
                            }else {
                                myPatients.get(i).setFirstAlphabet(firstAlphabet.toUpperCase());
                            }
                            try {
                                if (!myPatients.get(i).getFirstAlphabet().matches("[A-Z]")){
                                    myPatients.get(i).setFirstAlphabet("#");
                                }
                            }catch (Exception e){
                                myPatients.get(i).setFirstAlphabet("#");
                            }
                        }
                        //对数据进行按#排在首位的排序
                        Collections.sort(myPatients, (o1, o2) -> {
                            if (o1.getFirstAlphabet().equals("#")&&!o2.getFirstAlphabet().equals("#")){
                                return -1;
                            }else if (o1.getFirstAlphabet().equals("#")){
                                if (o2.getFirstAlphabet().equals("#")){
                                    return 0;
                                }
                                return 1;
                            }else {
                                if (o2.getFirstAlphabet().equals("#")){
                                    return 1;
                                }
                                return o1.getFirstAlphabet().compareTo(o2.getFirstAlphabet());
                            }
                        });
                        // Equal letters are adjacent after sorting, so comparing against the last
                        // added letter is enough to deduplicate. For example, [#, A, A, C] gives
                        // [#, A, C].
                        mIndexName =new ArrayList<>();
                        for (int i = 0; i < myPatients.size(); i++) {
                            MyPatient myPatient = myPatients.get(i);
                            if (mIndexName.size()!=0){
                                if (!myPatient.getFirstAlphabet().equals(mIndexName.get(mIndexName.size()-1))){
                                    mIndexName.add(myPatient.getFirstAlphabet());
                                }
                            }else {
                                mIndexName.add(myPatient.getFirstAlphabet());
                            }
                        }
                        mQuickIndexBar.setLettres(mIndexName);
                        // Added after sorting so the adapter's positions and the index bar's
                        // letters agree.
                        mPatientList.addAll(myPatients);
                        mAdapter.notifyDataSetChanged();
                        // Reset the select-all label and the send button for the freshly loaded
                        // rows.
                        judgeStatus();
                    }else {
                        mLLEmptyView.setVisibility(View.VISIBLE);
                        mFLContent.setVisibility(View.GONE);
                        mLLAddTag.setVisibility(View.GONE);
                        judgeStatus();
                    }
                }else {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mFLContent.setVisibility(View.GONE);
                    mLLAddTag.setVisibility(View.GONE);
                    judgeStatus();
                }

            }

            @Override
            public void error(SystemException exption) {
                // A failed request leaves the content area showing with whatever rows were loaded
                // before, because the lists are cleared only on success.
                mLLEmptyView.setVisibility(View.GONE);
                mFLContent.setVisibility(View.VISIBLE);
                mLLAddTag.setVisibility(View.VISIBLE);
                judgeStatus();
            }
        });
    }

    /**
     * 判断全选/取消全选以及发送底部按钮的状态
     */
    private void judgeStatus(){
        // True means at least one patient is unselected, so the row offers 全选. With an empty list
        // the loop never runs, and the row shows 取消全选 in its selected state.
        boolean isSelectAll=false;
        for (int i = 0; i <mPatientList.size(); i++) {
            if (!mPatientList.get(i).isSelect()){
                isSelectAll=true;
                break;
            }
        }
        if (isSelectAll){
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        }else {
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        }
        // The send button's selected state is used as "disabled": selected means nothing is
        // picked, and the click handler returns early. For example, three picked patients give the
        // text "发送  (3)" and an enabled button.
        int selectCount=0;
        for (int i = 0; i <mPatientList.size(); i++) {
            if (mPatientList.get(i).isSelect()){
                selectCount++;
            }
        }
        if (selectCount>0){
            mTvAddTag.setSelected(false);
            mTvAddTag.setText("发送  ("+selectCount+")");
        }else {
            mTvAddTag.setSelected(true);
            mTvAddTag.setText("发送");
        }
    }

    /**
     * 向所选患者推送健康宣教消息
     */
    private void msgPush(JSONArray choseInfo) {

        // Joins the mUserIdList of every choseInfo entry with commas, then trims the trailing
        // comma. For example, entries "u1,u2" and "u3" give "u1,u2,u3"; entries with an empty list
        // are skipped.
        String mUserIdList = "";
        for (int i=0;i<choseInfo.size();i++){
            JSONObject jsonObject = (JSONObject) choseInfo.get(i);
            String mUserIdList1 = jsonObject.getString("mUserIdList");
            if (!TextUtils.isEmpty(mUserIdList1)){
                mUserIdList = mUserIdList+mUserIdList1+",";
            }
        }
        if (!TextUtils.isEmpty(mUserIdList)){
            mUserIdList=mUserIdList.substring(0,mUserIdList.length()-1);
        }

        String mSecretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String mTokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        // Without a token no push is sent at all.
        if (mTokenId == null) {
            return;
        }
        JSONObject jsonObjecta = null;
        String title="";
        JSONArray jsonArray = new JSONArray();
        // The news extra is round-tripped through JSON so its items can be read as JSONObjects.
        jsonArray=JSON.parseArray(JSON.toJSONString(newslists));

        // Only the last item is kept, so the push carries the last news item's title and object
        // alongside the total count.
        for (int l=0;l<jsonArray.size();l++){
            if (l==jsonArray.size()-1){
                jsonObjecta = ((JSONObject)jsonArray.get(l));
                title = jsonObjecta.getString("title");
            }
        }
        String userid = StwPreferences.getInstance(SelectDepartmentPatientsActivity.this).getString("userId", null);
        String nickNamea= StwPreferences.getInstance(SelectDepartmentPatientsActivity.this).getString("nickName","");
        String contenb = "";
        String type = StwPreferences.getInstance(SelectDepartmentPatientsActivity.this).getString(Constants.UserType, null);
        // The user type picks the wording: "doctor" gives 医生, and any other value, including null,
        // gives 护士. For example, three news items give "…给您发送了3条健康知识:" followed by the last item's
        // title.
        if ("doctor".equals(type)) {
            contenb = nickNamea+"医生给您发送了"+jsonArray.size()+"条健康知识:"+title;
        } else {
            contenb = nickNamea+"护士"+"给您发送了"+jsonArray.size()+"条健康知识:"+title;
        }
        String servletName = "module=STW&action=System&method=msgPush&token=" + mTokenId ;
        JSONObject params = new JSONObject();
        params.put("userId", userid);
        params.put("patientUserId", mUserIdList);
        params.put("content", contenb);
        params.put("times", ""+jsonArray.size());
        params.put("parameterContents", jsonObjecta.toString());
        params.put("type", "健康宣教");
        params.put("title", "健康宣教");
        params.put("sendSource", "DepartmentPatient");
        params.put("institutionCode", mInstitutionCode);

        // The response is not used beyond a null check; failures are only logged.
        ServiceServletProxy.getDefault().request(servletName, params, mSecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject o) {
                if (o!=null){
                    int size = o.size();
                }
            }

            @Override
            public void error(SystemException exption) {
                Log.error(this,exption);
            }
        });
    }
    /**
     * 向所选患者发送医生通知
     */
    private void sendDoctorNotify(JSONArray choseInfo) {

        // Returns silently when no token is stored, so nothing is sent and the screen stays open.
        String mSecretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String mTokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (mTokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(SelectDepartmentPatientsActivity.this).getString("userId", null);



        String servletName = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token=" + mTokenId;
        JSONObject params = new JSONObject();
        params.put("choseInfo", choseInfo);
        params.put("doctorUserId", userId);
        params.put("title", "");
        params.put("msg", mContent);

        ServiceServletProxy.getDefault().request(servletName, params, mSecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject o) {
                // An empty msg together with processResult "true" counts as success: the
                // group-send screen and this screen both close. A non-empty msg is shown as a
                // toast, and the screen stays open.
                if (o != null&&o.size()!=0) {

                    String msg = o.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        if ("true".equals(o.getString("processResult"))) {

                            MyApplication.finishActivity("GroupSendMessageActivity");
                            Toast.makeText(SelectDepartmentPatientsActivity.this, "发送成功",Toast.LENGTH_LONG).show();

                            finish();
                        }
                    } else {
                        Toast.makeText(SelectDepartmentPatientsActivity.this, msg,Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void error(SystemException exption) {
                Log.error(this,exption);
                Toast.makeText(SelectDepartmentPatientsActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Sends the selected groups together with the news list. On success it reports RESULT_OK,
     * starts msgPush with the same choseInfo, and then closes this screen.
     */
    private void sendHealthEducationNews(JSONArray objects) {

        String mSecretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String mTokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (mTokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(SelectDepartmentPatientsActivity.this).getString("userId", null);


        String servletName = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token=" + mTokenId;
        JSONObject params = new JSONObject();
        params.put("choseInfo", objects);
        params.put("doctorUserId", userId);
        // The Serializable extra is put into the params as it is, so the server receives the news
        // items exactly as they came in through the intent.
        params.put("newsList", newslists);

        ServiceServletProxy.getDefault().request(servletName, params, mSecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject o) {
                if (o != null&&o.size()!=0) {

                    String msg = o.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        if ("true".equals(o.getString("processResult"))) {

                            Toast.makeText(SelectDepartmentPatientsActivity.this, "发送成功",Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            // msgPush is started before finish, while this activity is still valid
                            // for its preference reads.
                            msgPush(objects);
                            finish();
                        }
                    } else {
                        Toast.makeText(SelectDepartmentPatientsActivity.this, msg,Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void error(SystemException exption) {
                Log.error(this,exption);
            }
        });
    }
    @Override
    public void initView(View view) {
        mTvSelectContent = (TextView) findViewById(R.id.tv_select_content);
        mIvSelectAllPatient = (ImageView) findViewById(R.id.iv_selected_all_patient);
        mLLSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mTvAddTag = (TextView) findViewById(R.id.tv_add_tag);


        mRvList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
         newslists = getIntent().getSerializableExtra("newslists");
         mInstitutionCode = getIntent().getStringExtra("institutionCode");
         mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        mFLContent = (FrameLayout) findViewById(R.id.fl_content);
        mLLAddTag = (LinearLayout) findViewById(R.id.ll_add_tag);
        mContent = getIntent().getStringExtra("context");

        // Starts in the disabled state, since nothing is selected yet.
        mTvAddTag.setSelected(true);
        mAdapter = new MyPatientAdapter(R.layout.item_my_patient_list,mPatientList);
        mRvList.setAdapter(mAdapter);


        mQuickIndexBar = (QuickIndexBar) findViewById(R.id.quickindexbar);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles one row's flag, then refreshes the footer state and redraws the list so
                // the row's check mark changes.
                if (mPatientList.get(position).isSelect()){
                    mPatientList.get(position).setSelect(false);
                }else {
                    mPatientList.get(position).setSelect(true);
                }
                judgeStatus();
                mAdapter.notifyDataSetChanged();
            }
        });

        swipe_refresh = findViewById(R.id.swipe_refresh);
        //设置刷新进度条颜色
        swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        //添加一个刷新监听器
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //调用刷新数据方法
                getGroupPatient();
                // The spinner is stopped after a fixed 2 seconds, however long the request
                // actually takes.
                swipe_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh.setRefreshing(false);
                    }
                }, 2000);

            }
        });
        mLLSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen from the label text that judgeStatus keeps in sync: 全选
                // selects all, anything else clears all.
                if ("全选".equals(mTvSelectContent.getText().toString().trim())){
                    for (int i = 0; i < mPatientList.size(); i++) {
                        mPatientList.get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();

                }else {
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
                // A selected button means no patient is picked, so the tap is ignored.
                if (mTvAddTag.isSelected()){
                    return;
                }
                JSONArray choseInfo = new JSONArray();
                // One shared object collects every selected patient. teamId and groupId are
                // overwritten on each pass, so the last selected patient's group id is the one
                // sent. For example, picked patients with ids p1 and p2 and user ids u1 and u2
                // give pLists "p1,p2" and mUserIdList "u1,u2".
                JSONObject objects = new JSONObject();
                String teamId = "";
                String mUserIdList="";
                for (int i = 0; i < mPatientList.size(); i++) {
                    if (mPatientList.get(i).isSelect()){
                        objects.put("teamId",mPatientList.get(i).getGroupId());
                        objects.put("groupId",mPatientList.get(i).getGroupId());
                        objects.put("name","科室患者");
                        objects.put("type","6");
                        teamId=teamId+mPatientList.get(i).getPatientId()+",";
                        mUserIdList=mUserIdList+mPatientList.get(i).getPatientUserId()+",";
                    }
                }
                if (!TextUtils.isEmpty(teamId)){
                    teamId = teamId.substring(0,teamId.length()-1);
                }

                if (!TextUtils.isEmpty(mUserIdList)){
                    mUserIdList = mUserIdList.substring(0, mUserIdList.length() - 1);
                }

                objects.put("pLists",teamId);

                objects.put("mUserIdList",mUserIdList);
                // The entry is added only when at least one patient was picked, so with no
                // selection the array stays empty.
                if (!TextUtils.isEmpty(teamId)){
                    choseInfo.add(objects);
                }

                // The two checks are independent, so when both extras are present both requests
                // are sent with the same choseInfo.
                if (newslists!=null){
                    sendHealthEducationNews(choseInfo);
                }
                if (mContent!=null){
                    sendDoctorNotify(choseInfo);
                }

            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_select_department_patient;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    public String getTitleName() {
        return "选择患者";
    }

    public class MyPatientAdapter extends BaseQuickAdapter<MyPatient,BaseViewHolder>{

        public MyPatientAdapter(int layoutResId, @Nullable List<MyPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyPatient item) {
            // Rows are read from mPatientList by adapter position rather than from item, which
            // relies on that list being the adapter's own data.
            MyPatient currentFriend = mPatientList.get(helper.getAdapterPosition());
            //判断如果是第一个
            MyPatient preFriend = null;
            // A letter header is shown only on the first row and wherever the letter differs from
            // the previous row. setGone with true makes the view visible and with false removes
            // it.
            if (helper.getAdapterPosition()>0){
                preFriend = mPatientList.get(helper.getAdapterPosition() - 1);
            }

            if (preFriend!=null){
                if (currentFriend.getFirstAlphabet().equals(preFriend.getFirstAlphabet())){
                    //如果相同要隐藏
                    helper.setGone(R.id.tv_py,false);
                }else {
                    helper.setGone(R.id.tv_py,true);
                }
            }else {
                helper.setGone(R.id.tv_py,true);
            }
            helper.setVisible(R.id.iv_is_selected,true);
            if (currentFriend.isSelect()){
                helper.getView(R.id.iv_is_selected).setSelected(true);
            }else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }
            helper.setText(R.id.tv_py, currentFriend.getFirstAlphabet());
            helper.setText(R.id.tv_name, ""+(currentFriend.getPname()));
            helper.setText(R.id.tv_sex,currentFriend.getSexName());
            // Diagnosis and age are removed entirely when empty, so their space collapses instead
            // of showing blank text.
            if (TextUtils.isEmpty(currentFriend.getDiagnosis())){
                helper.setGone(R.id.tv_disease, false);
            }else {
                helper.setGone(R.id.tv_disease, true);
                helper.setText(R.id.tv_disease, currentFriend.getDiagnosis());

            }
            if (TextUtils.isEmpty(currentFriend.getAge())){
                helper.setGone(R.id.tv_age, false);
            }else {
                helper.setGone(R.id.tv_age, true);
                helper.setText(R.id.tv_age, currentFriend.getAge());

            }

            //头像处理
            ImageLoader2.loadThumbnail(SelectDepartmentPatientsActivity.this, currentFriend.getPortraitUri(), R.drawable.icon_wo_touxiang, ((ImageView)helper.getView(R.id.iv_touxiang)));
        }
    }
}

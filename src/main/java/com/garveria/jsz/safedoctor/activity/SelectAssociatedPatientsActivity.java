/*
 * Shows the doctor's associated patients in a multi-select list grouped by first letter, and sends
 * either a set of health-education articles or a notice text to the chosen patients.
 * doGetMyPatientList fetches the patients, maps each first letter to an upper-case letter or "#",
 * and sorts them. It then fills mPatientList and mIndexName, which the adapter, the index bar and
 * the scroll listener all read. Every selection change goes through judgeStatus, which keeps the
 * select-all label, the send button's selected flag and its count in step; while the send button
 * is selected, nothing is chosen and taps on it are ignored. On send, the chosen ids are packed
 * into one JSON entry and posted to the news endpoint when "newslists" was passed, and to the
 * notify endpoint when "context" was passed; a successful news send then calls msgPush.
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
import java.util.Comparator;
import java.util.List;

/**
 * 选择 关联的患者
 */
public class SelectAssociatedPatientsActivity extends BaseActivity {

    private TextView mTvSelectContent;//全选
    private ImageView mIvSelectAllPatient;//全选按钮
    private LinearLayout mLLSelectAll;//全选布局
    private RecyclerView mRvList;
    private MyPatientAdapter mAdapter;
    /**
     * Backing list shared with the adapter, which receives this same instance. Loading code clears
     * and refills it in place rather than replacing it, so the adapter keeps seeing current data.
     */
    private List<MyPatient> mPatientList = new ArrayList<>();
    private QuickIndexBar mQuickIndexBar;
    private TextView mTvHint;
    /**
     * Distinct first letters in list order, rebuilt by the load callback. The scroll listener
     * looks a letter up here to get the index bar position to highlight.
     */
    private ArrayList<String> mIndexName=new ArrayList<>();
    /**
     * Notice text from the "context" extra; when non-null, sending goes to the doctor-notify
     * endpoint.
     */
    private String mContent;//通知内容

    private TextView mTvAddTag;//发送
    private LinearLayout mLLEmptyView;//为空时
    private FrameLayout mFLContent;//全选内容
    private LinearLayout mLLAddTag;//底部发送
    /**
     * Article payload from the "newslists" extra; when non-null, sending goes to the
     * health-education endpoint, and msgPush serializes it again to build the push message.
     */
    private Serializable newslists;
    private SwipeRefreshLayout swipe_refresh;

    @Override
    public int getBaseView() {
        return R.layout.activity_select_associated_patients;
    }

    @Override
    public void initView(View view) {
        mTvSelectContent = (TextView) findViewById(R.id.tv_select_content);
        mIvSelectAllPatient = (ImageView) findViewById(R.id.iv_selected_all_patient);
        mLLSelectAll = (LinearLayout) findViewById(R.id.ll_select_all);
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mTvHint=(TextView) findViewById(R.id.tv_hint);
        mTvAddTag=(TextView) findViewById(R.id.tv_add_tag);
        mRvList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        newslists=getIntent().getSerializableExtra("newslists");

        mLLEmptyView=(LinearLayout) findViewById(R.id.ll_empty_view);//空View
        mFLContent=(FrameLayout) findViewById(R.id.fl_content);//全选内容
        mLLAddTag=(LinearLayout) findViewById(R.id.ll_add_tag);//底部发送布局

        mContent=getIntent().getStringExtra("context");//通知内容
        // Starts in the "nothing chosen" state; the send handler returns early while this flag is
        // set, and judgeStatus clears it once at least one patient is picked.
        mTvAddTag.setSelected(true);
        mAdapter = new MyPatientAdapter(R.layout.item_my_patient_list, mPatientList);
        mRvList.setAdapter(mAdapter);
        mQuickIndexBar = (QuickIndexBar) findViewById(R.id.quickindexbar);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the tapped patient, then judgeStatus updates the select-all label and
                // the send count before the list redraws.
                if (mPatientList.get(position).isSelect()) {
                    mPatientList.get(position).setSelect(false);
                } else {
                    mPatientList.get(position).setSelect(true);
                }
                 judgeStatus();
                mAdapter.notifyDataSetChanged();
            }
        });
        //下拉刷新
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from the server; the spinner below is hidden after a fixed 2000 ms,
                // whether or not the request has finished.
                doGetMyPatientList();
                swipe_refresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh.setRefreshing(false);
                }
        }, 2000);
            }
        });

        //全选
        mLLSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode comes from the current label: "全选" (select all) marks every patient
                // selected, and any other label ("取消全选") clears them all. judgeStatus then flips
                // the label to match.
                if ("全选".equals(mTvSelectContent.getText().toString().trim())) {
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
        //选择后发送
        mTvAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected send button means zero patients are chosen, so nothing is sent.
                if(mTvAddTag.isSelected()){
                    return;
                }
                // One JSONObject gathers every selected patient; their ids are joined into
                // comma-separated strings with the trailing comma trimmed afterwards. Example:
                // selected patient ids 7 and 9 give "7,9," then "7,9".
                JSONArray objects = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                String pLists = "";
                String mUserIdLists="";
                for (int i = 0; i < mPatientList.size(); i++) {
                    if (mPatientList.get(i).isSelect()) {
                        // These three fields are written again for each selected patient, always
                        // with the same values, so the object holds them once.
                        jsonObject.put("teamId","我关联的患者");
                        jsonObject.put("name","我关联的患者");
                        jsonObject.put("type","2");
                        if (!TextUtils.isEmpty(mPatientList.get(i).getPatientId())) {
                            pLists += mPatientList.get(i).getPatientId() + ",";
                        }
                        if (!TextUtils.isEmpty(mPatientList.get(i).getPatientUserId())) {
                            mUserIdLists += mPatientList.get(i).getPatientUserId() + ",";
                        }
                    }
                }
                if (!TextUtils.isEmpty(pLists)) {
                    pLists = pLists.substring(0, pLists.length() - 1);
                }
                if (!TextUtils.isEmpty(mUserIdLists)) {
                    mUserIdLists=mUserIdLists.substring(0,mUserIdLists.length()-1);
                }
                jsonObject.put("pLists", pLists);
                jsonObject.put("mUserIdList", mUserIdLists);
                // The entry is added only when at least one selected patient has a patient id;
                // otherwise an empty array is sent as choseInfo.
                if (!TextUtils.isEmpty(pLists)) {
                    objects.add(jsonObject);
                }
                // The two sends are independent checks, so if both extras were passed, both
                // requests go out with the same array.
                if (newslists != null) {
                    //健康宣教接口
                    sendHealthEducationNews(objects);
                }
                //医生通知
                if (mContent != null) {
                    sendDoctorNotify(objects);
                }
            }
        });
    }
    @Override
    protected void initData() {
        //设置字母导航栏监听
        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            //字母发生改变时会被调用
            @Override
            public void onLetterChange(String letter) {
                // Shows the touched letter as a hint, then finds the first patient with that
                // letter. The list is sorted, so this is the head of the group.
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(letter);
                //将对应索引所在列表头置顶
                int pin = -1;
                for (int i = 0; i < mPatientList.size(); i++) {
                    if (letter.equals(mPatientList.get(i).getFirstAlphabet())) {
                        pin = i;
                        break;
                    }
                }
                // If no patient has the letter, the list does not move.
                if (pin != -1) {
                    mRvList.scrollToPosition(pin);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
                    // Offset 0 pins the group head to the top edge; scrollToPosition alone only
                    // brings the item into view.
                    layoutManager.scrollToPositionWithOffset(pin, 0);
                }
            }
            //触点抬起后调用
            @Override
            public void onResert() {
                // Hides the hint 600 ms after the finger lifts, so the letter stays briefly
                // readable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvHint.setVisibility(View.GONE);

                    }
                },600);
            }
        });
        //设置 Rv列表滚动监听
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when scrolling stops is the index bar updated, to the letter of the first
                // visible row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取第一个条目对应的第一个索引
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvList.getLayoutManager();
                    int position = layoutManager.findFirstVisibleItemPosition();
                    // Guards against -1 when nothing is laid out, and against a position left over
                    // from a list that has since been cleared.
                    if (mPatientList.size() <= position || position < 0) {
                        return;
                    }
                    String firstAlphabet = mPatientList.get(position).getFirstAlphabet();
                    int index=-1;
                    // mIndexName holds each letter once in list order and is the list handed to
                    // the index bar, so position i here is the i-th bar entry.
                    for(int i=0;i<mIndexName.size();i++){
                        if(firstAlphabet.equals(mIndexName.get(i))){
                            index=i;
                            break;
                        }
                    }
                    if(index!=-1){
                        mQuickIndexBar.setPaintBright(index);

                    }


                }
            }
        });

        // The first load runs after the listeners are attached, so the first results already drive
        // the index bar.
        doGetMyPatientList();
    }

    //我的患者的适配器类
    public class MyPatientAdapter extends BaseQuickAdapter<MyPatient, BaseViewHolder> {
        public MyPatientAdapter(int layoutResId, @Nullable List<MyPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyPatient item) {
            // Reads rows by adapter position from mPatientList, not from item, so the previous row
            // can be compared.
            MyPatient currentKnowledge = mPatientList.get(helper.getAdapterPosition());
            MyPatient lastKnowledge = null;
            if (helper.getAdapterPosition() > 0) {
                lastKnowledge = mPatientList.get(helper.getAdapterPosition() - 1);
            }

            // The letter header tv_py shows only on the first row of each letter group. Example:
            // letters A, A, B show headers on rows 0 and 2 only.
            if (lastKnowledge != null) {
                if (currentKnowledge.getFirstAlphabet().equals(lastKnowledge.getFirstAlphabet())) {
                    helper.setGone(R.id.tv_py, false);
                } else {
                    helper.setGone(R.id.tv_py, true);
                }
            } else {
                helper.setGone(R.id.tv_py, true);
            }

            helper.setVisible(R.id.iv_is_selected,true );
            // The checkmark view's selected state mirrors the model flag, so recycled rows never
            // keep a stale check.
            if (currentKnowledge.isSelect()) {
                helper.getView(R.id.iv_is_selected).setSelected(true);
            } else {
                helper.getView(R.id.iv_is_selected).setSelected(false);
            }
            helper.setText(R.id.tv_py, currentKnowledge.getFirstAlphabet());
            helper.setText(R.id.tv_name, "" + currentKnowledge.getPname());
            helper.setText(R.id.tv_sex, currentKnowledge.getSexName());
            // The diagnosis and age views are removed from layout when empty instead of showing
            // blank text.
            if (TextUtils.isEmpty(currentKnowledge.getDiagnosis())) {
                helper.setGone(R.id.tv_disease, false);
            } else {
                helper.setGone(R.id.tv_disease, true);
                helper.setText(R.id.tv_disease, currentKnowledge.getDiagnosis());
            }
            if (TextUtils.isEmpty(currentKnowledge.getAge())) {
                helper.setGone(R.id.tv_age, false);
            } else {
                helper.setGone(R.id.tv_age, true);
                helper.setText(R.id.tv_age, currentKnowledge.getAge());
            }
            // Loads the avatar thumbnail, using icon_wo_touxiang as the default image.
            ImageLoader2.loadThumbnail(SelectAssociatedPatientsActivity.this, currentKnowledge.getPortraitUri(), R.drawable.icon_wo_touxiang,(ImageView) helper.getView(R.id.iv_touxiang));
        }
    }
    /**
     *判断状态
     */
    private void judgeStatus() {

        // Set to true as soon as one patient is unselected; the label then offers "全选". With an
        // empty list it stays false, so the label reads "取消全选".
        boolean isAllselect=false;
        for (int i = 0; i < mPatientList.size(); i++) {
            if (!mPatientList.get(i).isSelect()) {
                isAllselect=true;
                break;
            }
        }
        if(isAllselect){
            mTvSelectContent.setText("全选");
            mIvSelectAllPatient.setSelected(false);
        }
        else{
            mTvSelectContent.setText("取消全选");
            mIvSelectAllPatient.setSelected(true);
        }
        // Counts the selected patients to enable the send button and show the count. Example: 3
        // selected gives "发送  (3)"; 0 re-selects the button and shows "发送".
        int sum = 0;
        for (int i = 0; i < mPatientList.size(); i++) {
            if (mPatientList.get(i).isSelect()) {
                sum++;
            }
        }
        if (sum > 0) {
            mTvAddTag.setSelected(false);
            mTvAddTag.setText("发送  (" + sum + ")");
        } else {
            mTvAddTag.setSelected(true);
            mTvAddTag.setText("发送");
        }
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
    public String getTitleName() {
        return "选择患者";
    }
    public void doGetMyPatientList(){
        // Session values come from preferences: the token goes into the query string and the
        // secret key is passed to the proxy with the request.
        String  secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String  tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String  userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject mapObj = new JSONObject();
        String uri = "module=STW&action=DoctorPatient&method=myPatientList&token" + "=" + tokenId;
        mapObj.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(uri, mapObj, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                // On failure, the list and letters are emptied and the counts reset, but the empty
                // view and content visibility are left as they were.
                mPatientList.clear();
                mIndexName.clear();
                mAdapter.notifyDataSetChanged();
                judgeStatus();
                Log.error(this, e);
            }
            @Override
            public void success(JSONArray arr) {
                mPatientList.clear();
                mIndexName.clear();
                // An empty reply shows the empty view and hides the list and the send bar;
                // judgeStatus still runs to reset the counts.
                if(arr==null||arr.size()==0){
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    mFLContent.setVisibility(View.GONE);
                    mLLAddTag.setVisibility(View.GONE);
                    judgeStatus();
                    return;
                }
                mLLEmptyView.setVisibility(View.GONE);
                mFLContent.setVisibility(View.VISIBLE);
                mLLAddTag.setVisibility(View.VISIBLE);

                // A lone element carrying a non-empty errorMessage is treated as an error reply:
                // the list, already cleared, is redrawn empty with the content shown.
                if(arr.size()==1&&(!TextUtils.isEmpty(((JSONObject) arr.get(0)).getString("errorMessage")))){
                    mAdapter.notifyDataSetChanged();
                    judgeStatus();
                    return;
                }

                // Serializes the array to text and parses it back so fastjson can map each element
                // to MyPatient.
                List<MyPatient> myPatients = JSON.parseArray(JSON.toJSONString(arr), MyPatient.class);

                //处理首字母分类
                for (int i = 0; i < myPatients.size(); i++) {
                    // Normalizes the letter: empty becomes "#" and anything else is upper-cased;
                    // below, any result that is not exactly one A–Z letter also becomes "#".
                    // Example: "b" gives "B", "zh" gives "#", "3" gives "#".
                    String patientFirstAlphabet = myPatients.get(i).getFirstAlphabet();
                    if (TextUtils.isEmpty(patientFirstAlphabet)) {
                        myPatients.get(i).setFirstAlphabet("#");
                    } else {
                        myPatients.get(i).setFirstAlphabet(patientFirstAlphabet.toUpperCase());
                    }

                    try {
                        if (!myPatients.get(i).getFirstAlphabet().matches("[A-Z]")) {
                            myPatients.get(i).setFirstAlphabet("#");
                        }
                    } catch (Exception e) {
                        myPatients.get(i).setFirstAlphabet("#");
                    }
                }

                // Sort so that entries whose first letter is "#" come before lettered ones, and
                // lettered ones are ordered by letter.
                Collections.sort(myPatients, new Comparator<MyPatient>() {
                    @Override
                    public int compare(MyPatient o1, MyPatient o2) {
                        // Example: "#" against "A" returns -1, and "C" against "A" returns a
                        // positive value. Collections.sort is stable, so patients sharing a letter
                        // keep the server's order.
                        boolean h1 = o1.getFirstAlphabet().equals("#");
                        boolean h2 = o2.getFirstAlphabet().equals("#");
                        if (h1 != h2) {
                            return h1 ? -1 : 1;
                        }

                        return o1.getFirstAlphabet().compareTo(o2.getFirstAlphabet());
                    }
                });

                mIndexName = new ArrayList<>();
                for (int i = 0; i < myPatients.size(); i++) {
                    MyPatient myPatient=myPatients.get(i);

                    // Adds a letter only when it differs from the last one added; this gives
                    // distinct letters because the sort has already grouped them. Example: sorted
                    // #, A, A, C gives [#, A, C].
                    if(mIndexName.size()!=0){
                        if(!myPatient.getFirstAlphabet().equals(mIndexName.get(mIndexName.size()-1))){
                            mIndexName.add(myPatients.get(i).getFirstAlphabet());
                        }
                    } else{
                        mIndexName.add(myPatients.get(i).getFirstAlphabet());
                    }
                }
                // The bar gets the new letter list before the patients are added, and the adapter
                // is notified after.
                mQuickIndexBar.setLettres(mIndexName);
                mPatientList.addAll(myPatients);
                mAdapter.notifyDataSetChanged();
                judgeStatus();
            }
        });
    }

    /**
     * 健康宣教接口
     */
    private void sendHealthEducationNews(JSONArray objects ) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        // Without a token, the request is silently skipped.
        if(tokenId==null) return;
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String uri = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNews2&token" + "=" + tokenId;
        JSONObject mapObj = new JSONObject();
        // choseInfo is the array built by the send handler; newsList is the article payload
        // exactly as received in the intent.
        mapObj.put("choseInfo", objects);
        mapObj.put("doctorUserId", userId);
        mapObj.put("newsList", newslists);
        ServiceServletProxy.getDefault().request(uri, mapObj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // A non-empty "msg" is shown as-is and counts as not sent. Only processResult
                // "true" sets RESULT_OK, pushes the message and closes the screen.
                if (result==null||result.size()==0) return;
                String msg = result.getString("msg");
                if(!TextUtils.isEmpty(msg)){
                    Toast.makeText(SelectAssociatedPatientsActivity.this, msg, Toast.LENGTH_LONG).show();
                }
                else {
                    if ("true".equals(result.getString("processResult"))) {
                        Toast.makeText(SelectAssociatedPatientsActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        Intent data=new Intent();
                        setResult(RESULT_OK,data);
                        // Passes on the same array, so the push targets the user ids gathered when
                        // sending.
                        msgPush(objects);
                        finish();
                    }
                }
            }
        });

    }

    /**
     * 医生通知
     */
    private void sendDoctorNotify(JSONArray objects) {
        String  secretKey = StwPreferences.getInstance(SelectAssociatedPatientsActivity.this).getString("secretKey", null);
        String  tokenId = StwPreferences.getInstance(SelectAssociatedPatientsActivity.this).getString("tokenId", null);
        if(tokenId==null) return;
        String  doctorUserId = StwPreferences.getInstance(SelectAssociatedPatientsActivity.this).getString("userId", null);
        String uri = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token" + "=" + tokenId;
        JSONObject mapObj = new JSONObject();
        mapObj.put("choseInfo", objects);
        mapObj.put("doctorUserId", doctorUserId);
        // The notice goes out with an empty title and mContent as its body.
        mapObj.put("title", "");
        mapObj.put("msg",mContent);

        ServiceServletProxy.getDefault().request(uri, mapObj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(SelectAssociatedPatientsActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(JSONObject ret) {
                if(ret==null||ret.size()==0) return;

                String msg=ret.getString("msg");
                if(!TextUtils.isEmpty(msg)){
                    Toast.makeText(SelectAssociatedPatientsActivity.this, msg, Toast.LENGTH_LONG).show();
                }
                else {
                    if ("true".equals(ret.getString("processResult"))) {
                        // On success, asks MyApplication to finish the activity registered as
                        // "GroupSendMessageActivity" before this screen closes too.
                        MyApplication.finishActivity("GroupSendMessageActivity");
                        Toast.makeText(SelectAssociatedPatientsActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                        SelectAssociatedPatientsActivity.this.finish();
                    }
                }
            }
        });
    }
    /**
     * 文章推送
     */
    private void msgPush(JSONArray objects) {
        // Joins the mUserIdList value of each entry with commas. With the single entry the send
        // handler builds, this is that entry's string.
        String mUserIdLists="";
        for(int i=0;i<objects.size();i++){
            String mUserId=((JSONObject) objects.get(i)).getString("mUserIdList");
            if(!TextUtils.isEmpty(mUserId)){
                mUserIdLists+=mUserId+",";
            }
        }
        if(!TextUtils.isEmpty(mUserIdLists)){
            mUserIdLists=mUserIdLists.substring(0,mUserIdLists.length()-1);
        }
        String  secretKey = StwPreferences.getInstance(SelectAssociatedPatientsActivity.this).getString("secretKey", null);
        String  tokenId = StwPreferences.getInstance(SelectAssociatedPatientsActivity.this).getString("tokenId", null);
        if(tokenId==null) return;

        JSONArray objects1 = new JSONArray();
        String title="";
        JSONObject data = null;
        // Re-serializes the article payload into a JSONArray. Only the last element is kept, as
        // data and its title; the count of all elements goes into the text and into "times".
        objects1=JSON.parseArray(JSON.toJSONString(newslists));
        for(int i=0;i<objects1.size();i++){
            if((i==objects1.size()-1)){
                data = (JSONObject) objects1.get(i);
                title =  data.getString("title");
            }
        }
        String  userId = StwPreferences.getInstance(this).getString("userId", null);
        String  nickName = StwPreferences.getInstance(this).getString("nickName", "");
        String roleName =StwPreferences.getInstance(this).getString(Constants.UserType, null);
        String content="";
        // The role picks the wording: "医生" (doctor) for "doctor", "护士" (nurse) for any other role.
        // Example: 3 articles whose last title is T give nickName + "医生给您发送了3条健康知识:T".
        if("doctor".equals(roleName)){
            content = nickName + "医生给您发送了" + objects1.size() + "条健康知识:" + "" + title ;
        } else {
            content = nickName + "护士给您发送了" + objects1.size() + "条健康知识:" + title;
        }
        String uri = "module=STW&action=System&method=msgPush&token" + "=" + tokenId;
        JSONObject mapObj = new JSONObject();
        mapObj.put("userId", userId);
        mapObj.put("patientUserId", mUserIdLists);
        mapObj.put("content", content);
        mapObj.put("times", "" + objects1.size());
        // parameterContents carries the last article's JSON text.
        mapObj.put("parameterContents",data.toString());
        mapObj.put("type","健康宣教");
        mapObj.put("title","健康宣教");
        mapObj.put("sendSource","AssociatedPatients");
        ServiceServletProxy.getDefault().request(uri, mapObj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
            @Override
            public void success(JSONObject jsonObject) {
                // The push reply is not used; errors are only logged.
                if(jsonObject!=null) {
                    jsonObject.size();
                }
            }
        });
    }
}

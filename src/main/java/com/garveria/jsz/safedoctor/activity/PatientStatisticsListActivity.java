/*
 * Shows the signed-in doctor's patients in a list grouped by initial letter, with a side index bar
 * for jumping between letters. doGetMyPatientList fetches the patients and keeps the full sorted
 * result in mTempPatientList. It copies only a first page into mPatientList, which the adapter
 * displays, and the load-more callback copies further slices while mDataIndex tracks how far the
 * copy has reached. The index bar and the scroll listener share mIndexName, the ordered distinct
 * initials, so tapping a letter scrolls to its first row and stopping a scroll highlights the
 * letter of the top row. Once every patient is shown, a footer linking to a web page of unlinked
 * patients is added.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.MyPatient;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QuickIndexBar;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientStatisticsListActivity extends BaseActivity {


    private RecyclerView mRvList;
    private MyPatientAdapter mAdapter;
    /**
     * Rows currently shown; the adapter is built on this same list, so every change here must be
     * followed by an adapter notification.
     */
    private List<MyPatient> mPatientList=new ArrayList<>();
    private QuickIndexBar mQuickIndexBar;
    private TextView mTvHint;
    /**
     * Distinct initials in display order, with "#" first when present; indices into this list are
     * the positions used by the index bar.
     */
    private ArrayList<String> mIndexName = new ArrayList<>();
    private SwipeRefreshLayout swipe_refresh;
    /**
     * Set to 0 on each fetch, 14 after the first full page, then to the index of the last copied
     * item. It becomes mTempPatientList.size() once everything is shown, which is the "nothing
     * left" test used by load-more and the index bar.
     */
    private int mDataIndex=0;//当前加载到那
    private List<MyPatient> mTempPatientList = new ArrayList<>();//临时存储的关联患者数据

    @Override
    public int getBaseView() {
        return R.layout.activity_patient_statistics_list;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "江苏省患者";
    }

    @Override
    public void initView(View view) {
        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyPatientAdapter(R.layout.item_my_patient_list, mPatientList);
        mRvList.setAdapter(mAdapter);
        mQuickIndexBar = (QuickIndexBar) findViewById(R.id.quickindexbar);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes mPatientList directly, because the adapter's data
                // list is this list.
                final MyPatient patient= mPatientList.get(position);
                if (patient == null){
                    return;
                }
                Intent intent = new Intent(PatientStatisticsListActivity.this, MyPatientAllDetailInfoActivity.class);
                // The type extra tells the detail screen this is an associated patient, looked up
                // by patientId.
                intent.putExtra("patientType","associatedPatient");
                intent.putExtra("patientId",patient.getPatientId());
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Appending waits one second, and because it is posted through the view it runs on
                // the UI thread alongside the other list updates.
                mRvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<MyPatient> myDoctorList = new ArrayList<>();
                        // Reached once a previous call copied the tail; ending load-more stops
                        // further requests and shows the footer.
                        if (mDataIndex == mTempPatientList.size()){//已经全部加载到列表
                            mAdapter.loadMoreEnd(true);
                            //添加尾部布局
                            AddFootView();
                        }else if (mDataIndex < mTempPatientList.size()){
                            // With 40 patients and mDataIndex 14, indices 15..29 are copied and
                            // mDataIndex becomes 29. The next call has 11 left, takes the tail
                            // branch and copies 30..39.
                            if (mTempPatientList.size() - mDataIndex > 15){
                                for (int i=mDataIndex + 1;i<=(mDataIndex + 15);i++){
                                    myDoctorList.add(mTempPatientList.get(i));
                                }
                                mDataIndex = (mDataIndex + 15);
                            }else {
                                for (int i=mDataIndex + 1;i<mTempPatientList.size();i++){
                                    myDoctorList.add(mTempPatientList.get(i));
                                }
                                // Marking the index as the list size makes the next call end
                                // load-more.
                                mDataIndex = mTempPatientList.size();
                            }
                            // addData appends to the adapter's data, which is mPatientList, so the
                            // shown list grows by this slice.
                            mAdapter.addData(myDoctorList);
                            mAdapter.loadMoreComplete();
                        }
                    }
                },1000);
            }
        });
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeColors(this.getResources().getColor(
                R.color.text_color_4DA1FF));
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refetches everything; the spinner is hidden after two seconds whether or
                // not the response has arrived.
                doGetMyPatientList();
                swipe_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void initData() {
        mQuickIndexBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListen() {
            @Override
            public void onLetterChange(String letter) {
                // A letter may belong to rows not yet paged in, so every remaining patient is
                // shown at once and paging is marked finished before searching.
                if (mDataIndex != mTempPatientList.size()){
                    mPatientList.clear();
                    mPatientList.addAll(mTempPatientList);
                    mAdapter.notifyDataSetChanged();
                    mAdapter.loadMoreComplete();
                    mDataIndex = mTempPatientList.size();
                }
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(letter);
                // Rows are sorted by initial, so the first match is the top of that letter's
                // group; -1 means no row has it and nothing scrolls.
                int scrollPosition = -1;
                for (int i = 0; i < mPatientList.size(); i++) {
                    if (letter.equals(mPatientList.get(i).getFirstAlphabet())) {
                        scrollPosition = i;
                        break;
                    }
                }

                // 如果滑动到指定的索引下标
                if (scrollPosition != -1) {
                    mRvList.scrollToPosition(scrollPosition);
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) mRvList.getLayoutManager();
                    // scrollToPosition only makes the row visible, while an offset of 0 pins the
                    // group's first row to the top edge.
                    mLayoutManager.scrollToPositionWithOffset(scrollPosition, 0);
                }
            }

            @Override
            public void onResert() {
                // The letter hint stays visible for 600 ms after the bar reports a reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvHint.setVisibility(View.GONE);
                    }
                }, 600);
            }
        });

        //设置recyclerView滑动监听
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){//只有静止滑动时才会设置该item为高亮
                    LinearLayoutManager manager = (LinearLayoutManager) mRvList.getLayoutManager();
                    int findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    // The range check skips the case of no visible item (a negative position) and
                    // a footer row past the end of the list.
                    if (mPatientList.size() > findFirstVisibleItemPosition && findFirstVisibleItemPosition >= 0) {
                        String firstAlphabet = mPatientList.get(findFirstVisibleItemPosition).getFirstAlphabet();
                        int position = -1;
                        for (int i = 0; i < mIndexName.size(); i++) {
                            if (firstAlphabet.equals(mIndexName.get(i))) {
                                position = i;
                                break;
                            }
                        }

                        if (position != -1) {
                            // The found index is a position in mIndexName, matching the letters
                            // the bar received through setLettres.
                            mQuickIndexBar.setPaintBright(position);
                        }
                    }
                }
            }
        });

        // The first fetch runs only after the index bar and scroll listeners are attached.
        doGetMyPatientList();
    }

    /**
     * 我的患者列表
     */

    public void doGetMyPatientList() {
        // The stored token goes into the query string, and the secret key is handed to the proxy
        // with the request body.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jsonObject = new JSONObject();
        String api = "module=STW&action=DoctorPatient&method=myPatientList&token=" + tokenId;
        jsonObject.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(api, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                // A failed request empties the shown rows and the initials, but mTempPatientList
                // and mDataIndex keep their old values.
                mPatientList.clear();
                mIndexName.clear();
                mAdapter.notifyDataSetChanged();
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray ret) {
                // All paging state is reset before rebuilding, so a refresh starts again from the
                // first page.
                mPatientList.clear();
                mIndexName.clear();
                mTempPatientList.clear();
                mDataIndex = 0;
                mAdapter.notifyDataSetChanged();
                if (ret != null && ret.size() != 0) {
                    // This marker produces an empty list with only the footer; the index bar is
                    // not updated in this branch.
                    if (ret.size() == 1 && (!TextUtils.isEmpty(((JSONObject) ret.get(0)).getString("errorMessage")))){//患者为0的标识
                        AddFootView();
                    }else {
                        // The array is serialized and parsed again to map each object onto
                        // MyPatient.
                        String s = JSON.toJSONString(ret);
                        mTempPatientList = JSON.parseArray(s,MyPatient.class);
                        for (int i = 0;i<mTempPatientList.size();i++){
                            String firstAlphabet = mTempPatientList.get(i).getFirstAlphabet();
                            // Initials are normalized to a single uppercase A–Z or "#". For
                            // example, "b" becomes "B", while "1", "AB" and an empty value all
                            // become "#", because matches requires the whole string to be one
                            // letter.
                            if (TextUtils.isEmpty(firstAlphabet)){
                                mTempPatientList.get(i).setFirstAlphabet("#");
                            }else {
                                //设置首字母大写
                                mTempPatientList.get(i).setFirstAlphabet(firstAlphabet.toUpperCase());
                            }
                            try {
                                if (!mTempPatientList.get(i).getFirstAlphabet().matches("[A-Z]")){
                                    mTempPatientList.get(i).setFirstAlphabet("#");
                                }
                            } catch (Exception e) {
                                mTempPatientList.get(i).setFirstAlphabet("#");
                            }
                        }
                        // "#" 开头的患者排在前面
                        Collections.sort(mTempPatientList, (o1, o2) -> {
                            if (o1.getFirstAlphabet().equals("#") && !o2.getFirstAlphabet().equals("#")){
                                return -1;
                            }
                            if (!o1.getFirstAlphabet().equals("#") && o2.getFirstAlphabet().equals("#")){
                                return 1;
                            }
                            return o1.getFirstAlphabet().compareTo(o2.getFirstAlphabet());
                        });
                        // Because equal initials are now adjacent, comparing each one only with
                        // the last added letter collects distinct letters in order. For example,
                        // #,#,A,C,C gives [#,A,C].
                        mIndexName = new ArrayList<>();
                        for (int i = 0;i<mTempPatientList.size();i++){
                            MyPatient myPatient = mTempPatientList.get(i);
                            if (mIndexName.size() != 0){
                                if (!(myPatient.getFirstAlphabet()).
                                        equals(mIndexName.get(mIndexName.size() - 1))) {
                                    mIndexName.add(myPatient.getFirstAlphabet());
                                }
                            }else {
                                mIndexName.add(myPatient.getFirstAlphabet());
                            }
                        }

                        mQuickIndexBar.setLettres(mIndexName);
                        // Fewer than fifteen patients fit on one page, so all are shown, load-more
                        // is ended and the footer is added; mDataIndex stays 0.
                        if (mTempPatientList.size() < 15){ //数据小于一页
                            mPatientList.addAll(mTempPatientList);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.loadMoreEnd(true);
                            //添加尾部布局
                            AddFootView();
                        }else {
                            // mDataIndex is 0 here, so indices 0..14 form the first page of
                            // fifteen.
                            for (int i = mDataIndex;i<15;i++){
                                mPatientList.add(mTempPatientList.get(i));
                            }
                            // Setting 14, the last copied index, makes the next load-more start at
                            // index 15.
                            mDataIndex = 14;//从新赋值为下标为14的位置，暂停刷新
                            // setNewData also re-enables load-more after an earlier loadMoreEnd.
                            mAdapter.setNewData(mPatientList);
                        }
                    }
                }
            }
        });
    }

    private void AddFootView() {
        // Several paths call this method; the count check keeps the footer from being added twice.
        if (mAdapter.getFooterLayoutCount() == 0) {
            View inflate = LayoutInflater.from(PatientStatisticsListActivity.this)
                    .inflate(R.layout.patient_list_foot_view, null);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The web page receives the token, secret key and user id from MyApplication's
                    // static fields, not from the stored preferences used for the request.
                    String reDoctorUrl = "https://app.example/stw-web/mobile/stw_new_doctor/teamPatientList/teamPatientList.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +
                            "&doctorUserId=" + MyApplication.userId +
                            "&tagName=all&teamId=&teamId=&selectedServiceCode=all&teamName=已解除关联患者";
                    Intent intent = new Intent(PatientStatisticsListActivity.this, WebViewWatchNewActivity.class);
                    intent.putExtra("url",reDoctorUrl);
                    PatientStatisticsListActivity.this.startActivity(intent);
                }
            });
            mAdapter.addFooterView(inflate);
        }
    }




    /**
     * Binds one patient row; it shows the letter header only where a new initial group begins.
     */
    public class MyPatientAdapter extends BaseQuickAdapter<MyPatient, BaseViewHolder> {


        public MyPatientAdapter(int layoutResId, @Nullable List<MyPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyPatient item) {
            // The row is read from mPatientList by adapter position, so it can be compared with
            // the row above it.
            MyPatient mMyPatient = mPatientList.get(helper.getAdapterPosition());
            MyPatient lastMyPatient = null;
            if (helper.getAdapterPosition() > 0){
                lastMyPatient = mPatientList.get(helper.getAdapterPosition() - 1);
            }
            if (lastMyPatient != null){
                // With initials A, A, B, the header shows on the first row, is hidden on the
                // second and shows again on the third; the first row always shows it.
                if (mMyPatient.getFirstAlphabet().equals(lastMyPatient.getFirstAlphabet())){
                    helper.setVisible(R.id.tv_py,false);
                }else {
                    helper.setVisible(R.id.tv_py,true);
                }
            }else {
                helper.setVisible(R.id.tv_py,true);
            }
            helper.setText(R.id.tv_py, mMyPatient.getFirstAlphabet());

            helper.setText(R.id.tv_name, "" + mMyPatient.getPname());
            helper.setText(R.id.tv_sex, mMyPatient.getSexName());
            // Empty diagnosis and age fields are hidden instead of being shown as blank text.
            if (TextUtils.isEmpty(mMyPatient.getDiagnosis())){
                helper.setVisible(R.id.tv_disease,false);
            }else {
                helper.setVisible(R.id.tv_disease,true);
                helper.setText(R.id.tv_disease, mMyPatient.getDiagnosis());
            }
            if (TextUtils.isEmpty(mMyPatient.getAge())){
                helper.setVisible(R.id.tv_age,false);
            }else {
                helper.setVisible(R.id.tv_age,true);
                helper.setText(R.id.tv_age, mMyPatient.getAge());
            }
            // The default portrait drawable is used while the thumbnail loads or when none is
            // available.
            ImageLoader2.loadThumbnail(PatientStatisticsListActivity.this,
                    mMyPatient.getPortraitUri(), R.drawable.icon_wo_touxiang,
                    (ImageView) helper.getView(R.id.iv_touxiang));
        }
    }
}

/*
 * Shows the intra-dialysis monitoring records for one dialysis record and lets the user open, add
 * or delete them. initData reads the patient and dialysis record ids from the launching intent,
 * binds the adapter to the shared list pd, and loads that list from the server; onRestart reloads
 * it so changes made in the web pages appear on return. Tapping a row opens a doctor or nurse web
 * page depending on the stored user type, while the top "新增" button opens the new-record page.
 * Delete asks for confirmation, calls the server, and then removes the row at its bound position.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ModifyHdMonitoringBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

//查看详情以及新增查看监测
public class ModifyHdMonitoringActivity extends BaseActivity {
    private RecyclerView recycler;
    private String patientId;
    /**
     * Backing list handed to the adapter itself, so every change is made in place (clear, addAll,
     * remove) and followed by notifyDataSetChanged to refresh the rows.
     */
    List<ModifyHdMonitoringBean> pd = new ArrayList<>();
    /**
     * Id of the dialysis record; sent as dialysisRecId both in the list query and in the
     * new-record page URL, unlike the per-item recId used for opening or deleting a single record.
     */
    private String recId;
    private MyAdapter myAdapter;

    @Override
    protected boolean getshowSave() {
        // The add button shows for every stored user type except "doctor"; for example "nurse"
        // returns true and "doctor" returns false.
        return !StwPreferences.getInstance(this).
                getString(Constants.UserType, null).equals("doctor");//不是医生就能新增
    }

    @Override
    protected void initData() {
        // Relies on recycler already having been set by initView, because the adapter is attached
        // to it here before the first load.
        patientId = getIntent().getStringExtra("patientId");
        recId = getIntent().getStringExtra("recId");
        myAdapter = new MyAdapter(R.layout.item_mdifyhd_monitoring,pd);
        recycler.setAdapter(myAdapter);
        getListByPatient();
    }

    @Override
    public void initView(View v) {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the web view restarts this activity, so the list is fetched again to
        // pick up records added, edited or deleted there.
        getListByPatient();
    }

    @Override
    public void setTopSaveonlick() {
        // The new-record page receives the patient id, the dialysis record id, the stored
        // secretKey and tokenId, and the user id, all as query parameters joined into one URL
        // string.
        String secretKey = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString("tokenId", null);
        String PatientUserId = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString(Constants.UserId, null);
        String webUrl;
        webUrl="https://app.example/web/mobile/hemodialysis/detection_in_hem/detection_in_hem_new.jsp?" +
                "patientId="+patientId+"&dialysisRecId="+recId+"&secretKey="+secretKey+"&tokenId="+tokenId+"&userId="+PatientUserId+"";
        Intent webIntent = new Intent(ModifyHdMonitoringActivity.this, WebViewWatchActivity.class);
        webIntent.putExtra("url", webUrl);
        webIntent.putExtra("titleName", "透中监测详情");
        startActivity(webIntent);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_peritioneal_dialysis;
    }

    @Override
    protected String getSaveName() {
        return "新增";
    }

    @Override
    public String getTitleName() {
        return "透中监测";
    }
    public class MyAdapter extends BaseQuickAdapter<ModifyHdMonitoringBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<ModifyHdMonitoringBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ModifyHdMonitoringBean item) {
            // The status text is set to an empty string on every bind, which overwrites any text a
            // recycled row view still holds.
            helper.setText(R.id.tv_time,item.getRecordDateTime());
            helper.setText(R.id.tv_state,"");
            // The position is captured at bind time and handed to the delete call, which later
            // removes that index from pd once the server answers.
            final int position = helper.getPosition();
            helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(ModifyHdMonitoringActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The server is called with this item's own recId, not the activity's
                            // dialysis record id.
                            delectHdMonitoringByRecId(item.getRecId(),position);
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                }
            });
            helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        String secretKey = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString("secretKey", null);
                        String tokenId = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString("tokenId", null);
                        String PatientUserId = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString(Constants.UserId, null);
                        String webUrl;
                        // Any stored type other than "doctor" gets the nurse page; both pages
                        // receive this item's recId together with the same credential parameters.
                        String UserType = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString(Constants.UserType, null);//根据是医生和护士身份跳转不同页面
                    if(UserType.equals("doctor")){//医生
                        webUrl="https://app.example/web/mobile/hemodialysis/detection_in_hem/detection_in_hem_doctor.jsp" +
                                "?patientId="+patientId+"&recId="+item.getRecId()+"&secretKey="+secretKey+"&tokenId="+tokenId+"&userId="+PatientUserId+"";
                    }else {//护士
                        webUrl="https://app.example/web/mobile/hemodialysis/detection_in_hem/detection_in_hem_nurse.jsp?" +
                                "patientId="+patientId+"&recId="+item.getRecId()+"&secretKey="+secretKey+"&tokenId="+tokenId+"&userId="+PatientUserId+"";
                    }
                    Intent webIntent = new Intent(ModifyHdMonitoringActivity.this, WebViewWatchActivity.class);
                    webIntent.putExtra("url", webUrl);
                    webIntent.putExtra("titleName", "透中监测详情");
                    startActivity(webIntent);

                }
            });
        }
    }
    //获取透析记录的透中监测列表
    private void getListByPatient() {
        String secretKey = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString("tokenId", null);
        // The token travels in the request string, while secretKey is passed to the proxy as a
        // separate argument.
        String REQUEST_URL = "module=STW&action=HdDailyBedSchedule&method=getHdMonitoringList&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("dialysisRecId",recId);

        ServiceServletProxy.getDefault().request(REQUEST_URL, params, secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        // A failed request is only logged, and pd keeps whatever rows it held
                        // before.
                        Log.error(this, e);
                    }
                    @Override
                    public void success(JSONArray result) {
                        // The list is emptied and the adapter notified before the result is
                        // checked, so an empty or null answer leaves a blank list instead of stale
                        // rows.
                        pd.clear();
                        myAdapter.notifyDataSetChanged();
                        if (result == null || result.size() == 0) {//没有查询到数据
                            return;
                        }
                        // The array is turned back into JSON text and parsed into beans; when
                        // parsing yields null, the list stays empty.
                        List<ModifyHdMonitoringBean>  records = JSON.parseArray(result+"",ModifyHdMonitoringBean.class);
                        if(records!=null){
                            pd.addAll(records);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * The recId parameter shadows the field of the same name, so inside this method it is the
     * single monitoring record's id.
     */
    private void delectHdMonitoringByRecId(String recId, final int position) {
        String secretKey = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(ModifyHdMonitoringActivity.this).getString("tokenId", null);
        String REQUEST_URL = "module=STW&action=HdDailyBedSchedule&method=delectHdMonitoringByRecId&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("recId",recId);
        ServiceServletProxy.getDefault().request(REQUEST_URL, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        // On error nothing is removed, so the row stays visible.
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        // A null response leaves pd unchanged. Any non-null object counts as
                        // success, and the row at the captured position is then removed.
                        if (result == null) {
                            return;
                        }
                        pd.remove(position);
                        myAdapter.notifyDataSetChanged();
                    }
                });
    }
}

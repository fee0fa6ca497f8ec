/*
 * Lists the signed-in doctor's rest-day records from the server and lets the user delete those
 * dated after today. initView builds the RecyclerView and an adapter over mRestDayRecordsList, and
 * initData then calls getClinicWorkTimeList. That method clears the list, requests the records,
 * appends them and notifies the adapter. Because it touches ll_progress, empty_TextView and the
 * adapter, initView must run before it. Confirming a row's delete dialog calls
 * delClinicWorkTimeDoctor, which reloads the whole list when the server reports success.
 */
package com.garveria.jsz.safedoctor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.RestDayRecord;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 *   休息日记录查看
 */

public class RestDayRecordsCheckActivity  extends BaseActivity {

    private RecyclerView recycler_rest_day_record_list;
    private RestDayRecordsCheckAdapter mRestDayRecordsCheckAdapter;
    /**
     * Filled only by getClinicWorkTimeList. convert also reads it by adapter position to compare
     * months, so its order must match the rows on screen.
     */
    private List<RestDayRecord> mRestDayRecordsList = new ArrayList<>();
    private static final String TAG = RestDayRecordsCheckActivity.class.getSimpleName();
    /**
     * Progress overlay, shown while the list request is in flight and hidden when it succeeds or
     * fails.
     */
    public FrameLayout ll_progress;
    private TextView empty_TextView;




    /**
     * Deletes one record by its recId. The screen is refreshed only by refetching the full list,
     * not by removing the row locally.
     */
    private void delClinicWorkTimeDoctor(String recId) {
        // The secret key goes to the proxy and the token is appended to the request URL, so both
        // must already be stored in preferences.
        String userSecretKey = StwPreferences.getInstance(this.getApplicationContext()).getString(Constants.SecretKey,null);
        String tokenId = StwPreferences.getInstance(this.getApplicationContext()).getString(Constants.TokenId,null);
        String userId = StwPreferences.getInstance(this.getApplicationContext()).getString(Constants.UserId,null);


        final JSONObject param = new JSONObject();
        param.put("recId",recId);

        String url = "module=stw&action=ClinicWorkTimeDoctor&method=delClinicWorkTimeDoctor&token="+tokenId;

        ServiceServletProxy.getDefault().request(url, param, userSecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject response) {
                // A null or empty reply, or any processResult other than the exact string "true",
                // leaves the list as it is with no message. Errors are only logged.
                if (response != null && response.size() != 0) {
                    String result = response.getString("processResult");
                    if ("true".equals(result)) {
                        getClinicWorkTimeList();
                    }
                }

            }

        });
    }


    /**
     * Clears the backing list before requesting, so a reload after a delete never duplicates rows.
     * The adapter is notified once the reply or the error arrives.
     */
    private void getClinicWorkTimeList(){
        ll_progress.setVisibility(View.VISIBLE);
        mRestDayRecordsList.clear();
        empty_TextView.setVisibility(View.GONE);

        String userSecretKey = StwPreferences.getInstance(this.getApplicationContext()).getString(Constants.SecretKey,null);
        String tokenId = StwPreferences.getInstance(this.getApplicationContext()).getString(Constants.TokenId,null);
        String userId = StwPreferences.getInstance(this.getApplicationContext()).getString(Constants.UserId,null);

        final JSONObject param = new JSONObject();
        // Records are fetched for the user id stored in preferences.
        param.put("userId",userId);

        String url = "module=stw&action=ClinicWorkTimeDoctor&method=getClinicWorkTimeList&token="+tokenId;

        // The reply is deserialized straight into an array of RestDayRecord.
        ServiceServletProxy.getDefault().request(url, param, userSecretKey, new ServiceServletProxy.Callback<RestDayRecord[]>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // The list was already cleared before the request, so after an error the adapter
                // redraws an empty list without showing the empty hint.
                ll_progress.setVisibility(View.GONE);
                empty_TextView.setVisibility(View.GONE);
                mRestDayRecordsCheckAdapter.notifyDataSetChanged();

            }

            @Override
            public void success(RestDayRecord[] restDayRecordes) {
                ll_progress.setVisibility(View.GONE);
                // A null or empty reply shows the empty hint and returns after notifying the
                // adapter.
                if (restDayRecordes == null || restDayRecordes.length == 0) {
                    empty_TextView.setVisibility(View.VISIBLE);
                    mRestDayRecordsCheckAdapter.notifyDataSetChanged();
                    return;
                }
                empty_TextView.setVisibility(View.GONE);
                // Records are appended in server order. The month headers in convert assume that
                // records of the same month arrive next to each other.
                for(int i=0;i < restDayRecordes.length;i++){
                    mRestDayRecordsList.add(restDayRecordes[i]);
                }
                mRestDayRecordsCheckAdapter.notifyDataSetChanged();

            }

        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_rest_day_records_check;
    }

    @Override
    protected void initData() {
        getClinicWorkTimeList();
    }

    @Override
    public void initView(View view) {
        initView();
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "休息日记录查看";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        recycler_rest_day_record_list = (RecyclerView) findViewById(R.id.recycler_rest_day_record_list);
        // Horizontal rule drawn between rows, sized 1 and tinted with the edit-text stroke colour.
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);


        recycler_rest_day_record_list.setLayoutManager(layoutManager);
        recycler_rest_day_record_list.setHasFixedSize(true);
        recycler_rest_day_record_list.setNestedScrollingEnabled(true);
        recycler_rest_day_record_list.addItemDecoration(dividerLine);


        //初始化适配器adapter
        mRestDayRecordsCheckAdapter = new RestDayRecordsCheckAdapter(R.layout.item_rest_day_records,mRestDayRecordsList);
        recycler_rest_day_record_list.setAdapter(mRestDayRecordsCheckAdapter);


        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        empty_TextView = (TextView) findViewById(R.id.empty_TextView);
    }


    /**
     * Binds one RestDayRecord per row: a month header, the date with its session, and a delete
     * button.
     */
    public class RestDayRecordsCheckAdapter extends BaseQuickAdapter<RestDayRecord,BaseViewHolder> {

        public RestDayRecordsCheckAdapter(int layoutResId, List<RestDayRecord> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final RestDayRecord item) {
            helper.setText(R.id.rest_day_month_TextView,item.getMon());
            try {
                // exceptDate must be in yyyy-MM-dd form. It is shown as MM-dd, a space, then the
                // session. On a ParseException this text is not set for the bind.
                String dateString = WeekDateUtil.reformatDate(item.getExceptDate(),"yyyy-MM-dd","MM-dd") + " " + item.getSession();
                helper.setText(R.id.rest_day_date_TextView,dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The button is hidden first, so if either date fails to parse below, the row gets no
            // delete button.
            helper.getView(R.id.delete_TextView).setVisibility(View.GONE);
            try {
                long todayTime = WeekDateUtil.parseMillis(WeekDateUtil.getTodayDate(),"yyyy-MM-dd");
                long exceptTime = WeekDateUtil.parseMillis(item.getExceptDate(),"yyyy-MM-dd");
                // Both dates are parsed with the same day-only pattern, so only records strictly
                // after today can be deleted. A record dated today gets no button.
                if(exceptTime > todayTime){
                    helper.getView(R.id.delete_TextView).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.delete_TextView).setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The first row always shows its month. Each later row shows its month only when it
            // differs from the previous row's. For months A, A, B, the headers appear on rows 0
            // and 2 only.
            int position = helper.getPosition();
            if(position == 0){
                helper.getView(R.id.rest_day_month_TextView).setVisibility(View.VISIBLE);
            }else {
                String preMonth = mRestDayRecordsList.get(position-1).getMon();
                String currMonth = mRestDayRecordsList.get(position).getMon();
                if(preMonth == null){
                    //不处理
                }else if(preMonth.equals(currMonth)){
                    helper.getView(R.id.rest_day_month_TextView).setVisibility(View.GONE);
                }else{
                    helper.getView(R.id.rest_day_month_TextView).setVisibility(View.VISIBLE);
                }

            }
            // The listener is set again on every bind, so a recycled view always deletes the item
            // it is currently showing.
            helper.getView(R.id.delete_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(RestDayRecordsCheckActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消",new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定",new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The delete uses the recId of the item captured when this row was
                            // bound.
                            delClinicWorkTimeDoctor(item.getRecId());
                        }
                    });

                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定要删除该记录吗？");
                    qiutSelfDialog.setYesTextColor(Color.parseColor("#e10b0b"));
                    qiutSelfDialog.show();
                }
            });

        }
    }








}

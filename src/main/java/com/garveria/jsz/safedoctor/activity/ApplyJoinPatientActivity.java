/*
 * Lists patients' applications to join a doctor and routes each pending one to a follow-up screen.
 * initData calls the no-argument initView, which binds the RecyclerView and empty-state view,
 * attaches JoinPatientAdapter over the shared newPatients list and makes the first request.
 * onRestart repeats that request. The callback clears and refills newPatients in place, keeping
 * only applications whose way is "1" or "2", then notifies the adapter. The adapter draws each
 * row, and for status "1" a tap opens PatientDetailInfoActivity when way is "2" and
 * AddPatientRelateDoctorActivity otherwise. Other statuses show the agreed or ignored text and
 * clear the click listeners.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.NewJoinPatient;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者申请加入列表
 */
public class ApplyJoinPatientActivity extends BaseActivity {
    private static final String TAG = "ApplyJoinPatientActivity";
    /**
     * The adapter is given this same list object, so the callback must clear and add to it, never
     * reassign it, or the adapter would keep showing a stale list.
     */
    private List<NewJoinPatient> newPatients = new ArrayList<>();
    private JoinPatientAdapter adapter;
    private RecyclerView recelv ;
    private View noData;

    @Override
    protected void initData() {
        initView();
    }

    /**
     * 获得新的病人申请数据
     */
    private void doGetNewPatientList() {
        // The preference keys are plain strings here, and each value defaults to null when nothing
        // is stored.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        //查询新病人申请
        String paramCode ="module=STW&action=MedicalTeamPatientAppl&method=getNewPatientApplByUserId&token="+ tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // Only page 1 with 100 entries is requested, so at most 100 applications are listed.
        params.put("pageIndex", 1);
        params.put("pageSize", 100);
        ServiceServletProxy.getDefault().request(paramCode, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);

                // On failure the list is emptied and the empty-state view shown, so rows from an
                // earlier load do not linger.
                newPatients.clear();
                noData.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void success(JSONArray response) {
                newPatients.clear();
                if(response==null || response.size()==0){
                    adapter.notifyDataSetChanged();
                    noData.setVisibility(View.VISIBLE);
                    return;
                }

                // The service reports a failure as an errorMessage field on the first array
                // element. A non-empty message is shown as a toast, newPatients stays empty, and
                // the size check below then shows the empty-state view.
                JSONObject refObj = response.getJSONObject(0);
                String errorMessage = refObj.getString("errorMessage");
                if (errorMessage != null && !errorMessage.equals("") ) {

                    Toast.makeText(ApplyJoinPatientActivity.this, errorMessage,
                            Toast.LENGTH_SHORT).show();
                } else {
                    //没有错误，表示调用服务成功，拿到返回来的数据。然后解析
                    List<NewJoinPatient> content = JSON.parseArray(response.toJSONString(),
                            NewJoinPatient.class);
                    if(content != null) {
                        // Way is compared with "2".equals and "1".equals, so a null way is
                        // skipped. Each item is added at most once. For example, ways "1", "3",
                        // "2" keep the first and third items.
                        for (int i = 0; i < content.size(); i++) {
                            //只显示 way 为 2 或 1 的申请
                            if ("2".equals(content.get(i).getWay()))
                                newPatients.add(content.get(i));
                            if ("1".equals(content.get(i).getWay()))
                                newPatients.add(content.get(i));
                        }
                    }
                }
                // The empty-state view follows the filtered count, not the raw response size.
                if (newPatients.size() > 0)
                    noData.setVisibility(View.GONE);
                else
                    noData.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        recelv = (RecyclerView) findViewById( R.id.recelv );
        noData = findViewById( R.id.noData );

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为垂直布局，这也是默认的
        recelv.setLayoutManager(layoutManager);

        // Nested scrolling stays on so the list works with any scrolling parent in the layout.
        recelv.setNestedScrollingEnabled(true);

        adapter = new JoinPatientAdapter(R.layout.item_new_join_patient, newPatients);
        recelv.setAdapter(adapter);

        doGetNewPatientList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        doGetNewPatientList();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_apply_join_patient;
    }

    @Override
    public String getTitleName() {
        return "患者申请";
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
    public void initView(View view) {
    }

    /**
     * BaseQuickAdapter calls convert once per visible row with that row's NewJoinPatient. Because
     * views are recycled, every branch below sets the row's text, style and listeners.
     */
    public class JoinPatientAdapter extends BaseQuickAdapter<NewJoinPatient, BaseViewHolder> {
        public JoinPatientAdapter(int layoutResId, List<NewJoinPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewJoinPatient item) {
            helper.setText( R.id.tv_name, item.getPatientName());

            helper.setText( R.id.tv_context, item.getWords() );
            // The date is first reset to empty, so a recycled row with a missing or unparsable
            // applyTime does not show another row's date.
            helper.setText( R.id.tv_appTime, "" );
            if (item.getApplyTime() != null) {
                try {
                    // The first eight characters are read as yyyyMMdd and shown as yyyy-MM-dd; a
                    // shorter or unparsable value throws, the exception is caught, and the time
                    // text stays empty for this row.
                    String applyDate = item.getApplyTime().substring(0, 8);
                    helper.setText( R.id.tv_appTime, WeekDateUtil.reformatDate( applyDate, "yyyyMMdd", "yyyy-MM-dd" ) );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The portrait is loaded at 100 by 100 into the row's icon, with the default patient
            // icon as the placeholder.
            ImageLoader2.loadImage( helper.getView( R.id.myPatientIcon ).getContext(),
                    item.getPortraitUri(), R.mipmap.icon_huanzhe_touxiang1,
                    (ImageView) helper.getView( R.id.myPatientIcon ), 100, 100);

            if (item.getStatus().equals("1")) {
                if ( "2".equals( item.getWay() )  )
                    helper.setText( R.id.status_TextView, "待确认" );
                else
                    helper.setText(R.id.status_TextView, "待确认");
                // White text and the highlighted background are reapplied here because a recycled
                // row may still carry the grey style from the other branches.
                helper.setTextColor(R.id.status_TextView, Color.WHITE);
                helper.setBackgroundRes(R.id.status_TextView, R.drawable.shouye_radius_color);
                helper.getView(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Way "2" sends the whole application to the detail screen. Any other way,
                        // which after filtering can only be "1", sends just the patient,
                        // application and way to AddPatientRelateDoctorActivity.
                        if ("2".equals(item.getWay())) {
                            //待审核显示病人详细信息
                            Intent intent = new Intent(v.getContext(), PatientDetailInfoActivity.class);
                            //开始传递值
                            intent.putExtra("patientId", item.getPatientId());
                            intent.putExtra("cityName", item.getCityName());
                            intent.putExtra("teamName", item.getTeamName());
                            intent.putExtra("sexName", item.getSexName());
                            intent.putExtra("patientName", item.getPatientName());
                            intent.putExtra("applicationId", item.getApplicationId());
                            intent.putExtra("status", item.getStatus());
                            intent.putExtra("portraitUri", item.getPortraitUri());
                            intent.putExtra("provinceName", item.getProvinceName());
                            intent.putExtra("age", item.getAge());
                            intent.putExtra("words", item.getWords());
                            intent.putExtra("way", item.getWay());
                            intent.putExtra("applyWay", item.getApplyWay());
                            intent.putExtra("teamId", item.getTeamId());

                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), AddPatientRelateDoctorActivity.class);
                            intent.putExtra("patientId", item.getPatientId());
                            intent.putExtra("applicationId", item.getApplicationId());
                            intent.putExtra("way", item.getWay());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            } else if (item.getStatus().equals("2")) {
                //同意病人
                helper.setText(R.id.status_TextView, "已同意");
                helper.setTextColor(R.id.status_TextView, Color.parseColor("#b1b1b1"));
                helper.setBackgroundRes(R.id.status_TextView, R.drawable.btn_agree_back);
                helper.setBackgroundColor(R.id.status_TextView, Color.WHITE);
                // Both listeners are cleared because a recycled row may still hold the click
                // handler set for a status "1" item.
                helper.getView(R.id.status_TextView).setOnClickListener(null);
                helper.getView(R.id.item_rl).setOnClickListener(null);
            } else {
                //忽略病人
                helper.setText(R.id.status_TextView, "已忽略");
                helper.setTextColor(R.id.status_TextView, Color.parseColor("#b1b1b1"));
                helper.setBackgroundRes(R.id.status_TextView, R.drawable.btn_agree_back);
                helper.setBackgroundColor(R.id.status_TextView, Color.WHITE);
                helper.getView(R.id.status_TextView).setOnClickListener(null);
                helper.getView(R.id.item_rl).setOnClickListener(null);
            }

        }
    }
}

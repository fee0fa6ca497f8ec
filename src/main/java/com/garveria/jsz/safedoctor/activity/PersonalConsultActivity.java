/*
 * Shows a doctor a patient's consultation orders, and a tap opens either the live chat or an
 * order-history screen. initData reads the patient identifiers from the launching Intent and wires
 * up the list. getPatientHistoryOrder then fetches the orders for that patient and the logged-in
 * doctor and appends them to mPersonConsultList, which the adapter renders directly. Tapping an
 * order in state "4" goes to the chat through ActionUtils. Any other state builds an Intent for
 * HistoryMessageForOrderNewActivity and hands it to getPatientContact, which starts it only after
 * a contact lookup supplies the display name. The isgo flag stops a second tap from starting
 * another lookup while one is pending.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PersonConsult;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PersonalConsultActivity extends BaseActivity {
    RecyclerView rv;
    private  TextView empty_TextView;
    private  FrameLayout ll_progress;
    private  PersonConsultAdapter mPersonConsultAdapter;
    /**
     * The adapter holds this list by reference. It must be changed in place (clear, addAll) and
     * followed by notifyDataSetChanged; assigning a new list to the field would leave the adapter
     * showing the old one.
     */
    private List<PersonConsult> mPersonConsultList=new ArrayList<>();
    private String patientId;
    private String patientName;
    private String patientUserId;
    private String teamId;
    private String mFilePath;
    private String  patienturl;
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {
        // Must run before getPatientHistoryOrder, because that request uses ll_progress,
        // empty_TextView and the adapter, which initView creates.
        initView();
        patientId= getIntent().getStringExtra("patientId");
        patientUserId= getIntent().getStringExtra("patientUserId");
        patientName= getIntent().getStringExtra("patientName");
        teamId= getIntent().getStringExtra("teamId");
        patienturl= getIntent().getStringExtra(Constants.PatientURL);
        getPatientHistoryOrder();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_personal_consult;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    protected boolean getshowSave() {
        return  false;
    }

    @Override
    public String getTitleName() {
        return "患者咨询";
    }

    private void initView() {
        patientId= getIntent().getStringExtra("patientId");
        ll_progress=findViewById(R.id.ll_progress);
        empty_TextView=findViewById(R.id.empty_TextView);
        rv=findViewById(R.id.rv);
        LinearLayoutManager mLayoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager (mLayoutManager);
        DividerLine itemDecoration = new DividerLine(LinearLayoutManager.VERTICAL);
        itemDecoration.setSize(1);
        itemDecoration.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(itemDecoration);
        // The adapter and the click listener share mPersonConsultList, so the position a click
        // reports indexes the same list used here.
        mPersonConsultAdapter = new PersonConsultAdapter(R.layout.item_person_consult, mPersonConsultList);
        rv.setAdapter (mPersonConsultAdapter);
        mPersonConsultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if("4".equals(mPersonConsultList.get(position).getState())){//进行中的，跳到原来的聊天，不要从头开始
                    // Passes the activity-level patientId and patientUserId from the launching
                    // Intent, not any field of the tapped order.
                    ActionUtils.getClientInfoByUserId(patientId,patientUserId,PersonalConsultActivity.this);
                }else{//进入详情,
                    Intent intent = new Intent(PersonalConsultActivity.this, HistoryMessageForOrderNewActivity.class);

                    intent.putExtra("patientId",patientId);
                    intent.putExtra("ordId",mPersonConsultList.get(position).getOrdId());
                    intent.putExtra("category", mPersonConsultList.get(position).getCategory());
                    intent.putExtra("consultationRecId", mPersonConsultList.get(position).getConsultationRecId());
                    intent.putExtra("ResponseTime", mPersonConsultList.get(position).getResponseTime());
                    intent.putExtra("itemName", mPersonConsultList.get(position).getCategoryName());
                    intent.putExtra(Constants.PatientURL, patienturl);
                    // The Intent is not started here. getPatientContact adds the "patientName"
                    // extra and starts it only on a non-null success, so a failed lookup leaves
                    // the tap with no visible effect.
                    getPatientContact(intent,patientId);
                }
            }
        });
    }
    /**
     * Binds one PersonConsult row: category name, response time and a state label chosen from the
     * order's state code.
     */
    public class PersonConsultAdapter extends BaseQuickAdapter<PersonConsult, BaseViewHolder> {
        public PersonConsultAdapter( int layoutResId,List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder holder, PersonConsult consult) {
            // Any exception thrown while binding is printed and not propagated, so the list goes
            // on binding the remaining rows.
            try {
                holder.setText(R.id.categoryName_TextView,consult.getCategoryName());
                holder.setText(R.id.responseTime_TextView,consult.getResponseTime());
                // State "4" gives a green in-service label. "5" or "9" give a grey ended label
                // (#b1b1b1). Any other value, including null, sets the label text to empty.
                if("4".equals(consult.getState())){
                    holder.setText(R.id.state_TextView,"服务中");
                    holder.setTextColor(R.id.state_TextView,getResources().getColor(R.color.dqgreen));
                }else  if("5".equals(consult.getState())|| "9".equals(consult.getState())){
                    holder.setText(R.id.state_TextView,"已结束");
                    holder.setTextColor(R.id.state_TextView,Color.parseColor("#b1b1b1"));
                }else{
                    holder.setText(R.id.state_TextView,"");
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Clearing the list and refreshing before the request means each call replaces the shown
     * orders instead of adding to them. The spinner stays visible until either callback hides it.
     */
    public void getPatientHistoryOrder(){//历史记录
        ll_progress.setVisibility(View.VISIBLE);
        mPersonConsultList.clear();
        mPersonConsultAdapter.notifyDataSetChanged();
        String secretKey =StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        // The token goes into the query string, and secretKey is handed separately to the proxy.
        // If no token is stored, concatenation inserts the text "null".
        String url ="module=STW&action=ConsultationOrder&method=getPatientHistoryOrder&token=" +tokenId;
        JSONObject args =new JSONObject();
        args.put("patientId",patientId);
        args.put("doctorUserId",userId);

        ServiceServletProxy.getDefault().request(url, args, secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                        // On error the empty label is hidden, not shown, so a failed load leaves a
                        // blank list with only the error logged.
                        empty_TextView.setVisibility(View.GONE);
                        ll_progress.setVisibility(View.GONE);

                    }

                    @Override
                    public void success(JSONArray result) {
                        ll_progress.setVisibility(View.GONE);
                        // A null or zero-length array shows the empty label. The list stays empty
                        // because it was cleared before the request.
                        if (result == null||result.size()==0) {
                            empty_TextView.setVisibility(View.VISIBLE);
                            return;
                        }
                        empty_TextView.setVisibility(View.GONE);
                        List<PersonConsult> mPersonConsultList2;
                        // The JSONArray is serialised back to text and parsed into PersonConsult
                        // objects, so fastjson maps each element's fields by name.
                        mPersonConsultList2   = JSON.parseArray(JSON.toJSONString(result),
                                PersonConsult.class);

                        if(mPersonConsultList2!=null){
                            mPersonConsultList.addAll(mPersonConsultList2);
                        }
                        mPersonConsultAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Re-entry guard for getPatientContact. It is set before the request and cleared in both
     * callbacks, so it blocks taps only while a lookup is in flight.
     */
    boolean isgo=false;
    private  void getPatientContact(final Intent intent,String patientId){
        if(isgo){
            return;
        }
        isgo=true;
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey,null);
        String url="module=STW&action=User&method=getPatientContact&token=" + tokenId;
        JSONObject args =new JSONObject();
        args.put("patientId",patientId);
        ServiceServletProxy.getDefault().request(url, args, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                        isgo=false;
                    }
                    @Override
                    public void success(JSONObject result) {
                        isgo=false;
                        // isgo was already reset above, so after a null result the next tap can
                        // try again.
                        if (result == null) {
                            return;
                        }
                        String userStatus=result.getString("userStatus");
                        String patientName = result.getString("patientName");
                        String contactPatientRel = result.getString("contactPatientRel");
                        // userStatus "2" joins the patient name and the relation with "的". For
                        // example, patientName "X" and contactPatientRel "Y" give "X的Y". Any other
                        // status uses patientName alone.
                        if("2".equals(userStatus)){
                            intent.putExtra("patientName", patientName +"的"+contactPatientRel);
                        }else{
                            intent.putExtra("patientName", patientName);
                        }
                        startActivity(intent);
                    }
                });
    }

}

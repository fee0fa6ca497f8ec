/*
 * Shows the profile of a doctor, or of a nurse when a "nurse" extra is present, with a
 * service-statistics header above a list of at most five patient comments. initData stores the
 * context, initView reads the intent extras and sets up the list, and requestData asks
 * ServiceServletProxy for the summary. onRestart repeats the request so the page refreshes on
 * return. The success callback fills doctorInfo and serviceBean, passes them to the header,
 * replaces commentList and notifies the adapter. Whether nurse is null decides the service method,
 * id parameter, response key and header mode.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.Doctor;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.CommentBean;
import com.garveria.jsz.safedoctor.entity.ConsultationBean;
import com.garveria.jsz.safedoctor.entity.ServiceStatisticsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DoctorInfoServiceView;
import com.garveria.jsz.safedoctor.view.RatingBar;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class DoctorInfoActivity extends BaseActivity {

    private static final String TAG = "DoctorInfoActivity";
    private TextView doctor_info_tv;
    private ListView doctorinfo_lv;
    private List<ConsultationBean> consultationList = new ArrayList<>();
    private DoctorInfoAdapter doctorInfoAdapter;
    /**
     * Shared between the network callback, which replaces its contents, and the adapter, which
     * renders the first five entries.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    private DoctorInfoServiceView headerView;
    private Doctor doctorInfo;
    private Context mContext;
    private ServiceStatisticsBean serviceBean;
    private String doctorId;
    private String doctorUserId;
    /**
     * A non-null value switches the whole screen into nurse mode; its value is only ever tested
     * for null.
     */
    private String nurse;
    private String nurseUserId;
    private TextView all_Pingjia_TextView;
    private TextView doctor_info_patientcount_tv;
    private TextView doctorName_tv;
    private TextView tv_addgroupdoctor;

    private void initView() {
        String groupType = getIntent().getStringExtra("groupType");
        doctorId = getIntent().getStringExtra("doctorId");
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        nurse = getIntent().getStringExtra("nurse");
        nurseUserId = getIntent().getStringExtra("nurseUserId");
        doctor_info_tv = (TextView) findViewById(R.id.tv_add);
        tv_addgroupdoctor = (TextView) findViewById(R.id.tv_addgroupdoctor);
        doctorinfo_lv = (ListView) findViewById(R.id.doctorinfo_lv);
        all_Pingjia_TextView = (TextView) findViewById(R.id.all_Pingjia_TextView);
        // Only groupType "1" reveals the add-group-doctor view; any other value, including null,
        // leaves the view's layout visibility unchanged.
        if ("1".equals(groupType)) {
            tv_addgroupdoctor.setVisibility(View.VISIBLE);
        }
        // The full evaluation list is opened with doctorId, even in nurse mode.
        all_Pingjia_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AllEvaluationActivity.class);
                intent.putExtra("doctorId", doctorId);
                startActivity(intent);
            }
        });
        // The header is added before setAdapter, which older Android ListView versions require for
        // header views to appear.
        headerView = new DoctorInfoServiceView(this, doctorUserId);
        doctorinfo_lv.addHeaderView(headerView);
        doctorInfoAdapter = new DoctorInfoAdapter();
        doctorinfo_lv.setAdapter(doctorInfoAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        requestData();
    }

    /**
     * initView must have run first: this method reads nurse, doctorId and nurseUserId, and the
     * callback uses headerView, doctor_info_tv and doctorInfoAdapter.
     */
    private void requestData() {
        StwPreferences stwPreferences = StwPreferences.getInstance(this);
        String patientId = stwPreferences.getString(Constants.PatientId, null);
        String url = "module=STW&action=ConsultationOrder&method=displayDoctorSummaryInfoNoToken";
        if (nurse != null) {
            url = "module=STW&action=ConsultationOrder&method=displayNurseSummaryInfoNoToken";
        }
        JSONObject params = new JSONObject();
        // A missing or empty stored patient id is replaced by "1".
        if (patientId != null && !"".equals(patientId)) {
            params.put("patientId", patientId);// 患者id
        } else {
            params.put("patientId", "1");// 患者id
        }
        // Exactly one id is sent: nurseId carrying nurseUserId in nurse mode, otherwise doctorId.
        if (nurse != null) {
            params.put("nurseId", nurseUserId);
        } else {
            params.put("doctorId", doctorId);
        }
        ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                // Failures are only logged; the screen keeps whatever it showed before.
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject object) {

                // Only a non-null response is processed.
                if (object != null && !"".equals(object)) {
                    if (nurse != null) {
                        doctorInfo = JSON.parseObject(object.getString("nurseInfo"), Doctor.class);
                    } else {
                        doctorInfo = JSON.parseObject(object.getString("doctorInfo"), Doctor.class);
                    }

                    // The "serviceStatisticsList" value is parsed as a single
                    // ServiceStatisticsBean object.
                    serviceBean = JSON.parseObject(object.getString("serviceStatisticsList"), ServiceStatisticsBean.class);
                    doctor_info_tv.setText(doctorInfo.getName());
                    if (nurse != null) {
                        headerView.setDoctorInfo(doctorInfo, mContext, "nurse");
                    } else {
                        headerView.setDoctorInfo(doctorInfo, mContext, "doctor");
                    }
                    headerView.setServiceBean(serviceBean);
                    // Clearing first means a repeated request from onRestart replaces the comments
                    // rather than appending to them. If the response has no
                    // "consultationEvaluationList", parseArray gives null and the list stays
                    // empty.
                    commentList.clear();
                    List<CommentBean> comments = JSON.parseArray(object.getString("consultationEvaluationList"), CommentBean.class);
                    if (comments != null) {
                        commentList.addAll(comments);
                    }
                    doctorInfoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // mContext must be set before requestData, because the success callback passes it to the
        // header view.
        mContext = this;
        initView();
        requestData();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_doctor_info;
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
        return "医生信息";
    }

    @Override
    public void initView(View view) {

    }

    /**
     * Renders comments from commentList using recycled rows; getItem and getItemId carry no data.
     */
    class DoctorInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the list at five rows: 3 comments give 3 rows, and 8 comments give 5.
            if (commentList.size() < 5) {
                return commentList.size();
            } else {
                return 5;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DoctorInfoViewHolder mDoctorInfoViewHolder;
            View view;
            // A new row is inflated only when there is no view to recycle. Its child views are
            // cached in a DoctorInfoViewHolder stored as the view's tag, so reused rows skip the
            // lookups.
            if (convertView == null) {
                mDoctorInfoViewHolder = new DoctorInfoViewHolder();
                view = View.inflate(DoctorInfoActivity.this, R.layout.item_doctor_info, null);
                mDoctorInfoViewHolder.doctorinfo_name_tv = (TextView) view.findViewById(R.id.doctorinfo_name_tv);
                mDoctorInfoViewHolder.doctorinfo_time_tv = (TextView) view.findViewById(R.id.doctorinfo_time_tv);
                mDoctorInfoViewHolder.doctorinfo_content_tv = (TextView) view.findViewById(R.id.doctorinfo_content_tv);
                mDoctorInfoViewHolder.satisfy_RatingBar = (RatingBar) view.findViewById(R.id.satisfy_RatingBar);
                view.setTag(mDoctorInfoViewHolder);
            } else {
                view = convertView;
                mDoctorInfoViewHolder = (DoctorInfoViewHolder) view.getTag();
            }
            CommentBean commentBean = commentList.get(position);
            String anonymousEvaluate = commentBean.getAnonymousEvaluate();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("getView: 评价类型：").append(anonymousEvaluate);
            try {
                if (commentBean.getPatientName()!=null&&!"".equals(commentBean.getPatientName())){
                    // Anonymous evaluations ("1") show only the first character followed by "**",
                    // and an empty or null name shows "***". Any exception in this block is
                    // swallowed and leaves the name view as it was.
                    if ("1".equals(anonymousEvaluate)){
                        String substring = commentBean.getPatientName().substring(0, 1);
                        mDoctorInfoViewHolder.doctorinfo_name_tv.setText(substring+"**");
                    }else {
                        mDoctorInfoViewHolder.doctorinfo_name_tv.setText(commentBean.getPatientName());
                    }
                }else {
                    mDoctorInfoViewHolder.doctorinfo_name_tv.setText("***");
                 }
            } catch (Exception e) {
            }
            mDoctorInfoViewHolder.doctorinfo_time_tv.setText(commentBean.getEvaluateTime());
            // Empty or null content is replaced with the "无评价内容" placeholder.
            if (commentBean.getEvaluateContent() != null && !"".equals(commentBean.getEvaluateContent())) {
                mDoctorInfoViewHolder.doctorinfo_content_tv.setText(commentBean.getEvaluateContent());
            } else {
                mDoctorInfoViewHolder.doctorinfo_content_tv.setText("无评价内容");
            }
            // The rating bar is display-only. The evaluation result string is parsed to a float,
            // so "4" makes setStar receive 4.0.
            mDoctorInfoViewHolder.satisfy_RatingBar.setClickable(false);
            mDoctorInfoViewHolder.satisfy_RatingBar.setStar(Float.parseFloat(commentBean.getEvaluateResult()));
            return view;
        }

    }

    /**
     * Holds one row's views so getView can fill recycled rows without repeated findViewById calls.
     */
    private class DoctorInfoViewHolder {
        private TextView doctorinfo_name_tv;
        private TextView doctorinfo_time_tv;
        private TextView doctorinfo_content_tv;
        private RatingBar satisfy_RatingBar;
    }

}

/*
 * Lists pending patient applications in the online consulting room. Each onResume posts a request
 * with the stored token, key and user id, keeps only rows whose way is "1" or "2", and refreshes
 * the shared list, the empty placeholder and the host activity's pager title at index 1. The root
 * view is inflated once and reused, and the adapter renders the same list object that the callback
 * fills. Tapping a row whose status is "1" opens one of two screens chosen by way, passing the
 * application's ids along.
 */
package com.garveria.jsz.safedoctor.fragment.Onlinefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AddPatientRelateDoctorActivity;
import com.garveria.jsz.safedoctor.activity.OnlineConsultingRoomActivity;
import com.garveria.jsz.safedoctor.activity.PatientDetailInfoActivity;
import com.garveria.jsz.safedoctor.entity.NewJoinPatient;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * [线上诊室] 申请待确认：患者加入团队（way 2）和关联医生（way 1）的申请，点开去确认
 */
public class ApplicationToBeConfirmedFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the list, adapter and empty view survive a view rebuild;
     * it is inflated only the first time.
     */
    private View rootView;
    private View emptyView;
    private JoinPatientAdapter adapter;
    /**
     * The same list object is handed to the adapter, so clearing and adding here changes what the
     * adapter shows once notifyDataSetChanged runs.
     */
    private List<NewJoinPatient> newJoinPatients = new ArrayList<>();

    private void loadNewJoinPatients() {
        String secretKey = StwPreferences.getInstance(getActivity()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString("tokenId", null);
        String doctorId = StwPreferences.getInstance(getActivity()).getString("userId", null);
        String url = "module=STW&action=MedicalTeamPatientAppl&method=getNewPatientApplByUserId&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", doctorId);
        // Only page 1 with 20 rows is requested, so at most 20 applications are fetched and no
        // later page is loaded.
        params.put("pageIndex", 1);
        params.put("pageSize", 20);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // Cleared first so every outcome below, including an error message or an empty
                // result, replaces the previous rows instead of appending to them.
                newJoinPatients.clear();
                if (result != null && result.size() != 0) {
                    // A non-empty errorMessage on the first element marks the whole response as an
                    // error: it is shown as a toast and the list stays empty.
                    String errorMsg = result.getJSONObject(0).getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        List<NewJoinPatient> list = JSON.parseArray(result.toJSONString(), NewJoinPatient.class);
                        for (NewJoinPatient patient : list) {
                            // Rows whose way is neither "1" nor "2", including null, are dropped.
                            // The constant comes first so a null way does not throw.
                            if ("1".equals(patient.getWay()) || "2".equals(patient.getWay())) {
                                newJoinPatients.add(patient);
                            }
                        }
                    }
                }
                // showList runs on every success path, so the adapter, the empty view and the tab
                // title always agree with the list.
                showList();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // On failure the old rows are discarded as well, and the count shown becomes 0.
                newJoinPatients.clear();
                showList();
            }
        });
    }

    private void showList() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(newJoinPatients.isEmpty() ? View.VISIBLE : View.GONE);
        // The host is cast to OnlineConsultingRoomActivity, so this line throws ClassCastException
        // in any other activity. With three kept rows, the title at index 1 reads 申请待确认(3).
        OnlineConsultingRoomActivity activity = (OnlineConsultingRoomActivity) getActivity();
        if (activity != null) {
            activity.setPagerTitle(1, "申请待确认(" + newJoinPatients.size() + ")");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_service_tobeconfirmed_layout, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            emptyView = rootView.findViewById(R.id.emptybg);
            TextView emptyText = rootView.findViewById(R.id.empty_text);
            emptyText.setText("暂无申请待确认患者");
            adapter = new JoinPatientAdapter(R.layout.item_new_join_patient_new, newJoinPatients);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a confirmation screen refreshes both the list
        // and the count.
        loadNewJoinPatients();
    }

    public class JoinPatientAdapter extends BaseQuickAdapter<NewJoinPatient, BaseViewHolder> {
        public JoinPatientAdapter(int layoutResId, List<NewJoinPatient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewJoinPatient item) {
            helper.setText(R.id.tv_name, item.getPatientName());
            helper.setText(R.id.tv_context, item.getWords());
            helper.setText(R.id.tv_sex, item.getSexName());
            // An age of "45" shows as 45岁; an empty or null age shows nothing.
            helper.setText(R.id.tv_age, TextUtils.isEmpty(item.getAge()) ? "" : item.getAge() + "岁");
            // Cleared first because rows are recycled. If applyTime is null, too short to cut 8
            // characters, or fails to parse, this blank value stays.
            helper.setText(R.id.tv_appTime, "");
            if (item.getApplyTime() != null) {
                try {
                    // The first 8 characters are read as yyyyMMdd and rewritten as yyyy-MM-dd.
                    helper.setText(R.id.tv_appTime, WeekDateUtil.reformatDate(item.getApplyTime().substring(0, 8), "yyyyMMdd", "yyyy-MM-dd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ImageView icon = helper.getView(R.id.myPatientIcon);
            ImageLoader2.loadImage(icon.getContext(), item.getPortraitUri(), R.mipmap.icon_huanzhe_touxiang1, icon, 100, 100);
            // Only status "1" gets a click action. Other rows get null, which also clears a
            // listener left on a recycled row.
            helper.getView(R.id.item_rl).setOnClickListener(!"1".equals(item.getStatus()) ? null : new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BehaviorReporter.recordBehavior(getActivity(), "01000406");
                    Intent intent;
                    // Way "2" opens PatientDetailInfoActivity with the applicant's profile fields.
                    // Any other way, which after the filter means "1", opens
                    // AddPatientRelateDoctorActivity with only the shared extras below.
                    if ("2".equals(item.getWay())) {
                        intent = new Intent(view.getContext(), PatientDetailInfoActivity.class);
                        intent.putExtra("cityName", item.getCityName());
                        intent.putExtra("teamName", item.getTeamName());
                        intent.putExtra("sexName", item.getSexName());
                        intent.putExtra("patientName", item.getPatientName());
                        intent.putExtra("status", item.getStatus());
                        intent.putExtra("portraitUri", item.getPortraitUri());
                        intent.putExtra("provinceName", item.getProvinceName());
                        intent.putExtra("age", item.getAge());
                        intent.putExtra("words", item.getWords());
                        intent.putExtra("applyWay", item.getApplyWay());
                        intent.putExtra("teamId", item.getTeamId());
                    } else {
                        intent = new Intent(view.getContext(), AddPatientRelateDoctorActivity.class);
                    }
                    intent.putExtra("patientId", item.getPatientId());
                    intent.putExtra("applicationId", item.getApplicationId());
                    intent.putExtra("way", item.getWay());
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}

/*
 * Shows a doctor's appointments for one period in a vertical list, loaded from the service with
 * the token, user id and key kept in shared preferences. The host activity must implement
 * OnAppointmentQueryListener. Date changes arrive through onDateChanged, which sets the period and
 * an optional target appointment time and then reloads. When the reply arrives, the list is
 * refilled and, if a target is set, scrolled so the matching row is at the top. When scrolling
 * stops, the first visible row's appointment time goes back to the activity. Rows are grouped by
 * time: a time header shows only when the time differs from the row above.
 */
package com.garveria.jsz.safedoctor.diet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.garveria.jsz.safedoctor.diet.fragment.FragmentUpdateListener;

import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

public class AppointmentListFragment extends Fragment implements FragmentUpdateListener {
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private AppointmentListAdapter adapter;

    private List<ScheduleMainContactBean> appointments = new ArrayList<>();
    private String time;
    private String appointmentTime;
    OnAppointmentQueryListener listener;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement
        // OnAppointmentQueryListener.
        listener = (OnAppointmentQueryListener) getActivity();
        // Both request callbacks check this reference before they touch any views.
        this.activity=(Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept, so initView, and with it the first load, runs only when the
        // layout is first inflated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_appointment_list, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onDateChanged(String message, String time, String appointmentTime) {
        // Messages other than these two are ignored; the plain one reloads with no scroll target,
        // and the "Slide" one also sets the appointment time to scroll to.
        if ("AppointmentListFragment".equals(message)) {
            this.time = time;
            // Clearing the target stops a target left from an earlier slide from moving the list
            // after this load.
            this.appointmentTime = null;
            loadAppointments();
        } else if ("AppointmentListFragmentSlide".equals(message)) {
            this.time = time;
            this.appointmentTime = appointmentTime;
            loadAppointments();
            // The request is asynchronous, so the search runs once the reply has arrived.
        }
    }

    /**
     * Finds the first appointment whose appointmentTime equals the target; success calls it only
     * when appointmentTime is non-null, and it does nothing when the list is empty or time is
     * empty.
     */
    private void scrollToAppointment() {
        if (appointments.size() > 0 && !TextUtils.isEmpty(time)) {
            int index = -1;
            for (int i = 0; i < appointments.size(); i++) {
                if (appointmentTime.equals(appointments.get(i).getAppointmentTime())) {
                    index = i;
                    break;
                }
            }
            // scrollToPositionWithOffset(index, 0) puts the matched row's top at the list's top
            // edge instead of only bringing it into view.
            if (index!= -1){
                recyclerView.scrollToPosition(index);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index,0);
            }
        }
    }

    private void initView() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new AppointmentListAdapter(R.layout.item_appointment_list, appointments);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a settled scroll reports, so the activity is not called for every scroll
                // step; it gets flag "100" and the appointment time of the first visible row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) AppointmentListFragment.this.recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    listener.onAppointmentQuery("100", appointments.get(firstVisibleItemPosition).getAppointmentTime());
                }
            }
        });
        // Tapping a row opens the patient detail screen with that appointment's patientId and the
        // fixed patientType "associatedPatient".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ScheduleMainContactBean appointment = appointments.get(position);
                if (appointment == null) return;
                Intent intent = new Intent(getContext(), MyPatientAllDetailInfoActivity.class);
                intent.putExtra("patientId", appointment.getPatientId());
                intent.putExtra("patientType", "associatedPatient");
                getContext().startActivity(intent);
            }
        });
        // At first load time is still null, so the request uses the current month.
        loadAppointments();
    }

    public void loadAppointments() {
        // Credentials are read fresh on every load and may be null when not stored; the token is
        // part of methodName, while the user id is sent as doctorUserId.
        String secretKey = SharedPreferencesUtil.getInstance(getContext()).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(getContext()).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(getContext()).getString("userId", null);
        final JSONObject params = new JSONObject();
        String methodName = "module=STW&action=Doctor&method=getAppointmentList&token=" + tokenId;
        params.put("doctorUserId", userId);
        // With no time set, the current month is sent in yyyy-MM form.
        if (TextUtils.isEmpty(time)) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            params.put("time", sdf.format(date));
        } else {
            params.put("time", time);
        }
        ServiceServletProxy.getDefault().request(methodName, params, secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void success(JSONArray response) {
                        // The list is refilled in place, because the adapter was built with this
                        // same list object.
                        appointments.clear();
                        if (activity == null) return;
                        if (response == null || response.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // The array is turned back into text and parsed into ScheduleMainContactBean
                            // objects.
                            List<ScheduleMainContactBean> objs = JSON.parseArray(response + "", ScheduleMainContactBean.class);
                            appointments.addAll(objs);
                            // Notifying before scrolling makes sure the new rows exist when
                            // scrollToAppointment looks for its index.
                            adapter.notifyDataSetChanged();
                            if (appointmentTime != null) {
                                scrollToAppointment();
                            }
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        // Failures are logged and the list is cleared, showing the empty view.
                        Log.error(this, ex);
                        // The list is cleared before the activity check, so even without an
                        // activity it does not keep the old appointments.
                        appointments.clear();
                        if (activity == null) return;
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public class AppointmentListAdapter extends BaseQuickAdapter<ScheduleMainContactBean, BaseViewHolder> {
        public AppointmentListAdapter(int layoutResId, List<ScheduleMainContactBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleMainContactBean item) {

            // Each row is compared with the row above by getTime; times A, A, B show the time
            // header on the first and third rows only.
            ScheduleMainContactBean current_d = appointments.get(helper.getAdapterPosition());

            ScheduleMainContactBean before_doctor = null;
            if (helper.getAdapterPosition() > 0) {
                before_doctor = appointments.get(helper.getAdapterPosition() - 1);
            }

            if (before_doctor != null) {
                if (current_d.getTime().equals(before_doctor.getTime())) {
                    //与上一条时间相同则隐藏时间标题
                    helper.setGone(R.id.tv_py, false);
                } else {
                    //时间不同则显示时间标题
                    helper.setGone(R.id.tv_py, true);
                }
            } else {
                //第一条没有可对比的，一定显示时间标题
                helper.setGone(R.id.tv_py, true);
            }

            helper.setText(R.id.tv_py, current_d.getTime());
            helper.setText(R.id.tv_name, item.getName());
            if (TextUtils.isEmpty(item.getAppointmentDate())) {
                helper.setGone(R.id.tv_content, false);
            } else {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, item.getAppointmentDate());
            }

            // Loads the portrait at 50 by 50 into iv_touxiang, with icon_huanzhe_touxiang as the
            // default image.
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, (ImageView) helper.getView(R.id.iv_touxiang), 50, 50);

            // Any other category clears the contype icon on the reused row.
            if ("语音".equals(item.getCategory())) {
                helper.setImageResource(R.id.contype, R.drawable.icon_hzgl_yyzx);
            } else if ("视频".equals(item.getCategory())) {
                helper.setImageResource(R.id.contype, R.drawable.icon_hzgl_spzx);
            } else if ("门诊".equals(item.getCategory())) {
                helper.setImageResource(R.id.contype, R.drawable.icon_mzbq);
            } else {
                helper.setImageResource(R.id.contype, 0);
            }
        }
    }

    /**
     * Implemented by the host activity; it receives a flag and the appointment time of the first
     * visible row whenever scrolling settles.
     */
    public interface OnAppointmentQueryListener {
        void onAppointmentQuery(String flag, String time);
    }
}

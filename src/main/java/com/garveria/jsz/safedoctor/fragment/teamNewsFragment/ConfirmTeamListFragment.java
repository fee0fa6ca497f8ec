/*
 * Shows a pull-to-refresh list of pending team applications from the server, and each row opens a
 * patient detail screen. onCreateView inflates the layout once and calls initView, which builds
 * the adapter over the same dataList instance. That list is therefore cleared and refilled in
 * place, never reassigned. onResume and pull-to-refresh both call loadTeamApplyList, whose success
 * callback refills dataList and notifies the adapter. Pull-to-refresh also calls getDocTeamCenter
 * on the host activity, so the fragment has to sit in a TeamNewsActivity.
 */
package com.garveria.jsz.safedoctor.fragment.teamNewsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.garveria.jsz.safedoctor.activity.PatientDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.TeamNewsActivity;
import com.garveria.jsz.safedoctor.entity.ToConfirmedTeamBean;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ConfirmTeamListFragment extends Fragment {

    private RecyclerView recyclerView;
    private TeamAdapter adapter;
    /**
     * Backing list shared with the adapter; click positions index straight into it.
     */
    private List<ToConfirmedTeamBean> dataList = new ArrayList<>();
    private View rootView;
    private LinearLayout emptyView;
    private SwipeRefreshLayout refreshLayout;
    private TeamNewsActivity activity;

    private void initView() {
        emptyView = (LinearLayout)rootView.findViewById(R.id.ll_empty_view);
        // The cast throws ClassCastException if the host is any other activity. It runs during
        // onCreateView, when the fragment is attached.
        activity = (TeamNewsActivity) getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        adapter = new TeamAdapter(R.layout.item_team_reply, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is valid for dataList because the adapter renders that same
                // list; a null entry opens nothing.
                ToConfirmedTeamBean unconfirmOrderBean = dataList.get(position);
                if (unconfirmOrderBean == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), PatientDetailInfoActivity.class);     // 跳转到患者信息页面
                // Extras are keyed by plain string literals, so renaming a key here changes what
                // the opened screen receives.
                intent.putExtra("patientId", unconfirmOrderBean.getPatientId());
                intent.putExtra("cityName", unconfirmOrderBean.getCityName());
                intent.putExtra("teamName", unconfirmOrderBean.getTeamName());
                intent.putExtra("sexName", unconfirmOrderBean.getSexName());
                intent.putExtra("patientName", unconfirmOrderBean.getPatientName());
                intent.putExtra("applicationId", unconfirmOrderBean.getApplicationId());
                intent.putExtra("status", unconfirmOrderBean.getStatus());
                intent.putExtra("portraitUri", unconfirmOrderBean.getPortraitUri());
                intent.putExtra("provinceName", unconfirmOrderBean.getProvinceName());
                intent.putExtra("age", unconfirmOrderBean.getAge());
                intent.putExtra("words", unconfirmOrderBean.getWords());
                intent.putExtra("way", unconfirmOrderBean.getWay());
                intent.putExtra("applyWay", unconfirmOrderBean.getApplyWay());
                intent.putExtra("teamId", unconfirmOrderBean.getTeamId());
                getContext().startActivity(intent);
            }
        });
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTeamApplyList();
                activity.getDocTeamCenter();
                // The spinner stops after a fixed 2000 ms, whether or not either request has
                // finished.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000L);
            }
        });
    }

    public void loadTeamApplyList() {
        // Credentials come from stored preferences and are null if never saved. A null token is
        // concatenated into the request as the text "null".
        String key = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        String request = "module=STW" + "&action=MedicalTeamPatientAppl"
                + "&method=getNewTeamApplyList" + "&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        // On error only the exception is logged: dataList, the rows on screen and the empty view
        // stay as they were.
        ServiceServletProxy.getDefault().request(request, jsonObject, key, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray PatientList) {
                // Clearing first means a null or empty response leaves no rows in dataList and
                // shows the empty view; the adapter is notified in every case.
                dataList.clear();
                if (PatientList != null && PatientList.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    // The array is serialised to JSON text through string concatenation and parsed
                    // again into typed beans.
                    List<ToConfirmedTeamBean> list = JSON.parseArray("" + PatientList, ToConfirmedTeamBean.class);
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView on the same instance returns it
        // without running initView again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_confirm_team_list, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first resume, so the initial data comes from here rather than from
        // onCreateView.
        loadTeamApplyList();
    }

    public class TeamAdapter extends BaseQuickAdapter<ToConfirmedTeamBean, BaseViewHolder> {
        public TeamAdapter(int layoutResId, List<ToConfirmedTeamBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ToConfirmedTeamBean item) {
            // The shared row layout is reused: sex, unread count and age views are hidden, and
            // name and application words are shown.
            helper.setText(R.id.tv_name, item.getPatientName());
            helper.setGone(R.id.tv_sex, false);
            helper.setGone(R.id.num, false);
            helper.setText(R.id.chat, item.getWords());
            helper.setGone(R.id.tv_age, false);
            // The text shown is the date part of applTime, before its first space.
            if (!TextUtils.isEmpty(item.getApplTime())) {
                String applDate = item.getApplTime().split(" ")[0];
                helper.setText(R.id.time, "" + applDate);
            } else {
                helper.setText(R.id.time, "");
            }
            // The portrait loads at 50x50 with the default patient icon as placeholder.
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, ((ImageView) helper.getView(R.id.iv_touxiang)), 50, 50);
        }
    }

}

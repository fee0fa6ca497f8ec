/*
 * Lists patients with team consultation messages, either as a tab inside TeamNewsActivity or as a
 * standalone screen with its own title bar. newInstance stores a title argument and onCreate reads
 * it back; an empty title selects tab mode, and a non-empty one shows the title bar and styles the
 * status bar. onResume and pull-to-refresh call loadPatientList, which refills the shared dataList
 * in place and notifies the adapter. Tapping a row opens a consultation detail screen with the
 * patient and record ids.
 */
package com.garveria.jsz.safedoctor.fragment.teamNewsFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ConsultingQuestionsDetailActivity;
import com.garveria.jsz.safedoctor.activity.TeamNewsActivity;
import com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StatusBarUtil;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ReplyTeamListFragment extends Fragment {

    private RecyclerView recyclerView;
    private TeamAdapter adapter;
    /**
     * Backing list shared with the adapter, so it is only cleared and refilled, never reassigned.
     */
    private List<UnconfirmOrderBean> dataList = new ArrayList<>();
    private View rootView;
    private LinearLayout emptyView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null or empty means tab mode; any other value is shown in the title bar.
     */
    private String title;
    private View titleBar;
    private ImageView backButton;
    private TextView titleText;
    private TeamNewsActivity activity;
    /**
     * The framework re-creates fragments through this public no-argument constructor, which is why
     * the title travels in the arguments Bundle.
     */
    public ReplyTeamListFragment() {
    }

    public static ReplyTeamListFragment newInstance(String title) {
        ReplyTeamListFragment instance = new ReplyTeamListFragment();
        Bundle argu = new Bundle();
        argu.putString("title", title);
        instance.setArguments(argu);
        return instance;
    }

    private void initView() {
        // The host is cast only in tab mode. onRefresh uses it under the same condition, so a
        // standalone screen needs no TeamNewsActivity host.
        if (TextUtils.isEmpty(title)){
            activity = (TeamNewsActivity) getActivity();
        }
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty_view);
        titleBar = rootView.findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        backButton = (ImageView) rootView.findViewById(R.id.iv_top_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_add);
        adapter = new TeamAdapter(R.layout.item_team_reply, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only patientId and recId are passed on to the detail screen.
                UnconfirmOrderBean unconfirmOrderBean = dataList.get(position);
                Intent intent = new Intent(getContext(), ConsultingQuestionsDetailActivity.class);
                intent.putExtra("patientId", unconfirmOrderBean.getPatientId());
                intent.putExtra("recId", unconfirmOrderBean.getRecId());
                startActivity(intent);
            }
        });
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPatientList();
                if (TextUtils.isEmpty(title)) {
                    activity.getDocTeamCenter();
                }
                // The spinner stops after a fixed 2000 ms regardless of request progress.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000L);
            }
        });
        if (!TextUtils.isEmpty(title)) {
            titleBar.setVisibility(View.VISIBLE);
            titleText.setText(title);
            // On API 23 and later, the placeholder view takes the status bar height and content is
            // laid out under a transparent bar. The second setSystemUiVisibility call replaces the
            // first, so the final flags are FULLSCREEN plus LIGHT_STATUS_BAR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int height = StatusBarUtil.getStatusBarHeight(getContext());
                View statusbar = rootView.findViewById(R.id.statebg);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                statusbar.setLayoutParams(layoutParams);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Below API 23 the light-status-bar flag is unavailable, so the placeholder gets a
                // solid grey instead.
                int height = StatusBarUtil.getStatusBarHeight(getActivity());
                View statusbar = rootView.findViewById(R.id.statebg);
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                statusbar.setLayoutParams(layoutParams);
                //设置占位view颜色
                statusbar.setBackgroundColor(Color.parseColor("#b1b1b1"));

            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity in both modes.
                getActivity().finish();
            }
        });
    }

    public void loadPatientList() {
        String key = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getContext()).getString(Constants.UserId, null);
        // Same credential handling as the other list; only the action and method differ.
        String request = "module=STW" + "&action=Doctor"
                + "&method=getTeamConsulationPatientList" + "&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        ServiceServletProxy.getDefault().request(request, jsonObject, key, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray unconfirmOrderList) {
                // The list is emptied and the adapter notified before parsing, so a null or empty
                // response leaves no rows.
                dataList.clear();
                adapter.notifyDataSetChanged();
                if (unconfirmOrderList != null && unconfirmOrderList.size() != 0) {
                    emptyView.setVisibility(View.GONE);
                    String result = "" + unconfirmOrderList;
                    // The array is serialised to JSON text and parsed into typed beans; an empty
                    // parse result leaves the list empty.
                    List<UnconfirmOrderBean> list = JSON.parseArray(result, UnconfirmOrderBean.class);
                    if (list != null && list.size() > 0) {
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                // An error shows the empty view but keeps whatever rows dataList already held.
                emptyView.setVisibility(View.VISIBLE);
                Log.error(this, e);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so title is already set when initView picks the mode.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view means initView runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reply_team_list, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPatientList();
    }

    public class TeamAdapter extends BaseQuickAdapter<UnconfirmOrderBean, BaseViewHolder> {
        public TeamAdapter(int layoutResId, List<UnconfirmOrderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UnconfirmOrderBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSexName());
            helper.setText(R.id.chat, item.getContent());
            // The age falls back to birth, and either gets the "岁" suffix, e.g. age "35" shows
            // "35岁". With neither, the text is cleared.
            String age = item.getAge();
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age, age + "岁");
            } else {
                if (!TextUtils.isEmpty(item.getBirth())) {
                    helper.setText(R.id.tv_age, item.getBirth() + "岁");
                } else {
                    helper.setText(R.id.tv_age, "");
                }
            }
            // replyDateTime is split as "date time" with dashes in the date. On the same day, the
            // part after the first space is shown. On other days, the second and third
            // dash-separated parts of the date are joined, so "yyyy-MM-dd HH:mm" becomes "MM-dd". If an
            // index is missing, the exception is caught and the recycled view keeps its previous
            // text.
            if (!TextUtils.isEmpty(item.getReplyDateTime())) {
                // Today's date is the part of DateFormatUtil's current datetime before the first
                // space. The same-day test is a substring match, so both values must use the same
                // date format.
                String today = DateFormatUtil.getCurrentDateTime().split(" ")[0];
                try {
                    if (item.getReplyDateTime().contains(today)) {
                        helper.setText(R.id.time, item.getReplyDateTime().split(" ")[1]);
                    } else {
                        helper.setText(R.id.time, item.getReplyDateTime().split(" ")[0].split("-")[1] + "-" + item.getReplyDateTime().split(" ")[0].split("-")[2]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                helper.setText(R.id.time, "");
            }
            // An empty count or "0" hides the badge. Otherwise values over 99 show as "99", e.g.
            // "150" gives "99" and "7" gives "7". A non-numeric count makes parseInt throw
            // NumberFormatException out of convert.
            if (TextUtils.isEmpty(item.getCount()) || "0".equals(item.getCount())) {
                helper.setVisible(R.id.num, false);
            } else {
                helper.setVisible(R.id.num, true);
                if (Integer.parseInt(item.getCount()) > 99) {
                    helper.setText(R.id.num, "99");
                } else {
                    helper.setText(R.id.num, ""+item.getCount());
                }
            }
            // The portrait loads at 50x50 with the default patient icon as placeholder.
            ImageLoader2.loadImage(helper.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, ((ImageView) helper.getView(R.id.iv_touxiang)), 50, 50);
        }
    }

}

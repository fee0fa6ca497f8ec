/*
 * Lists the doctor's schedule entries for one month and keeps the host activity informed about
 * where the user is in that list. The host must implement ScheduleActionListener; both onAttach
 * overloads cast it. It receives "101" with the begin time of the first visible row when scrolling
 * stops, and "102" when either header is tapped. The host drives the month through onDateChanged,
 * which stores date and an optional beginTime and reloads. loadSchedules refills scheduleItems,
 * adds a single header at adapter position 0, and scrolls to beginTime if one is pending. Because
 * of that header, convert, the scroll listener and scrollToBeginTime all shift adapter positions
 * by one.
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
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleDetailActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.garveria.jsz.safedoctor.diet.fragment.FragmentUpdateListener;

import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

/**
 * 日程列表--列表
 */
public class DailyScheduleListFragment extends Fragment implements FragmentUpdateListener {

    private View rootView;
    /**
     * Set only by onAttach(Activity). addLastMonthHeader uses it as the context for inflating the
     * header.
     */
    private Activity activity;

    private RecyclerView recyclerView;
    private DailyScheduleListAdapter adapter;
    private List<ScheduleMainContactBean> scheduleItems = new ArrayList<>();

    private LinearLayout emptyView;
    private LinearLayout emptyHeaderView;
    /**
     * Month sent to the server. Null or empty means the current month is used.
     */
    private String date;
    /**
     * Pending scroll target. Set only by the slide update and cleared once a non-empty load has
     * scrolled.
     */
    private String beginTime;

    private ScheduleActionListener actionListener;

    /**
     * Adds the header only when the adapter has none yet, so repeated loads never stack headers. A
     * tap on it reports "102" with an empty begin time.
     */
    private void addLastMonthHeader() {
        if (adapter.getHeaderLayoutCount() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_head_view_last_month, null);
            LinearLayout linearLayout = view.findViewById(R.id.ll_header_view);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onAppointmentQuery("102", "");
                }
            });
            adapter.addHeaderView(view);
        }
    }

    private void initView() {
        emptyView = rootView.findViewById(R.id.ll_empty_view);
        emptyHeaderView = rootView.findViewById(R.id.ll_empty_header_view);
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));  //设置线性布局

        adapter = new DailyScheduleListAdapter(R.layout.item_dialy_schedule_list, scheduleItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as a scheduleItems index, whereas convert
                // and the scroll listener subtract one for the header.
                ScheduleMainContactBean item = scheduleItems.get(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), CustomScheduleDetailActivity.class);
                intent.putExtra("state", "modify");
                // Sends type 1 when state is "1", and 2 for any other value, including null.
                intent.putExtra("type", "1".equals(item.getState()) ? 1 : 2);
                intent.putExtra("recId", item.getRecId());
                startActivity(intent);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when scrolling settles, so a fling produces one callback rather
                // than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Despite its name, this holds the first visible adapter position.
                    int lastItemPositionY = layoutManager.findFirstVisibleItemPosition();
                    // 报告第一个可见条目的开始时间（位置0是头部视图）
                    if (lastItemPositionY != 0) {
                        actionListener.onAppointmentQuery("101", scheduleItems.get(lastItemPositionY - 1).getBeginTime());

                    }
                }
            }
        });
        emptyHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown in place of the list for an empty month; it sends the same "102" report as
                // the list header.
                actionListener.onAppointmentQuery("102", "");
            }
        });
    }

    /**
     * Expects beginTime to be non-null, which loadSchedules checks before calling. The first row
     * whose begin time equals beginTime wins. For example, a match at index 2 becomes adapter
     * position 3 because of the header. With no match, nothing scrolls.
     */
    private void scrollToBeginTime() {
        if (scheduleItems.size() > 0 && !TextUtils.isEmpty(date)) {
            int index = -1;
            for (int i = 0; i < scheduleItems.size(); i++) {
                ScheduleMainContactBean item = scheduleItems.get(i);
                if (beginTime.equals(item.getBeginTime())) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                recyclerView.scrollToPosition(index + 1); //跳转
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // scrollToPosition alone only brings the row into view somewhere on screen; an
                // offset of 0 pins it to the top edge.
                layoutManager.scrollToPositionWithOffset(index + 1, 0); //跳转并且添加偏移量，使其定位到最上面
            }
        }
    }

    @Override
    public void onDateChanged(String type, String date, String beginTime) {
        // Any other type string is ignored.
        if ("DailyScheduleListFragment".equals(type)) {
            this.date = date;
            // A plain date change leaves beginTime as it is.
            loadSchedules();
        } else if ("DailyScheduleListFragmentSlide".equals(type)) {
            this.date = date;
            this.beginTime = beginTime;
            // The scroll to beginTime runs once the requested items have arrived.
            loadSchedules();
        }
    }

    /**
     * Called on every resume and on each date update. It sends the user id and the month, then
     * rebuilds scheduleItems in the callback; errors are only logged.
     */
    public void loadSchedules() {
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);

        JSONObject params = new JSONObject();
        String url = "module=STW&action=MedicalSchedule&method=getMedicalScheduleList&token=" + tokenId;
        params.put("userId", userId);
        // With no date set, it sends the current month, formatted as four-digit year, dash,
        // two-digit month, in the device's default time zone.
        if (TextUtils.isEmpty(date)) {
            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            params.put("date", format.format(now));
        } else {
            params.put("date", date);
        }
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // If the fragment was detached before the response arrived, the views are not
                // touched.
                if (getActivity() == null) {
                    return;
                }
                scheduleItems.clear();
                if (result == null || result.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    // The adapter is not notified on this path; the hidden list keeps its old rows
                    // until the next non-empty load. A pending beginTime also stays set for that
                    // load.
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                List<ScheduleMainContactBean> items = JSON.parseArray(result + "", ScheduleMainContactBean.class);
                scheduleItems.addAll(items);
                // The header is added only after a non-empty load, so an empty month shows
                // emptyHeaderView instead.
                addLastMonthHeader();
                adapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged so the target positions exist. beginTime is
                // reset so later reloads, such as on resume, do not jump again.
                if (beginTime != null) {
                    scrollToBeginTime();
                    beginTime = null;
                }
            }

            @Override
            public void error(SystemException systemException) {
                Log.error(this, systemException);
            }
        });
    }

    public class DailyScheduleListAdapter extends BaseQuickAdapter<ScheduleMainContactBean, BaseViewHolder> {

        public DailyScheduleListAdapter(int i, List<ScheduleMainContactBean> datas) {
            super(i, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, ScheduleMainContactBean item) {
            // 适配器位置包含头部视图，需减1
            ScheduleMainContactBean selfItem = scheduleItems.get(holder.getAdapterPosition() - 1);
            ScheduleMainContactBean preItem = null;
            // Adapter position 1 is the first data row and has no earlier row to compare with.
            if (holder.getAdapterPosition() > 1) {
                preItem = scheduleItems.get(holder.getAdapterPosition() - 2);
            }

            if (preItem != null) {
                // The time label shows only on the first row of each run of equal times. For
                // example, times A, A, B show it on rows one and three.
                if (selfItem.getTime().equals(preItem.getTime())) {
                    holder.setGone(R.id.tv_py, false);
                } else {
                    holder.setGone(R.id.tv_py, true);
                }
            } else {
                holder.setGone(R.id.tv_py, true);
            }
            // The text is set even when the label is hidden, so a recycled holder never keeps an
            // older row's time.
            holder.setText(R.id.tv_py, selfItem.getTime());

            holder.setText(R.id.tv_title, item.getContent());

            if (TextUtils.isEmpty(item.getTimeDiff())) {
                holder.setGone(R.id.tv_content, false);
            } else {
                holder.setGone(R.id.tv_content, true);
                holder.setText(R.id.tv_content, item.getTimeDiff());
            }

            // State "1" gets one icon; every other value, including null, gets the other.
            if ("1".equals(item.getState())) {
                holder.setImageResource(R.id.iv_state, R.drawable.icon_rcap_dcl);
            } else {
                holder.setImageResource(R.id.iv_state, R.drawable.icon_rcap_ywc);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement
        // ScheduleActionListener.
        actionListener = (ScheduleActionListener) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_daily_schedule_list, container, false);  //加载布局
            initView();

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSchedules();
    }

    public interface ScheduleActionListener {
        void onAppointmentQuery(String type, String beginTime);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        actionListener = (ScheduleActionListener) activity;
    }
}

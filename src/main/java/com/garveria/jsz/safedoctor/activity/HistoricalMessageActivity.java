/*
 * Shows a paged, pull-to-refresh list of notification messages for one patient, fetched through
 * ServiceServletProxy. When there is no teamId extra it queries the user-notification history;
 * otherwise it queries the doctor-notification history. Either way it sends the same page index
 * and size. refresh() loads page 1 and replaces the list, and the adapter's load-more callback
 * fetches the page pageIndex points at and appends it. Both paths parse the JSON array into
 * HistoricalMessage objects, drop entries whose content equals one fixed string, and pass the rest
 * to setData. refreshGeneration lets a refresh invalidate load-more replies that are still in
 * flight.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.HistoricalMessage;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HistoricalMessageActivity extends BaseActivity {

    private static final String TAG = HistoricalMessageActivity.class.getSimpleName();
    private String teamId, teamName, patientUserId, patientId;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView message_RecyclerView;
    private TextView empty_TextView;
    /**
     * Next page number to request; refresh() resets it to 1 and setData advances it after each
     * successful page.
     */
    private int pageIndex = 1;
    /**
     * Incremented by every refresh(). A load-more request records it when sent and ignores its
     * reply if it has changed since, so a stale page is never appended to a newly refreshed list.
     */
    private int refreshGeneration;
    /**
     * Size of the last page as the server returned it, before filtering. setData compares it with
     * PAGE_SIZE to decide whether more pages may exist.
     */
    private int lastPageSize;
    private static final int PAGE_SIZE = 20;
    private HistoricalMessageAdapter mAdapter;

    @Override
    public int getBaseView() {
        return R.layout.activity_historical_message;
    }

    @Override
    public void initView(View view) {
        initView();
    }

    @Override
    public String getTitleName() {
        return "历史消息";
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
    protected void initData() {
        patientUserId = getIntent().getStringExtra("patientUserId");
        patientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        teamName = getIntent().getStringExtra("teamName");
        // The adapter must exist before refresh() runs, because refresh() calls setEnableLoadMore
        // on it.
        initAdapter();
        initRefreshLayout();
        // Setting the spinner from code does not fire the refresh listener, so refresh() is called
        // directly as well.
        swipeLayout.setRefreshing(true);
        refresh();
    }

    private void initAdapter() {
        mAdapter = new HistoricalMessageAdapter();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page that pageIndex currently points at, which is 2 right after a
                // successful refresh.
                getUserNotificationList(pageIndex);
            }
        });
        message_RecyclerView.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Advances pageIndex on every call, refresh included. refresh() sends page 1, and its success
     * leaves pageIndex at 2, so the next load-more asks for page 2. lastPageSize counts entries
     * before filtering, so dropped entries do not end paging.
     */
    private void setData(boolean isRefresh, List list) {
        pageIndex++;
        final int size = list == null ? 0 : list.size();
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // Example: a page of 20 raw entries with 3 dropped still gives lastPageSize 20, so
        // loadMoreComplete keeps paging open; a page of 7 ends it. On a refresh, loadMoreEnd(true)
        // hides the end footer instead of showing it.
        if (lastPageSize < PAGE_SIZE) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private void refresh() {
        // Starts over from page 1, and the generation bump makes any load-more reply still pending
        // be discarded.
        pageIndex = 1;
        refreshGeneration++;
        // Load-more stays off while page 1 is in flight so scrolling cannot request a later page
        // at the same time. It is turned back on after a non-empty reply or an error, but stays
        // off after an empty reply.
        mAdapter.setEnableLoadMore(false);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String action;
        String method;
        JSONObject requestBody = new JSONObject();
        //团队为空则使用 UserNotification 接口，有团队则使用 DoctorNotifyRec 接口。
        if(TextUtils.isEmpty(teamId)) {
            method = "UserNotification";
            action = "module=STW" + "&action=" + method + "&method=getUserNotificationList&token=" + tokenId;
            requestBody.put("patientUserId", patientUserId);
            requestBody.put("userId", userId);
            requestBody.put("pageIndex", pageIndex);
            requestBody.put("pageSize", PAGE_SIZE);
        }else{
            method = "DoctorNotifyRec";
            action = "module=STW" + "&action=" + method + "&method=getDoctorNotifyByOneHistory&token=" + tokenId;
            requestBody.put("patientUserId", patientUserId);
            requestBody.put("doctorUserId", userId);
            requestBody.put("pageIndex", pageIndex);
            requestBody.put("pageSize", PAGE_SIZE);
        }

        ServiceServletProxy.getDefault().request(action, requestBody, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray json) {
                // An empty first page shows the empty view and only stops the spinner, leaving
                // load-more disabled.
                if (json == null || "".equals(json) || json.size() == 0) {
                    empty_TextView.setVisibility(View.VISIBLE);
                    swipeLayout.setRefreshing(false);
                    return;
                }
                empty_TextView.setVisibility(View.GONE);
                try {
                    List list = new ArrayList();
                    // Turns the JSONArray back into text so fastjson can bind each element to
                    // HistoricalMessage.
                    List<HistoricalMessage> msgList = JSON.parseArray(JSON.toJSONString(json), HistoricalMessage.class);
                    for (int k = 0; k < msgList.size(); k++){
                        if(!"登录肾泰网健康端".equals(msgList.get(k).getContent())){
                            list.add(msgList.get(k));
                        }
                    }
                    lastPageSize = msgList.size();
                    setData(true, list);
                    mAdapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    // 解析失败时忽略
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                mAdapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches one further page and appends it. The parameter shadows the field and carries the
     * value the field held when load-more fired. The request is built exactly as in refresh()
     * apart from that page number.
     */
    private void getUserNotificationList(final int pageIndex) {
        // Captures the current refresh generation so the reply can tell whether a refresh has
        // happened since it was sent.
        final int generation = refreshGeneration;
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String action;
        String method;
        JSONObject requestBody = new JSONObject();
        //团队为空则使用 UserNotification 接口，有团队则使用 DoctorNotifyRec 接口。
        if(TextUtils.isEmpty(teamId)) {
            method = "UserNotification";
            action = "module=STW" + "&action=" + method + "&method=getUserNotificationList&token=" + tokenId;
            requestBody.put("patientUserId", patientUserId);
            requestBody.put("userId", userId);
            requestBody.put("pageIndex", pageIndex);
            requestBody.put("pageSize", PAGE_SIZE);
        }else{
            method = "DoctorNotifyRec";
            action = "module=STW" + "&action=" + method + "&method=getDoctorNotifyByOneHistory&token=" + tokenId;
            requestBody.put("patientUserId", patientUserId);
            requestBody.put("doctorUserId", userId);
            requestBody.put("pageIndex", pageIndex);
            requestBody.put("pageSize", PAGE_SIZE);
        }

        ServiceServletProxy.getDefault().request(action, requestBody, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray json) {
                if (generation != refreshGeneration) {
                    return;
                }
                // An empty page means there is nothing more to load, so the load-more footer
                // switches to its end state.
                if (json == null || "".equals(json) || json.size() == 0) {
                    mAdapter.loadMoreEnd();
                    swipeLayout.setRefreshing(false);
                    return;
                }
                empty_TextView.setVisibility(View.GONE);
                try {
                    List list = new ArrayList();
                    List<HistoricalMessage> msgList = JSON.parseArray(JSON.toJSONString(json), HistoricalMessage.class);
                    for (int k = 0; k < msgList.size(); k++){
                        if(!"登录肾泰网健康端".equals(msgList.get(k).getContent())){
                            list.add(msgList.get(k));
                        }
                    }
                    lastPageSize = msgList.size();
                    // Appending through setData advances pageIndex and decides whether paging
                    // continues.
                    setData(false, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // The error is logged even for a stale reply. Only a current reply marks the
                // footer as failed, which lets the user retry the same page because pageIndex was
                // not advanced.
                if (generation != refreshGeneration) {
                    return;
                }
                mAdapter.loadMoreFail();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void initView() {
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.dqgreen));
        message_RecyclerView = (RecyclerView) findViewById(R.id.message_RecyclerView);
        empty_TextView = (TextView) findViewById(R.id.empty_TextView);
        // Rows are separated by a divider of size 1 drawn in the edit-text stroke colour.
        DividerLine line = new DividerLine(LinearLayoutManager.VERTICAL);
        line.setSize(1);
        line.setColor(this.getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        message_RecyclerView.setLayoutManager(layoutManager);
        message_RecyclerView.addItemDecoration(line);
    }

    /**
     * Binds each HistoricalMessage to item_historical_message. It starts with no data, so rows
     * appear only once setData supplies them.
     */
    public class HistoricalMessageAdapter extends BaseQuickAdapter<HistoricalMessage, BaseViewHolder> {
        public HistoricalMessageAdapter() {
            super(R.layout.item_historical_message, null);
        }


        @Override
        protected void convert(BaseViewHolder baseViewHolder, HistoricalMessage item) {
            try {
                baseViewHolder.setText(R.id.message_Content_TextView, item.getContent());
                // Splits sendDateTime at spaces and joins the first two parts with two spaces, so
                // "A B" is shown as "A  B". A value without a space throws here and is caught,
                // which leaves the time text unchanged while the content is already set.
                baseViewHolder.setText(R.id.message_time_TextView, item.getSendDateTime().split(" ")[0] + "  " + item.getSendDateTime().split(" ")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

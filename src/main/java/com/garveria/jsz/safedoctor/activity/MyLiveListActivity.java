/*
 * Shows the signed-in doctor's live broadcasts in a pull-to-refresh list and opens the right
 * screen when a row is tapped. The server list is fetched on start and on each swipe. The fetch
 * fills the shared records list that the adapter was built on: upcoming and live items come first,
 * then one header row, then all other items. The adapter draws a header row or a broadcast row
 * from that list. The click handler chooses a target screen from the same state codes and the
 * start time.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.entity.MyLiveBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MyLiveListActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    /**
     * The adapter is built on this same list, so the fetch changes it in place and then notifies
     * the adapter instead of handing over a new list.
     */
    private List<MyLiveBean> records = new ArrayList<>();

    private String rtmpUrl = "rtmp://vot.example-health.example/live/stream?auth_key=YOUR_AUTH_KEY";
    private Context mContext;
    private MyAdapter myAdapter;

    /**
     * Loads the list once when the screen starts; later loads come from the swipe gesture.
     */
    @Override
    protected void initData() {
        getLiveBroadCastList();
    }

    @Override
    public void initView(View view) {
        mContext = this;
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        rv.setLayoutManager(manager);
        // The spinner starts visible, and both the error and the success callbacks of the fetch
        // turn it off.
        swipeLayout.setRefreshing(true);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.refresh_4DA1FF));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLiveBroadCastList();
            }
        });

        myAdapter = new MyAdapter(R.layout.item_live_list, records);
        rv.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // State "1" is a scheduled broadcast. The choice of screen depends on how far away
                // the start time is.
                if ("1".equals(records.get(position).getState())) {
                    Long parseDateTime = DateFormatUtil.parseDateTime(records.get(position).getStartDateTime());
                    Intent intent = null;
                    long currentTimeMillis = System.currentTimeMillis();
                    // 300000 ms is five minutes. For a start at 10:00, a tap at 9:57 gives 180000,
                    // which opens the streaming screen. A tap at 9:50 gives 600000, which opens
                    // the detail screen. Once the start has passed, the difference is negative, so
                    // the streaming screen opens.
                    if (parseDateTime - currentTimeMillis <= 300000) {
                        intent = new Intent(MyLiveListActivity.this, MyLiveActivity.class);
                    } else {
                        intent = new Intent(MyLiveListActivity.this, MyLiveDetailActivity.class);
                    }
                    intent.putExtra("rtmpUrl", records.get(position).getPushFlowAddress());
                    intent.putExtra("pushTime", records.get(position).getStartDateTime());
                    intent.putExtra("broadcastId", records.get(position).getBroadcastId());
                    intent.putExtra("forumUserId",records.get(position).getForumUserId());
                    startActivity(intent);
                } else if ("2".equals(records.get(position).getState())) {
                    Intent intent = new Intent(MyLiveListActivity.this, MyLiveActivity.class);
                    intent.putExtra("rtmpUrl", records.get(position).getPushFlowAddress());
                    intent.putExtra("pushTime", records.get(position).getStartDateTime());
                    intent.putExtra("broadcastId", records.get(position).getBroadcastId());
                    intent.putExtra("forumUserId",records.get(position).getForumUserId());
                    startActivity(intent);
                } else if ("3".equals(records.get(position).getState())) {
                    Intent intent = new Intent(MyLiveListActivity.this, MyLiveDetailActivity.class);
                    intent.putExtra("rtmpUrl", records.get(position).getPushFlowAddress());
                    intent.putExtra("pushTime", records.get(position).getStartDateTime());
                    intent.putExtra("broadcastId", records.get(position).getBroadcastId());
                    intent.putExtra("forumUserId",records.get(position).getForumUserId());
                    intent.putExtra("liveBroadcastImageUri",records.get(position).getLiveBroadcastImageUri());
                    intent.putExtra("payBackArr",records.get(position).getPayBackArr());
                    startActivity(intent);

                } else if (TextUtils.isEmpty(records.get(position).getIsTips())) {
                    Toast.makeText(mContext, "直播已结束", Toast.LENGTH_LONG).show();
                }
            }
        });


    }

    @Override
    public int getBaseView() {
        return R.layout.activity_my_live_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public String getTitleName() {
        return "我的直播";
    }

    /**
     * The base screen gets no save label and hides its save action.
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Draws each row as either a section header or a broadcast card, depending on whether isTips
     * is set.
     */
    public class MyAdapter extends BaseQuickAdapter<MyLiveBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<MyLiveBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, MyLiveBean item) {

            // setGone(id, true) makes the view visible, so a broadcast row shows the card and
            // hides the tip text. The else branch does the reverse for the header row.
            if (TextUtils.isEmpty(item.getIsTips())) {
                helper.setGone(R.id.rl_content, true);
                helper.setGone(R.id.tv_tips, false);
                helper.setText(R.id.tv_title, item.getLiveBroadcastName());
                TextView tv = helper.getView(R.id.iv_tips);
                if ("1".equals(item.getState())) {

                    helper.setText(R.id.tv_time, "开始时间：" + item.getStartDateTime());
                    helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.text_color_666666));
                    //距开始超过5分钟显示预告，否则显示即将开始
                    Long parseDateTime = DateFormatUtil.parseDateTime(item.getStartDateTime());
                    long currentTimeMillis = System.currentTimeMillis();
                    // Uses the same five-minute limit as the click handler. More than 300000 ms to
                    // the start shows "preview" with no icon, otherwise "starting soon" with a
                    // blue dot. The badge and the click target therefore switch at the same
                    // moment.
                    if (parseDateTime - currentTimeMillis > 300000) {
                        tv.setText("预告");
                        tv.setTextColor(getResources().getColor(R.color.text_color_ffffff));
                        // Rows are recycled, so each branch sets the badge's drawable, even to
                        // null, to clear an icon left by an earlier row.
                        Drawable nav_up = null;
                        tv.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                    } else {
                        tv.setText("即将开始");
                        tv.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                        Drawable nav_up = getResources().getDrawable(R.drawable.oval_4da1ff);
                        tv.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                    }
                } else if ("2".equals(item.getState())) {
                    helper.setText(R.id.tv_time, "请尽快进入直播间...");
                    helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.text_color_FFAC00));

                    tv.setText("直播中");
                    tv.setTextColor(getResources().getColor(R.color.text_color_FFAC00));
                    Drawable nav_up = getResources().getDrawable(R.drawable.icon_zhibozhong);
                    tv.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                } else if ("3".equals(item.getState())) {
                    helper.setText(R.id.tv_time, "");
                    helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.text_color_666666));

                    tv.setText("已结束");
                    tv.setTextColor(getResources().getColor(R.color.text_color_ffffff));
                    Drawable nav_up = null;
                    tv.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                } else {
                    helper.setText(R.id.tv_time, "已结束");
                    helper.setTextColor(R.id.tv_time, getResources().getColor(R.color.text_color_666666));

                    tv.setText("已结束");
                    tv.setTextColor(getResources().getColor(R.color.text_color_ffffff));
                    Drawable nav_up = null;
                    tv.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                }

                // Both branches set the text, so a recycled row never keeps an old label even
                // while the label is hidden.
                if (!TextUtils.isEmpty(item.getLabelName())) {
                    helper.setText(R.id.tv_label, item.getLabelName());
                    helper.setGone(R.id.tv_label, true);
                } else {
                    helper.setText(R.id.tv_label, item.getLabelName());
                    helper.setGone(R.id.tv_label, false);
                }

                // Loads the cover into the row's image, using default_img as the placeholder.
                ImageLoader2.loadImageScaledToView(mContext,
                        item.getLiveBroadcastImageUri(),
                        R.drawable.default_img,
                        (ImageView) helper.getView(R.id.iv));
            } else {
                helper.setGone(R.id.rl_content, false);
                helper.setGone(R.id.tv_tips, true);
                helper.setText(R.id.tv_tips, item.getIsTips());
            }
        }
    }

    /**
     * Opens the customer service help page in a web view. It passes the session token, key and
     * user id from MyApplication as query parameters.
     */
    @OnClick(R.id.tv_customer_service)
    public void onViewClicked() {
        Intent intent = new Intent(this, NoTabWEBActivity3.class);
        intent.putExtra("url", "https://app.example-health.example/stw-web/mobile/helpAndFeedback/customerServiceDoc/customerServiceIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId);
        startActivity(intent);
    }

    /**
     * Always asks for page 1 with 20 items, so only the first 20 broadcasts are ever shown and
     * refresh replaces them rather than appending.
     */
    public void getLiveBroadCastList() {
        //组合请求参数
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject jsonObject = new JSONObject();
        // Only userId goes into the request body. The other two values read from preferences are
        // not sent.
        jsonObject.put("userId", userId);
        jsonObject.put("page", "1");
        jsonObject.put("pageSize", "20");
        jsonObject.put("environmentHeader", "product");

        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getLiveBroadCastList", jsonObject, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void success(JSONObject result) {

                JSON.toJSONString(result);
                swipeLayout.setRefreshing(false);
                // A null result shows the empty view but leaves the rows already in the list.
                if (result == null) {

                    llNoData.setVisibility(View.VISIBLE);
                    return;
                }
                JSONArray data = result.getJSONArray("liveBroadCastList");
                // Clearing and notifying before parsing means a missing or empty array leaves an
                // empty list rather than the rows from the last load.
                records.clear();
                myAdapter.notifyDataSetChanged();
                if (data != null) {
                    List<MyLiveBean> myLiveBeans = JSON.parseArray(data.toJSONString(), MyLiveBean.class);

                    List<MyLiveBean> myLiveBeans2 = new ArrayList<>();
                    // An empty array falls through to the empty view without adding the header
                    // row.
                    if (myLiveBeans.size() > 0) {

                        for (int i = 0; i < myLiveBeans.size(); i++) {
                            // Splits the items into two groups and keeps server order inside each.
                            // For states [3, 1, 2, 3] the list becomes [1, 2, header, 3, 3].
                            if ("1".equals(myLiveBeans.get(i).getState()) || "2".equals(myLiveBeans.get(i).getState())) {
                                records.add(myLiveBeans.get(i));
                            } else {
                                myLiveBeans2.add(myLiveBeans.get(i));
                            }
                        }
                        // This header item has only isTips set, and the adapter and the click
                        // handler both use that to tell it apart. It is added even when no past
                        // broadcasts follow it.
                        MyLiveBean myLiveBean = new MyLiveBean();
                        myLiveBean.setIsTips("直播历史");
                        records.add(myLiveBean);
                        records.addAll(myLiveBeans2);


                        myAdapter.notifyDataSetChanged();
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

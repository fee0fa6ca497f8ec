/*
 * Shows the doctor's system messages as a vertical list loaded from the server, and opens a detail
 * screen when one is tapped. initData starts two independent requests: one stores the news server
 * address in newsServer, and the other refills mMessageList and then either refreshes the adapter
 * or shows the empty view. The list callback uses mLLEmptyView and mSystemAdapter, so initView
 * must run before that callback arrives. Both requests send a token-based query when a token id is
 * stored and a no-token query otherwise. Tapping a row may send a read count and open
 * ActivityDetails, and back navigation returns to MainActivity, starting it first if needed.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Message;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.WeekDateUtil;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class MessageCenterActivity extends BaseActivity {
    /**
     * The adapter is built on this same list instance, so clearing and refilling it here and then
     * notifying the adapter keeps the rows in step with the data.
     */
    private List<Message> mMessageList = new ArrayList<>();
    private SystemAdapter mSystemAdapter;
    /**
     * Base address put in front of hrefs that start with "module"; it stays null until a
     * getNewsServer request succeeds.
     */
    private String newsServer;
    //列表为空
    private LinearLayout mLLEmptyView;

    @Override
    public int getBaseView() {
        return R.layout.activity_message_center;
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
        return "系统消息";
    }

    /**
     * If MyApplication reports MainActivity as open, finishing this screen is enough; otherwise
     * MainActivity is started first so the user lands on it.
     */
    @Override
    public void setBackTopOnlickListnter() {
        //回退一页
        if (MyApplication.hasActivity("MainActivity")) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void initView(View view) {
        initView();
    }

    @Override
    protected void initData() {
        getNewsServer();//获取新闻地址
        getPushMessageList();//获取消息列表
    }

    /**
     * 获取新闻服务器地址
     */
    private void getNewsServer() {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer",
                null, null, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        if (jsonObject != null && !"".equals(jsonObject)) {
                            // On a failed request this value is not touched, so an earlier
                            // address, or null, remains.
                            newsServer = jsonObject.getString("newsServer");
                        }
                    }

                    @Override
                    public void error(SystemException se) {
                        Log.error(this, se);
                    }
                });
    }

    public void addMessageReadCount(final String msgId, final int position) {
        // With a token, the request carries acceptId from the stored user id and is sent with the
        // stored secret key; without one, the no-token method is called and secretKey is cleared
        // so the request goes out without it. The response content is not used for anything on
        // screen.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String query = "";
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject request = new JSONObject();
        request.put("msgId", msgId);
        if (tokenId != null) {
            request.put("acceptId", userId);
            query = "module=STW&action=MsgPush&method=addMessageReadCount&token=" + tokenId;
        } else {
            query = "module=STW&action=MsgPush&method=addMessageReadCountNoToken";
            secretKey = null;
        }
        ServiceServletProxy.getDefault().request(query, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response != null) {
                    response.size();
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });

    }

    /**
     * 获取消息列表
     */
    public void getPushMessageList() {
        // With a token, the request names the user as acceptId and is sent with the secret key;
        // without one, it asks the no-token method for page 1 with 100 items and sends no key.
        // Both ask for the doctor user type.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String requestSecretKey;
        String query;
        JSONObject request = new JSONObject();
        if (tokenId != null) {
            request.put("acceptId", userId);
            request.put("userType", "doctor");
            query = "module=STW&action=MsgPush&method=getPushMessageList&token=" + tokenId;
            requestSecretKey = secretKey;
        } else {
            request.put("userType", "doctor");
            request.put("pageIndex", "1");
            request.put("pageSize", "100");
            query = "module=STW&action=MsgPush&method=getPushMessageListNoToken";
            requestSecretKey = null;
        }
        ServiceServletProxy.getDefault().request(query, request, requestSecretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray response) {
                // The list is cleared first so a reload replaces the old rows instead of appending
                // to them.
                mMessageList.clear();
                if (response == null || response.size() == 0) {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mLLEmptyView.setVisibility(View.GONE);
                    // The array is written back to a JSON string so fastjson can map each element
                    // onto the fields of Message.
                    List<Message> arrayList = JSON.parseArray(JSON.toJSONString(response), Message.class);
                    mMessageList.addAll(arrayList);
                    mSystemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and finishes this screen, or first starts MainActivity if it is not
        // already open. Other keys keep their default handling.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MyApplication.hasActivity("MainActivity")) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
        // super.onKeyDown runs for every key, but for back its result is ignored and the key is
        // always reported as handled.
        return keyCode == KeyEvent.KEYCODE_BACK || handled;
    }

    private void initView() {
        // Both views come from the layout returned by getBaseView.
        RecyclerView systemRecyclerView = (RecyclerView) findViewById(R.id.system_rv);
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        systemRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSystemAdapter = new SystemAdapter(mMessageList);
        systemRecyclerView.setAdapter(mSystemAdapter);
        mSystemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {

                    // An href starting with "module" is a query string that is appended to
                    // newsServer; any other href is used as the whole address. If getHref or the
                    // list lookup throws, the catch below swallows it and the tap does nothing.
                    if (mMessageList.get(position).getHref().startsWith("module")) {
                        // A message whose title equals this fixed string opens nothing, but it
                        // still gets a read count on the line after this block.
                        if (!"在线教育文章审核不通过".equals(mMessageList.get(position).getTitle())) {
                            // newsServer comes from a separate request started alongside the list
                            // request, so it may still be empty. Then the address is requested
                            // again and the click is dropped; no read count is sent either,
                            // because the return comes before addMessageReadCount.
                            if (TextUtils.isEmpty(newsServer)) {
                                getNewsServer();
                                return;
                            }
                            Intent intent = new Intent(MessageCenterActivity.this, ActivityDetails.class);
                            // The address is newsServer, then "?", then the href, so the href must
                            // not carry its own leading "?".
                            intent.putExtra("uri", newsServer + "?" + mMessageList.get(position).getHref());
                            startActivity(intent);
                            // This screen closes after the details open, and the read count on the
                            // next line is still sent from the finishing activity.
                            finish();
                        }
                        addMessageReadCount(mMessageList.get(position).getNotificationId(), position);
                    } else {
                        // In this branch the read count is sent before the details screen opens.
                        addMessageReadCount(mMessageList.get(position).getNotificationId(), position);
                        Intent intent = new Intent(MessageCenterActivity.this, ActivityDetails.class);
                        intent.putExtra("uri", mMessageList.get(position).getHref());
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Binds each Message to a row, showing its time, title, content and an optional image.
     */
    public class SystemAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
        public SystemAdapter(List<Message> data) {

            super(data);
            // Every message maps to type 1, so each row inflates item_messagecenter.
            MultiTypeDelegate mt = new MultiTypeDelegate<Message>() {
                @Override
                protected int getItemType(Message message) {
                    return 1;
                }
            };
            setMultiTypeDelegate(mt);
            getMultiTypeDelegate().registerItemType(1, R.layout.item_messagecenter).registerItemType(2, R.layout.item_messagecenter_patient_reminder);
        }

        @Override
        protected void convert(BaseViewHolder helper, Message item) {


            // Only type 1 rows are filled in; a row of any other type would keep its layout's
            // default content.
            if (helper.getItemViewType() == 1) {
                String notifyTime = item.getNotifyTime();
                try {
                    // notifyTime is split on a space into a date part and a time part. If the date
                    // part equals WeekDateUtil's today date, only the time part is shown;
                    // otherwise the full string is. A null value, or a matching date with no time
                    // part, throws, and the catch leaves the text unset.
                    String[] split = notifyTime.split(" ");
                    String todayDate = WeekDateUtil.getTodayDate();
                    if (split[0].equals(todayDate)) {
                        helper.setText(R.id.time_TextView, split[1]);
                    } else {
                        helper.setText(R.id.time_TextView, item.getNotifyTime());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The title and content views are hidden when empty, so a row never shows a blank
                // label.
                if (!TextUtils.isEmpty(item.getTitle())) {//标题
                    helper.setVisible(R.id.message_Content_TextView, true);
                    helper.setText(R.id.message_Content_TextView, item.getTitle());
                } else {
                    helper.setVisible(R.id.message_Content_TextView, false);
                }
                if (!TextUtils.isEmpty(item.getContent())) {//内容
                    helper.setVisible(R.id.tv_message_content, true);
                    helper.setText(R.id.tv_message_content, item.getContent());
                } else {
                    helper.setVisible(R.id.tv_message_content, false);
                }
                try {
                    // The image is hidden when the href is empty, and also when it is a "module"
                    // href without "showNews". In every other case it is shown, loaded from
                    // getImageUri with icon_touxiang as the placeholder and scaled to 342 by 138.
                    if (TextUtils.isEmpty(item.getHref())) {
                        helper.setVisible(R.id.message_ImageView, false);//隐藏
                    } else if ((item.getHref().startsWith("module") && !item.getHref().contains("showNews"))) {
                        helper.setVisible(R.id.message_ImageView, false);//隐藏
                    } else {
                        helper.setVisible(R.id.message_ImageView, true);//显示

                        ImageLoader2.loadImageScaledToViewSized(mContext,
                                item.getImageUri(), R.drawable.icon_touxiang, (ImageView) helper.getView(R.id.message_ImageView), 342, 138);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}

package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.JsInterface.ImageMessageAction;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity2;
import com.garveria.jsz.safedoctor.entity.Message;
import com.garveria.jsz.safedoctor.entity.ShopMessage;
import com.garveria.jsz.safedoctor.entity.UnReadBean;
import com.garveria.jsz.safedoctor.shopcustom.ShopCustomActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageShopActivity extends AppCompatActivity {
    private List<Message> mMessageList = new ArrayList<>();
    private List<ShopMessage> mshopMessageList = new ArrayList<>();
    private List<UnReadBean> unread = new ArrayList<>();
    private ShopAdapter mShopAdapter;
    private TextView nodata_tv;
    /**
     * Built once on first use and then shared by every chat opened from this screen. Later calls
     * return the same instance whatever session id they pass.
     */
    private static SessionCustomization myP2pCustomization;
    private LinearLayout mLLEmptyView;
    /**
     * The empty view is shown on failure or a null result only while this is 2, and no code in
     * this class assigns another value.
     */
    private int type=2;
    /**
     * These are raw strings from the informationCount response, overwritten on each fetch.
     * purchaseOrderUnReadTimeCount drives the badge on the service-message row.
     */
    private String mallUnReadTimeCount;
    private String purchaseOrderUnReadTimeCount;

    /**
     * 自定义聊天界面的构造
     * @return 聊天页面的定制
     */
    private static SessionCustomization getMyP2pCustomization(final String sessionId){
        if(myP2pCustomization == null) {
            myP2pCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
                    // The chat closes only on a successful result for request code 4 whose reason
                    // is RESULT_EXTRA_REASON_CREATE and whose RESULET_EXTRA_DATA is non-empty. Any
                    // other result leaves it open. The extra keys are read exactly as spelled and
                    // must match the sender's keys.
                    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                        String reason = intent.getStringExtra("RESULT_EXTRA_REASON");
                        if(reason==null){
                            return;
                        }else if(reason.equals("RESULT_EXTRA_REASON_CREATE")){
                            String str = intent.getStringExtra("RESULET_EXTRA_DATA");
                            if(TextUtils.isEmpty(str)){
                                return;
                            }
                                activity.finish();
                        }
                    }
                }
                 @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }
                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    return true;
                }
            };

            // 定制加号点开后可以包含的操作
            ArrayList<BaseAction> actions = new ArrayList<BaseAction>();
            actions.add(new ImageMessageAction());
            myP2pCustomization.actions = actions;

            myP2pCustomization.withSticker = true;//是否支持贴图

            // 定制ActionBar右边的按钮
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            SessionCustomization.OptionsButton button = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {

                }
            };
            button.iconId = R.drawable.nim_ic_messge_history;
            buttons.add(button);
            myP2pCustomization.buttons = buttons;

        }
        return myP2pCustomization;
    }

    private void initData() {
        getServiceMessageByUserId();//获取服务消息以及iM未读消息
    }

    private void initView() {
        //标题
        ImageView backImg = (ImageView) findViewById(R.id.iv_top_back);
        TextView title = (TextView) findViewById(R.id.tv_add);
        TextView save = (TextView) findViewById(R.id.tv_top_save);
        title.setText("商城消息");
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the back key: if no MainActivity is alive, one is started before
                // this screen finishes.
                if (MyApplication.hasActivity("MainActivity")) {
                    finish();
                } else {
                    Intent intent = new Intent(MessageShopActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        save.setVisibility(View.GONE);

        RecyclerView shop_rv = (RecyclerView) findViewById(R.id.shop_rv);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        mLLEmptyView=(LinearLayout)findViewById(R.id.ll_empty_view);//空view
        shop_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given mshopMessageList itself, so rows change by mutating that list and
        // then calling notifyDataSetChanged.
        mShopAdapter = new ShopAdapter(mshopMessageList);
        shop_rv.setAdapter(mShopAdapter);
        mShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row without a receiveUserId is the service-message entry and opens the web
                // page. A row with one is an IM contact and opens a P2P chat with that account.
                if(TextUtils.isEmpty(mshopMessageList.get(position).getReceiveUserId())){
                    String patientId = StwPreferences.getInstance(MessageShopActivity.this).getString(Constants.PatientId, null);
                    String tokenId = StwPreferences.getInstance(MessageShopActivity.this).getString(Constants.TokenId, null);
                    String secretKey = StwPreferences.getInstance(MessageShopActivity.this).getString(Constants.SecretKey, null);
                    String PatientUserId= StwPreferences.getInstance(MessageShopActivity.this).getString(Constants.UserId, null);
                    //跳转URL
                    Intent tpwebviewIntent = new Intent(MessageShopActivity.this, NoTabWEBActivity2.class);
                    // Credentials are read from preferences at click time and passed as query
                    // parameters, so the page gets the current login.
                    tpwebviewIntent.putExtra("url", "https://app.example/web/mobile/mall/serviceMessage/serviceMessage.jsp?patientId="+
                            patientId+"&secretKey="+secretKey+"&tokenId="+tokenId+"&userId="+PatientUserId);
                    tpwebviewIntent.putExtra("startme", "startme");
                    tpwebviewIntent.putExtra("titleName", "服务消息");
                    MessageShopActivity.this.startActivity(tpwebviewIntent);

                }else if(!TextUtils.isEmpty(mshopMessageList.get(position).getReceiveUserId())){
                    // The SDK unread count is cleared before the chat opens. The badge here only
                    // reflects that after the next fetch, which onRestart triggers on return.
                    NIMClient.getService(MsgService.class). clearUnreadCount(mshopMessageList.get(position).getReceiveUserId(), SessionTypeEnum.P2P);
                    ShopCustomActivity.start(MessageShopActivity.this,mshopMessageList.get(position).getReceiveUserId(), getMyP2pCustomization(mshopMessageList.get(position).getReceiveUserId()), null,mshopMessageList.get(position).getName());
                }

            }
        });
        shop_rv.setVisibility(View.VISIBLE);
    }

    /**
     * 记录用户打开消息
     */
    private void recordOpenMessage() {
        String tokenId = MyApplication.tokenId;
        String secretKey= MyApplication.secretKey;
        String PatientUserId=MyApplication.userId;
        // The user id is sent signed with the secret key held in MyApplication.
        String REQUEST_URL = "module=STW&action=Message&method=recordOpenMessage&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", PatientUserId);
        ServiceServletProxy.getDefault().request(REQUEST_URL, params,secretKey,  new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
            @Override
            public void success(JSONObject result) {
            }
        });
    }
    //未登录时记录打开消息
    private void recordOpenMessageNoLog() {
        String REQUEST_URL = "module=STW&action=Message&method=recordOpenMessageNoLog";
        ServiceServletProxy.getDefault().request(REQUEST_URL, null,null,  new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
            @Override
            public void success(JSONObject result) {
            }
        });
    }
    /**
     * 获取服务消息以及iM未读消息
     */
    public void getServiceMessageByUserId() {
        String secretKey = StwPreferences.getInstance(MessageShopActivity.this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(MessageShopActivity.this).getString(Constants.TokenId, null);
        String UserId = StwPreferences.getInstance(MessageShopActivity.this).getString(Constants.UserId, null);

        String REQUEST_URL = "module=STW&action=Mall&method=informationCount" + "&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("userId", UserId);

        ServiceServletProxy.getDefault().request(REQUEST_URL, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                if(type==2){
                    mLLEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void success(JSONObject result) {
                if (result == null){
                    if(type==2){
                        mLLEmptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }else{
                   mallUnReadTimeCount=result.getString("mallUnReadTimeCount");
                   purchaseOrderUnReadTimeCount=result.getString("purchaseOrderUnReadTimeCount");
                   // The list is cleared before refilling so that repeated fetches from onRestart
                   // replace the rows instead of appending to them.
                   mshopMessageList.clear();//清除
                    // This is a blocking SDK query, run inside the response callback.
                    List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();//获取最近会话
                    unread.clear();//清除;
                    try {
                        List<ShopMessage>  shopList = JSON.parseArray(JSON.toJSONString(result.getJSONArray("mall")),ShopMessage.class);//商城消息列表
                        if(shopList!=null){
                            mshopMessageList.addAll(shopList);
                        }
                        if(mshopMessageList.size()>0){
                            // A mall row whose receiveUserId equals a recent contact's account
                            // takes that contact's local unread count, so a contact with 3 unread
                            // gives "3". Rows without a match keep whatever unRead the server
                            // sent. The cost is rows times contacts.
                            for(int i = 0;i < mshopMessageList.size();i++){
                                for(int j=0;j<recents.size();j++){
                                    if(!TextUtils.isEmpty(mshopMessageList.get(i).getReceiveUserId()) && mshopMessageList.get(i).getReceiveUserId().equals(recents.get(j).getContactId())){
                                        mshopMessageList.get(i).setUnRead(String.valueOf(recents.get(j).getUnreadCount()));
                                    }
                                 }
                              }
                             }else{
                                mLLEmptyView.setVisibility(View.VISIBLE);
                                return;
                              }
                        }catch (Exception i){
                           i.printStackTrace();
                        }
                    mShopAdapter.notifyDataSetChanged();
                    mLLEmptyView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_shop);

        //设置状态栏颜色为白色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }

        // initView must run before initData, because the fetch callbacks use mShopAdapter and
        // mLLEmptyView, which only initView assigns.
        initView();
        initData();

        // The signed request needs a token, so without one the parameterless variant is sent
        // instead.
        if (MyApplication.tokenId == null) {
            recordOpenMessageNoLog();
        }else {
            recordOpenMessage();
        }
    }


    public class ShopAdapter extends BaseQuickAdapter<ShopMessage, BaseViewHolder> {

        public ShopAdapter(List data) {
            super(data);
            // Every entity maps to type 1, so each row uses item_shopmessage and is filled by the
            // type-1 branch of convert.
            setMultiTypeDelegate(new MultiTypeDelegate<ShopMessage>() {
                @Override
                protected int getItemType(ShopMessage entity) {
                    return 1;
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(1, R.layout.item_shopmessage)//消息提醒
                    .registerItemType(2, R.layout.item_messagecenter_patient_reminder);//患教提醒
        }


        @Override
        protected void convert(final BaseViewHolder helper, final ShopMessage item) {
            if(helper.getItemViewType() == 1) {
               if(TextUtils.isEmpty(item.getReceiveUserId())){//服务消息
                    helper.setText(R.id.shopname,"服务消息");
                    helper.setText(R.id.detail,"商家发货通知");
                    helper.setText(R.id.time,item.getTime());
                   // The service-message badge is hidden when the count is empty or "0". Otherwise
                   // it shows the raw string, for example "5".
                   if(!TextUtils.isEmpty(purchaseOrderUnReadTimeCount)){
                       if(!"0".equals(purchaseOrderUnReadTimeCount)){
                           helper.setVisible(R.id.shop_num,true);
                           helper.setText(R.id.shop_num,purchaseOrderUnReadTimeCount);
                       }else{
                           helper.setVisible(R.id.shop_num,false);
                       }
                   }else{
                       helper.setVisible(R.id.shop_num,false);
                   }
                   helper.setImageResource(R.id.iv_icon,R.drawable.icon_jksc_xxzx_fwxx);
              }else{//im消息
                   ImageView imageView = helper.getView(R.id.iv_icon);
                   if(TextUtils.isEmpty(item.getLogoUri())){
                       imageView.setImageResource(R.drawable.icon_geren_list_touxiang);
                   }else{
                       ImageLoader2.loadImage(mContext,item.getLogoUri(), R.drawable.icon_geren_list_touxiang, (ImageView) helper.getView(R.id.iv_icon),0,0);
                   }
                   // unRead must hold a decimal integer string here, since parseInt throws
                   // otherwise. Counts above 99 are capped, so 150 shows "99+". Zero hides the
                   // badge, and 1 to 99 are shown as they are.
                   if(Integer.parseInt(item.getUnRead())>99){
                       helper.setVisible(R.id.shop_num,true);
                       helper.setText(R.id.shop_num,"99+");
                   }else if(Integer.parseInt(item.getUnRead())==0){
                       helper.setVisible(R.id.shop_num,false);
                       helper.setText(R.id.shop_num,"");
                   }else{
                       helper.setVisible(R.id.shop_num,true);
                       helper.setText(R.id.shop_num,item.getUnRead());
                   }
                 helper.setText(R.id.shopname,item.getName());
                 helper.setText(R.id.detail,item.getMessageContent());
                   helper.setText(R.id.time,item.getTime());

              }
            }
        }
    }
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Every key is consumed by returning true, after super has already seen it. Back finishes
       // this screen, and if no MainActivity is alive it starts one first, so the user lands on
       // the home screen.
       super.onKeyDown(keyCode, event);
       //其他页面是否有对应MainActivity的页面存在：有：回到前一页面；没有：回到主页面
       if (keyCode == KeyEvent.KEYCODE_BACK) {
           if (MyApplication.hasActivity("MainActivity")) {
               finish();
           }else {
               Intent intent = new Intent(MessageShopActivity.this, MainActivity.class);
               this.startActivity(intent);
               finish();
           }
       }
       return true;
   }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is fetched again on return, so unread counts changed in a chat or the web page
        // show up.
        getServiceMessageByUserId();
    }
}

/*
 * Loads the chat history of one order and shows it in a list, with a top-right menu for the
 * consultation record and for voice or video downloads. Loading takes two requests in a fixed
 * order. getTextMessageForOrder fetches the messages and keeps them in reverse order. It collects
 * the ids of type "2" messages and passes them to getPrescriptionImage. That second request marks
 * prescription messages, maps every record to a MessageItem and builds the adapter. Its loop also
 * overwrites category and consultationRecId, which the menu and setTopSaveonlick then read.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.MessageForOrderData;
import com.garveria.jsz.safedoctor.immessageadapter.MessageItem;
import com.garveria.jsz.safedoctor.immessageadapter.MessageNewAdapter;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HistoryMessageForOrderNewActivity extends BaseActivity {
    /**
     * List that shows the chat; it gets its adapter only after the second request answers.
     */
    private ListView historymessage;
    private String patientId;
    /**
     * Null until getPrescriptionImage builds it, so onDestroy checks it first.
     */
    private MessageNewAdapter adapter;
    /**
     * Rows handed to the adapter; rows are only appended, never cleared.
     */
    private List<MessageItem> items;
    private static final String TAG =  HistoryMessageForOrderNewActivity.class.getSimpleName();
    private String ordId;
    private String patienturl;
    /**
     * Starts as the intent extra, then is overwritten by each record's category while the rows are
     * built. The last record's value decides the menu layout and whether the menu button shows.
     */
    private String category;
    private String consultationRecId;

    /**用于记录所有消息数据*/
    private List<MessageForOrderData> mMessageForOrderDataCountList=new ArrayList<MessageForOrderData>();

    /** 右上角菜单弹窗 */
    private PopupWindow popupWindow;
    /**
     * Anchor view that the menu popup drops down from.
     */
    private View rl;
    private TextView tv_top_save;
    /**
     * 右上角“菜单”弹窗内容：咨询病历，以及语音/视频下载
     */
    private View createContentView() {
        // The two rows are wired to actions here; the popup is built only once, so category is
        // read as it stands at the first open.
        View v = View.inflate(this, R.layout.popupwindow_caidan, null);
        final TextView tv_measure_setting = (TextView) v.findViewById(R.id.tv_measure_setting);
        final TextView tv_measure_history = (TextView) v.findViewById(R.id.tv_measure_history);
        ImageView tv_measure_setting_iv = (ImageView)v.findViewById(R.id.tv_measure_setting_iv);
        LinearLayout tv_measure_history_rl = (LinearLayout)v.findViewById(R.id.tv_measure_history_rl);
        ImageView tv_measure_history_iv = (ImageView)v.findViewById(R.id.tv_measure_history_iv);
        View leng_tv = v.findViewById(R.id.leng_tv);
        tv_measure_setting_iv.setImageResource(R.drawable.icon_huanzhe_hhxx_zxjl);
        tv_measure_history_iv.setImageResource(R.drawable.icon_wdys_lw_yy_xz);
        // The download row is shown only for categories "1" and "2". Otherwise it is made
        // INVISIBLE, and the shorter popup height in showMonthDaydata leaves it out of view.
        if ("1".equals(category) || "2".equals(category)) {
            tv_measure_history_rl.setVisibility(View.VISIBLE);
            leng_tv.setVisibility(View.VISIBLE);
        }else{
            tv_measure_history_rl.setVisibility(View.INVISIBLE);
            leng_tv.setVisibility(View.INVISIBLE);
        }

        tv_measure_setting.setText("\u54a8\u8be2\u75c5\u5386");
        // Category "1" labels the row as a voice download; any other shown category labels it as a
        // video download.
        if ("1".equals(category)) {
            tv_measure_history.setText("语音下载");
        }else {
            tv_measure_history.setText("视频下载");
        }

        tv_measure_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The download screen gets the current record id and category, which are the last
                // record's values once loading has finished.
                Intent intent =new Intent(HistoryMessageForOrderNewActivity.this,VoideDownLoadActivity.class);
                intent.putExtra("consultationRecId",consultationRecId);
                intent.putExtra("category",category);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        tv_measure_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the consultation record page in a web view, passing the session values
                // plus the record, patient and order ids as query parameters.
                String measureurl = "https://app.clinic.example/stw-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html?" +
                        "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + consultationRecId
                        + "&patientId=" + patientId + "&orderId=" +ordId;
                Intent intent =new Intent(HistoryMessageForOrderNewActivity.this,NoTabWEBActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url",measureurl);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        return v;
    }

    /**
     * Reads all identifiers from the launching intent, then starts the first request.
     */
    private void init() {
        patientId = getIntent().getStringExtra("patientId");
        patienturl = getIntent().getStringExtra(Constants.PatientURL) ;
        ordId = getIntent().getStringExtra("ordId") ;
        category = getIntent().getStringExtra("category") ;
        consultationRecId = getIntent().getStringExtra("consultationRecId") ;

        historymessage = (ListView) findViewById(R.id.historymessage);
        rl = findViewById(R.id.rl);
        items = new ArrayList<MessageItem>();
        tv_top_save = (TextView)findViewById(R.id.tv_top_save);
        // setCompoundDrawables uses the drawable's own bounds, so a 20x5 dp size is set before
        // attaching it on the left.
        Drawable dr= getResources().getDrawable(R.drawable.icon_clzb_caidan);
        dr.setBounds(0, 0, DensityUtils.dip2px(this,20),DensityUtils.dip2px(this,5));
        tv_top_save.setCompoundDrawables(dr, null, null, null);//只放左边
        //获取聊天信息
        getTextMessageForOrder();
    }

    /**显示右上角菜单弹窗**/
    private void showMonthDaydata() {
        // The popup is created lazily on the first tap and reused after that.
        if (null == popupWindow) {
            // 设置弹出框的显示view、宽度、高度
            View v = createContentView();

            int popupwidth = DensityUtils.dip2px(this, 140);
            // 88 dp leaves room for both rows when the download row is shown; 50 dp fits only the
            // record row.
            int popupheight = "1".equals(category) || "2".equals(category)?DensityUtils.dip2px(this, 88):DensityUtils.dip2px(this, 50);

            popupWindow = new PopupWindow(v, popupwidth, popupheight, true);
            // 设置弹出框背景
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        View rootView = rl;
        // Offset from the anchor's left edge that puts the 140 dp popup 16 dp from the right
        // screen edge; on a 360 dp wide screen that is 360 − 16 − 140 = 204 dp.
        int xOffset =  getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dip2px(this, 16) - DensityUtils.dip2px(this, 140);
        int yOffset = 0;
        popupWindow.showAsDropDown(rootView, xOffset, yOffset);// 实现在屏幕靠右的地方显示
    }
    private static boolean containsId(String json, String id) {
        // Matches id only as a whole token, bounded by a quote, bracket, comma, colon or
        // whitespace. In ["12","123"], the id 12 matches "12" but not the start of "123", because
        // a 3 follows there.
        return Pattern.compile("(?<=[\"\\[,:\\s])" + Pattern.quote(id) + "(?=[\"\\],}\\s])").matcher(json).find();
    }
    /**
     * Second request: asks for prescription images for the comma-joined ids, then turns every
     * stored record into a list row.
     */
    public void getPrescriptionImage(String messageIds){
        // The session values come from SharedPreferencesUtil here, while getTextMessageForOrder
        // reads them from StwPreferences.
        String secretKey = SharedPreferencesUtil.getInstance(HistoryMessageForOrderNewActivity.this).getString(Constants.SecretKey, null);
        String tokten = SharedPreferencesUtil.getInstance(HistoryMessageForOrderNewActivity.this).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(HistoryMessageForOrderNewActivity.this).getString(Constants.UserId, null);
        String s = "module=STW&action=Consultationltem&method=getPrescriptionImage&token="+tokten;
        JSONObject ex = new JSONObject();
        ex.put("messageIds",messageIds);
        ServiceServletProxy.getDefault().request(s, ex, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // On failure the rows are still built, from an empty array, so the chat shows with
                // no prescription marks.
                success(new JSONArray());
            }

            @Override
            public void success(JSONArray result) {
                // A null result returns before the adapter is created, leaving the list empty.
                if(result == null){
                    return;
                }

                // The whole result is serialized once and searched per record with containsId.
                String s = JSON.toJSONString(result);
                for (int i = 0; i < mMessageForOrderDataCountList.size(); i++) {
                    MessageForOrderData mMessageForOrderData = mMessageForOrderDataCountList.get(i);
                    category = mMessageForOrderData.getCategory();
                    consultationRecId = mMessageForOrderData.getRecId();
                    MessageItem entity = new MessageItem();
                    entity.setDate(DateFormatUtil.parseDateTime(mMessageForOrderData.getSendTime()));
                    entity.setName("123");
                    // A record is flagged as a prescription when its message id appears as a whole
                    // value in the JSON text of the result.
                    if(!TextUtils.isEmpty(s) && mMessageForOrderData.getMessageId() != null
                            && containsId(s, mMessageForOrderData.getMessageId())){
                        entity.setPrescription(true);
                    }

                        entity.setIsNew(1);
                    // Messages sent by the logged-in user are drawn as outgoing, with the avatar
                    // stored under the mobile-number key. All other messages use the patient's
                    // portrait.
                    if(userId.equals(mMessageForOrderData.getSenderId())){
                        entity.setComMeg(false);
                        String mobile = StwPreferences.getInstance(HistoryMessageForOrderNewActivity.this).getString(Constants.Mobile, "");
                        entity.setHeadImg(StwPreferences.getInstance(HistoryMessageForOrderNewActivity.this).getString(Constants.PortraitUri+mobile, ""));
                    }else{
                        entity.setComMeg(true);
                        entity.setHeadImg(mMessageForOrderData.getPatPortraitUri());
                    }


                    // Type "3" is voice. The duration is read as milliseconds and cut to whole
                    // seconds, so "4500" becomes 4. A missing or non-numeric value gives 0.
                    if ("3".equals(mMessageForOrderData.getType())) {
                        entity.setMsgType(4);
                        entity.setMessage(mMessageForOrderData.getExternalUri());
                        try {
                            entity.setVoiceTime(Integer.parseInt(mMessageForOrderData.getVoiceDuration())/1000);
                        } catch (Exception e) {
                            entity.setVoiceTime(0);
                        }

                    } else if ("2".equals(mMessageForOrderData.getType())) {
                        entity.setMsgType(2);
                        entity.setMessage(mMessageForOrderData.getExternalUri());
                        entity.setVoiceTime(0);

                    }else if("5".equals(mMessageForOrderData.getType())){
                        if(!TextUtils.isEmpty(mMessageForOrderData.getMessageContent())){
                            if(mMessageForOrderData.getMessageContent().contains("用药建议")&&
                                    mMessageForOrderData.getMessageContent().contains("medicineAdvice")){
                                entity.setMsgType(5);
                            }else{
                                if(mMessageForOrderData.getMessageContent().contains("咨询病历") ||
                                        mMessageForOrderData.getMessageContent().contains("患者记录") ||
                                        mMessageForOrderData.getMessageContent().contains("健康记录")){
                                    entity.setMsgType(9);
                                }else if(mMessageForOrderData.getMessageContent().contains("检验检查建议")){
                                    entity.setMessage(mMessageForOrderData.getMessageContent());
                                    entity.setMsgType(10);
                                }else{
                                    entity.setMsgType(1);
                                }

                            }
                            entity.setMessage(mMessageForOrderData.getMessageContent());
                            entity.setVoiceTime(0);
                        }else{
                            entity.setMsgType(1);
                            entity.setMessage(mMessageForOrderData.getMessageContent());
                            entity.setVoiceTime(0);
                        }
                    }
                    else {
                        if(!TextUtils.isEmpty(mMessageForOrderData.getMessageContent())){
                            if(mMessageForOrderData.getMessageContent().contains("用药建议")&&
                                    mMessageForOrderData.getMessageContent().contains("medicineAdvice")){
                                entity.setMsgType(5);
                            }else{
                                if(mMessageForOrderData.getMessageContent().contains("推荐用药")){
                                    entity.setMsgType(8);
                                }else{
                                    entity.setMsgType(1);
                                }
                            }
                            entity.setMessage(mMessageForOrderData.getMessageContent());
                            entity.setVoiceTime(0);
                        }else{
                            entity.setMsgType(1);
                            entity.setMessage(mMessageForOrderData.getMessageContent());
                            entity.setVoiceTime(0);
                        }
                    }
                    items.add(entity);
                }

                adapter = new MessageNewAdapter(HistoryMessageForOrderNewActivity.this, items);
                historymessage.setAdapter(adapter);
                // Scrolls to the last row, which is the last record added.
                historymessage.setSelection(adapter.getCount()-1);
                // With no category on the last record, the menu button is hidden.
                if (category == null) {
                    tv_top_save.setVisibility(View.GONE);
                }

            }
        });
    }
    /**
     * 调用接口获取消息
     */
    public void getTextMessageForOrder() {
        // First request: fetches every message of the order by ordId.
        StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String actionName = null,methodName = null ;
        actionName = "TextMessage" ;methodName = "getTextMessageForOrder" ;
        String url = "module=STW&action=" + actionName + "&method=" + methodName + "&token=" + token;
        JSONObject ex = new JSONObject();
        ex.put("ordId", ordId);
        ServiceServletProxy.getDefault().request(url, ex, secretKey, new ServiceServletProxy.Callback<MessageForOrderData[]>() {

            @Override
            public void success(MessageForOrderData[] messageForOrderDatas) {
                // Nothing is shown when the array is empty or its first record has no message id;
                // getPrescriptionImage is not called in those cases.
                if(messageForOrderDatas == null || messageForOrderDatas.length == 0){
                }else if(messageForOrderDatas[0].getMessageId() == null){
                }else{
                  String messageIds = "";

                    // Walks the array backwards, so the stored list is reversed. For types [1, 2,
                    // 2] with ids a, b, c, the list is c, b, a and messageIds is "c,b".
                    for (int i = messageForOrderDatas.length-1; i >= 0; i--) {
                        mMessageForOrderDataCountList.add(messageForOrderDatas[i]);
                        if("2".equals(messageForOrderDatas[i].getType())){
                            if(TextUtils.isEmpty(messageIds)){
                                messageIds = messageForOrderDatas[i].getMessageId();
                            }else{
                                messageIds += ","+messageForOrderDatas[i].getMessageId();
                            }
                        }
                    }
                    //获取处方图片后再生成adapter
                    getPrescriptionImage(messageIds);

                 }
            }

            @Override
            public void error(SystemException e) {
                // A failed first request is only logged and the list stays empty.
                Log.error(this, e);
            }
        });
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    public void initView(View view) {
    }
    @Override
    protected String getSaveName() {
        return "";
    }
    @Override
    public void setTopSaveonlick() {
        // The menu opens only once a category is known, either from the intent or from the loaded
        // records.
        if (category != null) {
            showMonthDaydata();
        }
    }
    @Override
    protected boolean getshowSave() {
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(adapter!=null){
            // Only an adapter that getPrescriptionImage created is stopped.
            adapter.stop();
        }
    }
    @Override
    public int getBaseView() {
        return R.layout.activity_history_message_for_order_new;
    }
    @Override
    public String getTitleName() {
        try {
            // The title is the part of the "ResponseTime" extra before its first space, so "day
            // time" gives "day". A missing extra throws, and the fixed fallback title is returned
            // instead.
            String time = getIntent().getStringExtra("ResponseTime");
            String[] times = time.split(" ");
            return times[0];
        }catch (Exception e){
            e.printStackTrace();
            return "\u54a8\u8be2\u8bb0\u5f55";
        }

    }
}

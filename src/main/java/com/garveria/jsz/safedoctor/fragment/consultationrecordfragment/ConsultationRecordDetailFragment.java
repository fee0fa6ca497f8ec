/*
 * Shows the whole message history between the doctor and one patient, scrolled to a chosen order's
 * messages. Patient and order ids come from the host activity's intent. loadMessageHistory fetches
 * every message, stores them in reverse of the response order and gathers the ids of type "2"
 * messages; loadPrescriptionImages then asks which of those ids are prescriptions, turns each
 * stored message into a MessageItem and only then builds the adapter. The patient's name is
 * fetched afterwards if the intent lacked it, and an EventBus subscriber scrolls to the first
 * message of a posted order.
 */
package com.garveria.jsz.safedoctor.fragment.consultationrecordfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ConsultationOrderData;
import com.garveria.jsz.safedoctor.entity.MessageForOrderData;
import com.garveria.jsz.safedoctor.immessageadapter.MessageItem;
import com.garveria.jsz.safedoctor.immessageadapter.MessageNewAdapter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话记录
 */
public class ConsultationRecordDetailFragment extends Fragment {


    /**
     * Inflated once; onCreateView returns this same view, so initViews, the EventBus registration
     * and the history load happen once per instance.
     */
    private View rootView;

    private ListView messageListView;

    /**
     * Null until loadPrescriptionImages builds it; loadPatientInfo is started only after that
     * because its callback writes to it.
     */
    private MessageNewAdapter messageAdapter;

    /**
     * Order to scroll to after loading, taken from the intent and matched against each message's
     * orderId.
     */
    private String orderId;

    private String patientId,patientName;

    private String patientUserId;


    /**
     * Taken from the history response and put on each row according to who sent the message.
     */
    private String patientPortraitUri;

    private String doctorPortraitUri;

    private RelativeLayout emptyLayout;

    /**
     * Display rows built one per entry of messageOrders, so a row position equals the index used
     * when scrolling.
     */
    private List<MessageItem> messageItems = new ArrayList<MessageItem>();

    /**
     * Raw messages in reverse of the response order; filled by loadMessageHistory and read by the
     * prescription callback and the event handler.
     */
    private List<MessageForOrderData> messageOrders=new ArrayList<MessageForOrderData>();


    /**
     * Fetches the patient's contact to supply a name the intent did not carry, then gives the id
     * and name to the adapter.
     */
    private void loadPatientInfo() {

        String tokenId = StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(getContext()).getString(Constants.SecretKey, null);

        String url = "module=STW&action=User&method=getPatientContact&token=" + tokenId;
        JSONObject params = new JSONObject();

        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject result) {
                // A null response leaves the adapter without a patient name.
                if (result == null) {
                    return;
                }

                patientName=result.getString("patientName");

                messageAdapter.setPatientId(patientId);
                messageAdapter.setPatientName(patientName);

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

        });

    }


    /**
     * Registers on the EventBus (undone in onDestroy), reads patient and order identifiers from
     * the intent, and starts the history load, which needs patientId and patientUserId already
     * set.
     */
    private void initViews() {

        EventBusHelper.getDefault().register(this);
        messageListView = (ListView)rootView. findViewById(R.id.historymessage);
        emptyLayout = (RelativeLayout)rootView. findViewById(R.id.nullnum_rl);
        orderId = getActivity().getIntent().getStringExtra("orderId");
        patientId = getActivity().getIntent().getStringExtra("patientId");
        patientUserId =  getActivity().getIntent().getStringExtra("patientUserId");
        patientName=getActivity().getIntent().getStringExtra("patientName");

        loadMessageHistory();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(rootView==null){

            rootView=inflater.inflate(R.layout.fragment_consultation_record_detail,container,false);

            initViews();

        }

        return rootView;
    }


    /**
     * Scrolls to the first stored message whose orderId matches; it moves the ListView so it runs
     * on the main thread, and does nothing for an empty id or when nothing matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ConsultationOrderData data) {

        if (!TextUtils.isEmpty(data.getOrderId())) {


            for(int m=0;m<messageOrders.size();m++) {

                if (data.getOrderId().equals(messageOrders.get(m).getOrderId())) {
                    messageListView.setSelection(m);
                    break;
                }
            }

        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initViews.
        EventBusHelper.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Asks which of the given comma-joined message ids are prescriptions, builds one row per
     * stored message and attaches a new adapter; error() reuses this path with an empty array so
     * the history still appears.
     */
    public void loadPrescriptionImages(String messageIds) {
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);


        String url = "module=STW&action=Consultationltem&method=getPrescriptionImage&token=" + tokenId;
        JSONObject params = new JSONObject();


        params.put("messageIds", messageIds);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                if (result == null) {
                    return;
                }

                // Stops when the fragment was detached before the response came back, since the
                // adapter needs an activity.
                if(getActivity()==null){
                    return;
                }



                // The serialized text is only tested for emptiness; membership is checked on the
                // array itself.
                String json = JSON.toJSONString(result);

                for (int i = 0; i < messageOrders.size(); i++) {

                    MessageForOrderData messagemodel=messageOrders.get(i);


                    MessageItem item = new MessageItem();

                    item.setDate(DateFormatUtil.parseDateTime(messagemodel.getSendTime()));

                    item.setName("123");

                    // messages listed in the prescription image result are shown as prescriptions
                    if(!TextUtils.isEmpty(json)&&containsMessageId(result, messagemodel.getMessageId())){
                        item.setPrescription(true);


                    }
                    item.setIsNew(1);

                    // Messages sent by the signed-in user are drawn as outgoing with the doctor's
                    // avatar; every other sender is incoming with the patient's avatar.
                    if (userId.equals(messagemodel.getSenderId())) {

                        item.setComMeg(false);

                        item.setHeadImg(doctorPortraitUri);

                    } else {
                        item.setComMeg(true);

                        item.setHeadImg(patientPortraitUri);
                    }


                    // Type "3" becomes row type 4 and its duration is divided by 1000 with integer
                    // division, e.g. "4500" gives 4; a missing or non-numeric duration gives 0.
                    if ("3".equals(messagemodel.getType())) {


                        item.setMsgType(4);
                        item.setMessage(messagemodel.getExternalUri());


                        try {
                            item.setVoiceTime(Integer.parseInt(messagemodel.getVoiceDuration()) / 1000);
                        } catch (Exception e) {

                            item.setVoiceTime(0);
                        }

                    } else if ("2".equals(messagemodel.getType())) {


                        // Type "2" rows carry the external URI as their message, like type "3"
                        // rows.
                        item.setMsgType(2);
                        item.setMessage(messagemodel.getExternalUri());

                        item.setVoiceTime(0);



                    }else if("5".equals(messagemodel.getType())){


                        // Type "5" content is classified by keywords in a fixed order, first match
                        // winning: a Chinese keyword together with medicineAdvice gives 5, then
                        // the record keywords give 9, the next keyword gives 10, anything else is
                        // plain text 1.
                        if (!TextUtils.isEmpty(messagemodel.getMessageContent())) {
                            if (messagemodel.getMessageContent().contains("用药建议") && messagemodel.getMessageContent().contains("medicineAdvice")) {

                                item.setMsgType(5);
                            } else if (messagemodel.getMessageContent().contains("咨询病历")|| messagemodel.getMessageContent().contains("患者记录")|| messagemodel.getMessageContent().contains("健康记录")) {

                                item.setMsgType(9);
                            } else  if(messagemodel.getMessageContent().contains("检验检查建议")){
                                item.setMessage(messagemodel.getMessageContent());
                                item.setMsgType(10);
                            }else{
                                item.setMsgType(1);

                            }

                            item.setMessage(messagemodel.getMessageContent());

                            item.setVoiceTime(0);

                        } else {

                            item.setMsgType(1);
                            item.setMessage(messagemodel.getMessageContent());
                            item.setVoiceTime(0);
                        }



                    }else {


                        // All other types use a different keyword list, again first match wins: 5,
                        // then 8, 77 and 87, else 1; empty content is always plain text.
                        if (!TextUtils.isEmpty(messagemodel.getMessageContent())) {
                            if (messagemodel.getMessageContent().contains("用药建议")  && messagemodel.getMessageContent().contains("medicineAdvice")) {

                                item.setMsgType(5);
                            } else if (messagemodel.getMessageContent().contains("推荐用药")) {

                                item.setMsgType(8);
                            } else if (messagemodel.getMessageContent().contains("调查表")) {

                                item.setMsgType(77);
                            }else if (messagemodel.getMessageContent().contains("续方开药申请")) {

                                item.setMsgType(87);
                            }else {
                                item.setMsgType(1);

                            }

                            item.setMessage(messagemodel.getMessageContent());

                            item.setVoiceTime(0);

                        } else {

                            item.setMsgType(1);
                            item.setMessage(messagemodel.getMessageContent());
                            item.setVoiceTime(0);
                        }

                    }


                    messageItems.add(item);

                }


                // Built only here, after every row exists, not in initViews.
                messageAdapter = new MessageNewAdapter(getActivity(), messageItems);
                messageListView.setAdapter(messageAdapter);




                // The name lookup runs only when the intent gave no name, and starts after the
                // adapter exists because its callback writes to it.
                if(TextUtils.isEmpty(patientName)){
                    loadPatientInfo();
                }else{

                    messageAdapter.setPatientId(patientId);
                    messageAdapter.setPatientName(patientName);
                }

                if(!TextUtils.isEmpty(patientUserId)) {
                    messageAdapter.setPatientUserId(patientUserId);
                }

                // With an order id the list jumps to that order's first message; with no id or no
                // match it jumps to the last row, e.g. 12 rows give position 11.
                if(!TextUtils.isEmpty(orderId)) {
                    boolean isFind=false;

                    for(int m=0;m<messageOrders.size();m++) {
                        if (orderId.equals(messageOrders.get(m).getOrderId())) {
                            isFind=true;
                            messageListView.setSelection(m);

                            break;
                        }
                    }

                    if(!isFind){
                        messageListView.setSelection(messageAdapter.getCount() - 1);
                    }
                }else {


                    messageListView.setSelection(messageAdapter.getCount() - 1);
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // A failed lookup carries on as if no message were a prescription.
                success(new JSONArray());
            }
        });
    }

    /**
     * True when messageId equals, as a string, any non-null element of the array or any non-null
     * value inside an object element; an empty or null id never matches. For example [{"id":42}]
     * matches "42".
     */
    private static boolean containsMessageId(JSONArray result, String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return false;
        }
        for (Object o : result) {
            if (o instanceof JSONObject) {
                for (Object v : ((JSONObject) o).values()) {
                    if (v != null && messageId.equals(String.valueOf(v))) {
                        return true;
                    }
                }
            } else if (o != null && messageId.equals(String.valueOf(o))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads all messages between the doctor and the patient, stores them in reverse order and
     * chains into loadPrescriptionImages with the collected ids.
     */
    public void loadMessageHistory() {
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String doctorUserID = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);


        String url = "module=STW&action=TextMessage&method=getAllTextMessages&token=" + tokenId;
        JSONObject params = new JSONObject();


        params.put("doctorUserId", doctorUserID);

        params.put("patientId", patientId);
        params.put("patientUserId",patientUserId);

        params.put("appCode", "1");


        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }

                // Stops when the fragment was detached before the response arrived.
                if(getActivity()==null){
                    return;
                }


                // Read before the messages so the rows built later can use them.
                patientPortraitUri = result.getString("patPortraitUri");
                doctorPortraitUri = result.getString("docPortraitUri");

                try {
                    JSONArray array = result.getJSONArray("messages");
                    // A missing messages field, or any exception while parsing, shows the empty
                    // layout and skips the prescription lookup, so no adapter is created.
                    if (array != null) {

                        emptyLayout.setVisibility(View.GONE);


                        List objects = JSON.parseArray(JSON.toJSONString(array), MessageForOrderData.class);

                        // collect the ids of image messages, oldest first
                        String ids = "";
                        // Walking from the last element both reverses messageOrders and joins ids
                        // with commas, e.g. types 2, 1, 2 with ids a, b, c give "c,a".
                        for (int i = objects.size() - 1; i >= 0; i--) {

                            messageOrders.add((MessageForOrderData)objects.get(i));
                            if ("2".equals(((MessageForOrderData)objects.get(i)).getType())){
                                if(TextUtils.isEmpty(ids)) {
                                    ids = ((MessageForOrderData)objects.get(i)).getMessageId();
                                }else{
                                    ids =ids+","+((MessageForOrderData)objects.get(i)).getMessageId();
                                }
                            }

                        }

                        // Called even with an empty id string when there are no type "2" messages,
                        // because the rows are built only in its callback.
                        loadPrescriptionImages(ids);

                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                // On error only a log entry is written; no rows or adapter are created.
                Log.error(this, e);
            }
        });


    }

}

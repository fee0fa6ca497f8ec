/*
 * Opens a doctor-to-patient chat or package screen after three chained server lookups. The lookups
 * are the patient's contact details, a referral flag and the current consultation order. Each
 * request is asynchronous, and the next one starts from the previous callback. Intermediate values
 * are kept in static fields that every caller shares. getActions builds the per-patient record
 * menu handed to each session, getP2pCustomization builds a separate plus-panel and action-bar
 * setup, and updateReadState is a server call whose result is ignored.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.PackageServiceActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.activity.MessageInfoActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

/**
 * Flow: getClientInfoByUserId or getPatientContact, then checkDisplayReferral, then
 * getCurrentConsultationOrderState, which opens either the package service screen or a chat.
 * Results pass through static fields shared by every call, so only one chain runs at a time,
 * guarded by isgo.
 */
public class ActionUtils {
    /**
     * Written by a successful getPatientContact and read only when checkDisplayReferral runs with
     * state 2.
     */
    private static String patientName;
    private static String userStatus;
    private static String contactPatientRel;
    /**
     * Set only when the referral request returns a non-empty result. On an empty result or an
     * error it keeps the value from an earlier chain, which starts as false.
     */
    private static boolean mIsDisplayReferral;
    /**
     * Replaced each time a session is opened, so only the most recent customization is held.
     */
    private static DoctorP2PSessionCustomization doctorP2P;
    /**
     * Set to true when a getPatientContact overload starts. It is reset when the order-state
     * result is handled or that request fails. While it is true, both overloads return at once. It
     * is package-private, so other classes in this package can read or change it.
     */
    static boolean isgo=false;
    /**
     * Empty for the three-argument getPatientContact and the caller's value for the four-argument
     * one. When it is non-empty, it replaces the server's consultationRecId in
     * handleCurrentConsultationOrderState.
     */
    private static String chatRecId;
    private int mState;

    /**
     * Returns a new list on each call. The add order below sets the menu order, so the
     * patient-info action comes last even though it is created second. patientUrl reaches only the
     * patient-info and history-message actions.
     */
    public static ArrayList<RunInAppAction> getActions(final String patientUrl){
        ArrayList<RunInAppAction> actions = new ArrayList<>();
        OpenHealthRecordAction healthRecordAction = new OpenHealthRecordAction();//本人健康档案
        OpenMyPatientInfoAction openMyPatientInfoAction = new OpenMyPatientInfoAction(patientUrl);//默认就诊人
        OpenConsultingMedicalRecordsAction consultingMedicalRecordsAction = new OpenConsultingMedicalRecordsAction();//问诊病历
        OpenHistoryMessageForOrderNewRecordsAction openHistoryMessageForOrderNewRecordsAction = new OpenHistoryMessageForOrderNewRecordsAction(patientUrl);//病历
        HistoryMedicineRecordAction historyMedicineRecordAction = new HistoryMedicineRecordAction();//处方档案
        OpenMedicalRecordsAction openMedicalRecordsAction = new OpenMedicalRecordsAction();//电子病历
        actions.add(healthRecordAction);
        actions.add(consultingMedicalRecordsAction);
        actions.add(openHistoryMessageForOrderNewRecordsAction);
        actions.add(historyMedicineRecordAction);
        actions.add(openMedicalRecordsAction);
        actions.add(openMyPatientInfoAction);
        return actions;
    }

    /**
     * Sends accid as userId and passes the accid returned by the server into getPatientContact. A
     * null result stops silently, and an error is only logged, so neither path touches isgo.
     */
    public static void getClientInfoByUserId(final String patientId, String accid, final Context context){
        String secretKey = StwPreferences.getInstance(context).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        JSONObject param = new JSONObject();
        param.put("userId",accid);
        String serverUri = "module=STW&action=Netease&method=getClientInfoByUserId&token="
                + tokenId;
        // Token and secret key come from preferences and are null when absent.
        ServiceServletProxy.getDefault().request(serverUri,param,secretKey,new ServiceServletProxy.Callback<JSONObject>(){
            @Override
            public void success(JSONObject result) {
                if (result == null) {

                    return;
                }
                // This local accid from the response shadows the method parameter, so the server's
                // value, not the caller's, continues down the chain.
                String accid = result.getString("accid");
                    getPatientContact(patientId,accid,context);

            }
            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }

        });
    }
    /**
     * Asks the server about the doctor–patient relation for the stored doctor userId and
     * patientId. Every outcome, whether success, empty result or error, then continues to
     * getCurrentConsultationOrderState. The state only decides which display name is passed on.
     */
    private static void checkDisplayReferral(final String patientId, final Context context, final String accid, final int state){
        String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(context).getString("secretKey", null);
        String userId = StwPreferences.getInstance(context).getString("userId", null);
        String serverUri = "module=STW&action=FollowUpInstitution&method=judgeRelationAndLowerDoc&token="
                + tokenId;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(serverUri, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null && result.size() != 0) {
                    // Only the exact string "true" turns the referral option on. Any other value,
                    // or a missing flag, turns it off.
                    if("true".equals(result.getString("flag"))){
                        mIsDisplayReferral = true;
                    }else {
                        mIsDisplayReferral = false;
                    }
                    // The state comes from getPatientContact: 1 means its result was null, 2 means
                    // the contact fields were stored, and 3 means its request failed.
                    if(state==1){
                        getCurrentConsultationOrderState(patientId,accid,null,context);
                    }else if(state==2){
                        // For userStatus "2" the name becomes patientName plus "的" plus the
                        // relation. For example, "P" with relation "R" gives "P的R", while an empty
                        // relation leaves just "P". States 1 and 3 pass null.
                        if("2".equals(userStatus)){
                            getCurrentConsultationOrderState(patientId,accid,patientName + (TextUtils.isEmpty(contactPatientRel) ? "" : ("的" + contactPatientRel)),context);
                        }else{
                            getCurrentConsultationOrderState(patientId,accid,patientName,context);
                        }
                    }else if(state==3){
                        getCurrentConsultationOrderState(patientId,accid,null,context);
                    }

                }else {
                    if(state==1){
                        getCurrentConsultationOrderState(patientId,accid,null,context);
                    }else if(state==2){
                        if("2".equals(userStatus)){
                            getCurrentConsultationOrderState(patientId,accid,patientName + (TextUtils.isEmpty(contactPatientRel) ? "" : ("的" + contactPatientRel)),context);
                        }else{
                            getCurrentConsultationOrderState(patientId,accid,patientName,context);
                        }
                    }else if(state==3){
                        getCurrentConsultationOrderState(patientId,accid,null,context);
                    }
                }
            }

            // A failed referral check does not stop the chain; it dispatches exactly as the
            // empty-result branch does.
            @Override
            public void error(SystemException e) {
                if(state==1) {
                    getCurrentConsultationOrderState(patientId, accid, null, context);
                }else if(state==2){
                    if("2".equals(userStatus)){
                        getCurrentConsultationOrderState(patientId,accid,patientName + (TextUtils.isEmpty(contactPatientRel) ? "" : ("的" + contactPatientRel)),context);
                    }else{
                        getCurrentConsultationOrderState(patientId,accid,patientName,context);
                    }
                }else if(state==3){
                    getCurrentConsultationOrderState(patientId,accid,null,context);
                }
            }
        });
    }
    /**
     * Starts a chain without a chat record id. The patient's name, userStatus and relation are
     * fetched, and a failure still proceeds with state 3.
     */
    public static void getPatientContact(final String patientId, final String accid, final Context context){
        if(isgo){
            return;
        }
        // Set before the request is sent, so a second tap while this chain is in flight returns at
        // the check above.
        isgo=true;
        // Cleared so that a record id left by the four-argument overload cannot override the
        // server's consultationRecId.
        chatRecId="";
        final String tokenId = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        final String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String serverUri = "module=STW&action=User&method=getPatientContact&token="
                + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(serverUri, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null) {
                    // Read later in the checkDisplayReferral callback with state 2. A null result
                    // leaves the previous values in place, but state 1 then passes no name.
                    userStatus = result.getString("userStatus");
                    patientName = result.getString("patientName");
                    contactPatientRel = result.getString("contactPatientRel");
                    checkDisplayReferral(patientId,context,accid,2);
                }else {
                    checkDisplayReferral(patientId,context,accid,1);
                }
            }

            @Override
            public void error(SystemException e) {
                // The chain continues before the error is logged, so a chat can still open without
                // a patient name.
                checkDisplayReferral(patientId,context,accid,3);
                Log.error(this, e);
            }
        });
    }
    /**
     * Same as the three-argument overload, except that the caller's chat record id is kept for
     * handleCurrentConsultationOrderState.
     */
    public static void getPatientContact(final String patientId, final String accid, final Context context,final String chatRecId){
        if(isgo){
            return;
        }
        isgo=true;
        // The class-qualified name is needed because the parameter shadows the static field.
        ActionUtils.chatRecId=chatRecId;
        final String tokenId = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        final String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String serverUri = "module=STW&action=User&method=getPatientContact&token="
                + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(serverUri, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result != null) {
                    userStatus = result.getString("userStatus");
                    patientName = result.getString("patientName");
                    contactPatientRel = result.getString("contactPatientRel");
                        checkDisplayReferral(patientId,context,accid,2);
                }else {
                    checkDisplayReferral(patientId,context,accid,1);
                }
            }

            @Override
            public void error(SystemException e) {
                checkDisplayReferral(patientId,context,accid,3);
                Log.error(this, e);
            }
        });
    }
    /**
     * Queries the order state for this patient and the stored doctor userId. A package order state
     * of "5" opens PackageServiceActivity with the packageOrderId. Any other state goes to
     * handleCurrentConsultationOrderState.
     */
    private static void getCurrentConsultationOrderState(final String patientId, final String accid, final String patientName,final Context context){
        String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(context).getString("secretKey", null);
        final String userId = StwPreferences.getInstance(context).getString("userId", null);
        String serverUri = "module=STW&action=ConsultationOrder&method=getCurrentConsultationOrderState&token="
                + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("doctorId", userId);
        param.put("dateOrPatient", "1");
        ServiceServletProxy.getDefault().request(serverUri, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    // isgo must be reset before returning, or every later getPatientContact call
                    // would return early.
                    isgo=false;
                    Toast.makeText(context,"无订单状态",Toast.LENGTH_SHORT).show();
                    return;
                }
                String packageOrderState  = result.getString("packageOrderState");
                if("5".equals(packageOrderState)){
                    isgo=false;
                    ArrayList<RunInAppAction> actions = getActions(result.getString("patientUrl"));
                    // This path uses the no-argument constructor and sets only the actions and the
                    // referral flag. It sets no patient id, session type or time.
                    doctorP2P = new DoctorP2PSessionCustomization();
                    doctorP2P.setRunInAppActions(actions);
                    doctorP2P.setmIsDisplayReferral(mIsDisplayReferral);
                    PackageServiceActivity.start(context,accid,doctorP2P,null,patientName,patientId,new OpenAvChatAction(),result.getString("packageOrderId"));
                }else {
                    handleCurrentConsultationOrderState(patientId,accid,patientName,result,context);
                }
            }
            @Override
            public void error(SystemException e) {
                // On failure no screen opens, but isgo is reset so the next tap can start a new
                // chain.
                isgo=false;
                Log.error(this, e);
            }
        });
    }

    /**
     * Builds the full chat customization and picks the session type from the first state that
     * matches "4", "5" or "9". Video is checked first, then voice, then medicine purchase, and
     * anything else falls back to text. An exception anywhere is printed and swallowed.
     */
    private static void handleCurrentConsultationOrderState(String patientId, String accid, String patientName,JSONObject result,Context context){
        String loginUserType = StwPreferences.getInstance(context).getString(Constants.UserType, null);
        try {
            String data = result.getString("textConsultationState");
            String jobTitleCode = result.getString("jobTitleCode");
            String voiceConsultationState = result.getString("voiceConsultationState");
            String videoConsultationState = result.getString("videoConsultationState");
            String buyMedConsultationState = result.getString("buyMedConsultationState");
            String appointmentTime = result.getString("appointmentTime");
            String medicineConfirmFlag = result.getString("medicineConfirmFlag");
            String countdown = result.getString("countdown");
            String patientUrl = result.getString("patientUrl");
            String orderId = result.getString("orderId");
            String consultationRecId = result.getString("consultationRecId");
            if(!TextUtils.isEmpty(chatRecId)){
                consultationRecId=chatRecId;
            }
            // Marks the record as read using consultationRecId, or orderId when that is empty. For
            // example, "" and "O1" sends "O1".
            updateReadState(TextUtils.isEmpty(consultationRecId)?orderId:consultationRecId);
            doctorP2P = new DoctorP2PSessionCustomization(context,loginUserType);
            doctorP2P.setmIsDisplayReferral(mIsDisplayReferral);
            ArrayList<RunInAppAction> actions = getActions(patientUrl);
            doctorP2P.setPatientId(patientId);
            doctorP2P.setRunInAppActions(actions);
            doctorP2P.setPatientName(patientName);
            doctorP2P.setBaseMyaction(new OpenAvChatAction());
            doctorP2P.setConsultationRecId(consultationRecId);
            doctorP2P.setOrderId(orderId);
            // Clears the local unread count for this P2P conversation before the chat opens.
            NIMClient.getService(MsgService.class).clearUnreadCount(accid, SessionTypeEnum.P2P);
            if("4".equals(videoConsultationState)||"5".equals(videoConsultationState)||"9".equals(videoConsultationState)){
                long videoOverTime;
                // States "5" and "9" force a time of 0. State "4" takes the parsed countdown.
                if("5".equals(videoConsultationState)||"9".equals(videoConsultationState)){//已结束  时间置为0
                    videoOverTime=0L;
                }else {
                    // An empty or non-numeric countdown parses to 0.
                    videoOverTime=  passParameters(countdown);
                }
                doctorP2P.setType(3);
                doctorP2P.setOverTime(videoOverTime);
                NimUIKit.startChatting(context, doctorP2P, accid);
            }else if("4".equals(voiceConsultationState)||"5".equals(voiceConsultationState)||"9".equals(voiceConsultationState)) {
                long voiceOverTime;
                    if ("5".equals(voiceConsultationState) || "9".equals(voiceConsultationState)) {//已结束  时间置为0
                        voiceOverTime = 0L;
                    } else {
                        voiceOverTime = passParameters(countdown);
                    }
                doctorP2P.setType(2);
                doctorP2P.setOverTime(voiceOverTime);
                NimUIKit.startChatting(context, doctorP2P, accid);
                // The voice branch resets isgo here as well; the reset after the try block covers
                // every path.
                isgo=false;
            }else if("4".equals(buyMedConsultationState)||"5".equals(buyMedConsultationState)||"9".equals(buyMedConsultationState)){
                long buyMedOverTime=0L;
                if("5".equals(buyMedConsultationState)||"9".equals(buyMedConsultationState)){//已结束  时间置为0
                    buyMedOverTime=0L;
                }else {
                    buyMedOverTime= passParameters(countdown);
                }

                // A confirmed medicine flag forces -1 whatever the state or countdown is.
                if("true".equals(medicineConfirmFlag)){
                    buyMedOverTime = -1L;
                }
                //时间为0时置为-1
                if(buyMedOverTime==0L){
                    buyMedOverTime = -1L;
                }
                // At this point the buy-med time is never 0. It is either the parsed countdown or
                // -1.
                doctorP2P.setType(4);
                doctorP2P.setOverTime(buyMedOverTime);
                NimUIKit.startChatting(context, doctorP2P, accid);
            }else {
                // Reached when none of the video, voice or buy-med states matched. The time uses
                // textConsultationState, which is read into data.
                long textOverTime;
                if("5".equals(data)||"9".equals(data)){//已结束  时间置为0
                    textOverTime=0L;
                }else {
                    textOverTime= passParameters(countdown);
                }
                doctorP2P.setType(1);
                doctorP2P.setOverTime(textOverTime);
                NimUIKit.startChatting(context, doctorP2P, accid);
            }
        }catch (Exception e){
            // If the exception comes before startChatting, no chat opens, and only the stack trace
            // records it.
            e.printStackTrace();
        }
        // Runs on every path, including after an exception, so the guard always clears here.
        isgo=false;
    }
    /**
     * Parses a decimal string to a long. Null or empty gives 0, and a non-numeric or out-of-range
     * value is caught and also gives 0. For example, "120" gives 120 and "1.5" gives 0.
     */
    public static long passParameters(String s){
        long time=0L;
        try{
            if(!TextUtils.isEmpty(s)){
                time = Long.valueOf(s);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取 p2p 会话定制化属性
     */
    public static SessionCustomization getP2pCustomization() {
        // Stickers are built as StickerAttachment. onActivityResult only delegates to the base
        // class.
        SessionCustomization p2pCustomization = new SessionCustomization() {
            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);

            }
        };

        // 定制加号点开后可以包含的操作
        ArrayList<BaseAction> actions = new ArrayList<>();
        // The add order sets the panel order: image, quick reply, follow-up guide, LiaotianXJ,
        // stop service, medicine use, then recommend. The quick reply is created next but added
        // only after the image.
        ImageAction imageAction = new ImageAction();
        actions.add(imageAction);
        QuickReplyAction quickReplyAction = new QuickReplyAction();//快捷回复

        FollowUpGuideAction followUpGuideAction = new FollowUpGuideAction();//随访指导
        LiaotianXJAction liaotianXJAction = new LiaotianXJAction();//历史处方笺
        StopServiceAction StopServiceAction = new StopServiceAction();//诊疗结束
        UseMedicineAction UseMedicineAction = new UseMedicineAction();//用药说明
        RecommendMedicalAction RecommendMedicalAction = new RecommendMedicalAction();//推荐问诊

        actions.add(quickReplyAction);//快捷回复

        actions.add(followUpGuideAction);
        actions.add(liaotianXJAction);//历史处方笺

        actions.add(StopServiceAction);//停止服务诊疗结束

        actions.add(UseMedicineAction);//用药说明

        actions.add(RecommendMedicalAction);//推荐问诊

        p2pCustomization.actions = actions;

        // Enables the sticker panel in the input area.
        p2pCustomization.withSticker = true;

        // 定制最右侧按钮
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        SessionCustomization.OptionsButton historyButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
            }
        };
        historyButton.iconId = R.drawable.nim_ic_messge_history;//消息历史记录

        SessionCustomization.OptionsButton sessionInfoButton = new SessionCustomization.OptionsButton() {//打开会话信息
            @Override
            public void onClick(Context context, View view, String sessionId) {
                // Opens the message-info screen for the current session id.
                MessageInfoActivity.startActivity(context,sessionId);
            }
        };
        sessionInfoButton.iconId = R.drawable.nim_ic_message_actionbar_p2p_add;

        // The history button is added first, so it appears before the session-info button.
        buttons.add(historyButton);//消息历史记录
        buttons.add(sessionInfoButton);
        p2pCustomization.buttons = buttons;

        return p2pCustomization;
    }
    /**
     * Reads credentials from the MyApplication static fields rather than from preferences. The
     * request sends MyApplication.userId under the key patientId. The result is ignored and an
     * error is only logged.
     */
    private static void updateReadState(final String consultationRecId){
        String tokenId = MyApplication.tokenId;
        String userId = MyApplication.userId;
        String secretKey = MyApplication.secretKey;
        String serverUri = "module=STW&action=ConsultationOrder&method=updateReadState&token="
                + tokenId;
        JSONObject param = new JSONObject();
        param.put("consultationRecId", consultationRecId);
        param.put("patientId", userId);
        ServiceServletProxy.getDefault().request(serverUri, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
            }

            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }
        });
    }
}

/*
 * Turns push-service broadcasts into Android notifications for the doctor app, and reports to the
 * server when one is opened. onReceive dispatches on the intent action, and a received custom
 * message goes to showPushNotification. That method parses the JSON extras into instance fields
 * and routes on sendMsgType. Some branches post a notification at once; others first make server
 * requests whose callbacks post it later. The patient chat path runs loadPatientInfo, then
 * loadPatientContact, then fetchConsultationState, then showConsultationChatNotification. The
 * manager and builder are created in showPushNotification and shared by every later callback, so
 * that method must run first on the instance.
 */
package com.garveria.jsz.safedoctor.boradcastreceiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ActivityDetails;
import com.garveria.jsz.safedoctor.activity.ConsultingQuestionsDetailActivity;
import com.garveria.jsz.safedoctor.activity.MainActivity;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.ServiceSettingActivity;
import com.garveria.jsz.safedoctor.activity.SignInActivity;
import com.garveria.jsz.safedoctor.activity.WeeklyEvaluationDetailActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.ConsultingQuestionBean;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.entity.ReceiverMessgeBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.OpenAvChatAction;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理极光推送广播并显示通知
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Set in showPushNotification and read later from asynchronous callbacks; every method here
     * that posts a notification assumes this has already been assigned.
     */
    private NotificationManager notificationManager = null;
    /**
     * Recreated on each showPushNotification call, with a channel id on Android O and later.
     * Title, text and icon set on it in one step stay there until a later callback adds the
     * content intent and calls build.
     */
    private NotificationCompat.Builder notificationBuilder = null;
    /**
     * Holds the most recently built notification; each posting path overwrites it just before
     * notify and then sets its flags and defaults directly.
     */
    private Notification notification = null;
    private String pendingText="";
    /**
     * These values are copied from the push extras in showPushNotification and read again from
     * request callbacks, such as those in showTeamConsultationNotification and
     * showOrderNotification, after that method has returned.
     */
    private String sendType;
    private String sendMsgType;
    private String summaryId;
    private String createDateTime;
    /**
     * showPushNotification appends to this list and does not clear it; the same list object is
     * handed to the ConsultingQuestionBean.
     */
    private List<String> imageList=new ArrayList<>();
    /**
     * showTeamConsultationNotification and showConsultationChatNotification read this field rather
     * than a parameter, so it must be set from the extras before their requests answer.
     */
    private String patientId;
    private String teamId;
    private String recId;
    private String state;
    private String images;
    private String content;
    /**
     * Stored by the "66", "5" and "16" branches. showConsultationChatNotification copies these
     * extras, this title and this text into the chat notification after three server round trips,
     * so they must be set before that chain starts.
     */
    private Bundle pushExtras;
    private String pushTitle;
    private String pushText;
    /**
     * Filled by loadPatientInfo only when the patient lookup returns a record; otherwise it keeps
     * its empty initial value.
     */
    String portraitUri = "";
    /**
     * Starts true and is only ever lowered, by the isUserEnabled success callback.
     */
    boolean userEnabled = true;
    /**
     * Dispatches on the broadcast action. Only two actions have effects. A received custom message
     * builds and posts a notification, clears the unread marker when no token is stored, and posts
     * a ReceiverMessgeBean event. An opened notification reports its opening for the
     * notificationId in the extras. The registration, notification-received, rich-push and
     * connection actions only read a value into a local.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The string printBundle returns is discarded here.
        printBundle(bundle);
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Runs before the token check below, so a notification is built whatever the login
            // state; requests made inside then read whatever token preferences hold.
            showPushNotification(context, bundle);
            String tokenId = StwPreferences.getInstance(context).getString(Constants.TokenId, null);//接收推送消息，拿到token，判断用户登录状态
            // A null token and an empty token both count as logged out.
            if (tokenId == null || tokenId.equals("")) {
                StwPreferences.getInstance(context).remove("UnReadMessage");//未登录时清除未读消息标记
            }
            // Posted for every received custom message, whether or not a notification ended up
            // being shown.
            EventBusHelper.getDefault().post(new ReceiverMessgeBean(true));//发送收到消息的事件

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            // Without the JSON extras string there is no notificationId, and nothing is reported.
            String extrasStr = bundle.getString("cn.jpush.android.EXTRA");
            if(extrasStr!=null) {
                // A malformed extras string makes parseObject throw out of onReceive. A missing
                // notificationId key is passed on to updateNotificationTime as null.
                JSONObject extra = JSON.parseObject(extrasStr);
                updateNotificationTime(extra.getString("notificationId"), context);
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            String richPushExtra = bundle.getString("cn.jpush.android.EXTRA");

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())){
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        }
    }

    /**
     * First step of the patient-chat chain. It asks the server for the patient record only to pick
     * up the portrait URI. It then moves on to loadPatientContact with the same arguments in all
     * three outcomes: success, empty result or error.
     */
    private void loadPatientInfo(final String patientId, final String patientAccid, final String patientName, final String patientUserId,
                                 final Context context){
        // Credentials are read fresh from preferences on each call; a missing token is
        // concatenated into the query as the text "null".
        final String tokenId = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        final String sk=StwPreferences.getInstance(context).getString(Constants.SecretKey,null);
        final String userId=StwPreferences.getInstance(context).getString("userId",null);
        // The token travels in the query string, while the JSON body and the secret key go to the
        // proxy; every request in this class follows this pattern.
        String qry = "module=STW&action=Patient&method=getPatientInfo&token="+tokenId;
        JSONObject jo = new JSONObject();
        jo.put("patientId", patientId);
        jo.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(qry, jo, sk, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient patienti) {
                // A null patient still continues the chain, only without a portrait.
                if(patienti==null){
                    loadPatientContact(patientId, patientAccid, patientName, patientUserId, context);
                    return;
                } else {
                    portraitUri = patienti.getPortraitUri();
                    loadPatientContact(patientId, patientAccid, patientName, patientUserId, context);
                }
            }
            @Override
            public void error(SystemException exception) {
                Log.error(this,exception);
                loadPatientContact(patientId, patientAccid, patientName, patientUserId, context);
            }
        });
    }

    /**
     * Third step of the chat chain. It fetches the current consultation order state for this
     * patient and the logged-in doctor. Only a non-null order leads to
     * showConsultationChatNotification; a null result or an error ends the chain without any
     * notification.
     */
    private void fetchConsultationState(final String patientId, final String patientAccid, final String patientName,
                                        final Context context) {
        // These reads use literal keys "tokenId" and "secretKey" rather than the Constants names
        // used by the other steps of the chain.
        final String tokenId=StwPreferences.getInstance(context).getString("tokenId",null);
        final String sk=StwPreferences.getInstance(context).getString("secretKey",null);
        final String userId=StwPreferences.getInstance(context).getString("userId",null);
        final String CURRENTCHATDOCTOROFLINEORONLINE=StwPreferences.getInstance(context).getString(Constants.UserType,null);
        String qry = "module=STW&action=ConsultationOrder&method=getCurrentConsultationOrderState&token="+tokenId;
        JSONObject jo = new JSONObject();
        jo.put("patientId", patientId);
        jo.put("doctorId", userId);
        ServiceServletProxy.getDefault().request(qry, jo, sk, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject order) {
                if (order == null) {
                    return;
                } else {
                    showConsultationChatNotification(context, order, patientId, patientAccid, patientName);
                }
            }
            @Override
            public void error(SystemException exception) {
                Log.error(this,exception);
            }
        });
    }
    /**
     * Handles sendMsgType "1". It requests the team consultation detail for recId and the
     * patientId field, then copies the team name into the bean. It then posts a notification that
     * opens ConsultingQuestionsDetailActivity with the bean in its extras. An empty or null detail
     * posts nothing.
     */
    private void showTeamConsultationNotification(final String recId,  final Context context, final Bundle bundle, final String url, final String notificationId, final ConsultingQuestionBean consultingQuestionBean, final String title,  final String message) {
        final String sk = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);
        JSONObject jo = new JSONObject();
        jo.put("consultationRecId", recId);
        jo.put("patientId", patientId);
        jo.put("userId", userId);
        String qry = "module=STW&action=TeamConsultation&method=getTeamConsultationDetail&token="+tokenId;
        ServiceServletProxy.getDefault().request(qry, jo, sk, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject consultationDetail) {
                // size() <= 0 treats an empty JSON object the same as a null reply.
                if (consultationDetail == null || consultationDetail.size() <= 0) {//没有数据
                    return;
                } else {
                    // These locals shadow the state and createDateTime fields; the notification
                    // below uses neither of them, only the bean and the push bundle.
                    String state = consultationDetail.getString("state");
                    String createDateTime = consultationDetail.getString("createDateTime");
                    String teamName = consultationDetail.getString("teamName");
                    consultingQuestionBean.setTeamName(teamName);
                    consultationDetail.getJSONArray("replyContent");
                    consultationDetail.getJSONArray("images");
                    Intent intent = new Intent(context, ConsultingQuestionsDetailActivity.class);
                    // The keys are written into the push Bundle itself, so the same object, still
                    // holding the push service's keys, becomes the activity's extras.
                    bundle.putBoolean("push", true);
                    bundle.putString("uri", url);
                    bundle.putString("notificationId", notificationId);
                    bundle.putString("sendType", sendType);
                    bundle.putSerializable("consultingQuestion", consultingQuestionBean);
                    // putExtras copies the bundle's keys over any same-named extra already on the
                    // intent, so a patientId key in the bundle would replace this one.
                    intent.putExtra("patientId", patientId);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The request code is a random number from 0 to 99, so two notifications can
                    // share a code. When they target the same activity, FLAG_UPDATE_CURRENT then
                    // gives the earlier PendingIntent the later one's extras.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    // Assigning flags replaces the bits setAutoCancel put on the builder, which is
                    // why FLAG_AUTO_CANCEL appears again here alongside FLAG_SHOW_LIGHTS.
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    // Asks for the system sound, vibration and lights; on Android O and later the
                    // channel settings govern these instead.
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    // This int shadows the String notificationId parameter, which was already put
                    // into the bundle. Casting the millisecond clock to int keeps its low 32 bits,
                    // so messages posted at different times get different ids and stack instead of
                    // replacing each other.
                    int notificationId = (int) System.currentTimeMillis();
                    notificationManager.notify(notificationId, notification);

                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }
    /**
     * Second step of the chat chain. It looks up the patient's contact record to choose the
     * display name, then calls fetchConsultationState. With userStatus "2" the name is
     * patientName, a fixed connecting character and contactPatientRel joined together. Otherwise
     * the server's patientName is used. A null result or an error falls back to the name that came
     * with the push.
     */
    private void loadPatientContact(final String patientId, final String patientAccid, final String patientName, final String patientUserId,
                                    final Context context) {
        final String tokenId=StwPreferences.getInstance(context).getString(Constants.TokenId,null);
        final String sk=StwPreferences.getInstance(context).getString(Constants.SecretKey,null);
        String qry = "module=STW&action=User&method=getPatientContact&token="+tokenId;
        JSONObject jo = new JSONObject();
        jo.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(qry, jo, sk, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject contact) {
                if(contact==null){
                    fetchConsultationState(patientId, patientAccid, patientName, context);
                    return;
                } else {
                    String userStatus = contact.getString("userStatus");
                    String patientName2 = contact.getString("patientName");
                    String contactPatientRel = contact.getString("contactPatientRel");
                    // Example: userStatus "2", patientName2 "X" and contactPatientRel "Y" give
                    // "X", the fixed character and then "Y" as one string; any other userStatus,
                    // including null, gives just "X".
                    if ("2".equals(userStatus)) {
                        fetchConsultationState(patientId, patientAccid, patientName2 + "\u7684" + contactPatientRel , context);
                    } else {
                        fetchConsultationState(patientId, patientAccid, patientName2, context);
                    }
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this,exception);
                // On error the chain still goes on, with the name from the push, so a failed
                // contact lookup does not block the chat notification.
                fetchConsultationState(patientId, patientAccid, patientName, context);
            }
        });
    }

    // 读取推送的附加数据
    private static String printBundle(Bundle bundle) {
        // Each read overwrites s, so only the EXTRA string is returned; the title and alert reads
        // do not affect the result.
        String s = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        s = bundle.getString("cn.jpush.android.ALERT");
        s = bundle.getString("cn.jpush.android.EXTRA");
        return s;
    }
    /**
     * Parses the custom message and routes on sendMsgType. Most branches build an intent, wrap it
     * in a PendingIntent and post at once. "1", "13" and "66" hand off to server requests whose
     * callbacks post later. "6" always starts an order lookup, and when orderId is missing it also
     * posts a MainActivity notification at once. Any other type falls through to a default that
     * opens ActivityDetails when a url is present and MainActivity otherwise. Without extras, or
     * on a JSONException, nothing is posted here.
     */
    private void showPushNotification(final Context context, final Bundle bundle) {
        final String title;
        final String message;
        final String url;
        final String notificationId ;
        // The manager and builder are kept in fields because callbacks that run after this method
        // returns post through them.
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On Android O and later a notification needs a channel. Creating an existing channel
            // id again keeps the user's settings for it, so this runs for every message.
            notificationBuilder = new NotificationCompat.Builder(context,"channel_1");
            NotificationChannel channel1 = new NotificationChannel("channel_1", "系统消息", NotificationManager.IMPORTANCE_HIGH);
            channel1.enableLights(true);
            channel1.setLightColor(Color.BLUE);
            channel1.enableVibration(true);
            // Alternating off and on durations in milliseconds, starting with a 100 ms pause.
            channel1.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel1);

        } else {
            // Before O the channel-less constructor is used, and the per-notification defaults set
            // later decide sound, vibration and lights.
            notificationBuilder = new NotificationCompat.Builder(context);

        }
        // The message body becomes the notification text in every branch that posts; it may be
        // null if the key is absent.
        message = bundle.getString("cn.jpush.android.MESSAGE");
        final String extrasStr = bundle.getString("cn.jpush.android.EXTRA");
        if(extrasStr!=null) {//判断推送消息是否存在
            JSONObject extra = null;
            try {
                // title, url and notificationId are final locals assigned once here, so every
                // branch and every callback they are passed to sees the same values.
                extra = JSON.parseObject(extrasStr);
                title = extra.getString("title");
                url = extra.getString("url");
                notificationId = extra.getString("notificationId");
                // These go into fields rather than locals because callbacks read sendType,
                // patientId, summaryId and createDateTime after this method has returned.
                sendType = extra.getString("sendType");
                sendMsgType = extra.getString("sendMsgType");
                patientId = extra.getString("patientId");
                teamId = extra.getString("teamId");
                recId = extra.getString("recId");
                state = extra.getString("state");
                images = extra.getString("images");
                content = extra.getString("content");
                summaryId = extra.getString("summaryId");
                createDateTime = extra.getString("createDateTime");
                // Example: "a.jpg,b.jpg" adds two entries, "a.jpg" adds one, and null or "" adds
                // none. split drops trailing empty strings, so "a.jpg," adds only one.
                if(images!=null&&!images.equals("")){
                    if(images.contains(",")){
                        String[] split = images.split(",");
                        for(String  item :split){
                            imageList.add(item);
                        }
                    }else{
                        imageList.add(images);
                    }
                }
                // The bean is filled for every message, but only the "1" branch passes it on.
                final ConsultingQuestionBean consultingQuestionBean = new ConsultingQuestionBean();
                consultingQuestionBean.setContent(content);
                consultingQuestionBean.setPatientId(patientId);
                consultingQuestionBean.setTeamId(teamId);
                consultingQuestionBean.setRecId(recId);
                consultingQuestionBean.setState(state);
                consultingQuestionBean.setImages(imageList);
                // Each check is written as a literal equals call, so a missing sendMsgType does
                // not throw and simply falls through to the default branch.
                if("1".equals(sendMsgType)){//团队会诊
                    // Nothing is shown until the team detail request answers with data.
                    showTeamConsultationNotification(recId,context,bundle,url,notificationId,consultingQuestionBean,title,message);
                    return ;
                }else if("2".equals(sendMsgType)){//本周评估详情
                    // summaryId and createDateTime from the extras are passed as separate extras
                    // alongside the push bundle.
                    Intent intent = new Intent(context, WeeklyEvaluationDetailActivity.class);
                    bundle.putBoolean("push", true);
                    bundle.putString("uri", url);
                    bundle.putString("notificationId", notificationId);
                    bundle.putString("sendType", sendType);
                    intent.putExtra("summaryId", summaryId);
                    intent.putExtra("createDateTime", createDateTime);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                }else if("6".equals(sendMsgType)) {//咨询订单，无订单号时打开主界面
                    // orderId may be absent; the order lookup is started either way, with a null
                    // id in that case.
                    final String orderId = extra.getString("orderId");
                    showOrderNotification(context,orderId,bundle,url,notificationId, title, message);
                    // With an orderId, only the notification posted from the order callback
                    // appears. Without one, the MainActivity notification below is posted here as
                    // well.
                    if(orderId!=null){
                        return;
                    }
                    final Intent intent1 = new Intent(context, MainActivity.class);
                    bundle.putBoolean("push", true);
                    bundle.putString("uri", url);
                    bundle.putString("notificationId", notificationId);
                    bundle.putString("sendType", sendType);
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                }else if("200".equals(sendMsgType)){//打开主界面
                    // Builds the same intent as the "6" fallback: MainActivity, with push, uri,
                    // notificationId and sendType added to the bundle.
                    final Intent intent1 = new Intent(context, MainActivity.class);
                    bundle.putBoolean("push", true);
                    bundle.putString("uri", url);
                    bundle.putString("notificationId", notificationId);
                    bundle.putString("sendType", sendType);
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                }else if ("7".equals(sendMsgType)) {//服务设置
                    // Unlike the branches above, the bundle is passed as it arrived, without the
                    // push, uri, notificationId or sendType keys.
                    final Intent intent1 = new Intent(context, ServiceSettingActivity.class);
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                } else if ("101".equals(sendMsgType)) {//关联患者详情
                    // This local re-reads patientId from the extras and shadows the field of the
                    // same name.
                    final String patientId = extra.getString("patientId");
                    final Intent intent1 = new Intent(context, MyPatientAllDetailInfoActivity.class);
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // putExtra runs after putExtras here, so this patientId wins over any
                    // same-named bundle key; the "5" branch uses the opposite order.
                    intent1.putExtra("patientId", patientId);
                    intent1.putExtra("patientType", "associatedPatient");
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                }else if("66".equals(sendMsgType)){//患者消息，查询后打开聊天会话
                    // Kept for showConsultationChatNotification, which runs only at the end of
                    // three chained server requests.
                    this.pushExtras = bundle;
                    this.pushTitle = title;
                    this.pushText = message;
                    String patientId=extra.getString("patientId");
                    String patientAccid=extra.getString("patientAccid");
                    String patientName=extra.getString("patientName");
                    String patientUserId=extra.getString("patientUserId");
                    // Nothing is posted here. The chain through loadPatientContact and
                    // fetchConsultationState posts only if an order comes back.
                    loadPatientInfo(patientId,patientAccid,patientName,patientUserId,context);
                    return;
                }else if("5".equals(sendMsgType)) {//关联患者详情
                    // Stores the push data like "66" but posts at once. It opens the same screen
                    // as "101", except that putExtras runs after the explicit extras, so bundle
                    // keys take precedence.
                    this.pushExtras = bundle;
                    this.pushTitle = title;
                    this.pushText = message;
                    final String patientId = extra.getString("patientId");
                    final Intent intent1 = new Intent(context, MyPatientAllDetailInfoActivity.class);
                    intent1.putExtra("patientId", patientId);
                    intent1.putExtra("patientType", "associatedPatient");
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                } else if ("13".equals(sendMsgType)) {
                    // The content intent is left unset here; notifyForEnabled adds it and posts
                    // once isUserEnabled gets an answer.
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setAutoCancel(true);
                    // 通知在账户启用状态的回复到达后再发出
                    isUserEnabled(context, bundle);
                    return ;
                }else if("16".equals(sendMsgType)){//咨询问题详情
                    this.pushExtras = bundle;
                    this.pushTitle = title;
                    this.pushText = message;
                    final String patientId = extra.getString("patientId");
                    // recId and patientId are read again from the extras into locals that shadow
                    // the fields.
                    final String recId = extra.getString("recId");
                    final Intent intent1 = new Intent(context, ConsultingQuestionsDetailActivity.class);
                    intent1.putExtra("patientId", patientId);
                    intent1.putExtra("recId", recId);
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                }else if("17".equals(sendMsgType)){//随访计划
                    final String patientId = extra.getString("patientId");
                    // teamId is always empty on this path, so the page receives an empty teamId
                    // parameter.
                    final String teamId = "";
                    // The credentials in this URL come from static fields of MyApplication rather
                    // than from preferences. A missing patientId is concatenated as the text
                    // "null".
                    final String url3 = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/followUpPlan/followUpPlanList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId + "&teamId=" + teamId+"&doctorUserId="+MyApplication.userId;
                    final Intent intent1 = new Intent(context, WebViewWatchNewActivity.class);
                    intent1.putExtra("url", url3);
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                }else if("18".equals(sendMsgType)){//随访计划列表
                    // The full follow-up plan list carries only the credentials and the doctor id,
                    // with no patient or team parameter.
                    final String url4 = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/followUpPlan/followUpPlanAllList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +"&doctorUserId="+MyApplication.userId;
                    final Intent intent1 = new Intent(context, WebViewWatchNewActivity.class);
                    intent1.putExtra("url", url4);
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                }else if("23".equals(sendMsgType)){//问卷及跳转
                    // A missing mobile number becomes an empty parameter instead of the text
                    // "null".
                    final String mobile=StwPreferences.getInstance(context).getString(Constants.Mobile,"");
                    final   String url5 = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_doc_allnew.html?tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + MyApplication.userId+"&mobile="+mobile;
                    final Intent intent1 = new Intent(context, WebViewWatchNewActivity.class);
                    intent1.putExtra("url", url5);
                    intent1.putExtras(bundle);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    int notifyId = (int) System.currentTimeMillis();
                    notificationManager.notify(notifyId, notification);
                    return;
                }
                // Default for any sendMsgType not matched above, including a missing one.
                final Intent intent1;
                // Example: a url of "" or null opens MainActivity; any non-empty url opens
                // ActivityDetails, which receives it under the "uri" key.
                if (TextUtils.isEmpty(url)) {
                    intent1 = new Intent(context, MainActivity.class);
                } else {
                    intent1 = new Intent(context, ActivityDetails.class);
                }
                bundle.putBoolean("push", true);
                bundle.putString("uri", url);
                bundle.putString("notificationId", notificationId);
                bundle.putString("sendType", sendType);
                intent1.putExtras(bundle);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(message);
                notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setAutoCancel(true);
                notification = notificationBuilder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                int notifyId = (int) System.currentTimeMillis();
                notificationManager.notify(notifyId, notification);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
}
    /**
     * Looks up a consultation order by id and posts a notification that opens the order's web page
     * in NoTabWEBActivity. It returns without a request when no token is stored, and posts nothing
     * on a null reply or an error.
     */
    public void showOrderNotification(final Context context, final String orderId, final Bundle bundle, final String url, final String notificationId, final String title, final String message) {

        final String sk = StwPreferences.getInstance(context).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        // Only a null token stops the request; an empty token still goes through.
        if (tokenId == null)
            return;

        JSONObject jo = new JSONObject();
        jo.put("orderId", orderId);

        String qry = "module=STW&action=ConsultationOrder&method=getConsultationOrderById&token="+tokenId;
        ServiceServletProxy.getDefault().request(qry, jo, sk, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject o) {
                if (o == null) {
                    return;
                }
                try {
                    // The page gets the consultationRecId and orderId from the server reply, not
                    // from the push. Credentials come from MyApplication's static fields and the
                    // device id from Constants.
                    String recId = o.getString("consultationRecId");
                    // 当前跳转地址
                    String url4 = "https://app.clinic.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey + "&recId=" + recId + "&deviceId=" + Constants.mdeviceId+"&orderId="+o.getString("orderId")
                            +"&doctorUserId="+ MyApplication.userId+"&consultationStateFlag=1";
                    final Intent intent = new Intent(context, NoTabWEBActivity.class);
                    intent.putExtra("url", url4);
                    bundle.putBoolean("push", true);
                    bundle.putString("uri", url);
                    bundle.putString("notificationId", notificationId);
                    bundle.putString("sendType", sendType);
                    // summaryId and createDateTime are the fields stored from the push extras in
                    // showPushNotification.
                    intent.putExtra("summaryId", summaryId);
                    intent.putExtra("createDateTime", createDateTime);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setSmallIcon(R.mipmap.iconsm);
                    notificationBuilder.setContentIntent(contentIntent);
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    // This int shadows the String notificationId parameter, which was already
                    // written into the bundle.
                    int notificationId = (int) System.currentTimeMillis();
                    notificationManager.notify(notificationId, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }

    /**
     * Completes the "13" notification prepared in showPushNotification. It adds a content intent
     * chosen by the account state, then builds and posts the notification.
     */
    private void notifyForEnabled(final Context context, final Bundle bundle, boolean enabled) {
        final PendingIntent stackBuilder;
        final Intent[] intents;
        if(enabled) {//账户已启用时打开签名页
            // getActivities starts MainActivity with SignInActivity on top, so leaving the sign-in
            // screen returns to the main screen. Both receive the push bundle, and only
            // SignInActivity gets the "mainqian" extra.
            intents = new Intent[2];
            intents[0] =new Intent(context, MainActivity.class);
            intents[1] =new  Intent(context, SignInActivity.class);
            intents[1].putExtra("mainqian", "mainqian");
            intents[0].putExtras(bundle);
            intents[1].putExtras(bundle);
            intents[0].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            stackBuilder = PendingIntent.getActivities(context, (int) (Math.random() * 100), intents,
                    PendingIntent.FLAG_UPDATE_CURRENT);

        }else{//账户未启用时打开主界面并提示
            // In the disabled case MainActivity receives no push extras.
            final Intent intent1 = new Intent(context, MainActivity.class);
            stackBuilder = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent1,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The toast appears when the answer arrives, not when the notification is
            // tapped.
            Toast.makeText(context,"该医生/护士账户未启用！",Toast.LENGTH_SHORT).show();
        }
        // Title, text, icon and auto-cancel were already set on the shared builder by the "13"
        // branch before the request was sent.
        notificationBuilder.setContentIntent(stackBuilder);

        notification = notificationBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
        // A fresh id per call means repeated "13" messages stack instead of replacing each other.
        int notifyId = (int) System.currentTimeMillis();
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Sends the account-enabled check and returns at once. The value returned is userEnabled as it
     * stands before the reply, which is true unless an earlier reply on this instance lowered it.
     */
    public boolean isUserEnabled(final Context context, final Bundle bundle) {
        final String sk = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);
        String qry = "module=STW&action=User&method=getUserEnabled&token=" + tokenId;
        JSONObject jo = new JSONObject();
        jo.put("userId", userId);
        // The callback only lowers userEnabled. It becomes false on an empty result, a missing
        // "enabled" key, or any value other than "1". An error leaves it as it was. Both callbacks
        // then post the notification for that state.
        ServiceServletProxy.getDefault().request(qry, jo, sk, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // Example: a reply with enabled "1" keeps the current value, while enabled "0" or
                // an empty object sets it to false.
                if (result == null || result.size() == 0) {
                    userEnabled = false;
                } else {
                    String enabled = result.getString("enabled");
                    if (enabled != null) {
                        if (!enabled.equals("1")) {
                            userEnabled = false;
                        }
                    } else {
                        userEnabled = false;
                    }
                }
                notifyForEnabled(context, bundle, userEnabled);
            }
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                notifyForEnabled(context, bundle, userEnabled);
            }
        });
        return userEnabled;
    }
    /**
     * Last step of the chat chain. It reads the consultation states from the order reply, picks a
     * session type and remaining time, and fills a DoctorP2PSessionCustomization. It then posts a
     * notification that opens P2PMessageActivity for patientAccid, using the title, text and
     * extras saved by the "66" branch.
     */
    public void showConsultationChatNotification(Context context, JSONObject o, String patientId, String patientAccid, String patientName) {

        final String CURRENTCHATDOCTOROFLINEORONLINE = StwPreferences.getInstance(context).getString(Constants.UserType, null);
        try {

            String state = o.getString("textConsultationState");
            String jobTitleCode = o.getString("jobTitleCode");
            String dxstate = o.getString("voiceConsultationState");
            String spstate = o.getString("videoConsultationState");
            String buyMedState = o.getString("buyMedConsultationState");
            String appointmentTime = o.getString("appointmentTime");
            String medicineConfirmFlag = o.getString("medicineConfirmFlag");
            String countdown = o.getString("countdown");
            String patientUrl = o.getString("patientUrl");
            String orderId = o.getString("orderId");
            String consultationRecId = o.getString("consultationRecId");
            long time = 0;

            SessionCustomization customization = new DoctorP2PSessionCustomization(context, CURRENTCHATDOCTOROFLINEORONLINE);

            // The patientUrl from the order reply is turned into the in-chat action list by
            // ActionUtils.
            ArrayList<RunInAppAction> actions = ActionUtils.getActions(patientUrl);
            // this.patientId is the field set from the push extras; the patientId parameter,
            // carrying the same extras value along the chain, is what goes into the intent below.
            customization.setPatientId(this.patientId);
            customization.setRunInAppActions(actions);
            customization.setPatientName(patientName);
            customization.setBaseMyaction(new OpenAvChatAction());
            customization.setConsultationRecId(consultationRecId);
            customization.setOrderId(orderId);

            // The unread count for this peer is cleared when the notification is prepared, before
            // the user taps it.
            NIMClient.getService(MsgService.class).clearUnreadCount(patientAccid, SessionTypeEnum.P2P);
            // States are checked in a fixed order: videoConsultationState gives type 3, then
            // voiceConsultationState type 2, then buyMedConsultationState type 4, and
            // textConsultationState type 1 otherwise. In each branch "5" or "9" sets time to 0,
            // and other values use the countdown through passParameters.
            if ("4".equals(spstate) || "5".equals(spstate) || "9".equals(spstate)) {
                if ("5".equals(spstate) || "9".equals(spstate)) {
                    time = 0;
                } else {
                    time = ActionUtils.passParameters(countdown);
                }
                customization.setType(3);
                customization.setOverTime(time);

            } else if ("4".equals(dxstate) || "5".equals(dxstate) || "9".equals(dxstate)) {
                if ("5".equals(dxstate) || "9".equals(dxstate)) {
                    time = 0;
                } else {
                    time = ActionUtils.passParameters(countdown);
                }
                customization.setType(2);
                customization.setOverTime(time);

            } else if ("4".equals(buyMedState) || "5".equals(buyMedState) || "9".equals(buyMedState)) {
                if ("5".equals(buyMedState) || "9".equals(buyMedState)) {
                    time = 0;
                } else {
                    time = ActionUtils.passParameters(countdown);
                }
                // Example: buyMedState "5" gives 0, which the next step turns into -1. With "4",
                // time is whatever passParameters returns for the countdown, unless
                // medicineConfirmFlag is "true" or that result is 0, both of which give -1.
                if ("true".equals(medicineConfirmFlag)) {
                    time = -1;
                }
                // 购药咨询没有剩余时间时按 -1 处理
                if (time == 0) {
                    time = -1;
                }
                customization.setType(4);
                customization.setOverTime(time);

            } else {
                // This fallback also runs when none of the other three states matched, for example
                // when all of them are null; then only the text state and the countdown decide the
                // time.
                if ("5".equals(state) || "9".equals(state)) {
                    time = 0;
                } else {
                    time = ActionUtils.passParameters(countdown);
                }
                customization.setType(1);
                customization.setOverTime(time);

            }
            // The customization and several of its parts are also put as separate extras, so
            // P2PMessageActivity can read either form.
            Intent intent = new Intent(context, P2PMessageActivity.class);
            intent.putExtra("account", patientAccid);
            intent.putExtra("customization", customization);
            intent.putExtra("patientId", patientId);
            intent.putExtra("patientName", patientName);
            intent.putExtra("BaseMyaction", customization.getBaseMyaction());
            intent.putExtra("RunInAppAction", customization.getRunInAppActions());
            intent.putExtra("type", customization.getType());
            intent.putExtra("orderId", customization.getOrderId());
            intent.putExtra("overTime", customization.getOverTime());
            intent.putExtra("consultationRecId", consultationRecId);
            intent.setClass(context, P2PMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // putExtras runs last, so any push key with the same name as an extra above replaces
            // it. pushExtras must have been stored by the "66" branch before this point.
            intent.putExtras(pushExtras);
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) (Math.random() * 100), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // pushTitle and pushText come from the message that started the chain, not from the
            // order reply.
            notificationBuilder.setContentTitle(pushTitle);
            notificationBuilder.setContentText(pushText);
            notificationBuilder.setSmallIcon(R.mipmap.iconsm);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setAutoCancel(true);
            notification = notificationBuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
            int notificationId = (int) System.currentTimeMillis();
            notificationManager.notify(notificationId, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server that the notification with this id was opened. It skips the request when no
     * token is stored; the success reply is ignored and errors are only logged.
     */
    public void updateNotificationTime(String notificationId,  final Context context) {
        final String sk = StwPreferences.getInstance(context).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        if (tokenId == null)
            return;

        JSONObject jo = new JSONObject();
        // A null notificationId, from extras without that key, is still put into the body.
        jo.put("notificationId", notificationId);

        String qry = "module=STW&action=UserNotification&method=updateUserNotificationTime&token="+tokenId;
        ServiceServletProxy.getDefault().request(qry, jo, sk, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }
}

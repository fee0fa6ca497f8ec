/*
 * Bridges a WebView page and native screens: page script calls the @JavascriptInterface methods,
 * which mostly turn their string arguments into Intent extras or into web addresses that carry the
 * token, secret key and user id from StwPreferences or MyApplication. The callJs methods work the
 * other way, running javascript: URLs in the same WebView with escapeJs quoting each value. A few
 * entry points start asynchronous server chains: savePay leads to an Alipay or WeChat payment and
 * its verification, startChat leads to a NIM chat after appointment checks, registLogin leads to a
 * NIM login, and downLoad leads to the update dialog. These chains pass values through instance
 * fields, and the requestIdle and clientInfoIdle flags make them ignore repeat calls while they
 * run.
 */
package com.garveria.jsz.safedoctor.JsInterface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.entity.PayResult;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AddPatientRelateDoctorActivity;
import com.garveria.jsz.safedoctor.activity.AllTagsActivity;
import com.garveria.jsz.safedoctor.activity.AloneSendMessageActivity;
import com.garveria.jsz.safedoctor.activity.ArticleEditingActivity;
import com.garveria.jsz.safedoctor.activity.BindServiceNumberActivity;
import com.garveria.jsz.safedoctor.activity.CheckActivity;
import com.garveria.jsz.safedoctor.activity.ConsultingMedicalRecordsActivity;
import com.garveria.jsz.safedoctor.activity.ConsultingQuestionsDetailActivity;
import com.garveria.jsz.safedoctor.activity.CustomerServiceActivity;
import com.garveria.jsz.safedoctor.activity.DoctorChatActivity;
import com.garveria.jsz.safedoctor.activity.DoctorMessageNotificationActivity;
import com.garveria.jsz.safedoctor.activity.FollowUpPatientsTeamActivity;
import com.garveria.jsz.safedoctor.activity.FollowUpRecordsActivity;
import com.garveria.jsz.safedoctor.activity.Follow_up_guideActivity;
import com.garveria.jsz.safedoctor.activity.GroupSendMessageActivity;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.HealthEvaluationActivity;
import com.garveria.jsz.safedoctor.activity.HealthRecordActivity;
import com.garveria.jsz.safedoctor.activity.HospitalLibraryNewsDetailActivity;
import com.garveria.jsz.safedoctor.activity.InspectDetailActivity;
import com.garveria.jsz.safedoctor.activity.LoginActivity;
import com.garveria.jsz.safedoctor.activity.MainActivity;
import com.garveria.jsz.safedoctor.activity.MedicalHiRecordDetailActivity;
import com.garveria.jsz.safedoctor.activity.MedicinDirectionActivity;
import com.garveria.jsz.safedoctor.activity.MessageShopActivity;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.MyPatientTagArchiveDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.NewsDetailActivity;
import com.garveria.jsz.safedoctor.activity.PDPatientInfoActivity;
import com.garveria.jsz.safedoctor.activity.PatientDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.PatientUseMedicineTargetActivity;
import com.garveria.jsz.safedoctor.activity.PeritonealDiaAssessDetailActivity;
import com.garveria.jsz.safedoctor.activity.PeritonealDiaAssessDetailNewActivity;
import com.garveria.jsz.safedoctor.activity.PeritonealDiaAssessNewActivity;
import com.garveria.jsz.safedoctor.activity.PersonalConsultNewActivity;
import com.garveria.jsz.safedoctor.activity.PictureCLWebActivity;
import com.garveria.jsz.safedoctor.activity.PictureYDWebActivity;
import com.garveria.jsz.safedoctor.activity.PictureYSWebActivity;
import com.garveria.jsz.safedoctor.activity.PrescriptionRecordsActivity;
import com.garveria.jsz.safedoctor.activity.SendMessageActivity;
import com.garveria.jsz.safedoctor.activity.TeamIntroduceActivity;
import com.garveria.jsz.safedoctor.activity.TeamListActivity;
import com.garveria.jsz.safedoctor.activity.WelcomeSTWActivity;
import com.garveria.jsz.safedoctor.activity.webview.DiagnosisWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.MedicalHistoryRecordWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity4;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.Inspect;
import com.garveria.jsz.safedoctor.entity.MedicalRecForTimeBean;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.entity.ReceiverTokenBean;
import com.garveria.jsz.safedoctor.entity.VersionInfo;
import com.garveria.jsz.safedoctor.entity.WeiXinPayBean;
import com.garveria.jsz.safedoctor.shopcustom.ShopCustomActivity;
import com.garveria.jsz.safedoctor.utils.AppVersionUtil;
import com.garveria.jsz.safedoctor.utils.ApkUpdateTask;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DeviceTokenUploader;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ScreenUtils;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;
import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.Preferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.config.preference.UserPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.AddFriendInfoAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.GroupDetailAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.OpenAvChatAction;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.garveria.jsz.safedoctor.zxing.activity.CaptureActivity;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;
import com.garveria.jsz.safedoctor.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves one WebView and its hosting activity, and the screens it opens are started
 * from that activity. Page script calls the bridge methods on a background thread, not the main
 * thread. That is why the methods that touch the WebView post their work to the main Looper first.
 */
public class ShopJsInterface {
    // 保存支付宝单号
    private String tradeNo;
    /**
     * Shared by two flows. startChat stores the consultation order here for the appointment
     * checks, and payByAlipay overwrites it with the order the server returns so that payHandler
     * can verify it. Whichever flow wrote last decides the value.
     */
    private String orderId;
    /**
     * Set from the orderId in a successful WeChat order reply. The Alipay path stores its order in
     * orderId instead.
     */
    private String wxOrderId;
    /**
     * Amount of the latest payByWeChat call that got a non-null server reply.
     */
    private String payAmount;
    /**
     * Created and registered again on every startWxPay call. The payment thread sends its request
     * through it.
     */
    private IWXAPI wxApi;
    /**
     * The user id that startChat received as accid. loadNeteaseAccount sends it to the server to
     * find the NIM account, and AVChatKit.outgoingCall also receives it.
     */
    private String chatUserId;
    /**
     * Static, so getSessionCustomization builds it once and every instance in the process then
     * shares it. queryProductAndOpenShop hands it to the shop screen.
     */
    private static SessionCustomization sessionCustomization;
    private WebView webView;
    private Activity activity;
    /**
     * Chat parameters written by startChat and read later in its callback chain. By the time
     * startNimChat uses them, patientName and portraitUri may have been replaced with server data.
     */
    private String patientId;
    private String consultationRecId;
    private String callType;
    /**
     * The NIM account that loadNeteaseAccount looks up, not the accid argument of startChat.
     * startNimChat opens the chat or the call with it.
     */
    private String accid;
    /**
     * Starts as the name passed to startChat. loadPatientContact replaces it with the server's
     * name, possibly followed by the contact relation.
     */
    private String patientName;
    /**
     * Set only when getPatientInfo returns a patient. Otherwise it keeps any earlier value, which
     * is null on a fresh instance.
     */
    private String portraitUri;
    /**
     * Ensures one update dialog at a time: showVersionDialog returns early while this one is
     * showing, and downloadNewestPackage dismisses it as soon as the server answers.
     */
    private MyDialog updateDialog;
    private String walletPrice;
    private String suggestionId;
    /**
     * walletPrice, suggestionId and orderIds are written by the savePay overloads. payByAlipay and
     * payByWeChat add them to the request only when they are non-empty, and judgePaySuccess also
     * sends orderIds. The shorter savePay overloads do not clear them, so values from an earlier
     * call on this instance are sent again.
     */
    private String orderIds;

    /**
     * Both references are kept for the object's lifetime. The bridge methods use this activity as
     * Context and launcher, and the callJs methods write into this webView.
     */
    public ShopJsInterface(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }
    @JavascriptInterface
    public void showNewWebviewActivity(String url) {
        Intent intent = new Intent(activity,NoTabWEBActivity3.class);
        // The three credentials may be null. String concatenation then writes them into the shop
        // URL as the text null.
        String secretKey = StwPreferences.getInstance(activity).getString(Constants.SecretKey,null);//密匙
        String tokenId = StwPreferences.getInstance(activity).getString(Constants.TokenId,null);//toket码
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId,null);//userId

        // Links containing the shop item prefix are rewritten into the mobile commodity-details
        // page. Characters 38 to 56 of the incoming URL become itemId, and everything from index
        // 69 on becomes propertyId. patientId is sent empty, with num 0 and type 1. A matching URL
        // shorter than 69 characters throws StringIndexOutOfBoundsException.
        if(url.contains("ftp://www.health-platform.example/shopItem")){
            //拼接moblieUrl
            String moblieUrl = "https://app.health-platform.example/stw-web/mobile/mall/commodityDetails/commodityDetails.jsp?itemId="
                    +url.substring(38,57)+"&propertyId="+url.substring(69)+"&userId="+userId+"&tokenId="+tokenId+"&secretKey="+secretKey+"&patientId="+""+"&num=0&type=1" ;
            // The startme marker is added only for rewritten shop links. Any other URL is passed
            // through unchanged.
            intent.putExtra("url",moblieUrl);
            intent.putExtra("startme","startme");
        }else{
            intent.putExtra("url",url);
        }
         // Both branches get the same fixed title.
         intent.putExtra("titleName","广告");
        activity.startActivity(intent);
    }


    // 回传定位城市信息给网页
    public void callJsSetStorage(String currentCity, String provinceName, String cityCode) {
        // setStorage receives the values in a different order from this method's parameters:
        // cityCode first, then currentCity, then provinceName. Like the other callJs methods, it
        // calls loadUrl directly, so it has to run on the WebView's thread.
        webView.loadUrl(String.format("javascript:setStorage('" + escapeJs(cityCode) + "','" + escapeJs(currentCity) + "','" + escapeJs(provinceName) + "')"));
    }

    // 转义拼入 String.format 的 JS 字符串字面量的值
    private static String escapeJs(String value) {
        // Null becomes the bare word null. Because it lands inside the caller's quotes, the page
        // receives the string 'null', not a JavaScript null.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so that the backslashes added later for quotes and line
        // breaks are not doubled again. Percent signs are doubled because the callers pass the
        // finished script through String.format, which would otherwise read a % as a format
        // specifier. Example: it's 5% becomes it\'s 5%%, and format turns that back into it\'s 5%.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("%", "%%");
    }


    /**
     * 拨打电话
     *
     * @param idx
     */
    @JavascriptInterface
    public void call(String idx) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        // If no activity can start, the exception is caught and a toast asks the user to enable
        // the permission.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + idx));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "请开启权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 结束当前activity
     */
    @JavascriptInterface
    public void javaFunction() {
        // finish is posted to the main Looper, so the page call returns before the activity
        // actually closes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });

    }

    /**
     * 选择科室
     *
     * @param data
     */
    @JavascriptInterface
    public void finishMedical(String id, String data) {
        // Hands the selection back to whoever started this activity for a result: data goes out as
        // the Medical extra with RESULT_OK. The id argument is not sent.
        Intent intent = new Intent();
        intent.putExtra("Medical", data);
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }

    @JavascriptInterface
    public void finishMedical3() {
        // Returns only an isMedical flag set to true, with RESULT_OK and no data.
        Intent intent = new Intent();
        intent.putExtra("isMedical", true);
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 选择科室医院
     *
     * @param medicalId
     * @param data
     */
    @JavascriptInterface
    public void finishMedical2(String medicalId, String data) {
        // Same result as finishMedical(id, data): medicalId is not forwarded, only data under the
        // Medical extra.
        Intent intent = new Intent();
        intent.putExtra("Medical", data);
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 广告，商品介绍
     */
    @JavascriptInterface
    public void productIntroduction() {
        Intent intent = new Intent(activity, WelcomeSTWActivity.class);
        // isFromH5 tells WelcomeSTWActivity that it was opened from the page.
        intent.putExtra("isFromH5",true);
        activity.startActivity(intent);
    }


    /**
     * 回退键回退页面
     */
    @JavascriptInterface
    public void save() {
        // Finishes directly on the bridge thread without posting, unlike javaFunction and save2.
        activity.finish();
    }

    @JavascriptInterface
    public void save2() {
        // Posted to the main Looper because canGoBack and goBack must run on the WebView's UI
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Steps back through the page history first, and closes the activity only when
                // there is nothing left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 调用网页 returnPage
     */
    public void callJsReturnPage() {
        // The callJs methods are called from Java, not from script. They call loadUrl without
        // posting, so callers must already be on the UI thread.
        webView.loadUrl(String.format("javascript:returnPage()"));
    }

    /**
     * 调用网页 gotoScan
     */
    public void callJsGotoScan(String tradeNo) {
        // tradeNo is escaped before it is placed inside the quoted argument.
        webView.loadUrl(String.format("javascript:gotoScan('" + escapeJs(tradeNo) + "')"));
    }

    /**
     * 调用网页 goBack
     */
    public void callJsGoBack() {
        // Runs the page's own goBack function. save2 uses the native WebView history instead.
        webView.loadUrl(String.format("javascript:goBack()"));
    }

    /**
     * 支付
     */
    public void callJsFukuan() {
        // notifyPaySuccess runs this same fukuan call after a verified Alipay payment.
        webView.loadUrl(String.format("javascript:fukuan()"));
    }


    /**
     * 判断定单状态
     */
    public void callJsBackJudge() {
        // Asks the page to run backJudge with no arguments.
        webView.loadUrl(String.format("javascript:backJudge()"));

    }

    /**
     * js回传值语音
     */
    public void callJsVoiceLoad(String result, String error, String errorCode, String pageNo, String sn, String voiceTimes,
                                String title, String content, String picCount, String isLast, String nbest,
                                String results_recognition, String score, String speech_error, String bos_error,
                                String speech_duration, String bos_duration, String bos_total_duration, String bos_frount_cutted_duration) {
        // Passes nineteen speech-recognition values to voiceLoad as quoted strings, in exactly the
        // parameter order. Each value goes through escapeJs, so a null reaches the page as 'null'
        // and a quote inside a transcript arrives as \'.
        webView.loadUrl(String.format("javascript:voiceLoad('" + escapeJs(result) + "','" + escapeJs(error) + "','" + escapeJs(errorCode) + "','" + escapeJs(pageNo) + "','" + escapeJs(sn)
                + "','" + escapeJs(voiceTimes) + "','" + escapeJs(title) + "','" + escapeJs(content) + "','" + escapeJs(picCount) + "','" + escapeJs(isLast) + "','" + escapeJs(nbest) + "','" +
                escapeJs(results_recognition) + "','" + escapeJs(score) + "','" + escapeJs(speech_error) + "','" + escapeJs(bos_error) + "','" + escapeJs(speech_duration) + "','" +
                escapeJs(bos_duration) + "','" + escapeJs(bos_total_duration) + "','" + escapeJs(bos_frount_cutted_duration) + "')"));
    }

    /**
     * closeHyperparathyroidism and deleteHyperparathyroidism both only finish the activity. They
     * send nothing back and make no request.
     */
    @JavascriptInterface
    public void closeHyperparathyroidism() {
        activity.finish();
    }

    @JavascriptInterface
    public void deleteHyperparathyroidism() {
        activity.finish();
    }

    @JavascriptInterface
    public void deleteRecord(String personId) {
        // The recent-contact query is asynchronous. The page call returns at once, and nothing
        // reports the outcome back to the page.
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // recents参数即为最近联系人列表（最近会话列表）
                        if (code == ResponseCode.RES_SUCCESS && recents != null && recents.size() > 0) {
                            // Runs only when the query succeeded and returned at least one
                            // contact; otherwise nothing happens.
                            for (RecentContact recentContact : recents) {
                                // Contacts are matched by contact id against personId. A null
                                // personId never matches, because equals(null) is false.
                                if (recentContact.getContactId().equals(personId)) {
                                    // 删除某一个最近联系人
                                    NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
                                    // 清空聊天记录
                                    NIMClient.getService(MsgService.class).clearChattingHistory(recentContact.getContactId(), recentContact.getSessionType());
                                    // Stops at the first match. That contact's recent entry is
                                    // deleted and its chat history is cleared for its session
                                    // type.
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    @JavascriptInterface
    public void enterTeamConsultation(String consultingId, String patientId, String teamId) {
        // consultingId is sent as the recId extra, together with the patient and team ids.
        Intent intent = new Intent(activity, ConsultingQuestionsDetailActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("recId", consultingId);
        intent.putExtra("teamId", teamId);
        activity.startActivity(intent);
    }

    /**
     * 启动下载Apk
     */
    @JavascriptInterface
    public void downLoad() {
        // Starts the version check from the installed version code. checkAppVersion then shows an
        // up-to-date dialog, a toast or an update dialog, depending on the server reply.
        int version = AppVersionUtil.getVersionCode(activity);
        checkAppVersion(version);
    }

    @JavascriptInterface
    public void login() {
        // Both extras mark the login as coming from the shop page. loginNim reads payorder from
        // the host activity's intent to decide whether to finish back to the page or to restart
        // MainActivity.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("payorder", "payorder");
        intent.putExtra("shopStart", "shopStart");
        activity.startActivity(intent);
    }

    /**
     * 注册
     *
     * @param tokenId
     * @param secretKey
     * @param userId
     * @param mobile
     * @param userType
     */
    @JavascriptInterface
    public void registLogin(String tokenId, String secretKey, String userId, String mobile, String userType) {
        //将secretkey 保存 起来
        StwPreferences.getInstance(activity).putString(Constants.SecretKey, secretKey);
        // Stores secretKey, mobile, user id and user type, but not tokenId. loginNim saves the
        // token only after the NIM login succeeds.
        StwPreferences.getInstance(activity).putString(Constants.Mobile, mobile);
        StwPreferences.getInstance(activity).putString(Constants.UserId, userId);
        StwPreferences.getInstance(activity).putString(Constants.UserType, userType);

        // Fire-and-forget request: the firstBonus reply is ignored and a failure is only logged,
        // so it never holds up the login chain.
        sendFirstBonus(tokenId, secretKey, userId);

        //设置alias,接收推送消息
        JPushInterface.setAlias(activity, userId, new TagAliasCallback() {
            // The alias result is ignored, so a failed push registration is not retried here.
            @Override
            public void gotResult(int code, String alias, Set<String> tage) {
            }
        });
        // Copies the credentials into the static MyApplication fields that the URL-building
        // methods read, and tags crash reports with the user id.
        MyApplication.setMobile(mobile);
        MyApplication.setSecretKey(secretKey);
        MyApplication.setUserId(userId);
        CrashReport.setUserId(userId);
        // Starts the login chain: loadClientInfo, then updateOnlineStateAndLogin, then loginNim.
        loadClientInfo(tokenId, secretKey, userId);

    }

    /**
     * Posts only the userId. The success callback is empty and errors are only logged.
     */
    public void sendFirstBonus(String tokenId, String secretKey, String userId) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String url = "module=STW&action=System&method=firstBonus&token=" + tokenId;
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * 启动消息
     */
    @JavascriptInterface
    public void startMessage() {
        activity.startActivity(new Intent(activity, MessageShopActivity.class));
    }

    //启动扫描
    @JavascriptInterface
    public void startzxing() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // The SCAN action and QR_CODE format follow the ZXing intent convention, and the shop
        // extra marks the scan as started from the shop page. startActivity is used, so no scan
        // result comes back to this object.
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        intent.putExtra("shop", "shop");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void activityFinish() {
        // NoTabWEBActivity4 is simply closed. Any other host is closed and MainActivity is
        // restarted with NEW_TASK and CLEAR_TASK, which empties the back stack so MainActivity is
        // left alone.
        if (activity instanceof NoTabWEBActivity4) {
            activity.finish();
        } else {
            activity.finish();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }

    }

    @JavascriptInterface
    public void sendDeviceId() {
        // Posted to the main Looper because loadUrl must run on the WebView's thread.
        // String.valueOf turns a missing device id into the text null before it is escaped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format("javascript:setDeviceId('" + escapeJs(String.valueOf(Constants.getMdeviceId())) + "')"));
            }
        });
    }

    @JavascriptInterface
    public void turnToKefu() {
        // Opens the help-and-feedback page with the static MyApplication credentials.
        // startFeedBack builds the identical URL.
        Intent intent = new Intent(activity, NoTabWEBActivity3.class);
        String doctorUrl = "https://app.health-platform.example/stw-web/mobile/helpAndFeedback/customerServiceDoc/customerServiceIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
        intent.putExtra("url", doctorUrl);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startCustomServiceActivity() {
        // A stored token counts as being logged in: with one, the customer service screen opens;
        // without one, the login screen opens.
        String userToken = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        if (!TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(activity, CustomerServiceActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 支付宝支付业务
     *
     * @param ordersInfo
     */
    public void startAliPay(final String ordersInfo) {
        // The throwaway WebView exists only to call resumeTimers and onResume. resumeTimers acts
        // on every WebView in the process, so timers paused elsewhere run again.
        WebView webView = new WebView(activity);
        webView.resumeTimers();
        webView.onResume();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the user leaves the Alipay flow, which is why it runs on its
                // own thread. The true argument shows the SDK's loading indicator.
                Map<String, String> result = alipay.payV2(ordersInfo, true);
                LogUtil.log("ShopJsInterface", result.toString());
                LogUtil.log("ShopJsInterface", "这里的返回值" + result.toString());
                // The result map travels as msg.obj with what set to 1, the only case payHandler
                // handles.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // A new thread is started per payment call, and nothing here limits how many run at once.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread that
     * built the object, normally the main thread. The result handling, its toasts and its server
     * calls therefore run there.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult parses the raw map, and only its resultStatus decides the next
                    // step.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseFields();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000, and every other status except 6001, goes on to server
                    // verification of the order id saved by payByAlipay. Only 6001 stops, with a
                    // cancel toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        judgePaySuccess(orderId, "1");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                    } else {
                        judgePaySuccess(orderId, "1");
                    }
                    break;
            }
        }
    };

    /**
     * Asks the server whether the order was paid; payType arrives as "1" from payHandler. The
     * reply must carry a non-empty trade_no and trade_status "true" before queryAliPayResult runs
     * with the same order id. Otherwise, including on a null reply or an error, a failure toast is
     * shown.
     */
    public void judgePaySuccess(String tradNo, String payType) {
        String secretKeyString = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String url = "module=STW&action=ShoppingCart&method=judgePaySucess&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", tradNo);
        params.put("method", payType);
        // Adds orderIds from the last savePay call when it is set.
        if (!TextUtils.isEmpty(orderIds)) {

            params.put("orderIds", orderIds);
        }
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKeyString, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    String tradeNo = result.getString("trade_no");
                    String tradeStatus = result.getString("trade_status");
                    // An empty trade_no counts as failure even if trade_status is "true".
                    if (!TextUtils.isEmpty(tradeNo)) {
                        //支付宝支付成功
                        if ("true".equals(tradeStatus)) {
                            queryAliPayResult(tradNo);
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    //查询支付宝的结果
    public void queryAliPayResult(String tradNo) {
        // Second verification step: only reply code 10000 counts as paid, and then the page is
        // told through fukuan. The reply's trade_no is stored in the tradeNo field before the code
        // is checked, so it is kept whatever the outcome.
        String secretKeyString = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=queryAliPayResult&token=" + tokenId;
        JSONObject parameters = new JSONObject();
        parameters.put("orderId", tradNo);
        ServiceServletProxy.getDefault().<JSONObject>request(url, parameters, secretKeyString, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    String code = result.getString("code");
                    tradeNo = result.getString("trade_no");
                    //支付宝支付成功.
                    if ("10000".equals(code)) {

                        //支付成功，通知网页
                        notifyPaySuccess();
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }

            }


            @Override
            public void error(SystemException ex) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    @JavascriptInterface
    public void startChat(String accid, String patientId, String consultationRecId, String name,
                          String orderId, String callType) {
        // Entry point of the chat chain. The arguments are copied into fields because every later
        // step runs in a server callback and reads them from there. The accid argument is a user
        // id and is kept as chatUserId.
        chatUserId = accid;
        this.patientId = patientId;
        this.consultationRecId = consultationRecId;
        this.callType = callType;
        patientName = name;
        this.orderId = orderId;
        checkAppointmentTime();
    }

    /**
     * Flags read by startNimChat. appointmentPassed is set by either time check, and no shown code
     * sets it back to false, so it carries over to later startChat calls on this instance.
     */
    boolean waitingAppoint = false;
    boolean appointmentPassed = false;
    /**
     * 检查预约时间访问是否允许,和回写时间，赋值一起。
     */
    private void checkAppointmentTime() {
        // Ignores the call while an earlier chain is still running. Each place where the chain
        // stops early sets requestIdle back to true. The success path ends with startNimChat
        // finishing the activity and leaves the flag false.
        if (!requestIdle) {
            return;
        }
        requestIdle = false;
        // Reads credentials by the literal keys tokenId and secretKey; loginNim writes the token
        // under the same literal key.
        String token = StwPreferences.getInstance(activity).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String method = "compareNowAndAppointTime";
        String url = "module=STW&action=ConsultationOrder&method=" + method + "&token=" + token;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    requestIdle = true;
                    return;
                }
                // result is the string "true" once the appointment time has been reached. Any
                // other value, including a missing field, shows the appointment time and ends the
                // chain.
                String passed = result.getString("result");
                String appointTime = result.getString("appointmentTime");
                if ("true".equals(passed)) {
                    appointmentPassed = true;
                    checkHalfHourAppointment();
                } else {
                    waitingAppoint = false;
                    requestIdle = true;
                    // callType "1" selects the wording for a voice service; any other value
                    // selects the general wording.
                    if ("1".equals(callType)) {
                        Toast.makeText(activity, "预约时间为" + appointTime + "，到达预约时间后您才能发起语音服务！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "预约时间为" + appointTime + "，到达预约时间后您才能发起服务！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                requestIdle = true;
            }
        });
    }
    /**
     * Starts false. The outgoing-call branch in startNimChat needs it true, together with a large
     * screen and a passed appointment; otherwise that branch opens a text chat.
     */
    boolean avChatEnabled = false;
    /**
     * 检查半小时预约时间访问是否允许,和回写时间，赋值一起。
     */
    private void checkHalfHourAppointment() {
        // Second time check, reached only after the first one passed. Its answer only updates the
        // flags: passed or not, the chain continues to writeBackQuestionTime. Only a null reply or
        // an error stops it.
        String token = StwPreferences.getInstance(activity).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String method = "compareNowAndAppointTimeHalfHour";
        String url = "module=STW&action=ConsultationOrder&method=" + method + "&token=" + token;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    requestIdle = true;
                    return;
                }
                String passed = result.getString("result");
                if ("true".equals(passed)) {
                    appointmentPassed = true;
                } else {
                    waitingAppoint = false;
                }
                writeBackQuestionTime();
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                requestIdle = true;
            }
        });
    }

    boolean requestIdle = true;
    /**
     * Records on the server that the question was sent for consultationRecId, then moves on to the
     * NIM account lookup. Credentials here come from SharedPreferencesUtil, not StwPreferences.
     * Any successful reply continues the chain whatever it contains.
     */
    private void writeBackQuestionTime() {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString("tokenId", null);
        String url = "module=STW&action=ConsultationOrder&method=writeBackSendQuestionTime&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("consultationRecId", consultationRecId);
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                loadNeteaseAccount();
            }

            @Override
            public void error(SystemException ex) {
                requestIdle = true;
                Log.error(this, ex);
            }
        });
    }

    /**
     * 获取网易云信账号信息
     */
    private void loadNeteaseAccount() {
        // Resolves chatUserId to a NIM accid through the server. A null reply or an error ends the
        // chain.
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(activity).getString("tokenId", null);
        JSONObject parameters = new JSONObject();
        parameters.put("userId", chatUserId);
        String url = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().<JSONObject>request(url, parameters, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    requestIdle = true;
                    return;
                }
                accid = result.getString("accid");
                loadPatientInfo();
            }

            @Override
            public void error(SystemException ex) {
                requestIdle = true;
                Log.error(this, ex);
            }
        });
    }

    /**
     * Optional step that fetches the portrait used to build the chat actions. A null patient or an
     * error still continues to loadPatientContact and leaves portraitUri as it was.
     */
    private void loadPatientInfo() {
        String userToken = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(activity).getString("userId", null);
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + userToken;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().<Patient>request(url, params, secretKey,
                new ServiceServletProxy.Callback<Patient>() {
                    @Override
                    public void success(final Patient patient) {
                        if (patient == null) {
                            loadPatientContact();
                        } else {
                            portraitUri = patient.getPortraitUri();
                            loadPatientContact();
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        loadPatientContact();
                    }
                });
    }

    /**
     * 获取医生联系人接口，获取联系人备注名称
     */
    private void loadPatientContact() {
        // This step never stops the chain: every outcome continues to loadConsultationState. It
        // only refines patientName.
        String userToken = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String url = "module=STW&action=User&method=getPatientContact&token=" + userToken;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    loadConsultationState();
                    return;
                }
                String userStatus = result.getString("userStatus");
                String patientN = result.getString("patientName");
                String contactPatientReal = result.getString("contactPatientRel");
                // userStatus "2" adds the contact relation when one is given: patientName X and
                // contactPatientRel Y give X的Y. Any other status uses patientName from the reply
                // as it is.
                if ("2".equals(userStatus)) {
                    patientName = !TextUtils.isEmpty(contactPatientReal) ? patientN + "的" + contactPatientReal : patientN;
                    loadConsultationState();
                } else {
                    patientName = patientN;
                    loadConsultationState();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                loadConsultationState();
            }
        });
    }

    /**
     * Fetches the current order state for this patient and the logged-in doctor. The reply object
     * goes straight to startNimChat, which reads the video state, countdown, order id and record
     * id from it.
     */
    private void loadConsultationState() {
        String token = StwPreferences.getInstance(activity).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String doctorId = StwPreferences.getInstance(activity).getString("userId", null);
        String url = "module=STW&action=ConsultationOrder&method=getCurrentConsultationOrderState&token=" + token;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorId", doctorId);
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    requestIdle = true;
                    return;
                }
                startNimChat(result);
            }

            @Override
            public void error(SystemException ex) {
                requestIdle = true;
                Log.error(this, ex);
            }
        });
    }

    /**
     * Final step. It sends the order id to sendOrderRecIdInfo, then opens the session from the
     * earlier state reply, whatever that request returned. A request error ends the chain and
     * resets requestIdle.
     */
    private void startNimChat(final JSONObject consultationOrderInfo) {
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String token = StwPreferences.getInstance(activity).getString("tokenId", null);

        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        String url = "module=STW&action=Netease&method=sendOrderRecIdInfo&token=" + token;
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                String userType = StwPreferences.getInstance(activity).getString(Constants.UserType, null);
                try {
                    // The cast throws ClassCastException if the server sends this field as a
                    // non-string. The catch below then resets requestIdle without opening
                    // anything.
                    String videoConsultationState = (String) consultationOrderInfo.get("videoConsultationState");
                    String countdown = consultationOrderInfo.getString("countdown");
                    // These locals shadow the orderId and consultationRecId fields, so the session
                    // uses the values from the state reply, not the ones startChat received.
                    String orderId = consultationOrderInfo.getString("orderId");
                    String consultationRecId = consultationOrderInfo.getString("consultationRecId");
                    SessionCustomization sessionCustomization = new DoctorP2PSessionCustomization(
                            activity, userType);
                    // The actions are built from the portrait fetched by loadPatientInfo, which
                    // may still be null.
                    ArrayList<RunInAppAction> actions = ActionUtils.getActions(portraitUri);
                    sessionCustomization.setPatientId(patientId);
                    sessionCustomization.setRunInAppActions(actions);
                    sessionCustomization.setPatientName(patientName);
                    sessionCustomization.setBaseMyaction(new OpenAvChatAction());
                    sessionCustomization.setConsultationRecId(consultationRecId);
                    sessionCustomization.setOrderId(orderId);
                    sessionCustomization.setOverTime(ActionUtils.passParameters(countdown));
                    // State "4" gives a type 3 session. Every other state opens a type 2 session
                    // by chatting with accid.
                    if ("4".equals(videoConsultationState)) {
                        sessionCustomization.setType(3);
                        // A direct outgoing call needs all three conditions. If any one fails, the
                        // chat screen opens with the same session customization.
                        if (ScreenUtils.isLargeScreen(activity)&&appointmentPassed&&avChatEnabled) {
                            AVChatKit.outgoingCall(activity, accid, patientName, 2,
                                    1, "0", patientId,
                                    chatUserId, ActionUtils.getP2pCustomization(), new OpenAvChatAction());
                        } else {
                            NimUIKit.startChatting(activity, sessionCustomization, accid);


                        }
                    } else {
                        sessionCustomization.setType(2);
                        NimUIKit.startChatting(activity, sessionCustomization, accid);
                    }
                    // Finishing the host activity is how the chain ends on success; requestIdle is
                    // not reset on this path.
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    requestIdle = true;
                }

            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                requestIdle = true;
            }
        });
    }

    /**
     * Lazily builds one process-wide SessionCustomization for the shop chat. Later calls return
     * the same object whatever accid they pass.
     */
    private static SessionCustomization getSessionCustomization(String accid) {
        if (sessionCustomization == null) {
            sessionCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Only request code 4 with RESULT_OK, reason RESULT_EXTRA_REASON_CREATE and a
                    // non-empty RESULET_EXTRA_DATA closes the activity. Every other combination
                    // returns without doing anything.
                    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                        String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                        if (reason == null) {
                            return;
                        }
                        if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                            String resultData = data.getStringExtra("RESULET_EXTRA_DATA");
                            if (TextUtils.isEmpty(resultData)) {
                                return;
                            }
                            activity.finish();
                        }
                    }
                }

                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    // Every message is allowed; this session does no filtering.
                    return true;
                }

                @Override
                public MsgAttachment createStickerAttachment(String catalog, String chartlet) {
                    return new StickerAttachment(catalog, chartlet);
                }
            };
            // The input bar gets only the image action, stickers are enabled, and one options
            // button shows the history icon with an empty click handler.
            ArrayList<BaseAction> actions = new ArrayList<>();
            actions.add(new ImageMessageAction());
            sessionCustomization.actions = actions;
            sessionCustomization.withSticker = true;
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            SessionCustomization.OptionsButton optionsButton = new SessionCustomization.OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {

                }
            };
            optionsButton.iconId = R.drawable.nim_ic_messge_history;
            buttons.add(optionsButton);
            sessionCustomization.buttons = buttons;
        }
        return sessionCustomization;
    }


    /**
     * Sends the fixed package name and the installed version code without a secret key. A
     * hasNewVersion of N shows the up-to-date dialog. Otherwise the reply's versionCode string is
     * compared with the installed code as text. Example: installed 42 and a reply of 42 with
     * hasNewVersion Y gives the no-update toast; a reply of 43 gives the update dialog.
     */
    private void checkAppVersion(int currentVersionCode) {
        JSONObject params = new JSONObject();
        params.put("name", "com.stwitintc.doctor");
        params.put("versionCode", currentVersionCode);
        ServiceServletProxy.getDefault().<VersionInfo>request("module=STW&action=AndroidPackage&method=getNewestVersionInfo", params,
                null, new ServiceServletProxy.Callback<VersionInfo>() {

                    @Override
                    public void success(VersionInfo result1) {
                        if (result1 == null) {
                            return;
                        } else {
                            if (result1.getHasNewVersion().equals("N")) {
                                showVersionDialog("N", result1);

                            } else {

                                if (result1.getVersionCode().equals(AppVersionUtil.getVersionCode(activity) + "")) {
                                    Toast.makeText(activity, "无需更新!", Toast.LENGTH_SHORT).show();
                                } else {
                                    showVersionDialog("Y", result1);
                                }
                            }
                        }

                    }

                    @Override
                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this, ex);
                    }
                });
    }

    private void showVersionDialog(String flag, final VersionInfo result1) {
        // Returns while a previous dialog is still showing; otherwise a new MyDialog is built on
        // each call.
        if ((updateDialog != null) && updateDialog.isShowing()) {
            return;
        }
        updateDialog = new MyDialog(activity, R.layout.dialog,
                new int[]{R.id.offImageView, R.id.versionTextView, R.id.newVersionRl, R.id.newVersionTextView, R.id.updateBtn});
        // Flag N hides the new-version block and shows the up-to-date text. Any other flag hides
        // that text and fills in the version name and update notes.
        if (flag.equals("N")) {
            updateDialog.show();
            TextView versionTextView = (TextView) updateDialog.findViewById(R.id.versionTextView);
            versionTextView.setText("当前为最新版本");
            RelativeLayout relativeLayout = (RelativeLayout) updateDialog.findViewById(R.id.newVersionRl);
            relativeLayout.setVisibility(View.GONE);
            ImageView offIconImageView = (ImageView) updateDialog.findViewById(R.id.offImageView);
            offIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        } else {
            updateDialog.show();
            TextView versionTextView = (TextView) updateDialog.findViewById(R.id.versionTextView);
            versionTextView.setVisibility(View.GONE);
            RelativeLayout relativeLayout = (RelativeLayout) updateDialog.findViewById(R.id.newVersionRl);
            relativeLayout.setVisibility(View.VISIBLE);
            TextView newVersionTextView = (TextView) updateDialog.findViewById(R.id.newVersionTextView);
            TextView textView = (TextView) updateDialog.findViewById(R.id.tv_update_context);
            newVersionTextView.setText("发现新版本:" + result1.getVersionName());
            textView.setText(result1.getVersionUpdateContent());


            Button downLoadButton = (Button) updateDialog.findViewById(R.id.updateBtn);
            Button btDissButton = (Button) updateDialog.findViewById(R.id.bt_dissmiss);
            // forceUpdate "0" shows the dismiss button and any other value hides it. The close
            // image wired below dismisses the dialog in both cases.
            if ("0".equals(result1.getForceUpdate())) {
                btDissButton.setVisibility(View.VISIBLE);
            } else {
                btDissButton.setVisibility(View.GONE);
            }
            btDissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            downLoadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The download request uses the server's version code and passes forceUpdate
                    // on to ApkUpdateTask.
                    downloadNewestPackage(result1.getVersionCode(), result1.getForceUpdate());
                }
            });

            ImageView cacleUpdateImageView = (ImageView) updateDialog.findViewById(R.id.offImageView);
            cacleUpdateImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }
    }

    private void downloadNewestPackage(String currentVersion, final String forceUpdate) {
        JSONObject params = new JSONObject();
        params.put("name", "com.stwitintc.doctor");
        params.put("versionCode", currentVersion);
        ServiceServletProxy.getDefault().<JSONObject>request("module=STW&action=AndroidPackage&method=getNewestPackage", params,
                null, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        // The dialog is dismissed as soon as the server answers, on success and on
                        // error alike.
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        if (result == null)
                            return;
                        String processResult = result.getString("processResult");
                        // processResult "true" starts the download with a horizontal progress
                        // dialog that touches outside cannot close. Any other value shows the
                        // server's errorMessage when it has one.
                        if ((processResult != null) && "true".equals(processResult)) {
                            String packageUri = result.getString("apkUri");
                            ProgressDialog progressDialog = new ProgressDialog(activity);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setIndeterminate(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setTitle("正在下载");
                            progressDialog.setProgress(0);
                            progressDialog.show();
                            // The task receives the URI, the progress dialog and forceUpdate, and
                            // the object is not kept here.
                            new ApkUpdateTask(activity, packageUri, progressDialog, forceUpdate);
                        } else {
                            String errorMessage = result.getString("errorMessage");
                            if (!TextUtils.isEmpty(errorMessage)) {
                                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void error(SystemException ex) {
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                    }
                });
    }

    private void loadClientInfo(final String token, final String secretKey, String userId) {
        String url = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + token;
        final JSONObject params = new JSONObject();
        // The clientInfoIdle guard stops repeated registLogin calls from starting logins in
        // parallel. The flag is reset here on a null reply or an error, and otherwise by every
        // outcome of loginNim.
        if (!clientInfoIdle) {
            return;
        }
        clientInfoIdle = false;
        params.put("userId", userId);
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    clientInfoIdle = true;
                    return;
                }
                // loginToken is the NIM password and accid the NIM account; both are passed to the
                // login step.
                final String nimPassword = result.getString("loginToken");
                final String account = result.getString("accid");
                updateOnlineStateAndLogin(account, nimPassword, token);

            }

            @Override
            public void error(SystemException ex) {
                clientInfoIdle = true;
                Log.error(this, ex);

            }
        });
    }

    boolean clientInfoIdle = true;

    /**
     * Marks the doctor online with state 1, then logs in to NIM whether or not that request
     * succeeded. A stored HwPushToken is uploaded only after a successful update.
     */
    public void updateOnlineStateAndLogin(final String account, final String nimPassword, final String token) {
        String userId = StwPreferences.getInstance(activity).getString("userId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("state", "1");
        String url = "module=STW&action=DoctorPatient&method=updateOnlineState&token=" + token;
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // ShopJsInterface.this is written out because a plain this inside the anonymous
                // callback would mean the callback.
                ShopJsInterface.this.loginNim(account, nimPassword, token);
                String hwPushToken = StwPreferences.getInstance(activity).getString(Constants.HwPushToken, null);
                if (!TextUtils.isEmpty(hwPushToken)) {
                    DeviceTokenUploader.uploadDeviceToken(hwPushToken, activity);
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                ShopJsInterface.this.loginNim(account, nimPassword, token);
            }
        });
    }

    private void loginNim(final String account, final String nimToken, final String token) {
        NimUIKit.login(new LoginInfo(account, nimToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // On success the steps run in order: save the account and token, configure
                // notifications, store the app token in MyApplication and preferences, and close
                // LoginActivity. Only then does the host activity decide where to go.
                AbsNimLog.i("ShopJsInterface", "login success");
                clientInfoIdle = true;
                DemoCache.setAccount(account);
                saveLoginPreferences(account, nimToken);
                // 初始化消息提醒
                syncNotificationConfig();
                MyApplication.setTokenId(token);
                MyApplication.finishActivity("LoginActivity");
                //存储登录成功的tokenId到SharedPreferencesUtil中,用于判断是否登录
                StwPreferences.getInstance(activity).putString("tokenId", token);
                // payorder is read from the host activity's own intent. When it is present, the
                // token is posted on the event bus as ReceiverTokenBean and the activity finishes
                // so the shop page can continue. Otherwise MainActivity starts on a cleared task
                // with the login and regist extras.
                String payorder = activity.getIntent().getStringExtra("payorder");
                if (!TextUtils.isEmpty(payorder)) {
                    //当该值不为空的时候，只需要finish()掉，返回shopping就可以了
                    EventBusHelper.getDefault().post(new ReceiverTokenBean(token));
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("login", "login");
                    intent.putExtra("regist", "regist");
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onFailed(int code) {
                clientInfoIdle = true;
                // Codes 302 and 404 show the login_failed string; any other code is shown as a
                // number in the message.
                if (code == 302 || code == 404) {
                    Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                clientInfoIdle = true;
                Toast.makeText(activity, R.string.login_exception, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Applies the saved notification toggle, then the status-bar settings. When none are saved
     * yet, DemoCache's config is used and stored, so later logins find it in UserPreferences.
     */
    private void syncNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * The token passed in here is the NIM token, not the app token.
     */
    private void saveLoginPreferences(String account, String token) {
        // 保存账号e和token到本地
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }


    @JavascriptInterface
    public void StartDepartmentPatientActivity(String teamId, String service, String patientId, String teamName,
                                               String description, String institutionName, String institutionCode, String groupName,
                                               String quitDateTime) {
        // The fixed patientType associatedPatient and type 6 go out alongside every value from the
        // page.
        Intent intent1 = new Intent(activity, MyPatientAllDetailInfoActivity.class);
        intent1.putExtra("patientType", "associatedPatient");
        intent1.putExtra("teamId", teamId);
        intent1.putExtra("type", "6");
        intent1.putExtra("service", service);
        intent1.putExtra("patientId", patientId);
        intent1.putExtra("teamName", teamName);
        intent1.putExtra("description", description);
        intent1.putExtra("institutionName", institutionName);
        intent1.putExtra("institutionCode", institutionCode);
        intent1.putExtra("groupName", groupName);// 归档或者解除标题
        intent1.putExtra("quitDateTime", quitDateTime);
        activity.startActivity(intent1);
    }

    @JavascriptInterface
    public void startConsultationJump(String accid, String patientUserId) {
        // The chat lookup is left to ActionUtils.getPatientContact, and the null check only skips
        // it when there is no activity. The two-argument startP2PChating does the same.
        if (activity != null) {
            ActionUtils.getPatientContact(accid, patientUserId, activity);
        }
    }


    @JavascriptInterface
    public void startTeamPatientList(String tagCodes, String teamId, String tagName,
                                     String selectedService) {

        // Argument names and query keys differ: tagCodes is sent as tagName and tagName as
        // teamName. Values are concatenated without URL encoding, so a value containing & or #
        // changes the query.
        String url = "https://app.health-platform.example/stw-web/mobile/stw_new_doctor/teamPatientList/teamPatientList.html?" +
                "tagName=" + tagCodes + "&selectedServiceCode=" + selectedService +
                "&teamId=" + teamId + "&teamName=" + tagName + "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId;
        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);

    }

    @JavascriptInterface
    public void startPendingReplyActivity() {
        // Any existing CustomScheduleActivity is finished by its TAG first, so only the new one
        // remains, opened with selectIndex 2. The current activity then closes.
        MyApplication.finishActivity(CustomScheduleActivity.TAG);
        Intent intent = new Intent(activity, CustomScheduleActivity.class);
        intent.putExtra("selectIndex", "2");
        activity.startActivity(intent);
        activity.finish();
    }

    @JavascriptInterface
    public void startCustomScheduleActivity() {
        // Same as startPendingReplyActivity but without the selectIndex extra.
        MyApplication.finishActivity(CustomScheduleActivity.TAG);
        Intent intent = new Intent(activity, CustomScheduleActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @JavascriptInterface
    public void startTeamResponse(String patientId, String recId) {
        // Like enterTeamConsultation without a team id.
        Intent intent = new Intent(activity, ConsultingQuestionsDetailActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("recId", recId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startP2PChating(String accid, String patientUserId) {
        if (activity != null) {
            ActionUtils.getPatientContact(accid, patientUserId, activity);
        }
    }

    /**
     * 支付成功，通知网页
     */
    public void notifyPaySuccess() {
        // Runs the same fukuan script as callJsFukuan; queryAliPayResult calls this once the reply
        // code is 10000.
        webView.loadUrl(String.format("javascript:fukuan()"));
    }


    @JavascriptInterface
    public void addSiglePaientMessage(String teamId, String teamName, String patientId, String patientUserId,
                                      String institutionCode, String institutionName, String type) {
        // Keys are renamed on the way: institutionName goes out as type and the type argument as
        // teamType.
        Intent intent = new Intent(activity, SendMessageActivity.class);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("institutionCode", institutionCode);
        intent.putExtra("teamId", teamId);
        intent.putExtra("teamName", teamName);
        intent.putExtra("type", institutionName);
        intent.putExtra("teamType", type);
        // isSend is added only for a non-empty code; the text undefined is treated like an empty
        // code.
        if (!TextUtils.isEmpty(institutionCode) && !"undefined".equals(institutionCode)) {
            intent.putExtra("isSend", true);
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void addGroupPatientMessage(String type, String teamId, String serviceCode) {
        Intent intent = new Intent(activity, GroupSendMessageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("teamId", teamId);
        // For type peritoneumDialysisPatient the follow-up service code is always 3, replacing the
        // page's serviceCode.
        if ("peritoneumDialysisPatient".equals(type)) {
            intent.putExtra("followUpServiceCode", "3");
        } else {
            intent.putExtra("followUpServiceCode", serviceCode);
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startTeamNewsCheck(String flag) {
        // flag is passed on as functionType.
        String url = "https://app.health-platform.example/stw-web/mobile/stw_new_doctor/teamReplay/teamReplay.html?" +
                "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId + "&functionType=" + flag;
        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDoctorPatientCare() {
        // pageType is fixed to team.
        String url = "https://app.health-platform.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html?" +
                "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId + "&pageType=" + "team";
        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startPrimaryPatient() {
        String url = "https://app.health-platform.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPatientList/followUpPatientList.html?" +
                "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId;
        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    //添加检测单
    @JavascriptInterface
    public void startAddInspection() {
    }

    //添加医疗制度单
    @JavascriptInterface
    public void startAddMedicalHistory() {
    }

    //检测单列表
    @JavascriptInterface
    public void startInspection(String patientId) {
        // The bridge picks between this overload and the seven-argument startInspection by the
        // number of arguments the page passes. This form opens the patient's list page with flag
        // 1.
        Intent intent = new Intent(activity, InspectionWEBActivity.class);
        intent.putExtra("url", "https://app.health-platform.example/stw-web/mobile/objectivedata/objective_data_patient.jsp?" +
                "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&patientId=" + patientId + "&flag=1");

        activity.startActivity(intent);
    }

    //医疗制度单列表
    @JavascriptInterface
    public void startMedicalHistoryRecord(String patientId) {
        Intent intent = new Intent(activity, MedicalHistoryRecordWEBActivity.class);
        // Same pattern as startInspection(patientId), for medical records and also with flag 1.
        intent.putExtra("url", "https://app.health-platform.example/stw-web/mobile/medicalrecords/medical_rec_patient.jsp?" +
                "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&patientId=" + patientId + "&flag=1");

        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDrugAdministrationBureau() {
        // Opens a fixed external search query with an empty title; nothing from the page is used.
        Intent intent = new Intent(activity, DiagnosisWEBActivity.class);
        intent.putExtra("url", "http://app1.sfda.gov.cn/datasearch/face3/base.jsp?bcId=" +
                "118103385532690845640177699192&tableId=30&tableName=TABLE30&title=%E5%9B%BD%E4%BA%A7%E4%BF%9D%E5%81%A5%E9%A3%9F%E5%93%81");
        intent.putExtra("titleName", "");
        activity.startActivity(intent);
    }

    // 血透患者详情
    @JavascriptInterface
    public void startHemPersonalDetails(String intoUrl) {
        String url = intoUrl;
        // Hemodialysis credentials and host are appended only when the URL belongs to the
        // configured hemodialysis site; any other URL opens unchanged. The appended values start
        // with &, so intoUrl is expected to have a query already.
        if (isHemodialysisCenterUrl(intoUrl)) {
            String hdSecretKey = StwPreferences.getInstance(activity).getString(Constants.HDSSecretKey, null);
            String hdToken = StwPreferences.getInstance(activity).getString(Constants.HDSToken, null);
            url = intoUrl + "&hdToken=" + hdToken + "&hdSecretKey=" +
                    hdSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();
        }

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // 判断地址是否属于血透中心站点（协议、主机、端口一致）
    private static boolean isHemodialysisCenterUrl(String url) {
        // Compares the scheme and host case-insensitively and the port exactly, ignoring path and
        // query. Uri.getPort returns -1 when no port is written, so a URL without a port and the
        // same URL with an explicit 443 count as different sites.
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        // String.valueOf turns a null base into the text null, which has no scheme, so the method
        // then returns false.
        Uri base = Uri.parse(String.valueOf(Constants.Hemodialysis_Center_Web_URL));
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    // 血透科室病人
    @JavascriptInterface
    public void startSearchBloodPatients() {
        String hdSecretKey = StwPreferences.getInstance(activity).getString(Constants.HDSSecretKey, null);
        String hdToken = StwPreferences.getInstance(activity).getString(Constants.HDSToken, null);
        // Hemodialysis pages get two credential sets: the main app's from MyApplication, and the
        // hemodialysis service's token, key, IP and port.
        String url = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/searchIndex/searchIndex.html?" +
                "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId
                + "&hdToken=" + hdToken + "&hdSecretKey=" + hdSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // 血透概览
    @JavascriptInterface
    public void startCenterOverview() {
        String hdSecretKey = StwPreferences.getInstance(activity).getString(Constants.HDSSecretKey, null);
        String hdToken = StwPreferences.getInstance(activity).getString(Constants.HDSToken, null);
        // The overview page also receives userId, repeating the doctor id.
        String url = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/overview/overview.html?" +
                "&tokenId=" + MyApplication.tokenId + "&doctorUserId=" + MyApplication.userId
                + "&secretKey=" + MyApplication.secretKey + "&userId=" + MyApplication.userId
                + "&hdToken=" + hdToken + "&hdSecretKey=" + hdSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // 血透病情监测
    @JavascriptInterface
    public void startConditionMoniton() {
        StwPreferences.getInstance(activity).getBoolean("HemodialysisDoctorLeader", false);
        StwPreferences.getInstance(activity).getBoolean("HemodialysisDoctorHigh", false);
        String hdSecretKey = StwPreferences.getInstance(activity).getString(Constants.HDSSecretKey, null);
        String hdToken = StwPreferences.getInstance(activity).getString(Constants.HDSToken, null);
        String url = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/wardMonitoring/wardMonitoring.html?" +
                "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId + "&userId=" + MyApplication.userId
                + "&hdToken=" + hdToken + "&hdSecretKey=" + hdSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // 血透医生首页
    @JavascriptInterface
    public void startHemodialysisDocIndex() {
        String hdSecretKey = StwPreferences.getInstance(activity).getString(Constants.HDSSecretKey, null);//密匙
        String hdToken = StwPreferences.getInstance(activity).getString(Constants.HDSToken, null);//toket码

        String url = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisDocIndex/hemodialysisDocIndex.html?" +
                "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId
                + "&hdToken=" + hdToken + "&hdSecretKey=" + hdSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // 血透统计
    @JavascriptInterface
    public void startHemodialysisStatistics() {
        String hdSecretKey = StwPreferences.getInstance(activity).getString(Constants.HDSSecretKey, null);
        String hdToken = StwPreferences.getInstance(activity).getString(Constants.HDSToken, null);
        String url = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/hemodialysisStatistics/hemodialysisStatistics.html?" +
                "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                + "&doctorUserId=" + MyApplication.userId + "&userId=" + MyApplication.userId
                + "&hdToken=" + hdToken + "&hdSecretKey=" + hdSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    // 血透床位查询
    @JavascriptInterface
    public void startBedQuery() {
        String hdSecretKey = StwPreferences.getInstance(activity).getString(Constants.HDSSecretKey, null);
        String hdToken = StwPreferences.getInstance(activity).getString(Constants.HDSToken, null);
        String url = Constants.Hemodialysis_Center_Web_URL + "/mobile/hemodialysisCenter/bedQuery/bedQuery.html?&tokenId=" + MyApplication.tokenId + "&secretKey=" +
                MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&userId=" + MyApplication.userId +
                "&hdToken=" + hdToken + "&hdSecretKey=" + hdSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort();

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startFeedBack() {
        Intent intent = new Intent(activity, NoTabWEBActivity3.class);
        String doctorUrl = "https://app.health-platform.example/stw-web/mobile/helpAndFeedback/customerServiceDoc/customerServiceIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
        intent.putExtra("url", doctorUrl);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startArticleEditingActivity(String recommendRecId) {
        Intent intent = new Intent(activity, ArticleEditingActivity.class);
        intent.putExtra("articleId", recommendRecId);
        // Request code 11 returns the editor's result to the host activity's onActivityResult, not
        // to this object.
        activity.startActivityForResult(intent, 11);
    }

    @JavascriptInterface
    public void startMedicalHistory(String data) {
        // Copies seven fields from the page's JSON into the bean passed as an extra. Malformed
        // JSON throws from parseObject and is not caught here.
        JSONObject object = JSONObject.parseObject(data);
        MedicalRecForTimeBean bean = new MedicalRecForTimeBean();
        bean.setIllnessCondition(object.getString("illnessCondition"));
        bean.setCreateTime(object.getString("createTime"));
        bean.setModifyTime(object.getString("modifyTime"));
        bean.setVisitDate(object.getString("visitDate"));
        bean.setHospitalName(object.getString("hospitalName"));
        bean.setType(object.getString("type"));
        bean.setMedicalRecId(object.getString("medicalRecId"));
        Intent intent = new Intent(activity, MedicalHiRecordDetailActivity.class);
        intent.putExtra("MedicalRecForTimeBean", bean);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startMedicineTemplateList(String recipeId) {

        // Only closes the current activity; recipeId is not passed anywhere.
        activity.finish();
    }

    @JavascriptInterface
    public void startFollowUpRecordsActivity(String patientId, String teamId, String name, String showInformation, String dutyDoctorId, String type) {

        // name and showInformation are sent as institutionDocName and institutionDocCode.
        // patientUserId and pigeonhole go out empty, and dutyDoctorId and type are not put in the
        // URL.
        String url = "https://app.health-platform.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewDoctorList.html?" +
                "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +
                "&patientId=" + patientId + "&patientUserId=" + "" + "&teamId=" + teamId + "&institutionDocName=" + name + "&institutionDocCode=" + showInformation + "&pigeonhole=" + "" + "&doctorUserId=" + MyApplication.userId;
        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startTeamMessageActivity(String donwJosn) {
        // groupName and groupState become the team name and team type of the chat screen. The
        // group detail action is its only run-in-app action.
        JSONObject object = JSONObject.parseObject(donwJosn);
        String teamId = object.getString("teamId");
        String teamName = object.getString("groupName");
        String teamType = object.getString("groupState");
        SessionCustomization sessionCustomization = new DoctorP2PSessionCustomization("team");
        ArrayList<RunInAppAction> actions = new ArrayList<>();
        GroupDetailAction groupDetailAction = new GroupDetailAction();
        actions.add(groupDetailAction);
        sessionCustomization.setRunInAppActions(actions);
        TeamMessageActivity.start(activity, teamId, sessionCustomization, null, null, teamName, teamType);
    }


    @JavascriptInterface
    public void startGroupManagement() {
        Intent intent = new Intent(activity, AllTagsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 患者列表或者点击对话列表
     *
     * @param accid
     */
    @JavascriptInterface
    public void startDoctorChat(String accid, String sessionId, String addInfo) {
        SessionCustomization sessionCustomization = new DoctorP2PSessionCustomization("");
        // addInfo is wrapped in AddFriendInfoAction, and the session customization is built with
        // an empty type.
        DoctorChatActivity.start(activity, accid, sessionCustomization, sessionId, new AddFriendInfoAction(addInfo));
    }

    @JavascriptInterface
    public void startDoctorChatAndFinish(String accid, String sessionId, String addInfo) {
        SessionCustomization sessionCustomization = new DoctorP2PSessionCustomization("");
        DoctorChatActivity.start(activity, accid, sessionCustomization, sessionId, new AddFriendInfoAction(addInfo));
        // Closes the caller after starting the chat, unlike startDoctorChat.
        activity.finish();
    }

    @JavascriptInterface
    public void repositoryShare(String numString) {
        String url;
        String title;
        String articleId;
        String imageUrl;
        // Expects a JSON object with url, title, imageUrl and articleId.
        JSONObject json = JSONObject.parseObject(numString);
        url = json.getString("url");
        title = json.getString("title");
        imageUrl = json.getString("imageUrl");
        articleId = json.getString("articleId");
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url+"&shareFlag=1");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url+"&shareFlag=1");
        // shareFlag=1 is appended with &, which assumes url already has a query string. Without an
        // imageUrl, the article link is set as the image URL, and for Wechat and WechatMoments the
        // bundled logo bitmap is supplied as image data instead.
        if (TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(url);
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if ("Wechat".equals(platform.getName())) {
                        paramsToShare.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_yqhy_logo));
                    }
                    if ("WechatMoments".equals(platform.getName())) {
                        paramsToShare.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_yqhy_logo));
                    }
                }
            });
        } else {
            oks.setImageUrl(imageUrl);
        }


        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");

        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(url+"&shareFlag=1");

        // 启动分享GUI
        oks.show(activity);
        // The share is reported to the server as soon as the share UI is shown, not when the user
        // completes or cancels it.
        shareClinicalArticle(articleId, title);
    }

    @JavascriptInterface
    public void startDrugQuery() {
        Intent intent = new Intent(activity, MedicinDirectionActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Loads the product, then shows the share UI with the item name as title. TitleUrl serves as
     * the title link, the link and the image URL, while Wechat targets get the bundled logo as
     * image data. The request key porpertyId is sent as written.
     */
    public void shareProduct(final String TitleUrl, String itemId, String propertyId) {
        JSONObject parameters = new JSONObject();
        parameters.put("itemId", itemId);
        parameters.put("porpertyId", propertyId);
        ServiceServletProxy.getDefault().<JSONObject>request("module=STW&action=ShoppingCenter&method=queryProductBaseInformation", parameters, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                // A null reply ends without showing any share UI.
                if (result == null) {
                    return;
                }
                JSONObject jo = result.getJSONObject("baseInformation");
                String shopName = jo.getString("shopName");
                String logoUri = jo.getString("logoUri");
                String price = jo.getString("price");
                String itemId = jo.getString("itemId");
                String propertyId = jo.getString("propertyId");
                String itemName = jo.getString("itemName");
                String specStr = jo.getString("healthProductSpec");

                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                oks.setTitle(itemName);
                // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
                oks.setTitleUrl(TitleUrl);
                // text是分享文本，所有平台都需要这个字段
                oks.setText("我在示例健康商城发现一个疗效不错的药品，赶快来看看吧。");
                // url仅在微信（包括好友和朋友圈）中使用
                oks.setUrl(TitleUrl);
                oks.setImageUrl(TitleUrl);
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        if ("Wechat".equals(platform.getName())) {
                            paramsToShare.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_yqhy_logo));
                        }
                        if ("WechatMoments".equals(platform.getName())) {
                            paramsToShare.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_yqhy_logo));
                        }
                    }
                });
                // comment是我对这条分享的评论，仅在人人网和QQ空间使用
                oks.setComment("我是测试评论文本");

                // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                oks.setSite(activity.getString(R.string.app_name));
                oks.setSiteUrl("https://www.baidu.com");

                // 启动分享GUI
                oks.show(activity);

            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * Looks up the product and opens ShopCustomActivity with the shared session customization.
     * medicalSpec replaces healthProductSpec when non-empty: healthProductSpec A with medicalSpec
     * B gives spec B. The first entry of imagesArry supplies the logo, and an empty array gives an
     * empty logo.
     */
    public void queryProductAndOpenShop(String sessionId, String itemId, String propertyId) {
        JSONObject parameters = new JSONObject();

        parameters.put("itemId", itemId);
        parameters.put("porpertyId", propertyId);
        ServiceServletProxy.getDefault().<JSONObject>request("module=STW&action=ShoppingCenter&method=queryProductBaseInformation",
                parameters, null, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(final JSONObject result) {
                        if (result == null) {
                            return;
                        }
                        JSONObject jo = result.getJSONObject("baseInformation");
                        String shopName = jo.getString("shopName");
                        JSONArray ja = result.getJSONArray("imagesArry");
                        String price = jo.getString("price");
                        String itemId = jo.getString("itemId");
                        String propertyId = jo.getString("propertyId");
                        String itemName = jo.getString("itemName");
                        String specStr = jo.getString("healthProductSpec");
                        String deviceSpec = jo.getString("medicalSpec");
                        if (!TextUtils.isEmpty(deviceSpec)) {
                            specStr = deviceSpec;
                        }
                        if (ja.size() > 0) {
                            JSONObject innerJo = (JSONObject) ja.get(0);
                            String logoUri = innerJo.getString("imageUri");
                            // sessionId is both the chat target and the argument to
                            // getSessionCustomization, which returns the shared object anyway.
                            ShopCustomActivity.startWithItem(activity, sessionId, getSessionCustomization(sessionId), null,
                                    shopName, logoUri, price, itemId, propertyId, itemName, specStr);
                        } else {
                            String logoUri = "";
                            ShopCustomActivity.startWithItem(activity, sessionId, getSessionCustomization(sessionId), null,
                                    shopName, logoUri, price, itemId, propertyId, itemName, specStr);
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this, ex);
                    }
                });
    }

    /**
     * Reports a clinical article share. userId is sent only when a token exists, while the device
     * id, client IP and the fixed clientType and appCode are always sent. The reply is ignored.
     */
    public void shareClinicalArticle(String articleId, String shareTitle) {


        String tokenId = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=Doctor&method=shareClinicalArticle&token=" + tokenId;
        JSONObject params = new JSONObject();
        if (!TextUtils.isEmpty(tokenId)) {
            params.put("userId", userId);
        }
        params.put("deviceId", Constants.getMdeviceId());
        params.put("clientIp", Constants.getMip());
        params.put("clientType", "2");
        params.put("articleId", articleId);
        params.put("articleName", shareTitle);
        params.put("appCode", "3");
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param totalAmount
     */
    public void payByAlipay(String totalAmount) {
        // Asks the server for an Alipay order string for the amount, sending the optional savePay
        // fields only when they are non-empty. orderId is stored before startAliPay so payHandler
        // verifies this order afterwards. A null reply or an error ends the payment with only a
        // log entry.
        String secretKeyString = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=ShoppingCart&method=shoppingAliPay&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("totalAmount", totalAmount);
        params.put("url", "https://app.health-platform.example/stw-web/service");
        params.put("userId", userId);
        if(!TextUtils.isEmpty(orderIds)){
            params.put("orderIds", orderIds);
        }
        if(!TextUtils.isEmpty(suggestionId)){
            params.put("suggestionId", suggestionId);
        }
        if(!TextUtils.isEmpty(walletPrice)){
            params.put("walletPrice", walletPrice);
        }
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKeyString, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    return;
                }
                String orderInfo = result.getString("orderString");
                orderId = result.getString("orderId");
                startAliPay(orderInfo);
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * 微信支付
     *
     * @param totalAmount
     */
    public void payByWeChat(String totalAmount) {
        // Same request pattern for WeChat, with an extra doctor marker. On success the amount and
        // order id are kept, and the response object is converted to WeiXinPayBean for startWxPay.
        String secretKeyString = StwPreferences.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=ShoppingCart&method=shoppingWxPay&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("totalAmount", totalAmount);
        params.put("userId", userId);
        params.put("doctor", "doctor");
        params.put("url", "https://app.health-platform.example/stw-web/service");
        if(!TextUtils.isEmpty(orderIds)){
            params.put("orderIds", orderIds);
        }
        if(!TextUtils.isEmpty(suggestionId)){
            params.put("suggestionId", suggestionId);
        }
        if(!TextUtils.isEmpty(walletPrice)){
            params.put("walletPrice", walletPrice);
        }
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKeyString, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject result) {
                if (result == null) {
                    return;
                }
                payAmount = totalAmount;
               wxOrderId = result.getString("orderId");
                WeiXinPayBean responses = result.getObject("response", WeiXinPayBean.class);
                startWxPay(responses);
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);

            }
        });
    }

    /**
     * 微信支付业务
     *
     * @param responses
     */
    public void startWxPay(final WeiXinPayBean responses) {
        // Creates and registers the WeChat API on each call, then sends the PayReq from a new
        // thread. The request fields come from the server's prepay response, and packageValue is
        // the fixed Sign=WXPay value the SDK expects. The payment result is not handled in this
        // class.
        wxApi = WXAPIFactory.createWXAPI(activity, null);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                final PayReq request = new PayReq();
                request.appId = responses.getAppid();
                request.partnerId = responses.getPartnerid();
                request.prepayId = responses.getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = responses.getNoncestr();
                request.timeStamp = responses.getTimestamp();
                request.sign = responses.getSign();
                wxApi.sendReq(request);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * js回传值药品扫码返回
     *
     * @param medicine_result
     */
    public void callJsGetMedicineList(String medicine_result) {
        // Not escaped and not quoted: medicine_result is inserted into the script as a JavaScript
        // expression. It must already be valid script text, such as a JSON object, and a plain
        // string would need its own quotes.
        webView.loadUrl("javascript:getMedicineList(" + medicine_result + ")");
    }

    @JavascriptInterface
    public void startConsultationOrder(String string) {
        // The single argument is sent as the patientId extra.
        Intent intent = new Intent(activity, PersonalConsultNewActivity.class);
        intent.putExtra("patientId", string);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startRecipeRecord(String data) {
        // The page's data string is passed on unchanged as the patient extra. startUseMedical,
        // startDietRecord, startMeasureRecord and startsSportsRecord do the same for their
        // screens.
        Intent intent = new Intent(activity, PrescriptionRecordsActivity.class);
        intent.putExtra("patient", data);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startUseMedical(String data) {
        Intent intent = new Intent(activity, PatientUseMedicineTargetActivity.class);
        intent.putExtra("patient", data);
        activity.startActivity(intent);
    }

    /**
     * 启动饮食记录
     */
    @JavascriptInterface
    public void startDietRecord(String data) {
        Intent intent = new Intent(activity, PictureYSWebActivity.class);
        intent.putExtra("patient", data);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startMeasureRecord(String data) {
        Intent intent = new Intent(activity, PictureCLWebActivity.class);
        intent.putExtra("patient", data);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startsSportsRecord(String data) {
        Intent intent = new Intent(activity, PictureYDWebActivity.class);
        intent.putExtra("patient", data);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startHealthEducation() {
        //健康教育
        Intent intent7 = new Intent(activity, HHealthEducationSecondNewActivity.class);
        // Opens with no patient context; startHHealthEducationActivity adds one.
        activity.startActivity(intent7);
    }

    /**
     * 启动个人体检表
     */
    @JavascriptInterface
    public void startHealthRecord(String patientId, String patientUserId) {
        // 需要拿patientId
        Intent intent3 = new Intent(activity, HealthRecordActivity.class);
        // The two-argument form opens HealthRecordActivity. The three-argument overload with
        // teamId opens HealthEvaluationActivity instead, chosen by how many arguments the page
        // passes.
        intent3.putExtra("patientId", patientId);
        intent3.putExtra("patientUserId", patientUserId);
        activity.startActivity(intent3);
    }

    @JavascriptInterface
    public void startHealthRecord(String patientId, String patientUserId, String teamId) {
        Intent intent = new Intent(activity, HealthEvaluationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("teamId", teamId);
        activity.startActivity(intent);
    }

    /**
     * 启动个人信息
     */
    @JavascriptInterface
    public void startDoctorMessageNotification(String patientId, String mPatientName) {
        //个人信息
        Intent intent8 = new Intent(activity, DoctorMessageNotificationActivity.class);
        // startMessageBoard starts the same screen with the same extras.
        intent8.putExtra("patientId", patientId);
        intent8.putExtra("name", mPatientName);
        activity.startActivity(intent8);
    }

    @JavascriptInterface
    public void startMessageBoard(String patientId, String name) {
        Intent intent = new Intent(activity, DoctorMessageNotificationActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * 启动个人体检表
     */
    @JavascriptInterface
    public void startHealthRecordActivity(String patientId) {
        // 需要拿patientId
        Intent intent3 = new Intent(activity, HealthRecordActivity.class);
        intent3.putExtra("patientId", patientId);
        // NEW_TASK is added here and in startConsultingMedicalRecords.
        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent3);
    }


    /**
     * 启动健康教育
     */
    @JavascriptInterface
    public void startHHealthEducationActivity(String patientId) {
        Intent intent7 = new Intent(activity, HHealthEducationSecondNewActivity.class);
        intent7.putExtra("patientId", patientId);
        activity.startActivity(intent7);
    }

    @JavascriptInterface
    public void startHHealthEducationActivity(String patientId, String institutionCode) {
        // With an institution code the screen also receives type 6, unlike the one-argument form.
        Intent intent = new Intent(activity, HHealthEducationSecondNewActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("institutionCode", institutionCode);
        intent.putExtra("type", "6");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDepartmentPatients() {//科室病人
        String url = "https://app.health-platform.example/stw-web/mobile/stw_new_patient/departmentPatient/departmentPatientNew.html?&tokenId="
                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }


    @JavascriptInterface
    public void startAddFollowUpRecordsActivity(String institutionName, String teamId, String patientId, String institutionCode,
                                                String typeName) {
        // The short form passes five values and closes the current activity after starting the
        // editor.
        Intent intent = new Intent(activity, FollowUpRecordsActivity.class);
        intent.putExtra("institutionName", institutionName);
        intent.putExtra("teamId", teamId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("institutionCode", institutionCode);
        intent.putExtra("typeName", typeName);
        activity.startActivity(intent);
        activity.finish();
    }

    @JavascriptInterface
    public void startAddFollowUpRecordsActivity(String institutionName, String teamId, String patientId, String institutionCode, String typeName,
                                                String typeCode, String serviceName, String creatDoctorId, String time, String serviceId) {
        //添加随访记录
        Intent intent = new Intent(activity, FollowUpRecordsActivity.class);
        // The ten-argument form also maps typeCode to recId, serviceName to hospitalName,
        // creatDoctorId to creatorUserId and serviceId to type, then closes the current activity.
        intent.putExtra("institutionName", institutionName);
        intent.putExtra("teamId", teamId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("institutionCode", institutionCode);
        intent.putExtra("typeName", typeName);
        intent.putExtra("recId", typeCode);
        intent.putExtra("hospitalName", serviceName);
        intent.putExtra("creatorUserId", creatDoctorId);
        // time is split on spaces: D T gives upTime D and followUpTime T. A value without a space
        // fills only upTime, and three or more parts also fill only upTime, because followUpTime
        // needs exactly two parts.
        if (time != null) {
            String[] strs = time.split(" ");
            if (strs.length > 0) {
                intent.putExtra("upTime", strs[0]);
            }
            if (strs.length == 2) {
                intent.putExtra("followUpTime", strs[1]);
            }
        }
        intent.putExtra("type", serviceId);
        activity.startActivity(intent);
        activity.finish();
    }

    @JavascriptInterface
    public void savePay(String payAmount, String payType) {
        // payType "1" selects Alipay; any other value, including null, selects WeChat. This form
        // changes none of the stored order fields, so values from an earlier savePay on this
        // instance are still sent.
        if ("1".equals(payType)) {
            payByAlipay(payAmount);
        } else {
            payByWeChat(payAmount);
        }
    }

    @JavascriptInterface
    public void savePay(String payAmount, String payType, String orderIds) {
        // Stores orderIds for the pay request and for judgePaySuccess; suggestionId and
        // walletPrice keep their earlier values.
        this.orderIds = orderIds;
        if ("1".equals(payType)) {
            payByAlipay(payAmount);
        } else {
            payByWeChat(payAmount);
        }
    }

    @JavascriptInterface
    public void savePay(String payAmount, String payType, String orderIds, String suggestionId) {
        // Only walletPrice keeps its earlier value in this form.
        this.orderIds = orderIds;
        this.suggestionId = suggestionId;
        if ("1".equals(payType)) {
            payByAlipay(payAmount);
        } else {
            payByWeChat(payAmount);
        }
    }

    /**
     * js restful接口按钮
     *
     * @param payAmount
     * @param payType
     * @param walletPrice
     * @param orderIds
     * @param suggestionId
     */
    @JavascriptInterface
    public void savePay(String payAmount, String walletPrice, String payType, String orderIds, String suggestionId, String type) {
        // In this six-argument form walletPrice comes second and payType third. The text null from
        // the page becomes an empty suggestionId, which the pay methods then leave out of the
        // request. The type argument does not change anything sent.
        this.walletPrice = walletPrice;
        this.orderIds = orderIds;
        if("null".equals(suggestionId)){
            this.suggestionId = "";
        }else{
            this.suggestionId = suggestionId;
        }
        if ("1".equals(payType)) {
            payByAlipay(payAmount);
        } else {
            payByWeChat(payAmount);
        }
    }
    /**
     * js restful接口按钮
     *
     * @param payAmount
     * @param payType
     * @param walletPrice
     * @param orderIds
     * @param suggestionId
     */
    @JavascriptInterface
    public void savePay(String payAmount, String walletPrice, String payType, String orderIds, String suggestionId) {
        // Five-argument form with the same field handling as the six-argument one.
        this.walletPrice = walletPrice;
        this.orderIds = orderIds;
        if("null".equals(suggestionId)){
            this.suggestionId = "";
        }else{
            this.suggestionId = suggestionId;
        }        if ("1".equals(payType)) {
            payByAlipay(payAmount);
        } else {
            payByWeChat(payAmount);
        }
    }

    @JavascriptInterface
    public void startCustomService(String sessionId, String itemId, String propertyId) {
        queryProductAndOpenShop(sessionId, itemId, propertyId);
    }

    @JavascriptInterface
    public void showShare(String itemId, String propertyId, String titleUrl) {
        // Reorders the arguments so titleUrl comes first for shareProduct.
        shareProduct(titleUrl, itemId, propertyId);
    }

    @JavascriptInterface
    public void shareCards(String cardJson) {
        // The card JSON supplies jobTitleName, institutionName, imageKey and expireTime. The share
        // text puts the job title and institution on two lines, and expireTime becomes failureTime
        // in the shared card link next to the user's credentials.
        JSONObject jo = JSON.parseObject(cardJson);
        String jobTitleName = jo.getString("jobTitleName");
        String institutionName = jo.getString("institutionName");
        String imageKey = jo.getString("imageKey");
        String expireTime = jo.getString("expireTime");
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String nickName = StwPreferences.getInstance(activity).getString("nickName", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(activity).getString("tokenId", null);
        final String userType = StwPreferences.getInstance(activity).getString(Constants.UserType, null);
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        oks.setTitle(nickName == null ? "" : nickName);
        oks.setTitleUrl("https://www.baidu.com");
        oks.setText(jobTitleName + "\n" + institutionName);
        oks.setUrl("https://app.health-platform.example/stw-web/mobile/registerByScan/shareCard.html?failureTime=" + expireTime
                + "&userId=" + userId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&userType=" + userType);
        oks.setImageUrl("https://www.baidu.com");
        oks.setComment("我是测试评论文本");
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl("https://www.baidu.com");
        // 头像缓存文件名为 imageKey 的 MD5
        String cacheName = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(imageKey));
        // The cache file name is the hex MD5 of imageKey plus .cache, inside cache/filecache,
        // which is created if missing. The file is only read here.
        File cacheDir = new File(activity.getCacheDir(), "filecache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        final File cacheFile = new File(cacheDir, cacheName + ".cache");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Wechat and WechatMoments get the cached portrait when that file exists.
                // Otherwise they get a bundled image chosen by userType: doctor gets one drawable,
                // any other value gets the other.
                if ("Wechat".equals(platform.getName())) {
                    if (cacheFile.exists()) {
                        paramsToShare.setImageData(BitmapFactory.decodeFile(cacheFile.getAbsolutePath()));
                    } else {
                        paramsToShare.setImageData("doctor".equals(userType)
                                ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_sy_toux)
                                : BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_sy_hs));
                    }
                }
                if ("WechatMoments".equals(platform.getName())) {
                    if (cacheFile.exists()) {
                        paramsToShare.setImageData(BitmapFactory.decodeFile(cacheFile.getAbsolutePath()));
                    } else {
                        paramsToShare.setImageData("doctor".equals(userType)
                                ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_sy_toux)
                                : BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_sy_hs));
                    }
                }
            }
        });
        oks.show(activity);
    }

    //添加随访跳转
    @JavascriptInterface
    public void startFollowUpAdd(String bean) {
        // bean is sent as chosenType.
        String url = "https://app.health-platform.example/stw-web/mobile/followUpCenter/followUpAdd/followUpPatientList.html?&tokenId=" + MyApplication.tokenId + "&secretKey="
                + MyApplication.secretKey + "&chosenType=" + bean + "&doctorUserId=" + MyApplication.userId;

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    //随访入口
    @JavascriptInterface
    public void startFollowUpCenter() {
        String url = "https://app.health-platform.example/stw-web/mobile/followUpCenter/followUpCenterIndex/followUpCenterIndex.html?&tokenId=" + MyApplication.tokenId + "&secretKey="
                + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    //分级
    @JavascriptInterface
    public void startCheckGradePatients() {
        String url = "https://app.health-platform.example/stw-web/mobile/gradedGiagnosis/doctor/followUpPatientList/followUpPatientResultList.html?&tokenId=" + MyApplication.tokenId + "&secretKey="
                + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startCheckAllPatients() {
        String url = "https://app.health-platform.example/stw-web/mobile/stw_new_doctor/patientSearch/patientSearch.html?&tokenId=" + MyApplication.tokenId + "&secretKey="
                + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
    @JavascriptInterface
    public void startCheckDepartmentPatients() {
        // Same search page as startCheckAllPatients, with pageType depart added.
        String url = "https://app.health-platform.example/stw-web/mobile/stw_new_doctor/patientSearch/patientSearch.html?&tokenId=" + MyApplication.tokenId + "&secretKey="
                + MyApplication.secretKey + "&pageType=depart"+"&doctorUserId=" + MyApplication.userId;

        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startConsultingMedicalRecords(String patientId, String consultationRecId) {
        Intent intent = new Intent(activity, ConsultingMedicalRecordsActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("consultationRecId", consultationRecId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startFollowUpPatientsTeam(String groupManagement) {
        Intent intent = new Intent(activity, FollowUpPatientsTeamActivity.class);

        intent.putExtra("chosenType", groupManagement);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startHospitalArticle(String articleId, String recommendType) {
        // Two requests run in turn: first the news server address is fetched, then the article
        // detail is requested from that server directly.
        loadHospitalArticle(articleId, recommendType);
    }

    private void loadHospitalArticle(final String articleId, final String recommendType) {
        String url = "module=STW&action=System&method=getNewsServer";
        ServiceServletProxy.getDefault().<JSONObject>request(url, null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null reply ends the lookup without any message.
                if (result == null || "".equals(result)) {
                    return;
                }
                // 文件服务器路径
                String newsServer = result.getString("newsServer");
                openHospitalArticle(articleId, recommendType, newsServer);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    private void openHospitalArticle(final String articleId, final String recommendType, final String newsServer) {
        // The detail request goes to the returned news server, with the article id in its query.
        String url = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId +
                "&tokenId=YOUR_NEWS_TOKEN_ID";
        JSONObject params = new JSONObject();
        params.put("articleId", articleId);
        ServletUtil.request(url, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                try {
                    // Any parse failure is caught and only printed, so the detail screen simply
                    // does not open.
                    JSONObject jsonObject = JSON.parseObject(response.getString());
                    String title = jsonObject.getString("title");
                    String articleContent = jsonObject.getString("articleContent");
                    String publishTime = jsonObject.getString("publishTime");
                    String authorName = jsonObject.getString("authorName");
                    String fileSize = jsonObject.getString("fileSize");
                    String fileExtension = jsonObject.getString("fileExtension");
                    String fileName = jsonObject.getString("fileName");
                    String fileUri = jsonObject.getString("fileUri");
                    String newsUri = jsonObject.getString("newsUri");

                    Intent intent = new Intent(activity, HospitalLibraryNewsDetailActivity.class);
                    // The reply's newsUri is relative and is joined to the news server with ?.
                    intent.putExtra("newsUri", newsServer + "?" + newsUri);
                    intent.putExtra("title", title);
                    intent.putExtra("authorName", authorName);
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("articleId", articleId);
                    intent.putExtra("recommendType", recommendType);
                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Exception ex) {
                // The toast is posted with runOnUiThread because this error callback may arrive
                // off the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "文章加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The existing comment's rule in practice: a newsUri containing ?, such as p?id=1, opens as
     * given, while id=1 is resolved against the news server by openNewsDetail. A null newsUri
     * throws NullPointerException at the contains test.
     */
    @JavascriptInterface
    public void startNewsDetailActivity(String newsUri,String title,String newsDate,String titleImageUri,
                                        String authorName,String ossPresignedTitleImageURL){
        //看界面有没问号进式判断有问号则直接认为是全连接，没有问号是相对路径，
        //无链接则两段进行拼接
        if(newsUri.contains("?")){
            Intent intent = new Intent(activity,NewsDetailActivity.class);
            intent.putExtra("newsUri",newsUri);
            intent.putExtra("title",title);
            intent.putExtra("doctorUserId",MyApplication.userId);
            intent.putExtra("publishTime",newsDate);
            intent.putExtra("titleImageUri",titleImageUri);
            intent.putExtra("authorName",authorName);
            intent.putExtra("ossPresignedTitleImageURL",ossPresignedTitleImageURL);
            activity.startActivity(intent);
        } else {
            openNewsDetail(newsUri,title,newsDate,titleImageUri,authorName,ossPresignedTitleImageURL);
        }

    }

    private void openNewsDetail(final String newsUri, final String title, final String newsDate, final String titleImageUri,
                                final String authorName, final String ossPresignedTitleImageURL) {
        String url = "module=STW&action=System&method=getNewsServer";
        ServiceServletProxy.getDefault().<JSONObject>request(url, null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null || "".equals(result)) {
                    return;
                }
                // 文件服务器路径
                String newsServer = result.getString("newsServer");
                // Both a null reply and an empty server address end without opening the screen.
                if (newsServer == null || "".equals(newsServer)) {
                    return;
                }
                Intent intent = new Intent(activity,NewsDetailActivity.class);
                intent.putExtra("newsUri",newsServer+"?"+newsUri);
                intent.putExtra("title",title);
                intent.putExtra("doctorUserId",MyApplication.userId);
                intent.putExtra("publishTime",newsDate);
                intent.putExtra("titleImageUri",titleImageUri);
                intent.putExtra("authorName",authorName);
                intent.putExtra("ossPresignedTitleImageURL",ossPresignedTitleImageURL);
                activity.startActivity(intent);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * 处理患者关联申请：way 为 2 时进入患者详情，否则进入关联确认界面
     *
     * @param careMessage
     */
    @JavascriptInterface
    public void startApplicationToBeConfirmed(String careMessage) {
        try {
            // The behaviour event is recorded before parsing. Any exception, including malformed
            // JSON, is caught and printed, and the page gets no feedback.
            BehaviorReporter.recordBehavior(activity, "01000204");
            JSONObject jo = JSON.parseObject(careMessage);
            String way = jo.getString("way");
            // way "2" passes the full application record to the patient detail screen. Any other
            // way, including a missing one, opens the confirmation screen with only patientId,
            // applicationId and way.
            if ("2".equals(way)) {
                Intent intent = new Intent(activity, PatientDetailInfoActivity.class);
                intent.putExtra("patientId", jo.getString("patientId"));
                intent.putExtra("cityName", jo.getString("cityName"));
                intent.putExtra("teamName", jo.getString("teamName"));
                intent.putExtra("sexName", jo.getString("sexName"));
                intent.putExtra("patientName", jo.getString("patientName"));
                intent.putExtra("applicationId", jo.getString("applicationId"));
                intent.putExtra("status", jo.getString("status"));
                intent.putExtra("portraitUri", jo.getString("portraitUri"));
                intent.putExtra("provinceName", jo.getString("provinceName"));
                intent.putExtra("age", jo.getString("age"));
                intent.putExtra("words", jo.getString("words"));
                intent.putExtra("way", jo.getString("way"));
                intent.putExtra("applyWay",jo.getString("applyWay"));
                intent.putExtra("teamId",jo.getString("teamId"));
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, AddPatientRelateDoctorActivity.class);
                intent.putExtra("patientId", jo.getString("patientId"));
                intent.putExtra("applicationId", jo.getString("applicationId"));
                intent.putExtra("way", jo.getString("way"));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void finishTeamManagement() {
      activity.finish();
    }

    @JavascriptInterface
    public void finishQuestionnaire(){
        activity.finish();
    }

    @JavascriptInterface
    public void finishMedical() {
        // The zero-argument finishMedical closes without a result, unlike the two-argument form.
        activity.finish();
    }

    @JavascriptInterface
    public void startAloneSendMessageActivity(String record_id, String patientUserId, String dutyDoctorRecId,
                                              String dutyDoctorService, String created, String creatorUserName,
                                              String patientName, String chosenType,String teamId){
        Intent intent = new Intent(activity, AloneSendMessageActivity.class);

        // Several arguments are renamed: record_id goes out as patientId, dutyDoctorRecId and
        // dutyDoctorService as the follow-up record id and type, and created and creatorUserName
        // as institutionDocName and institutionDocCode.
        intent.putExtra("patientId", record_id);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("followUpRecId", dutyDoctorRecId);
        intent.putExtra("followUpType", dutyDoctorService);
        intent.putExtra("institutionDocName", created);
        intent.putExtra("institutionDocCode",creatorUserName);
        intent.putExtra("patientName",patientName);
        intent.putExtra("chosenType", chosenType);
        intent.putExtra("teamId",teamId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startInspection(String objectiveDataRecId, String hospitalName, String type, String date,
                                String value, String textType,String name) {
        Inspect inspect = new Inspect();
        inspect.setCheckDate(date);
        inspect.setObjectiveDataRecId(objectiveDataRecId);
        inspect.setHospitalName(hospitalName);
        inspect.setName(name);
        inspect.setType(type);
        inspect.setCategoryCode(textType);
        // type "1" opens the inspection detail and anything else the check screen. A null type
        // throws NullPointerException at this comparison. textType was stored as the category
        // code.
        if (inspect.getType().equals("1")) {
            Intent intent = new Intent(activity, InspectDetailActivity.class);
            intent.putExtra("inspect", inspect);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, CheckActivity.class);
            intent.putExtra("inspect", inspect);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void startConsultationOrderActivity(String patientId,String ordId){
        Intent intent = new Intent(activity, PersonalConsultNewActivity.class);
        intent.putExtra("patientId", patientId);
        // The order id is sent under both ordId and orderId. The read state is updated on the
        // server before the screen opens, without waiting for the reply.
        intent.putExtra("ordId", ordId);
        intent.putExtra("orderId", ordId);
        updateReadState(ordId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startConsultationOrderActivity(String patientId, String ordId, String consultationType) {
        // consultationType is not passed on, so this behaves like the two-argument form.
        Intent intent = new Intent(activity, PersonalConsultNewActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("ordId", ordId);
        intent.putExtra("orderId", ordId);
        updateReadState(ordId);
        activity.startActivity(intent);
    }

    private void updateReadState(final String recId) {

        // Uses the static MyApplication credentials and sends MyApplication.userId under the
        // patientId key. Failures are only logged.
        String url = "module=STW&action=ConsultationOrder&method=updateReadState&token=" + MyApplication.tokenId;
        JSONObject parameters = new JSONObject();

        parameters.put("consultationRecId", recId);
        parameters.put("patientId", MyApplication.userId);
        ServiceServletProxy.getDefault().<JSONObject>request(url, parameters, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {

                    }

                    @Override
                    public void error(SystemException ex) {

                        Log.error(this, ex);
                    }
                });
    }
    @JavascriptInterface
    public void startOntactPatientDetails(String teamId, String teamName, String patientId, String groupName,
                                          String description, String service, String institutionCode, String groupState,
                                          String isFollowPeritonealDialsisPatient, String institutionName) {
        final String secretKeyString = StwPreferences.getInstance(activity).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(activity).getString("tokenId", null);
        final String userIdString = StwPreferences.getInstance(activity).getString("userId", null);

        String url = "module=STW&action=Doctor&method=getPatientTagCodes&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userIdString);
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        ServiceServletProxy.getDefault().<JSONObject>request(url, params, secretKeyString,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        // A null or empty tag reply ends without opening anything.
                        if (result == null||result.size() == 0) {
                            return;
                        }
                        String institution_Code = result.getString("institutionCode");
                        String historyServiceCode = result.getString("historyServiceCode");
                        String serviceCode = result.getString("serviceCode");
                        String isTeamPatientRelated = result.getString("teamPatientRelated");
                        String tagName = result.getString("tagName");
                        String TeamId = result.getString("teamId");
                        String quitDateTime = result.getString("quitDateTime");
                        // Branch order decides: groupName 我关联的患者 wins even when
                        // isFollowPeritonealDialsisPatient is 3 or 4. Next comes the archived name
                        // or flag 3, then the released name or flag 4, and otherwise the team
                        // patient screen.
                        if ("我关联的患者".equals(groupName)) {
                            Intent intent = new Intent(activity, MyPatientAllDetailInfoActivity.class);
                            // 我关联的患者
                            intent.putExtra("patientType", "associatedPatient");
                            intent.putExtra("patientId", patientId);
                            intent.putExtra("description", "");
                            intent.putExtra("groupName", "");// 归档或者解除标题
                            intent.putExtra("service", serviceCode);
                            intent.putExtra("historyServiceCode", historyServiceCode);

                            activity.startActivity(intent);
                        } else if ("已归档的患者".equals(groupName) || "3".equals(isFollowPeritonealDialsisPatient)) {
                            Intent intent = new Intent(activity, MyPatientTagArchiveDetailInfoActivity.class);

                            // The team id comes from the server reply, not from the teamId
                            // argument. filed true is added only in this archived branch.
                            intent.putExtra("teamId", TeamId);
                            intent.putExtra("service", serviceCode);
                            intent.putExtra("patientId", patientId);
                            intent.putExtra("teamName", groupName);
                            intent.putExtra("description", "");
                            intent.putExtra("institutionCode", institution_Code);
                            intent.putExtra("groupName", "");// 归档或者解除标题
                            intent.putExtra("quitDateTime", quitDateTime);
                            intent.putExtra("historyServiceCode", historyServiceCode);
                            intent.putExtra("filed", "true");
                            activity.startActivity(intent);

                        }  else if ("已解除关联的患者".equals(groupName)||"4".equals(isFollowPeritonealDialsisPatient)) {
                            Intent intent = new Intent(activity, MyPatientTagArchiveDetailInfoActivity.class);

                            intent.putExtra("teamId", TeamId);
                            // type 5 marks this released branch, while the archived branch sends
                            // filed instead.
                            intent.putExtra("type", "5");
                            intent.putExtra("service", serviceCode);
                            intent.putExtra("patientId", patientId);
                            intent.putExtra("teamName", groupName);
                            intent.putExtra("description", "");
                            intent.putExtra("institutionCode", institution_Code);
                            intent.putExtra("groupName", "");// 归档或者解除标题
                            intent.putExtra("quitDateTime", quitDateTime);
                            intent.putExtra("historyServiceCode", historyServiceCode);
                            activity.startActivity(intent);

                        } else {
                            Intent intent = new Intent(activity, MyPatientAllDetailInfoActivity.class);
                            // patientType is put twice, and the later putExtra with
                            // isFollowPeritonealDialsisPatient replaces teamPatient.
                            intent.putExtra("patientType", "teamPatient");
                            intent.putExtra("patientId", patientId);
                            intent.putExtra("service", serviceCode);
                            intent.putExtra("teamId", TeamId);
                            // The institution code is sent only when the flag is 2, and
                            // patientIdString only when the server reports teamPatientRelated as
                            // "true".
                            if ("2".equals(isFollowPeritonealDialsisPatient)) {
                                intent.putExtra("institutionCode", institution_Code);
                            }
                            intent.putExtra("tagName", tagName);
                            intent.putExtra("groupName", groupName);
                            intent.putExtra("description", "");
                            intent.putExtra("teamState", "");
                            intent.putExtra("patientType", isFollowPeritonealDialsisPatient);
                            intent.putExtra("historyServiceCode", historyServiceCode);
                            if ("true".equals(isTeamPatientRelated)) {
                                intent.putExtra("patientIdString", patientId);

                            }
                            activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }
                });
    }

    @JavascriptInterface
    public void startBindService() {
        Intent intent = new Intent(activity, BindServiceNumberActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startEditLifeStyleTemplateActivity(String patientId) {
        Intent intent = new Intent(activity, Follow_up_guideActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isOther", true);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startEditLifeStyleTemplateActivity(String patientId, String institutionCode) {
        Intent intent = new Intent(activity, Follow_up_guideActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("isOther", true);
        // institutionCode and type 6 are added only for a non-empty code other than the text
        // undefined.
        if (!"undefined".equals(institutionCode) && !TextUtils.isEmpty(institutionCode)) {
            intent.putExtra("institutionCode", institutionCode);
            intent.putExtra("type", "6");
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startInvitePatients(String userTypeCode) {
        // userTypeCode goes straight into the card page URL with the static credentials.
        String url = "https://app.health-platform.example/stw-web/mobile/doctor_personal/myBusinessCard.html?tokenId="
                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&userId=" + MyApplication.userId
                + "&userTypeCode=" + userTypeCode;
        Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startMyTeamList() {
        activity.startActivity(new Intent(activity, TeamListActivity.class));
    }

    @JavascriptInterface
    public void startPDPatientInfo(String teamId, String patientId, String patientUserId) {
        Intent intent = new Intent(activity, PDPatientInfoActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startPerDiaAssNew(String patientId) {
        Intent intent = new Intent(activity, PeritonealDiaAssessNewActivity.class);
        intent.putExtra("patientId", patientId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startPerDiaAssNewDetail(String patientId, String assessmentContent, String pdReviewrecId, String pdDates) {
        // pdDates is a comma-separated list, and each date becomes one BeanLabelBase with the same
        // review id. Example: A,B,C gives three entries, and a single date gives one.
        ArrayList<BeanLabelBase> list = new ArrayList<>();
        if (pdDates.contains(",")) {
            String[] dates = pdDates.split(",");
            for (int i = 0; i < dates.length; i++) {
                list.add(new BeanLabelBase(dates[i], pdReviewrecId));
            }
        } else {
            list.add(new BeanLabelBase(pdDates, pdReviewrecId));
        }
        Intent intent = new Intent(activity, PeritonealDiaAssessDetailNewActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("assessmentContent", assessmentContent);
        intent.putExtra("pdReviewrecId", pdReviewrecId);
        intent.putExtra("pdDate", list);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startSendMessageActivity(String patientId, String patientUserId) {
        Intent intent = new Intent(activity, SendMessageActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("patientUserId", patientUserId);
        // isSend is always true here, unlike addSiglePaientMessage, where it depends on the
        // institution code.
        intent.putExtra("isSend", true);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startStayPeritonealDialysis(String recId, String patientId, String pdDate) {
        Intent intent = new Intent(activity, PeritonealDiaAssessDetailActivity.class);
        intent.putExtra("recId", recId);
        intent.putExtra("patientId", patientId);
        // The state is always sent as 待评估, whatever the page passes.
        intent.putExtra("state", "待评估");
        intent.putExtra("pdDate", pdDate);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startTeamIntroduce(String teamId, String state) {
        Intent intent = new Intent(activity, TeamIntroduceActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("state", state);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startTeamIntroduce(String teamId, String state, String visibility) {
        Intent intent = new Intent(activity, TeamIntroduceActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("state", state);
        // Any non-empty visibility, even the text false, is sent as the string true.
        if (!TextUtils.isEmpty(visibility)) {
            intent.putExtra("visibility", "true");
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startP2PChating(String userId, String patientUserId, String patientId) {
        if (activity != null) {
            // Unlike the two-argument form, this one resolves the chat through
            // getClientInfoByUserId with the patient id instead of getPatientContact.
            ActionUtils.getClientInfoByUserId(userId, patientId, activity);
        }
    }

}

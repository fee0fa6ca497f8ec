/*
 * Turns a tapped push notification into navigation. onCreate reads the launch URI's query
 * parameters into fields, then picks a target screen by sendMsgType. Some branches start an
 * activity directly. Others first send a server request through ServiceServletProxy and start the
 * target from that request's callback. finish() runs right after dispatch, so those callbacks
 * start their screens through this activity after finish() has been requested. The callbacks share
 * state with onCreate through the fields: patientId set in onCreate is sent by
 * getTeamConsultationDetail, and mContext and flag are read by openForEnabled.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.ConsultingQuestionBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * A pass-through screen: it sets a layout, but onCreate ends in finish() whether or not dispatch
 * throws, because the catch block swallows the exception.
 */
public class HWPushTranslateActivity extends AppCompatActivity {

    private Context mContext;
    private String uri;
    /**
     * Copied from the launch URI's query parameters in onCreate; each one is null when its
     * parameter is absent.
     */
    private String sendType, sendMsgType, teamId, recId, state, content, summaryId, createDateTime, newsId;
    private Uri data;
    private String tokenId;
    private String patientId;
    /**
     * Starts true and is only ever set to false, by getUserEnabled2's success callback; on one
     * instance it never goes back to true.
     */
    boolean flag = true;

    /**
     * Sends the consultation id, the patientId field and the stored user id to
     * getTeamConsultationDetail. onCreate must set patientId before calling this. On a non-empty
     * reply it copies teamName into the bean built from the push and opens the question detail
     * screen with it. A null or empty reply opens nothing, and an error is only logged.
     */
    private void getTeamConsultationDetail(String consultationRecId, final ConsultingQuestionBean consultingQuestion) {
        String token = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject jsonData = new JSONObject();
        jsonData.put("consultationRecId", consultationRecId);
        jsonData.put("patientId", patientId);
        jsonData.put("userId", userId);
        String url = "module=STW&action=TeamConsultation&method=getTeamConsultationDetail&" + "token=" + token;
        ServiceServletProxy.getDefault().request(url, jsonData, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // A null or empty reply starts nothing. Because this activity is already
                // finishing, the user is left on whatever screen was below it.
                if (result != null && result.size() > 0) {
                    result.getString("state");
                    result.getString("createDateTime");
                    String teamName = result.getString("teamName");
                    consultingQuestion.setTeamName(teamName);
                    //获取回复内容
                    result.getJSONArray("replyContent");

                    //获取返回图片
                    result.getJSONArray("images");
                    Intent intent = new Intent(HWPushTranslateActivity.this, ConsultingQuestionsDetailActivity.class);
                    intent.putExtra("consultingQuestion", consultingQuestion);
                    intent.putExtra("patientId", patientId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Reads the preferences under the literal keys "secretKey" and "tokenId" and returns without
     * sending a request when no token is stored. On a reply it opens a web page for the order in
     * NoTabWEBActivity. The page address combines the order's consultationRecId and orderId with
     * the session values held in MyApplication.
     */
    public void getConsultationOrderById(String orderId) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        if (token == null) {
            return;
        }
        JSONObject jsonData = new JSONObject();
        jsonData.put("orderId", orderId);
        String url = "module=STW&action=ConsultationOrder&method=getConsultationOrderById&token=" + token;
        ServiceServletProxy.getDefault().request(url, jsonData, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null)
                    return;
                // Catches anything thrown while reading the reply or starting the page and prints
                // the stack trace, so the callback never throws.
                try {
                    String url = "https://app.clinic.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?"
                            + "tokenId=" + MyApplication.tokenId +
                            "&secretKey=" + MyApplication.secretKey +
                            "&recId=" + result.getString("consultationRecId") +
                            "&orderId=" + result.getString("orderId") +
                            "&deviceId=" + Constants.mdeviceId +
                            "&doctorUserId=" + MyApplication.userId +
                            "&consultationStateFlag=1";
                    Intent intent = new Intent(HWPushTranslateActivity.this, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server whether the stored user is enabled, then calls openForEnabled from the
     * callback. The value returned is flag as it stands when request() returns.
     */
    public boolean getUserEnabled2(final Context context) {
        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);
        String url = "module=STW&action=User&method=getUserEnabled&" + "token=" + token;
        JSONObject queryData = new JSONObject();
        queryData.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, queryData, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                openForEnabled(flag);
            }

            @Override
            public void success(JSONObject result) {
                // Only an "enabled" value of exactly "1" keeps flag true. For example,
                // {"enabled":"1"} keeps it true, while {"enabled":"0"}, {"enabled":null}, {} or a
                // null reply set it to false.
                if (result != null && result.size() != 0) {
                    String enabled = result.getString("enabled");
                    if (enabled != null) {
                        if (!enabled.equals("1")) {
                            flag = false;
                        }
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }
                // Both the success path and the error path end here. On error, flag keeps its
                // earlier value, which is true unless an earlier reply cleared it.
                openForEnabled(flag);
            }
        });
        return flag;
    }

    /**
     * Uses mContext, so onCreate must assign it before any request that can reach this method.
     * When the account is enabled it opens the sign-in screen over the main screen. Otherwise it
     * opens the main screen and shows a toast saying the doctor or nurse account is not enabled.
     */
    private void openForEnabled(boolean enabled) {
        if (enabled) {
            // With startActivities, the last intent is the one shown and the earlier one sits
            // beneath it, so pressing back from SignInActivity lands on MainActivity.
            Intent[] intents=new Intent[2];
            intents[0]= new Intent(mContext,MainActivity.class);
            intents[1]=  new Intent(mContext,SignInActivity.class);
            intents[1].putExtra("mainqian","mainqian");

            intents[0].setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivities(intents);
        } else {
            //启动主界面弹出框
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            Toast.makeText(mContext, "该医生/护士账户未启用！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hwpush_translate);
        // Set before any request is sent, because the callbacks in openForEnabled build intents
        // from it.
        mContext = this;
        tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        try {
            // When the activity is launched without a data URI, getData() returns null and the
            // next line throws. The catch then skips all dispatch and the activity only finishes.
            data = getIntent().getData();
            uri = data.getQueryParameter("url");
            sendType = data.getQueryParameter("sendType");
            sendMsgType = data.getQueryParameter("sendMsgType");
            patientId = data.getQueryParameter("patientId");
            teamId = data.getQueryParameter("teamId");
            recId = data.getQueryParameter("recId");
            state = data.getQueryParameter("state");
            String images = data.getQueryParameter("images");
            content = data.getQueryParameter("content");
            summaryId = data.getQueryParameter("summaryId");
            createDateTime = data.getQueryParameter("createDateTime");
            createDateTime = data.getQueryParameter("createDateTime");
            newsId = data.getQueryParameter("newsId");

            //团队会诊消息(1)
            if ("1".equals(sendMsgType)) {
                // Type "1": builds the question bean from the push parameters and fills in the
                // team name through a server request before opening the detail screen.
                ConsultingQuestionBean consultingQuestion = new ConsultingQuestionBean();
                consultingQuestion.setContent(content);
                consultingQuestion.setPatientId(patientId);
                consultingQuestion.setTeamId(teamId);
                consultingQuestion.setRecId(recId);
                consultingQuestion.setState(state);
                List<String> listImages = new ArrayList<String>();
                // "a.jpg,b.jpg" gives two entries and "a.jpg" gives one. A null or empty value
                // leaves the list empty. String.split drops trailing empty pieces, so "a,b," also
                // gives two entries.
                if (images != null && !images.equals("")) {
                    if (images.contains(",")) {
                        String[] images2 = images.split(",");
                        for (String img : images2) {
                            listImages.add(img);
                        }
                    } else {
                        listImages.add(images);
                    }
                }
                consultingQuestion.setImages(listImages);
                getTeamConsultationDetail(recId, consultingQuestion);
            } else if ("2".equals(sendMsgType)) {    //每周评估的总结推送
                Intent intent = new Intent(HWPushTranslateActivity.this, WeeklyEvaluationDetailActivity.class);
                intent.putExtra("summaryId", summaryId);
                intent.putExtra("createDateTime", createDateTime);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("6".equals(sendMsgType)) {   //获取的是视频通话，语音通话
                // Type "6": with no orderId the user goes to the main screen; otherwise the order
                // is fetched first and its page is opened from the callback.
                String orderId=data.getQueryParameter("orderId");
                if(orderId==null){
                    Intent intent = new Intent(HWPushTranslateActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    getConsultationOrderById(orderId);
                }
            } else if ("200".equals(sendMsgType)) {
                Intent intent = new Intent(HWPushTranslateActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("7".equals(sendMsgType)) {   //跳转到服务设置
                Intent intent = new Intent(HWPushTranslateActivity.this, ServiceSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("66".equals(sendMsgType)) {   //获取患者联系方式
                String patientId = data.getQueryParameter("patientId");
                String patientAccid = data.getQueryParameter("patientAccid");
                data.getQueryParameter("patientName");
                // Type "66": hands the patient id and account id to ActionUtils with this activity
                // as the context.
                ActionUtils.getPatientContact(patientId, patientAccid, HWPushTranslateActivity.this);
            } else if ("5".equals(sendMsgType)) {   //直接跳转到患者的详情界面
                    Intent intent = new Intent(HWPushTranslateActivity.this, MyPatientAllDetailInfoActivity.class);
                    intent.putExtra("patientType", "associatedPatient");
                    intent.putExtra("patientId", data.getQueryParameter("patientId"));
                    startActivity(intent);
            }else if ("13".equals(sendMsgType)) {
                //账号禁用 返回到首页并弹出提示
                getUserEnabled2(HWPushTranslateActivity.this);
            } else if ("16".equals(sendMsgType)) {
                // Type "16": opens the question detail screen with only patientId and recId as
                // extras, without a bean.
                Intent intent = new Intent(HWPushTranslateActivity.this, ConsultingQuestionsDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("patientId", patientId);
                intent.putExtra("recId", recId);
                startActivity(intent);
            } else if ("17".equals(sendMsgType)) {
                // Type "17": the follow-up plan list page for one patient. teamId is sent with an
                // empty value.
                String url = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/followUpPlan/followUpPlanList.html?" +
                        "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                        + "&patientId=" + patientId + "&teamId=" + "&doctorUserId=" + MyApplication.userId;
                Intent intent=new Intent(mContext,WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if ("18".equals(sendMsgType)) {
                // Type "18": the page listing all follow-up plans for the signed-in doctor.
                String url = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/followUpPlan/followUpPlanAllList.html?"
                        + "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId;
                Intent intent=new Intent(mContext,WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if ("23".equals(sendMsgType)) {
                // Type "23": the questionnaire page. The stored mobile number defaults to "" when
                // none is saved.
                String mobile = StwPreferences.getInstance(mContext).getString(Constants.Mobile, "");
                String url = "https://app.clinic.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_doc_allnew.html?" +
                        "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + MyApplication.userId
                        + "&mobile=" + mobile;
                Intent intent=new Intent(mContext,WebViewWatchNewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                // Any other type, including a missing sendMsgType, ends here. The main screen
                // opens only when both the url and newsId are absent; otherwise ActivityDetails
                // opens.
                Intent intent;
                if (TextUtils.isEmpty(uri)) {    //点击直接进入主界面
                    if (newsId == null) {
                        intent = new Intent(HWPushTranslateActivity.this, MainActivity.class);
                    } else {        //新闻资讯详情
                        intent = new Intent(HWPushTranslateActivity.this, ActivityDetails.class);
                    }
                } else {
                    intent = new Intent(HWPushTranslateActivity.this, ActivityDetails.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tells the target screen that it was opened from a push.
                intent.putExtra("push", true);
                // A present newsId replaces the url. For example, newsId=42 sends
                // "module=stwnews&action=News&method=showNews&newsId=42" as the uri extra.
                if (newsId == null) {
                    intent.putExtra("uri", uri);
                } else {
                    intent.putExtra("uri", "module=stwnews&action=News&method=showNews&newsId=" + newsId);
                }
                intent.putExtra("sendType", sendType);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after every branch, including those whose target screen is only started later
        // from a network callback.
        finish();
    }

}

/*
 * Shows a doctor's message-center list of categories and opens a different screen for each tapped
 * entry. initData sends three server requests at once. getDocMsgList builds eight category entries
 * and then chains getUnreadHealthAssessmentRemindCount, which rebuilds the visible list.
 * judgeAdminDoctor and judgeStudentDoctor set doctorType. Three of these callbacks increment load
 * and call loadMessage, which appends the 调查表 entry for role 1 or 2 once load reaches 3. All
 * callbacks change messageListBeans, the adapter's backing list, and then notify the adapter;
 * onRestart repeats only the getDocMsgList chain.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.MessageListBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.view.WrapContentLinearLayoutManager;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BaseActivity subclass: the overrides supply the layout id and title, and the fields below hold
 * the entries and role state shared by all the request callbacks.
 */
public class MessageCenterNewActivity extends BaseActivity {

    /**
     * Entries rebuilt by each getDocMsgList reply, from its counts and notices; the list is always
     * refilled from messageList1 to messageList8 in this fixed order.
     */
    private MessageListBean messageList1;
    private MessageListBean messageList2;
    private MessageListBean messageList3;
    private MessageListBean messageList4;
    private MessageListBean messageList5;
    private MessageListBean messageList6;
    private MessageListBean messageList7;
    private MessageListBean messageList8;
    /**
     * messageList9 is the 健康评估 entry and messageList10 the 调查表 entry; both are created only in
     * callbacks.
     */
    private MessageListBean messageList9;
    private MessageListBean messageList10;
    /**
     * Set to this in initView and used as the launch context for most intents.
     */
    private Context mContext;
    private MessageAdapter messageAdapter;
    /**
     * The same instance is handed to MessageAdapter and never reassigned, so clear/add followed by
     * notifyDataSetChanged is how every callback redraws the rows.
     */
    private List<MessageListBean> messageListBeans = new ArrayList<>();
    /**
     * Written only by getDoctorTeamInfo when ifHasTeam is "true"; while it is null, a tap on 团队消息
     * takes the DepositActivity branch.
     */
    private String mIfTeamLeader;
    /**
     * The two role checks reply in any order. If both qualify, the later reply decides between 1
     * and 2, which matters only for which questionnaire page the 调查表 tap opens.
     */
    private int doctorType = 0;//0:默认状态，1:管理者，2:学生

    @Override
    public int getBaseView() {
        return R.layout.activity_message_center_new;
    }

    @Override
    public String getTitleName() {
        return "消息中心";
    }

    @Override
    public void initView(View view) {
        mContext = this;
        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.message_rv);
        // Vertical, not reversed, so rows appear in the order of messageListBeans.
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(wrapContentLinearLayoutManager);
        // Passing messageListBeans itself, not a copy, ties the adapter rows to every later change
        // of that list.
        messageAdapter = new MessageAdapter(R.layout.item_message_center, messageListBeans);
        recyclerview.setAdapter(messageAdapter);
        // Read once here and captured by the click listener; only the 健康评估 URL uses it.
        String pdUserId = getIntent().getStringExtra("pdUserId");
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap can refer to a row from before a callback cleared the list, for example
                // the clear in getDocMsgList, so stale positions are ignored instead of throwing
                // IndexOutOfBoundsException.
                if (position >= messageListBeans.size()) {
                    return;
                }
                // Dispatch is by the label stored in the bean, so these case strings must match
                // the labels used where the entries are built; a name with no case does nothing.
                String name = messageListBeans.get(position).getName();
                switch (name) {
                    case "系统消息":

                        startActivity(new Intent(mContext, MessageCenterActivity.class));
                        break;
                    case "团队消息":
                        // "true".equals also handles a null mIfTeamLeader, which goes to the else
                        // branch.
                        if ("true".equals(mIfTeamLeader)) {
                            Intent intent = new Intent(MessageCenterNewActivity.this, TeamNewsActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MessageCenterNewActivity.this, DepositActivity.class);
                            // Passes the fragment id extra with the value ReplyTeamListFragment to
                            // DepositActivity.
                            intent.putExtra(Constants.FRAGMENT_ID, "ReplyTeamListFragment");
                            startActivity(intent);
                        }
                        break;
                    case "关怀消息":
                        // Credentials come from the static MyApplication fields, not from the
                        // SharedPreferences values used by the requests; the other query
                        // parameters are left empty, and the values are concatenated without URL
                        // encoding.
                        String url5 = "https://app.health-portal.example/stw-web/mobile/patientCare/doctor/messageHistory.html?pageType=msg&teamId=&teamName=&patientId=&patientUserId=&institutionCode&serviceType=&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                        Intent intent_body = new Intent(mContext, NoTabWEBActivity.class);
                        intent_body.putExtra("url", url5);
                        mContext.startActivity(intent_body);
                        break;

                    case "健康宣教":
                        Intent intent_health = new Intent(mContext, NewsMyCollectionActivity.class);
                        // Both extras tell the target screen that it was opened from here.
                        intent_health.putExtra("messagecenter", "messagecenter");
                        intent_health.putExtra("intentFlag", "messageCenter");
                        startActivity(intent_health);
                        // Recorded after startActivity, so the behavior code is logged even though
                        // this screen stays underneath.
                        BehaviorReporter.recordBehavior(mContext, "B7000101");
                        break;
                    case "护理指导":
                        Intent intent_nurse_guide = new Intent(mContext, WeeklyEvaluationActivity.class);
                        intent_nurse_guide.putExtra("messagecenter", "messagecenter");
                        startActivity(intent_nurse_guide);
                        break;
                    case "生活方式指导":
                        Intent intent_life_guide = new Intent(mContext, Follow_up_guideActivity.class);
                        intent_life_guide.putExtra("messagecenter", "messagecenter");
                        startActivity(intent_life_guide);
                        break;
                    case "腹透评估":
                        String url2;
                        // Same credential pattern as the care-message page, with a fixed
                        // pageIndex2 of 0.
                        url2 = "https://app.health-portal.example/stw-web/mobile/stw_new_doctor/dialysisEva/dialysisEva.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&pageIndex2=0" + "&doctorUserId=" + MyApplication.userId;

                        Intent intent_evaluation = new Intent(mContext, WebViewWatchNewActivity.class);
                        intent_evaluation.putExtra("url", url2);
                        mContext.startActivity(intent_evaluation);
                        break;
                    case "腹透处方":
                        Intent intent_peritoneum = new Intent(mContext, PeritonealDialysisActivity.class);
                        intent_peritoneum.putExtra("messagecenter", "messagecenter");
                        startActivity(intent_peritoneum);
                        break;
                    case "健康评估":
                        Intent intent = new Intent(MessageCenterNewActivity.this, NoTabWEBActivity3.class);
                        // When pdUserId is null or empty the URL ends at doctorUserId. Otherwise
                        // it also carries pdDoctorId, pdIp and pdPort from Constants.
                        intent.putExtra("url",TextUtils.isEmpty(pdUserId) ? ("https://app.health-portal.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageType=messageCenter&doctorUserId=" + MyApplication.userId):("https://app.health-portal.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageType=messageCenter"+"&doctorUserId=" + MyApplication.userId+"&pdDoctorId="+pdUserId+ "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort()));
                        startActivity(intent);
                        break;
                    case "商城消息":
                        Intent intent1 = new Intent(MessageCenterNewActivity.this, MessageShopActivity.class);
                        startActivity(intent1);
                        break;
                    case "调查表":
                        // Defaults to "" when no mobile is stored, so the URL still gets an empty
                        // mobile parameter.
                        String mobile = SharedPreferencesUtil.getInstance(MessageCenterNewActivity.this).getString(com.evvinix.common.Constants.Mobile, "");
                        // Only role 2 gets the page keyed by doctorId. Any other value, in
                        // practice role 1 since loadMessage adds this entry only for 1 or 2, gets
                        // the page with doctorUserId, showAll=1 and an empty type.
                        if (doctorType == 2) {
                            String url1 = "https://app.health-portal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_doc_allnew.html" +
                                    "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorId=" + MyApplication.userId +"&mobile=" + mobile;
                            Intent intent_questionnaire_doc = new Intent(MessageCenterNewActivity.this, WebViewWatchNewActivity.class);
                            intent_questionnaire_doc.putExtra("url", url1);
                            MessageCenterNewActivity.this.startActivity(intent_questionnaire_doc);
                        } else {
                            String url1 = "https://app.health-portal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html" +
                                    "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&showAll=1&type=&mobile=" + mobile;
                            Intent intent_questionnaire = new Intent(MessageCenterNewActivity.this, WebViewWatchNewActivity.class);
                            intent_questionnaire.putExtra("url", url1);
                            MessageCenterNewActivity.this.startActivity(intent_questionnaire);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Counts answered requests. The two role checks add one on success or error, and the
     * health-assessment call adds one on success or error. loadMessage waits for at least 3. Because
     * onRestart never resets it, later refreshes find it already at 3 or more.
     */
    private int load = 0;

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
        // The three requests are sent back to back without waiting. load reaches 3 only after the
        // health-assessment reply and both role replies have arrived, so the 調查表 append always
        // follows the list rebuild. Example: admin reply (load 1), health-assessment rebuild (load
        // 2), student reply (load 3), and only then is the entry appended.
        getDocMsgList();
        judgeAdminDoctor();
        judgeStudentDoctor();
    }

    /**
     * Rebuilds the list from entries 1 to 8 and, when the server reports a team, inserts a 团队消息
     * entry. The rebuilt list has no 健康评估 or 調查表 entry.
     */
    private void getDoctorTeamInfo() {
        // Each request reads the credentials from SharedPreferences with a null default. The token
        // goes into the action string and the secret key is passed separately to request.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String action = "module=STW&action=Doctor&method=getDoctorTeamInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException ex) {
                // Only logs; the current list and mIfTeamLeader are left unchanged.
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                messageListBeans.clear();
                messageListBeans.add(messageList1);
                messageListBeans.add(messageList2);
                messageListBeans.add(messageList3);
                messageListBeans.add(messageList4);
                messageListBeans.add(messageList5);
                messageListBeans.add(messageList6);
                messageListBeans.add(messageList7);
                messageListBeans.add(messageList8);
                String ifHasTeam = data.getString("ifHasTeam");
                if ("true".equals(ifHasTeam)) {
                    String sumCount = data.getString("sumCount");
                    String lastTime = data.getString("lastTime");
                    String content = data.getString("content");
                    mIfTeamLeader = data.getString("ifTeamLeader");
                    // After messageList1 has been built it is always named 系统消息 at index 0, so the
                    // team entry lands at index 1, right after it. Without it, the team entry goes
                    // first.
                    boolean flag = false;
                    for (int i = 0; i < messageListBeans.size(); i++) {
                        if ("系统消息".equals(messageListBeans.get(i).getName())) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        MessageListBean messageListBean = new MessageListBean(R.drawable.icon_xxzx_tdxx, "团队消息", content, sumCount, lastTime);
                        messageListBeans.add(1, messageListBean);
                    } else {
                        MessageListBean messageListBean = new MessageListBean(R.drawable.icon_xxzx_tdxx, "团队消息", content, sumCount, lastTime);
                        messageListBeans.add(0, messageListBean);
                    }
                }
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getDocMsgList() {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String action = "module=STW&action=Doctor&method=getDocMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject data) {
                // The string result of toJSONString is discarded.
                JSON.toJSONString(data);

                if (data == null) {
                    return;
                }
                // Each category reads a count string and a notice object. The notice keys differ
                // per category, and a missing key yields null from fastjson's
                // getString/getJSONObject.
                String systemMsgCount = data.getString("systemMsgCount");
                JSONObject systemNotice = data.getJSONObject("systemNotice");
                String mallMsgCount = data.getString("mallMsgCount");
                JSONObject mallNotice = data.getJSONObject("mallNotice");
                String patCareMsgCount = data.getString("patCareMsgCount");
                JSONObject patCareNotice = data.getJSONObject("patCareNotice");
                String healthEduMsgCount = data.getString("healthEduMsgCount");
                JSONObject healthEduNotice = data.getJSONObject("healthEduNotice");
                String suggesMsgCount = data.getString("suggesMsgCount");
                JSONObject suggesNotice = data.getJSONObject("suggesNotice");
                String pdReviewMsgCount = data.getString("pdReviewMsgCount");
                JSONObject pdReviewNotice = data.getJSONObject("pdReviewNotice");
                String prescriptionMsgCount = data.getString("PrescriptionMsgCount");
                JSONObject prescriptionNotice = data.getJSONObject("PrescriptionNotice");
                String illnessMsgCount = data.getString("illnessMsgCount");
                JSONObject illnessNotice = data.getJSONObject("illnessNotice");


                // A null notice gives an entry with empty detail and time but keeps the server
                // count. Only 系统消息, 关怀消息 and 商城消息 use server counts; the other five use a fixed
                // "0", which the adapter hides. Example: systemMsgCount "3" shows a 3 badge.
                if (systemNotice == null) {
                    messageList1 = new MessageListBean(R.drawable.icon_xxzx_xtxx, "系统消息", "", systemMsgCount, "");
                } else {
                    messageList1 = new MessageListBean(R.drawable.icon_xxzx_xtxx, "系统消息", systemNotice.getString("content"), systemMsgCount, systemNotice.getString("notifyTime"));
                }
                if (patCareNotice == null) {
                    messageList2 = new MessageListBean(R.drawable.icon_xxzx_ghxx, "关怀消息", "", patCareMsgCount, "");
                } else {
                    messageList2 = new MessageListBean(R.drawable.icon_xxzx_ghxx, "关怀消息", patCareNotice.getString("content"), patCareMsgCount, patCareNotice.getString("sendDateTime"));
                }
                if (healthEduNotice == null) {
                    messageList3 = new MessageListBean(R.drawable.icon_xxzx_jkxj, "健康宣教", "", "0", "");
                } else {
                    messageList3 = new MessageListBean(R.drawable.icon_xxzx_jkxj, "健康宣教", healthEduNotice.getString("title"), "0", healthEduNotice.getString("recommendTime"));

                }
                if (pdReviewNotice == null) {
                    messageList4 = new MessageListBean(R.drawable.icon_xxzx_ftpg, "腹透评估", "", "0", "");
                } else {
                    messageList4 = new MessageListBean(R.drawable.icon_xxzx_ftpg, "腹透评估", pdReviewNotice.getString("pdReviewContent"), "0", pdReviewNotice.getString("pdDate"));
                }
                if (prescriptionNotice == null) {
                    messageList5 = new MessageListBean(R.drawable.icon_xxzx_ftcf, "腹透处方", "", "0", "");
                } else {
                    messageList5 = new MessageListBean(R.drawable.icon_xxzx_ftcf, "腹透处方", prescriptionNotice.getString("preContent"), "0", prescriptionNotice.getString("createDateTime"));

                }
                if (illnessNotice == null) {
                    messageList6 = new MessageListBean(R.drawable.icon_xxzx_hlzd, "护理指导", "", "0", "");
                } else {
                    messageList6 = new MessageListBean(R.drawable.icon_xxzx_hlzd, "护理指导", illnessNotice.getString("content"), "0", illnessNotice.getString("resSummaryTime"));

                }
                if (suggesNotice == null) {
                    messageList7 = new MessageListBean(R.drawable.icon_xxzx_shfszd, "生活方式指导", "", "0", "");
                } else {
                    messageList7 = new MessageListBean(R.drawable.icon_xxzx_shfszd, "生活方式指导", suggesNotice.getString("content"), "0", suggesNotice.getString("createTime"));

                }
                if (mallNotice == null) {
                    messageList8 = new MessageListBean(R.drawable.icon_xxzx_scxx, "商城消息", "", mallMsgCount, "");

                } else {
                    messageList8 = new MessageListBean(R.drawable.icon_xxzx_scxx, "商城消息", mallNotice.getString("messageContent"), mallMsgCount, mallNotice.getString("time"));
                }
                // The list stays empty until the health-assessment call answers and refills it.
                messageListBeans.clear();
                messageAdapter.notifyDataSetChanged();
                // Started only after the eight fields have been rebuilt, so the next rebuild
                // always reads fresh entries.
                getUnreadHealthAssessmentRemindCount();

            }
        });
    }

    // Rebuilds the list with the health assessment entry appended
    private void getUnreadHealthAssessmentRemindCount() {
        // This request sends the id under doctorUserId, where the others use userId.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        String action = "module=STW&action=HealthAssessmentRec&method=getUnreadHealthAssessmentRemindCount&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // The error path counts toward load and rebuilds the same eight entries without
                // 健康评估, then lets loadMessage decide on 调查表.
                load++;
                messageListBeans.clear();
                // Same order as the success branch, so click positions map the same way in both
                // cases.
                messageListBeans.addAll(Arrays.asList(messageList1, messageList2, messageList3, messageList4, messageList5, messageList6, messageList7, messageList8));
                messageAdapter.notifyDataSetChanged();
                loadMessage();
            }

            @Override
            public void success(JSONObject data) {
                // A null reply returns before load++ and before any rebuild, so the list stays as
                // getDocMsgList cleared it and this request does not count toward the three.
                if (data == null) {
                    return;
                }
                // Like the role checks, this request counts toward load on success or error.
                load++;
                messageListBeans.clear();
                messageListBeans.add(messageList1);
                messageListBeans.add(messageList2);
                messageListBeans.add(messageList3);
                messageListBeans.add(messageList4);
                messageListBeans.add(messageList5);
                messageListBeans.add(messageList6);
                messageListBeans.add(messageList7);
                messageListBeans.add(messageList8);
                // Only a non-null reply matters here; no field of data is read, so the entry has
                // empty detail, count and time, and the adapter hides its badge.
                messageList9 = new MessageListBean(R.drawable.icon_xxzx_scxx_new, "健康评估", "", "", "");
                messageListBeans.add(messageList9);
                messageAdapter.notifyDataSetChanged();
                loadMessage();
            }
        });

    }

    /**
     * Sets doctorType to 1 when the server's count is positive. The load++ comes before the null
     * check, so an empty reply still counts toward the three answers.
     */
    private void judgeAdminDoctor() {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String action = "module=STW&action=Doctor&method=judgeAdminDoctor&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                load++;
                Log.error(this, ex);
                loadMessage();
            }

            @Override
            public void success(JSONObject data) {
                load++;
                if (data == null) {
                    loadMessage();
                    return;
                }
                try {
                    // fastjson's getIntValue gives 0 for a missing key. A value that can't be read
                    // as an int throws, and the catch leaves doctorType unchanged.
                    int intValue = data.getIntValue("count");
                    if (intValue>0){
                        doctorType = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadMessage();
            }
        });
    }

    /**
     * Sets doctorType to 2 when expireFlag is present and not "0". Example: "1" gives 2; "0", ""
     * or a missing key leaves the current value.
     */
    private void judgeStudentDoctor() {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String action = "module=STW&action=Doctor&method=judgeStudentDoctor&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                load++;
                Log.error(this, ex);
                loadMessage();
            }

            @Override
            public void success(JSONObject data) {
                load++;
                if (data == null) {
                    loadMessage();
                    return;
                }
                try {
                    String expireFlag = data.getString("expireFlag");
                    if (!"0".equals(expireFlag)&&!TextUtils.isEmpty(expireFlag)){
                        doctorType = 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadMessage();
            }
        });
    }


    // Once all three requests have answered, admin and student doctors get the questionnaire entry
    private void loadMessage() {
        // Uses >= so calls after the third, such as those after the chain that onRestart starts,
        // also pass. Each passing call with role 1 or 2 appends a new 调查表 bean at the end of the
        // list.
        if (load >= 3) {
            if (doctorType == 2 || doctorType == 1) {
                // Appended after whatever the last rebuild put in, so it follows 健康评估 when that
                // entry exists.
                messageList10 = new MessageListBean(R.drawable.icon_dcb_xxzx, "调查表", "", "", "");
                messageListBeans.add(messageList10);
                messageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the message-list chain is repeated. The role checks are not re-run, so doctorType
        // from the first load is kept.
        getDocMsgList();
    }

    /**
     * Binds one MessageListBean to one item_message_center row; rows come straight from
     * messageListBeans.
     */
    public class MessageAdapter extends BaseQuickAdapter<MessageListBean, BaseViewHolder> {
        public MessageAdapter(int itemlayoutId, List<MessageListBean> messageListBeans) {
            super(itemlayoutId, messageListBeans);

        }

        @Override
        protected void convert(BaseViewHolder helper, MessageListBean item) {
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.time, item.getTime());
            // An empty or null detail hides the detail view with GONE, so the row collapses around
            // it.
            if (TextUtils.isEmpty(item.getDetail())) {
                helper.setGone(R.id.detail, false);
            } else {
                helper.setGone(R.id.detail, true);
            }
            helper.setText(R.id.detail, item.getDetail());
            // The badge shows only for a non-empty count other than "0". Otherwise it is made
            // INVISIBLE rather than GONE, so it keeps its space in the row. Example: "5" is shown,
            // while "", null and "0" are hidden.
            if (!TextUtils.isEmpty(item.getCount()) && !"0".equals(item.getCount())) {
                helper.setGone(R.id.count,true);
            } else {
                helper.setVisible(R.id.count,false);
            }
            // The text is set even when the badge is hidden, so a recycled row never keeps an old
            // count.
            helper.setText(R.id.count, item.getCount());
            // The entry stores a drawable resource id, chosen per category where the bean is
            // built.
            helper.setImageResource(R.id.iv_icon, item.getDrawable());
        }
    }


}

/*
 * Shows one patient's details to the signed-in doctor and wires a consultation card to either the
 * chat or a web record page. initView takes the patient id from the launching intent and calls
 * getConByDoctor. That method asks the server for the doctor's consultation contacts, picks the
 * entries for this patient, stores their chat account id in mAccid, labels the card, may reveal
 * it, and sets its click action. Only after that does it query the chat SDK's recent contacts,
 * matching on mAccid to show the last message and an unread badge. A tap on a type 5 entry goes
 * through getStwUserInfoByAccid to a web page; other types open the patient contact through
 * ActionUtils.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.PatientRecentContact;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

/**
 * 肾移植个人信息界面
 */

public class RenalTransplantPatientInfoActivity extends BaseActivity {
    /**
     * RenalTransplantPatientInfoActivity_ViewBinding writes these package-visible fields directly;
     * they are null before binding and after unbind.
     */
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_team_state)
    TextView mTvTeamState;
    @BindView(R.id.tv_relation_state)
    TextView mTvRelationState;
    @BindView(R.id.tv_patient_leave_message)
    TextView mTvPatientLeaveMessage;
    @BindView(R.id.info)
    RelativeLayout mInfo;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_msg)
    TextView mTvMsg;
    @BindView(R.id.sc_top)
    ShadowContainer mScTop;
    @BindView(R.id.iv_zixun)
    ImageView mIvZixun;
    @BindView(R.id.tv_chat)
    TextView mTvChat;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.iv_next)
    ImageView mIvNext;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.sc_mid)
    ShadowContainer mScMid;
    @BindView(R.id.ll_archives)
    LinearLayout mLlArchives;
    @BindView(R.id.ll_follow)
    LinearLayout mLlFollow;
    @BindView(R.id.ll_medical_records)
    LinearLayout mLlMedicalRecords;
    @BindView(R.id.ll_daily_records)
    LinearLayout mLlDailyRecords;
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * This activity itself, kept so the anonymous callbacks and listeners can pass a Context
     * without qualifying this.
     */
    private Context mContext;


    /**
     * Read once in initView from the patientId extra; it stays null if the intent lacks that
     * extra, and then no server entry matches it.
     */
    private String mPatientId; //病人id

    /**
     * Chat account id of the matched patient entry; reset to empty on each non-empty server result
     * and compared against recent-contact ids afterwards.
     */
    private String mAccid;

    /**
     * 标题
     *
     * @return
     */
    @Override
    public String getTitleName() {



        return "个人信息";
    }

    /**
     * 创建视图
     *
     * @return
     */
    @Override
    public int getBaseView() {



        return R.layout.activity_renal_transplant_patient_info;
    }

    /**
     * 有没有保存按钮
     *
     * @return
     */
    @Override
    protected boolean getshowSave() {



        return false;
    }

    /**
     * 保存按钮文本
     *
     * @return
     */
    @Override
    protected String getSaveName() {



        return null;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {



    }

    /**
     * 控件初始化
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        mContext = this;
        // initView is where loading starts, since initData does nothing.
        Intent intent = getIntent();
        mPatientId = intent.getStringExtra("patientId");
        getConByDoctor(); //根據患者id查询相关聊天联系人信息

    }

    public void getConByDoctor() {
        // Credentials are read from preferences on each call, with null when an entry is absent.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String id = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        // The token travels in the service query string, while the secret key goes to the proxy
        // separately from the parameters.
        String service = "module=STW&action=ConsultationOrder&method=getConByDoctor&token=" + tokenId;
        JSONObject params = new JSONObject();

        params.put("doctorId", id);
        // The success branch drives the rest of the screen: when the request fails, only an error
        // is logged and no later step runs.
        ServiceServletProxy.getDefault().request(service, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray jsonArray) {
                // An empty or missing array ends here, so mAccid keeps its previous value, the
                // card is left as it was and the recent-contact query is never made.
                if (jsonArray == null || jsonArray.size() == 0)
                    return;
                // The array is serialised back to text and parsed again so that fastjson maps each
                // element onto PatientRecentContact.
                List<PatientRecentContact> list = JSON.parseArray(jsonArray.toJSONString(), PatientRecentContact.class);
                mAccid = "";
                for (int i = 0; i < list.size(); i++) {
                    // Every entry is checked rather than stopping at the first match, so when
                    // several entries belong to this patient the last one decides mAccid, the
                    // label and the click action.
                    if (list.get(i).getPatientId().equals(mPatientId)) {
                        mAccid = list.get(i).getAccid();
                        // Final copies for the click listener; select indexes into list, which the
                        // listener reads at tap time.
                        final int select = i;
                        final String type = list.get(i).getType();
                        // The card is made visible when the entry's state is 4 or its type is 5;
                        // this code never hides it again.
                        if ("4".equals(list.get(i).getState()) || ("5").equals(list.get(i).getType())) {
                            mScMid.setVisibility(View.VISIBLE);
                        }
                        if ("3".equals(type)) {//图文咨询
                            mTvChat.setText("图文咨询");
                        } else if ("1".equals(type)) {//语音咨询
                            mTvChat.setText("语音咨询");
                        } else if ("2".equals(type)) {//视频咨询
                            mTvChat.setText("视频咨询");
                        } else if ("4".equals(type)) {//慢病续方
                            mTvChat.setText("慢病续方");
                        } else {
                            // Any type other than 1 to 4, including 5 and null, gets the
                            // package-consultation label.
                            mTvChat.setText("套餐咨询");
                        }
                        // At tap time a type 5 entry fetches user info to open a web page; any
                        // other type opens the patient contact and records a behaviour event.
                        mScMid.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (("5").equals(type)) {
                                    getStwUserInfoByAccid(list.get(select).getAccid());
                                } else {
                                    ActionUtils.getPatientContact(mPatientId, list.get(select).getAccid(), mContext,
                                            list.get(select).getConsultationRecId());
                                    BehaviorReporter.recordBehavior(mContext, "01000302");
                                }
                            }
                        });

                    }
                }

                // Queried here, after the loop, because the match below needs mAccid; if no entry
                // matched, mAccid is empty and only a contact with an empty id could match.
                NIMClient.getService(MsgService.class).queryRecentContacts()
                        .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                            @Override
                            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                // A result code other than 200, or a null list, leaves the tips
                                // and badge untouched.
                                if (code != 200 || recents == null)
                                    return;

                                // With no recent contacts at all, the badge is hidden and the tips
                                // show a no-messages placeholder.
                                if (recents.size() == 0) {
                                    mCount.setVisibility(View.GONE);
                                    mTvTips.setText("[消息]: " + "暂无");
                                } else {
                                    for (int i = 0; i < recents.size(); i++) {
                                        if (recents.get(i).getContactId().equals(mAccid)) {
                                            // An empty last message blanks the tips instead of
                                            // showing the prefix on its own.
                                            mTvTips.setText(TextUtils.isEmpty(recents.get(i).getContent()) ? "" : "[消息]: " + recents.get(i).getContent());

                                            if (recents.get(i).getUnreadCount() > 0) {
                                                mCount.setVisibility(View.VISIBLE);

                                                // Counts above 99 are capped in the badge: 150 shows
                                                // 99+, 7 shows 7, and 0 hides the badge.
                                                if (recents.get(i).getUnreadCount() > 99) {
                                                    mCount.setText("99+");
                                                } else
                                                    mCount.setText(recents.get(i).getUnreadCount() + "");
                                            } else
                                                mCount.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        });
            }
        });

    }

    /**
     * 根据云信id查询用户信息
     *
     * @param userAccid
     */
    private void getStwUserInfoByAccid(String userAccid) {
        // 取得密钥
        String secretKey = StwPreferences.getInstance(mContext).getString("secretKey", null);
        // 取得访问服务器授权码
        String tokenId = StwPreferences.getInstance(mContext).getString("tokenId", null);
        // 取得用户Id
        String yourUserId = StwPreferences.getInstance(mContext).getString(Constants.UserId, null);
        // Sends the chat account id from the tapped entry together with the doctor's own user id.
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("accid", userAccid);
        paramsJson.put("doctorUserId", yourUserId);
        String service = "module=STW&action=Netease&method=getStwUserInfoByAccid&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, paramsJson, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                // 查询失败
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {
                // A null result skips navigation.
                if (result == null) {
                    return;
                }
                // Both ids from the response go into the page address, together with session
                // values taken from MyApplication rather than the preference values read above.
                String patientUserId = result.getString("userId");
                String patientId = result.getString("patientId");

                //跳转到web页面
                String urlString = "https://app.clinic.example/web/mobile/discountPackage/doctor/recordsDetail/recordsDetail1.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                        + "&doctorUserId=" + MyApplication.userId
                        + "&patientUserId=" + patientUserId + "&patientId=" + patientId;
                Intent intent = new Intent(mContext, NoTabWEBActivity.class);

                // NoTabWEBActivity receives the address under the url extra.
                intent.putExtra("url", urlString);
                startActivity(intent);

            }
        });
    }

}

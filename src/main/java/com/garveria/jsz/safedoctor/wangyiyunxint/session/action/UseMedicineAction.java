/*
 * A chat-panel action that, when tapped, reads patient and order identifiers from the hosting
 * activity's launch intent and asks the server whether the patient has supplied a prescription
 * image. On a "yes" reply it opens the diagnosis web page for a result; on any other reply it
 * posts a local tip message into the current conversation. The isgo flag is shared by both server
 * requests, so while one is pending further calls return at once. A second request checks whether
 * the logged-in user appears among the patient's linked doctors and shows a toast when not.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.PackageServiceActivity;
import com.garveria.jsz.safedoctor.activity.webview.DiagnosisWEBActivity;
import com.garveria.jsz.safedoctor.entity.ApplyDoctorTeamListBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class UseMedicineAction extends BaseAction {
    /**
     * Filled on every tap from the current intent and read later inside the asynchronous callback,
     * so they hold the values from the most recent click.
     */
    private String patientId;

    private String orderId,accid;

    /**
     * Supplies the panel icon and label resources and tags this action with the id "useMedicine".
     */
    public UseMedicineAction() {
        super(R.drawable.icon_liaotian_kaiyao, R.string.use_medicine);
        setMyId("useMedicine");
    }

    @Override
    public void onClick() {
        Intent intent = getActivity ().getIntent ();
        patientId = intent.getStringExtra ("patientId");
        accid = getActivity ().getIntent ().getStringExtra("account");
        orderId = intent.getStringExtra ("orderId");

        judgeIsNotPrescriptionImage ();
    }

    /**
     * Set before a request is sent and cleared in its callbacks, so repeated taps during a pending
     * request are ignored; error and null replies also clear it so the action can be retried.
     */
    boolean isgo=false;

    //判断患者是否已提供处方图片，没有时不能开药，只发送提示消息
    private void judgeIsNotPrescriptionImage(){
        if(isgo){
            return;
        }
        isgo=true;
        // Secret key and token come from stored preferences; if none is stored, null is passed
        // through unchanged.
        String secretKey = SharedPreferencesUtil.getInstance(getActivity ()).getString(Constants.SecretKey, null);
        String url = "module=STW&action=ConsultBuyMedicine&method=judgeIsNotPrescriptionImage&token="+ SharedPreferencesUtil.getInstance(getActivity ()).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        // The doctor account is the currently logged-in NIM account, not an intent extra.
        param.put("doctorAccid", NimUIKitImpl.getAccount());
        param.put("orderId", orderId);
        param.put("patientAccid", getActivity ().getIntent ().getStringExtra("account"));

        ServiceServletProxy.getDefault ().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                isgo=false;
            }

            @Override
            public void success(JSONObject obj) {
                // A null reply is treated like a failure: the flag is reset and nothing is shown.
                if(obj==null){
                    isgo=false;
                    return;
                }
                // Only the exact string "yes" in the "obj" field opens the page; a missing field
                // or any other value falls through to the tip message.
                if("yes".equals(obj.getString("obj"))){
                    String consultationRecId = getActivity ().getIntent ().getStringExtra ("consultationRecId");
                    int type = getActivity ().getIntent ().getIntExtra ("type", 0);
                    Intent intent = new Intent (getActivity (), DiagnosisWEBActivity.class);
                    intent.putExtra ("patientId", patientId);
                    intent.putExtra ("consultationRecId", consultationRecId);
                    intent.putExtra ("patientAccId", accid);
                    intent.putExtra ("orderId", orderId);
                    // type defaults to 0 when the extra is absent; only 4 maps to "1", so for
                    // example 0 or 2 both yield "2".
                    if (4 == type) {
                        intent.putExtra ("preApplication", "1");
                    } else {
                        intent.putExtra ("preApplication", "2");
                    }
                    try {
                         // packageFlag is added only when the host activity is a
                         // PackageServiceActivity.
                         if (getActivity() instanceof PackageServiceActivity) {
                            intent.putExtra ("packageFlag", "1");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Started from the host activity, so the result arrives in that activity's
                    // onActivityResult with request code 1151.
                    getActivity ().startActivityForResult (intent, 1151);
                }else{
                    IMMessage message = MessageBuilder.createTipMessage (getAccount (), getSessionType ());
                    message.setContent ("开药前需要患者提供近期纸质处方图片");
                    CustomMessageConfig config = new CustomMessageConfig ();
                    // Push is disabled for this tip, so it is shown in the session without a push
                    // notification.
                    config.enablePush = false;
                    message.setConfig (config);
                    sendMessage (message);
                }
                // Reached after either branch, re-enabling the action once the reply is handled.
                isgo=false;
            }
        });
    }

    //查询当前医生是否是此患者的关联医生
    private void myDoctorList2(String patientId, final Context context) {
        // Shares isgo with the prescription check, so each request is skipped while the other is
        // pending.
        if (isgo) {
            return;
        }
        isgo=true;
        // Credentials here are read through StwPreferences with string keys.
        final String secretKey = StwPreferences.getInstance (context).getString ("secretKey", null);
        final String tokenId = StwPreferences.getInstance (context).getString ("tokenId", null);
        final String userId = StwPreferences.getInstance (context).getString (Constants.UserId, null);
        String url = "module=STW&action=DoctorPatient&method=myDoctorList2&token=" + tokenId;
        JSONObject param = new JSONObject ();
        // Only the first page of up to 100 linked doctors is requested and searched.
        param.put ("pageIndex", 1);
        param.put ("pageSize", 100);
        param.put ("patientId", patientId);
        com.evvinix.common.ServiceServletProxy.getDefault ().request (url, param, secretKey, new com.evvinix.common.ServiceServletProxy.Callback<JSONArray> () {
            @Override
            public void error(SystemException e) {
                Log.error (this, e);
                isgo=false;
            }

            @Override
            public void success(JSONArray array) {
                // The array is re-serialized and parsed into beans; the loop compares the stored
                // user id with each bean's doctor user id and stops at the first match.
                List<ApplyDoctorTeamListBean> applyDoctorTeamListBeans = JSON.parseArray (JSON.toJSONString (array), ApplyDoctorTeamListBean.class);
                boolean isMainDoctor = false; //是主管医生
                if (applyDoctorTeamListBeans != null) {
                    for (int i = 0; i < applyDoctorTeamListBeans.size (); i++) {
                        ApplyDoctorTeamListBean bean = applyDoctorTeamListBeans.get (i);
                        if (userId.equals (bean.getDoctorUserId ())) {
                            isMainDoctor = true;
                            break;
                        }
                    }
                }
                // The flag is reset and the toast shown only when no match was found.
                if (!isMainDoctor) {// 不是主管医生，
                    isgo=false;
                    Toast.makeText (context, "该患者不是您的关联患者", Toast.LENGTH_SHORT).show ();
                }
            }
        });
    }
}

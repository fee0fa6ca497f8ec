/*
 * Runs the end-of-service flow of a consultation screen plus two related actions; every request
 * reads the token, secret key and user id from SharedPreferencesUtil and goes through
 * ServiceServletProxy with a module/action/method query. showStopService picks a check from the
 * launching intent's "type" extra. Types 1 and 4 ask the server whether the order may be ended,
 * and other types fetch the patient's orders still in consultation. A successful check fills the
 * passed EndServiceDialog, whose confirm button calls doFinishConsultation; that records a
 * behavior code and finishes the activity. The static isgo flag is shared by both checks, while
 * startVirtualCall and isAddFriends stand alone.
 */
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.bean.OrderListInCounselling;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nim.uikit.business.session.helper.BehavioralRecordUtil;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class StopServiceHelper {
    // 防止请求未返回时重复发起
    private static boolean isgo = false;

    /**
     * 医生端完成接口 完成咨询订单
     *
     * @param ordIdList
     */
    public static void doFinishConsultation(String ordIdList, final Activity activity) {

        String tokenId = SharedPreferencesUtil.getInstance(activity).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString("secretKey", null);


        String url = "module=STW&action=ConsultationOrder&method=finishConsultation&token="
                + tokenId;
        JSONObject params = new JSONObject();
        // The ids are sent as one string under the ordIdList key; the callers in this class pass a
        // single order id.
        params.put("ordIdList", ordIdList);

        // The result body is not inspected, so reaching success counts as finished; an error is
        // only logged and the activity stays open.
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject json) {
                String patientAccId = activity.getIntent().getStringExtra("account");
                // The type extra, defaulting to 0, picks the behavior code: 4, 1 and 3 each record
                // a different code, and any other value records nothing.
                int type = activity.getIntent().getIntExtra("type", 0);

                // Type 4 returns right after its own finish, so the shared finish at the end is
                // not reached a second time.
                if (type == 4) {
                    BehavioralRecordUtil.recordBehaivor(activity, "08000820");
                    activity.finish();
                    return;
                }
                if (type == 1) {
                    BehavioralRecordUtil.recordBehaivor(activity, "08000920");
                } else if (type == 3) {
                    BehavioralRecordUtil.recordBehaivor(activity, "08001122");
                }

                activity.finish();
            }
        });
    }

    /**
     * 医生端/护士端 查询咨询中的订单，确认后结束服务
     *
     * @param patientid
     * @param activity
     */
    private static void doGetOrderListInCounselling(final EndServiceDialog mQiutSelfDialog, final String patientid,
                                                    final Activity activity, final int type) {

        // A second call while a check is pending returns without sending a request or showing a
        // dialog.
        if (isgo == true)
            return;
        isgo = true;

        String tokenId = SharedPreferencesUtil.getInstance(activity).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString("secretKey", null);
        // The stored user id is sent as doctorId whatever the user type is.
        String doctorid = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);


        String url = "module=STW&action=ConsultationOrder&method=getOrderListInCounselling&token="
                + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientid);
        params.put("doctorId", doctorid);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);

                isgo = false;
            }

            @Override
            public void success(JSONArray json) {
                // Cleared before the result is handled, so a new check can start even if building
                // the dialog below throws.
                isgo = false;
                // A null or empty array means no order is in consultation; only type 1 shows a
                // warning then, and other types show nothing.
                if (json == null || json.size() == 0)

                {
                    //返回为空
                    if (1 == type)

                    {
                        String userType = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserType, null);

                        WarnningDialog warnningDialog = null;

                        // The stored user type "doctor" picks one wording; any other value,
                        // including null, picks the other.
                        if ("doctor".equals(userType)) {
                            warnningDialog = new WarnningDialog(activity, "订单处于待咨询，请医生回复之后方可结束订单!");
                        } else {
                            warnningDialog = new WarnningDialog(activity, "订单处于待咨询，请护师回复之后方可结束订单!");
                        }

                        // The close button's listener is empty; WarnningDialog dismisses itself
                        // after calling it.
                        warnningDialog.setYesOnclickListener("关闭", new WarnningDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                            }
                        });
                        // Returning false leaves key events unhandled, so the dialog's default
                        // back-key handling still applies.
                        warnningDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                        warnningDialog.show();
                        return;
                    }

                } else

                {
                    try {
                        // The array is re-serialized and parsed into OrderListInCounselling beans
                        // only to collect their order ids in server order.
                        List<OrderListInCounselling> myOrderListInCounselling = JSON.parseArray(json.toJSONString(), OrderListInCounselling.class);
                        final List<String> list = new ArrayList<String>();
                        for (int i = 0; i < myOrderListInCounselling.size(); i++) {
                            list.add(myOrderListInCounselling.get(i).getOrderId());
                        }

                        mQiutSelfDialog.setTitle("温馨提示");
                        mQiutSelfDialog.setMessage("确认结束服务？");
                        mQiutSelfDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {

                            @Override
                            public void onYesClick() {
                                try {
                                    // The id at index 0 is the one finished, e.g. for orders [A,
                                    // B] only A is sent.
                                    doFinishConsultation(list.get(0), activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        mQiutSelfDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {

                            @Override
                            public void onNoClick() {

                            }
                        });
                        mQiutSelfDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        });
                        mQiutSelfDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }
            }

        });
    }

    /**
     * 发起虚拟拨号
     */
    public static void startVirtualCall(String patientId, final Activity context) {
        String tokenId = SharedPreferencesUtil.getInstance(context).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString("secretKey", null);
        // The stored user id is sent as doctorUserId, and patientId is the party to be called.
        String doctorId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);


        String url = "module=STW&action=ClinicAppointment&method=call&token="
                + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject json) {

                // Only a StatusCode of text "200" shows the waiting notice; a null body or any
                // other code shows nothing.
                if (json == null)
                    return;
                if ("200".equals(json.getString("StatusCode"))) {
                    //拨号中 等待
                    new WarnningDialog(context, "虚拟拨号连接中，请稍等！").show();
                    // Only type 5 records a behavior code after a call is placed.
                    int type = context.getIntent().getIntExtra("type", 0);
                    if (type == 5) {
                        BehavioralRecordUtil.recordBehaivor(context, "08001222");
                    }
                }

            }

        });
    }

    /**
     * Asks the server whether orderId may be ended. A processResult of "false" shows a reply-first
     * warning, and any other value, including a missing key, fills and shows the end dialog. That
     * dialog's confirm button calls doFinishConsultation with the same orderId.
     */
    private static void getJudgeForOrder(final EndServiceDialog mEndServiceDialog, final Activity activity, final String orderId) {

        if (isgo == true)
            return;
        isgo = true;

        String tokenId = SharedPreferencesUtil.getInstance(activity).getString("tokenId", null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString("secretKey", null);
        String doctorid = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);


        String url = "module=STW&action=ConsultationOrder&method=getJudgeForOrder&token="
                + tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);


        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException e) {
                isgo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject json) {
                // Cleared before the result is handled, so either outcome allows the next check.
                isgo = false;
                if (json == null)
                    return;
                if ("false".equals(json.getString("processResult")))

                {
                    WarnningDialog warnningDialog = new WarnningDialog(activity, "您尚未回复患者咨询，请尽快回复患者哦");
                    warnningDialog.show();
                } else {
                    mEndServiceDialog.setTitle("温馨提示");
                    mEndServiceDialog.setMessage("确认结束服务？");
                    mEndServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {

                        @Override
                        public void onYesClick() {
                            try {
                                doFinishConsultation(orderId, activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    mEndServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {

                        @Override
                        public void onNoClick() {

                        }
                    });
                    mEndServiceDialog.show();

                }

            }
        });
    }


    /**
     * Uses the intent's name and action extras. Cancel has a null listener and only dismisses, and
     * confirm runs the action with this activity and all other arguments null.
     */
    public static void isAddFriends(final Activity activity){
        final Intent intent = activity.getIntent();
        String patientAccount = intent.getStringExtra("name");

        //对方开启了好友验证，需先发送好友验证请求
        final RunInAppAction action = (RunInAppAction) intent.getSerializableExtra("action");


        final EndServiceDialog                                 mEndServiceDialog = new EndServiceDialog(activity);
        mEndServiceDialog.setMessage(patientAccount + "开启了好友验证，你还不是他（她）的好友。请先发送好友验证请求，对方通过后，才能聊天。");
        mEndServiceDialog.setNoOnclickListener("取消", null);
        mEndServiceDialog.setYesOnclickListener("发送好友验证",new EndServiceDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                action.runInAppAction(activity, null, null, null, null);
            }
        });

        mEndServiceDialog.show();
    }

    /**
     * Type 1 or 4 (default 0) goes to getJudgeForOrder with the orderId extra; any other type goes
     * to doGetOrderListInCounselling with the patientId extra. A new EndServiceDialog is built on
     * each call and is shown only if the server answer calls for it.
     */
    public static void showStopService(final Activity activity) {
        Intent intent = activity.getIntent();
        String orderId = intent.getStringExtra("orderId");
        String patientId = intent.getStringExtra("patientId");
        int type = intent.getIntExtra("type", 0);
        final EndServiceDialog mEndServiceDialog = new EndServiceDialog(activity);

        if (type == 1 || type == 4) {
            StopServiceHelper.getJudgeForOrder(mEndServiceDialog, activity, orderId);
            return;
        }
        StopServiceHelper.doGetOrderListInCounselling(mEndServiceDialog, patientId, activity, type);
    }

}

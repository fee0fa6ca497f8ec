/*
 * Adds an input-panel button that starts an audio or video call to the patient of the current
 * chat, but only after a chain of server checks passes. A click reads patientId and patientName
 * from the hosting activity's intent, and each later step runs inside the previous request's
 * success callback. The chain fetches the current consultation order, makes two time checks on it,
 * calls responseByPhone, and compares used talk time with allowed talk time before the call is
 * launched. The static isgo flag stops chains from overlapping, and the static isShow decides
 * whether refusal toasts appear.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.PermissionChecker;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.activity.MessageInfoActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

/**
 * 音视频聊天
 */
public class AVChatAction extends BaseAction {
    /**
     * Set once in the constructor. It picks the panel icon and label, and it is passed down the
     * check chain to choose toasts, permission checks and the call type.
     */
    private AVChatType avChatType;
    /**
     * Static, so it is shared by every instance. Each click overwrites it, and startAudioVideoCall
     * reads it later, so the name from the most recent click is the one used for the call.
     */
    private static String patientName;
    /**
     * onClick sets this to true and onClick2 sets it to false. When it is false, the refusal
     * branches of the two time checks still reset isgo but show no toast.
     */
    private static boolean isShow = true;
    // 请求未完成时为true，防止重复发起
    static boolean isgo = false;

    /**
     * AUDIO gets the audio icon and label. Every other type, VIDEO included, gets the video ones.
     */
    public AVChatAction(AVChatType avChatType) {
        super(avChatType == AVChatType.AUDIO ? R.drawable.icon_liaotian_yuyinliaotian : R.drawable.icon_liaotian_shipinliaotian, avChatType == AVChatType.AUDIO ? R.string.input_panel_audio_call : R.string.input_panel_video_call);
        this.avChatType = avChatType;
    }

    /**
     * Builds the session customization handed to the outgoing call screen. It sets the input-panel
     * actions, the sticker button, and two action-bar buttons.
     */
    private static SessionCustomization getP2pCustomization(Activity activity) {
        SessionCustomization p2pCustomization = new SessionCustomization() {
            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                // Sticker picks are sent as StickerAttachment messages built from the category and
                // item.
                return new StickerAttachment(category, item);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                super.onActivityResult(activity, requestCode, resultCode, data);
            }
        };

        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new QuickReplyAction());
        actions.add(new FollowUpGuideAction());
        actions.add(new LiaotianXJAction());
        actions.add(new ImageAction());
        actions.add(new UseMedicineAction());
        actions.add(new RecommendMedicalAction());
        // Both flags default to false when the preference is absent. PackageServiceAction is added
        // only when DoctorIsShow and DoctorPackage are both true.
        boolean isshow = StwPreferences.getInstance(activity).getBoolean("DoctorIsShow", false);
        boolean doctorpackage = StwPreferences.getInstance(activity).getBoolean("DoctorPackage", false);
        if (isshow && doctorpackage)
            actions.add(new PackageServiceAction());

        // StopServiceAction is always added after the optional package action, so it sits last in
        // the list.
        actions.add(new StopServiceAction());
        p2pCustomization.actions = actions;
        p2pCustomization.withSticker = true;// 表情按钮

        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        SessionCustomization.OptionsButton oneButton2 = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
            }
        };
        // This button shows the history icon, and its click handler does nothing.
        oneButton2.iconId = R.drawable.nim_ic_messge_history;

        SessionCustomization.OptionsButton oneButton3 = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                // Opens the message info screen for the session id passed in by the button.
                MessageInfoActivity.startActivity(context, sessionId);
            }
        };
        oneButton3.iconId = R.drawable.nim_ic_message_actionbar_p2p_add;

        buttons.add(oneButton2);
        buttons.add(oneButton3);
        p2pCustomization.buttons = buttons;

        return p2pCustomization;
    }

    /**
     * Starts the check chain with refusal toasts enabled. When no network is available it only
     * shows a toast and sends no request.
     */
    @Override
    public void onClick() {
        isShow = true;
        if (NetworkUtil.isNetAvailable(getActivity())) {
            Intent intent = getActivity().getIntent();
            // If the extra is absent this is null, and it is sent to the server unchanged.
            String patientId = intent.getStringExtra("patientId");
            patientName = intent.getStringExtra("patientName");
            getCurrentConsultationOrderState(getActivity(), patientId, avChatType);
        } else {
            Toast.makeText(getActivity(), R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as onClick, except that isShow is false, so the time-check refusals stay silent.
     */
    @Override
    public void onClick2() {
        isShow = false;
        if (NetworkUtil.isNetAvailable(getActivity())) {
            Intent intent = getActivity().getIntent();
            String patientId = intent.getStringExtra("patientId");
            patientName = intent.getStringExtra("patientName");
            getCurrentConsultationOrderState(getActivity(), patientId, avChatType);
        } else {
            Toast.makeText(getActivity(), R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发起音视频
     */
    public static void startAudioVideoCall(Activity activity, AVChatType type, String duration, String patientId) {
        // Clears the guard before launching the call, so a later click can start a new chain.
        isgo = false;//重置标志位
        // The callee account comes from the intent extra "account". The duration argument is the
        // remaining talk time in seconds, passed as text.
        AVChatActivity.outgoingCall(activity, activity.getIntent().getStringExtra("account"),
                patientName, type.getValue(), 1, duration, patientId, "", getP2pCustomization(activity), new OpenAvChatAction());
    }

    /**
     * Reads the token, secret key and doctor id from preferences; each is null if it was never
     * stored. The duplicate-call guard is applied in the next step, compareNowAndAppointTime, not
     * here.
     */
    public static void getCurrentConsultationOrderState(final Activity activity, final String patientId, final AVChatType avChatType) {
        String tokenId = StwPreferences.getInstance(activity).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String doctorId = StwPreferences.getInstance(activity).getString("userId", null);
        String url = "module=STW&action=ConsultationOrder&method=getCurrentConsultationOrderState&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorId", doctorId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject resp) {
                // The orderId from the response is passed on unchanged to the appointment time
                // check.
                String orderId = resp.getString("orderId");
                compareNowAndAppointTime(activity, orderId, patientId, avChatType);
            }

            @Override
            public void error(SystemException ex) {
                isgo = false;//请求失败后，将标志位重置，可继续发起
                Log.error(this, ex);
            }
        });
    }

    private static void compareNowAndAppointTime(final Activity activity, final String orderId, final String patientId, final AVChatType avChatType) {
        // A chain already past this point has not finished, so this click is dropped silently.
        if (isgo){//如果为true（请求没响应完），直接返回
            return ;
        }
        // Set before the request. Every failure or refusal path after this resets it, and so does
        // startAudioVideoCall.
        isgo = true;//发送请求后，将标志true
        String tokenId = StwPreferences.getInstance(activity).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String url = "module=STW&action=ConsultationOrder&method=compareNowAndAppointTime&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject resp) {
                // A null response is treated like a refusal, because result stays null and fails
                // the "true" comparison.
                String result = resp == null ? null : resp.getString("result");
                String appointmentTime = resp == null ? null : resp.getString("appointmentTime");
                // Only the exact string "true" moves on. Anything else refuses: an empty
                // appointmentTime gives the "time has passed" toast, and a value such as "10:00"
                // is quoted in a "wait until then" toast.
                if ("true".equals(result)) {
                    compareNowAndAppointTimeHalfHour(activity, orderId, patientId, avChatType);
                } else {
                    // Reset before the isShow check, so silent refusals also release the guard.
                    isgo = false;//报错时将标志位重置
                    if (!isShow)
                        return;
                    if (avChatType == AVChatType.AUDIO) {
                        if (TextUtils.isEmpty(appointmentTime)) {
                            Toast.makeText(activity, "已超过预约时间，无法发起语音服务！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "预约时间为" + appointmentTime + "，到达预约时间后您才能发起语音服务！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (TextUtils.isEmpty(appointmentTime)) {
                            Toast.makeText(activity, "已超过预约时间，无法发起视频服务！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "预约时间为" + appointmentTime + "，到达预约时间后您才能发起视频服务！", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void error(SystemException ex) {
                isgo = false;//请求失败后，将标志位重置，可继续发起
                Log.error(this, ex);
            }
        });
    }

    /**
     * The second time check on the same order. "true" moves on to responseByPhone, and any other
     * result, or a null response, ends in the "appointment time has passed" toast.
     */
    private static void compareNowAndAppointTimeHalfHour(final Activity activity, String orderId, final String patientId, final AVChatType avChatType) {
        String tokenId = StwPreferences.getInstance(activity).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String url = "module=STW&action=ConsultationOrder&method=compareNowAndAppointTimeHalfHour&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject resp) {
                String result = resp == null ? null : resp.getString("result");
                if ("true".equals(result)) {
                    responseByPhone(activity, patientId, avChatType);
                } else {
                    // Reset before the isShow check, so a silent refusal still lets the next click
                    // through.
                    isgo = false;//报错时将标志位重置
                    if (!isShow)
                        return;
                    if (avChatType == AVChatType.AUDIO) {
                        Toast.makeText(activity, "已超过预约时间，无法发起语音服务！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "已超过预约时间，无法发起视频服务！", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                isgo = false;//请求失败后，将标志位重置，可继续发起
                Log.error(this, ex);
            }
        });
    }

    /**
     * Sends the doctor's user id (read under Constants.UserId) and the patient id to the Netease
     * module. The chain continues on any successful reply.
     */
    private static void responseByPhone(final Activity activity, final String patientId, final AVChatType avChatType) {
        String tokenId = StwPreferences.getInstance(activity).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=Netease&method=responseByPhone" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject ret) {
                //收到网易云接口json数据后请求视频接口
                doGetHaveUseTime(activity, patientId, avChatType);
            }

            @Override
            public void error(SystemException e) {
                isgo = false;//请求失败后，将标志位重置，可继续发起
                Log.error(this, e);
            }
        });
    }

    //先判断是否还可以再发起视音频，在调用发起视音频方法。
    private static void doGetHaveUseTime(final Activity activity, final String patientId, final AVChatType avChatType) {
        // The microphone is needed for both call types, and the camera only for VIDEO. Each check
        // fails before any request is sent, and the guard is reset.
        if (!PermissionChecker.isMicrophoneAvailable()) {
            Toast.makeText(activity, "您现在没有麦克风权限，请前往设置权限管理打开麦克风权限", Toast.LENGTH_SHORT).show();
            isgo = false;//提前获取权限的失败的回调
            return;
        }
        if (avChatType == AVChatType.VIDEO) {
            if (!PermissionChecker.isCameraAvailable()) {
                Toast.makeText(activity, "您现在没有相机权限，请前往设置权限管理打开相机权限", Toast.LENGTH_SHORT).show();
                isgo = false;//提前获取权限的失败的回调
                return;
            }
        }
        String tokenId = StwPreferences.getInstance(activity).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(activity).getString("secretKey", null);
        String doctorId = StwPreferences.getInstance(activity).getString("userId", null);
        String url = "module=STW&action=ConsultationVoice&method=getConsultationTotalDurationByType&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorId", doctorId);
        // An intent "type" of 3 asks for paid-package usage (category 2). Any other value, or a
        // missing extra (default 1), asks for category 1.
        if (activity.getIntent().getIntExtra("type", 1) == 3)
            params.put("category", 2);//付费包使用时长
        else
            params.put("category", 1);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // A null response ends the chain without a toast; only the guard is reset.
                if (jsonObject == null) {
                    isgo = false;//报错时将标志位重置
                    return;
                }
                String totalDuration = jsonObject.getString("totalDuration");
                String duration = jsonObject.getString("duration");
                try {
                    // A null or non-numeric value throws NumberFormatException here. The catch
                    // below resets the guard and logs the error.
                    final int useTotalDuration = Integer.parseInt(totalDuration);
                    final int canUseDuration = Integer.parseInt(duration);
                    // Remaining seconds, which becomes the call duration. For example, duration
                    // 1800 and totalDuration 600 give 1200; temp is 1800 / 60 = 30 minutes, and it
                    // is used only in the limit dialog.
                    int chaoti = canUseDuration - useTotalDuration;
                    int temp = canUseDuration / 60;
                    // Equal values count as used up. For example, 1800 used of 1800 shows the
                    // dialog instead of calling.
                    if (useTotalDuration >= canUseDuration) {
                        final WarnningDialog dialog = new WarnningDialog(activity, "您的语音通话已达到" + temp + "分钟，不可呼叫，谢谢！");
                        dialog.setYesOnclickListener("确定", new WarnningDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                                // The guard stays set for as long as the dialog is open, so new
                                // clicks are ignored until the user confirms.
                                isgo = false;//超过时间后，取消发起，将标志位重置
                            }
                        });
                        dialog.show();
                    } else {
                        // The behavior event is recorded only for paid-package chats (type 3), and
                        // it is chosen by call type.
                        if (activity.getIntent().getIntExtra("type", 1) == 3) {
                            if (avChatType == AVChatType.AUDIO) {
                                BehaviorReporter.recordBehavior(activity, "08001110");// 语音通话（付费包内） Click事件
                            }
                            else {
                                BehaviorReporter.recordBehavior(activity, "08001111");// 视频通话（付费包内） Click事件
                            }
                        }
                        // The remaining seconds are passed on as a string. startAudioVideoCall
                        // clears the guard and opens the call screen.
                        startAudioVideoCall(activity, avChatType, String.valueOf(chaoti), patientId);
                    }
                } catch (Exception ex) {
                    isgo = false;//报错时将标志位重置
                    Log.error(this, ex);
                }
            }

            @Override
            public void error(SystemException e) {
                isgo = false;//报错时将标志位重置
                Log.error(this, e);
            }
        });
    }
}

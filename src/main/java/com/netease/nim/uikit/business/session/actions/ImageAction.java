/*
 * Sends a picked image into the chat session and, alongside that, uploads the file to OSS and
 * records the message on the server. onPicked builds the image message and, when the intent asks
 * for it, first sends a non-pushed tip holding the notice. It then starts a worker thread that
 * gets a prepared upload from doUcpassAccountsImage, registers a listener and starts the upload.
 * When the upload reports the image uuid, doSaveTxtMessage posts the message metadata with that
 * uuid as externalUri.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.alibabaoss.PutObjectSamples;
import com.netease.nim.uikit.bean.AliyunOSSIdKey;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ClientConfiguration;

import com.alibaba.sdk.android.oss.common.OSSLog;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

/**
 * 发送图片
 */
public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo, true);
    }

    /**
     * 将已发送的消息保存到服务器
     */
    private void doSaveTxtMessage(final String message_id, String type, String category, String state, String sender_id,
                                  String send_time, String receiver_id, String receive_time, String message_content, final String externalUri,
                                  String voiceDuration, final String consultationRecId) {
        // Both values come from SharedPreferencesUtil and are null when not stored. A null token
        // is concatenated into the path as the text null.
        final String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String path = "module=STW&action=TextMessage&method=saveTextMessage&token=" + SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);

        final JSONObject request = new JSONObject();
        request.put("message_id", message_id);
        request.put("type", type);
        request.put("category", category);
        request.put("state", state);
        request.put("sender_id", sender_id);
        request.put("send_time", send_time);
        request.put("receiver_id", receiver_id);
        request.put("receive_time", receive_time);
        request.put("message_content", message_content);
        request.put("externalUri", externalUri);
        request.put("consultationRecId", consultationRecId);

        // Only type "3" sends voiceDuration. onPicked always passes type "2" with an empty
        // duration, so image saves never include it.
        if ("3".equals(type)) {
            request.put("voiceDuration", voiceDuration);
        }

        // An intent int extra "type" of 4 adds medicineConfirmFlag "1". An absent extra defaults
        // to 0 and adds nothing.
        if (getActivity() != null && 4 == getActivity().getIntent().getIntExtra("type", 0)) {
            request.put("medicineConfirmFlag", "1");
        }

        // Asynchronous callback form of the request. Failures are only logged, and the image
        // message already sent stays sent.
        ServiceServletProxy.getDefault().request(path, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject result) {
                // A null result is ignored. Only a processResult of exactly "false" shows the
                // server's errorMessage; any other value, a missing one included, counts as
                // success.
                if (result == null) {
                    return;
                }

                if ("false".equals(result.getString("processResult"))) {
                    String errorMessage = result.getString("errorMessage");
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches an STS grant for the stored user and the given fileType, then builds an upload for
     * filePath without starting it. The request returns its result directly, so callers run this
     * on a worker thread. Any exception, including the NullPointerException at toString when the
     * request yields null, becomes a null return.
     */
    public static PutObjectSamples doUcpassAccountsImage(final Context context, String filePath, String fileType) {
        String tokenid = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);

        String method = "getOSSAccessToken";
        String path = "module=STW&action=AliyunOSS&method=" + method + "&token=" + tokenid;

        //填入参数
        final JSONObject request = new JSONObject();
        request.put("userId", userId);
        request.put("fileType", fileType);

        try {
            AliyunOSSIdKey mAliyunOSSIdKey = ServiceServletProxy.getDefault().request(path, request, AliyunOSSIdKey.class, secretKey);
            mAliyunOSSIdKey.toString();
            OSSStsTokenCredentialProvider credentials = new OSSStsTokenCredentialProvider(mAliyunOSSIdKey.getAccessKeyId(),
                    mAliyunOSSIdKey.getAccessKeySecret(), mAliyunOSSIdKey.getSecurityToken());

            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Timeouts are in milliseconds: 15 * 1000 = 15000, or 15 seconds, for both connecting
            // and socket reads. At most 5 requests run at once, and a failed one is retried up to
            // 2 times.
            clientConfiguration.setConnectionTimeout(15 * 1000);
            clientConfiguration.setSocketTimeout(15 * 1000);
            clientConfiguration.setMaxConcurrentRequest(5);
            clientConfiguration.setMaxErrorRetry(2);
            OSSLog.enableLog();

            OSSClient oss = new OSSClient(context, mAliyunOSSIdKey.getEndpoint(),
                    credentials, clientConfiguration);
            // The object key is the server uuid plus ".jpg", whatever the picked file's real
            // extension; uuid abc gives abc.jpg.
            PutObjectSamples putObjectSamples = new PutObjectSamples(context, oss, mAliyunOSSIdKey.getOssBucket(),
                    mAliyunOSSIdKey.getUuid() + ".jpg", filePath);
            return putObjectSamples;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPicked(File file) {
        final String consultationRecId = getActivity().getIntent().getStringExtra("consultationRecId");
        final String notice = getActivity().getIntent().getStringExtra("notice");
        final IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());

        final String absolutePath = file.getAbsolutePath();

        // 若界面传入了flag，先发送一条内容为notice的提示消息
        if (getActivity() != null && getActivity().getIntent().getBooleanExtra("flag", false)) {
            SharedPreferencesUtil.changeFirstCommunication(getActivity());
            IMMessage autoReplyMessage = MessageBuilder.createTipMessage(getAccount(), getSessionType());
            autoReplyMessage.setContent(notice);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = false; // 不推送
            autoReplyMessage.setConfig(config);
            // Sent before the image message below, so the tip comes first in the session.
            sendMessage(autoReplyMessage);
        }

        // A worker thread is used because doUcpassAccountsImage blocks on its server request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectSamples putObjectSamples = doUcpassAccountsImage(getActivity(), absolutePath, "1");
                // The credential fetch or client setup failed. The image message is still sent
                // below, but no server record is saved.
                if (putObjectSamples == null) {
                    return;
                }

                // Registered before putObjectFromLocalFile starts the upload, so the uuid callback
                // has a receiver. The save pairs the IM message's uuid, sender, time and session
                // id with the uploaded image's uuid.
                putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                    @Override
                    public void sendOssGetImageUuid(String imageUuid) {
                        doSaveTxtMessage(message.getUuid(), "2", "1", "0", message.getFromAccount(),
                                String.valueOf(message.getTime()), message.getSessionId(), "0", "", imageUuid, "", consultationRecId);
                    }
                });

                putObjectSamples.putObjectFromLocalFile();
            }
        }).start();

        // Sent on the calling thread right after the worker starts, without waiting, so it goes
        // out even when the upload or the save fails.
        sendMessage(message);
    }

}

/*
 * Sends a picked picture as an image chat message and also saves a record of it on the server. If
 * the launching intent's "flag" extra is true, a tip message carrying the "notice" extra goes out
 * first, with push disabled, and the first-communication preference is changed. A background
 * thread uploads the file to object storage. When the uploader reports the remote URI,
 * doSaveTxtMessage posts the record, keyed by the message's uuid, sender, time and session. The
 * image message itself is sent right away, without waiting for the upload.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.alibabaoss.PutObjectSamples;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nim.uikit.business.session.helper.BehavioralRecordUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo, true);
    }

    /**
     * Builds the request body from the arguments and posts it with the token and secret key read
     * from shared preferences. consultationRecId is always included. onPicked calls this with type
     * "2", category "1", state "0", receive time "0" and an empty content and time.
     */
    private void doSaveTxtMessage(final String messageId, final String type, final String category,
                                  final String state, final String senderId, final String sendTime,
                                  final String receiverId, final String receiveTime,
                                  final String messageContent, final String externalUri, final String time,
                                  String consultationRecId) {
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String ue = "module=STW&action=TextMessage&method=saveTextMessage&token=" + tokenId;
        JSONObject content = new JSONObject();
        content.put("message_id", messageId);
        content.put("type", type);
        content.put("category", category);
        content.put("state", state);
        content.put("sender_id", senderId);
        content.put("send_time", sendTime);
        content.put("receiver_id", receiverId);
        content.put("receive_time", receiveTime);
        content.put("message_content", messageContent);
        content.put("externalUri", externalUri);
        content.put("consultationRecId", consultationRecId);
        // The time argument is sent only for type "3", as voiceDuration. With onPicked's type "2"
        // it is never added.
        if ("3".equals(type)) {
            content.put("voiceDuration", time);
        }
        // An intent "type" of 4 marks the record with medicineConfirmFlag "1".
        if (getActivity() != null && 4 == getActivity().getIntent().getIntExtra("type", 0)) {
            content.put("medicineConfirmFlag", "1");
        }
        ServiceServletProxy.getDefault().request(ue, content, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject ret) {
                // A null response is dropped with no message to the user.
                if (ret == null) {
                    return;
                }
                String processResult = ret.getString("processResult");
                // Only the exact string "false" counts as failure. A missing processResult reads
                // as null and takes the success branch.
                if ("false".equals(processResult)) {
                    String errorMessage = ret.getString("errorMessage");
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    // The behaviour code depends on both values. For example, message type "2"
                    // with intent type 1 records "08000912". Intent types 5 and 3 record whatever
                    // the message type is, and any other combination records nothing.
                    int intentType = getActivity().getIntent().getIntExtra("type", 0);
                    if ("2".equals(type) && intentType == 4) {
                        BehavioralRecordUtil.recordBehaivor(getActivity(), "08000812");
                    } else if ("2".equals(type) && intentType == 1) {
                        BehavioralRecordUtil.recordBehaivor(getActivity(), "08000912");
                    } else if (intentType == 5) {
                        BehavioralRecordUtil.recordBehaivor(getActivity(), "08001216");
                    } else if (intentType == 3) {
                        BehavioralRecordUtil.recordBehaivor(getActivity(), "08001114");
                    }
                }
            }
        });
    }

    @Override
    protected void onPicked(File file) {
        // The extras and the absolute path are read here, before the thread starts, so the
        // callback can use them as final captures.
        final String consultationRecId = getActivity().getIntent().getStringExtra("consultationRecId");
        String notice = getActivity().getIntent().getStringExtra("notice");
        final IMMessage message = MessageBuilder.createImageMessage(this.getAccount(), this.getSessionType(), file, file.getName());
        final String absolutePath = file.getAbsolutePath();
        // The tip is sent before the image, so it appears ahead of it in the conversation.
        if (getActivity() != null && getActivity().getIntent().getBooleanExtra("flag", false)) {
            SharedPreferencesUtil.changeFirstCommunication(getActivity());
            IMMessage tipMessage = MessageBuilder.createTipMessage(getAccount(), getSessionType());
            tipMessage.setContent(notice);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = false;
            tipMessage.setConfig(config);
            sendMessage(tipMessage);
        }

        // The upload runs off the calling thread. The server record is saved only if the uploader
        // is non-null and its listener fires with a URI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectSamples putObjectSamples = OssUploadHelper.buildUploader(getActivity(), absolutePath, "1");
                if (putObjectSamples != null) {
                    putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                        @Override
                        public void sendOssGetImageUuid(String externalUri) {
                            // The same message object sent at the end of onPicked supplies the
                            // uuid, sender account, time and session id for the record.
                            doSaveTxtMessage(message.getUuid(), "2", "1", "0",
                                    message.getFromAccount(), String.valueOf(message.getTime()),
                                    message.getSessionId(), "0",
                                    "", externalUri, "", consultationRecId);
                        }
                    });
                    putObjectSamples.putObjectFromLocalFile();
                }
            }
        }).start();

        // The image is sent whether or not the upload or the save succeeds.
        sendMessage(message);
    }
}

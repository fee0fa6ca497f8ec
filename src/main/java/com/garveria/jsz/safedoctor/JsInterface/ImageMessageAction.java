/*
 * Chat input action that, when the user picks an image, builds an image message, sends it, and
 * uploads the file to object storage on a background thread. ImageUploadTask performs the upload
 * and ImageUploadListener receives the storage id. The listener then calls doSaveTxtMessage to
 * record the message on the server, with that id as the file address. The send does not wait for
 * the upload, so the record is written whenever the upload reports back, independent of the send.
 */
package com.garveria.jsz.safedoctor.JsInterface;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

public class ImageMessageAction extends PickImageAction {

    public ImageMessageAction() {
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo, true);
    }

    /**
     * Stores one chat message on the server through ServiceServletProxy. The payload holds the
     * message id, type, send and receive times, sender IM id, receiver, content and file uri, plus
     * the voice duration when type is "2". The sender user id is read from preferences rather than
     * taken from the arguments, and the sender and receiver user types are fixed values.
     */
    final void doSaveTxtMessage(
            String messageId,
            String type,
            String sendFlag,
            String sequence,
            String fromImId,
            String sendTime,
            String receiverId,
            String receiveTime,
            String messageContent,
            String fileUri,
            String voiceDuration,
            String oosRegion
    ) {
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenID = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String userId= StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String method = "module=STW&action=Mall&method=insertServiceMessage"+"&token="+tokenID;
        JSONObject jsonObject = new JSONObject();
        //消息id
        jsonObject.put("message_id",messageId);
        //类型
        jsonObject.put("type",type);
        //发送时间
        jsonObject.put("send_time",sendTime);
        //发送方
        jsonObject.put("from_user_id",userId);
        jsonObject.put("from_user_type","2");
        jsonObject.put("from_im_id",fromImId);
        //接收方
        jsonObject.put("to_user_type","1");
        jsonObject.put("to_im_id",receiverId);
        //接收时间
        jsonObject.put("receive_time",receiveTime);
        //消息主体内容（chartString）
        jsonObject.put("message_content",messageContent);
        //文件uri 地址
        jsonObject.put("file_uri",fileUri);
        //云信语音消息的时长
        if ("2".equals(type)) {
            jsonObject.put("voiceDuration",voiceDuration);
        }
        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject stringJSONObject) {
                //处理返回值
                if (stringJSONObject == null) {
                    return;
                }
                // A processResult of "false" shows the server's errorMessage text. Any other
                // value, including a missing one, produces no feedback.
                String processResult = stringJSONObject.getString("processResult");
                if ("false".equals(processResult)) {
                    String errorCode = stringJSONObject.getString("errorMessage");
                    Toast.makeText(getActivity(),errorCode,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException e) {
                // Transport failures are only logged; the chat message itself has already been
                // sent regardless.
                Log.error(this, e);
            }
        });
    }



    @Override
    protected void onPicked(final File file) {
        //判断是否在聊天室
        final IMMessage message;
        // Chat-room sessions use the chat-room message builder. Any other session, including one
        // with no container, uses the regular builder with this action's session type.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName());
        } else {
            message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        }
        final String localFilePath = file.getAbsolutePath();
        //发送oss,接收云信uuid
        new Thread(new ImageUploadTask(this, localFilePath, message)).start();

        // Sent right away, before the upload succeeds or fails. The message's uuid, sender, time
        // and session id are what the later server record uses.
        sendMessage(message);
    }

}

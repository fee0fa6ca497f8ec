/*
 * Describes a burn-after-reading file message by reusing the path, md5, url and size fields
 * inherited from FileAttachment. load fills these fields from a JSON object when a message is
 * rebuilt. toJson writes them back, and CustomAttachParser.packData wraps the result with the
 * CustomAttachmentType.SnapChat code.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚消息
 */
public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {
    }

    private void load(JSONObject json) {
        path = json.getString(KEY_PATH);
        md5 = json.getString(KEY_MD5);
        url = json.getString(KEY_URL);
        // A missing size key yields 0 instead of unboxing a null Long into the primitive field.
        size = json.containsKey(KEY_SIZE) ? json.getLong(KEY_SIZE) : 0;
    }

    public SnapChatAttachment(JSONObject attach) {
        load(attach);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try
        {
            // The local path is written only when the message is not being sent, so it stays on
            // this device. md5 is skipped when empty, while url and size are always written.
            if (!send && !TextUtils.isEmpty(path)) {
                json.put(KEY_PATH, path);
            }
            if (!TextUtils.isEmpty(md5)) {
                json.put(KEY_MD5, md5);
            }
            json.put(KEY_URL, url);
            json.put(KEY_SIZE, size);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, json);
    }
}

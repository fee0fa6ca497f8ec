/*
 * Turns the attachment string of custom messages into typed attachment objects and packs them back
 * into a JSON envelope with a type and a data key. parse reads the type, picks the attachment
 * class and hands the data object to its fromJson.
 */
package com.netease.nim.uikit.business.session.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/********************* 解析自定义消息 ***************************
 * 自定义消息json中必须包含字段：type：int类型，用于区分消息类型；data：json数据，装载消息内容。
 */

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, type);
        // A null data object leaves the data key out rather than writing null.
        if (data != null) {
            json.put(KEY_DATA, data);
        }
        return json.toJSONString();
    }

    @Override
    public MsgAttachment parse(String attach) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(attach);
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            // Only type 2020 is recognised; any other type leaves the attachment null, and a
            // missing type or malformed JSON throws, is caught and also yields null.
            if(type==2020) {
                attachment = new ChronicDiseaseAttachment(2020);
            }
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }
}

/*
 * Custom attachment recording that a red packet was opened. parseData and packData copy its
 * sender, opener and packet id fields to and from JSON keys of the same names.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 红包被打开的通知：谁发的、谁打开的、哪个红包。
 */
public class RedPacketOpenedAttachment extends CustomAttachment {

    private String sendAccount;
    private String openAccount;
    private String redPacketId;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key absent from the JSON reads as null here.
        sendAccount = data.getString("sendAccount");
        openAccount = data.getString("openAccount");
        redPacketId = data.getString("redPacketId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("sendAccount", sendAccount);
        data.put("openAccount", openAccount);
        data.put("redPacketId", redPacketId);
        return data;
    }
}

/*
 * Carries a voice-call duration notice in a chat message as four strings: service type, state,
 * times and content. Setters fill it and packData writes the four keys. parseData reads them back,
 * and toJson passes the type code and that object to CustomAttachParser.packData to build the
 * message string.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 自定义消息 语音时长
 */

public class VoiceTimeAttachment extends CustomAttachment{

    // type  20
    private String serviceType;
    private String state;
    private String times;
    private String content;

    /**
     * Package-private, so only classes in this package create it. The type code is
     * CustomAttachmentType.VoiceTime, and getType returns that inherited type field unchanged.
     */
    VoiceTimeAttachment() {
        super(CustomAttachmentType.VoiceTime);
    }


    public String getContent() {
        return content;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getState() {
        return state;
    }

    public String getTimes() {
        return times;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("serviceType" , serviceType);
        data.put("state", state);
        data.put("times", times);
        data.put("content", content);
        return data;

    }

    @Override
    protected void parseData(JSONObject data) {
        // times is kept as the string that was received, not parsed as a number, and any key
        // absent from data leaves its field null.
        serviceType = data.getString("serviceType");
        state = data.getString("state");
        times = data.getString("times");
        content = data.getString("content");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type,packData());
    }
}

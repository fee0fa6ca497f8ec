/*
 * Keeps the data of any message type the parser does not recognise as JSON text, so it can be
 * packed back unchanged.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 未知消息类型
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        try {
            // Text that fails to parse makes packData return null instead of throwing.
            return JSON.parseObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    public String getContent() {
        return content;
    }


}

/*
 * Base for custom attachments: subclasses supply packData and parseData. toJson wraps the packed
 * data with the type into the parser's envelope, and fromJson skips parsing when data is null.
 */
package com.netease.nim.uikit.business.session.helper;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    public int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract JSONObject packData();

    protected abstract void parseData(JSONObject data);

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    public int getType() {
        return type;
    }
}

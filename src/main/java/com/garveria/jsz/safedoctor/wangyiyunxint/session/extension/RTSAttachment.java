/*
 * Marks the start or end of a session record in chat with a one-byte flag sent under the JSON key
 * "flag". getContent turns that flag into display text taken from string resources.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.wangyiyunxint.DemoCache;

public class RTSAttachment extends CustomAttachment {

    private byte flag;  // 0 表示会话开始，其他表示会话结束

    public RTSAttachment() {
        super(CustomAttachmentType.RTS);
    }

    public RTSAttachment(byte flag) {
        this();
        this.flag = flag;
    }

    public String getContent() {
        // Looks up the text through the context held by DemoCache, so that context must be
        // available when this is called.
        return DemoCache.getContext().getString(
                getFlag() == 0 ? R.string.start_session_record : R.string.session_end_record);
    }

    public byte getFlag() {
        return flag;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("flag", flag);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getByte returns a boxed value, so the flag key must be present; a null cannot be unboxed
        // into the byte field.
        flag = data.getByte("flag");
    }
}

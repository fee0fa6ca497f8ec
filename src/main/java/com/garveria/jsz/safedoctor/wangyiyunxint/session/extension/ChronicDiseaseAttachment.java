/*
 * Wraps a chronic-disease message of type 2020 whose only field is a time string, read and written
 * under the key time. The parser in this package builds the uikit class of the same name for 2020
 * instead of this one.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 发送慢病
 *
 */

public class ChronicDiseaseAttachment extends CustomAttachment {
    private String time;
    public ChronicDiseaseAttachment() {
        super(CustomAttachmentType.ChronicDisease);
    }

    @Override
    public void parseData(JSONObject data) {
        time = data.getString("time");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("time", time);
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

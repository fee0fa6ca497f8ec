package com.netease.nim.uikit.business.session.helper;

import com.alibaba.fastjson.JSONObject;

/**
 * Attachment for custom type 2020. It carries only the "time" string, which is packed and parsed
 * under the same "time" key.
 */
public class ChronicDiseaseAttachment extends CustomAttachment {

    private String time;

    public ChronicDiseaseAttachment(int type) {
        super(type);
    }

    public String getTime() {
        return time;
    }

    @Override
    public e_2 packData() {
        e_2 data = new e_2();
        data.put("time", time);
        return data;
    }

    @Override
    public void parseData(e_2 data) {
        this.time = data.getString("time");
    }

    public void setTime(String time) {
        this.time = time;
    }

}

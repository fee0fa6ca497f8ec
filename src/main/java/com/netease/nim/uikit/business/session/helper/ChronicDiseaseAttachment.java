/*
 * Carries one time string for chronic-disease messages, written to and read from the data object
 * under the key time; a missing key parses as null.
 */
package com.netease.nim.uikit.business.session.helper;

import com.alibaba.fastjson.JSONObject;

public class ChronicDiseaseAttachment extends CustomAttachment {

    private String time;

    public ChronicDiseaseAttachment(int type) {
        super(type);
    }

    public String getTime() {
        return time;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("time", time);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        this.time = data.getString("time");
    }

    public void setTime(String time) {
        this.time = time;
    }

}

/*
 * Carries a questionnaire as a chat attachment: its creation time and its content as one string.
 * Both go to and from JSON under keys named like the fields.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 问卷对象
 */

public class QuestionnaireAttachment extends CustomAttachment {
    /**
     * createdOn string
     问卷生成时间
     queStr	string
     问卷内容（字符类）
     */
    private String createdOn;
    private String queStr;
    public QuestionnaireAttachment() {
        super(CustomAttachmentType.Questionnaire);
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getQueStr() {
        return queStr;
    }

    public void setQueStr(String queStr) {
        this.queStr = queStr;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("createdOn",createdOn);
        data.put("queStr",queStr);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // A key absent from data leaves the matching field null; queStr is kept as a single string
        // and not split up.
        createdOn=data.getString("createdOn");
        queStr=data.getString( "queStr");

    }


}

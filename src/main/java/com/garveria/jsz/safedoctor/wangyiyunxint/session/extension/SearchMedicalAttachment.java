/*
 * Carries a medical-record link in a chat message as five strings: consultation record id, patient
 * id, template type, name and order id. Setters fill it before sending, and packData writes the
 * five keys. toJson hands the type code and that object to CustomAttachParser.packData to build
 * the message string, and parseData reads the same keys back when a message arrives.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 自定义病历消息
 *    type = 11
 */

public class SearchMedicalAttachment extends CustomAttachment {

    private String templateType;
    private String consultationRecId;
    private String name;
    private String patientId;
    private String orderId;



    /**
     * Package-private constructor. The type code is CustomAttachmentType.SreachMedical, and
     * getType returns that inherited type field unchanged.
     */
    SearchMedicalAttachment() {
        super(CustomAttachmentType.SreachMedical);
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getTemplateType() {
        return templateType;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("consultationRecId", consultationRecId);
        data.put("patientId", patientId);
        data.put("templateType", templateType);
        data.put("name", name);
        data.put("orderId", orderId);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // These keys must match the ones in packData, and any key missing from the incoming object
        // leaves its field null.
        consultationRecId = data.getString("consultationRecId");
        patientId = data.getString("patientId");
        templateType = data.getString("templateType");
        name = data.getString("name");
        orderId = data.getString("orderId");

    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }



    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type,packData());
    }
}

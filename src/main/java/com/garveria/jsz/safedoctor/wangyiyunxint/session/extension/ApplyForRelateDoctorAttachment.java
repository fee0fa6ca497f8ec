/*
 * Carries a custom chat message of type ApplyFor (51) with five string fields: content, patient
 * id, doctor user id, order id and application id. parseData reads these five keys from the data
 * object and packData writes the same five keys back, so a parse followed by a pack keeps the
 * values. CustomAttachParser creates this class when the message type is 51.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 申请成为O牵绊
 * 参数说明：
 * content:发送消息内容
 * patientId：患方id
 * doctorUserId：医生userId
 */
public class ApplyForRelateDoctorAttachment extends CustomAttachment {
    private String content;
    private String patientId;
    private String doctorUserId;
    private String orderId;
    private String applicationId;

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The type passed to the base class is the value the parser switches on to pick this class.
     */
    public ApplyForRelateDoctorAttachment() {
        super(CustomAttachmentType.ApplyFor);
    }
    @Override
    public void parseData(JSONObject data) {
        // A key absent from data leaves the matching field null rather than failing.
        content = data.getString("content");
        patientId = data.getString("patientId");
        applicationId = data.getString("applicationId");
        orderId = data.getString("orderId");
        doctorUserId = data.getString("doctorUserId");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content",content);
        data.put("patientId",patientId);
        data.put("doctorUserId",doctorUserId);
        data.put("orderId",orderId);
        data.put("applicationId",applicationId);
        return data;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}

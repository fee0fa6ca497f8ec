/*
 * Holds an appointment message of type Appointment (88) with five string fields: content, patient
 * id, doctor user id, recId and patientUserId. parseData and packData read and write the same five
 * keys. CustomAttachParser builds this class through the no-argument constructor when it sees type
 * 88.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 预约就诊
 *
 */
public class AppointmentAttachment extends CustomAttachment {
    //消息内容
    private String content;
    //电子病历id
    private String patientId;
    //医生userId
    private String doctorUserId;
    private String recId;
    private String patientUserId;

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public AppointmentAttachment() {
        super(CustomAttachmentType.Appointment);
    }

    /**
     * The json argument is not read; fields stay null until parseData runs or the setters are
     * called.
     */
    public AppointmentAttachment(String json) {
        this();
    }

    @Override
    public void parseData(JSONObject data) {
        // getString returns null for a missing key, so a partial payload parses without error.
        content = data.getString("content");
        patientId = data.getString("patientId");
        doctorUserId = data.getString("doctorUserId");
        recId = data.getString("recId");
        patientUserId =data.getString("patientUserId");
    }

    @Override
    public JSONObject packData() {
        // Key names must match those in parseData exactly, or a packed message will not read back
        // into the same fields.
        JSONObject data = new JSONObject();
        data.put("content",content);
        data.put("patientId",patientId);
        data.put("doctorUserId",doctorUserId);
        data.put("recId",recId);
        data.put("patientUserId",patientUserId);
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

/*
 * Holds an inspection-order chat message as five strings that packData and parseData exchange with
 * JSON. It also has a successUpdateFlag that neither method carries, so that flag exists only on
 * the local object. Several JSON keys differ from the field names, so code that reads the raw JSON
 * must use the key names, not the Java names.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

// 开单检测消息
// content:后台消息内容
// patientId:病人ID
// doctorUserId：开单医生ID（解析时读取 doctorId）
// type：检测类型
// suggestionId：医生建议
public class OpenInspectionAttachment extends CustomAttachment {


    private String content;
    private String patientId;
    private String doctorUserId;
    /**
     * Written and read under the JSON key "type", not "mtype".
     */
    private String mtype;
    /**
     * Not part of packData or parseData; it is set and read only through its accessors.
     */
    private String successUpdateFlag;
    /**
     * Written and read under the key "suggestionId".
     */
    private String suggestioned;

    /**
     * Package-private constructor that passes the OpenInspection type to the superclass.
     */
    OpenInspectionAttachment() {
        super(CustomAttachmentType.OpenInspection);
    }

    public String getContent() {
        return content;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getMtype() {
        return mtype;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getSuccessUpdateFlag() {
        return successUpdateFlag;
    }

    public String getSuggestioned() {
        return suggestioned;
    }


    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content",content);
        data.put("patientId",patientId);
        data.put("doctorUserId",doctorUserId);
        data.put("type",mtype);
        data.put("suggestionId",suggestioned);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each missing key makes getString return null, so any of these fields can be null after
        // parsing.
        content = data.getString("content");
        patientId = data.getString("patientId");
        doctorUserId= data.getString("doctorId");
        mtype= data.getString("type");
        suggestioned= data.getString("suggestionId");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setSuccessUpdateFlag(String successUpdateFlag) {
        this.successUpdateFlag = successUpdateFlag;
    }

    public void setSuggestioned(String suggestioned) {
        this.suggestioned = suggestioned;
    }

}

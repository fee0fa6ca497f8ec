/*
 * Carries a prescription-detail chat message: a description, order and record ids, and a medicine
 * list kept as a raw JSONArray. packData and parseData exchange only those four values. isMore,
 * suggestionId and messageContentNew are held on the object through their accessors and never
 * appear in the JSON.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

// 用药详细
// prescriptionDesc
// medicineList
// orderId
// recId

public class PreApplicationAttachment extends CustomAttachment {


    private String prescriptionDesc;
    private String orderId;
    private String recId;
    /**
     * Kept as the JSONArray that was set or parsed, so each medicine entry keeps whatever shape
     * the JSON carried.
     */
    private JSONArray medicineList;

    /**
     * After parseData these three fields keep whatever values they had before, because parsing
     * does not touch them.
     */
    private String isMore;
    private String suggestionId;
    private String messageContentNew;

    public String getMessageContentNew() {
        return messageContentNew;
    }

    public void setMessageContentNew(String messageContentNew) {
        this.messageContentNew = messageContentNew;
    }

    /**
     * Public no-argument constructor that passes the PreApp type to the superclass.
     */
    public PreApplicationAttachment() {
        super(CustomAttachmentType.PreApp);
    }

    public PreApplicationAttachment(String s) {
        this();
    }

    public String getIsMore() {
        return isMore;
    }

    public void setIsMore(String isMore) {
        this.isMore = isMore;
    }

    public String getSuggestionId() {
        return suggestionId;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public JSONArray getMedicineList() {
        return medicineList;
    }

    public void setMedicineList(JSONArray medicineList) {
        this.medicineList = medicineList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrescriptionDesc() {
        return prescriptionDesc;
    }

    public void setPrescriptionDesc(String prescriptionDesc) {
        this.prescriptionDesc = prescriptionDesc;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("orderId",orderId);
        data.put("recId",recId);
        data.put("prescriptionDesc",prescriptionDesc);
        data.put("medicineList",medicineList);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // A missing key gives null; for example, a missing medicineList makes getMedicineList
        // return null.
        prescriptionDesc =data.getString("prescriptionDesc");
        orderId=data.getString("orderId");
        recId=data.getString("recId");
        medicineList=data.getJSONArray("medicineList");
    }
}

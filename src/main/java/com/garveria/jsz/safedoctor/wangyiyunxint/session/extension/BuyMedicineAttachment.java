/*
 * Represents a patient's drug-purchase message of type BuyMM (10) with a diagnosis string, a JSON
 * array of drugs, message text and an operation id. It has the same layout as BuyGuessAttachment
 * but carries operationId in place of suggestionId. parseData and packData use the same four keys.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 患方点击购药(AI陪诊)
 */
public class BuyMedicineAttachment extends CustomAttachment {
    //诊断疾病
   private String diagnosisStr;
    //医生的规范性处方
    private JSONArray drugArr;
    //消息内容
    private String messageContentNew;
    private String operationId;

    public BuyMedicineAttachment() {
        super(CustomAttachmentType.BuyMM);
    }

    /**
     * The json argument is ignored; this only sets the BuyMM type.
     */
    public BuyMedicineAttachment(String json) {
        this();
    }

    @Override
    public void parseData(JSONObject data) {
        diagnosisStr = data.getString("diagnosisStr");
        operationId = data.getString("operationId");
        messageContentNew = data.getString("messageContentNew");
        // The old array is emptied in place before replacement, which also empties it for any
        // holder of the reference returned earlier by getDrugArr.
        if(drugArr!=null){
            drugArr.clear();
        }

        JSONArray jsonArray = data.getJSONArray("drugArr");
        // Null when the payload lacks a drugArr key.
        drugArr = jsonArray;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("messageContentNew",messageContentNew);
        data.put("diagnosisStr",diagnosisStr);
        data.put("drugArr",drugArr);
        data.put("operationId",operationId);
        return data;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getDiagnosisStr() {
        return diagnosisStr;
    }

    public void setDiagnosisStr(String diagnosisStr) {
        this.diagnosisStr = diagnosisStr;
    }

    public JSONArray getDrugArr() {
        return drugArr;
    }

    public void setDrugArr(JSONArray drugArr) {
        this.drugArr = drugArr;
    }

    public String getMessageContentNew() {
        return messageContentNew;
    }

    public void setMessageContentNew(String messageContentNew) {
        this.messageContentNew = messageContentNew;
    }
}

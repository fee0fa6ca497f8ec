/*
 * Represents a prescription purchase message of type BuyM (9) holding a diagnosis string, a JSON
 * array of drugs, message text and a suggestion id. parseData replaces all four fields from the
 * data object, and packData writes them back under the same keys.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 处方购药模板(专属AI陪诊)
 *
 */
public class BuyGuessAttachment extends CustomAttachment {
   //诊断疾病
   private String diagnosisStr;
    //医生的规范性处方
    private JSONArray drugArr;
    //消息内容
    private String messageContentNew;
    private String suggestionId;//处方id

    public String getSuggestionId() {
        return suggestionId;
    }

    public void setSuggestionId(String suggestionId) {
        this.suggestionId = suggestionId;
    }

    public BuyGuessAttachment() {
        super(CustomAttachmentType.BuyM);
    }

    /**
     * The json argument is ignored; this only sets the BuyM type.
     */
    public BuyGuessAttachment(String json) {
        this();
    }

    @Override
    public void parseData(JSONObject data) {
        diagnosisStr = data.getString("diagnosisStr");
        suggestionId = data.getString("suggestionId");
        messageContentNew = data.getString("messageContentNew");
        // Clearing empties the previous array in place, so any caller still holding it from
        // getDrugArr sees it emptied before the field is replaced.
        if(drugArr!=null){
            drugArr.clear();
        }

        JSONArray jsonArray = data.getJSONArray("drugArr");
        // drugArr becomes null when the payload has no drugArr key.
        drugArr = jsonArray;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("messageContentNew",messageContentNew);
        data.put("diagnosisStr",diagnosisStr);
        // The array is stored by reference, so later changes to drugArr show up in this packed
        // object.
        data.put("drugArr",drugArr);
        data.put("suggestionId",suggestionId);
        return data;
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

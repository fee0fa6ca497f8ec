/*
 * Carries a medical-case template as a chat attachment: seven string fields, a picture array and a
 * list of supplementary illness entries held as AddlInfoBean objects. packData flattens all of it
 * into one JSON object and turns each bean into a nested object with four keys inside an addlInfo
 * array. parseData reverses this and builds a new bean for each nested object. toJson passes the
 * type and the packData result to CustomAttachParser.packData.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 医案模板对象
 */

public class MedicalTemplatesAttachment extends CustomAttachment {
    /**
     * symptom : 症状
     * notes : 备注
     * question : 问题
     * clinical : 临床诊断
     * useMedicine : 用药
     * pictures : []  图片
     * addlInfo : 补充病情列表
     */

    private String symptom;
    private String notes;
    private String question;
    private String clinical;
    private String useMedicine;
    private JSONArray pictures;
    private String bloodPress;
    private String consultationRecId;

    /**
     * Filled by setAddlInfo or by parseData; it stays null until one of them runs, and packData
     * handles that case.
     */
    private List<AddlInfoBean> addlInfo;

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    /**
     * Package-private, so only code in this package can create it; it passes the MedicalTemplates
     * type to the superclass.
     */
    MedicalTemplatesAttachment() {
        super(CustomAttachmentType.MedicalTemplates);
    }

    public List<AddlInfoBean> getAddlInfo() {
        return addlInfo;
    }

    public void setAddlInfo(List<AddlInfoBean> addlInfo) {
        this.addlInfo = addlInfo;
    }

    public String getBloodPress() {
        return bloodPress;
    }

    public void setBloodPress(String bloodPress) {
        this.bloodPress = bloodPress;
    }

    public String getClinical() {
        return clinical;
    }

    public void setClinical(String clinical) {
        this.clinical = clinical;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public JSONArray getPictures() {
        return pictures;
    }

    public void setPictures(JSONArray pictures) {
        this.pictures = pictures;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    @Override
    public int getType() {
        // Returns the type field inherited from CustomAttachment, because this class declares no
        // field of that name.
        return type;
    }

    public String getUseMedicine() {
        return useMedicine;
    }

    public void setUseMedicine(String useMedicine) {
        this.useMedicine = useMedicine;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("symptom",symptom);
        data.put("notes",notes);
        data.put("question",question);
        data.put("clinical",clinical);
        data.put("useMedicine",useMedicine);
        data.put("bloodPress",bloodPress);
        data.put("consultationRecId",consultationRecId);
        // Puts the JSONArray object itself, so the picture entries go out in whatever shape the
        // caller supplied.
        data.put("pictures",pictures);
        // A null addlInfo still produces an empty array under addlInfo, so the key is always
        // written. For example, two beans give an array of two objects, each with illnessDesc,
        // images, infoId and createdOn.
        JSONArray addl=new JSONArray();
        if(addlInfo!=null){
            for (int i = 0; i < addlInfo.size(); i++) {
                AddlInfoBean addlInfoBean=addlInfo.get(i);
                JSONObject object=new JSONObject();
                object.put("illnessDesc",addlInfoBean.getIllnessDesc());
                object.put("images",addlInfoBean.getImages());
                object.put("infoId",addlInfoBean.getInfoId());
                object.put("createdOn",addlInfoBean.getCreatedOn());
                addl.add(object);
            }
        }
        data.put("addlInfo",addl);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        symptom=data.getString("symptom");
        useMedicine=data.getString("useMedicine");
        notes=data.getString("notes");
        question=data.getString("question");
        bloodPress=data.getString("bloodPress");
        clinical=data.getString("clinical");
        consultationRecId=data.getString("consultationRecId");
        // getJSONArray returns null when the key is missing, which leaves pictures null.
        pictures=data.getJSONArray("pictures");
        // Parsed entries are first collected in a temporary list and then appended. If addlInfo
        // already holds items, for example from setAddlInfo, the parsed ones are added after them
        // instead of replacing them.
        ArrayList<AddlInfoBean> array=new ArrayList<>();
        JSONArray addl=data.getJSONArray("addlInfo");
        // A missing addlInfo key skips the loop; the block below still leaves addlInfo as a
        // non-null list, empty if nothing was there.
        if(addl!=null){
            for (int i = 0; i < addl.size(); i++) {
                JSONObject jsonObject=addl.getJSONObject(i);
                AddlInfoBean addlInfoBean=new AddlInfoBean();
                addlInfoBean.setCreatedOn(jsonObject.getString("createdOn"));
                addlInfoBean.setIllnessDesc(jsonObject.getString("illnessDesc"));
                addlInfoBean.setInfoId(jsonObject.getString("infoId"));
                // images stays a JSONArray, the same type that packData writes for each bean.
                addlInfoBean.setImages(jsonObject.getJSONArray("images"));
                array.add(addlInfoBean);
            }
        }
        if(addlInfo==null){
            addlInfo=new ArrayList<>();
        }
        addlInfo.addAll(array);

    }

    @Override
    public String toJson(boolean send) {
        // Returns the same string for either value of send; CustomAttachParser builds it from type
        // and the packed data.
        return CustomAttachParser.packData(type, packData());
    }

    /**
     * Holds one supplementary illness entry; packData and parseData map its four fields to JSON
     * keys of the same names.
     */
    public static class AddlInfoBean {
        /**
         * illnessDesc : 补充病情描述
         * images : []
         * infoId : 补充病情的唯一标识
         * createdOn : 创建时间
         */

        private String illnessDesc;
        /**
         * Kept as a raw JSONArray, so image entries pass through packing and parsing without
         * conversion.
         */
        private JSONArray images;
        private String infoId;
        private String createdOn;

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String getIllnessDesc() {
            return illnessDesc;
        }

        public void setIllnessDesc(String illnessDesc) {
            this.illnessDesc = illnessDesc;
        }

        public JSONArray getImages() {
            return images;
        }

        public void setImages(JSONArray images) {
            this.images = images;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }
    }
}

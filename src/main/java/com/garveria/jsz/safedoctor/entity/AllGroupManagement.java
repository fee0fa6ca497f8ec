/*
 * One tag group of patients for an expandable list. It extends AbstractExpandableItem typed to
 * GroupPatientInfo, so the adapter can attach child rows. It also keeps the raw patient list as a
 * fastjson JSONArray, with the tag name, a patient count, an edit flag and the doctor id.
 */
package com.garveria.jsz.safedoctor.entity;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 注释(群管理,所有标签数组)
 */

public class AllGroupManagement extends AbstractExpandableItem<GroupPatientInfo> implements MultiItemEntity {

    private String isShowEdit; //是否显示编辑
    /**
     * The count is text and is never recomputed from patientList, so the two disagree if only one
     * of them is set.
     */
    private String patientCount; // 	患者数量
    private JSONArray patientList; // 	患者信息list
    private String tagName; // 	标签名称
    private String userId; // 	医生id


    public String getIsShowEdit() {
        return isShowEdit;
    }

    public String getPatientCount() {
        return patientCount;
    }

    public JSONArray getPatientList() {
        return patientList;
    }

    public String getTagName() {
        return tagName;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsShowEdit(String isShowEdit) {
        this.isShowEdit = isShowEdit;
    }

    public void setPatientCount(String patientCount) {
        this.patientCount = patientCount;
    }

    public void setPatientList(JSONArray patientList) {
        this.patientList = patientList;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int getItemType() {
        // Item type 0 gives every instance the same row kind in the multi-type adapter.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 puts these groups at the top of the expandable hierarchy.
        return 0;
    }
}

/*
 * Serializable carrier for one follow-up item being added: creator, item content, item name and
 * record id, each a string stored and returned with no checks.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/*
* 新增随访项目 course项目,dm_delirium谵妄
*
* */
public class AddFollowUpTypeBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * removing a field breaks older serialized copies.
     */
    private String createdBy;// 创建人
    private String itemContent;//随访项内容
    private String itemName;//随访项名称
    private String recId;//项目id

    public String getCreatedBy() {
        return createdBy;
    }

    public String getItemContent() {
        return itemContent;
    }

    public String getItemName() {
        return itemName;
    }

    public String getRecId() {
        return recId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }
}

/*
 * Top-level group in an expandable clinical-knowledge list: a label with id, name and total. It is
 * typed to BeanClinicalKnowledgeList as its AbstractExpandableItem children and also keeps its own
 * list of those articles.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 注释(临床知识库基础实体类)
 */

public class BeanClinicalKnowledgeBase extends AbstractExpandableItem<BeanClinicalKnowledgeList> implements MultiItemEntity,Serializable{
    /**
     * setBeanClinicalKnowledgeLists assigns only this field, so it does not fill the child items
     * held through the AbstractExpandableItem parent.
     */
    private List<BeanClinicalKnowledgeList> beanClinicalKnowledgeLists;
    private String labelId;//		标签id
    private String name;//		标签名称
    /**
     * The total is text and is not derived from the size of the article list.
     */
    private String total;//		总数

    public List<BeanClinicalKnowledgeList> getBeanClinicalKnowledgeLists() {
        return beanClinicalKnowledgeLists;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public void setBeanClinicalKnowledgeLists(List<BeanClinicalKnowledgeList> beanClinicalKnowledgeLists) {
        this.beanClinicalKnowledgeLists = beanClinicalKnowledgeLists;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int getItemType() {
        // Type 0 marks this as the group row, distinct from child articles, which return 1.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 places the group at the top of the expandable hierarchy.
        return 0;
    }
}

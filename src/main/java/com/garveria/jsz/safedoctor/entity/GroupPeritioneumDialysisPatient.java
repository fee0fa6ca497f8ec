/*
 * Holds one top-level group row of an expandable, multi-type list: a label id, name, team id,
 * total and a list of patient entries, plus a selection flag that the client sets. Extending the
 * adapter library's expandable-item base lets the row be expanded or collapsed. The fixed item
 * type and level place it at the outermost tier of that tree. The patient list is this class's own
 * field; setting it does not add sub-items to the expandable base.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class GroupPeritioneumDialysisPatient extends AbstractExpandableItem<BeanPeritoneumDialysisPatientBase> implements MultiItemEntity, Serializable {
    /**
     *  "beanClinicalKnowledgeLists": [],
     *                 "labelId": "1",
     *                 "name": "腹膜透析测试"
     */
    private List<BeanPeritoneumDialysisPatientBase> beanClinicalKnowledgeLists;

    private String labelId;
    private String name;
    /**
     * Starts false and changes only through setSelected, so a freshly parsed group reads as
     * unselected.
     */
    private boolean selected=false;
    private String teamId;
    private String total;

    public List<BeanPeritoneumDialysisPatientBase> getBeanClinicalKnowledgeLists() {
        return beanClinicalKnowledgeLists;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getName() {
        return name;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTotal() {
        return total;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBeanClinicalKnowledgeLists(List<BeanPeritoneumDialysisPatientBase> beanClinicalKnowledgeLists) {
        this.beanClinicalKnowledgeLists = beanClinicalKnowledgeLists;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public int getItemType() {
        // Item type 0 is the number the multi-type adapter uses to choose the layout registered
        // for this row.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 marks the group as the outermost tier, so its sub-items appear beneath it when
        // expanded.
        return 0;
    }
}

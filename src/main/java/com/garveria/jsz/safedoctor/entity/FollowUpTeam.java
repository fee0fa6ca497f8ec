/*
 * Models one team row for an expandable list built on the adapter library's entity types. As an
 * AbstractExpandableItem it can carry PatientPerson children, and as a MultiItemEntity it reports
 * a view type. Beyond those two overrides it only stores strings and two flags.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FollowUpTeam extends AbstractExpandableItem<PatientPerson> implements MultiItemEntity {
    private String name;
    private String ordinal;
    private String recId;
    private String roleCode;
    /**
     * selected starts false explicitly, and isAddData starts false by Java's default, so a new
     * team is neither selected nor marked as added.
     */
    private boolean selected=false;
    private String state;
    private String teamId;
    private String teamImageUri;
    /**
     * Stored as text, so a member count must be parsed before any arithmetic.
     */
    private String total;
    private String type;
    private String userId;
    private boolean isAddData;


    public String getName() {
        return name;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getRecId() {
        return recId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getState() {
        return state;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamImageUri() {
        return teamImageUri;
    }

    public String getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The accessor pair isAddData and setAddData makes the bean property addData, even though the
     * field itself is named isAddData.
     */
    public boolean isAddData() {
        return isAddData;
    }

    public void setAddData(boolean addData) {
        isAddData = addData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTeamImageUri(String teamImageUri) {
        this.teamImageUri = teamImageUri;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Always 0, so every FollowUpTeam reports the same item type. Other MultiItemEntity types
     * shown in the same adapter must return different values to be told apart.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Always 0, which puts every team at the top level of the expand hierarchy, with its
     * PatientPerson sub-items below it.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}

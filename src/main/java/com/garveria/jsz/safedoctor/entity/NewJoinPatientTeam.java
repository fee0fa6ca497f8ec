/*
 * Represents one team row in an expandable list. It carries team data as Strings plus a boolean
 * state and reports item type 0 and level 0. From the library base class it inherits the list of
 * NewJoinPatient child rows and the expanded flag.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Because AbstractExpandableItem takes NewJoinPatient as its type argument, this row's children
 * can only be NewJoinPatient objects.
 */
public class NewJoinPatientTeam extends AbstractExpandableItem<NewJoinPatient> implements MultiItemEntity {

    private String name;
    private String ordinal;
    private String recId;
    private String roleCode;
    /**
     * state is set to false explicitly, which matches the boolean default, and its getter is named
     * getState rather than isState.
     */
    private boolean state = false;
    private String teamId;
    /**
     * total is text, so a count taken from it is not checked against the real number of child
     * rows.
     */
    private String total;
    private String type;
    private String userId;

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

    public boolean getState() {
        return state;
    }

    public String getTeamId() {
        return teamId;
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

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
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
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Every team row reports level 0, which places it at the top of the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}

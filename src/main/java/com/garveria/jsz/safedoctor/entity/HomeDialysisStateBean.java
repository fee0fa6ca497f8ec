/*
 * Serializable description of one home dialysis step: a label, an integer state, an icon id and a
 * state name. The three-argument constructor leaves stateName null until setStateName runs.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * One step of home dialysis: name, state, icon and state name.
 */
public class HomeDialysisStateBean implements Serializable {
    private String name;
    /**
     * Any int is accepted with no range check; it is zero on the empty constructor.
     */
    private int state;
    /**
     * An int, so a resource-style id fits directly; zero when unset.
     */
    private int iconId;
    private String stateName;

    public HomeDialysisStateBean() {
    }

    public HomeDialysisStateBean(String name, int state, int iconId) {
        this.name = name;
        this.state = state;
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}

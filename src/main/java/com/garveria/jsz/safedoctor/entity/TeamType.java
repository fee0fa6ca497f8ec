/*
 * Pairs a service code with its display name and a selection flag that starts false; toggling one
 * entry through setSelected leaves other entries untouched.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A service type in the team filter.
 */
public class TeamType implements Serializable {
    private String serviceCode;
    private String serviceName;
    private boolean selected;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Describes one service type with a detail id, name, service code and a boolean state that starts
 * false until setState is called; none of the codes are checked here.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A service type a patient can join.
 */
public class ServiceTypeName implements Serializable {
    private String detailId;
    private String name;
    private String serviceCode;
    private boolean state;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}

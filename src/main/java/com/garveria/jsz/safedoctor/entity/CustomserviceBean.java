/*
 * Holds three text fields for one staff entry with plain getters and setters. It is Serializable
 * without a declared serialVersionUID, so its stream identity follows the class's member layout.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class CustomserviceBean implements Serializable {

    private String staffId;
    private String name;
    private String neteaseUserId;

    public String getName() {
        return name;
    }

    public String getNeteaseUserId() {
        return neteaseUserId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeteaseUserId(String neteaseUserId) {
        this.neteaseUserId = neteaseUserId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}

/*
 * Serializable holder for one doctor friend with three string fields. They are read and written
 * only through plain accessors that do no validation, and each field stays null until its setter
 * runs.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * A doctor friend: user id, name and IM account.
 */
public class DoctorFriendBean implements Serializable {
    private String userId;
    private String name;
    private String accid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }
}

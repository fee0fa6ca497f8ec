/*
 * Holds one text value passed between screens; the no-argument constructor leaves msg null until
 * setMsg is called.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * EventBus message carrying one text flag, e.g. "alter_service_time".
 */
public class BeanEventBus implements Serializable {
    private String msg;

    public BeanEventBus() {
    }

    public BeanEventBus(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

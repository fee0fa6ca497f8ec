/*
 * Holds a single shop code string; the one-argument constructor sets it, and the no-argument
 * constructor leaves it null until setCode.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * EventBus event carrying a scanned shop code.
 */
public class ReceivershopBean implements Serializable {
    private String code;

    public ReceivershopBean() {
    }

    public ReceivershopBean(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * Holds one token string. The empty constructor leaves it null until setToken runs, while the
 * other constructor sets it at once.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * EventBus event carrying a new login token.
 */
public class ReceiverTokenBean implements Serializable {
    private String token;

    public ReceiverTokenBean() {
    }

    public ReceiverTokenBean(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

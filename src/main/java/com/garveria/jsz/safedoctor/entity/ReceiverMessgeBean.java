/*
 * Holds a single received flag. The no-argument constructor leaves it false, while the
 * one-argument form sets it directly.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * EventBus event: a push message was received.
 */
public class ReceiverMessgeBean implements Serializable {
    private boolean received;

    public ReceiverMessgeBean() {
    }

    public ReceiverMessgeBean(boolean received) {
        this.received = received;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}

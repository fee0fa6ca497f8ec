package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * EventBus event asking the message lists to refresh.
 */
public class ReceiverRefreshBean implements Serializable {
}

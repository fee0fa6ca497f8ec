package com.garveria.jsz.safedoctor.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's access point to the default EventBus; subscribers use @Subscribe.
 */
public class EventBusHelper {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}

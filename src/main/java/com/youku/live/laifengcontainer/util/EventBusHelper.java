/*
 * Null-tolerant wrappers around the default EventBus that check registration first, so repeated
 * register or unregister calls on the same subscriber never reach the bus.
 */
package com.youku.live.laifengcontainer.util;

import de.greenrobot.event.EventBus;

public class EventBusHelper {
    public static void register(Object object) {
        if (object != null && !EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    public static void registerSticky(Object object) {
        if (object != null && !EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().registerSticky(object);
        }
    }

    public static void unregister(Object object) {
        if (object != null && EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * Posts straight to the default bus, with no null check.
     */
    public static <T> void post(T object) {
        EventBus.getDefault().post(object);
    }
}

package com.youku.crazytogether.app.dispatch;

import de.greenrobot.event.EventBus;

/**
 * Posts an event on the app's default event bus.
 */
public class EventPoster {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

package com.youku.laifeng.baselib.utils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The socket events that an open web page listens for: only those are handed to the page, as a
 * {@link JSNeedEvent} on the EventBus.
 */
public class WebViewHelper {

    private static final CopyOnWriteArraySet<String> sEventNames = new CopyOnWriteArraySet<>();

    public static void reigsterJSNeedEvent(String eventName) {
        sEventNames.add(eventName);
    }

    public static void removeJSNeedEvent(String eventName) {
        sEventNames.remove(eventName);
    }

    public static boolean isJSNeedEvent(String eventName) {
        return sEventNames.contains(eventName);
    }

    /** A socket message for the web page: its event name and its JSON arguments. */
    public static class JSNeedEvent {
        public String mEventName;
        public String mResponseArgs;

        public JSNeedEvent(String eventName, String responseArgs) {
            mEventName = eventName;
            mResponseArgs = responseArgs;
        }
    }
}

package com.youku.crazytogether.app.components.utils;

/**
 * The older app's callback type (in no file; written from its caller, the anchor room's fans tab,
 * which keeps one that does nothing).
 */
public class CallbackHelper {

    public interface Callback {
        void onCallback();
    }
}

package com.youku.pushsdk.core;

import com.youku.pushsdk.store.PushMessageStore;

/**
 * Start of the push SDK in the service's process: the record of handed-on messages starts empty.
 */
public class PushBootstrap {
    private static PushBootstrap sInstance;

    public static synchronized PushBootstrap getInstance() {
        if (sInstance == null) {
            sInstance = new PushBootstrap();
        }
        return sInstance;
    }

    public void init() {
        PushMessageStore.getInstance().clear();
    }
}

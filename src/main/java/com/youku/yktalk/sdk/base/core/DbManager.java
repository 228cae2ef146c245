package com.youku.yktalk.sdk.base.core;

import android.content.Context;

/**
 * Start and end of the IM SDK for the logged-in user: the context, business namespace and type and the user id that
 * the SDK's requests carry.
 */
public class DbManager {
    private static final DbManager sInstance = new DbManager();

    public static DbManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String namespace, String bizType, String userId) {
        ImContext.context = context.getApplicationContext();
        ImContext.namespace = namespace;
        ImContext.bizType = bizType;
        ImContext.ytid = userId;
    }

    public void unInit(Context context, String namespace, String bizType) {
        ImContext.ytid = null;
    }
}

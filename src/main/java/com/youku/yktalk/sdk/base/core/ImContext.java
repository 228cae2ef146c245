package com.youku.yktalk.sdk.base.core;

import android.content.Context;

/**
 * What the IM SDK's requests carry: the application context, the business namespace and type, and the user's ytid.
 */
public class ImContext {
    public static Context context;
    public static String namespace;
    public static String bizType;
    public static String ytid;
}

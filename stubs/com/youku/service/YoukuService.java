// Stand-in for the host app's service locator (not in the tree): no host is present, so no service is found.
package com.youku.service;

import android.content.Context;

public class YoukuService {
    public static Context context;

    /**
     * The host's implementation of the given service interface, or null when there is none.
     */
    public static <T> T getService(Class<T> clazz) {
        return null;
    }
}

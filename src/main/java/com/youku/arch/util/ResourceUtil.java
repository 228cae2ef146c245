package com.youku.arch.util;

import android.content.Context;

/**
 * Resource ids by name, as the server's style data names them.
 */
public class ResourceUtil {

    /**
     * The id of the named resource of the type (0 when there is none).
     */
    public static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

package com.youku.arch.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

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

    /**
     * The named drawable of the app (null when there is none).
     */
    public static Drawable getDrawable(String name, Context context) {
        int id = getIdentifier(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}

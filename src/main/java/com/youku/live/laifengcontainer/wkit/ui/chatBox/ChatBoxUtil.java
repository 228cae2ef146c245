/*
 * Empties the framework's static android.text.TextLine cache through reflection. The static
 * initializer resolves the private sCached field once, and only below Android Q;
 * clearTextLineCache then sets each slot of that array to null.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class ChatBoxUtil {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null on Android Q and above, or when Class.forName or getDeclaredField throws, which
     * makes clearTextLineCache do nothing.
     */
    private static Field TEXT_LINE_CACHED = null;

    static {
        if (isCanHook()) {
            Field field = null;
            try {
                field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
                field.setAccessible(true);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
            }
            TEXT_LINE_CACHED = field;
        }
    }

    private ChatBoxUtil() {
    }

    public static void clearTextLineCache() {
        if (TEXT_LINE_CACHED != null) {
            Object cached = null;
            try {
                // The field is static, so get takes a null receiver; any failure here is
                // swallowed, which leaves cached null and skips the clearing loop.
                cached = TEXT_LINE_CACHED.get(null);
            } catch (Exception ignore) {
            }
            if (cached != null) {
                int cacheLength = Array.getLength(cached);
                for (int i = 0; i < cacheLength; i++) {
                    Array.set(cached, i, null);
                }
            }
        }
    }

    private static boolean isCanHook() {
        IpChange ipChange = $ipChange;
        // With no IpChange installed, this is true only when SDK_INT is below Q, that is API 29.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? Build.VERSION.SDK_INT < Build.VERSION_CODES.Q : ((Boolean) ipChange.ipc$dispatch("isCanHook.()Z", new Object[0])).booleanValue();
    }

}

/*
 * Shows a short text message through the IToast service that the Dsl registry returns, either
 * centered or in its default position. A call with a null context, null or empty text, or no
 * registered IToast service does nothing and reports nothing.
 */
package com.youku.live.dago.widgetlib.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.toast.IToast;

public final class ToastUtil {
    private static transient IpChange $ipChange;

    /**
     * Private so the class, which has only static methods, cannot be instantiated.
     */
    private ToastUtil() {
    }

    public static void showCenter(Context ctx, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36915")) {
            ipChange.ipc$dispatch("36915", new Object[]{ctx, content});
        } else if (ctx != null && !TextUtils.isEmpty(content) && Dsl.getService(IToast.class) != null) {
            Dsl.getService(IToast.class).showCenterToast(ctx, content);
        }
    }

    public static void toast(Context ctx, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36920")) {
            ipChange.ipc$dispatch("36920", new Object[]{ctx, content});
        } else if (ctx != null && !TextUtils.isEmpty(content) && Dsl.getService(IToast.class) != null) {
            Dsl.getService(IToast.class).showToast(ctx, content);
        }
    }
}

/*
 * Shows short custom-layout toasts at the screen center or bottom, keeping at most one on screen
 * from this class: each show cancels the previous toast held in a static field before building a
 * new one. Public show methods drop a null context or empty text and funnel into
 * handleShowTipsEvents, which calls genToast to inflate and position the toast, then hook to swap
 * the toast's internal handler for a SafelyHandlerWarpper around it before show. The reflective
 * fields that hook needs are resolved once in the static initializer.
 */
package com.youku.laifeng.baseutil.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;

import java.lang.reflect.Field;

public class RoundToast {
    private static transient IpChange $ipChange;

    /**
     * Last toast shown, read and replaced without locking by handleShowTipsEvents.
     */
    private static Toast toast;

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // Reflection on Toast's private mTN and its mHandler; if either lookup fails the exception
        // is ignored and the field stays null, so hook later throws and swallows the error, and
        // toasts still show with their handler left as it was.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * 用 {@link SafelyHandlerWarpper} 包装 Toast 内部的 Handler
     */
    private static void hook(Toast toast) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3488")) {
            ipChange.ipc$dispatch("3488", new Object[]{toast});
            return;
        }
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            // The swap is made on this toast's own TN object, so each new toast must be hooked
            // separately.
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));

        } catch (Exception ignored) {
        }
    }

    public static void showCenterTips(Context context, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3532")) {
            ipChange.ipc$dispatch("3532", new Object[]{context, text});
        } else {
            // Delegates with no vertical offset; the null and empty checks happen in the
            // three-argument overload.
            showCenterTips(context, text, 0);
        }
    }

    public static void showCenterTips(Context context, String text, int yOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3534")) {
            ipChange.ipc$dispatch("3534", new Object[]{context, text, Integer.valueOf(yOffset)});
        } else if (context != null && !TextUtils.isEmpty(text)) {
            handleShowTipsEvents(context, text, Gravity.CENTER, 0, yOffset);
        }
    }

    public static void showBottomTips(Context context, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3540")) {
            ipChange.ipc$dispatch("3540", new Object[]{context, text});
        } else if (context != null && !TextUtils.isEmpty(text)) {
            // getDimension gives pixels as a float, truncated here; for example 40.7 becomes a 40
            // px lift above the bottom edge.
            handleShowTipsEvents(context, text, Gravity.BOTTOM | Gravity.CENTER, 0, (int) context.getResources().getDimension(R.dimen.lf_toast_text_bottom_margin));
        }
    }

    public static void showBottomTips(Context context, String text, int yOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3544")) {
            ipChange.ipc$dispatch("3544", new Object[]{context, text, Integer.valueOf(yOffset)});
        } else if (context != null && !TextUtils.isEmpty(text)) {
            // The cast applies before the addition: a 40.7 px margin with yOffset 10 gives 50.
            handleShowTipsEvents(context, text, Gravity.BOTTOM | Gravity.CENTER, 0, (int) context.getResources().getDimension(R.dimen.lf_toast_text_bottom_margin) + yOffset);
        }
    }

    public static void showBottomTips(Context context, String text, int xOffset, int yOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3547")) {
            ipChange.ipc$dispatch("3547", new Object[]{context, text, Integer.valueOf(xOffset), Integer.valueOf(yOffset)});
        } else if (context != null && !TextUtils.isEmpty(text)) {
            handleShowTipsEvents(context, text, Gravity.BOTTOM | Gravity.CENTER, xOffset, (int) context.getResources().getDimension(R.dimen.lf_toast_text_bottom_margin) + yOffset);
        }
    }

    private static void handleShowTipsEvents(Context context, String text, int gravity, int xOffset, int yOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3555")) {
            ipChange.ipc$dispatch("3555", new Object[]{context, text, Integer.valueOf(gravity), Integer.valueOf(xOffset), Integer.valueOf(yOffset)});
            return;
        }
        // Cancelling first hides a still-visible earlier tip, so rapid calls replace toasts rather
        // than queue them.
        if (toast != null) {
            toast.cancel();
        }
        // Any failure in building, hooking or showing is swallowed; if genToast throws, toast
        // keeps the previous one, which was already cancelled.
        try {
            toast = genToast(context, text, gravity, xOffset, yOffset);
            hook(toast);
            toast.show();
        } catch (Exception e) {
        }
    }

    private static Toast genToast(Context context, String text, int gravity, int xOffset, int yOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3575")) {
            return (Toast) ipChange.ipc$dispatch("3575", new Object[]{context, text, Integer.valueOf(gravity), Integer.valueOf(xOffset), Integer.valueOf(yOffset)});
        }
        // Inflated with the application context and no parent, so the view holds no reference to
        // the Context passed in.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.lf_toast_text, null);
        TextView txtView = (TextView) view.findViewById(R.id.toast_content);
        if (!TextUtils.isEmpty(text)) {
            txtView.setText(text);
        }
        Toast sToast = new Toast(context.getApplicationContext());
        sToast.setView(view);
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setGravity(gravity, xOffset, yOffset);
        return sToast;
    }
}

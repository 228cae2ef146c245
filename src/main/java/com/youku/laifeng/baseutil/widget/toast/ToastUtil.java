/*
 * Shows bottom, centre and header toasts from any thread. Each public method first drops calls
 * with a null context or empty text, then checks whether the caller is on the main looper: if so
 * it builds and shows the toast at once, otherwise it wraps the same call in a Runnable and posts
 * it to a new Handler bound to the context's main looper. The private helpers isRunInMainThread,
 * post and getHandler make up that thread switch and keep no state between calls.
 */
package com.youku.laifeng.baseutil.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @ClassName: ToastUtil
 * @Description: (安全，统一方便的吐司工具类)
 */
public class ToastUtil {
    /**
     * Shared by every static method here: when AndroidInstantRuntime.support reports a method's id
     * as handled, the call and its arguments are forwarded to this object and the body after the
     * check is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 底部吐司
     *
     * @param context 上下文 建议传入Activity
     * @param message 吐司的内容
     */
    public static void showToast(final Context context, final String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3646")) {
            ipChange.ipc$dispatch("3646", new Object[]{context, message});
            return;
        }
        // A null context or a null or zero-length message returns silently, so no toast and no
        // Runnable are created; the guard also keeps getHandler from calling getMainLooper on
        // null.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // On the main thread the toast is shown synchronously; from any other thread, including
        // one with no looper, the same call is queued and runs after this method has returned.
        if (isRunInMainThread()) {
            RoundToast.showBottomTips(context, message);
        } else {
            // The anonymous Runnable captures context and message, which is why the parameters are
            // final; the context stays referenced until the main looper runs it.
            post(context, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3787")) {
                        ipChange.ipc$dispatch("3787", new Object[]{this});
                    } else {
                        RoundToast.showBottomTips(context, message);
                    }
                }
            });
        }
    }

    /**
     * 底部吐司
     *
     * @param context 上下文 建议传入Activity
     * @param message 吐司的内容
     * @param padding Toast显示距离底部的位置
     */
    public static void showToast(final Context context, final String message, final int padding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3649")) {
            // Primitive arguments are boxed into the forwarded Object array.
            ipChange.ipc$dispatch("3649", new Object[]{context, message, new Integer(padding)});
            return;
        }
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // padding is passed unchanged to RoundToast.showBottomTips on both paths; nothing here
        // checks its range.
        if (isRunInMainThread()) {
            RoundToast.showBottomTips(context, message, padding);
        } else {
            post(context, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3751")) {
                        ipChange.ipc$dispatch("3751", new Object[]{this});
                    } else {
                        RoundToast.showBottomTips(context, message, padding);
                    }
                }
            });
        }
    }

    /**
     * 中心吐司
     *
     * @param context 上下文 建议传入Activity
     * @param message 吐司的内容
     */
    public static void showCenterToast(final Context context, final String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3651")) {
            ipChange.ipc$dispatch("3651", new Object[]{context, message});
            return;
        }
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (isRunInMainThread()) {
            RoundToast.showCenterTips(context, message);
        } else {
            post(context, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3830")) {
                        ipChange.ipc$dispatch("3830", new Object[]{this});
                    } else {
                        RoundToast.showCenterTips(context, message);
                    }
                }
            });
        }
    }

    /**
     * 显示一个顶部的吐司
     *
     * @param context 上下文 建议传入Activity
     * @param message 吐司的信息
     */
    public static void showHeaderToast(final Context context, final CharSequence message) {
        // Header variants take a CharSequence, so styled text can be shown; TextUtils.isEmpty
        // accepts any CharSequence, so the guard behaves the same as for String.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3654")) {
            ipChange.ipc$dispatch("3654", new Object[]{context, message});
            return;
        }
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (isRunInMainThread()) {
            // A new HeaderToast is created for each call and shown immediately; this class keeps
            // no reference to it.
            HeaderToast.createToast(context, message).show();
        } else {
            post(context, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3643")) {
                        ipChange.ipc$dispatch("3643", new Object[]{this});
                    } else {
                        HeaderToast.createToast(context, message).show();
                    }
                }
            });
        }
    }

    /**
     * 显示一个顶部的吐司，时间可自定义
     *
     * @param context    上下文 建议传入Activity
     * @param message    吐司的内容
     * @param durationMs 吐司显示的时间
     * @param showTips   是否显示图标
     */
    public static void showHeaderToast(final Context context, final CharSequence message,
                                       final long durationMs, final boolean showTips) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3657")) {
            ipChange.ipc$dispatch("3657", new Object[]{context, message, new Long(durationMs), new Boolean(showTips)});
            return;
        }
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (isRunInMainThread()) {
            // durationMs and showTips are captured with the message, so a posted call shows the
            // toast with exactly the values the caller passed.
            HeaderToast.createToastWithDuration(context, message, durationMs, showTips).show();
        } else {
            post(context, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3607")) {
                        ipChange.ipc$dispatch("3607", new Object[]{this});
                    } else {
                        HeaderToast.createToastWithDuration(context, message, durationMs, showTips).show();
                    }
                }
            });
        }
    }


    /**
     * 显示一个顶部的吐司
     * 字体颜色可支持自定义，文字背景可支持自定义
     *
     * @param context       上下文 建议传入Activity
     * @param message       吐司的内容
     * @param textColorId   显示吐司的文字颜色
     * @param backgroundRed 显示吐司的背景颜色
     */
    public static void showHeaderToast(final Context context, final CharSequence message,
                                       final int textColorId, final int backgroundRed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3662")) {
            ipChange.ipc$dispatch("3662", new Object[]{context, message, new Integer(textColorId), new Integer(backgroundRed)});
            return;
        }
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (isRunInMainThread()) {
            // textColorId and backgroundRed are forwarded unchanged to createStyledToast, which
            // decides how they are read.
            HeaderToast.createStyledToast(context, message, textColorId, backgroundRed).show();
        } else {
            post(context, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3528")) {
                        ipChange.ipc$dispatch("3528", new Object[]{this});
                    } else {
                        HeaderToast.createStyledToast(context, message, textColorId, backgroundRed).show();
                    }
                }
            });
        }
    }

    private static boolean isRunInMainThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3685")) {
            return ((Boolean) ipChange.ipc$dispatch("3685", new Object[0])).booleanValue();
        }
        // Looper.myLooper returns null on a thread with no looper, which never equals the main
        // looper, so such threads take the posting path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns Handler.post's result, false when the runnable could not be queued; every caller in
     * this class ignores it.
     */
    private static boolean post(Context context, Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3703")) {
            return ((Boolean) ipChange.ipc$dispatch("3703", new Object[]{context, runnable})).booleanValue();
        }
        Handler handler = getHandler(context);
        return handler.post(runnable);
    }

    /**
     * A fresh Handler on context.getMainLooper() is made for each post, so no handler is shared or
     * kept between toasts; the context must be non-null, which the public methods' guards ensure.
     */
    private static Handler getHandler(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3710")) {
            return (Handler) ipChange.ipc$dispatch("3710", new Object[]{context});
        }
        return new Handler(context.getMainLooper());
    }
}

/*
 * Shows toasts from any thread. Each public method ignores the call when the context is null or
 * the text is empty, calls RoundToast or HeaderToast directly when already on the main thread, and
 * otherwise posts a Runnable that makes the same call. The Runnable goes to a new Handler on the
 * context's main looper, and isRunInMainThread, post and getHandler carry out that thread hop.
 * Every method, and each posted Runnable's run, first lets the static IpChange hook handle the
 * call when it supports that method's key.
 */
package com.youku.live.dsl.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.toast.HeaderToast;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;

public class ToastUtil {

    private static transient IpChange $ipChange;

    public static void showToast(final Context context, final String message) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37746")) {
            // TextUtils.isEmpty treats null and "" alike, so both are ignored silently.
            if (context != null && !TextUtils.isEmpty(message)) {
                // On the main thread the toast is shown at once instead of waiting behind the
                // queue.
                if (isRunInMainThread()) {
                    RoundToast.showBottomTips(context, message);
                } else {
                    // context and message are final so the anonymous Runnable can capture them;
                    // the boolean from post is ignored, so a failed post drops the toast without
                    // notice.
                    post(context, new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange, "37853")) {
                                RoundToast.showBottomTips(context, message);
                            } else {
                                // Only the Runnable itself is passed to the hook; its captured
                                // values travel inside that object.
                                ipChange.ipc$dispatch("37853", new Object[]{this});
                            }
                        }
                    });
                }
            }
        } else {
            ipChange.ipc$dispatch("37746", new Object[]{context, message});
        }
    }

    public static void showToast(final Context context, final String message, final int offsetY) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37751")) {
            if (context != null && !TextUtils.isEmpty(message)) {
                if (isRunInMainThread()) {
                    // Same flow as the two-argument overload, with offsetY handed on to
                    // showBottomTips.
                    RoundToast.showBottomTips(context, message, offsetY);
                } else {
                    post(context, new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange, "37828")) {
                                RoundToast.showBottomTips(context, message, offsetY);
                            } else {
                                ipChange.ipc$dispatch("37828", new Object[]{this});
                            }
                        }
                    });
                }
            }
        } else {
            ipChange.ipc$dispatch("37751", new Object[]{context, message, Integer.valueOf(offsetY)});
        }
    }

    public static void showCenterToast(final Context context, final String message) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37759")) {
            if (context != null && !TextUtils.isEmpty(message)) {
                if (isRunInMainThread()) {
                    // Centered variant: showCenterTips replaces showBottomTips and the thread
                    // handling is unchanged.
                    RoundToast.showCenterTips(context, message);
                } else {
                    post(context, new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange, "37890")) {
                                RoundToast.showCenterTips(context, message);
                            } else {
                                ipChange.ipc$dispatch("37890", new Object[]{this});
                            }
                        }
                    });
                }
            }
        } else {
            ipChange.ipc$dispatch("37759", new Object[]{context, message});
        }
    }

    /**
     * Takes a CharSequence, and TextUtils.isEmpty accepts one too, so null or zero-length text is
     * ignored.
     */
    public static void showHeaderToast(final Context context, final CharSequence text) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37763")) {
            if (context != null && !TextUtils.isEmpty(text)) {
                if (isRunInMainThread()) {
                    // createToast builds the header toast and show() displays it; both run on the
                    // main thread, either directly or through post.
                    HeaderToast.createToast(context, text).show();
                } else {
                    post(context, new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange, "37739")) {
                                HeaderToast.createToast(context, text).show();
                            } else {
                                ipChange.ipc$dispatch("37739", new Object[]{this});
                            }
                        }
                    });
                }
            }
        } else {
            ipChange.ipc$dispatch("37763", new Object[]{context, text});
        }
    }

    /**
     * duration and isShowIcon go to createToastWithDuration as given; when dispatched they are
     * boxed with Long.valueOf and Boolean.valueOf.
     */
    public static void showHeaderToast(final Context context, final CharSequence text, final long duration, final boolean isShowIcon) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37768")) {
            if (context != null && !TextUtils.isEmpty(text)) {
                if (isRunInMainThread()) {
                    HeaderToast.createToastWithDuration(context, text, duration, isShowIcon).show();
                } else {
                    post(context, new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange, "37729")) {
                                HeaderToast.createToastWithDuration(context, text, duration, isShowIcon).show();
                            } else {
                                ipChange.ipc$dispatch("37729", new Object[]{this});
                            }
                        }
                    });
                }
            }
        } else {
            ipChange.ipc$dispatch("37768", new Object[]{context, text, Long.valueOf(duration), Boolean.valueOf(isShowIcon)});
        }
    }

    /**
     * textColorResId and backgroundColorResId are passed to createStyledToast unchanged; nothing
     * here checks them.
     */
    public static void showHeaderToast(final Context context, final CharSequence text, final int textColorResId, final int backgroundColorResId) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37775")) {
            if (context != null && !TextUtils.isEmpty(text)) {
                if (isRunInMainThread()) {
                    HeaderToast.createStyledToast(context, text, textColorResId, backgroundColorResId).show();
                } else {
                    post(context, new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange, "37704")) {
                                HeaderToast.createStyledToast(context, text, textColorResId, backgroundColorResId).show();
                            } else {
                                ipChange.ipc$dispatch("37704", new Object[]{this});
                            }
                        }
                    });
                }
            }
        } else {
            ipChange.ipc$dispatch("37775", new Object[]{context, text, Integer.valueOf(textColorResId), Integer.valueOf(backgroundColorResId)});
        }
    }

    /**
     * Compares the calling thread's Looper with the main Looper; a thread without a Looper gets
     * null from myLooper, so it counts as off the main thread.
     */
    private static boolean isRunInMainThread() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37787") ? ((Boolean) ipChange.ipc$dispatch("37787", new Object[0])).booleanValue() : Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean post(Context context, Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37790")) {
            // True when the Runnable was queued; false from Handler.post means it will not run.
            return getHandler(context).post(runnable);
        }
        return ((Boolean) ipChange.ipc$dispatch("37790", new Object[]{context, runnable})).booleanValue();
    }

    /**
     * A new Handler is built for every post and bound to context.getMainLooper(), so the Runnable
     * runs on the main thread whichever thread posted it; every caller has already checked that
     * context is non-null.
     */
    private static Handler getHandler(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "37798")) {
            return new Handler(context.getMainLooper());
        }
        return (Handler) ipChange.ipc$dispatch("37798", new Object[]{context});
    }
}

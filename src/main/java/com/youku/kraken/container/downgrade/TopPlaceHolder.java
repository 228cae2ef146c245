/*
 * Defines a View whose measured height is the status bar height, read through the application
 * context, while its width follows whatever width spec the parent passes. Each overridden entry
 * first reads the shared static $ipChange and, when it is non-null, hands the call to it instead
 * of running its own body. ipc$super and super$onMeasure let that handler still reach
 * View.onMeasure.
 */
package com.youku.kraken.container.downgrade;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppContext;

public class TopPlaceHolder extends View {
    /**
     * Shared by every instance and volatile, so a handler set from another thread is seen by the
     * next onMeasure call, which then forwards this view and both specs to it.
     */
    public static transient volatile IpChange $ipChange;

    public TopPlaceHolder(Context context) {
        super(context);
    }

    public TopPlaceHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopPlaceHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
        } else {
            // The height is always the status bar height.
            int defWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            // The height spec is EXACTLY the status bar height;
            // the width spec passes through unchanged.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(UIUtil.getStatusBarHeight(AppContext.getAppContext()), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Lets patch code call the super implementations of this class.
     */
    public static Object ipc$super(TopPlaceHolder instance, String signature, Object... args) {
        try {
            // The switch selects on the hash code of the signature text; any signature without a
            // matching case ends in InstantReloadException instead of being ignored.
            switch (signature.hashCode()) {
                case 650865254:
                    instance.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            signature, Integer.valueOf(signature.hashCode()), "com/youku/kraken/container/downgrade/TopPlaceHolder"));
            }
        } catch (Throwable undeclared$) {
            // Whatever was thrown, including the exception from the default branch, leaves
            // unchanged and unwrapped, because rethrow$ lets checked exceptions pass without
            // declaring them.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to T makes the compiler treat the throw as unchecked; the RuntimeException return
     * type only lets callers write throw rethrow$(...), since the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot use super, so this instance method exposes View.onMeasure for
     * ipc$super to call.
     */
    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Gives dialog subclasses setters that adjust the dialog's own Window: gravity, size, decor-view
 * padding, window animation and the dim behind it. Each setter first offers the call to the patch
 * hook in $ipChange. It then does nothing if getWindow() returns null, so calling one before a
 * window exists is harmless. Setters that change layout params read the current attributes, change
 * one field and write them back with setAttributes, so settings made by earlier calls are kept.
 */
package com.youku.laifeng.module.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Abstract but with no abstract members, so it is only instantiated through a subclass.
 */
public abstract class LFBaseDialog extends Dialog {
    /**
     * Patch hook checked at the start of every method: when AndroidInstantRuntime.support accepts
     * it for the method's id, the receiver and boxed arguments go to ipc$dispatch and the method's
     * own body is skipped.
     */
    private static transient IpChange $ipChange;

    public LFBaseDialog(@NonNull Context context) {
        super(context);
    }

    public LFBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setGravity(int gravity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16690")) {
            ipChange.ipc$dispatch("16690", new Object[]{this, Integer.valueOf(gravity)});
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /**
     * Zero counts as a real size because each test is >= 0, so (0, 0) gives a zero-sized window
     * rather than the defaults.
     */
    public void setWidthAndHeight(int windowWidth, int windowHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16702")) {
            ipChange.ipc$dispatch("16702", new Object[]{this, Integer.valueOf(windowWidth), Integer.valueOf(windowHeight)});
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Negative values fall back to defaults. For example, (-5, 300) fills the width and sets the height to 300 px.
            if (windowWidth >= 0) {
                lp.width = windowWidth;
            } else {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            if (windowHeight >= 0) {
                lp.height = windowHeight;
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            // The edited params take effect on the window only once they are passed back through
            // setAttributes.
            window.setAttributes(lp);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16711")) {
            ipChange.ipc$dispatch("16711", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        Window window = getWindow();
        if (window != null) {
            // Padding goes on the decor view, the window's outermost view, so it insets everything
            // the dialog draws.
            window.getDecorView().setPadding(left, top, right, bottom);
        }
    }

    public void setAnimResId(int animId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16717")) {
            ipChange.ipc$dispatch("16717", new Object[]{this, Integer.valueOf(animId)});
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animId);
        }
    }

    public void setDimEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16719")) {
            ipChange.ipc$dispatch("16719", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Only the FLAG_DIM_BEHIND bit is set or cleared; every other flag bit in lp.flags is
            // kept as it was.
            lp.flags = enabled ? (lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND) : (lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }
    }

    public void setDimAmount(float amount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16728")) {
            ipChange.ipc$dispatch("16728", new Object[]{this, Float.valueOf(amount)});
            return;
        }
        // A negative amount returns early and leaves the previous dim amount in place; no upper
        // bound is checked here.
        if (amount < 0.0f) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = amount;
            window.setAttributes(lp);
        }
    }
}

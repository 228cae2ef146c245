/*
 * Provides a TextureView-based SketchBoard in which every operation first checks the shared static
 * $ipChange hook through AndroidInstantRuntime.support and, when it reports support, forwards the
 * call to ipc$dispatch under a per-method key. Without that hook, the void methods return with no
 * effect and both size getters report 0. The constructors chain down to the three-argument
 * TextureView constructor.
 */
package com.youku.live.dago.widgetlib.doodle.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.TextureView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.doodle.SketchBoard;

public class HardwareSketchBoard extends TextureView implements SketchBoard {
    // Hot-patch hook; when a patch is installed, calls are redirected to it
    private static transient IpChange $ipChange;

    public HardwareSketchBoard(Context context) {
        // Passes null attributes, which the next constructor forwards with style 0.
        this(context, null);
    }

    public HardwareSketchBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HardwareSketchBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDrawLimit(int limit) {
        // The static field is read once into a local, so the support check and the dispatch use
        // the same instance even if the field is reassigned meanwhile.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34719")) {
            change.ipc$dispatch("34719", new Object[]{this, limit});
        }
    }

    @Override
    public void setOnDrawListener(OnDrawListener onDrawListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34670")) {
            change.ipc$dispatch("34670", new Object[]{this, onDrawListener});
        }
    }

    @Override
    public void draw(@NonNull Drawable drawable, int x, int y, int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34676")) {
            change.ipc$dispatch("34676", new Object[]{this, drawable, x, y, size});
        }
    }

    @Override
    public void draw(@NonNull Drawable drawable, int x, int y, int size, int angle, int padding) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34689")) {
            // The array holds the receiver first and then the parameters in declaration order,
            // with the ints autoboxed.
            change.ipc$dispatch("34689", new Object[]{this, drawable, x, y, size, angle, padding});
        }
    }

    @Override
    public int getBoardWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34710")) {
            // ipc$dispatch returns Object, so the result is cast to Integer and unboxed, and a
            // null result would throw NullPointerException.
            return (Integer) change.ipc$dispatch("34710", new Object[]{this});
        }
        // Reached only when no hook supports this key.
        return 0;
    }

    @Override
    public int getBoardHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34716")) {
            return (Integer) change.ipc$dispatch("34716", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34704")) {
            change.ipc$dispatch("34704", new Object[]{this});
        }
    }
}

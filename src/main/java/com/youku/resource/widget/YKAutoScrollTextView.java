/*
 * Shows a list of strings one line at a time, sliding each new line in vertically every
 * scrollInterval milliseconds. setListWithColor stores the list, cancels any pending step,
 * rebuilds the child views, the in/out animations, the Handler and the Runnable in init, and then
 * calls startScroll. Attaching to a window starts the cycle and detaching stops it. Each run of
 * the Runnable advances position, wraps it to 0 at the end of the list, swaps the text through
 * setText so the slide animations play, and posts itself again. startScroll only reaches handler
 * and runnable when a list is set, and setListWithColor runs init before storing nothing else, so
 * they exist by then.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.resource.R;

import java.util.List;

public class YKAutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static transient IpChange $ipChange;

    private Context mContext;
    /**
     * Delay in milliseconds between text changes, used both for the first post in startScroll and
     * for each repost in the Runnable.
     */
    private int scrollInterval = 5000;
    /**
     * True while a Runnable post is pending or repeating; it stops startScroll from posting a
     * second chain and lets stopScroll skip work when idle.
     */
    private boolean running = false;
    /**
     * Default ARGB color for the TextViews made by makeView; only a non-zero color passed to
     * setListWithColor replaces it.
     */
    private int textColor = Color.parseColor("#CCFFFFFF");
    private List<String> list;
    /**
     * Index into list of the text shown now; reset to 0 by startScroll and wrapped back to 0 by
     * the Runnable.
     */
    private int position = 0;

    private Handler handler;
    private Runnable runnable;
    /**
     * Length in milliseconds of each slide animation.
     */
    private long duration = 500;

    private VerticalSlideAnimation inAnimation;
    private VerticalSlideAnimation outAnimation;

    private OnTextChangeListener textChangeListener;

    /**
     * Moves a child vertically by one full switcher height, either from outside into place
     * (entering) or from place to outside (leaving); scrollUp only flips the sign of the offset.
     */
    public class VerticalSlideAnimation extends Animation {
        private static transient IpChange $ipChange;

        private final boolean entering;
        private final boolean scrollUp;

        private Camera camera;
        private float viewHeight;
        private float viewWidth;

        public VerticalSlideAnimation(boolean entering, boolean scrollUp) {
            this.entering = entering;
            this.scrollUp = scrollUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // When AndroidInstantRuntime.support reports a handler for this id, the call is handed
            // to it and the body below is skipped; the same check opens each method here.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62117")) {
                ipChange.ipc$dispatch("62117", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(parentWidth), Integer.valueOf(parentHeight)});
                return;
            }
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // The height and width are read from the enclosing switcher, not from the width and
            // height arguments, so the offset spans the whole widget.
            viewHeight = YKAutoScrollTextView.this.getHeight();
            viewWidth = YKAutoScrollTextView.this.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62169")) {
                ipChange.ipc$dispatch("62169", new Object[]{this, Float.valueOf(interpolatedTime), t});
                return;
            }
            float width = viewWidth;
            float height = viewHeight;
            Camera camera2 = camera;
            // Sign of the move: 1 when scrollUp, -1 otherwise.
            int dir = scrollUp ? 1 : -1;
            Matrix matrix = t.getMatrix();
            camera2.save();
            if (entering) {
                // Entering offset runs from -dir*height at time 0 to 0 at time 1; with a height of
                // 40 and scrollUp, time 0.5 gives 40 * (0.5 - 1) = -20.
                camera2.translate(0.0f, ((float) dir) * viewHeight * (interpolatedTime - 1.0f), 0.0f);
            } else {
                // Leaving offset runs from 0 at time 0 to dir*height at time 1, so the old text
                // ends one full height away, on the side opposite the one the new text came from.
                camera2.translate(0.0f, ((float) dir) * viewHeight * interpolatedTime, 0.0f);
            }
            camera2.getMatrix(matrix);
            camera2.restore();
            // Applies the camera matrix around the point (width, height) rather than the origin.
            matrix.preTranslate(-width, -height);
            matrix.postTranslate(width, height);
        }
    }

    /**
     * Builds one slide animation with the shared duration and an ease-in, ease-out curve.
     */
    private VerticalSlideAnimation createAnimation(boolean entering, boolean scrollUp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62414")) {
            return (VerticalSlideAnimation) ipChange.ipc$dispatch("62414", new Object[]{this, Boolean.valueOf(entering), Boolean.valueOf(scrollUp)});
        }
        VerticalSlideAnimation v = new VerticalSlideAnimation(entering, scrollUp);
        v.setDuration(this.duration);
        // Not kept after it ends, so each child returns to its laid-out place before the switcher
        // uses it again.
        v.setFillAfter(false);
        v.setInterpolator(new AccelerateDecelerateInterpolator());
        return v;
    }

    public YKAutoScrollTextView(Context context) {
        this(context, null);
    }

    public YKAutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setList(List<String> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62479")) {
            ipChange.ipc$dispatch("62479", new Object[]{this, items});
            return;
        }
        // A color of 0 means "keep the current textColor" in setListWithColor.
        setListWithColor(items, 0);
    }

    public void setListWithColor(List<String> items, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62506")) {
            ipChange.ipc$dispatch("62506", new Object[]{this, items, Integer.valueOf(color)});
            return;
        }
        // A null or empty list is ignored, leaving the current list and any running cycle as they
        // are.
        if (!isListEmpty(items)) {
            this.list = items;
            if (color != 0) {
                this.textColor = color;
            }
            // Stops first so the old Runnable is removed from the old Handler before init replaces
            // both.
            stopScroll();
            init();
            startScroll();
        }
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62348")) {
            ipChange.ipc$dispatch("62348", new Object[]{this});
            return;
        }
        // Clears any animation still running on the two children before they are removed.
        if (getCurrentView() != null) {
            getCurrentView().clearAnimation();
        }
        if (getNextView() != null) {
            getNextView().clearAnimation();
        }
        // Removes the old children so setFactory can build fresh TextViews that use the current
        // textColor.
        removeAllViews();
        setFactory(this);
        this.inAnimation = createAnimation(true, true);
        this.outAnimation = createAnimation(false, true);
        setInAnimation(this.inAnimation);
        setOutAnimation(this.outAnimation);
        // A new Handler and Runnable are made on each init; stopScroll only removes the Runnable
        // currently stored.
        this.handler = new Handler();
        this.runnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61743")) {
                    ipChange.ipc$dispatch("61743", new Object[]{this});
                    return;
                }
                // If the list became empty the chain ends here and is not reposted.
                if (!YKAutoScrollTextView.isListEmpty(YKAutoScrollTextView.this.list)) {
                    YKAutoScrollTextView.this.position++;
                    // Wraps the index: with 3 items the shown index goes 0, 1, 2, 0, 1 and so on.
                    if (YKAutoScrollTextView.this.position == YKAutoScrollTextView.this.list.size()) {
                        YKAutoScrollTextView.this.position = 0;
                    }
                    if (YKAutoScrollTextView.this.textChangeListener != null) {
                        OnTextChangeListener listener = YKAutoScrollTextView.this.textChangeListener;
                        int newPosition = YKAutoScrollTextView.this.position;
                    }
                    // setText, unlike setCurrentText, swaps to the other child and plays the in
                    // and out animations.
                    YKAutoScrollTextView.this.setText((CharSequence) YKAutoScrollTextView.this.list.get(YKAutoScrollTextView.this.position));
                    YKAutoScrollTextView.this.handler.postDelayed(YKAutoScrollTextView.this.runnable, (long) YKAutoScrollTextView.this.scrollInterval);
                }
            }
        };
    }

    public void startScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62523")) {
            ipChange.ipc$dispatch("62523", new Object[]{this});
            return;
        }
        if (!isListEmpty(this.list)) {
            // Every start shows the first item without animation, even when a cycle is already
            // running.
            this.position = 0;
            // A single item never scrolls, and an already running cycle is not posted a second
            // time.
            if (this.running || this.list.size() <= 1) {
                setCurrentText(this.list.get(0));
                return;
            }
            setCurrentText(this.list.get(0));
            this.handler.postDelayed(this.runnable, (long) this.scrollInterval);
            this.running = true;
        }
    }

    public void stopScroll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62530")) {
            ipChange.ipc$dispatch("62530", new Object[]{this});
            return;
        }
        // Does nothing when no cycle is running, so repeated calls are harmless.
        if (this.running) {
            this.running = false;
            Handler handler2 = this.handler;
            if (handler2 != null) {
                handler2.removeCallbacks(this.runnable);
            }
        }
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62550")) {
            return ((Integer) ipChange.ipc$dispatch("62550", new Object[]{this})).intValue();
        }
        return this.position;
    }

    @Override
    public View makeView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62596")) {
            return (View) ipChange.ipc$dispatch("62596", new Object[]{this});
        }
        TextView tv = new TextView(this.mContext);
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Text size comes from a dimension resource in pixels, so it is not scaled again as sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.mContext.getResources().getDimensionPixelSize(R.dimen.resource_size_12));
        tv.setSingleLine(true);
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(this.textColor);
        return tv;
    }

    /**
     * Returns true for a null list and for a list with no items.
     */
    public static boolean isListEmpty(List list2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62614")) {
            return ((Boolean) ipChange.ipc$dispatch("62614", new Object[]{list2})).booleanValue();
        }
        if (list2 == null || list2.size() <= 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62634")) {
            ipChange.ipc$dispatch("62634", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Restarts from the first item each time the view is attached, if a list was set.
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62645")) {
            ipChange.ipc$dispatch("62645", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Removes the pending Runnable so no text changes are posted while the view is off screen.
        stopScroll();
    }

    public interface OnTextChangeListener {
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62657")) {
            ipChange.ipc$dispatch("62657", new Object[]{this, listener});
            return;
        }
        this.textChangeListener = listener;
    }
}

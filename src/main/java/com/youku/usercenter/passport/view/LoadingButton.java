/*
 * Shows a button that replaces its label with a spinning RotateDrawable while loading.
 * startLoading clears the text and schedules the view itself as a Runnable every 40 ms. Each run
 * advances the drawable's level by 250 out of 10,000, giving one full level cycle per 40 runs,
 * about 1.6 s. The level change calls back into invalidateDrawable, which redraws the view only
 * when a run has flagged it, and onDraw centers the drawable over the button. stopLoading, also
 * called on detach, cancels the runnable and restores the default text.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.login.R;

public class LoadingButton extends Button implements Runnable {

    private static transient IpChange $ipChange;
    /**
     * Taken from the rotateLoadingDrawable attribute when that attribute is a RotateDrawable, and
     * otherwise from the default resource.
     */
    private RotateDrawable rotateDrawable;
    private int mLevel;
    private String mDefaultText;

    private boolean loading;  // 正在loading标志
    private boolean redrawPending; // 重绘标志

    public LoadingButton(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // When the runtime reports a replacement for this key, the call is forwarded with the
        // receiver and arguments and the local body is skipped. Each method here begins with the
        // same guard.
        if (AndroidInstantRuntime.support($ipChange, "56831")) {
            $ipChange.ipc$dispatch("56831", new Object[]{this, context, attrs});
            return;
        }
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
            Drawable drawable = typedArray.getDrawable(R.styleable.LoadingButton_rotateLoadingDrawable);
            // The instanceof test alone already rules out null.
            if (drawable != null && drawable instanceof RotateDrawable) {
                rotateDrawable = (RotateDrawable) drawable;
            }
            typedArray.recycle();
        }
        if (rotateDrawable == null) {
            rotateDrawable = (RotateDrawable) getResources().getDrawable(R.drawable.passport_loading_drawable);
        }
        // Registering this view as the callback routes the drawable's invalidations, including
        // those from level changes, into invalidateDrawable below.
        rotateDrawable.setCallback(this);
        // Bounds start at the origin with the intrinsic size, and onDraw translates the canvas to
        // center the drawable.
        rotateDrawable.setBounds(0, 0, rotateDrawable.getIntrinsicWidth(), rotateDrawable.getIntrinsicHeight());
    }

    public void setDefaultText(String text) {
        if (AndroidInstantRuntime.support($ipChange, "56832")) {
            $ipChange.ipc$dispatch("56832", new Object[]{this, text});
            return;
        }
        mDefaultText = text;
        setText(mDefaultText);
    }

    public void startLoading() {
        if (AndroidInstantRuntime.support($ipChange, "56833")) {
            $ipChange.ipc$dispatch("56833", new Object[]{this});
            return;
        }
        // Repeated calls while already loading do nothing, so the animation is not restarted or
        // scheduled twice.
        if (!loading) {
            loading = true;
            // The label is cleared so the spinner is not drawn over it. mDefaultText keeps the
            // text for stopLoading to restore.
            setText(null);
            mLevel = 0;
            redrawPending = false;
            removeCallbacks(this);
            postDelayed(this, 40);
        }
    }

    public void stopLoading() {
        if (AndroidInstantRuntime.support($ipChange, "56834")) {
            $ipChange.ipc$dispatch("56834", new Object[]{this});
            return;
        }
        if (loading) {
            loading = false;
            mLevel = 0;
            redrawPending = false;
            setText(mDefaultText);
            removeCallbacks(this);
        }
    }

    public boolean isLoading() {
        return AndroidInstantRuntime.support($ipChange, "56835") ? ((Boolean) $ipChange.ipc$dispatch("56835", new Object[]{this})).booleanValue() : loading;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "56836")) {
            $ipChange.ipc$dispatch("56836", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        if (loading) {
            canvas.save();
            // Centers the drawable. For example, a 200x100 button with a 40x40 drawable translates
            // to (80, 30).
            canvas.translate((getWidth() - rotateDrawable.getIntrinsicWidth()) / 2.f,
                    (getHeight() - rotateDrawable.getIntrinsicHeight()) / 2.f);
            rotateDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "56837")) {
            $ipChange.ipc$dispatch("56837", new Object[]{this});
            return;
        }
        // Stopping before detaching removes the pending runnable, so it does not keep rescheduling
        // itself.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "56838")) {
            $ipChange.ipc$dispatch("56838", new Object[]{this});
            return;
        }
        // Steps of 250 wrap to zero at 10,000, for example 9,750 then 10,000 then 0. The level
        // therefore stays within 0 to 9,750.
        mLevel += 250;
        if (mLevel >= 10000) {
            mLevel = 0;
        }
        // Set before setLevel, because a level change invalidates the drawable, which calls
        // invalidateDrawable synchronously and needs to see the flag.
        redrawPending = true;
        rotateDrawable.setLevel(mLevel);
        postDelayed(this, 40);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (AndroidInstantRuntime.support($ipChange, "56839")) {
            $ipChange.ipc$dispatch("56839", new Object[]{this, who});
            return;
        }
        super.invalidateDrawable(who);
        // Only invalidations following a run's level change trigger a view redraw. The flag is
        // cleared so each run causes at most one redraw.
        if (redrawPending) {
            redrawPending = false;
            invalidate();
        }
    }
}

/*
 * Shows an image view that swaps its refresh icon for a spinning RotateDrawable while loading.
 * startLoading removes the image and schedules the view itself every 40 ms. Each run advances the
 * drawable's level by 500 out of 10,000, one cycle per 20 runs or about 0.8 s, and
 * invalidateDrawable redraws the view only after such a run. While loading, onDraw draws only the
 * centered spinner and skips the normal image drawing. stopLoading, also run on detach, cancels
 * the runnable and puts a newly loaded refresh icon back.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.login.R;

public class LoadingImage extends ImageView implements Runnable {

    private static transient IpChange $ipChange;
    private RotateDrawable rotateDrawable;
    private int mLevel;
    private boolean loading;  // 正在loading标志
    private boolean redrawPending; // 重绘标志

    public LoadingImage(Context context) {
        super(context);
        init();
    }

    public LoadingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // When the runtime reports a replacement for this key, the call is forwarded with the
        // receiver and arguments and the local body is skipped. Each method here begins with the
        // same guard.
        if (AndroidInstantRuntime.support($ipChange, "56874")) {
            $ipChange.ipc$dispatch("56874", new Object[]{this});
            return;
        }
        // The cast requires this resource to be a rotate drawable. The refresh icon set below is
        // what the view shows when not loading.
        rotateDrawable = (RotateDrawable) getResources().getDrawable(R.drawable.passport_nickname_loading_drawable);
        setImageDrawable(getResources().getDrawable(R.drawable.passport_nickname_refresh_loading));
        // The callback routes level-change invalidations into invalidateDrawable, and the bounds
        // sit at the origin for onDraw to translate.
        rotateDrawable.setCallback(this);
        rotateDrawable.setBounds(0, 0, rotateDrawable.getIntrinsicWidth(), rotateDrawable.getIntrinsicHeight());
    }

    public void startLoading() {
        if (AndroidInstantRuntime.support($ipChange, "56875")) {
            $ipChange.ipc$dispatch("56875", new Object[]{this});
            return;
        }
        // Repeated calls while already loading do nothing, which keeps a single runnable
        // scheduled.
        if (!loading) {
            loading = true;
            mLevel = 0;
            redrawPending = false;
            setImageDrawable(null);
            removeCallbacks(this);
            // Any earlier copy is removed first, so only one runnable is pending.
            postDelayed(this, 40);
        }
    }

    public void stopLoading() {
        if (AndroidInstantRuntime.support($ipChange, "56876")) {
            $ipChange.ipc$dispatch("56876", new Object[]{this});
            return;
        }
        if (loading) {
            loading = false;
            mLevel = 0;
            redrawPending = false;
            removeCallbacks(this);
            // Loads a new refresh drawable from resources each time loading stops.
            setImageDrawable(getResources().getDrawable(R.drawable.passport_nickname_refresh_loading));
        }
    }

    public boolean isLoading() {
        return AndroidInstantRuntime.support($ipChange, "56877") ? ((Boolean) $ipChange.ipc$dispatch("56877", new Object[]{this})).booleanValue() : loading;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "56878")) {
            $ipChange.ipc$dispatch("56878", new Object[]{this, canvas});
            return;
        }
        // The spinner and the image are exclusive. The loading branch skips super.onDraw entirely.
        if (loading) {
            canvas.save();
            canvas.translate((getWidth() - rotateDrawable.getIntrinsicWidth()) / 2.f,
                    (getHeight() - rotateDrawable.getIntrinsicHeight()) / 2.f);
            rotateDrawable.draw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "56879")) {
            $ipChange.ipc$dispatch("56879", new Object[]{this});
            return;
        }
        // Stopping before detaching removes the pending runnable, so it does not keep rescheduling
        // itself.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "56880")) {
            $ipChange.ipc$dispatch("56880", new Object[]{this});
            return;
        }
        // Steps of 500 wrap at 10,000, for example 9,500 then 10,000 then 0. The level cycles
        // through 20 values.
        mLevel += 500;
        if (mLevel >= 10000) {
            mLevel = 0;
        }
        // Set before setLevel, because the level change calls invalidateDrawable synchronously and
        // needs to see the flag.
        redrawPending = true;
        rotateDrawable.setLevel(mLevel);
        postDelayed(this, 40);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (AndroidInstantRuntime.support($ipChange, "56881")) {
            $ipChange.ipc$dispatch("56881", new Object[]{this, who});
            return;
        }
        super.invalidateDrawable(who);
        // Only level changes made by run cause a redraw here, at most one per run.
        if (redrawPending) {
            redrawPending = false;
            invalidate();
        }
    }
}

/*
 * An ImageView used as a room-type switch button. Its tag, "1" or "2", decides a label drawn under
 * its content and a staggered slide-up entrance. The constructor prepares a centered 20sp text
 * paint and posts this Runnable, and attaching to a window runs it again. Once the view has a
 * height, run shifts it down by that height and animates it back. Pressing scales the view to 0.8,
 * and releasing scales it to 0.9.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;

/**
 * 房间类型切换
*/
public class PressEffectImageView extends ImageView implements Runnable {

    static final String TAG = "PressEffectImageView";
    /**
     * The tag is read once when the instance is created, so later setTag calls do not change the
     * label or the animation.
     */
    final String mTag = (String) getTag();
    /**
     * The paint is taken from a throwaway TextView. Center alignment makes drawText's x the
     * midpoint of the text.
     */
    TextPaint mTextPaint;

    public PressEffectImageView(Context context) {
        this(context, null);
    }

    public PressEffectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public PressEffectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MyLog.d(TAG, "--tag--:" + mTag);
        TextView textView = new TextView(getContext());
        mTextPaint = textView.getPaint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        int textSize = 20;
        // The 20sp size is converted to pixels using the display density and font scale.
        float spValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(spValue);
        mTextPaint.setColor(Color.parseColor("#424448"));
        // The Runnable is posted so it runs after layout, when the height is known. run does
        // nothing while the height is 0.
        post(this);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        MyLog.d(TAG, ">>> dispatchSetPressed " + pressed + "<<<");
        // A press scales the view to 0.8 and a release to 0.9, each over 50ms. The released size
        // therefore stays 0.9, not 1.
        if (pressed) {
            animate().scaleX(0.8f).scaleY(0.8f).setDuration(50).start();
        } else {
            animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MyLog.d(TAG, ">>> onDetachedFromWindow " + hashCode() + "<<<");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MyLog.d(TAG, ">>> onAttachedToWindow " + hashCode() + "<<<");
        // run is also called on attach. If the height is still 0 then, only the posted call can
        // start the animation.
        run();
    }

    @Override
    public void run() {
        if (getHeight() > 0) {
            // The view starts shifted down by its own height. Tags "1" and "2" animate back to 0
            // with an overshoot after 100ms and 200ms, so "2" follows "1". Any other tag stays
            // shifted.
            setTranslationY(getHeight());
            if ("1".equals(mTag)) {
                animate().translationY(0)
                        .setDuration(300)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .setStartDelay(100)
                        .start();
            }
            if ("2".equals(mTag)) {
                animate().translationY(0)
                        .setDuration(300)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .setStartDelay(200)
                        .start();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int bottom = getPaddingBottom();
        // Example: height 200, bottom padding 40, font height 26.4 rounded up to 27, and 3dp at
        // density 3 equal to 9 give y = 200 - 40 + 27 + 9 = 196.
        int y = height - bottom + (int) Math.ceil(UIUtil.getFontHeightOnlyText(mTextPaint.getTextSize())) + UIUtil.dip2px(3);
        if (width > 0 && y > 0) {
            canvas.save();
            // The canvas is moved to the horizontal center and the text baseline. With center
            // alignment, drawing at 0,0 centers the label.
            canvas.translate(getWidth() / 2f, y);
            if ("1".equals(mTag)) {
                canvas.drawText("直播", 0, 0, mTextPaint);

            }
            else if ("2".equals(mTag)) {
                canvas.drawText("短视频", 0, 0, mTextPaint);
            }
            // Restoring undoes the translate, so later drawing is not offset.
            canvas.restore();
        }
    }
}

/*
 * Shows an integer that counts up with an animation toward the highest value requested, and can
 * shrink its font so a string fits the padded width. setAnimNumberText accepts only values above
 * the last target. It either starts showNumberAnim or, while a count runs, parks the value in
 * mWillNumber. The end listener of each animation then chains a new run from its end value to any
 * higher parked value. mIsAniming, mLastNumber and mWillNumber are shared by these calls and the
 * listeners, and reset puts them back to their start state.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.dago.widgetlib.interactive.gift.view.NumberTypeEvaluator;

/**
 * Description:能调整字号的文本
 */
public class AdjustTextView extends AppCompatTextView {
    private static transient IpChange $ipChange;
    private static final String TAG = "AdjustTextView";
    /**
     * Copy of the view's paint, used by refitText to try smaller sizes.
     */
    private Paint mTextPaint;
    private float mTextSize;
    private boolean mIsAniming = false;
    /**
     * Target of the current or last count; -1 means nothing has been counted yet, so the first
     * count starts from -1.
     */
    private int mLastNumber = -1;
    /**
     * Highest value requested while a count was running, picked up by the end listener; it is not
     * cleared after use, only by reset.
     */
    private int mWillNumber;
    /**
     * Most recently started animator, chained runs included, kept so reset can cancel it.
     */
    private ValueAnimator mAnimator;

    public AdjustTextView(Context context) {
        super(context);
    }

    public AdjustTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * viewWidth only gates the call together with non-null text; the fit itself uses getWidth
     * minus both paddings.
     */
    private void refitText(String text, int viewWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40246")) {
            ipChange.ipc$dispatch("40246", new Object[]{this, text, new Integer(viewWidth)});
        } else if (text != null && viewWidth > 0) {
            this.mTextPaint = new Paint();
            // Paint.set copies the view's paint, so the trial sizes below leave the drawn text
            // untouched until setTextSize.
            this.mTextPaint.set(getPaint());
            int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
            float[] widths = new float[text.length()];
            Rect rect = new Rect();
            this.mTextPaint.getTextBounds(text, 0, text.length(), rect);
            int textWidth = rect.width();
            this.mTextSize = getTextSize();
            // Lowers the size one pixel per step for as long as textWidth stays above the content
            // width.
            while (textWidth > width) {
                this.mTextSize -= 1.0f;
                this.mTextPaint.setTextSize(this.mTextSize);
                textWidth = this.mTextPaint.getTextWidths(text, widths);
            }
            // getTextSize is in pixels, so the result is applied with the pixel unit rather than
            // the default sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40252")) {
            ipChange.ipc$dispatch("40252", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * Counts the text up to number. Values not above the last target are ignored. Zero is written as
     * "0" first, and still animates from -1 if nothing was shown before.
     */
    public void setAnimNumberText(int number) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40255")) {
            ipChange.ipc$dispatch("40255", new Object[]{this, new Integer(number)});
            return;
        }
        if (number == 0) {
            setText("0");
        }
        int lastNumber = this.mLastNumber;
        // mLastNumber already holds the running target, so during a count to 50 a call with 40 or
        // 50 returns here.
        if (number <= lastNumber) {
            return;
        }
        // While counting, only a value above the parked one replaces it; for example, during 0 to
        // 50, calls with 80 and then 70 leave mWillNumber at 80.
        if (this.mIsAniming) {
            if (number > this.mWillNumber) {
                this.mWillNumber = number;
                LogUtil.d(TAG, "setAnimNumberText mWillNumber = " + this.mWillNumber);
                return;
            }
            return;
        }
        showNumberAnim(lastNumber, number);
        // Set when the count starts, not when it ends, so repeated calls with the same target are
        // dropped at once.
        this.mLastNumber = number;
    }

    private void showNumberAnim(final int startNumber, final int endNumber) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40260")) {
            ipChange.ipc$dispatch("40260", new Object[]{this, new Integer(startNumber), new Integer(endNumber)});
            return;
        }
        LogUtil.d(TAG, "showNumberAnim startNumber = " + startNumber + ",endNumber = " + endNumber);
        this.mIsAniming = true;
        // Duration depends on the size of the jump; the AccelerateInterpolator makes the count
        // start slowly and speed up.
        ValueAnimator numberAnimator = ValueAnimator.ofInt(startNumber, endNumber).setDuration(getAnimTime(endNumber - startNumber));
        numberAnimator.setInterpolator(new AccelerateInterpolator());
        numberAnimator.setEvaluator(new NumberTypeEvaluator());
        numberAnimator.setTarget(this);
        numberAnimator.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40300")) {
                    ipChange.ipc$dispatch("40300", new Object[]{this, animator});
                    return;
                }
                // Runs on a natural end and also after cancel, which is why reset zeroes
                // mWillNumber before cancelling.
                AdjustTextView.this.mIsAniming = false;
                AdjustTextView.this.mLastNumber = endNumber;
                // a higher target arrived while animating: continue from here to it
                if (AdjustTextView.this.mWillNumber > endNumber) {
                    // The chained run skips setAnimNumberText, so mLastNumber stays at endNumber
                    // until that run ends; after 0 to 50, the follow-on 50 to 80 runs with
                    // mLastNumber still 50.
                    AdjustTextView adjustTextView = AdjustTextView.this;
                    adjustTextView.showNumberAnim(endNumber, adjustTextView.mWillNumber);
                }
            }
        });
        numberAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40282")) {
                    ipChange.ipc$dispatch("40282", new Object[]{this, valueAnimator});
                    return;
                }
                // Each frame writes the animated integer through NumberUtil.valueOf; the evaluator
                // set above supplies the in-between values.
                AdjustTextView.this.setText(NumberUtil.valueOf(Integer.valueOf(((Integer) valueAnimator.getAnimatedValue()).intValue())));
            }
        });
        this.mAnimator = numberAnimator;
        numberAnimator.start();
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40263")) {
            ipChange.ipc$dispatch("40263", new Object[]{this});
            return;
        }
        // Zeroed before cancel so the end listener, which cancel also triggers, finds nothing
        // higher and does not chain.
        this.mWillNumber = 0;
        if (this.mAnimator != null) {
            this.mAnimator.cancel();
            this.mAnimator = null;
        }
        // These run after cancel and overwrite the mIsAniming and mLastNumber values the end
        // listener just wrote, so the next count starts from -1.
        this.mIsAniming = false;
        this.mLastNumber = -1;
        setText("0");
    }

    /**
     * Duration in ms for a difference: 10 to 99 gives 550, 100 to 999 gives 600, and anything
     * else (under 10, or 1000 and up) gives 800. For example, 40 to 300 is 260, so 600 ms.
     */
    private long getAnimTime(int difference) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40258")) {
            return ((Long) ipChange.ipc$dispatch("40258", new Object[]{this, new Integer(difference)})).longValue();
        } else if (difference >= 10 && difference < 100) {
            return 550;
        } else {
            if (difference < 100 || difference >= 1000) {
                return 800;
            }
            return 600;
        }
    }
}

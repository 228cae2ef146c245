/*
 * A text view that shows a number counting up, never down, animating from the last shown value to
 * the new one. A call made while an animation runs is not dropped: the largest such number is kept
 * in mWillNumber. When the current animation ends, it chains a new one up to that number. The
 * animation time grows with the size of the jump. A custom evaluator rounds the progress to two
 * decimals before it picks each shown value.
 */
package com.youku.laifeng.livestudio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AdjustTextView extends android.support.v7.widget.AppCompatTextView {
    /**
     * Starts at -1, so the first call with zero or any larger number passes the no-decrease check.
     */
    private int mLastNumber = -1;
    private boolean mIsAniming = false;
    /**
     * Highest number asked for while an animation ran. It is read when that animation ends.
     */
    private int mWillNumber;

    public AdjustTextView(Context context) {
        super(context);
    }

    public AdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setAnimNumberText(int number) {
        // Zero sets the text at once. The call then goes on through the checks below like any
        // other number.
        if (number == 0) {
            setText("0");
        }
        // Numbers at or below the current target are ignored, which keeps the display from
        // counting down.
        if (number <= mLastNumber) {
            return;
        }
        // During an animation only the largest pending number is kept, so the number shown after
        // the run ends is at least that large.
        if (mIsAniming) {
            if (number > mWillNumber) {
                mWillNumber = number;
                LogUtil.d("AdjustTextView","setAnimNumberText mWillNumber = "+mWillNumber);
            }
            return;
        }
        showNumberAnim(mLastNumber, number);
        // Saves the target right away, so calls made during the animation are compared against
        // where it will end, not against the number shown now.
        mLastNumber = number;
    }

    private void showNumberAnim(final int from, final int to) {
        LogUtil.d("AdjustTextView","showNumberAnim startNumber = "+from+",endNumber = "+to);
        mIsAniming = true;
        long time = getAnimTime(to - from);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to).setDuration(time);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setEvaluator(new RoundingIntEvaluator());
        valueAnimator.setTarget(this);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the flag and records the final value. If a larger number came in
                // meanwhile, it animates on from here to that number.
                mIsAniming = false;
                mLastNumber = to;
                if (mWillNumber > to) {
                    showNumberAnim(to, mWillNumber);
                }
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setText(NumberUtil.valueOf(value));
            }
        });
        valueAnimator.start();
    }

    /**
     * Gaps below 10, or of 1000 and more, take 800 ms. Gaps from 10 to 99 take 550 ms, and 100 to
     * 999 take 600 ms. For example, going from 5 to 120 is a gap of 115, so it takes 600 ms.
     */
    private long getAnimTime(int delta) {
        if (delta >= 10 && delta < 100) {
            return 550;
        } else if (delta >= 100 && delta < 1000) {
            return 600;
        } else {
            return 800;
        }
    }


    public class RoundingIntEvaluator implements TypeEvaluator<Integer> {
        /**
         * US symbols make the decimal separator a dot, so the formatted text always parses with
         * Float.parseFloat whatever the device locale.
         */
        private DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {

            // Rounds the progress to two decimals, so the shown value moves in hundredths of the
            // range. For example, a fraction of 0.456 becomes ".46", and from 0 to 200 gives 92.
            String roundedFraction = decimalFormat.format(fraction);
            float realFactor = 0;
            try {
                realFactor = Float.parseFloat(roundedFraction);
            } catch (NumberFormatException e) {

            }
            // If parsing fails, the factor stays 0 and the start value is returned. The cast to
            // int cuts off any fraction.
            return (int) (startValue + realFactor * (endValue - startValue));
        }
    }
}

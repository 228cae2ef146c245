/*
 * Interpolates integer animation values linearly between a start and an end value. It first rounds
 * the animation fraction to two decimals, so results step in hundredths of the range.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.animation.TypeEvaluator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Description: 用于数字变化的TypeEvaluator
 */
public class NumberTypeEvaluator implements TypeEvaluator<Integer> {
    private static transient IpChange $ipChange;

    /**
     * Locale.US symbols keep the decimal separator a '.', so Float.parseFloat can read the
     * formatted text back.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33724")) {
            return (Integer) ipChange.ipc$dispatch("33724", new Object[]{this, fraction, startValue, endValue});
        }
        // With the default half-even rounding, 0.456 becomes ".46".
        String fractionStr = decimalFormat.format(fraction);
        float currFraction = 0;

        try {
            currFraction = Float.parseFloat(fractionStr);
        } catch (NumberFormatException e) {
            // If the text cannot be parsed, the result falls back to the start value.
            currFraction = 0;
        }
        // Example: start 0, end 500, fraction 0.456 gives 0 + 0.46 * 500 = 230. The cast truncates
        // toward zero.
        return (int) (startValue + currFraction * (endValue - startValue));
    }
}

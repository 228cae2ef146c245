/*
 * Integer evaluator for an Animator that rounds the fraction to two decimals before interpolating,
 * so the result moves in steps of one hundredth of the range.
 */
package com.youku.laifeng.lib.gift.show;

import android.animation.TypeEvaluator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 动画：数字变化
 */
public class NumberTypeEvaluator implements TypeEvaluator<Integer> {

    private DecimalFormat decimalFormat;
    public NumberTypeEvaluator() {
        // 固定使用 '.' 作为小数点，保证 Float.parseFloat 能解析
        decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // fraction 取值0~1
        String animed;
        // The ".00" pattern rounds to hundredths, for example 0.456 gives ".46", and from 0 to
        // 1000 the result is 460.
        animed = decimalFormat.format(fraction);

        float finalAnim = 0.0f;

        try {
            finalAnim = Float.parseFloat(animed);
        } catch (NumberFormatException e) {
            // On a parse failure the fraction becomes 0 and the start value is returned.
            finalAnim = 0;
        }
        return  (int) (startValue + (endValue - startValue) * finalAnim);
    }
}

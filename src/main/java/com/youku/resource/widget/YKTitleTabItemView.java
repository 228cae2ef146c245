/*
 * A tab in a title tab strip that shows its text plainly when not selected, and larger with an
 * optional gradient when selected. Its size, padding, animation settings, container and ViewPager
 * all come from the shared indicator. A click finds the tab's index in the indicator's container
 * and moves the ViewPager there. Style maps supply the gradient colours. select() scales the text
 * up and applies a gradient span, and deselect() reverses both. Subclasses must assign mTextView
 * and indicator first, because setStyle, resetStyle, select and deselect use them without null
 * checks.
 */
package com.youku.resource.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tao.image.Logger;
import com.youku.resource.utils.PerformanceUtils;
import com.youku.style.StyleConfig;
import com.youku.style.Styleable;

import java.util.HashMap;
import java.util.Map;

public abstract class YKTitleTabItemView extends RelativeLayout implements Styleable {

    public YKTitleTabItemView(Context context) {
        super(context);
    }

    public YKTitleTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKTitleTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected YKTitleTabIndicator indicator;
    /**
     * Guards select() and deselect() so that repeated calls in the same state do nothing.
     */
    protected boolean isSelected = false;
    /**
     * Each animator is set back to null when it ends or is cancelled, so a non-null animator that
     * is not running is simply replaced.
     */
    protected ValueAnimator selectAnimator;
    protected ValueAnimator deselectAnimator;

    protected String mText;
    protected TextView mTextView;

    /**
     * The tab's position is its child index in the indicator's container, so the container's order
     * must match the ViewPager's page order.
     */
    protected OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (indicator == null) {
                return;
            }
            Logger.d("YKTitleTabIndicator", "position = " + indicator.tabContainer.indexOfChild(v) + " is clicked");
            final int position = indicator.tabContainer.indexOfChild(v);
            // Clicking the tab that is already current does nothing.
            if (position == indicator.currentPosition) {
                return;
            }
            // The click flag and the new position are written to the indicator before
            // setCurrentItem, so they are already set when the pager changes page.
            indicator.tabClicked = true;
            indicator.currentPosition = position;
            if (indicator.mViewPager != null) {
                // onTabSwitching runs and the page changes only if the pager is not already on
                // that page.
                if (indicator.mViewPager.getCurrentItem() != indicator.currentPosition) {
                    onTabSwitching(indicator.mViewPager.getCurrentItem(), indicator.currentPosition);
                    indicator.mViewPager.setCurrentItem(indicator.currentPosition, indicator.smoothScroll);
                }
            }
        }
    };

    protected StyleConfig style;
    /**
     * Integer.MAX_VALUE marks "no colour"; buildGradientText adds a span only when neither colour
     * holds this value.
     */
    protected int startColor = Integer.MAX_VALUE;
    protected int endColor = Integer.MAX_VALUE;
    Map styleMap = new HashMap();

    /**
     * Both style keys must be present; with only one of them, the text stays plain.
     */
    protected boolean hasGradientColors() {
        return style != null && style.contains("navTextStartColor") && style.contains("navTextEndColor");
    }

    public void setText(String text) {
        mText = text;
        mTextView.setText(text);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public YKTitleTabIndicator getIndicator() {
        return indicator;
    }

    /**
     * For example, with startColor still at Integer.MAX_VALUE, this returns the text with no span,
     * so it draws like a plain string.
     */
    public SpannableStringBuilder buildGradientText(String text, int startColor, int endColor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        if (startColor != Integer.MAX_VALUE && endColor != Integer.MAX_VALUE) {
            ReplacementSpan gradientSpan = new GradientSpan(startColor, endColor);
            spannableStringBuilder.setSpan(gradientSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * If the colours are unchanged, nothing happens. On an unselected tab the colours are only
     * stored, and select() applies them later.
     */
    public void setGradientColors(int startColor, int endColor) {
        if (this.startColor == startColor && this.endColor == endColor) {
            return;
        }
        this.startColor = startColor;
        this.endColor = endColor;

        if (!isSelected) {
            // 未选中，不改变文本内容
            return;
        }

        if (mTextView != null && hasGradientColors() && !TextUtils.isEmpty(mText)) {
            mTextView.setText(buildGradientText(mText, this.startColor, this.endColor));
        }
    }

    @Override
    public void setStyle(Map map) {
        // The map is cleared before copying, so keys from an earlier style do not remain. A null
        // map leaves an empty style, which takes the plain-text branch below.
        styleMap.clear();
        if (map != null) {
            styleMap.putAll(map);
        }
        style = new StyleConfig(styleMap);

        if (hasGradientColors()) {
            setGradientColors(style.getColor("navTextStartColor"), style.getColor("navTextEndColor"));
        } else {
            // Resetting the colours and setting the plain text removes any gradient, even from a
            // selected tab.
            startColor = Integer.MAX_VALUE;
            endColor = Integer.MAX_VALUE;
            mTextView.setText(mText);
        }
    }

    @Override
    public void resetStyle() {
        startColor = Integer.MAX_VALUE;
        endColor = Integer.MAX_VALUE;
        styleMap.clear();
        mTextView.setText(mText);
    }

    public void select() {
        if (isSelected) {
            return;
        }
        isSelected = true;
        // Low-end devices jump straight to the selected size and return early. Gravity, padding
        // and the gradient span are not applied on this path.
        if (PerformanceUtils.isLowEndDevice()) {
            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, indicator.selectedTextSize);
            return;
        }
        if (indicator.scaleAnimEnabled) {// 进行放大缩小动画改变文字大小
            final int fromSize = indicator.normalTextSize;
            final int toSize = indicator.selectedTextSize;
            // When hasImage() is true, there is no size animation, but gravity and padding still
            // change.
            if (!hasImage()) {
                // Cancelling a running deselect triggers its cancel listener, which sets the
                // normal size, so this animation starts from a consistent size. For example, 14 px
                // grows linearly to 18 px.
                if (deselectAnimator != null) {
                    deselectAnimator.cancel();
                }
                // A select animation that is already running is left alone rather than restarted.
                if (selectAnimator == null || !selectAnimator.isRunning()) {
                    selectAnimator = ValueAnimator.ofFloat(fromSize, toSize);
                    selectAnimator.setDuration(indicator.scaleAnimDuration);
                    selectAnimator.setInterpolator(new LinearInterpolator());
                    selectAnimator.setRepeatCount(0);
                    selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) valueAnimator.getAnimatedValue());
                        }
                    });
                    selectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // Starts the first frame at the from-size, even if the text was at
                            // some other size.
                            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, fromSize);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, toSize);
                            selectAnimator = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            // A cancelled select still leaves the text at its full selected size.
                            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, toSize);
                            selectAnimator = null;
                        }
                    });
                    selectAnimator.start();
                }
            }
            // The text is aligned to the bottom, with the indicator's bottom padding.
            mTextView.setGravity(Gravity.BOTTOM);
            mTextView.setPadding(0, 0, 0, indicator.selectedPaddingBottom);
        }
        // The gradient is applied only when the style has both colour keys and the text is not
        // empty.
        if (mTextView != null && hasGradientColors() && !TextUtils.isEmpty(mText)) {
            mTextView.setText(buildGradientText(mText, startColor, endColor));
        }
    }

    public void deselect() {
        if (!isSelected) {
            return;
        }
        isSelected = false;
        // Mirrors select(): the size snaps back, and the rest of the method is skipped.
        if (PerformanceUtils.isLowEndDevice()) {
            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, indicator.normalTextSize);
            return;
        }
        if (indicator.scaleAnimEnabled) {//进行放大缩小动画
            final int fromSize = indicator.selectedTextSize;
            final int toSize = indicator.normalTextSize;
            if (!hasImage()) {
                // Cancelling the select animation sets the selected size first, so shrinking
                // starts from that size.
                if (selectAnimator != null) {
                    selectAnimator.cancel();
                }
                if (deselectAnimator == null || !deselectAnimator.isRunning()) {
                    deselectAnimator = ValueAnimator.ofFloat(fromSize, toSize);
                    deselectAnimator.setDuration(indicator.scaleAnimDuration);
                    deselectAnimator.setInterpolator(new LinearInterpolator());
                    deselectAnimator.setRepeatCount(0);
                    deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) valueAnimator.getAnimatedValue());
                        }
                    });
                    deselectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, fromSize);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, toSize);
                            deselectAnimator = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, toSize);
                            deselectAnimator = null;
                        }
                    });
                    deselectAnimator.start();
                }
            }
            // Restores the centred layout with no padding that select() changed.
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setPadding(0, 0, 0, 0);
        }
        // TextView stores span-carrying text as a SpannedString under the default buffer type,
        // while a plain String stays a String. So this check finds a gradient text and resets it
        // to the plain text.
        if (mTextView != null && mTextView.getText() instanceof SpannedString && !TextUtils.isEmpty(mText)) {
            mTextView.setText(mText);
        }
    }

    // Draws the text with a linear gradient from startColor to endColor
    public class GradientSpan extends ReplacementSpan {
        LinearGradient shader = null;
        private int startColor;
        private int endColor;
        /**
         * Width measured in getSize and used as the gradient's length in draw, so a measure must
         * happen before draw.
         */
        private int mSize;

        public GradientSpan(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }

        @Override
        public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
            // Copies the paint's own font metrics, so the span does not change the line height
            // compared with unspanned text.
            mSize = (int) paint.measureText(charSequence, i, i1);
            Paint.FontMetricsInt fi = paint.getFontMetricsInt();
            if (fontMetricsInt != null) {
                fontMetricsInt.top = fi.top;
                fontMetricsInt.ascent = fi.ascent;
                fontMetricsInt.descent = fi.descent;
                fontMetricsInt.bottom = fi.bottom;
            }
            return mSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, Paint paint) {
            if (indicator != null) {
                shader = null;
                // The gradient runs from the canvas origin to (text width, ascent-to-descent
                // height) and is clamped outside that range. For example, a 60 px wide, 20 px tall
                // text blends the colours across that box.
                shader = new LinearGradient(0, 0, mSize, (paint.descent() - paint.ascent()), startColor, endColor, Shader.TileMode.CLAMP);
                paint.setShader(shader);
            } else {
                shader = null;
                // With no indicator, the shader is cleared and the text draws in the paint's plain
                // colour.
                paint.setShader(null);
            }
            // v is the start x, and i3 is the baseline y supplied by the layout.
            canvas.drawText(charSequence, i, i1, v, i3, paint);
        }
    }

    /**
     * Subclass hook called with the old and new pages just before a click changes the ViewPager
     * page. It does nothing by default.
     */
    public void onTabSwitching(int oldPos, int newPos) {
    }

    /**
     * Subclasses return true to skip the text-size animation, for example when the tab shows an
     * image.
     */
    protected boolean hasImage() {
        return false;
    }
}

/*
 * Base for one text tab in a title tab strip. It builds its TextView from a bound indicator and
 * animates the text size between the indicator's normal and selected sizes when the tab is
 * selected or deselected. bindIndicator must run first, since it creates mTextView and stores the
 * indicator that select and deselect read sizes, padding, duration and flags from. select and
 * deselect share isSelected and two animator fields, so a repeated call does nothing and a running
 * opposite animation can be replaced. Selection can also swap the text for a span that paints a
 * horizontal colour gradient, and deselection restores the plain stored string.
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
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.resource.utils.PerformanceUtils;

/**
 * 标题tab文字类Item抽象类
 */
public abstract class YKTitleTabItemViewRv extends RelativeLayout {
    /**
     * Each method first asks AndroidInstantRuntime.support whether its string key is handled. If
     * so, the call and its arguments go to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Guard for select and deselect: each returns without effect when the tab is already in the
     * requested state.
     */
    protected boolean isSelected = false;
    protected int mPosition;
    protected TextView mTextView;
    /**
     * Plain copy of the last text set, kept so deselect can put back an unstyled string after
     * select replaced it with a gradient span.
     */
    protected String mText;
    protected YKTitleTabIndicatorRv indicator;
    /**
     * Non-null only while a selection or deselection animation is in flight. The listeners reset
     * each to null on end or cancel, which lets the next call build a fresh one.
     */
    protected ValueAnimator selectAnimator;
    protected ValueAnimator deselectAnimator;
    /**
     * Gradient colours handed to createGradientText in select; they stay at Integer.MAX_VALUE
     * unless something else assigns them.
     */
    protected int startColor = Integer.MAX_VALUE;
    protected int endColor = Integer.MAX_VALUE;

    public YKTitleTabItemViewRv(Context context) {
        super(context);
    }

    public YKTitleTabItemViewRv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKTitleTabItemViewRv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61840")) {
            ipChange.ipc$dispatch("61840", new Object[]{this, text});
            return;
        }
        // Needs bindIndicator to have run, because mTextView is only assigned there.
        this.mText = text;
        this.mTextView.setText(text);
    }

    public TextView getTextView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61855")) {
            return (TextView) ipChange.ipc$dispatch("61855", new Object[]{this});
        }
        return this.mTextView;
    }

    public abstract TextView createTextView();

    public void bindIndicator(YKTitleTabIndicatorRv indicatorRecycler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61924")) {
            ipChange.ipc$dispatch("61924", new Object[]{this, indicatorRecycler});
            return;
        }
        // The indicator supplies the sizes, padding, duration and flags used later by select,
        // deselect and GradientSpan, so it must be bound before those are called.
        this.indicator = indicatorRecycler;
        // mTextView becomes whatever createTextView returns on each call. It is centred (gravity
        // 17 is Gravity.CENTER), with no font or view padding, at the indicator's default size in
        // pixels (unit 0).
        this.mTextView = createTextView();
        this.mTextView.setGravity(17);
        this.mTextView.setIncludeFontPadding(false);
        this.mTextView.setTextSize(0, (float) indicatorRecycler.getTextSizeDef());
        this.mTextView.setPadding(0, 0, 0, 0);
    }

    /**
     * Has no body beyond the dispatch check; it takes an offset and a width for subclasses to
     * react to.
     */
    public void onUpdate(int yOffset, int w) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61985")) {
            ipChange.ipc$dispatch("61985", new Object[]{this, Integer.valueOf(yOffset), Integer.valueOf(w)});
        }
    }

    public SpannableStringBuilder createGradientText(String text, int startColor2, int endColor2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61956")) {
            return (SpannableStringBuilder) ipChange.ipc$dispatch("61956", new Object[]{this, text, Integer.valueOf(startColor2), Integer.valueOf(endColor2)});
        }
        // One span covers the whole text with flag 33 (SPAN_INCLUSIVE_EXCLUSIVE), so the gradient
        // is drawn across all characters as one run.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new GradientSpan(startColor2, endColor2), 0, spannable.length(), 33);
        return spannable;
    }

    /**
     * Inner, non-static span, so draw can read the outer tab's indicator. It replaces normal text
     * drawing with its own drawText call using a shaded paint.
     */
    public class GradientSpan extends ReplacementSpan {
        private static transient IpChange $ipChange = null;
        private int endColor;
        LinearGradient gradient = null;
        /**
         * Width in pixels recorded by getSize and reused by draw as the gradient length, so draw
         * relies on getSize having run first.
         */
        private int mSize;
        private int startColor;

        public GradientSpan(int startColor2, int endColor2) {
            this.startColor = startColor2;
            this.endColor = endColor2;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62397")) {
                return ((Integer) ipChange.ipc$dispatch("62397", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fm})).intValue();
            }
            // Measures the covered characters with the given paint and truncates to int, e.g. a
            // width of 42.7 becomes 42. This is both the span's width and the gradient's end x.
            this.mSize = (int) paint.measureText(text, start, end);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Copies the paint's own metrics so the line height matches unspanned text; fm is null
            // when only the width is wanted.
            if (fm != null) {
                fm.top = fontMetricsInt.top;
                fm.ascent = fontMetricsInt.ascent;
                fm.descent = fontMetricsInt.descent;
                fm.bottom = fontMetricsInt.bottom;
            }
            return this.mSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62412")) {
                ipChange.ipc$dispatch("62412", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
                return;
            }
            // Three cases apply. A bound indicator with gradients on builds a fresh gradient. A
            // bound indicator with gradients off clears any shader on the shared paint. No
            // indicator leaves the paint's shader as it is.
            if (YKTitleTabItemViewRv.this.indicator == null || !YKTitleTabItemViewRv.this.indicator.gradientEnabled) {
                if (YKTitleTabItemViewRv.this.indicator != null) {
                    this.gradient = null;
                    paint.setShader(null);
                }
            } else {
                this.gradient = null;
                // Runs from x 0 to mSize along the horizontal axis, with startColor at the left
                // and endColor at the right, and CLAMP repeats the edge colours beyond that range.
                // With mSize 42, the colour at x 21 is midway between the two.
                this.gradient = new LinearGradient(0.0f, 0.0f, (float) this.mSize, 0.0f, this.startColor, this.endColor, Shader.TileMode.CLAMP);
                paint.setShader(this.gradient);
            }
            // Text is drawn on baseline y at the x the layout gives, with whatever shader the
            // paint now has.
            canvas.drawText(text, start, end, x, (float) y, paint);
        }
    }

    /**
     * Returns false in this class. When it returns true, select and deselect skip the size
     * animators and text swaps but still change gravity and padding.
     */
    protected boolean hasImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61740")) {
            return ((Boolean) ipChange.ipc$dispatch("61740", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Returns false in this class, so select applies gradient text only if a subclass overrides
     * this; the span's draw separately checks indicator.gradientEnabled.
     */
    protected boolean isGradientEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61758")) {
            return ((Boolean) ipChange.ipc$dispatch("61758", new Object[]{this})).booleanValue();
        }
        return false;
    }

    public void select() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62054")) {
            ipChange.ipc$dispatch("62054", new Object[]{this});
        } else if (!this.isSelected) {
            this.isSelected = true;
            // The low-performance path jumps straight to the selected size and returns, skipping
            // the gravity, padding and gradient steps below.
            if (PerformanceUtils.shouldSkipAnimation()) {
                getTextView().setTextSize(0, (float) this.indicator.textSizeSelected);
                return;
            }
            // With text animation off, selection changes neither size nor gravity here; only the
            // gradient step can apply.
            if (this.indicator.textAnimationEnabled) {
                final int fontSizeFrom = this.indicator.textSizeNormal;
                final int fontSizeTo = this.indicator.textSizeSelected;
                // Cancelling a running deselect fires its cancel listener. That listener sets the
                // normal size and clears deselectAnimator before the select animation starts from
                // that same normal size.
                if (this.deselectAnimator != null) {
                    this.deselectAnimator.cancel();
                }
                // A select animation that is still running is left alone rather than restarted.
                if (!hasImage() && (this.selectAnimator == null || !this.selectAnimator.isRunning())) {
                    // Linear run from normal to selected size, e.g. 14 to 18 px over 200 ms gives
                    // 16 px at 100 ms; each frame sets the size in pixels.
                    this.selectAnimator = ValueAnimator.ofFloat((float) fontSizeFrom, (float) fontSizeTo);
                    this.selectAnimator.setDuration((long) this.indicator.textAnimationDuration);
                    this.selectAnimator.setInterpolator(new LinearInterpolator());
                    this.selectAnimator.setRepeatCount(0);
                    this.selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62321")) {
                                ipChange.ipc$dispatch("62321", new Object[]{this, animation});
                                return;
                            }
                            YKTitleTabItemViewRv.this.getTextView().setTextSize(0, ((Float) animation.getAnimatedValue()).floatValue());
                        }
                    });
                    this.selectAnimator.addListener(new AnimatorListenerAdapter() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62536")) {
                                ipChange.ipc$dispatch("62536", new Object[]{this, animation});
                                return;
                            }
                            super.onAnimationStart(animation);
                            // Forces the start size so the first frame begins exactly at the
                            // normal size.
                            YKTitleTabItemViewRv.this.getTextView().setTextSize(0, (float) fontSizeFrom);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62560")) {
                                ipChange.ipc$dispatch("62560", new Object[]{this, animation});
                                return;
                            }
                            super.onAnimationEnd(animation);
                            // Ends exactly on the target size, and clearing the field lets a later
                            // select build a new animator.
                            YKTitleTabItemViewRv.this.getTextView().setTextSize(0, (float) fontSizeTo);
                            YKTitleTabItemViewRv.this.selectAnimator = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62565")) {
                                ipChange.ipc$dispatch("62565", new Object[]{this, animation});
                                return;
                            }
                            super.onAnimationCancel(animation);
                            // A cancelled animation still snaps to the selected size.
                            // ValueAnimator also calls onAnimationEnd after cancel, which repeats
                            // the same two steps.
                            YKTitleTabItemViewRv.this.getTextView().setTextSize(0, (float) fontSizeTo);
                            YKTitleTabItemViewRv.this.selectAnimator = null;
                        }
                    });
                    this.selectAnimator.start();
                }
                // Selected text sits at the bottom (gravity 80 is Gravity.BOTTOM), raised by
                // selectedPaddingBottom. This happens even when hasImage is true.
                this.mTextView.setGravity(80);
                this.mTextView.setPadding(0, 0, 0, this.indicator.selectedPaddingBottom);
            }
            // Empty or null text is not wrapped, and startColor and endColor are used as they are
            // at this moment.
            if (!hasImage() && this.mTextView != null && isGradientEnabled() && !TextUtils.isEmpty(this.mText)) {
                this.mTextView.setText(createGradientText(this.mText, this.startColor, this.endColor));
            }
        }
    }

    public void deselect() {
        TextView textView;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62066")) {
            ipChange.ipc$dispatch("62066", new Object[]{this});
        } else if (this.isSelected) {
            this.isSelected = false;
            // Mirrors select: jumps to the normal size and returns without restoring gravity,
            // padding or plain text.
            if (PerformanceUtils.shouldSkipAnimation()) {
                getTextView().setTextSize(0, (float) this.indicator.textSizeNormal);
                return;
            }
            if (this.indicator.textAnimationEnabled) {
                final int fontSizeFrom = this.indicator.textSizeSelected;
                final int fontSizeTo = this.indicator.textSizeNormal;
                // Only a running deselect animation stops a new one from being built;
                // selectAnimator is not touched here.
                if (!hasImage() && (this.deselectAnimator == null || !this.deselectAnimator.isRunning())) {
                    // Same linear run as select in reverse, e.g. 18 to 14 px.
                    this.deselectAnimator = ValueAnimator.ofFloat((float) fontSizeFrom, (float) fontSizeTo);
                    this.deselectAnimator.setDuration((long) this.indicator.textAnimationDuration);
                    this.deselectAnimator.setInterpolator(new LinearInterpolator());
                    this.deselectAnimator.setRepeatCount(0);
                    this.deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62108")) {
                                ipChange.ipc$dispatch("62108", new Object[]{this, animation});
                                return;
                            }
                            YKTitleTabItemViewRv.this.getTextView().setTextSize(0, ((Float) animation.getAnimatedValue()).floatValue());
                        }
                    });
                    this.deselectAnimator.addListener(new AnimatorListenerAdapter() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62193")) {
                                ipChange.ipc$dispatch("62193", new Object[]{this, animation});
                                return;
                            }
                            super.onAnimationStart(animation);
                            YKTitleTabItemViewRv.this.getTextView().setTextSize(0, (float) fontSizeFrom);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62197")) {
                                ipChange.ipc$dispatch("62197", new Object[]{this, animation});
                                return;
                            }
                            super.onAnimationEnd(animation);
                            YKTitleTabItemViewRv.this.getTextView().setTextSize(0, (float) fontSizeTo);
                            YKTitleTabItemViewRv.this.deselectAnimator = null;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "62230")) {
                                ipChange.ipc$dispatch("62230", new Object[]{this, animation});
                                return;
                            }
                            super.onAnimationCancel(animation);
                            // Cancel still lands on the normal size and releases the field.
                            YKTitleTabItemViewRv.this.getTextView().setTextSize(0, (float) fontSizeTo);
                            YKTitleTabItemViewRv.this.deselectAnimator = null;
                        }
                    });
                    this.deselectAnimator.start();
                }
                // Back to centred text (gravity 17) with no bottom padding, matching the layout
                // that bindIndicator set up.
                this.mTextView.setGravity(17);
                this.mTextView.setPadding(0, 0, 0, 0);
            }
            // TextView keeps styled text set with the default buffer type as a SpannedString. This
            // check therefore catches the gradient text from select and swaps back to the plain
            // stored string.
            if (!hasImage() && ((textView = this.mTextView) != null && (textView.getText() instanceof SpannedString) && !TextUtils.isEmpty(this.mText))) {
                this.mTextView.setText(this.mText);
            }
        }
    }

    /**
     * This class accepts any data, null included; subclasses can narrow it.
     */
    public boolean accepts(Object newData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62078")) {
            return ((Boolean) ipChange.ipc$dispatch("62078", new Object[]{this, newData})).booleanValue();
        }
        return true;
    }
}

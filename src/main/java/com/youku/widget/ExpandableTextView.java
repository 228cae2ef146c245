/*
 * Shows a text block that, when it has more lines than a set limit, is clipped to that limit and
 * can be grown to full height or shrunk back by tapping the text or a toggle button. onMeasure
 * first measures the text unclipped to learn its full height and line count, then clips it and
 * records the clipped widget height. onClick animates the widget height between those recorded
 * sizes with HeightAnimation, fading the text from a start alpha to opaque. The expanded flag,
 * read by all of these, is true while the text is clipped. setText needs the child views found in
 * onFinishInflate, so it must come after inflation.
 */
package com.youku.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.ui.R;

/**
 * TextView that collapses/expands the content by click event
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /** The content. */
    protected TextView contentView;

    /** The expand/collapse toggle button. */
    protected ImageButton toggleButton;

    /** The default max collapsed number of lines when collapsed. */
    private int maxCollapsedLines;

    /** The state. */
    private boolean expanded = true;

    /** Whether the view is animating or not. */
    private boolean animating;

    /** Whether new text was set and the view has to be measured again. */
    private boolean needsMeasure;

    /** The full height of the text. */
    private int textHeight;

    /** The drawable to set to the button on expand. */
    private Drawable expandDrawable;

    /** The drawable to set to the button on collapse. */
    private Drawable collapseDrawable;

    /** Extra space between text and button */
    private int extraHeight;

    /** The height of the view when collapsed. */
    private int expandedHeight;

    /**
     * Length in milliseconds of each height animation; defaults to 300 in init.
     */
    private int animDuration;
    /**
     * Alpha the text jumps to when a height animation starts, from which it rises to 1; defaults
     * to 0.7.
     */
    private float animAlphaStart;

    /**
     * Skips init, so the attribute fields keep Java defaults: zero collapsed lines, zero duration,
     * zero start alpha and null drawables.
     */
    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(11)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Reads the styled attributes with defaults of 8 lines, 300 ms and 0.7 alpha, and falls back
     * to the bundled expand and collapse icons when none are given; the TypedArray is recycled at
     * the end and must not be read after that.
     */
    private void init(AttributeSet attrs) {
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExpandableTextView);
        maxCollapsedLines = styledAttributes.getInt(
                R.styleable.ExpandableTextView_maxCollapsedLines, 8);
        animDuration = styledAttributes.getInt(R.styleable.ExpandableTextView_animDuration,
                300);
        animAlphaStart = styledAttributes.getFloat(
                R.styleable.ExpandableTextView_animAlphaStart, 0.7f);

        expandDrawable = styledAttributes
                .getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = styledAttributes
                .getDrawable(R.styleable.ExpandableTextView_collapseDrawable);

        if (expandDrawable == null) {
            expandDrawable = getResources().getDrawable(R.drawable.ic_expand_small_holo_light);
        }
        if (collapseDrawable == null) {
            collapseDrawable = getResources()
                    .getDrawable(R.drawable.ic_collapse_small_holo_light);
        }

        styledAttributes.recycle();
    }

    /**
     * Honeycomb is API level 11, the first level with View.setAlpha.
     */
    private static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @Override
    protected void onFinishInflate() {
        // Child lookup waits until inflation is done, because the text and the button are children
        // from the layout XML.
        initViews();
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.expandable_text);
        contentView.setOnClickListener(this);
        toggleButton = (ImageButton) findViewById(R.id.expand_collapse);
        // expanded starts true, so a freshly inflated widget shows the expand icon.
        toggleButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        toggleButton.setOnClickListener(this);
    }

    /**
     * Handles click events: expands or collapses the text view and adjusts the height.
     */
    @Override
    public void onClick(View v) {
        // The button is made visible only when the text has more lines than maxCollapsedLines, so
        // taps on short text do nothing.
        if(toggleButton.getVisibility() != View.VISIBLE){
            return;
        }
        expanded = !expanded;
        final Animation a;
        if(positionStates!=null){
            positionStates.put(mPosition, expanded);
        }
        // expanded has just become true, so the widget shrinks back to the clipped height recorded
        // in onMeasure while the button turns from 180 to 360 degrees.
        if (expanded) {
            a = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            a.setDuration(300);
            a.setFillAfter(true);

            animating = true;
            // HeightAnimation starts at its second argument and ends at its third, so this shrinks
            // from the current height to expandedHeight.
            HeightAnimation animation = new HeightAnimation(this, getHeight(),
                    expandedHeight);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setViewAlpha(contentView, animAlphaStart);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // setMaxHeight during the animation replaces the TextView's line limit, so the
                    // clipped state puts the line limit back once the animation ends.
                    clearAnimation();
                    animating = false;
                    if (expanded) {
                        contentView.setMaxLines(maxCollapsedLines);
                    }
                }

            });
            clearAnimation();
            startAnimation(animation);
        } else {
            a = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            a.setDuration(300);
            a.setFillAfter(true);

            animating = true;
            // The target adds the hidden part of the text: a 200 px widget whose text area is 160
            // px and whose full text is 400 px grows to 200 + 400 - 160 = 440 px.
            HeightAnimation animation = new HeightAnimation(this, getHeight(),
                    getHeight() + textHeight - contentView.getHeight());
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setViewAlpha(contentView, animAlphaStart);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    animating = false;
                    if (expanded) {
                        contentView.setMaxLines(maxCollapsedLines);
                    }
                }
            });
            clearAnimation();
            startAnimation(animation);
        }

        a.setDuration(300);
        a.setFillAfter(true);
        // fillAfter keeps the button at its final angle, so its orientation shows the current
        // state.
        toggleButton.setAnimation(a);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a height animation runs, every touch is taken by this widget, so the children get
        // no further clicks.
        return animating;
    }

    /**
     * Sets the text.
     *
     * @param text
     *            The text.
     */
    public void setText(CharSequence text) {
        // Makes the next onMeasure rerun the full-text pass for the new content; empty text hides
        // the whole widget.
        this.needsMeasure = true;
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public CharSequence getText() {
        // Before inflation finishes there is no text view, so an empty string is returned.
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    private static int getTextHeight(TextView textView) {
        // getLineTop at index lineCount is the bottom of the last line, so this is the laid-out
        // text height plus top and bottom compound padding; the text must already have a layout,
        // which the first super.onMeasure provides.
        return (int) (textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
    }

    /**
     * Animates the widget height linearly over animDuration, clipping the text to the new height
     * minus extraHeight and fading the text in.
     */
    public class HeightAnimation extends Animation {
        private final View mTargetView;
        private final int endHeight;
        private final int startHeight;

        public HeightAnimation(View targetView, int endHeight, int startHeight) {
            mTargetView = targetView;
            this.endHeight = endHeight;
            this.startHeight = startHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // At t = 0.5, going from 440 to 200 px, this gives 440 + (200 - 440) * 0.5 = 320 px.
            final int newHeight = (int) (endHeight
                    + (startHeight - endHeight) * interpolatedTime);
            // extraHeight is the space in the widget outside the text, such as the button row, so
            // the text gets the rest.
            contentView.setMaxHeight(newHeight - extraHeight);
            // A start alpha of exactly 1 means no fade; with 0.7 the alpha at t = 0.5 is 0.7 + 0.5
            // * 0.3 = 0.85.
            if (Float.compare(animAlphaStart, 1f) != 0) {
                setViewAlpha(contentView, animAlphaStart + interpolatedTime * (1f - animAlphaStart));
            }
            // Writing the layout height and requesting layout is what resizes the widget on each
            // frame.
            mTargetView.getLayoutParams().height = newHeight;
            mTargetView.requestLayout();

        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    @TargetApi(11)
    private static void setViewAlpha(View v, float alpha) {
        if (hasHoneycomb()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure after setText does the two-pass work; later measures, including
        // those during height animations, go straight to super.
        if (needsMeasure && getVisibility() != GONE) {
            needsMeasure = false;
            // The button is hidden and the line limit removed, so the first pass measures the full
            // text without the button.
            toggleButton.setVisibility(GONE);
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Text that fits, for example 5 lines against the default limit of 8, keeps the button
            // hidden and the text unclipped.
            if (contentView.getLineCount() <= maxCollapsedLines) {
                return;
            }

            // With, say, 12 lines, the full text height is recorded here before clipping.
            textHeight = getTextHeight(contentView);
            if (expanded) {
                contentView.setMaxLines(maxCollapsedLines);
                contentView.setEllipsize(TextUtils.TruncateAt.END);
            }

            toggleButton.setVisibility(VISIBLE);
            // The second pass measures the clipped text with the button showing.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (expanded) {
                // The gap between widget height and text height is only known after layout, so it
                // is read in a posted runnable.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        extraHeight = getHeight() - contentView.getHeight();
                    }
                });
                // The clipped measured height becomes the target when the text shrinks back.
                expandedHeight = getMeasuredHeight();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int mPosition;
    private SparseBooleanArray positionStates;
}

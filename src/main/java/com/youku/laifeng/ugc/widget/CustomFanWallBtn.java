/*
 * A button made of an icon followed by a text label, laid out in a horizontal LinearLayout. The
 * constructors read icon, size, padding, colours, text and background from CustomFanWallBtn
 * attributes, and initView then builds both children in code. The children are tagged "imageview"
 * and "tv", and startAnimation and the text setters look them up by those tags. startAnimation
 * gives the icon a bouncing grow-and-shrink pulse.
 */
package com.youku.laifeng.ugc.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugc.R;

public class CustomFanWallBtn extends LinearLayout {
    private static transient /* synthetic */ IpChange $ipChange;

    private ImageView imageView;
    private Drawable imageDrawable;

    private TextView textView;
    private String hintText;

    private Context mContext;
    private int mPadding;

    private int hintTextColor;
    private int hintTextSize;
    private int imageSize;

    private boolean centered;
    private int backgroundRes;

    public CustomFanWallBtn(Context context) {
        this(context, null);
    }

    public CustomFanWallBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFanWallBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomFanWallBtn);
        hintText = typedArray.getString(R.styleable.CustomFanWallBtn_FanWallBtnText);
        hintTextColor = typedArray.getColor(R.styleable.CustomFanWallBtn_FanWallBtnTextColor, 0xff333333);
        // As with the icon size and padding below, the fallback is in raw pixels, not dp.
        hintTextSize = typedArray.getDimensionPixelSize(R.styleable.CustomFanWallBtn_FanWallBtnTextSize, 12);
        imageDrawable = typedArray.getDrawable(R.styleable.CustomFanWallBtn_fanWallBtnImageSrc);
        mPadding = typedArray.getDimensionPixelSize(R.styleable.CustomFanWallBtn_FanWallBtnPadding, 5);
        imageSize = typedArray.getDimensionPixelSize(R.styleable.CustomFanWallBtn_fanWallBtnImageSize, 20);
        centered = typedArray.getBoolean(R.styleable.CustomFanWallBtn_FanWallBtnLayout, false);
        // Without the attribute, the background is the transparent colour resource.
        backgroundRes = typedArray.getResourceId(R.styleable.CustomFanWallBtn_FanWallBtnBg, R.color.lf_transparent);
        typedArray.recycle();
        initView();
    }

    public void startAnimation() {
        if (AndroidInstantRuntime.support($ipChange, "30269")) {
            $ipChange.ipc$dispatch("30269", new Object[]{this});
            return;
        }
        // Looked up by tag, so if no descendant has the tag the method does nothing.
        ImageView imageView = (ImageView) findViewWithTag("imageview");
        if (imageView != null) {
            // The grow pair runs first and the shrink pair follows it, each over 800 ms with a
            // bounce interpolator.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.6f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.6f);
            ObjectAnimator animatorXb = ObjectAnimator.ofFloat(imageView, "scaleX", 1.6f, 1.0f);
            ObjectAnimator animatorYb = ObjectAnimator.ofFloat(imageView, "scaleY", 1.6f, 1.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new BounceInterpolator());
            animatorSet.play(animatorX).with(animatorY);
            // after(animatorX) starts the shrink pair once the grow pair ends, which makes it a
            // pulse of about 1600 ms.
            animatorSet.play(animatorXb).with(animatorYb).after(animatorX);
            // setDuration on the set applies to every child animator.
            animatorSet.setDuration(800);
            animatorSet.start();
        }
    }

    public void setHintText(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "30272")) {
            $ipChange.ipc$dispatch("30272", new Object[]{this, msg});
            return;
        }
        // A null message leaves the label unchanged; an empty string clears it.
        if (msg != null) {
            TextView textView = (TextView) findViewWithTag("tv");
            textView.setText(msg);
        }
    }

    public void setHintTextColor(int color) {
        if (AndroidInstantRuntime.support($ipChange, "30297")) {
            $ipChange.ipc$dispatch("30297", new Object[]{this, color});
            return;
        }
        // The "tv" child from initView is expected here, and there is no null check.
        TextView textView = (TextView) findViewWithTag("tv");
        textView.setTextColor(color);
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "30299")) {
            $ipChange.ipc$dispatch("30299", new Object[]{this});
            return;
        }
        // mPadding is used only on the sides here, and again as the gap between icon and label.
        setPadding(mPadding, 0, mPadding, 0);
        if (centered) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.CENTER);
        }
        setOrientation(LinearLayout.HORIZONTAL);
        // Being clickable lets the whole button take press states and click listeners, not just
        // its children.
        setClickable(true);
        setBackgroundResource(backgroundRes);
        imageView = new ImageView(mContext);
        // The icon is a square of imageSize on each side.
        LayoutParams layoutParams=new LayoutParams(this.imageSize,this.imageSize);
        imageView.setLayoutParams(layoutParams);

        // CENTER_INSIDE only scales the drawable down to fit and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(imageDrawable);
        imageView.setTag("imageview");
        addView(imageView);

        textView = new TextView(mContext);
        LayoutParams textViewLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayout.leftMargin = mPadding;
        textView.setLayoutParams(textViewLayout);
        textView.setGravity(Gravity.CENTER);
        if (hintText != null) {
            textView.setText(hintText);
        }
        textView.setTextColor(hintTextColor);
        textView.setTag("tv");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        addView(textView);
    }

    public void setImageDrawable(int rd) {
        if (AndroidInstantRuntime.support($ipChange, "30301")) {
            $ipChange.ipc$dispatch("30301", new Object[]{this, rd});
            return;
        }
        // This replaces the drawable taken from the attribute.
        imageView.setImageResource(rd);
    }

}

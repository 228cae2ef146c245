/*
 * Builds a clickable horizontal button from styled attributes: a fixed-size square icon followed
 * by a text label, centered and padded on both sides. The constructor reads every attribute into
 * fields and then calls initViews, which builds the two children from those fields, so the fields
 * must be set first. The children are tagged, and playBounceAnimation and setHintText find them by
 * tag rather than through the fields.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.res.StyleableAttrs;

public class CustomFanWallBtn extends LinearLayout {
    private TextView textView;
    private ImageView imageView;
    private String hintText;
    private Context context;
    private int backgroundRes;
    private int textColor;
    private int textSize;
    private Drawable iconDrawable;
    private int iconSize;
    private int padding;

    public CustomFanWallBtn(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read by position in the StyleableAttrs.CustomFanWallBtn array. The defaults
     * given to getDimensionPixelSize are raw pixels, so an absent size means 12 px text, 5 px
     * padding and a 20 px icon.
     */
    public CustomFanWallBtn(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.CustomFanWallBtn);
        hintText = a.getString(0);
        textColor = a.getColor(4, Color.WHITE);
        textSize = a.getDimensionPixelSize(2, 12);
        iconDrawable = a.getDrawable(1);
        padding = a.getDimensionPixelSize(5, 5);
        iconSize = a.getDimensionPixelSize(3, 20);
        backgroundRes = a.getResourceId(6, R.color.transparent);

        a.recycle();
        initViews();
    }

    public CustomFanWallBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Scales the icon found by tag up to 1.6 times its size and back again; if no child carries
     * that tag, nothing happens.
     */
    public void playBounceAnimation() {

        ImageView addImageView = (ImageView) this
                .findViewWithTag("imageview");
        if (addImageView != null) {
            ObjectAnimator oa1_1 = ObjectAnimator.ofFloat(addImageView,
                    "scaleX", 1, 1.6f);
            ObjectAnimator oa2_1 = ObjectAnimator.ofFloat(addImageView,
                    "scaleY", 1, 1.6f);
            ObjectAnimator oa1_2 = ObjectAnimator.ofFloat(addImageView,
                    "scaleX", 1.6f, 1);
            ObjectAnimator oa2_2 = ObjectAnimator.ofFloat(addImageView,
                    "scaleY", 1.6f, 1);
            // 设置插值器
            AnimatorSet set = new AnimatorSet();
            // The set hands its interpolator to each child animator, so both the grow step and the
            // shrink step bounce.
            set.setInterpolator(new BounceInterpolator());
            // The grow pair runs first and the shrink pair follows it. Each animator takes the
            // 800 ms duration.
            set.play(oa1_1).with(oa2_1);
            set.play(oa1_2).with(oa2_2).after(oa1_1);
            set.setDuration(800);
            set.start();
        }
    }

    /**
     * A null hint leaves the current label unchanged; any other value replaces the text of the
     * child tagged as the label.
     */
    public void setHintText(String hint) {
        if (hint != null) {
            TextView tv = (TextView) this.findViewWithTag("tv");
            tv.setText(hint);
        }
    }

    private void initViews() {
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        setClickable(true);
        setBackgroundResource(backgroundRes);

        imageView = new ImageView(context);
        LayoutParams imgParams = new LayoutParams(iconSize, iconSize);
        imageView.setLayoutParams(imgParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageDrawable(iconDrawable);
        imageView.setTag("imageview");
        addView(imageView);

        textView = new TextView(context);
        LayoutParams tvParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap between icon and text equals the side padding, which is 5 px by default.
        tvParams.leftMargin = padding;
        textView.setLayoutParams(tvParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(hintText);
        textView.setTextColor(textColor);
        textView.setTag("tv");
        // Pixel units are used because textSize already holds pixels from getDimensionPixelSize;
        // the default scaled unit would convert it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        addView(textView);
    }

    /**
     * Takes a drawable resource id and replaces the icon that was set from attributes.
     */
    public void setImageDrawable(int resId) {
        imageView.setImageResource(resId);
    }

}

/*
 * Builds a title bar entirely in code: a square back image on the left, a single-line title
 * centred in the whole bar, and a right-hand text button that stays hidden until text is set. One
 * 48dp value, computed once, sizes all three. Both click handlers read the listener field only
 * when a click happens, so setLeftRightListener can be called before or after the bar is shown.
 * While no listener is set, clicks are dropped.
 */
package com.youku.laifeng.baselib.commonwidget.base.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * The title bar of the screens: a back button on the left, the title in the middle and an
 * optional text button on the right. Clicks go to the {@link LeftRightListener}.
 */
public class CommonToolBarLayout extends RelativeLayout {

    /**
     * leftClick receives the back image view; rightClick receives the whole right container, not
     * its text view.
     */
    public interface LeftRightListener {
        void leftClick(View view);

        void rightClick(View view);
    }

    private final ImageView backView;
    private final TextView titleView;
    private final LinearLayout rightLayout;
    private final TextView rightTextView;
    private LeftRightListener listener;

    public CommonToolBarLayout(Context context) {
        this(context, null);
    }

    public CommonToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dip2px turns 48dp into pixels. The result is the bar's minimum height, the back button's
        // width and height, and the right button's height.
        int height = UIUtil.dip2px(48);
        setMinimumHeight(height);

        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_media_previous);
        // CENTER scale keeps the icon at its own size inside the square instead of stretching it
        // to fill the square.
        backView.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams backLp = new LayoutParams(height, height);
        backLp.addRule(ALIGN_PARENT_LEFT);
        backLp.addRule(CENTER_VERTICAL);
        addView(backView, backLp);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centres the title on the whole bar, whatever the widths of the back
        // button and the right button.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleView, titleLp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The 12dp side padding is part of rightLayout, which holds the click listener, so taps on
        // the padding also count as right clicks.
        rightLayout.setPadding(UIUtil.dip2px(12), 0, UIUtil.dip2px(12), 0);
        rightTextView = new TextView(context);
        rightLayout.addView(rightTextView);
        // The right button stays GONE until setRightText or setRightLayoutVisibility shows it.
        rightLayout.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightLp);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftClick(v);
                }
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightClick(v);
                }
            }
        });
    }

    public void setLeftRightListener(LeftRightListener listener) {
        this.listener = listener;
    }

    /** The title in sizeSp, coloured with the colour resource colorRes. */
    public void setTitleText(int sizeSp, int colorRes, String title) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        // colorRes must be a colour resource id that getResources().getColor can look up, not an
        // ARGB colour value.
        titleView.setTextColor(getResources().getColor(colorRes));
        titleView.setText(title);
    }

    /** Shows the right button with this text. */
    public void setRightText(int sizeSp, int colorRes, String text) {
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        rightTextView.setTextColor(getResources().getColor(colorRes));
        rightTextView.setText(text);
        // Setting the text is enough to make the right button appear, even if it was hidden
        // before.
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * A disabled rightLayout does not perform clicks, so rightClick is not called.
     */
    public void setRightLayoutEnable(boolean enable) {
        rightLayout.setEnabled(enable);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }
}

/*
 * Shows a block of text capped at a number of lines, with a tappable label under it. A vertical
 * LinearLayout holds an AutoLinkTextView and a plain TextView, and both are built in code from
 * CustomFanWallText attributes for colour, size, label text and the line cap. setSayTextView sets
 * the text, then after the next layout pass it shows the label only if the text fills three lines.
 * Taps and long presses go to one ShowContentListener: a tap on the text calls showTotalContent, a
 * long press calls longclick, and a tap on the label calls clickTotalText. Both setters write that
 * same listener field.
 */
package com.youku.laifeng.ugc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.ugc.R;

public class CustomEllipsizeTextView extends LinearLayout {
    private static transient /* synthetic */ IpChange $ipChange;

    private AutoLinkTextView contentView;//说
    private TextView expandView;//全文，展开
    private String text;
    private int textColor;
    private int textSize;
    private int clickTextColor;
    private int clickTextSize;
    private String clickText;
    private int maxLines;

    private int marginLeft;
    private int marginRight;

    private int maxWidth;
    private ShowContentListener showContentListener;

    private Context mContext;

    public interface ShowContentListener {
        void showTotalContent();

        void clickTotalText();

        void longclick();
    }

    /**
     * Declares nothing of its own, so any implementation can be passed to either listener setter.
     */
    public interface showTotalContentListener extends ShowContentListener {
    }

    public CustomEllipsizeTextView(Context context) {
        this(context, null);
    }

    public CustomEllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomFanWallText);
        text = typedArray.getString(R.styleable.CustomFanWallText_fanWallText);
        textColor = typedArray.getColor(R.styleable.CustomFanWallText_fanWallTextColor, Color.WHITE);
        // The fallback of 12 is in raw pixels, because getDimensionPixelSize returns its default
        // unconverted; the same holds for clickTextSize.
        textSize = typedArray.getDimensionPixelSize(R.styleable.CustomFanWallText_fanWallTextSize, 12);

        clickText = typedArray.getString(R.styleable.CustomFanWallText_fanWallClickText);
        clickTextColor = typedArray.getColor(R.styleable.CustomFanWallText_fanWallClickTextColor, Color.WHITE);
        clickTextSize = typedArray.getDimensionPixelSize(R.styleable.CustomFanWallText_fanWallClickTextSize, 12);

        marginLeft = typedArray.getDimensionPixelSize(R.styleable.CustomFanWallText_TextViewTotalMarginLeft, Utils.DpToPx(16));
        marginRight = typedArray.getDimensionPixelSize(R.styleable.CustomFanWallText_TextViewTotalMarginRight, Utils.DpToPx(16));
        // With no attribute the text is capped at 3 lines.
        maxLines = typedArray.getInteger(R.styleable.CustomFanWallText_CustomMaxLine, 3);

        // Example: a 1080 px screen at 3x density with both margins at the 16dp default gives 1080
        // - 48 - 48 = 984.
        maxWidth = UIUtil.getScreenWidth(mContext) - marginRight - marginLeft;
        // The TypedArray is recycled only after the last attribute is read from it.
        typedArray.recycle();
        initView();
    }

    public void setShowContentListener(ShowContentListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "30342")) {
            $ipChange.ipc$dispatch("30342", new Object[]{this, listener});
            return;
        }
        this.showContentListener = listener;
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "30348")) {
            $ipChange.ipc$dispatch("30348", new Object[]{this});
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        contentView = new AutoLinkTextView(mContext);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setGravity(Gravity.FILL_VERTICAL);
        // The cap is taken from the attribute, and setSayTextView later reads the height that
        // results from it.
        contentView.setMaxLines(maxLines);
        contentView.setBackgroundResource(R.drawable.lf_selector_background_normal);
        contentView.setLineSpacing(Utils.DpToPx(3), 1);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "30171")) {
                    $ipChange.ipc$dispatch("30171", new Object[]{this, v});
                    return;
                }
                if (showContentListener != null) {
                    showContentListener.showTotalContent();
                }
            }
        });
        contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "30454")) {
                    return (boolean) $ipChange.ipc$dispatch("30454", new Object[]{this, v});
                }
                if (showContentListener != null) {
                    showContentListener.longclick();
                }
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
        addView(contentView);

        expandView = new TextView(mContext);
        LayoutParams param = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        param.topMargin = Utils.DpToPx(4);
        param.gravity = Gravity.LEFT;
        expandView.setLayoutParams(param);
        expandView.setTextColor(Color.parseColor("#9D9E9F"));
        // A null label attribute leaves the label with no text.
        if (clickText != null) {
            expandView.setText(clickText);
        }
        expandView.setGravity(Gravity.CENTER);
        expandView.setBackgroundResource(R.drawable.lf_selector_background_normal);
        expandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, clickTextSize);
        expandView.setClickable(true);
        expandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "30323")) {
                    $ipChange.ipc$dispatch("30323", new Object[]{this, v});
                    return;
                }
                if (showContentListener != null) {
                    showContentListener.clickTotalText();
                }
            }
        });
        addView(expandView);
    }

    public void setShowTotalContentListener(ShowContentListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "30353")) {
            $ipChange.ipc$dispatch("30353", new Object[]{this, listener});
            return;
        }
        this.showContentListener = listener;
    }

    public void setSayTextView(String text) {
        if (AndroidInstantRuntime.support($ipChange, "30351")) {
            $ipChange.ipc$dispatch("30351", new Object[]{this, text});
            return;
        }
        // Null or empty text hides both children as GONE, so the layout takes no height.
        if (TextUtils.isEmpty(text)) {
            contentView.setText("");
            contentView.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(text);
        // Posting waits until the new text has been laid out; read right away, getHeight would
        // still reflect the old text.
        post(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "30504")) {
                    $ipChange.ipc$dispatch("30504", new Object[]{this});
                    return;
                }
                // Integer division counts whole lines. Example: a height of 150 with a line height
                // of 50 gives 3 and shows the label, while 140 / 50 gives 2 and hides it.
                if (contentView.getHeight() / contentView.getLineHeight() >= 3) {
                    expandView.setVisibility(View.VISIBLE);
                } else {
                    expandView.setVisibility(View.GONE);
                }
            }
        });
    }
}

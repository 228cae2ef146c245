/*
 * Wraps one badge-capable text view as a tab, forwarding text, color and single-line settings to
 * it and toggling a dot badge on it.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.widget.bga.BGABadgeTextView;

/**
 * 封装了TabView
 */

public class TabView extends LinearLayout {
    private Context mContext;

    private BGABadgeTextView mBGABadgeTextView;

    /**
     * Tracks whether the dot is shown, so showDot and hideDot call into the badge view only when
     * the state actually changes.
     */
    private boolean mShowHot;


    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_livehouse_tab_view, this, true);


        mBGABadgeTextView = ButterKnife.findById(this, R.id.bga_tab_tv);
    }


    public void setTabText(@StringRes int resId) {
        mBGABadgeTextView.setText(resId);
    }

    public void setTabText(CharSequence text) {
        mBGABadgeTextView.setText(text);
    }

    public void setTabText(CharSequence text, TextView.BufferType type) {
        mBGABadgeTextView.setText(text, type);
    }

    /**
     * Takes a color resource id, which is resolved through the context rather than used as a color
     * value.
     */
    public void setTabTextColor(@ColorRes int color) {
        mBGABadgeTextView.setTextColor(mContext.getResources().getColor(color));
    }


    public void showDot() {
        if (!mShowHot) {
            mShowHot = true;
            mBGABadgeTextView.showDot();
        }
    }

    public void hideDot() {
        if (mShowHot) {
            mShowHot = false;
            mBGABadgeTextView.hideBadge();
        }
    }

    /**
     * Returns the text view's own width, which is 0 until it has been laid out.
     */
    public int getTextWidth() {
        return mBGABadgeTextView.getWidth();
    }


    /**
     * Long text stays on one line and is cut at the end with an ellipsis.
     */
    public void setTabSingleLine() {
        mBGABadgeTextView.setSingleLine(true);
        mBGABadgeTextView.setEllipsize(TextUtils.TruncateAt.END);
    }
}

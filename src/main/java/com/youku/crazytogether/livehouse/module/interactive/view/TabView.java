/*
 * A tab label built from a badge text view, with setters for its text and color. showBadge and
 * hideBadge track the state in mBadgeVisible and call a or b on the text view only when that state
 * changes, so repeated calls do nothing.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.widget.bga.BGABadgeTextView;

public class TabView extends LinearLayout {
    private Context mContext;
    private BGABadgeTextView mTabTextView;
    private boolean mBadgeVisible;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.layout_livehouse_tab_view, this, true);
        // Found inside the layout inflated just above, so it exists once the constructor returns.
        mTabTextView = ButterKnife.findById(this, R.id.bga_tab_tv);
    }


    public void setTabText(int resId) {
        mTabTextView.setText(resId);
    }

    public void setTabText(CharSequence text) {
        mTabTextView.setText(text);
    }

    public void setTabText(CharSequence text, TextView.BufferType type) {
        mTabTextView.setText(text, type);
    }


    public void setTabTextColor(int colorId) {
        // Takes a color resource id and resolves it through the resources; it does not take a
        // color value.
        mTabTextView.setTextColor(mContext.getResources().getColor(colorId));
    }

    public void showBadge() {
        if (!mBadgeVisible) {
            mBadgeVisible = true;
            mTabTextView.a();
        }
    }

    public void hideBadge() {
        if (mBadgeVisible) {
            mBadgeVisible = false;
            mTabTextView.b();
        }
    }

    public int getTextWidth() {
        // Returns the text view's laid-out width, which is 0 before the first layout pass.
        return mTabTextView.getWidth();
    }

    /**
     * Keeps the label on one line and cuts off long text at the end.
     */
    public void setSingleLineEllipsis() {
        mTabTextView.setSingleLine(true);
        mTabTextView.setEllipsize(TextUtils.TruncateAt.END);
    }
}

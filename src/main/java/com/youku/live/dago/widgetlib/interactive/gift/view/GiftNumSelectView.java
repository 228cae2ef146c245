/*
 * Builds one clickable text row per count bean, plus a last row for entering any count. Each row
 * first hides the whole list and reports the close, then reports either the chosen count or the
 * request for the keyboard. setData rebuilds every row on each call, so it can be called again
 * whenever the counts change.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;

import java.util.List;

/**
 * The list of counts a gift may be sent in, one row each ("num name"), and a last row for a count
 * of one's own, which opens the number keyboard. Choosing a row closes the list.
 */
public class GiftNumSelectView extends LinearLayout {

    public interface OnGiftNumClickListener {
        void onShowCustomNumKeyboard();

        void onSelectedNum(int num);

        void onNumPannelclose();
    }

    private OnGiftNumClickListener mListener;
    private boolean mCanFullScreen;

    public GiftNumSelectView(Context context) {
        this(context, null);
    }

    public GiftNumSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnGiftConfigClickListener(OnGiftNumClickListener listener) {
        mListener = listener;
    }

    public void setData(List<GiftNumBean> numList) {
        // Old rows are removed first, so repeated calls do not stack rows.
        removeAllViews();
        if (numList != null) {
            for (final GiftNumBean bean : numList) {
                // Null entries are skipped, and a null or empty list still yields the custom-count
                // row alone.
                if (bean == null) {
                    continue;
                }
                // Example: num 66 with name "x" gives the text "66 x", and a null name leaves the
                // number followed by a space.
                addRow(bean.num + " " + (bean.name == null ? "" : bean.name), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // close runs first, so the listener gets onNumPannelclose before
                        // onSelectedNum.
                        close();
                        if (mListener != null) {
                            mListener.onSelectedNum(bean.num);
                        }
                    }
                });
            }
        }
        addRow("其他数量", new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (mListener != null) {
                    mListener.onShowCustomNumKeyboard();
                }
            }
        });
    }

    private void addRow(String text, OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setPadding(24, 16, 24, 16);
        row.setOnClickListener(listener);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void close() {
        // GONE hides the list and frees its layout space. No method of this class makes it visible
        // again.
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onNumPannelclose();
        }
    }

    /** Whether the board this list sits in may take the full screen. */
    public void setChildLayoutParams(boolean canFullScreen) {
        mCanFullScreen = canFullScreen;
    }
}

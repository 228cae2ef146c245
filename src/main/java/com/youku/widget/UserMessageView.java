/*
 * Linear layout that inflates its message layout into itself and keeps the flipper and the top
 * margin line found in it. Callers toggle the line and drive the flipper through the accessors.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.draralor.ui.R;

public class UserMessageView extends LinearLayout {
    private ViewFlipper flipper;
    private View topMarginLine;

    public UserMessageView(Context context) {
        super(context);
        init(context);
    }

    public UserMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Each constructor calls this, so both references are set before any accessor runs.
        View view = LayoutInflater.from(context).inflate(R.layout.message_view_layout, this);
        flipper = (ViewFlipper) view.findViewById(R.id.home_msg_flipper);
        topMarginLine = view.findViewById(R.id.user_msg_top_margin_line);
    }

    public void setTopMarginVisible(boolean visible) {
        // GONE, unlike INVISIBLE, also frees the line's space in the layout.
        if (!visible) {
            topMarginLine.setVisibility(View.GONE);
        } else {
            topMarginLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the inflated flipper so callers can add messages to it and run it.
     */
    public ViewFlipper getFlipper() {
        return flipper;
    }
}

/*
 * Builds a bottom sheet in code: a white column holding a hidden title, a red action row and a
 * black cancel row. The window is transparent, sits at the bottom of the screen and is as wide as
 * the screen. Each row's handler calls its listener, if there is one, and then dismisses the
 * dialog. The setters change the texts, the cancel colour and the cancel visibility after
 * construction.
 */
package com.youku.laifeng.baselib.commonwidget.follow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;

/**
 * A bottom sheet that asks to confirm an action on a followed user (unfollow by default):
 * a title, the action and "cancel". Either button closes the sheet after its listener.
 */
public class AttentionBottomPopupDialog extends Dialog {

    private final TextView titleView;
    private final TextView actionView;
    private final TextView cancelView;

    public AttentionBottomPopupDialog(Context context, final View.OnClickListener actionListener,
                                      final View.OnClickListener cancelListener) {
        super(context);
        // The default title bar is turned off; the title row inside the content replaces it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = row(context, 13, Color.GRAY);
        // The title row stays GONE until setTitle receives a non-empty string.
        titleView.setVisibility(View.GONE);
        actionView = row(context, 16, Color.parseColor("#FF5A5A"));
        actionView.setText("取消关注");
        cancelView = row(context, 16, Color.BLACK);
        cancelView.setText("取消");
        root.addView(titleView);
        root.addView(actionView);
        root.addView(cancelView);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
                // dismiss runs after the listener even when the listener is null, so the action
                // row always closes the sheet.
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background removes the dialog's default frame, so only the
            // white column shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width stretches the sheet across the screen, and WRAP_CONTENT height
            // fits the three rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView row(Context context, int textSizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // setTextSize with no unit uses sp.
        tv.setTextSize(textSizeSp);
        tv.setTextColor(color);
        // Each row is at least 50dp tall, even when its text is smaller.
        tv.setMinHeight(UIUtil.dip2px(50));
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** The question above the buttons. */
    public void setTitle(String title) {
        titleView.setText(title);
        // Both null and "" hide the title row, so it takes no space.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The text of the action button. */
    public void setAction(String action) {
        actionView.setText(action);
    }

    public void setCancelBtnColor(int color) {
        cancelView.setTextColor(color);
    }

    /**
     * Takes a View visibility constant; GONE removes the cancel row, leaving only the action row.
     */
    public void setCancelBtnVisible(int visibility) {
        cancelView.setVisibility(visibility);
    }
}

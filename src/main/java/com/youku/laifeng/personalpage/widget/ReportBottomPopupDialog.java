/*
 * A dialog pinned to the bottom of its window with four buttons: share, action, blacklist and
 * cancel. Its width comes from the theme, defaulting to full width. The constructor stores one
 * click listener per button. init, run from onCreate, inflates the layout and makes the dialog
 * itself the click handler for all four. onClick routes each click to the matching listener by
 * view id, then cancels the dialog whichever button was tapped.
 */
package com.youku.laifeng.personalpage.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.personalpage.R;

public class ReportBottomPopupDialog extends Dialog implements View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Passed to the Dialog constructor for every instance; its layout_width also decides the
     * window width set in onCreate.
     */
    private static int Theme = R.style.LF_BottomPopupDialogStyle;
    private Context mContext = null;
    private View.OnClickListener actionListener;
    Button blacklistButton;
    private View.OnClickListener blacklistListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener shareListener;

    public ReportBottomPopupDialog(Context context, View.OnClickListener shareListener, View.OnClickListener actionListener, View.OnClickListener blacklistListener, View.OnClickListener cancelListener) {
        super(context, Theme);
        this.mContext = context;
        // The fields are still null at this point in the constructor, so every check passes and
        // each argument is stored as given, null included.
        if (this.actionListener == null) {
            this.actionListener = actionListener;
        }
        if (this.blacklistListener == null) {
            this.blacklistListener = blacklistListener;
        }
        if (this.cancelListener == null) {
            this.cancelListener = cancelListener;
        }
        if (this.shareListener == null) {
            this.shareListener = shareListener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "26295")) {
            $ipChange.ipc$dispatch("26295", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        init();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog sits at the bottom at its
        // content's height.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.layout_width});
        try {
            // The width comes from layout_width in the dialog's theme and defaults to
            // MATCH_PARENT when the theme does not set it.
            params.width = typedArray.getLayoutDimension(0, WindowManager.LayoutParams.MATCH_PARENT);
        } finally {
            typedArray.recycle();
        }
        getWindow().setAttributes(params);
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "26297")) {
            $ipChange.ipc$dispatch("26297", new Object[]{this});
            return;
        }
        // A touch outside the panel cancels the dialog.
        setCanceledOnTouchOutside(true);
        FrameLayout layout = (FrameLayout) View.inflate(this.mContext, R.layout.lf_personal_page_dialog_report_bottom_popup, null);
        setContentView(layout);
        ((Button) layout.findViewById(R.id.take_share)).setOnClickListener(this);
        ((Button) layout.findViewById(R.id.take_action)).setOnClickListener(this);
        // Only the blacklist button is kept in a field, so setBlacklistText can change its label
        // later.
        this.blacklistButton = (Button) layout.findViewById(R.id.take_blacklist);
        this.blacklistButton.setOnClickListener(this);
        ((Button) layout.findViewById(R.id.cancel_action)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "26300")) {
            $ipChange.ipc$dispatch("26300", new Object[]{this, v});
            return;
        }
        if (v.getId() == R.id.take_action) {
            this.actionListener.onClick(v);
        } else if (v.getId() == R.id.take_blacklist) {
            this.blacklistListener.onClick(v);
        } else if (v.getId() == R.id.cancel_action) {
            this.cancelListener.onClick(v);
        } else if (v.getId() == R.id.take_share) {
            this.shareListener.onClick(v);
        }
        // Runs after every handled click, cancel button included. cancel, rather than dismiss,
        // also triggers any cancel listener set on the dialog.
        cancel();
    }

    /**
     * Needs blacklistButton, which init sets during onCreate, so call this only after the dialog
     * has been created, for example after show.
     */
    public void setBlacklistText(String text) {
        if (AndroidInstantRuntime.support($ipChange, "26302")) {
            $ipChange.ipc$dispatch("26302", new Object[]{this, text});
        } else {
            this.blacklistButton.setText(text);
        }
    }
}

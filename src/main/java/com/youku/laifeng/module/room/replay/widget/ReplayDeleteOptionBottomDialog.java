/*
 * A bottom-anchored dialog offering a delete button and a cancel button. The constructor stores
 * the two click listeners. onCreate builds the view through init, then places the window at the
 * bottom of the screen with a width that depends on orientation. onClick sends the tap to the
 * matching listener and then closes the dialog.
 */
package com.youku.laifeng.module.room.replay.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.core.R;

public class ReplayDeleteOptionBottomDialog extends Dialog implements View.OnClickListener {

    private static transient IpChange $ipChange;

    private TextView titleView;
    private TextView deleteView;

    private Context mContext;
    private String title;
    private String action;
    private View.OnClickListener deleteListener, cancelListener;
    /**
     * Static so it can be passed to super() in the constructor, where instance fields cannot yet
     * be referenced.
     */
    private static int Theme = R.style.BottomPopupDialogStyle;

    public ReplayDeleteOptionBottomDialog(Context context, View.OnClickListener deleteListener,
                                          View.OnClickListener cancelListener) {
        super(context, Theme);
        this.mContext = context;
        if (this.deleteListener == null) {
            this.deleteListener = deleteListener;
        }
        if (this.cancelListener == null) {
            this.cancelListener = cancelListener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14043")) {
            ipChange.ipc$dispatch("14043", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        init();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The height wraps the inflated content, and the gravity pins the window to the bottom
        // edge.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Orientation is read from the application-wide context. In landscape the width is fixed
        // at 300dp, which becomes 600 pixels at a density of 2.0.
        if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getContext().getResources().getDisplayMetrics());
        } else if (AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the width comes from android:layout_width in the dialog's theme, falling
            // back to MATCH_PARENT when the theme leaves it unset. For any other orientation value
            // the width stays as the window already had it.
            TypedArray a = getContext().obtainStyledAttributes(
                    new int[]{android.R.attr.layout_width});
            try {
                params.width = a.getLayoutDimension(0,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading the dimension
                // throws.
                a.recycle();
            }
        }

        this.getWindow().setAttributes(params);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14050")) {
            ipChange.ipc$dispatch("14050", new Object[]{this});
            return;
        }
        // A tap outside the dialog cancels it without calling either listener.
        setCanceledOnTouchOutside(true);
        LinearLayout h = (LinearLayout) View.inflate(mContext, R.layout.lf_dialog_replay_bottom_popup, null);
        setContentView(h);
        titleView = (TextView) h.findViewById(R.id.title);
        // title and action replace the layout's default texts only when they are non-null.
        if (title != null) titleView.setText(title);

        deleteView = (TextView) h.findViewById(R.id.delete);
        if (action != null) deleteView.setText(action);

        deleteView.setOnClickListener(this);
        h.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14054")) {
            ipChange.ipc$dispatch("14054", new Object[]{this, v});
            return;
        }
        if (v.getId() == R.id.delete) {
            deleteListener.onClick(v);
        } else if (v.getId() == R.id.cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
        // Runs after whichever listener fired, so the dialog closes after either button.
        this.cancel();
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14070")) {
            ipChange.ipc$dispatch("14070", new Object[]{this});
            return;
        }
        // Apart from the runtime redirect check, this method and onDetachedFromWindow only defer
        // to Dialog.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14081")) {
            ipChange.ipc$dispatch("14081", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }
}

/*
 * A bottom-anchored report sheet. onCreate inflates the rows and stretches the window across the
 * bottom of the screen. onClick dismisses on any tap, then turns the chosen row into a numeric
 * type and a reason string for OnReportClickListener, while the cancel row only dismisses.
 */
package com.youku.laifeng.facetime.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.facetime.R;

public class CardReportDialog extends Dialog implements View.OnClickListener {

    /**
     * Style passed to the Dialog constructor; the window layout set in onCreate is applied on top
     * of it.
     */
    private static int Theme = R.style.lf_BottomPopupDialogStyle;
    private Context mContext;

    private OnReportClickListener mListener;

    private TextView mTextFirst;
    private TextView mTextSec;
    private TextView mTextThd;
    private TextView mTextFour;

    public CardReportDialog(Context context) {
        super(context, Theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // Reads android:layout_width from the dialog's theme; if the theme leaves it unset,
        // getLayoutDimension falls back to MATCH_PARENT and the sheet spans the screen width.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.layout_width});
        try {
            lp.width = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if the lookup throws.
            a.recycle();
        }
        this.getWindow().setAttributes(lp);
    }

    private void init() {
        // Tapping outside the sheet dismisses it without notifying the listener.
        this.setCanceledOnTouchOutside(true);
        LinearLayout mDialogView = (LinearLayout) View.inflate(mContext, R.layout.lf_facetime_report_bottom_dialog, null);
        this.setContentView(mDialogView);

        mTextFirst = (TextView) mDialogView.findViewById(R.id.text_first_type);
        mTextFirst.setOnClickListener(this);

        mTextSec = (TextView) mDialogView.findViewById(R.id.text_sec_type);
        mTextSec.setOnClickListener(this);

        mTextThd = (TextView) mDialogView.findViewById(R.id.text_thd_type);
        mTextThd.setOnClickListener(this);

        mTextFour = (TextView) mDialogView.findViewById(R.id.text_four_type);
        mTextFour.setOnClickListener(this);

        TextView textView = (TextView) mDialogView.findViewById(R.id.cancel_action);
        textView.setOnClickListener(this);
    }

    public void setReportListener(OnReportClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancelling comes first, so every row, cancel included, closes the sheet before any
        // callback runs.
        this.cancel();
        if (v.getId() != R.id.cancel_action) {
            // The defaults of 0 and an empty reason reach the listener only if the clicked id
            // matches none of the rows; the fourth row also sends type 0, but with its own reason.
            int type = 0;
            String reason = "";
            if (v.getId() == R.id.text_first_type) {
                type = 2;
                reason = "涉黄行为";
            } else if (v.getId() == R.id.text_sec_type) {
                type = 3;
                reason = "低俗行为";
            } else if (v.getId() == R.id.text_thd_type) {
                type = 4;
                reason = "敏感信息";
            } else if (v.getId() == R.id.text_four_type) {
                type = 0;
                reason = "其他";
            }

            if (mListener != null) {
                // Example: tapping text_sec_type delivers type 3 with its reason text; with no
                // listener set, the tap just closes the dialog.
                mListener.onReportClick(type, reason);
            }
        }
    }

    public interface OnReportClickListener {
        void onReportClick(int type, String reason);
    }
}

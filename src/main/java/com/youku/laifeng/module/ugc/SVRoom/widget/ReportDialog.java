/*
 * Shows a report sheet at the bottom of the screen and passes the user's choice to a listener. The
 * sheet has five reason rows and a cancel row. onCreate builds the content through initView and
 * then sizes and positions the window. onClick turns a tapped row into its text plus a type number
 * from 1 to 5, or into a cancel call. The listener is read only when a row is clicked, so it can
 * be set before or after the dialog is shown.
 */
package com.youku.laifeng.module.ugc.SVRoom.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.ugc.SVRoom.R;

/**
 * 举报弹框
 *
 */
public class ReportDialog extends Dialog implements
                                        View.OnClickListener {
    /**
     * Each method checks this hook first; when AndroidInstantRuntime reports support for that
     * method's key, the call goes to ipc$dispatch and the normal body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Optional: while it is null, clicks do nothing, because every branch of onClick checks it
     * first.
     */
    private OperateListener reportListener;
    public ReportDialog(Context context) {
        super(context);
    }

    public void setOperateListener(OperateListener listener) {
        reportListener = listener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "27333")) {
            $ipChange.ipc$dispatch("27333", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Inflates the layout and wires all six rows to onClick before the window is sized.
        initView();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // The width comes from the theme's layout_width; if the theme does not define it,
        // getLayoutDimension falls back to MATCH_PARENT and the sheet spans the screen.
        TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.layout_width});
        try {
            layoutParams.width = typedArray.getLayoutDimension(0, WindowManager.LayoutParams.MATCH_PARENT);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the dimension
            // throws.
            typedArray.recycle();
        }
        // Changes to the attributes take effect only once they are written back to the window.
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 初始化View
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "27352")) {
            $ipChange.ipc$dispatch("27352", new Object[]{this});
            return;
        }
        LinearLayout report_layout = (LinearLayout) View.inflate(getContext(),R.layout.lf_sv_room_dialog_report_layout,null);
        setContentView(report_layout);
        report_layout.findViewById(R.id.text_first_type).setOnClickListener(this);
        report_layout.findViewById(R.id.text_sec_type).setOnClickListener(this);
        report_layout.findViewById(R.id.text_thd_type).setOnClickListener(this);
        report_layout.findViewById(R.id.text_four_type).setOnClickListener(this);
        report_layout.findViewById(R.id.text_five_type).setOnClickListener(this);
        report_layout.findViewById(R.id.cancel_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "27355")) {
            $ipChange.ipc$dispatch("27355", new Object[]{this, v});
            return;
        }
        // Rows map to informType in order, first row 1 through fifth row 5. No branch dismisses
        // the dialog, so the caller must close it.
        if(v.getId() == R.id.text_first_type) {
            if (reportListener != null) {
                reportListener.operate(reasonOf(v), 1);
            }
        } else if(v.getId() == R.id.text_sec_type) {
            if (reportListener != null) {
                reportListener.operate(reasonOf(v), 2);
            }
        } else if(v.getId() == R.id.text_thd_type) {
            if (reportListener != null) {
                reportListener.operate(reasonOf(v), 3);
            }
        } else if(v.getId() == R.id.text_four_type) {
            if (reportListener != null) {
                reportListener.operate(reasonOf(v), 4);
            }
        } else if(v.getId() == R.id.text_five_type) {
            if (reportListener != null) {
                reportListener.operate(reasonOf(v), 5);
            }
        } else if(v.getId() == R.id.cancel_action) {
            if (reportListener != null) {
                reportListener.cancel();
            }
        }
    }

    // The reason is the text of the row that was tapped.
    private static String reasonOf(View v) {
        // A row that is not a TextView yields an empty reason instead of throwing.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /**
     * operate receives the tapped row's text and its type from 1 to 5; cancel fires only for the
     * cancel row.
     */
    public interface OperateListener {
        void operate(String informReason, int informType);

        void cancel();
    }
}

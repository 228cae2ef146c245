/*
 * Bottom sheet with report, blacklist and cancel rows. Each row's tap calls the one method of its
 * own small interface, then the dialog closes. onCreate sets the layout, wires the rows to this
 * dialog and pins a full-width window to the bottom. A touch outside closes the dialog without any
 * of the three callbacks.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.youku.crazytogether.R;

/**
 * The choice at the bottom of the screen between report, blacklist (its label set by the caller) and cancel.
 * Each button runs its listener and closes the dialog.
 */
public class ReportDialog extends Dialog implements View.OnClickListener {

    public interface jubaoDialogClick {
        void clickJuBao();
    }

    public interface heimingDialogClick {
        void clickHeiMing();
    }

    public interface cancelDialogClick {
        void clickCancel();
    }

    private final jubaoDialogClick mReportClick;
    private final heimingDialogClick mBlacklistClick;
    private final cancelDialogClick mCancelClick;

    public ReportDialog(Context context, jubaoDialogClick reportClick, heimingDialogClick blacklistClick,
                        cancelDialogClick cancelClick) {
        super(context, R.style.LF_BottomPopupDialogStyle);
        mReportClick = reportClick;
        mBlacklistClick = blacklistClick;
        mCancelClick = cancelClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_dialog_report);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.lf_report_jubao).setOnClickListener(this);
        findViewById(R.id.lf_report_heiming).setOnClickListener(this);
        findViewById(R.id.lf_report_cancel).setOnClickListener(this);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    /**
     * The label's view exists only after onCreate has set the layout, so call this once the dialog
     * has been shown.
     */
    public void setBlacklistText(String text) {
        ((TextView) findViewById(R.id.lf_report_heiming)).setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lf_report_jubao) {
            // The three callbacks are called without a null check, so the constructor must be
            // given all three.
            mReportClick.clickJuBao();
        } else if (id == R.id.lf_report_heiming) {
            mBlacklistClick.clickHeiMing();
        } else {
            // Any id other than the report and blacklist rows is taken as cancel.
            mCancelClick.clickCancel();
        }
        dismiss();
    }
}

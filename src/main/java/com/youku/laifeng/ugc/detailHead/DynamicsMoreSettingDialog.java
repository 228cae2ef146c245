/*
 * Shows a bottom-sheet menu with one action entry and a cancel entry. The actor flag, passed
 * through fragment arguments by newInstance, sets the action label to 删除 (delete) or 举报 (report).
 * Clicking the action passes the same flag to the listener, so the caller decides which operation
 * to run.
 */
package com.youku.laifeng.ugc.detailHead;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.BaseBottomSheetDialog;
import com.youku.laifeng.ugc.R;

public class DynamicsMoreSettingDialog extends BaseBottomSheetDialog {
    private BottomSheetDialog mDialog;
    private View mRootView;
    private TextView deleteTextView;
    private TextView cancelTextView;
    private Boolean isActor;

    public static DynamicsMoreSettingDialog newInstance(boolean isActor) {

        DynamicsMoreSettingDialog dialog = new DynamicsMoreSettingDialog();
        Bundle bundle = new Bundle();
        // The flag is stored boxed under "isActor", and onCreate reads it back under the same key.
        // Keeping it in arguments means it survives recreation of the fragment.
        bundle.putSerializable("isActor",isActor);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyBottomPanelStyle);
        if (getArguments() != null){
            isActor = (Boolean)getArguments().get("isActor");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on the superclass dialog being a BottomSheetDialog, and a
        // ClassCastException is thrown otherwise.
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lf_dynamics_details_more_dialog, null);
        mDialog.setContentView(mRootView);
        supportPullDownToClose(mRootView, false);
        initView(mRootView);
        return mDialog;
    }

    private void initView(View mRootView) {
        deleteTextView = (TextView) mRootView.findViewById(R.id.more_dialog_delete_tv);
        cancelTextView = (TextView) mRootView.findViewById(R.id.more_dialog_cancel_tv);
        // This reads the flag restored in onCreate, which runs before onCreateDialog.
        if (isActor){
            deleteTextView.setText("删除");
        }else{
            deleteTextView.setText("举报");
        }
        deleteTextView.setOnClickListener(onClickListener);
        cancelTextView.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.more_dialog_delete_tv){
                //删除
                if (actionListener != null) {
                    // The dialog closes on the action click only when a listener is set.
                    actionListener.onDeleteClicked(isActor);
                    // dismissAllowingStateLoss lets the dismissal go through even if the host's
                    // state has already been saved.
                    DynamicsMoreSettingDialog.this.dismissAllowingStateLoss();
                }
            }else if (v.getId() == R.id.more_dialog_cancel_tv){
                //取消
                DynamicsMoreSettingDialog.this.dismissAllowingStateLoss();
            }
        }
    };

    private OnMoreActionListener actionListener;

    public void setActionListener(OnMoreActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnMoreActionListener {
        void onDeleteClicked(boolean isActor);
    }

}

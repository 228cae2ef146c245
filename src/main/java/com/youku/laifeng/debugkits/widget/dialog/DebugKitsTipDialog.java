/*
 * Shows a full-screen, dimmed tip dialog with a content text and two buttons, whose texts are
 * filled in through chained setters after construction. The constructor inflates the layout and
 * binds the views, so the setters can run before show(). One shared click handler routes both
 * buttons. Confirm only hands the dialog to the confirm listener. Cancel closes the dialog unless
 * a cancel listener has been set.
 */
package com.youku.laifeng.debugkits.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class DebugKitsTipDialog extends LFBottomSheetDialog {

    /**
     * 内容文本
     */
    private TextView contentText;

    /**
     * 取消按钮
     */
    private TextView cancelButton;

    /**
     * 确认按钮
     */
    private TextView confirmButton;

    /**
     * 确认按钮的回调
     */
    public interface ConfirmListener {
        /**
         * Receives the dialog itself because the confirm click never dismisses it, so an
         * implementation must call dismiss() when it wants the dialog closed.
         */
        void onConfirm(DebugKitsTipDialog dialog);
    }

    /**
     * 取消监听，设置后点击取消按钮不再关闭对话框
     */
    public interface CancelListener {
    }

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    private Context context;

    public DebugKitsTipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // Views are inflated here rather than in onCreate, so the chained setters find bound views
        // even before the dialog is first shown.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // The sheet fills the whole window, and the 0.4 dim then darkens what lies behind it.
        setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        window.setDimAmount(0.4f);
        // With the back key and outside touches both disabled, the dialog closes only through the
        // cancel button or a dismiss() call in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Guards against a second show() call while the dialog is already visible.
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.lf_debugkits_tip_dialog, null);
        contentText = view.findViewById(R.id.lf_debugkits_tip_content);
        cancelButton = view.findViewById(R.id.lf_debugkits_tip_dialog_cancel_btn);
        confirmButton = view.findViewById(R.id.lf_debugkits_tip_dialog_confirm_btn);

        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        setContentView(view);
    }

    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // This branch has no dismiss, so with no confirm listener set the confirm button does
            // nothing.
            if (id == R.id.lf_debugkits_tip_dialog_confirm_btn) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(DebugKitsTipDialog.this);
                }

            } else if (id == R.id.lf_debugkits_tip_dialog_cancel_btn) {

                // Only the presence of a listener is checked, since the interface has no method to
                // call.
                if (cancelListener != null) {
                    return;
                }
                dismiss();

            }
        }
    };

    /**
     * 设置内容区域文本
     */
    public DebugKitsTipDialog setContentText(String content) {
        if (contentText != null) {
            contentText.setText(content);
        }
        // Returns this so calls chain, e.g. new
        // DebugKitsTipDialog(ctx).setContentText(text).setConfirmListener(listener).show().
        return this;
    }

    /**
     * 设置取消按钮文本
     */
    public DebugKitsTipDialog setCancelText(String cancelText) {
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
        return this;
    }

    /**
     * 设置确认按钮文本
     */
    public DebugKitsTipDialog setConfirmText(String confirmText) {
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
        return this;
    }


    /**
     * 设置确认监听
     */
    public DebugKitsTipDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * 设置取消监听
     */
    public DebugKitsTipDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

}

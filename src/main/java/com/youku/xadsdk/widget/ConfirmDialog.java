/*
 * Shows a two-button confirm dialog built through its Builder. The builder collects a context, a
 * listener and a message, and create() copies them into a dialog whose constructor is private. The
 * layout is inflated only in onCreate, when the dialog is first shown. The cancel and OK buttons
 * dismiss the dialog and then report to the ConfirmListener, and a system cancel such as the back
 * key is routed to onCancel as well.
 */
package com.youku.xadsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youdo.R;

public class ConfirmDialog extends Dialog {

    private ConfirmListener confirmListener;
    private DismissListener dismissListener;
    private int mLayoutId;
    /**
     * Starts centered but is always overwritten with the builder's value in create().
     */
    private int mGravity = Gravity.CENTER;
    private String text;

    public static class Builder {

        private Context mContext;
        private ConfirmListener confirmListener;
        private DismissListener dismissListener;
        /**
         * The layout must contain the text view and the cancel and OK buttons that initDialog
         * looks up by id, or findViewById returns null there.
         */
        private int mLayoutId = R.layout.lorravio_confirm_dialog;
        private int mGravity =  Gravity.CENTER;
        private String text;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Values are copied before show(), so onCreate sees them. Calling create() again yields a
         * separate dialog that shares the same listener.
         */
        public ConfirmDialog create() {
            ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
            confirmDialog.setConfirmListener(confirmListener);
            confirmDialog.setDismissListener(dismissListener);
            confirmDialog.setText(text);
            confirmDialog.setLayoutId(mLayoutId);
            confirmDialog.setGravity(mGravity);
            return confirmDialog;
        }
    }

    /**
     * Private, so instances come only from Builder.create(); the dialog uses the ypYoukuDialog
     * theme.
     */
    private ConfirmDialog(Context context) {
        super(context, R.style.ypYoukuDialog);
    }

    private void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void setText(String text) {
        this.text = text;
    }

    private void setLayoutId(@LayoutRes int layoutId) {
        this.mLayoutId = layoutId;
    }

    private void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        LogUtils.d("ConfirmDialog", "initDialog");
        // This call must come before the findViewById calls below, because the views exist only
        // after the layout is inflated.
        setContentView(mLayoutId);
        Window window = getWindow();
        // getWindow() can return null, so gravity is applied only when a window exists.
        if (null != window) {
            window.setGravity(mGravity);
        }
        TextView textview = (TextView) findViewById(R.id.lorravio_confirm_dialog_text);
        // A null text leaves the text view empty.
        textview.setText(text);
        if (null != dismissListener && window != null) {
            window.getDecorView();
        }
        findViewById(R.id.lorravio_confirm_dialog_cancel).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        // Dismissing first means the listener runs after the dialog is gone.
                        // Because dismiss() does not trigger the OnCancelListener, onCancel fires
                        // only once per button press.
                        dismiss();
                        if (null != confirmListener) {
                            LogUtils.d("ConfirmDialog", "onCancel");
                            confirmListener.onCancel();
                        }
                    }
                });
        findViewById(R.id.lorravio_confirm_dialog_ok).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        dismiss();
                        if (null != confirmListener) {
                            LogUtils.d("ConfirmDialog", "onConfirm");
                            confirmListener.onConfirm();
                        }
                    }
                });
        // Covers cancel() paths such as the back key, so the listener gets onCancel even when
        // neither button was pressed.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != confirmListener) {
                    LogUtils.d("ConfirmDialog", "onCancel");
                    confirmListener.onCancel();
                }
            }
        });
    }

    /**
     * Receives the dialog's outcome; each button press or cancel calls exactly one of these
     * methods.
     */
    public interface ConfirmListener {

        public void onCancel();

        public void onConfirm();
    }

    public interface DismissListener {
    }
}

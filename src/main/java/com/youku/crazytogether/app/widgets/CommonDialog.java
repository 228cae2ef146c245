/*
 * Shows a two-button AlertDialog whose title, message and button labels come from string fields or
 * resource ids stored on the instance. Builder fills the resource ids, the message text and the
 * listener, while setTitleText, setLeftText and setRightText add string overrides. onCreate reads
 * all of these, so they must be set before the dialog is first created. Button clicks go to one
 * OnDialogClickListener, and setOnBtnClickListener wraps a BtnClickListener in one that dismisses
 * the dialog first.
 */
package com.youku.crazytogether.app.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.core.R;

public class CommonDialog extends AlertDialog {
    private static transient IpChange $ipChange;

    private int titleRes;
    private int messageRes;
    private String messageText;
    private int confirmTextRes;
    private int confirmColor;
    private int cancelTextRes;
    private int cancelColor;
    private OnDialogClickListener listener;
    private String titleText;
    private String leftText;
    private String rightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1353")) {
            change.ipc$dispatch("1353", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_network_dialog);

        TextView tvTitleCommonDialog = (TextView) findViewById(R.id.network_dialog_title);
        // titleRes is used only when titleText is null; the title is always drawn with fake bold.
        if (titleText != null) {
            tvTitleCommonDialog.setText(titleText);
        } else {
            tvTitleCommonDialog.setText(titleRes);
        }
        tvTitleCommonDialog.getPaint().setFakeBoldText(true);

        TextView tvContentCommonDialog = (TextView) findViewById(R.id.network_dialog_message);

        // The message prefers messageRes. When that id is unset (0) or not found, setText throws
        // Resources.NotFoundException and the catch shows messageText instead, so message(String)
        // appears only when messageRes fails to resolve.
        try {
            tvContentCommonDialog.setText(messageRes);
        } catch (Resources.NotFoundException e) {
            UIUtil.setText(tvContentCommonDialog, messageText);
        }

        // The field names cross here: the cancel view takes leftText or cancelTextRes, uses
        // cancelColor and reports leftEvent.
        TextView tvConfirmCommonDialog = (TextView) findViewById(R.id.network_dialog_btn_cancel);
        if (leftText != null) {
            tvConfirmCommonDialog.setText(leftText);
        } else {
            tvConfirmCommonDialog.setText(cancelTextRes);
        }
        // A color of 0 counts as unset and keeps the layout's text color.
        if (cancelColor != 0) {
            tvConfirmCommonDialog.setTextColor(cancelColor);
        }
        tvConfirmCommonDialog.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "1559")) {
                    change.ipc$dispatch("1559", new Object[]{this, v});
                    return;
                }
                // With no listener a click does nothing, and the dialog stays open unless the
                // listener dismisses it.
                if (listener != null) {
                    OnDialogClickListener clickListener = listener;
                    clickListener.leftEvent(CommonDialog.this);
                }
            }
        });

        // The confirm view takes rightText or confirmTextRes, uses confirmColor and reports
        // rightEvent.
        TextView tvCancelCommonDialog = (TextView) findViewById(R.id.network_dialog_btn_confirm);
        if (rightText != null) {
            tvCancelCommonDialog.setText(rightText);
        } else {
            tvCancelCommonDialog.setText(confirmTextRes);
        }
        if (confirmColor != 0) {
            tvCancelCommonDialog.setTextColor(confirmColor);
        }
        tvCancelCommonDialog.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "1307")) {
                    change.ipc$dispatch("1307", new Object[]{this, v});
                    return;
                }
                if (listener != null) {
                    OnDialogClickListener clickListener = listener;
                    clickListener.rightEvent(CommonDialog.this);
                }
            }
        });

    }

    protected CommonDialog() {
        super(null);
    }

    public CommonDialog(Context context) {
        super(context);
    }

    /** The left button is the layout's cancel button, the right one its confirm button. */
    public interface OnDialogClickListener {
        void rightEvent(AlertDialog dialog);

        void leftEvent(AlertDialog dialog);
    }

    /**
     * Adds no methods. Builder.addListener accepts only this subtype, while the listener field
     * holds any OnDialogClickListener.
     */
    public interface OnCustomDialogClickListener extends OnDialogClickListener {
    }

    public interface BtnClickListener {
        void clickRightBtn();

        void clickLeftBtn();
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void setLeftText(String text) {
        leftText = text;
    }

    public void setRightText(String text) {
        rightText = text;
    }

    /** Either button closes the dialog, then tells the listener. */
    public void setOnBtnClickListener(final BtnClickListener btnListener) {
        // Replaces any listener set through Builder.addListener, so whichever call comes last
        // wins.
        listener = new OnDialogClickListener() {
            @Override
            public void rightEvent(AlertDialog dialog) {
                // dismiss runs before the callback, so the callback runs with the dialog already
                // closing.
                dialog.dismiss();
                btnListener.clickRightBtn();
            }

            @Override
            public void leftEvent(AlertDialog dialog) {
                dialog.dismiss();
                btnListener.clickLeftBtn();
            }
        };
    }

    /**
     * Writes straight into the single CommonDialog created in its constructor. build returns that
     * same instance every time, so changing the Builder afterward also changes a dialog already
     * built.
     */
    public static class Builder {
        private final CommonDialog dialog;

        public Builder(Context context) {
            dialog = new CommonDialog(context);
        }

        public Builder title(int titleRes) {
            dialog.titleRes = titleRes;
            return this;
        }

        /**
         * message(int) and message(String) set separate fields, and onCreate decides which one is
         * shown.
         */
        public Builder message(int messageRes) {
            dialog.messageRes = messageRes;
            return this;
        }

        public Builder message(String messageText) {
            dialog.messageText = messageText;
            return this;
        }

        public Builder leftBtnText(int textRes) {
            dialog.cancelTextRes = textRes;
            return this;
        }

        public Builder rightBtnText(int textRes) {
            dialog.confirmTextRes = textRes;
            return this;
        }

        public Builder addListener(OnCustomDialogClickListener listener) {
            dialog.listener = listener;
            return this;
        }

        public CommonDialog build() {
            return dialog;
        }
    }
}

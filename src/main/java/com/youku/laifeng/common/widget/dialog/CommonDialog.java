/*
 * AlertDialog with a custom layout whose title, message and two button labels come from stored
 * values. The full constructor goes through the theme constructor, which uses a default style when
 * the theme is 0. That constructor also lets the back key cancel the dialog but not a touch
 * outside. onCreate inflates the layout, fills the texts and gives each button a click listener
 * that holds this dialog.
 */
package com.youku.laifeng.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StyleIds;
import com.youku.laifeng.sword.utils.ViewUtil;

/**
 * 对话框
 */
public class CommonDialog extends AlertDialog {
    private Context context;
    private int title;
    private int message;
    private String messageText;
    private int confirmText;
    private int confirmColor;
    private int cancelText;
    private int cancelColor;
    CommonDialogListener listener;

    public CommonDialog(Context context, int title, int message, String messageText, int confirmText,
                        int confirmColor, int cancelText, int cancelColor, CommonDialogListener listener) {
        // Delegates with theme 0, so the default dialog style applies before the fields are
        // stored.
        this(context);
        this.title = title;
        this.message = message;
        this.messageText = messageText;
        this.confirmText = confirmText;
        this.confirmColor = confirmColor;
        this.cancelText = cancelText;
        this.cancelColor = cancelColor;
        this.listener = listener;
    }

    public CommonDialog(Context context) {
        this(context, 0);
    }

    public CommonDialog(Context context, int themeResId) {
        // A themeResId of 0 selects StyleIds.DialogStyle.
        super(context, themeResId != 0 ? themeResId : StyleIds.DialogStyle);
        this.context = context;
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.network_dialog);
        TextView dialogTitle = (TextView) findViewById(IdRes.network_dialog_title);
        // setText(int) resolves title as a string resource id, so it must name an existing string.
        dialogTitle.setText(title);
        dialogTitle.getPaint().setFakeBoldText(true);
        TextView dialogMessage = (TextView) findViewById(IdRes.network_dialog_message);
        // If message is not a valid string id, for example 0 when only setMessageText was used,
        // setText throws Resources.NotFoundException and the literal messageText is shown instead.
        try {
            dialogMessage.setText(message);
        } catch (Resources.NotFoundException e1) {
            ViewUtil.setText(dialogMessage, messageText);
        }
        TextView dialogCancel = (TextView) findViewById(IdRes.network_dialog_btn_cancel);
        // cancelText is resolved as a resource id with no fallback, unlike the message.
        dialogCancel.setText(cancelText);
        // A color of 0 means keep the color from the layout.
        if (cancelColor != 0)
            dialogCancel.setTextColor(cancelColor);
        dialogCancel.setOnClickListener(new CancelClickListener(this));
        TextView dialogConfirm = (TextView) findViewById(IdRes.network_dialog_btn_confirm);
        dialogConfirm.setText(confirmText);
        if (confirmColor != 0)
            dialogConfirm.setTextColor(confirmColor);
        dialogConfirm.setOnClickListener(new ConfirmClickListener(this));
    }
}

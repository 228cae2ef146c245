/*
 * Shows the update library's confirmation prompt as a bottom-sheet dialog over the current top
 * activity. It reports the user's choice back through the given UserAction: the button click calls
 * onConfirm and cancelling calls onCancel. When there is no usable activity, it calls onCancel at
 * once. Empty labels from the action are replaced by built-in Chinese defaults.
 */
package com.youku.crazytogether.app.application.update;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.youku.crazytogether.app.application.manager.ActivityTaskMgr;
import com.youku.crazytogether.app.modules.dialog.DialogManager;
import com.youku.laifeng.baseutil.widget.dialog.LFCommonBottomSheetDialog;
import com.youku.laifeng.core.R;

public class UIConfirmImpl implements UIConfirm {
    /**
     * 此接口用于显示提示对话框，提供用户Actived能力
     */
    @Override
    public void alertForConfirm(String msg, final UserAction action) {
        if (action == null) {
            return;
        }

        Activity activity = ActivityTaskMgr.getInstance().peekTopActivity();

        // A missing or finishing activity cannot host a dialog, so the action is cancelled
        // immediately and still gets an answer.
        if (activity == null || 
            activity.isFinishing()) {
            action.onCancel();
            return;
        }
        String cancel = getText(action.getCancelText(),"拒绝");
        final String confirm = getText(action.getConfirmText(),"同意");
        String title = getText(action.getTitleText(),"来疯功能全新升级");
        final LFCommonBottomSheetDialog dialog;
        dialog = new LFCommonBottomSheetDialog(title, msg, cancel, confirm, activity, R.style.LF_DialogStyle, new LFCommonBottomSheetDialog.OnClickListener() {
            @Override
            public void onClick() {
                action.onConfirm();
            }
        });

        dialog.setOnCancelListener(new LFCommonBottomSheetDialog.OnCancelListener() {

            @Override
            public void onCancel() {
                action.onCancel();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentGravityLeft();

        DialogManager.getInstance().addDialog(dialog);

        // With the "立即安装" confirm label, the right button no longer dismisses the dialog and
        // outside taps no longer cancel it. Any other label keeps outside-tap cancelling. These
        // settings are applied after the dialog is handed to DialogManager.
        if ("立即安装".equals(confirm)) {
            dialog.setRightClickDismiss(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }

        dialog.hideSpaceView();
    }

    /**
     * Falls back on null or empty input, e.g. getText(null, "拒绝") and getText("", "拒绝") both
     * return "拒绝".
     */
    private String getText(String originText,String defaultText) {
        if (TextUtils.isEmpty(originText))
            return defaultText;
        else
            return originText;
    }

}

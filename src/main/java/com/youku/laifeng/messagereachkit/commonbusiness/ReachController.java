package com.youku.laifeng.messagereachkit.commonbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.messagereachkit.bottomdialog.LFMessageReachBottomDialog;
import com.youku.laifeng.messagereachkit.dialogcontroller.bean.MessageReachDialogInfoBean;
import com.youku.laifeng.messagereachkit.dialogcontroller.callback.MessageReachDialogCallback;
import com.youku.laifeng.messagereachkit.topdialog.LFMessageReachTopDialog;

/**
 * Shows one reach message on a page. The message is the JSON of MessageReachDialogInfoBean: a
 * message whose display position is 0 shows as the banner at the top, any other as the dialog at
 * the bottom. Confirming opens the message's link; both answers close it. A message that does not
 * parse, or has no data, shows nothing.
 */
public class ReachController {
    private static final ReachController INSTANCE = new ReachController();

    public static ReachController getInstance() {
        return INSTANCE;
    }

    public void parseData(final Activity activity, String message) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        MessageReachDialogInfoBean bean;
        try {
            bean = JSON.parseObject(message, MessageReachDialogInfoBean.class);
        } catch (RuntimeException e) {
            return;
        }
        if (bean == null || bean.data == null) {
            return;
        }
        final MessageReachDialogInfoBean.DataDTO data = bean.data;
        boolean top = bean.display != null && bean.display.position != null && bean.display.position.type == 0;
        final Dialog dialog;
        MessageReachDialogCallback callback;
        if (top) {
            LFMessageReachTopDialog banner = new LFMessageReachTopDialog(activity);
            banner.setTitleText(data.bannerTitle).setHeaderImageUrl(data.anchorFace).setDescribeContent(data.content);
            dialog = banner;
        } else {
            LFMessageReachBottomDialog bottom = new LFMessageReachBottomDialog(activity);
            bottom.setTitleText(data.dialogTitle).setHeaderImageUrl(data.anchorFace).setDescribeContent(data.content);
            dialog = bottom;
        }
        callback = new MessageReachDialogCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (!TextUtils.isEmpty(data.link)) {
                    GarbetoInvoker.nav().from(activity).toUri(data.link);
                }
            }

            @Override
            public void onRefuse() {
                dialog.dismiss();
            }
        };
        if (top) {
            ((LFMessageReachTopDialog) dialog).setListener(callback);
        } else {
            ((LFMessageReachBottomDialog) dialog).setListener(callback);
        }
        dialog.show();
    }
}

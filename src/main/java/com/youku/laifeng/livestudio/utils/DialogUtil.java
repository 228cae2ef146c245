/*
 * Each helper builds its prompt and shows it at once, with fixed Chinese text and the DialogStyle
 * theme. The result reaches the caller only through the listeners passed in; nothing is returned
 * or kept.
 */
package com.youku.laifeng.livestudio.utils;

import android.app.Activity;
import android.content.Context;

import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.dialog.LFCoverCheckDialog;

/**
 * The studio's prompts: headset, floating-window permission, missing cover and start confirmation.
 */
public class DialogUtil {

    public static void showHeadsetDialog(Context context, LFDialog.OnClickListener listener) {
        new LFDialog("提示", "录屏直播时插着耳机，观众将听不到手机里的声音，确定继续吗？", context, R.style.DialogStyle, listener).show();
    }

    public static void showOverlayPermissionDialog(Activity activity, LFDialog.OnClickListener listener) {
        new LFDialog("开启悬浮窗权限", "录屏直播需要悬浮窗权限来显示直播菜单，请去设置中打开", activity, R.style.DialogStyle, listener).show();
    }

    /**
     * Unlike the others, this shows LFCoverCheckDialog, whose outcome comes through
     * CoverLoadListener and not through button clicks.
     */
    public static void showCoverCheckDialog(Context context, LFCoverCheckDialog.CoverLoadListener listener) {
        LFCoverCheckDialog dialog = new LFCoverCheckDialog(context);
        dialog.setLoadListener(listener);
        dialog.show();
    }

    /**
     * The only prompt that also takes a cancel listener.
     */
    public static void showConfirmDialog(Context context, LFDialog.OnClickListener listener, LFDialog.OnCancelListener cancelListener) {
        new LFDialog("提示", "确定开始直播吗？", context, R.style.DialogStyle, listener, cancelListener).show();
    }
}

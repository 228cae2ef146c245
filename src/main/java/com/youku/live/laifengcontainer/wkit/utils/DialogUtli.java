package com.youku.live.laifengcontainer.wkit.utils;

import android.content.Context;
import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.theme.VoiceMicRoomThemeDialog;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFPropsMenuBoard;

/**
 * Every method returns right after dispatch when its key is patched, so no dialog is built locally
 * in that case.
 */
public class DialogUtli {
    private static transient IpChange $ipChange;

    public static void showAudioRoomOwnerExitDialog(Context context, LFDialog.OnClickListener onClickListener, LFDialog.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41269")) {
            ipChange.ipc$dispatch("41269", new Object[]{context, onClickListener, onCancelListener});
            return;
        }
        // This passes an empty title. The message contains a newline, so it shows as two lines.
        // The last two strings go to showDialog's third and fourth text parameters, in that order.
        showDialog(context, "", "请选择挂机或关闭直播\n选择挂机，直播间始终呈开启状态", "我要挂机", "关闭直播", onClickListener, onCancelListener);
    }

    public static void showClubhouseRoomOwnerExitDialog(Context context, LFDialog.OnClickListener onClickListener, LFDialog.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41272")) {
            ipChange.ipc$dispatch("41272", new Object[]{context, onClickListener, onCancelListener});
            return;
        }
        // This has the same shape as the exit dialog above, with different message and button
        // texts.
        showDialog(context, "", "你是房主，如果离开/挂断连麦则此房间停播。确认停播吗？", "取消", "确认停播", onClickListener, onCancelListener);
    }

    public static void showCancelMicDialog(Context context, LFDialog.OnClickListener onClickListener, LFDialog.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41274")) {
            ipChange.ipc$dispatch("41274", new Object[]{context, onClickListener, onCancelListener});
            return;
        }
        showDialog(context, "", "确认将该用户抱下麦吗？", "取消", "确定", onClickListener, onCancelListener);
    }

    /**
     * All confirmation dialogs share this one style. Styling is applied after show(), so any
     * change to LFDialog's setup must keep these calls valid on a dialog that is already showing.
     */
    private static void showDialog(Context context, String str, String str2, String str3, String str4, LFDialog.OnClickListener onClickListener, LFDialog.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41278")) {
            ipChange.ipc$dispatch("41278", new Object[]{context, str, str2, str3, str4, onClickListener, onCancelListener});
            return;
        }
        LFDialog lFDialog = new LFDialog(str, str2, str3, str4, context, R.style.ActorDialogStyle, onClickListener, onCancelListener);
        lFDialog.show();
        lFDialog.setCancelBtnVisible(0);
        // A tap outside the dialog dismisses it. Whether the cancel listener fires then is up to
        // LFDialog.
        lFDialog.setCanceledOnTouchOutside(true);
        // Color.parseColor accepts "#RRGGBB". Both literals are six-digit hex, so neither call
        // throws IllegalArgumentException.
        lFDialog.setCancelBtnColor(Color.parseColor("#FF8700"));
        lFDialog.setSureBtnColor(Color.parseColor("#333333"));
    }

    /**
     * setLiveId runs before show(), so the id is in place when the dialog first appears.
     */
    public static void showVoiceRoomThemeDialog(Context context, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41280")) {
            ipChange.ipc$dispatch("41280", new Object[]{context, str});
            return;
        }
        VoiceMicRoomThemeDialog voiceMicRoomThemeDialog = new VoiceMicRoomThemeDialog(context);
        voiceMicRoomThemeDialog.setLiveId(str);
        voiceMicRoomThemeDialog.show();
    }

    /**
     * The callback and anchor id are set before show(), so the board has both when it opens.
     */
    public static void showGiftGameDialog(Context context, LFPropsMenuBoard.IPropsMenuCallback iPropsMenuCallback, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41283")) {
            ipChange.ipc$dispatch("41283", new Object[]{context, iPropsMenuCallback, str});
            return;
        }
        LFPropsMenuBoard lFPropsMenuBoard = new LFPropsMenuBoard(context);
        lFPropsMenuBoard.setMenuCallback(iPropsMenuCallback);
        lFPropsMenuBoard.setAnchorId(str);
        lFPropsMenuBoard.show();
    }
}

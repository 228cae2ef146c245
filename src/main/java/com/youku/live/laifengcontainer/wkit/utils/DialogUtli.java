/*
 * Shows the live room's pop-up dialogs. Three confirmation prompts differ only in their text: the
 * owner leaving an audio room, the owner ending a clubhouse room, and taking a user off the mic.
 * All three go through showDialog, which builds an LFDialog with ActorDialogStyle and fixed button
 * colours and hands the caller's click and cancel listeners straight to it. Two more methods open
 * a theme dialog and a props menu board and set their data before showing them. Each method first
 * hands off to the $ipChange hook when the hook supports that method's key.
 */
package com.youku.live.laifengcontainer.wkit.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.theme.VoiceMicRoomThemeDialog;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFPropsMenuBoard;

public class DialogUtli {
    private static transient IpChange $ipChange;

    public static void showAudioRoomOwnerExitDialog(Context context, LFDialog.OnClickListener onClickListener, LFDialog.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41269")) {
            ipChange.ipc$dispatch("41269", new Object[]{context, onClickListener, onCancelListener});
            return;
        }
        // The prompt asks the owner to choose between hanging up with the room kept open and
        // closing the live; the left text is the hang-up choice and the right text closes the
        // live.
        showDialog(context, "", "请选择挂机或关闭直播\n选择挂机，直播间始终呈开启状态", "我要挂机", "关闭直播", onClickListener, onCancelListener);
    }

    public static void showClubhouseRoomOwnerExitDialog(Context context, LFDialog.OnClickListener onClickListener, LFDialog.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41272")) {
            ipChange.ipc$dispatch("41272", new Object[]{context, onClickListener, onCancelListener});
            return;
        }
        // Warns that leaving or hanging up the mic link stops the room's broadcast; the left text
        // cancels and the right text confirms stopping.
        showDialog(context, "", "你是房主，如果离开/挂断连麦则此房间停播。确认停播吗？", "取消", "确认停播", onClickListener, onCancelListener);
    }

    public static void showCancelMicDialog(Context context, LFDialog.OnClickListener onClickListener, LFDialog.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41274")) {
            ipChange.ipc$dispatch("41274", new Object[]{context, onClickListener, onCancelListener});
            return;
        }
        // Asks the user to confirm taking this user off the mic.
        showDialog(context, "", "确认将该用户抱下麦吗？", "取消", "确定", onClickListener, onCancelListener);
    }

    private static void showDialog(Context context, String title, String content, String leftText, String rightText, LFDialog.OnClickListener onClickListener, LFDialog.OnCancelListener onCancelListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41278")) {
            ipChange.ipc$dispatch("41278", new Object[]{context, title, content, leftText, rightText, onClickListener, onCancelListener});
            return;
        }
        // Every caller in this class passes an empty title; leftText and rightText go to the
        // LFDialog constructor in that order, together with both listeners.
        LFDialog dialog = new LFDialog(title, content, leftText, rightText, context, R.style.ActorDialogStyle, onClickListener, onCancelListener);
        dialog.show();
        // These calls come after show(), so they style the dialog that is already showing; a touch
        // outside the dialog closes it.
        dialog.setCancelBtnVisible(View.VISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        // The cancel button gets orange #FF8700 and the sure button dark grey #333333.
        dialog.setCancelBtnColor(Color.parseColor("#FF8700"));
        dialog.setSureBtnColor(Color.parseColor("#333333"));
    }

    public static void showVoiceRoomThemeDialog(Context context, String liveId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41280")) {
            ipChange.ipc$dispatch("41280", new Object[]{context, liveId});
            return;
        }
        VoiceMicRoomThemeDialog themeDialog = new VoiceMicRoomThemeDialog(context);
        // liveId is set before show() so the dialog already has it when it opens.
        themeDialog.setLiveId(liveId);
        themeDialog.show();
    }

    public static void showGiftGameDialog(Context context, LFPropsMenuBoard.IPropsMenuCallback menuCallback, String anchorId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41283")) {
            ipChange.ipc$dispatch("41283", new Object[]{context, menuCallback, anchorId});
            return;
        }
        LFPropsMenuBoard menuBoard = new LFPropsMenuBoard(context);
        // The callback and the anchor id are both set before show(), so the board opens with them
        // in place.
        menuBoard.setMenuCallback(menuCallback);
        menuBoard.setAnchorId(anchorId);
        menuBoard.show();
    }
}

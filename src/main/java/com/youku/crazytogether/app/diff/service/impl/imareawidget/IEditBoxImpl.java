/*
 * Backs the edit box service. Speech input and send actions, in portrait and in landscape, are
 * counted through LFStatistics by fixed event id, and several hooks do nothing. onEnterReCharge
 * asks the user, through a two-button dialog, whether to go and recharge. No state is held, so
 * each call stands alone, and only the recharge dialog uses the context argument.
 */
package com.youku.crazytogether.app.diff.service.impl.imareawidget;

import android.content.Context;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.service.imareawidget.IEditBox;

import de.greenrobot.event.EventBus;

public class IEditBoxImpl implements IEditBox {
    @Override
    public void onEvent_V30_PEOPLE_LIVE_COMMENT_CHAT_MESSAGE(Context context) {
    }

    @Override
    public void onEvent_ROOM_SPEECH_INPUT_LANDSCAPE(Context context) {
        LFStatistics.onEvent("room_speech_input_landscape");
    }

    @Override
    public void onEvent_ROOM_SPEECH_SEND_LANDSCAPE_SUCCESS(Context context) {
        LFStatistics.onEvent("room_speech_send_landscape_success");
    }

    @Override
    public void onEvent_ROOM_SPEAK_OK(Context context) {
        LFStatistics.onEvent("room_speak_ok");
    }

    @Override
    public void onEvent_V30_PEOPLE_LIVE_COMMENT_SOFT_KEYBOARD(Context context) {
    }

    @Override
    public void onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG_SUCCESS(Context context) {
    }

    @Override
    public void onEvent_ROOM_SPEECH_SEND_PORTRAIT_SUCCESS(Context context) {
        LFStatistics.onEvent("room_speech_send_portrait_success");
    }

    @Override
    public void onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG(Context context) {
    }

    @Override
    public void onEnterReCharge(final Context context) {
        // The dialog is built on the caller's context with the LF_DialogStyle theme, and the
        // listener below is the only action it is given.
        LFDialog dialog = new LFDialog("余额不足",
                "当前星币不足,充值才能继续送礼,是否去充值?",
                "取消", "充值",
                context, R.style.LF_DialogStyle,
                new LFDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The listener opens no screen itself: it posts an AppProtocolEvent with
                        // the captured context and the recharge protocol on the default EventBus,
                        // and a subscriber to that event does the navigation.
                        EventBus.getDefault().post(new AppEvents.AppProtocolEvent(context, GarbetoProtocol.GARBETO_PROTOCOL_RECHANGE));
                    }
                });
        dialog.show();
    }

    @Override
    public void onEvent_ROOM_SPEECH_INPUT_PORTRAIT(Context context) {
        LFStatistics.onEvent("room_speech_input_portrait");
    }
}

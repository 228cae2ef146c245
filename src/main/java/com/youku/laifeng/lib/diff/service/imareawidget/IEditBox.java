/*
 * Event hooks for the message edit box, each given a Context. They cover speech input and speech
 * send success in both portrait and landscape, message send and send success, the soft keyboard,
 * the speak event, and onEnterReCharge.
 */
package com.youku.laifeng.lib.diff.service.imareawidget;

import android.content.Context;

public interface IEditBox {
    void onEvent_V30_PEOPLE_LIVE_COMMENT_CHAT_MESSAGE(Context context);
    void onEvent_ROOM_SPEECH_INPUT_LANDSCAPE(Context context);
    void onEvent_ROOM_SPEECH_SEND_LANDSCAPE_SUCCESS(Context context);
    void onEvent_ROOM_SPEAK_OK(Context context);
    void onEvent_V30_PEOPLE_LIVE_COMMENT_SOFT_KEYBOARD(Context context);
    void onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG_SUCCESS(Context context);
    void onEvent_ROOM_SPEECH_SEND_PORTRAIT_SUCCESS(Context context);
    void onEvent_V30_SHOW_LIVEHOUSE_SEND_MSG(Context context);
    void onEnterReCharge(Context context);
    void onEvent_ROOM_SPEECH_INPUT_PORTRAIT(Context context);
}

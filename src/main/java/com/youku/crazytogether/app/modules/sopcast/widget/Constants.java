package com.youku.crazytogether.app.modules.sopcast.widget;

/**
 * The fans tab's room message channels (in no file; written from its caller, the hang-up sheet's
 * button). The room message is the user list request, whose batch the channel is: no file gives
 * the pend channel's value, so it asks for the first batch again.
 */
class Constants {
    static final int CHANNEL_PENDROOM = 0;
}

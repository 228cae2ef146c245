package com.youku.crazytogether.app.modules.livehouse_new.events.room;

/**
 * A tap on the room's chat notice: the viewer's page starts its chat (and a prize praise waiting for it).
 */
public class ChatNoticeEvent {
}

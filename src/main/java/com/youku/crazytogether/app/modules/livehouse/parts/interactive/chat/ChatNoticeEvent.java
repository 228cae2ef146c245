/*
 * Plain holder for a chat notice's text and time, each initialised non-null.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat;

public class ChatNoticeEvent{
    public String notice = "";
    public String time = "";
}

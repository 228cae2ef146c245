package com.youku.crazytogether.app.modules.livehouse_new.config;

/**
 * Switches of the room: {@code enabled} keeps the viewer's chat from starting its praises (off unless set).
 */
public class LiveHouseFlags {
    public static boolean enabled;
}

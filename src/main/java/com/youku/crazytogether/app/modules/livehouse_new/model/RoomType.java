/*
 * Four room kinds, each pairing SOPCAST or VIEWER with PEOPLE or ACTOR.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

public enum RoomType {
    SOPCAST_PEOPLE,

    SOPCAST_ACTOR,

    VIEWER_PEOPLE,

    VIEWER_ACTOR;

    private RoomType() {

    }
}

/*
 * Carries one public sid value, set by the constructor.
 */
package com.youku.crazytogether.app.modules.lobby.event;

public class AddNewChapterEvent {
    public int sid;

    public AddNewChapterEvent(int sid) {
        this.sid = sid;
    }
}

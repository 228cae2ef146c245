package com.youku.crazytogether.app.modules.user.model.event;

/**
 * Posted when the anchor's impressions were saved: data is the server's answer (json).
 */
public class UserDataEvent {
    public String data;

    public UserDataEvent(String data) {
        this.data = data;
    }
}

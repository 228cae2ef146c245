package com.youku.laifeng.messagesupport.chat.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Carries the chat partner's data map to the chat settings page as one serializable intent extra.
 */
public class SerMap implements Serializable {
    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}

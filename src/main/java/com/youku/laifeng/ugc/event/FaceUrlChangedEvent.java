package com.youku.laifeng.ugc.event;

/**
 * The user's avatar changed: its new address.
 */
public class FaceUrlChangedEvent {
    private final String faceUrl;

    public FaceUrlChangedEvent(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}

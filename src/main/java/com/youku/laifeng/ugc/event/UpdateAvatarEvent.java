package com.youku.laifeng.ugc.event;

/**
 * Posted when the user's avatar changed; carries the new avatar url.
 */
public class UpdateAvatarEvent {

    private String faceUrl;

    public UpdateAvatarEvent(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}

package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * A short message for the fans wall list's toast line.
 */
public class ToastEvent {
    private final String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

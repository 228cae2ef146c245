package com.youku.live.messagechannel.callback;

/**
 * What happened to a message channel when it was opened.
 */
public enum MCChannelEvent {
    OPEN_SUCCESS(0),
    OPEN_FAIL(1);

    private final int code;

    MCChannelEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package com.youku.live.dago.liveplayback.widget;

/** The streaming protocol named by the play info; a name that is not known reads as UNKNOWN. */
public enum Protocol {
    UNKNOWN;

    public static Protocol get(String name) {
        if (name != null) {
            for (Protocol protocol : values()) {
                if (protocol.name().equalsIgnoreCase(name.trim())) {
                    return protocol;
                }
            }
        }
        return UNKNOWN;
    }
}

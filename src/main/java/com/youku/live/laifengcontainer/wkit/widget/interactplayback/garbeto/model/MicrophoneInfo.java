package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;
import java.util.List;

/**
 * The voice room's mic seat decorations: the hat worn and the charm value of each anchor on a seat.
 */
public class MicrophoneInfo implements Serializable {
    public List<HatConfig> hatConfig;
    public List<UserCharm> userCharm;

    public static class HatConfig implements Serializable {
        public long anchorId;
        public String hatType;
        public String hatUrl;
        public String hatIconUrl;
    }

    public static class UserCharm implements Serializable {
        public long anchorId;
        public long charm;
    }
}

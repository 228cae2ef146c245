/*
 * Serializable holder for one playback source's URLs, wall format and flags.
 */
package com.youku.laifeng.playerwidget.model;

import java.io.Serializable;

public class PlayData implements Serializable {
    public boolean isRtp;
    public boolean isValid;
    public String reportUrl;
    public String playUrl;
    public String wallFormat;

    public PlayData() {

    }

    /**
     * Resets every field to its default so the instance can be reused.
     */
    public void clear() {
        isRtp = false;
        isValid = false;
        reportUrl = null;
        playUrl = null;
        wallFormat = null;
    }
}

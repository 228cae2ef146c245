/*
 * Serializable holder of a push stream string and its type string.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;

public class LFPushStreamResponse implements Serializable {

    public String pushStream;
    public String pushStreamType;
}

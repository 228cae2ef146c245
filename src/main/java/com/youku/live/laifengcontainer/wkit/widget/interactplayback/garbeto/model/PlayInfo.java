/*
 * Serializable holder of two Stream lists, HttpFlv and Rtp, plus one int, with no logic.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;
import java.util.List;

public class PlayInfo implements Serializable {

    public List<Stream> HttpFlv;
    public List<Stream> Rtp;
    public int dfi;
}

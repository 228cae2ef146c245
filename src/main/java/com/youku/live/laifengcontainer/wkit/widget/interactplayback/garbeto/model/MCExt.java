package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;
import java.util.List;

/**
 * The extra of a microphone change: who it concerns and the actions taken.
 */
public class MCExt implements Serializable {
    public long tuid;
    public long yid;
    public long ytid;
    public List<MCExtAct> acts;
}

package com.youku.live.laifengcontainer.wkit.ui.voicemic.model;

import java.io.Serializable;

/**
 * The player widget's trusted data of the room ("LiveFullInfo.Widget.Player.TrustData"): the mic mode.
 */
public class PlayerWidgetTrustData implements Serializable {
    public int micMode;
}

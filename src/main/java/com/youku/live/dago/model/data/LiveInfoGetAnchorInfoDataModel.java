package com.youku.live.dago.model.data;

import java.io.Serializable;

/** The anchor part of the room's live info (mtop.youku.live.widget.liveInfo.getInfo): whether the user follows the anchor. */
public class LiveInfoGetAnchorInfoDataModel implements Serializable {
    public boolean followed;
}

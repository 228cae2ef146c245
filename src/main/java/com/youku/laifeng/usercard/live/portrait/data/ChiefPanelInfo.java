package com.youku.laifeng.usercard.live.portrait.data;

import java.io.Serializable;
import java.util.List;

/**
 * The voice room's chief (its owner) as the room's data hands it over: who the chief is, the
 * chief's fans count and whether the viewer follows (1), and the room's staff, each with the role
 * number (identify) that places it in the manager or the host row.
 */
public class ChiefPanelInfo implements Serializable {
    public long yid;
    public String faceUrl;
    public String nickName;
    public long fansCount;
    public int isAttention;
    public List<PanelInfo> managerList;

    public static class PanelInfo implements Serializable {
        public int identify;
        public String faceUrl;
        public long yid;
        public long ytid;
    }
}

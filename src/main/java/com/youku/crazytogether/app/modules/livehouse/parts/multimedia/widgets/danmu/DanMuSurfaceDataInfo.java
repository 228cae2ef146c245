package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.danmu;

/**
 * What the older room's danmu view shows, written from its callers: the kinds of line (a chat line,
 * a gift, a trumpet, an award) and how many lines may fly at once (the room sets it by the
 * device's CPU level).
 */
public class DanMuSurfaceDataInfo {

    public enum ENUM_SHOWTYPE {
        CHAT, GIFT, TRUMPET, AWARD
    }

    public static int IMMSG_DanMuMax = 20;
}

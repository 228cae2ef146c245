package com.youku.laifeng.liblivehouse.widget.danmu;

import com.youku.laifeng.liblivehouse.widget.danmu.DanMuSurfaceDataInfo.ENUM_SHOWTYPE;

/**
 * A danmu waiting for its lane: the room's raw message, its kind, its level and where it will enter (the view's
 * right edge).
 */
class DanMuMessage {

    String content;
    ENUM_SHOWTYPE showtype;
    int level;
    float x;

    DanMuMessage(String content, ENUM_SHOWTYPE showtype) {
        this(content, showtype, 0);
    }

    DanMuMessage(String content, ENUM_SHOWTYPE showtype, int level) {
        this.content = content;
        this.showtype = showtype;
        this.level = level;
    }
}

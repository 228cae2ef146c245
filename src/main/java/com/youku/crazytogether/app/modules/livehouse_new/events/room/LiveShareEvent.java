package com.youku.crazytogether.app.modules.livehouse_new.events.room;

import com.youku.laifeng.lib.diff.bean.LFShare;

/**
 * A share of the people room, made from the room's share texts: its share type and what it shares.
 */
public class LiveShareEvent {
    public final int type;
    public final LFShare data;

    public LiveShareEvent(int type, LFShare data) {
        this.type = type;
        this.data = data;
    }
}

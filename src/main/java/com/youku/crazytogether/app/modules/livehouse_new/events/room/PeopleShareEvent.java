package com.youku.crazytogether.app.modules.livehouse_new.events.room;

import com.youku.laifeng.lib.diff.bean.LFShare;

/**
 * A share of the people room to a platform (the share type) with what it shares.
 */
public class PeopleShareEvent {
    public final int platform;
    public final LFShare info;

    public PeopleShareEvent(int platform, LFShare info) {
        this.platform = platform;
        this.info = info;
    }
}

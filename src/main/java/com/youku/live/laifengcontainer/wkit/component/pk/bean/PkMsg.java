package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A PK broadcast of the room's message channel: who did what in the PK (type t: first blood,
 * stinky egg, ...), for which anchor, from which room, with which gift. Queued PK messages play in
 * the order they arrived.
 */
public class PkMsg implements Comparable<PkMsg> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public String name;
    public String userName;
    public String anchorName;
    public int t;
    public long useRid;
    public String giftId;
    public boolean open;
    public long time;

    private final transient long mSequence = SEQUENCE.incrementAndGet();

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    public int compareTo(PkMsg other) {
        return Long.compare(mSequence, other.mSequence);
    }
}

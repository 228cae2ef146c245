package com.youku.crazytogether.livehouse.activity;

import java.io.Serializable;

// Serialized to JSON for the "AssignRedpack" request; the field names are the request keys.
class SendRedPacketActivityV2$SendObj implements Serializable {
    final SendRedPacketActivityV2 activity;
    public String _sid;
    public long c;
    public int p;
    public int t;
    public String s;

    /**
     * Keys: c is the total coins, p the packet count, t is 0 for average or 1 for random, and s
     * the description.
     */
    public SendRedPacketActivityV2$SendObj(SendRedPacketActivityV2 activity, String _sid, long coin, int count, int type, String desc) {
        this.activity = activity;
        this._sid = _sid;
        this.c = coin;
        this.p = count;
        this.t = type;
        this.s = desc;
    }
}

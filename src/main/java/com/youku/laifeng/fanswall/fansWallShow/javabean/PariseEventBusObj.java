/*
 * Bundles bid, type, anchor id and key as public fields; the empty constructor leaves them at 0
 * and null for callers to fill in directly.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

/**
 * 点赞
 *
 */
public class PariseEventBusObj {
    public int bid;
    public int type;
    public String anchorId;
    public String key;

    public PariseEventBusObj() {

    }

    public PariseEventBusObj(int bid, int type, String anchorId, String key) {
        this.bid = bid;
        this.type = type;
        this.anchorId = anchorId;
        this.key = key;
    }
}

/*
 * Pairs a public unique key with an int count, both assigned in the constructor.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

public class SponsorSucceed {
    public String mUniqueKey;
    public int count;
    public SponsorSucceed(String mUniqueKey,int count) {
        this.mUniqueKey=mUniqueKey;
        this.count=count;
    }
}

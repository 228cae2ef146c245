package com.youku.live.laifengcontainer.wkit.component.dynamic.luckygod;

/**
 * A big gift to show: which gift, how many, and whether it is the first of a run.
 */
public class BigGiftBean {
    public String giftId;
    public int giftCount;
    public boolean isFirst;
}

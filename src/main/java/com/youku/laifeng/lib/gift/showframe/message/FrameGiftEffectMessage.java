package com.youku.laifeng.lib.gift.showframe.message;

/**
 * A frame-animation gift effect: its resource package link, the package's time mark and how
 * many gifts were sent.
 */
public class FrameGiftEffectMessage extends GiftEffectMessage {
    private String time;
    private String link;
    private int count;

    public FrameGiftEffectMessage(String id, String time, String link, int count) {
        super(id);
        this.time = time;
        this.link = link;
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }

    public int getCount() {
        return count;
    }
}

/*
 * Carries one frame-gift effect: the first string goes up to GiftEffectMessage, and only the
 * four-argument constructor sets time, link and count, which otherwise stay null, null and zero.
 */
package com.youku.laifeng.lib.gift.showframe.message;

public class FrameGiftEffectMessage extends GiftEffectMessage {
    private String time;
    private String link;
    private int count;

    public FrameGiftEffectMessage(String message) {
        super(message);
    }

    public FrameGiftEffectMessage(String suid, String time, String link, int count) {
        super(suid);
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

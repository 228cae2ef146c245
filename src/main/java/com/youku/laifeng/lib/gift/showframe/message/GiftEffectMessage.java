package com.youku.laifeng.lib.gift.showframe.message;

/**
 * One queued gift effect, known by the id of its gift.
 */
public class GiftEffectMessage {
    private String id;

    public GiftEffectMessage(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

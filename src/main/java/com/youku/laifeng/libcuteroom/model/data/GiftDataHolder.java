package com.youku.laifeng.libcuteroom.model.data;

/**
 * Keeps the room's gift configuration as it was last received (the text the gift panel parses).
 */
public class GiftDataHolder {

    private static final GiftDataHolder INSTANCE = new GiftDataHolder();

    private String giftData;

    public static GiftDataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setGiftData(String giftData) {
        this.giftData = giftData;
    }
}

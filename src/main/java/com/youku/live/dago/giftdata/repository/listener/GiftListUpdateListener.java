package com.youku.live.dago.giftdata.repository.listener;

/** Told when the list of frequently sent gifts has changed. */
public interface GiftListUpdateListener {
    void notifyGiftListUpdate();
}

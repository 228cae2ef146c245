package com.youku.live.dago.giftdata.repository;

import android.text.TextUtils;

import com.youku.live.dago.giftdata.repository.listener.GiftListUpdateListener;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gifts this user sends most often, counted as they are sent, for the board's "common" tab.
 * Every registered listener is told when the list changes.
 */
public class GiftDataRepository {

    private static GiftDataRepository sInstance;

    private final Map<String, GiftInfoBean> mGifts = new HashMap<>();
    private final Map<String, Long> mCounts = new HashMap<>();
    private final List<GiftListUpdateListener> mListeners = new ArrayList<>();

    public static synchronized GiftDataRepository getInstance() {
        if (sInstance == null) {
            sInstance = new GiftDataRepository();
        }
        return sInstance;
    }

    public void registerGiftListUpdateListener(GiftListUpdateListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** Counts one more send of count copies of the gift. */
    public void recordGiftSend(GiftInfoBean gift, int count) {
        if (gift == null || TextUtils.isEmpty(gift.id)) {
            return;
        }
        mGifts.put(gift.id, gift);
        Long old = mCounts.get(gift.id);
        mCounts.put(gift.id, (old == null ? 0 : old) + count);
        for (GiftListUpdateListener listener : new ArrayList<>(mListeners)) {
            listener.notifyGiftListUpdate();
        }
    }

    /** The gifts sent so far, the most sent first. */
    public List<GiftInfoBean> getFrequentGifts() {
        List<String> ids = new ArrayList<>(mCounts.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(mCounts.get(b), mCounts.get(a));
            }
        });
        List<GiftInfoBean> gifts = new ArrayList<>();
        for (String id : ids) {
            gifts.add(mGifts.get(id));
        }
        return gifts;
    }
}

/*
 * Keeps the private-chat gift panel's data in one lazily created instance. The getters hand out
 * the live lists, which are the only way to fill them, and the coin flag is set and read as a
 * plain field.
 */
package com.youku.live.dago.widgetlib.interactive.gift.manager;

import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of the private-chat gift panel, held once for the process: the tabs, all gifts, and
 * whether prices are shown in the app's own coin.
 */
public class ChatGiftDataManager {

    private static ChatGiftDataManager sInstance;

    private final ArrayList<GiftCategoryBean> mGiftCategoryList = new ArrayList<>();
    private final List<GiftInfoBean> mAllGiftList = new ArrayList<>();
    private boolean mUsingGarbetoCoin;

    public static synchronized ChatGiftDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatGiftDataManager();
        }
        return sInstance;
    }

    public ArrayList<GiftCategoryBean> getGiftCategoryList() {
        return mGiftCategoryList;
    }

    public List<GiftInfoBean> getAllGiftList() {
        return mAllGiftList;
    }

    public GiftPosition getGiftPosition(String giftId) {
        // Uses the same search as the gift board: the first tab and place whose gift id matches,
        // in tab order, or null for an empty id or no match.
        return GiftDataManager.findGiftPosition(mGiftCategoryList, giftId);
    }

    public boolean getUsingGarbetoCoin() {
        return mUsingGarbetoCoin;
    }

    public void setUsingGarbetoCoin(boolean usingGarbetoCoin) {
        mUsingGarbetoCoin = usingGarbetoCoin;
    }
}

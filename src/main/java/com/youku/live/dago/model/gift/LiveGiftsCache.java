/*
 * Process-wide store for gift data and the gift board's last selection, reached through
 * getInstance. Gift beans and configs live in two maps keyed by string. The selection is one
 * shared GiftBoardSelectBean tied to mRoomId: saveCahe copies a selection in, and getCache hands
 * it back only for the same room. clear resets the selection and sec-kill flag but keeps the maps,
 * while releaseAll empties the maps but keeps the selection.
 */
package com.youku.live.dago.model.gift;

import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.gift.bean.GiftBoardSelectBean;
import com.youku.live.dago.widgetlib.gift.bean.LiveGiftConfig;

import java.util.HashMap;
import java.util.Map;

public class LiveGiftsCache {

    private volatile static LiveGiftsCache sInstance;

    public LiveGiftsCache() {

    }

    private Map<String, LiveGiftBean> mGifts = new HashMap<>();
    private Map<String, LiveGiftConfig> mGiftConfigs = new HashMap<>();
    public String mRoomId;
    private boolean showSecKillAward = true;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads after the lock.
     */
    public static LiveGiftsCache getInstance() {
        if (sInstance == null) {
            synchronized (LiveGiftsCache.class) {
                if (sInstance == null) {
                    sInstance = new LiveGiftsCache();
                }
            }
        }
        return sInstance;
    }

    public LiveGiftBean getGift(String gid) {
        return mGifts.get(gid);
    }

    public void addGifts(Map<String, LiveGiftBean> gifts) {
        // Entries with an existing id are overwritten by the new bean.
        this.mGifts.putAll(gifts);
    }

    public void addGiftConfig(String key, LiveGiftConfig config) {
        this.mGiftConfigs.put(key, config);
    }

    public LiveGiftConfig getGiftConfig(String key) {
        return mGiftConfigs.get(key);
    }

    public void removeGiftConfig(String key) {
        mGiftConfigs.remove(key);
    }


    private GiftBoardSelectBean mSelectedGiftInfo;
    private GiftBoardSelectBean mGiftBoardSelected = new GiftBoardSelectBean();

    /**
     * Copies tid, pid and gid into the shared bean instead of keeping the caller's object, so
     * later edits to cache do not reach the store; an empty roomId leaves everything unchanged.
     */
    public void saveCahe(String roomId, GiftBoardSelectBean cache) {

        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        this.mRoomId = roomId;
        this.mGiftBoardSelected.tid = cache.tid;
        this.mGiftBoardSelected.pid = cache.pid;
        this.mGiftBoardSelected.gid = cache.gid;

    }

    /**
     * Returns the shared bean itself, so caller edits change the store. A room switch swaps in a
     * new bean but leaves mRoomId as is: with mRoomId "A", each getCache("B") yields a fresh bean
     * until saveCahe("B", ...) is called. A null roomId counts as empty, so equals is never
     * reached on null.
     */
    public GiftBoardSelectBean getCache(String roomId) {

        // 房间变化时重置选中记录
        boolean updateCache = TextUtils.isEmpty(roomId);
        if (updateCache || !roomId.equals(this.mRoomId)) {
            mGiftBoardSelected = new GiftBoardSelectBean();
        }

        return mGiftBoardSelected;
    }

    public void clear() {
        mRoomId = null;
        // Fields are nulled in place, so a bean already returned by getCache sees the reset.
        mGiftBoardSelected.gid = null;
        mGiftBoardSelected.pid = null;
        mGiftBoardSelected.tid = null;
        showSecKillAward = true;
    }

    public void showSecKillAward(boolean show) {
        showSecKillAward = show;
    }

    public boolean getShowSecKillAward() {
        return showSecKillAward;
    }


    public void releaseAll() {
        this.mGifts.clear();
        this.mGiftConfigs.clear();
        MyLog.i("wangfang-gift", "releaseAll ");
    }
}

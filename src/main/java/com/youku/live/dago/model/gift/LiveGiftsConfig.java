/*
 * Keeps one shared table of gift beans, keyed by gift id, in a lazily created single instance.
 * Callers get the instance from getInstance, fill the table with addGifts, read it with getGift
 * and empty it with releaseAll. Each method first checks the IpChange hook and, if the hook
 * supports the method's key, returns the hook's dispatch result instead of running its own body.
 */
package com.youku.live.dago.model.gift;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: 所有礼物
 *
 */
public class LiveGiftsConfig {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 单例
     */
    private static volatile LiveGiftsConfig sInstance;

    /**
     * key:giftId val:礼物信息
     */
    private Map<String, LiveGiftBean> mGifts = new HashMap<>();

    /**
     * 获取实例
     */
    public static LiveGiftsConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48435")) {
            return (LiveGiftsConfig) ipChange.ipc$dispatch("48435", new Object[0]);
        }
        // Double-checked locking: the check outside the lock avoids locking once the instance
        // exists, and the check inside it stops two racing threads from building two instances.
        if (sInstance == null) {
            synchronized (LiveGiftsConfig.class) {
                if (sInstance == null) {
                    sInstance = new LiveGiftsConfig();
                }
            }
        }
        return sInstance;
    }

    public LiveGiftBean getGift(final String giftId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48441")) {
            return (LiveGiftBean) ipChange.ipc$dispatch("48441", new Object[]{this, giftId});
        }
        // Returns null for an id that was never added or was removed by releaseAll.
        return mGifts.get(giftId);
    }

    public void addGifts(final Map<String, LiveGiftBean> gifts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48454")) {
            ipChange.ipc$dispatch("48454", new Object[]{this, gifts});
            return;
        }
        // An incoming entry replaces any stored bean with the same id, and a null map throws
        // NullPointerException.
        mGifts.putAll(gifts);
    }

    /**
     * 清空所有礼物
     */
    public void releaseAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48458")) {
            ipChange.ipc$dispatch("48458", new Object[]{this});
            return;
        }
        mGifts.clear();
    }
}

/*
 * Keeps one process-wide, lazily built copy of the beauty items, the makeup style list and the
 * selected makeup style, and returns the same list objects to callers, so edits made through them
 * change this cache directly. Each getter fills its field on first use: the lists start from
 * LFBeautyConfigCenter defaults and then take any values stored by LFBeautyLocalConfigManager,
 * while the selected style comes only from storage. syncConfigToDisk writes the beauty items, the
 * style list and the selection back through that manager. Every method first hands the call to the
 * IpChange handler when one supports it.
 */
package com.youku.ykmediasdk.beautyconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.bytedeffect.model.LFBeautyItem;
import com.youku.ykmediasdk.bytedeffect.model.LFMakeupStyleItem;

import java.util.ArrayList;
import java.util.Iterator;

public class LFBeautyConfigManager {
    private static transient IpChange $ipChange;
    private ArrayList<LFBeautyItem> mBeautyItems = null;
    private ArrayList<LFMakeupStyleItem> mMakeupStyleItems = null;
    /**
     * Holds null both before the first load and when storage has no saved path, so
     * getMakeupstyleConfig reads storage again on every call until a style is set or found.
     */
    private LFMakeupStyleItem mMakeupStyleItem = null;
    private boolean mEnableHighLevelMakeup = true;

    private static LFBeautyConfigManager mInstance;

    /**
     * Synchronized on the class so that concurrent first calls create only one instance; every
     * later call returns that same object.
     */
    public static synchronized LFBeautyConfigManager getInstance() {
        IpChange ipChange = $ipChange;
        // When the handler supports this method id, its result is returned and the body below is
        // skipped; every method in these classes begins with the same guard.
        if (AndroidInstantRuntime.support(ipChange, "1576")) {
            return (LFBeautyConfigManager) ipChange.ipc$dispatch("1576", new Object[0]);
        } else if (mInstance != null) {
            return mInstance;
        } else {
            mInstance = new LFBeautyConfigManager();
            return mInstance;
        }
    }

    /**
     * Changes values in memory only: each non-null item takes LFBeautyConfigCenter's default for
     * its key, and nothing reaches storage until syncConfigToDisk runs. The makeup styles are left
     * as they are, and nothing happens if the beauty list was never loaded or is empty.
     */
    public void resetBeautyConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1579")) {
            ipChange.ipc$dispatch("1579", new Object[]{this});
        } else if (this.mBeautyItems != null && !this.mBeautyItems.isEmpty()) {
            Iterator<LFBeautyItem> it = this.mBeautyItems.iterator();
            while (it.hasNext()) {
                LFBeautyItem next = it.next();
                if (next != null) {
                    next.value = LFBeautyConfigCenter.getBeautyDefaultValue(next.key);
                }
            }
        }
    }

    /**
     * Beauty values and makeup styles are written in two separate commits. A null list is skipped
     * by the local manager, and a null selected item clears the stored selection.
     */
    public void syncConfigToDisk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1585")) {
            ipChange.ipc$dispatch("1585", new Object[]{this});
            return;
        }
        LFBeautyLocalConfigManager.getInstance().syncBeautyConfigToLocal(this.mBeautyItems);
        LFBeautyLocalConfigManager.getInstance().syncMakeupStyleLocal(this.mMakeupStyleItem, this.mMakeupStyleItems);
    }

    /**
     * Stores only the reference; it reaches storage on the next syncConfigToDisk, where null
     * clears the saved selection.
     */
    public void setMakeupStyleItem(LFMakeupStyleItem makeupStyleItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1590")) {
            ipChange.ipc$dispatch("1590", new Object[]{this, makeupStyleItem});
            return;
        }
        this.mMakeupStyleItem = makeupStyleItem;
    }

    public synchronized ArrayList<LFBeautyItem> getBeautyConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1594")) {
            return (ArrayList) ipChange.ipc$dispatch("1594", new Object[]{this});
        }
        // An empty but non-null list also triggers a load, but loadBeautyConfig keeps the existing
        // list object, so an empty list stays empty.
        if (this.mBeautyItems == null || this.mBeautyItems.isEmpty()) {
            loadBeautyConfig();
        }
        return this.mBeautyItems;
    }

    public synchronized LFMakeupStyleItem getMakeupstyleConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1596")) {
            return (LFMakeupStyleItem) ipChange.ipc$dispatch("1596", new Object[]{this});
        }
        // Stays null if storage has no path, which makes the next call read storage again.
        if (this.mMakeupStyleItem == null) {
            this.mMakeupStyleItem = LFBeautyLocalConfigManager.getInstance().loadLocalMakeupStyle();
        }
        return this.mMakeupStyleItem;
    }

    public synchronized ArrayList<LFMakeupStyleItem> getMakeupstyleConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1599")) {
            return (ArrayList) ipChange.ipc$dispatch("1599", new Object[]{this});
        }
        if (this.mMakeupStyleItems == null || this.mMakeupStyleItems.isEmpty()) {
            loadMakeupStyleConfig();
        }
        return this.mMakeupStyleItems;
    }

    private void loadMakeupStyleConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1602")) {
            ipChange.ipc$dispatch("1602", new Object[]{this});
            return;
        }
        // The default list is created only when the field is null; otherwise the stored strengths
        // are written into the existing items in place.
        if (this.mMakeupStyleItems == null) {
            this.mMakeupStyleItems = LFBeautyConfigCenter.getDefaultMakeupStyle();
        }
        LFBeautyLocalConfigManager.getInstance().loadMakeupStyleConfigFromLocal(this.mMakeupStyleItems);
    }

    private void loadBeautyConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1605")) {
            ipChange.ipc$dispatch("1605", new Object[]{this});
            return;
        }
        // As with makeup styles, the defaults are fetched once and then overwritten in place by
        // any stored values.
        if (this.mBeautyItems == null) {
            this.mBeautyItems = LFBeautyConfigCenter.getDefaultBeauty();
        }
        LFBeautyLocalConfigManager.getInstance().loadBeautyConfigFromLocal(this.mBeautyItems);
    }
}

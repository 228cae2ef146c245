/*
 * Saves beauty, filter, makeup, lips-type and new-inform settings in one private SharedPreferences
 * file and reads them back into objects the caller owns. getInstance creates a single instance the
 * first time it is called. setContext must be called on that instance before any sync or load
 * method, because each of them opens the preferences file through mContext.
 * syncBeautyConfigToLocal puts everything into one editor and commits it.
 * loadBeautyConfigFromLocal changes only the fields whose keys are present and matches list items
 * by position, so callers pass lists already filled with defaults in a fixed order.
 */
package com.youku.ykmediasdk.beautyconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class YKMLocalConfigManager {
    /**
     * When AndroidInstantRuntime.support reports a method's id as handled, that method passes its
     * arguments to this object through ipc$dispatch and does not run its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static YKMLocalConfigManager mInstance;
    private static final String YKM_KEY_LIPS_TYPE = "LipsType";
    private static final String YKM_KEY_MAKEUPSTYLE_FILTER = "makeupStyleFilterValue";
    private static final String YKM_KEY_MAKEUPSTYLE_NAME = "makeupStyleName";
    private static final String YKM_KEY_MAKEUPSTYLE_PATH = "makeupStylePath";
    private static final String YKM_KEY_NEW_INFORM = "newInform";
    /**
     * Each method uses this one file name in private mode, so every setting shares a single key
     * space.
     */
    private static final String localConfigFileName = "YKMBeautyConfig";
    private static final String YKM_KEY_FILTER_ITEMNAME = "FilterItemName";
    private static final String YKM_KEY_FILTER_INDEX = "FilterIndex";
    private static final String YKM_KEY_FILTER_VALUE = "FilterValue";
    /**
     * This is the same string as YKM_KEY_MAKEUPSTYLE_FILTER, so both constants name one stored
     * entry.
     */
    private static final String YKM_KEY_MAKEUPSTYLE_MAKEUP = "makeupStyleFilterValue";
    private Context mContext;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     * The class lock is held, so two threads cannot each create one.
     */
    public static synchronized YKMLocalConfigManager getInstance() {
        synchronized (YKMLocalConfigManager.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "1639")) {
                return (YKMLocalConfigManager) ipChange.ipc$dispatch("1639", new Object[0]);
            }
            if (mInstance != null) {
                return mInstance;
            }
            mInstance = new YKMLocalConfigManager();
            return mInstance;
        }
    }

    /**
     * Stores the Context that every later preferences access uses. A load or sync method called
     * before this would dereference a null mContext.
     */
    public void setContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1640")) {
            ipChange.ipc$dispatch("1640", new Object[]{this, context});
            return;
        }
        this.mContext = context;
    }

    /**
     * Copies the whole configuration into one editor and commits it in one step. Beauty items and
     * makeup items are stored under their own key fields, and each makeup item also stores
     * selectedIndex under selectedKey. The filter uses the fixed FilterItemName, FilterIndex and
     * FilterValue keys. A null argument is skipped, which leaves entries stored earlier in place
     * instead of clearing them. lipsType is written on every call.
     */
    public synchronized void syncBeautyConfigToLocal(ArrayList<YKMBeautyCustomItem> filterItems, YKMFilterConfigItem filterConfig, ArrayList<YKMMakeupConfigItem> makeupItems, int lipsType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1641")) {
            ipChange.ipc$dispatch("1641", new Object[]{this, filterItems, filterConfig, makeupItems, lipsType});
            return;
        }
        SharedPreferences settings = this.mContext.getSharedPreferences(localConfigFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (filterItems != null) {
            for (YKMBeautyCustomItem item : filterItems) {
                editor.putFloat(item.key, item.value);
            }
        }
        if (filterConfig != null) {
            editor.putString(YKM_KEY_FILTER_ITEMNAME, filterConfig.itemName);
            editor.putInt(YKM_KEY_FILTER_INDEX, filterConfig.filterIndex);
            editor.putFloat(YKM_KEY_FILTER_VALUE, filterConfig.filterValue);
        }
        if (makeupItems != null) {
            for (YKMMakeupConfigItem item2 : makeupItems) {
                editor.putFloat(item2.key, item2.value);
                editor.putInt(item2.selectedKey, item2.selectedIndex);
            }
        }
        editor.putInt(YKM_KEY_LIPS_TYPE, lipsType);
        // commit writes to disk before it returns. Its boolean success result is ignored here.
        editor.commit();
    }

    /**
     * Fills the caller's objects in place from stored values. A field keeps whatever the caller
     * set when its key is absent. The lips type and the new-inform flag are not read here; each
     * has its own loader.
     */
    public synchronized void loadBeautyConfigFromLocal(ArrayList<YKMBeautyCustomItem> filterItems, YKMFilterConfigItem filterConfig, ArrayList<YKMMakeupConfigItem> makeupItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1642")) {
            ipChange.ipc$dispatch("1642", new Object[]{this, filterItems, filterConfig, makeupItems});
            return;
        }
        SharedPreferences settings = this.mContext.getSharedPreferences(localConfigFileName, Context.MODE_PRIVATE);
        if (filterItems != null) {
            try {
                // Beauty values are matched by position, not by each item's key field. Index 0
                // must hold the skinSmooth item, index 1 whiten, and so on up to index 20 stretch.
                // If the list is too short, get throws and the catch ends the block, but values
                // already assigned stay. For example, with 5 items and faceSmall stored, get(5)
                // throws and cheekbone through stretch are never checked.
                if (settings.contains("skinSmooth")) {
                    filterItems.get(0).value = settings.getFloat("skinSmooth", 0.0f);
                }
                if (settings.contains("whiten")) {
                    filterItems.get(1).value = settings.getFloat("whiten", 0.0f);
                }
                if (settings.contains("sharpen")) {
                    filterItems.get(2).value = settings.getFloat("sharpen", 0.0f);
                }
                if (settings.contains("faceSlim")) {
                    filterItems.get(3).value = settings.getFloat("faceSlim", 0.0f);
                }
                if (settings.contains("faceShape")) {
                    filterItems.get(4).value = settings.getFloat("faceShape", 0.0f);
                }
                if (settings.contains("faceSmall")) {
                    filterItems.get(5).value = settings.getFloat("faceSmall", 0.0f);
                }
                if (settings.contains("cheekbone")) {
                    filterItems.get(6).value = settings.getFloat("cheekbone", 0.0f);
                }
                if (settings.contains("jawbone")) {
                    filterItems.get(7).value = settings.getFloat("jawbone", 0.0f);
                }
                if (settings.contains("chinShift")) {
                    filterItems.get(8).value = settings.getFloat("chinShift", 0.0f);
                }
                if (settings.contains("eyepouch")) {
                    filterItems.get(9).value = settings.getFloat("eyepouch", 0.0f);
                }
                if (settings.contains("head")) {
                    filterItems.get(10).value = settings.getFloat("head", 0.0f);
                }
                if (settings.contains("eyeEnlarge")) {
                    filterItems.get(11).value = settings.getFloat("eyeEnlarge", 0.0f);
                }
                if (settings.contains("eyeShift")) {
                    filterItems.get(12).value = settings.getFloat("eyeShift", 0.0f);
                }
                if (settings.contains("eyeAngle")) {
                    filterItems.get(13).value = settings.getFloat("eyeAngle", 0.0f);
                }
                if (settings.contains("noseSlim")) {
                    filterItems.get(14).value = settings.getFloat("noseSlim", 0.0f);
                }
                if (settings.contains("noseWing")) {
                    filterItems.get(15).value = settings.getFloat("noseWing", 0.0f);
                }
                if (settings.contains("noseShift")) {
                    filterItems.get(16).value = settings.getFloat("noseShift", 0.0f);
                }
                if (settings.contains("mouthAdjust")) {
                    filterItems.get(17).value = settings.getFloat("mouthAdjust", 0.0f);
                }
                if (settings.contains("philtrum")) {
                    filterItems.get(18).value = settings.getFloat("philtrum", 0.0f);
                }
                if (settings.contains("teeth")) {
                    filterItems.get(19).value = settings.getFloat("teeth", 0.0f);
                }
                if (settings.contains("stretch")) {
                    filterItems.get(20).value = settings.getFloat("stretch", 0.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The filter is restored only when its name was stored. If the index or value key is
        // missing, that field falls back to 0.
        if (filterConfig != null && settings.contains(YKM_KEY_FILTER_ITEMNAME)) {
            try {
                filterConfig.itemName = settings.getString(YKM_KEY_FILTER_ITEMNAME, "");
                filterConfig.filterIndex = settings.getInt(YKM_KEY_FILTER_INDEX, 0);
                filterConfig.filterValue = settings.getFloat(YKM_KEY_FILTER_VALUE, 0.0f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (makeupItems != null) {
            try {
                // Presence is tested with the literal name, but the reads use the item's own key
                // and selectedKey. The check and the reads therefore agree only when the item at
                // position 0 has key "lips". selectedIndex falls back to 0 when selectedKey was
                // never stored. Positions 1 (blush) through 8 (eyeline) follow the same pattern.
                if (settings.contains("lips")) {
                    YKMMakeupConfigItem makeup1 = makeupItems.get(0);
                    makeup1.value = settings.getFloat(makeup1.key, 0.0f);
                    makeup1.selectedIndex = settings.getInt(makeup1.selectedKey, 0);
                }
                if (settings.contains("blush")) {
                    YKMMakeupConfigItem makeup2 = makeupItems.get(1);
                    makeup2.value = settings.getFloat(makeup2.key, 0.0f);
                    makeup2.selectedIndex = settings.getInt(makeup2.selectedKey, 0);
                }
                if (settings.contains("eyebrow")) {
                    YKMMakeupConfigItem makeup3 = makeupItems.get(2);
                    makeup3.value = settings.getFloat(makeup3.key, 0.0f);
                    makeup3.selectedIndex = settings.getInt(makeup3.selectedKey, 0);
                }
                if (settings.contains("highlight")) {
                    YKMMakeupConfigItem makeup4 = makeupItems.get(3);
                    makeup4.value = settings.getFloat(makeup4.key, 0.0f);
                    makeup4.selectedIndex = settings.getInt(makeup4.selectedKey, 0);
                }
                if (settings.contains("eyeball")) {
                    YKMMakeupConfigItem makeup5 = makeupItems.get(4);
                    makeup5.value = settings.getFloat(makeup5.key, 0.0f);
                    makeup5.selectedIndex = settings.getInt(makeup5.selectedKey, 0);
                }
                if (settings.contains("fullmakeup")) {
                    YKMMakeupConfigItem makeup6 = makeupItems.get(5);
                    makeup6.value = settings.getFloat(makeup6.key, 0.0f);
                    makeup6.selectedIndex = settings.getInt(makeup6.selectedKey, 0);
                }
                if (settings.contains("eyelash")) {
                    YKMMakeupConfigItem makeup7 = makeupItems.get(6);
                    makeup7.value = settings.getFloat(makeup7.key, 0.0f);
                    makeup7.selectedIndex = settings.getInt(makeup7.selectedKey, 0);
                }
                if (settings.contains("eyeshadow")) {
                    YKMMakeupConfigItem makeup8 = makeupItems.get(7);
                    makeup8.value = settings.getFloat(makeup8.key, 0.0f);
                    makeup8.selectedIndex = settings.getInt(makeup8.selectedKey, 0);
                }
                if (settings.contains("eyeline")) {
                    YKMMakeupConfigItem makeup9 = makeupItems.get(8);
                    makeup9.value = settings.getFloat(makeup9.key, 0.0f);
                    makeup9.selectedIndex = settings.getInt(makeup9.selectedKey, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new style item on every call. name and path stay null unless they are stored, and
     * values starts as the class default {70, 70}.
     */
    public synchronized YKMMakeupStyleItem loadLocalMakeupStyle() {
        YKMMakeupStyleItem styleItem;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1669")) {
            styleItem = (YKMMakeupStyleItem) ipChange.ipc$dispatch("1669", new Object[]{this});
        } else {
            styleItem = new YKMMakeupStyleItem();
            SharedPreferences settings = this.mContext.getSharedPreferences(localConfigFileName, Context.MODE_PRIVATE);
            if (settings.contains(YKM_KEY_MAKEUPSTYLE_NAME)) {
                styleItem.name = settings.getString(YKM_KEY_MAKEUPSTYLE_NAME, "");
            }
            if (settings.contains(YKM_KEY_MAKEUPSTYLE_PATH)) {
                styleItem.path = settings.getString(YKM_KEY_MAKEUPSTYLE_PATH, "");
            }
            // Both slots of values read the same stored int, so when that key exists they end up
            // equal. The 70 and 30 fallbacks are never used because the key is checked first.
            if (settings.contains("makeupStyleFilterValue")) {
                styleItem.values[0] = settings.getInt("makeupStyleFilterValue", 70);
            }
            if (settings.contains("makeupStyleFilterValue")) {
                styleItem.values[1] = settings.getInt("makeupStyleFilterValue", 30);
            }
        }
        return styleItem;
    }

    /**
     * Returns 0 when no lips type was saved or when the stored entry is not an int.
     */
    public synchronized int loadLocalLipsType() {
        int lipsType;
        lipsType = 0;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1686")) {
            lipsType = ((Integer) ipChange.ipc$dispatch("1686", new Object[]{this})).intValue();
        } else {
            SharedPreferences settings = this.mContext.getSharedPreferences(localConfigFileName, Context.MODE_PRIVATE);
            if (settings.contains(YKM_KEY_LIPS_TYPE)) {
                try {
                    lipsType = settings.getInt(YKM_KEY_LIPS_TYPE, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return lipsType;
    }

    /**
     * Writes only the newInform flag and commits it at once, leaving the other stored settings
     * unchanged.
     */
    public synchronized void syncNewInform(boolean newInform) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1691")) {
            ipChange.ipc$dispatch("1691", new Object[]{this, newInform});
        } else {
            SharedPreferences.Editor editor = this.mContext.getSharedPreferences(localConfigFileName, Context.MODE_PRIVATE).edit();
            editor.putBoolean(YKM_KEY_NEW_INFORM, newInform);
            editor.commit();
        }
    }

    /**
     * Defaults to true, so a flag that was never saved reads as set. A stored value of another
     * type also gives true, through the catch.
     */
    public synchronized boolean loadNewInform() {
        boolean result;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1743")) {
            result = ((Boolean) ipChange.ipc$dispatch("1743", new Object[]{this})).booleanValue();
        } else {
            boolean defaultValue = true;
            SharedPreferences settings = this.mContext.getSharedPreferences(localConfigFileName, Context.MODE_PRIVATE);
            if (settings.contains(YKM_KEY_NEW_INFORM)) {
                try {
                    defaultValue = settings.getBoolean(YKM_KEY_NEW_INFORM, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = defaultValue;
        }
        return result;
    }
}

/*
 * Saves beauty settings in the SharedPreferences file YKMBeautyConfig, opened in private mode, and
 * reads them back into in-memory items. Each beauty item is stored as one float under its key,
 * each makeup style as two floats under keys built from its nameSpace, and the selected style
 * separately as a name, a path and two floats. The load methods change the items passed in rather
 * than returning new ones; loadLocalMakeupStyle is the exception and builds a new item. setContext
 * must be called before any load or sync, because each of them reads mContext directly.
 */
package com.youku.ykmediasdk.beautyconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.bytedeffect.model.LFBeautyItem;
import com.youku.ykmediasdk.bytedeffect.model.LFMakeupStyleItem;

import java.util.ArrayList;
import java.util.Iterator;

public class LFBeautyLocalConfigManager {
    private static transient IpChange $ipChange;
    private static final String YKM_KEY_MAKEUPSTYLE_FILTER = "makeupStyleFilterValue";
    private static final String YKM_KEY_MAKEUPSTYLE_MAKEUP = "makeupStyleMakeupValue";
    private static final String YKM_KEY_MAKEUPSTYLE_NAME = "makeupStyleName";
    private static final String YKM_KEY_MAKEUPSTYLE_PATH = "makeupStylePath";
    private static final String localConfigFileName = "YKMBeautyConfig";
    private static LFBeautyLocalConfigManager mInstance;
    private Context mContext = null;

    public static synchronized LFBeautyLocalConfigManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1546")) {
            return (LFBeautyLocalConfigManager) ipChange.ipc$dispatch("1546", new Object[0]);
        } else if (mInstance != null) {
            return mInstance;
        } else {
            mInstance = new LFBeautyLocalConfigManager();
            return mInstance;
        }
    }

    public void setContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1561")) {
            ipChange.ipc$dispatch("1561", new Object[]{this, context});
            return;
        }
        this.mContext = context;
    }

    /**
     * Writes each item's value under its key and leaves stored keys that are not in the list
     * untouched. A null list still commits an empty edit.
     */
    public synchronized void syncBeautyConfigToLocal(ArrayList<LFBeautyItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1565")) {
            ipChange.ipc$dispatch("1565", new Object[]{this, list});
            return;
        }
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("YKMBeautyConfig", 0).edit();
        if (list != null) {
            Iterator<LFBeautyItem> it = list.iterator();
            while (it.hasNext()) {
                LFBeautyItem next = it.next();
                editor.putFloat(next.key, next.value);
            }
        }
        // commit writes synchronously on the calling thread, so the values are on disk when this
        // method returns.
        editor.commit();
    }

    /**
     * Gives each style its two strengths from keys built from its nameSpace. The current value is
     * passed as the default, so a missing key leaves it unchanged. For example, nameSpace "Soft"
     * reads "makeupStyleSoftFilter" into values[0] and "makeupStyleSoftMakeup" into values[1].
     */
    public void loadMakeupStyleConfigFromLocal(ArrayList<LFMakeupStyleItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1568")) {
            ipChange.ipc$dispatch("1568", new Object[]{this, list});
            return;
        }
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("YKMBeautyConfig", 0);
        if (list != null) {
            Iterator<LFMakeupStyleItem> it = list.iterator();
            while (it.hasNext()) {
                LFMakeupStyleItem next = it.next();
                // values[0] is the filter strength, values[1] the makeup strength
                float[] values = next.values;
                values[0] = sharedPreferences.getFloat("makeupStyle" + next.nameSpace + "Filter", values[0]);
                values[1] = sharedPreferences.getFloat("makeupStyle" + next.nameSpace + "Makeup", values[1]);
            }
        }
    }

    /**
     * Reads only keys that are already stored, so items with no saved value keep the defaults they
     * came with and the 0.0f fallback is never used.
     */
    public synchronized void loadBeautyConfigFromLocal(ArrayList<LFBeautyItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1604")) {
            ipChange.ipc$dispatch("1604", new Object[]{this, list});
            return;
        }
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("YKMBeautyConfig", 0);
        if (list != null) {
            Iterator<LFBeautyItem> it = list.iterator();
            while (it.hasNext()) {
                LFBeautyItem next = it.next();
                if (sharedPreferences.contains(next.key)) {
                    next.value = sharedPreferences.getFloat(next.key, 0.0f);
                }
            }
        }
    }

    /**
     * Writes both strengths of every listed style under the same nameSpace keys that
     * loadMakeupStyleConfigFromLocal reads, then writes the selected style's fields, all in one
     * commit.
     */
    public synchronized void syncMakeupStyleLocal(LFMakeupStyleItem selectedItem, ArrayList<LFMakeupStyleItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1608")) {
            ipChange.ipc$dispatch("1608", new Object[]{this, selectedItem, list});
            return;
        }
        SharedPreferences.Editor editor = this.mContext.getSharedPreferences("YKMBeautyConfig", 0).edit();
        if (list != null) {
            Iterator<LFMakeupStyleItem> it = list.iterator();
            while (it.hasNext()) {
                LFMakeupStyleItem next = it.next();
                editor.putFloat("makeupStyle" + next.nameSpace + "Filter", next.values[0]);
                editor.putFloat("makeupStyle" + next.nameSpace + "Makeup", next.values[1]);
            }
        }
        if (selectedItem != null) {
            editor.putString("makeupStyleName", selectedItem.name);
            editor.putString("makeupStylePath", selectedItem.path);
            editor.putFloat("makeupStyleFilterValue", selectedItem.values[0]);
            editor.putFloat("makeupStyleMakeupValue", selectedItem.values[1]);
        } else {
            editor.putString("makeupStyleName", "");
            editor.putString("makeupStylePath", "");
            editor.putFloat("makeupStyleFilterValue", 0.0f);
            editor.putFloat("makeupStyleMakeupValue", 0.0f);
        }
        editor.commit();
    }

    /**
     * Builds a new item and copies in only the fields whose keys exist, so any missing key leaves
     * that field as the new item has it.
     */
    public synchronized LFMakeupStyleItem loadLocalMakeupStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1647")) {
            return (LFMakeupStyleItem) ipChange.ipc$dispatch("1647", new Object[]{this});
        }
        LFMakeupStyleItem makeupStyleItem = new LFMakeupStyleItem();
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences("YKMBeautyConfig", 0);
        if (sharedPreferences.contains("makeupStyleName")) {
            makeupStyleItem.name = sharedPreferences.getString("makeupStyleName", "");
        }
        if (sharedPreferences.contains("makeupStylePath")) {
            makeupStyleItem.path = sharedPreferences.getString("makeupStylePath", "");
        }
        if (sharedPreferences.contains("makeupStyleFilterValue")) {
            makeupStyleItem.values[0] = sharedPreferences.getFloat("makeupStyleFilterValue", 0.7f);
        }
        if (sharedPreferences.contains("makeupStyleMakeupValue")) {
            makeupStyleItem.values[1] = sharedPreferences.getFloat("makeupStyleMakeupValue", 0.7f);
        }
        // no stored path means no makeup style was selected
        if (TextUtils.isEmpty(makeupStyleItem.path)) {
            return null;
        }
        return makeupStyleItem;
    }
}

/*
 * Holds a display name and a map from string keys to float values, and clones itself so that the
 * copy gets its own map.
 */
package com.youku.ykmediasdk.beautyconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class YKMBeautyConfigItem implements Cloneable {
    private static transient IpChange $ipChange;
    public HashMap<String, Float> beautyItems = new HashMap<String, Float>();
    public String itemName = "";

    @Override
    public YKMBeautyConfigItem clone() {
        if (AndroidInstantRuntime.support($ipChange, "1635")) {
            return (YKMBeautyConfigItem)
                    $ipChange.ipc$dispatch("1635", new Object[] {this});
        } else {
            YKMBeautyConfigItem clone = null;

            try {
                clone = (YKMBeautyConfigItem) super.clone();
                // super.clone() would share the map reference, so the map is cloned as well;
                // HashMap.clone copies the entries, and the Float values are immutable.
                clone.beautyItems = (HashMap<String, Float>) this.beautyItems.clone();
            } catch (CloneNotSupportedException exception) {
                // On failure the stack trace is printed and null is returned.
                exception.printStackTrace();
            }

            return clone;
        }
    }
}

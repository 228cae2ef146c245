/*
 * Names one sticker by id, item name and resource name, and gives callers a clone typed as this
 * class.
 */
package com.youku.ykmediasdk.beautyconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class YKMStickerConfigItem implements Cloneable {
    private static transient /* synthetic */ IpChange $ipChange = null;
    public String stickerId;
    public String stickerItemName;
    public String stickerResName;

    /**
     * Returns a shallow copy made by Object.clone, so the copy shares the same three String
     * references. The class implements Cloneable, so super.clone does not throw here. The method
     * returns null only if that catch runs.
     */
    @Override
    public YKMStickerConfigItem clone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1643")) {
            return (YKMStickerConfigItem) ipChange.ipc$dispatch("1643", new Object[]{this});
        }
        YKMStickerConfigItem clone = null;
        try {
            clone = (YKMStickerConfigItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}

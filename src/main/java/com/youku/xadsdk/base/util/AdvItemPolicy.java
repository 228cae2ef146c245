package com.youku.xadsdk.base.util;

import com.alimm.xadsdk.base.model.AdvInfo;

/**
 * Rules on the ads served for a slot.
 */
public class AdvItemPolicy {

    /**
     * True when the slot's info carries at least one ad.
     */
    public static boolean hasAdvItem(AdvInfo advInfo) {
        return advInfo != null && advInfo.getAdvItemList() != null && !advInfo.getAdvItemList().isEmpty();
    }
}

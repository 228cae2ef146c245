// Stand-in for the ad SDK's models (com.alimm.xadsdk, not served): the ads served for a slot.
package com.alimm.xadsdk.base.model;

import java.util.ArrayList;
import java.util.List;

public class AdvInfo {
    private final List<AdvItem> advItemList = new ArrayList<>();

    public List<AdvItem> getAdvItemList() {
        return advItemList;
    }
}

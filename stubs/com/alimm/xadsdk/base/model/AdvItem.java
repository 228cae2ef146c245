// Stand-in for the ad SDK's models (com.alimm.xadsdk, not served): one ad of an ad slot.
package com.alimm.xadsdk.base.model;

public class AdvItem {
    private int type;

    public int getType() {
        return type;
    }
}

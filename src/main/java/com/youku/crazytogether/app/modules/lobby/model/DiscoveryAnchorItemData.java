/*
 * Pairs two DiscoveryAnchorData entries as the left and right halves of one item; the constructor
 * stores them as given, so either may be null.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.laifeng.module.roomwidgets.common.model.DiscoveryAnchorData;

import java.io.Serializable;

public class DiscoveryAnchorItemData implements Serializable {
    public DiscoveryAnchorData mLeftData;
    public DiscoveryAnchorData mRightData;

    public DiscoveryAnchorItemData(DiscoveryAnchorData leftData, DiscoveryAnchorData rightData) {
        this.mLeftData = leftData;
        this.mRightData = rightData;
    }
}

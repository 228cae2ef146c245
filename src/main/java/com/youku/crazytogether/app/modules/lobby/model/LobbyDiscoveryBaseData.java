/*
 * Serializable item of the lobby discovery list. mDataType holds one of the four DATA_TYPE
 * constants, and the other fields hold an anchor, a variety show, an anchor pair or a list of ads.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.youku.laifeng.module.roomwidgets.common.model.DiscoveryAnchorData;

import java.io.Serializable;
import java.util.List;

public class LobbyDiscoveryBaseData implements Serializable {
    public static final int DATA_TYPE_AD = 0;
    public static final int DATA_TYPE_ANCHOR = 1;
    public static final int DATA_TYPE_AD_LIVEHOUSE = 2;
    public static final int DATA_TYPE_VARIETY_SHOW = 3;

    public int mDataType;
    public DiscoveryAnchorData mDiscoveryAnchorData;
    public DiscoveryVarietyShowData mDiscoveryVarietyShowData;
    public DiscoveryAnchorItemData mDiscoveryAnchorItemData;
    public List<DiscoveryADData> mDiscoveryADDataList;
}

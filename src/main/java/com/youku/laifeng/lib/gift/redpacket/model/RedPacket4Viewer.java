package com.youku.laifeng.lib.gift.redpacket.model;

import java.io.Serializable;

/**
 * A red packet sent by a viewer.
 */
public class RedPacket4Viewer extends BaseRedPacket implements Serializable {
    public int st;
}

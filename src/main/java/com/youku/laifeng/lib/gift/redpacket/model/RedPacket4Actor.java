package com.youku.laifeng.lib.gift.redpacket.model;

import java.io.Serializable;

/**
 * A red packet as the anchor's room announces it.
 */
public class RedPacket4Actor extends BaseRedPacket implements Serializable {
    public long pc = 0;
    public boolean ap = false;
    public boolean ca = false;
}

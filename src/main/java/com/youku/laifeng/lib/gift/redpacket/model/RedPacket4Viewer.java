/*
 * A serializable BaseRedPacket with two int fields, listed by PLURedpackData.
 */
package com.youku.laifeng.lib.gift.redpacket.model;

import java.io.Serializable;

public class RedPacket4Viewer extends BaseRedPacket implements Serializable {

    public int st;
    public int aut;
}

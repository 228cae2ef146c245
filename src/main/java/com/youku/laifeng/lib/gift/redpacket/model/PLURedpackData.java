package com.youku.laifeng.lib.gift.redpacket.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The viewers' red packets of a room, as one response lists them.
 */
public class PLURedpackData implements Serializable {
    public String _sid;
    public long cd;
    public String m;
    public ArrayList<RedPacket4Viewer> rdl;
}

/*
 * Serializable holder of an int, two strings and a list of RedPacket4Viewer entries.
 */
package com.youku.laifeng.lib.gift.redpacket.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PLURedpackData implements Serializable {
    public int cd;
    public String m;
    public String _sid;
    public ArrayList<RedPacket4Viewer> rdl;
}

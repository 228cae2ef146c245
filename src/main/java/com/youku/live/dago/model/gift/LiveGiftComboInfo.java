/*
 * Serializable settings for combo-gift display: a gift id and number, vertical and horizontal
 * addresses, several flags, and a list of Label entries that each pair a label text with a gid.
 */
package com.youku.live.dago.model.gift;

import java.io.Serializable;
import java.util.List;

public class LiveGiftComboInfo implements Serializable {
    public String effectWeexOff;
    public String comboGiftId;
    public boolean multipleTargetLock;
    public boolean showComoboGift;
    public long showId;
    public int noShowInChatList;
    public String comboGiftUrlV;
    public String comboGiftUrlH;
    public String comboGiftNumber;
    public List<Label> labels;
    public int openProp;
    public static class Label implements Serializable{
        public String label;
        public String gid;
    }
}

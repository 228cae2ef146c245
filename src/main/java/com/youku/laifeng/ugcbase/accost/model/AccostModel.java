/*
 * Serializable data holder pairing an int message-send result flag with a nested gift record of
 * id, name, two image strings, effect and count.
 */
package com.youku.laifeng.ugcbase.accost.model;

import java.io.Serializable;

public class AccostModel implements Serializable {
    public int isSendMsgSucc;
    public DaShanGift daShanGift;

    public static class DaShanGift implements Serializable {
        public int giftId;
        public String giftName;
        public String giftImg;
        public String giftBimg;
        public String giftEffect;
        public int giftCount;
    }
}

package com.youku.live.dago.widgetlib.interactive.gift.bean;

import com.youku.laifeng.lib.gift.panel.bean.GiftNumBean;

import java.io.Serializable;
import java.util.List;

/**
 * One gift of the gift board: its id, name, price in coins, pictures, the grid it sits in and
 * whether it may be sent in a combo or in several copies.
 */
public class GiftInfoBean implements Serializable {

    public static final String ID_STAR = "-9";

    /** The tags a gift may carry in its showConfig. */
    public enum GiftTag {
        GRAFFITI
    }

    public String id;
    public String giftId;
    public String name;
    public String desc;
    public String descIcon;
    public String descUrl;
    public String icon;
    public String tagIcon;
    public String label;
    public String btn;
    public String coins;
    public String showConfig;
    public int girdViewType;
    public int popInfoIndex;
    public boolean continuousSend;
    public boolean multiSend;
    public boolean isChecked;
    public boolean hasExposed;
    public List<GiftNumBean> numList;

    /** True when the showConfig of this gift names the tag. */
    public boolean checkGiftTag(GiftTag tag) {
        return showConfig != null && tag != null && showConfig.toUpperCase().contains(tag.name());
    }
}

package com.youku.live.dago.widgetlib.interactive.gift.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One tab of the gift board: its group id, name, background pictures and gifts. */
public class GiftCategoryBean implements Serializable {
    public String groupId;
    public String name;
    public String bgPic;
    public String bgMask;
    public List<GiftInfoBean> giftInfos = new ArrayList<>();
}

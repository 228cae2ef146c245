package com.youku.laifeng.livestudio.model.message;

import com.youku.laifeng.baselib.support.gift.model.Gifts;

/**
 * A gift of the room's IM channel: g gift id, q count, ti and tn the receiver when the gift is
 * sent to someone other than the anchor. prepare() names the gift from the gift catalog.
 */
public class GiftMessage2 extends ExpandableMessage {

    public boolean bigGift;
    private String giftName = "";

    public GiftMessage2(String json) {
        super(json);
    }

    @Override
    public MessageType getType() {
        return MessageType.GIFT;
    }

    public String getGiftId() {
        return bodyValue("g");
    }

    public String getGiftCount() {
        return bodyValue("q");
    }

    public String getReceiverId() {
        return bodyValue("ti");
    }

    public String getReceiverName() {
        return bodyValue("tn");
    }

    public boolean hasReceiver() {
        return !getReceiverId().isEmpty();
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public boolean isBigGift() {
        return bigGift;
    }

    public void prepare() {
        Gifts.BeanGift gift = Gifts.getInstance().getGiftById(getGiftId());
        if (gift != null) {
            giftName = gift.getName();
        }
    }

    /** "送出 3个玫瑰" */
    @Override
    protected String getText() {
        return "送出 " + getGiftCount() + "个" + giftName;
    }
}

/*
 * Groups the optional extras of a send-gift result; both fields default to null.
 */
package com.youku.live.dago.widgetlib.gift.api.sendgift;

import com.youku.live.dago.widgetlib.gift.bean.GiftMessageBean;

import java.io.Serializable;

public class ExtraEntity implements Serializable {

    public GiftMessageBean.LuckyGiftInfo luckGift;

    public SecKillGiftEntity secKillGift;

}

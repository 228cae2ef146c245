/*
 * Extends the gift model with public fields for media URLs, status, type and display config, with
 * no methods or validation.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.gift;

import com.youku.live.dago.model.gift.LiveGiftBean;

public class ActorLiveGiftBean extends LiveGiftBean {
    public String gif;
    /**
     * Held as a plain String, not parsed into a map here.
     */
    public String giftTagMap;
    public int status;
    public String showConfig;
    public int type;
    public String svgaAppUrl;
    public String svgaPcUrl;
}

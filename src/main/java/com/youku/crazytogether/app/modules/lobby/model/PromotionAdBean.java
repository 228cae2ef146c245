/*
 * Wraps a list of PromotionAds as a BaseRecoveryBean; the list is stored as given, not copied.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;
import java.util.List;

public class PromotionAdBean extends BaseRecoveryBean implements Serializable {

    public List<PromotionAds> ads;

    public PromotionAdBean(List<PromotionAds> ads) {
        this.ads = ads;
    }

}

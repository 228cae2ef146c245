/*
 * Serializable wrapper that holds a single GiftPopInfoModel payload in the field data.
 */
package com.youku.live.dago.widgetlib.gift.api.other;

import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftPopInfoModel;

import java.io.Serializable;

public class GiftPopInfoEntity implements Serializable {
    public GiftPopInfoModel data;
}

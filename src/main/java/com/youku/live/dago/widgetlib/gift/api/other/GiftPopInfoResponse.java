/*
 * Binds the MTOP base response to GiftPopInfoEntity, together with the API name and version it
 * pairs with.
 */
package com.youku.live.dago.widgetlib.gift.api.other;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

public class GiftPopInfoResponse extends MtopBaseBean<GiftPopInfoEntity> {

    public static final String VER = "1.0";

    public static final String API = "mtop.youku.garbeto.delivery.pop.info.get";
}

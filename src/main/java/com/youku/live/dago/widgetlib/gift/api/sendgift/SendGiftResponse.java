/*
 * Binds the MTOP base response to SendGiftResponseData, together with the API name and version it
 * pairs with.
 */
package com.youku.live.dago.widgetlib.gift.api.sendgift;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

public class SendGiftResponse extends MtopBaseBean<SendGiftResponseData> {

    public static final String VER = "1.0";

    public static final String API = "mtop.youku.live.lf.gift.send";
}

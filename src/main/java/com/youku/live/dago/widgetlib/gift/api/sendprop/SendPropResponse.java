/*
 * Binds the MTOP base response to SendPropResult, together with the API name and version it pairs
 * with.
 */
package com.youku.live.dago.widgetlib.gift.api.sendprop;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

public class SendPropResponse extends MtopBaseBean<SendPropResult> {

    public static final String VER = "1.0";

    public static final String API = "mtop.youku.live.pack.use.v2";
}

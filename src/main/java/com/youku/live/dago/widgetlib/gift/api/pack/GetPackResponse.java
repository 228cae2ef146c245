/*
 * Binds the MTOP base response to GetPackResponseData, together with the API name and version it
 * pairs with.
 */
package com.youku.live.dago.widgetlib.gift.api.pack;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

public class GetPackResponse extends MtopBaseBean<GetPackResponseData> {

    public static final String VER = "1.0";

    public static final String API = "mtop.youku.live.pack.get.v2";
}

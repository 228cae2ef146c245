/*
 * Binds the MTOP base response to UserCoinsModel, together with the API name and version it pairs
 * with.
 */
package com.youku.live.dago.widgetlib.gift.api.other;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

public class UserCoinsResponse extends MtopBaseBean<UserCoinsModel> {

    public static final String VER = "1.0";

    public static final String API = "mtop.youku.live.lf.coins.get";
}

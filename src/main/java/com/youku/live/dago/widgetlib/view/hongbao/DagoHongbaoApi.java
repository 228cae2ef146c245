package com.youku.live.dago.widgetlib.view.hongbao;

import com.youku.laifeng.baselib.support.mtop.LFAliParamsUtils;

/** The device's security tokens that requests of the live room send along. */
public class DagoHongbaoApi {

    public static String getSecurityWUA() {
        return LFAliParamsUtils.getWua();
    }

    public static String getSecurityUMID() {
        return LFAliParamsUtils.getUmid();
    }
}

/*
 * Mtop response bean whose payload is LFSecurityPushModel; API and VER name the endpoint and its
 * version.
 */
package com.youku.laifeng.game.bean;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

public class LFSecurityInfo extends MtopBaseBean<LFSecurityPushModel> {
    public static final String API = "mtop.youku.laifeng.ilm.linkmic.security";
    public static final String VER = "1.0";
}

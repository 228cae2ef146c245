/*
 * Names the theme-list request and types its reply, whose data.result holds one page of themes.
 */
package com.youku.live.laifengcontainer.wkit.ui.theme;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

public class VoiceThemeListResponseInfo extends MtopBaseBean<VoiceThemeResultModel> {
    public static final String API = "mtop.youku.garbeto.room.background.theme.get";
    public static final String VER = "1.0";
}

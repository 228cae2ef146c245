/*
 * Names the request API, its version and its parameter keys for fetching a live room's full
 * information, and types the response as a base bean wrapping LiveFullInfoData.
 */
package com.youku.live.livesdk.model.mtop;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;
import com.youku.live.livesdk.model.mtop.base.MtopLiveBaseDataBean;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;

public class LiveFullInfo extends MtopBaseBean<MtopLiveBaseDataBean<LiveFullInfoData>> {

    public static final String API = "mtop.garbeto.com.center.room.live.full.info";
    public static final String VER = "1.0";
    public static final String PARAM_LIVEID = "liveId";
    public static final String PARAM_APP = "app";
    /**
     * Fixed value sent under the app parameter.
     */
    public static final String PARAM_APP_ANDROID = "Android";
    public static final String PARAM_SDK_VERSION = "sdkVersion";
    public static final String PARAM_TPL_TAG = "tplTag";
}

package com.youku.live.livesdk.model.mtop;

import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;
import com.youku.live.livesdk.model.mtop.base.MtopLiveBaseDataBean;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;

/**
 * The answer of the live full info request (version 4): LiveFullInfoData inside the live data
 * frame, inside the base frame.
 */
public class LiveFullInfoV4 extends MtopBaseBean<MtopLiveBaseDataBean<LiveFullInfoData>> {
}

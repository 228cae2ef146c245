package com.youku.live.laifengcontainer.wkit.bean.mtop;

import com.youku.live.laifengcontainer.wkit.bean.model.BossInfoModelResponse;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

/**
 * The answer of the voice room's boss seat request.
 */
public class LaifengMicBossInfo extends MtopBaseBean<BossInfoModelResponse> {
}

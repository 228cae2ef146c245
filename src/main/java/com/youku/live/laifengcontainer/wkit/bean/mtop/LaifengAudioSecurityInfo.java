package com.youku.live.laifengcontainer.wkit.bean.mtop;

import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.LFAudioSecurityModel;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

/**
 * The answer of the audio push security check.
 */
public class LaifengAudioSecurityInfo extends MtopBaseBean<LFAudioSecurityModel> {
}

package com.youku.live.laifengcontainer.wkit.bean.mtop;

import com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model.MicrophoneInfo;
import com.youku.live.livesdk.model.mtop.base.MtopBaseBean;

/**
 * The answer of the voice room's microphone info request: the hats and charm values of the mic seats.
 */
public class LaifengMicrophoneInfo extends MtopBaseBean<MicrophoneInfo> {
}

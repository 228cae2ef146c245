package com.youku.laifeng.game.linkmic.listener;

import com.alivc.rtc.AliRtcEngine;

import java.util.List;

/**
 * Told of a link-mic session: the mic going up (or failing, with its reason), the link state, the
 * volumes of the speakers, and the session's end.
 */
public interface LinkMicListener {

    void onMic(boolean state, int error);

    void onLinkStateChanged(boolean success, int reason);

    void release();

    void onAudioVolumeIndication(List<AliRtcEngine.AliRtcAudioVolume> audioVolume, int size);
}

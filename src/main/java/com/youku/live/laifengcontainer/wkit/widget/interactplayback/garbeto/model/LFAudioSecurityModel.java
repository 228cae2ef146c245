/*
 * Serializable pair of a security status flag and an LFPushStreamResponse, with no logic.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;

/**
 * 连麦纯音频推流模型.
 */
public class LFAudioSecurityModel implements Serializable {

    public boolean securityStatus;
    public LFPushStreamResponse pushStreamResponse;
}

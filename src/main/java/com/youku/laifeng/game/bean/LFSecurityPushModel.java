/*
 * A security status flag, plus an LFSecurityStreamModel holding push stream details.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFSecurityPushModel implements Serializable {
    public boolean securityStatus;
    public LFSecurityStreamModel pushStreamResponse;
}

/*
 * The push stream type and the stream value, both kept as strings.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFSecurityStreamModel implements Serializable {
    public String pushStreamType;
    public String pushStream;
}

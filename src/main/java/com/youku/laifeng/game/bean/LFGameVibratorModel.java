/*
 * Holds one float, named second, for a vibration length.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameVibratorModel implements Serializable {
    public float second;
}

/*
 * Pairs a type string with the LFGameDataModel score data.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameStateModel implements Serializable {
    public String type;
    public LFGameDataModel data;
}

/*
 * Fixed track choices, each mapped to an integer code 0 to 5 held in trackValue.
 */
package com.youku.laifeng.game.linkmic.bean;

public enum Track {
    TrackNo(0),
    TrackCamera(1),
    TrackScreen(2),
    TrackBoth(3),
    TrackNoCamera(4),
    TrackNoScreen(5);
    
    public final int trackValue;

    private Track(int Value) {
        this.trackValue = Value;
    }
}

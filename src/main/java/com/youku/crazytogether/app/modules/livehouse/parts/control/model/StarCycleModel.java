/*
 * Pairs a duration with a step value, both set by the constructor and public, so callers can read
 * or change them.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.control.model;

public class StarCycleModel {

    public long duration;
    public long step;

    public StarCycleModel(long duration, long step) {
        this.duration = duration;
        this.step = step;
    }
}

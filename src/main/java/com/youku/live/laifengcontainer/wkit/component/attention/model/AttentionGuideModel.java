/*
 * Shape that FastJson fills from the guide response: a list of guide entries, each with an open
 * switch, a period, a hide time, a type and the conditions that trigger it.
 */
package com.youku.live.laifengcontainer.wkit.component.attention.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AttentionGuideModel implements Serializable {
    public ArrayList<GuideInfo> guideArray;

    public static class GuideInfo implements Serializable {
        public Conditions conditions;
        public int hideTime;
        public boolean open;
        public int period;
        public String type;

        public static class Conditions implements Serializable {
            public int chatCount;
            public boolean gift;
            public int liveTime;
        }
    }
}

/*
 * Plain serializable data: three nested holders of public fields that are read and written
 * directly, with no methods or checks.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;

/**
 * One microphone of the play control: its user (mu), its stream (ms) and its extra (me).
 */
public class Mcs implements Serializable {
    public Mu mu;
    public Ms ms;
    public Me me;

    public static class Mu implements Serializable {
        public long u;
        public long ytid;
        public String n;
        public String f;
        public int ha;
        public int ia;
        public int ls;
        public int realPerson;
    }

    public static class Ms implements Serializable {
        public int st;
        public long u;
        public String tk;
        public String uk;
        public String psu;
        public String psun;
        public String ln;
        public int apd;
        public long mn;
        public int hv;
        public int mute;
    }

    public static class Me implements Serializable {
        /**
         * This field is boxed, unlike the others, so it stays null when no value was set.
         */
        public Long t;
        public int d;
        public int p;
    }
}

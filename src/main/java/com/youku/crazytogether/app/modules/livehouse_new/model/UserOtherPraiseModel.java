/*
 * Serializable praise update for a room. Because m maps String to Integer, a missing key returns
 * null from get rather than 0, and serialization needs the map instance to be serializable.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;
import java.util.Map;

public class UserOtherPraiseModel implements Serializable {

    public Body body;
    public int roomid;

    public static class Body implements Serializable {

        public Map<String, Integer> m;  // praise counts
        public int c;                   // code
    }
}

/*
 * Serializable holder that pairs a room id with a nested body of three string fields.
 */
package com.youku.laifeng.livestudio.model;

import java.io.Serializable;

public class OtherUserFirstPraiseModel implements Serializable{

    public BodyEntity body;
    public long roomid;

    public static class BodyEntity implements Serializable{

        public String a;
        public String n;
        public String u;
    }
}

/*
 * Serializable payload shaped like ChatMessage, except that its body also nests an rs object that
 * carries a leftStars count.
 */
package com.youku.crazytogether.app.modules.im.downstream;

import java.io.Serializable;

/**
 * 小星星广播
 */
public class SmallStarMessage implements Serializable {

    public int roomid;

    public int targetuserid;

    public BodyEntity body;

    public static class BodyEntity implements Serializable {

        public int cd;

        public String _sid;

        public String m;

        public RsEntity rs;

        public static class RsEntity implements Serializable {

            public int leftStars; // 小星星余额
        }

    }

}

/*
 * Serializable gold-horn message payload with the same room, user and body fields as the chat
 * message, plus an extra int rbs in the body.
 */
package com.youku.laifeng.module.imareawidget.common.Bean;

import java.io.Serializable;

public class IMGoldHornMessage implements Serializable {

    public int roomid;
    public int targetuserid;
    public BodyEntity body;

    public static class BodyEntity implements Serializable {

        public String m;
        public String _sid;
        public int cd;
        public int rbs;

    }
}

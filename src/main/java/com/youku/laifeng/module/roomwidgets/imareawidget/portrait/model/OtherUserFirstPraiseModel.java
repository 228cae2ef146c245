/*
 * Serializable payload holding a room id and a nested body of three public string fields, filled
 * and read directly without accessors.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model;

import java.io.Serializable;

public class OtherUserFirstPraiseModel implements Serializable {
    public BodyEntity body;

    public long roomid;

    public static class BodyEntity implements Serializable{
        public String a;
        public String n;
        public String u;
    }

}

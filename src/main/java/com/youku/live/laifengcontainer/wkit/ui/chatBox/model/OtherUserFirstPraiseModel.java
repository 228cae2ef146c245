/*
 * Serializable holder for a room id plus a nested body with the string fields a, n and u. It has
 * no parsing logic, so whatever fills it assigns the public fields directly.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class OtherUserFirstPraiseModel implements Serializable {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    public BodyEntity body;
    public long roomid;

    public static class BodyEntity implements Serializable {
        public static transient volatile /* synthetic */ IpChange $ipChange;
        public String a;
        public String n;
        public String u;

        public BodyEntity() {
        }
    }
}

/*
 * Serializable response shape with a code, a message, a success flag and a nested data object
 * holding a group name.
 */
package com.youku.laifeng.baselib.model;

import java.io.Serializable;

public class TrueLoveGroupMedal implements Serializable {
    public int code;
    public String msg;
    public boolean succ;
    public GroupData data;

    public static class GroupData {
        public String groupName;
    }
}

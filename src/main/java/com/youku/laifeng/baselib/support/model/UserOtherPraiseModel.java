/*
 * Serializable data holder with an int room id and a nested serializable Body carrying an int c
 * and a String-to-Integer map m; it has no behavior.
 */
package com.youku.laifeng.baselib.support.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

/**
 * desc: 点赞数目
 */

public class UserOtherPraiseModel implements Serializable{
    public static transient volatile IpChange $ipChange;
    public int roomid;
    public Body body;

    public static class Body implements Serializable{
        public static transient volatile IpChange $ipChange;
        public int c;
        public Map<String,Integer> m;
    }

}

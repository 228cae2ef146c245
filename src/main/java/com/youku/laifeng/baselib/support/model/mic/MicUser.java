/*
 * Serializable plain data holder of six public long, String and int fields with no behavior.
 */
package com.youku.laifeng.baselib.support.model.mic;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MicUser implements Serializable {

    public transient  static volatile IpChange $ipChange;

    public long u;
    public String n;
    public String f;
    public int ha;
    public int ia;
    public int ls;


}

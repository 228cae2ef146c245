/*
 * Serializable holder that nests a MicUser, a MicStream and a MicExtra alongside one int field,
 * with no behavior.
 */
package com.youku.laifeng.baselib.support.model.mic;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MicInfo implements Serializable{

    public transient  static volatile IpChange $ipChange;

    public MicUser mu;
    public MicStream ms;
    public MicExtra me;
    public int v;
}

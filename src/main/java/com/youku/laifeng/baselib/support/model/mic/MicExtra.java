/*
 * Serializable data holder with three public fields and no behavior of its own.
 */
package com.youku.laifeng.baselib.support.model.mic;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MicExtra implements Serializable {

    public transient  static volatile IpChange $ipChange;

    public String t;
    public int d;
    public int p;

}

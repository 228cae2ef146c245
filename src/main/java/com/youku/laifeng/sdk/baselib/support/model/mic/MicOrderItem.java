/*
 * Serializable plain data holder of five public fields whose names and types match five of
 * MicUser's fields, with no behavior.
 */
package com.youku.laifeng.sdk.baselib.support.model.mic;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MicOrderItem implements Serializable {

    public transient  static volatile IpChange $ipChange;

    public long u;
    public int ia;
    public int ha;
    public String n;
    public String f;
}

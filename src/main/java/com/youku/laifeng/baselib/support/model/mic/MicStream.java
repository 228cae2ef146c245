/*
 * Serializable plain data holder of ten public int, long and String fields with no behavior; the
 * static $ipChange field is not part of the serialized state.
 */
package com.youku.laifeng.baselib.support.model.mic;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MicStream implements Serializable {

    public transient  static volatile IpChange $ipChange;

    public int st;
    public long u;
    public String tk;
    public String uk;
    public String psu;
    public String psun;
    public String ln;
    public int apd;
    public long mn;
    public int hv;

}

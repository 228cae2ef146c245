/*
 * Plain serializable data holder with three long fields and two string fields and no behavior.
 */
package com.youku.laifeng.baselib.support.model.mic;

import java.io.Serializable;

public class MicOrderItem implements Serializable {
    public long ha;
    public long ia;
    public long u;
    public String n;
    public String f;
}

/*
 * One PK duration option: its value and the text shown for it.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import java.io.Serializable;

public class PKTimeBean implements Serializable {
    public String duration;
    public String durationDesc;
}

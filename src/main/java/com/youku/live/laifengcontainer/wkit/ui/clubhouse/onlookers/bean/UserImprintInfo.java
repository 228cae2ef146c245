/*
 * Serializable pair of a numeric ytid and an imprint document string.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.bean;

import java.io.Serializable;

public class UserImprintInfo implements Serializable {
    public long ytid;
    public String imprintDoc;
}

/*
 * Serializable pair of strings, act and desc, with no behaviour.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;

public class MCExtAct implements Serializable {
    public String act;
    public String desc;
}

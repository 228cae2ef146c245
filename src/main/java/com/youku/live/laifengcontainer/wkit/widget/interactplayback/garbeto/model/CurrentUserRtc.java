/*
 * Serializable holder of plain string fields and one string array, with no logic;
 * GarbetoPlayControl carries one as currentUserRtc.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;

/**
 * 当前用户RTC
 */
public class CurrentUserRtc implements Serializable {
    public String tk;
    public String u;
    public String apd;
    public String ts;
    public String cnn;
    public String non;

    public String[] gslb;
}

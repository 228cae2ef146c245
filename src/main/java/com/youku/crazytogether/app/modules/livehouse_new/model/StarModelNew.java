/*
 * Serializable star state for one user. Every numeric field is an int, including leftSeconds, and
 * only icon and sname are strings.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class StarModelNew implements Serializable {

    public int starAvail;
    public int leftSeconds;
    public int userId;
    public int starTodayMax;
    public int starTodayGain;
    public int starTodayInAvail;
    public String icon;
    public String sname;
    public int starTotalMax;
    public int starGap;
}

/*
 * Serializable plain data holder of public fields: an int user id, two strings and seven further
 * int values.
 */
package com.youku.crazytogether.livehouse.module.control.model;

import java.io.Serializable;

public class StarModel implements Serializable {
    public int userId;
    public String sname;
    public String icon;
    public int leftSeconds;
    public int starTodayInAvail;
    public int starGap;
    public int starAvail;
    public int starTodayMax;
    public int starTodayGain;
    public int starTotalMax;
}

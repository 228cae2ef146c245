/*
 * Holds the rs body of an active-level reply as public fields starting at zero or empty strings;
 * the level view compares ue, ee and se to draw progress.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import java.io.Serializable;

class BeanActiveLevelResponse implements Serializable {
    public int isF = 0;
    public String ln = "";
    public String sn = "";
    public long ee = 0;
    public long ul = 0;
    public long ns = 0;
    public long ue = 0;
    public long rk = 0;
    public long us = 0;
    public long se = 0;
    public long mi = 0;
    public long ulb = 0;
}

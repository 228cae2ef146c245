/*
 * Active-level figures that ViewCommunityLevel turns into meter progress, style, rank text, level
 * name and medal icon; ul above ulb triggers a level-up toast.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import java.io.Serializable;

@SuppressWarnings("serial")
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

    public BeanActiveLevelResponse() {}
}

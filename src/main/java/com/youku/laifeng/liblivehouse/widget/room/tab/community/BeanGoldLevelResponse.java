/*
 * Gold-level figures that ViewCommunityLevel turns into meter progress, style, rank text and medal
 * icon; ul above ulb shows a level-up toast.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import java.io.Serializable;

@SuppressWarnings("serial")
class BeanGoldLevelResponse implements Serializable {
    public String ln = "";
    public long ee = 0;
    public long se = 0;
    public long ul = 0;
    public long ue = 0;
    public long mi = 0;
    public long rk = 0;
    public long ulb = 0;
    public String nn = "";

    public BeanGoldLevelResponse() {}
}

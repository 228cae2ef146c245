/*
 * Serializable set of public fields filled from an event's JSON body; LFUserInfoBanner displays
 * the face URL, title and content, and keeps tyid and itype.
 */
package com.youku.laifeng.livestudio.view.imprint;

import java.io.Serializable;

public class ImPrintModel implements Serializable{
    public String mtitle;
    public String tfaceurl; //用户头像
    public long oytid;
    public long oyid;
    public long tytid;
    public long tyid;
    public String tname;
    public int tlevel;
    public String itype;
    public String mcontent; //文字
}

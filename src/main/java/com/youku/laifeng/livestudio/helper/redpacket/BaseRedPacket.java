/*
 * Serializable, all-public holder of red-packet response fields. Strings default to empty and most
 * numbers to zero, while sendTime, sendTimeout and the sender names keep Java defaults.
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import java.io.Serializable;

public class BaseRedPacket implements Serializable{
    public String _sid = "";
    public int cd = 0;// 响应状态码
    public String m = "";// 响应信息
    public long sendTime;
    public String senderName;
    public String senderNick;
    public long id = 0L;
    
    public boolean ig = false;
    
    public long ac = 0L;
    public long c = 0L;
    public long e = 0L;
    
    public long at = 0L;
    public String s = "";
    
    public long ct = 0L;

	public long sendTimeout;
    
}

// Stand-in for the PowerMsg SDK's service API (com.taobao.tao.powermsg.common, not served): users joining a topic.
package com.taobao.tao.powermsg.common;

import java.util.List;

public class JoinPowerMessage extends PowerMessage {
    public long onlineCount;
    public List<String> addUsers;
}

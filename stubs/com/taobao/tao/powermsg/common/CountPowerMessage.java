// Stand-in for the PowerMsg SDK's service API (com.taobao.tao.powermsg.common, not served): counter values (such as likes)
// of a topic, by key.
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class CountPowerMessage extends PowerMessage {
    public Map<String, Long> value;
    public String userId;
}

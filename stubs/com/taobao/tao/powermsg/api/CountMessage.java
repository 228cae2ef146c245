// Stand-in for the PowerMsg SDK's client API (com.taobao.tao.powermsg.api, not served): a topic's user counter.
package com.taobao.tao.powermsg.api;

import java.util.Map;

public class CountMessage extends PowerMessage {
    public long totalCount;
    public long onlineCount;
    public Map<String, String> extras;
}

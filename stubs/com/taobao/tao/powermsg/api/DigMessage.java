// Stand-in for the PowerMsg SDK's client API (com.taobao.tao.powermsg.api, not served): the like ("dig") counts of a
// topic.
package com.taobao.tao.powermsg.api;

import java.util.Map;

public class DigMessage extends PowerMessage {
    public Map<String, Long> counts;
}

/*
 * Carries a string-to-string map, storing the passed reference as it is.
 */
package com.youku.laifeng.Message.event.usercenterevent;

import java.util.HashMap;

public class DelUserMsgEvent {
    public HashMap<String, String> map;

    public DelUserMsgEvent(HashMap<String, String> m) {
        map = m;
    }
}

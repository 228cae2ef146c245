package com.youku.arch.beast.messenger;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * The messages the beast module sends to the scheduler.
 */
public interface Messenger {

    class Message {
        public final Map<String, Object> data = new HashMap<>();

        public String formJSONString() {
            return JSON.toJSONString(data);
        }
    }
}

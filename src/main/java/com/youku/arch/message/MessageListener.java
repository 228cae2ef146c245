package com.youku.arch.message;

import java.util.Map;

/**
 * Receives a named message with its data; true when it was handled.
 */
public interface MessageListener {
    boolean onMessage(String type, Map<String, Object> msg);
}

package com.youku.arch.v2.handler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers of the server's instructions, by instruction code.
 */
public class ParserRegistry {

    private static final ConcurrentHashMap<Integer, Object> sHandlers = new ConcurrentHashMap<>();

    public static void register(int code, Object handler) {
        sHandlers.put(code, handler);
    }

    public static Object get(int code) {
        return sHandlers.get(code);
    }
}

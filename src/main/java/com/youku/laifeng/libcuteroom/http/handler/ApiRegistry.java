package com.youku.laifeng.libcuteroom.http.handler;

import java.util.Hashtable;
import java.util.Map;

/**
 * The ApiHandler class for each address; the older http clients make a new one for each answer.
 */
public class ApiRegistry {
    public static final Map<String, Class<? extends ApiHandler>> handlers = new Hashtable<>();
}

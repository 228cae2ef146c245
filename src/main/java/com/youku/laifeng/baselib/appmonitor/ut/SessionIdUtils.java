package com.youku.laifeng.baselib.appmonitor.ut;

import java.util.UUID;

/**
 * A new id for one play session; the play start and stop events of that session carry it.
 */
public class SessionIdUtils {

    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }
}

package com.youku.arch.util;

/**
 * A point in the system trace.
 */
public class TraceUtil {

    public static void mark(String name) {
        Tracer.begin(name);
        Tracer.end(name);
    }
}

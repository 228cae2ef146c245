package com.youku.arch.util;

/**
 * Named sections of the card views' work in the system trace.
 */
public class Trace {

    public static void beginSection(String name) {
        Tracer.begin(name);
    }

    public static void endSection(String name) {
        Tracer.end(name);
    }
}

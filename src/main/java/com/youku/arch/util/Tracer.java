package com.youku.arch.util;

import android.os.Trace;

/**
 * Named sections of the framework's work in the system trace.
 */
public class Tracer {

    public static void begin(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void end(String name) {
        Trace.endSection();
    }
}

// Stand-in for the Kraken SDK's event sender (com.alibaba.unikraken, not served): an event goes to the
// pages that run on the given Dart executor; no Kraken engine runs here, so no page receives it and the
// event is logged and dropped.
package com.alibaba.unikraken.basic.a.b;

import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;

public class d {

    public static void a(DartExecutor executor, String event, a_2 args) {
        a(executor, null, event, args);
    }

    public static void a(DartExecutor executor, String contextId, String event, a_2 args) {
        Log.d("Kraken", "no Kraken engine, event " + event + " " + args + " to context " + contextId + " dropped");
    }
}

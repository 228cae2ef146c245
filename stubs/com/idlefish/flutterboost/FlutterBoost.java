// Stand-in for FlutterBoost's entry point (com.idlefish.flutterboost, not served): the shared engine
// that it provides is the engine stand-in, on which no Dart code runs.
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private final FlutterEngine engine = new FlutterEngine();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public FlutterEngine engineProvider() {
        return engine;
    }
}

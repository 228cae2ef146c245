package com.youku.kraken.container.bundle;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Loads the Kraken bundles of the container on the Dart executor it is bound to and tells its
 * listener of each bundle's steps.
 */
public class KrakenLoader {
    private BundleLoadListener listener;
    private DartExecutor dartExecutor;

    public void setListener(BundleLoadListener listener) {
        this.listener = listener;
    }

    public void bindDartExecutor(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }
}

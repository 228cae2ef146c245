package com.youku.kraken.container.downgrade;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Watches the Kraken bundles on the Dart executor it is bound to and tells its listener when one
 * must be downgraded to H5.
 */
public class DowngradeManager {
    private DowngradeListener listener;
    private DartExecutor dartExecutor;

    public void setListener(DowngradeListener listener) {
        this.listener = listener;
    }

    public void bindDartExecutor(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }
}

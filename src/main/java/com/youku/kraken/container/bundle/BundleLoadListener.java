package com.youku.kraken.container.bundle;

import com.alibaba.unikraken.api.d.k;

/**
 * Told of each step of a Kraken bundle in the container: loaded, ready, its JS runtime ready, and
 * its JS context disposed.
 */
public interface BundleLoadListener {

    void onBundleLoad(k krakenBundle);

    void onBundleReady(k krakenBundle);

    void onJSRuntimeReady(k krakenBundle);

    void onJSDispose(k krakenBundle);
}

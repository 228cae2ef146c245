package com.youku.kraken.container.downgrade;

import com.alibaba.unikraken.api.d.k;

/**
 * Told when a Kraken bundle cannot be shown and its page falls back to H5.
 */
public interface DowngradeListener {

    void onDowngrade(k krakenBundle, int httpCode, String errorMessage);
}

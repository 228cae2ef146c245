/*
 * Kraken module whose initialization and teardown both do nothing; it declares no JS-callable
 * methods.
 */
package com.youku.kraken.extension.config;

import com.alibaba.unikraken.api.module.KrakenModule;

public class KrakenConfigModule extends KrakenModule {

    @Override
    public void initModule() {
    }

    @Override
    public void destroy() {

    }

}

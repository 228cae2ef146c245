package com.youku.kraken.config;

/**
 * Build switches of the Kraken container: DEBUG turns on its touch and bundle logs.
 */
public class KrakenBuildConfig {
    public static final boolean DEBUG = false;
}

package com.pelronex.pcdn;

/**
 * Answers the PCDN engine's configuration requests (PcdnAcc.postFromNative message types 5, 6
 * and 7).
 */
public interface NativeMessageListener {

    String getConfig(String key, String value, String extra);

    String getConfigString(String key);

    String IV();

    /** Told when the engine's configuration changes. */
    interface ConfigUpdateListener {
    }
}

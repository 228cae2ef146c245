/*
 * Hands out one shared AntiTheftChain. The first call to create builds an AntiTheftChainDefault
 * and logs its version.
 */
package com.youku.antitheftchain.interfaces;

import android.util.Log;

import com.youku.antitheftchain.AntiTheftChainDefault;

/**
 * 工厂类
 */
public class AntiTheftChainFactory {
    private static String TAG = "AntiTheftChainFactory";
    private static AntiTheftChain antiTheftChain;

    public static AntiTheftChain create() {
        if (antiTheftChain == null) {
            Log.d(TAG, "AntiTheftChain version " + "2.0.14.2");
            antiTheftChain = new AntiTheftChainDefault();
        }
        return antiTheftChain;
    }
}

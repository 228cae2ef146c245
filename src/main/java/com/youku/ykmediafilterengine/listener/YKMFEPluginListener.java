package com.youku.ykmediafilterengine.listener;

/**
 * The engine's plugin callbacks: each frame before and after a plugin processes it, and raw audio
 * data, with the plugin's handle.
 */
public interface YKMFEPluginListener {
    void onWillProcess(byte[] data, long pluginHandle, int format, long timestamps);

    void onDidProcess(byte[] data, long pluginHandle, int format, long timestamps);

    void onRawDataProcess(byte[] data, long pluginHandle, int format, int channel, long timestamps);
}

package com.youku.ykmediasdk.listener;

import com.youku.ykmediasdk.plugin.YKMPlugin;

/**
 * Sees each frame a media plugin processes: before and after processing, and raw audio data.
 */
public interface YKMPluginCommonListener {
    void onWillProcess(YKMPlugin plugin, byte[] data, int format, long timestamps);

    void onDidProcess(YKMPlugin plugin, byte[] data, int format, long timestamps);

    void onRawDataProcess(YKMPlugin plugin, byte[] data, int format, int channel, long timestamps);
}

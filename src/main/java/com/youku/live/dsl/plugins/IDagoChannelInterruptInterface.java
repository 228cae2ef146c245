/*
 * Receives each stage of a named channel on a plugin: opening with an open id and extra text, open
 * success or failure, closing, close success or failure, and every model dispatched on it.
 */
package com.youku.live.dsl.plugins;

import com.youku.live.widgets.protocol.IPlugin;

public interface IDagoChannelInterruptInterface {
    void onDagoChannelOpenSuccess(String channelName, IPlugin iPlugin);
    void onDagoChannelOpenFail(String channelName, IPlugin iPlugin);
    void onDagoChannelCloseSuccess(String channelName, IPlugin iPlugin);
    void onDagoChannelCloseFail(String channelName, IPlugin iPlugin);
    void onDagoChannelOpening(String channelName, IPlugin iPlugin, long openId, String extra);
    void onDagoChannelClosing(String channelName, IPlugin iPlugin);
    void onDagoChannelDispatch(String channelName, IPlugin iPlugin, Object model);
}

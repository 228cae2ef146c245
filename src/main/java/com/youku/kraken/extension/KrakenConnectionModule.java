/*
 * Exposes network connection state to script code: getType, getNetworkType and getDownlinkMax each
 * pass one value from a NetworkConnectionManager to the caller's callback. addEventListener
 * registers a listener that emits a "change" event over the module's messenger when the manager
 * reports a network change. The manager is built lazily by createWXConnectionImpl on the first
 * call that needs it and is kept until destroy, which shuts it down and clears the field so that a
 * later call builds a fresh one. Every method first checks the static $ipChange and forwards the
 * call there when it is set.
 */
package com.youku.kraken.extension;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.bridge.JSCallback;
import com.alibaba.unikraken.api.module.BaseModule;
import com.alibaba.unikraken.basic.channel.event.EventEmitter;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kraken.config.KrakenBuildConfig;
import com.youku.kraken.extension.connection.DefaultNetworkConnection;
import com.youku.kraken.extension.connection.NetworkConnectionManager;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

public class KrakenConnectionModule extends BaseModule {

    public static transient volatile IpChange $ipChange;
    /**
     * Null before first use and again after destroy; every method that reads it calls
     * createWXConnectionImpl first.
     */
    private NetworkConnectionManager networkConnection;

    @Override
    public void initModule() {
        // When no handler is set, initialization does nothing, so the manager waits for the first
        // call that needs it.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initModule.()V", new Object[]{this});
            return;
        }
    }

    /**
     * Creates the connection on first use; returns whether one is available.
     */
    private boolean createWXConnectionImpl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("createWXConnectionImpl.()Z", new Object[]{this})).booleanValue();
        } else if (networkConnection != null) {
            return true;
        } else {
            networkConnection = new DefaultNetworkConnection(getContext());
            // A freshly constructed object is never null, so this branch always returns true.
            return networkConnection != null;
        }
    }

    @JSMethod
    public void addEventListener(String str, String str2, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addEventListener.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, str, str2, map});
        } else if (createWXConnectionImpl()) {
            networkConnection.addNetworkChangeListener(new NetworkConnectionManager.NetworkChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onNetworkChange() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onNetworkChange.()V", new Object[]{this});
                        return;
                    }
                    // Sends the event through the outer module's messenger with no payload, so
                    // script code must call getType or a similar method to learn the new state.
                    EventEmitter.emit((BinaryMessenger) KrakenConnectionModule.this.getMessenger(), "change", (Object) null);
                    KrakenBuildConfig.d("WXConnectionModule", "send connection change event success.");
                }
            });
        }
    }

    @JSMethod
    public void getType(JSCallback jSCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getType.(Lcom/alibaba/unikraken/api/d/j;)V", new Object[]{this, jSCallback});
            return;
        }
        // The boolean result can be ignored because creation always leaves the field set before
        // the next line reads it.
        createWXConnectionImpl();
        jSCallback.invoke(networkConnection.getType());
    }

    @JSMethod
    public void getNetworkType(JSCallback jSCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getNetworkType.(Lcom/alibaba/unikraken/api/d/j;)V", new Object[]{this, jSCallback});
            return;
        }
        createWXConnectionImpl();
        jSCallback.invoke(networkConnection.getNetworkType());
    }

    @JSMethod
    public void getDownlinkMax(JSCallback jSCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getDownlinkMax.(Lcom/alibaba/unikraken/api/d/j;)V", new Object[]{this, jSCallback});
            return;
        }
        createWXConnectionImpl();
        jSCallback.invoke(networkConnection.getDownlinkMax());
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        } else if (networkConnection != null) {
            networkConnection.destroy();
            // Clearing the field makes the next call build a new manager instead of reusing the
            // destroyed one.
            networkConnection = null;
        }
    }
}

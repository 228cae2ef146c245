/*
 * Immutable event that carries the connectivity type seen at a network change; the type is fixed
 * when the event is built and only read afterwards.
 */
package com.youku.laifeng.baseutil.networkevent.event;

import com.youku.laifeng.baseutil.networkevent.NetworkState;

public final class NetworkChangeEvent {
    private final NetworkState.ConnectivityType mConnectivityType;

    public NetworkChangeEvent(NetworkState.ConnectivityType connectivityType) {
        this.mConnectivityType = connectivityType;
    }

    public NetworkState.ConnectivityType getConnectivityType() {
        return this.mConnectivityType;
    }
}

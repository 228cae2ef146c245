package com.youku.laifeng.baseutil.networkevent.event;

import com.youku.laifeng.baseutil.networkevent.NetworkState;

/**
 * Immutable event carrying the connectivity type given when it was created.
 */
public final class ConnectivityChangedEvent {
    private final NetworkState.ConnectivityType mConnectivityType;

    public ConnectivityChangedEvent(NetworkState.ConnectivityType connectivityType) {
        this.mConnectivityType = connectivityType;
    }

    public NetworkState.ConnectivityType getConnectivityType() {
        return this.mConnectivityType;
    }
}

/*
 * Immutable event carrying the connectivity type that BaseBroadcastReceiver posts right after
 * storing that type as the shared network state.
 */
package com.youku.laifeng.sdk.baseutil.networkevent.event;

import com.youku.laifeng.sdk.baseutil.networkevent.NetworkState;

public final class ConnectivityChangedEvent {
    private final NetworkState.ConnectivityType mConnectivityType;

    public ConnectivityChangedEvent(NetworkState.ConnectivityType connectivityType) {
        this.mConnectivityType = connectivityType;
    }

    public NetworkState.ConnectivityType getConnectivityType() {
        return this.mConnectivityType;
    }
}

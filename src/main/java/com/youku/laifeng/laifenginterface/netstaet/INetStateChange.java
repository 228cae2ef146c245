/*
 * Declares observer add and remove, and a query that maps a context to a NetState.
 */
package com.youku.laifeng.laifenginterface.netstaet;

import android.content.Context;

public interface INetStateChange
{
    public void addNetStateChangeObserver(NetStateChangeObserver observer);
    public void removeNetStateChangeObserver(NetStateChangeObserver observer);
    public NetState getConnectivityState(Context context);
}

/*
 * Tracks device connectivity in a lazily created singleton. A broadcast receiver registered for
 * connectivity changes recomputes the NetState from ConnectivityManager, and observers are
 * notified only when it differs from the stored state. Calling initNetState before registering
 * seeds that stored state; otherwise the first broadcast is compared against the not-connected
 * default. registerReceiver and unRegisterReceiver are meant to be paired, with a static flag
 * recording whether a receiver is registered.
 */
package com.youku.laifeng.laifenginterface.netstaet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youku.laifeng.laifenginterface.log.ILoggerImpl;

import java.util.ArrayList;
import java.util.List;

public class INetStateChangeImpl implements INetStateChange
{

    private static INetStateChangeImpl sInstance;

    /**
     * Holds observers in insertion order with no nulls or duplicates; notifyObservers calls them
     * in this order.
     */
    private List<NetStateChangeObserver> mObservers = new ArrayList<>();
    /**
     * Last state delivered to observers. It starts as not connected, so a first broadcast that
     * also reports no connection notifies nobody.
     */
    private NetState mNetState = NetState.TYPE_NOT_CONNECTED;
    private static final String TAG = "INetStateChangeImpl";
    /**
     * Static, so the flag is shared by all instances; unRegisterReceiver does nothing while it is
     * false.
     */
    private static boolean isRegister = false;

    public static INetStateChangeImpl getInstance()
    {
        if (null == sInstance)
        {
            synchronized (INetStateChangeImpl.class)
            {
                // Checked again inside the lock so two threads that both passed the first check
                // create only one instance.
                if (null == sInstance)
                {
                    sInstance = new INetStateChangeImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void addNetStateChangeObserver(NetStateChangeObserver observer)
    {
        if (null == observer)
        {
            return;
        }

        // contains uses equals, so an observer equal to one already registered is ignored.
        if (mObservers.contains(observer))
        {
            return;
        }

        mObservers.add(observer);
        ILoggerImpl.getInstance().logi(TAG, "Observer list size: " + mObservers.size());
    }

    @Override
    public void removeNetStateChangeObserver(NetStateChangeObserver observer)
    {
        if (null == observer)
        {
            return;
        }

        if (!mObservers.contains(observer))
        {
            return;
        }

        mObservers.remove(observer);
        ILoggerImpl.getInstance().logi(TAG, "Observers list size: " + mObservers.size());
    }

    @Override
    public NetState getConnectivityState(Context context)
    {
        if (null == context)
        {
            // A null context is reported as not connected instead of failing.
            return NetState.TYPE_NOT_CONNECTED;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which falls through
        // to not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (null != info)
        {
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return NetState.TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return NetState.TYPE_MOBILE;
            }
        }

        // Any other network type, such as Ethernet, is also reported as not connected.
        return NetState.TYPE_NOT_CONNECTED;
    }

    public void initNetState(Context context)
    {
        // Only stores the state and notifies no one, so a later broadcast with the same state
        // stays silent.
        mNetState = getConnectivityState(context);
    }

    public void registerReceiver(Context context)
    {
        if (null == context)
        {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mBroadcastReceiver, intentFilter);
        isRegister = true;
    }

    public void unRegisterReceiver(Context context)
    {
        if (null == context)
        {
            return;
        }

        if (isRegister)
        {
            context.unregisterReceiver(mBroadcastReceiver);
            isRegister = false;
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The filter carries only this action; the check just skips any other intent.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
            {
                NetState netState = getConnectivityState(context);
                notifyObservers(netState);
            }
        }
    };

    private void notifyObservers(NetState state)
    {
        // Drops repeated broadcasts with an unchanged state; two connectivity actions that both
        // resolve to Wi-Fi notify observers once.
        if (mNetState == state)
        {
            return;
        }

        mNetState = state;
        if (state == NetState.TYPE_MOBILE)
        {
            // An observer that adds or removes observers inside its callback changes the ArrayList
            // during this for-each, and the iterator then throws ConcurrentModificationException.
            for (NetStateChangeObserver observer : mObservers)
            {
                observer.onMobileConnect();
            }
        } else if (state == NetState.TYPE_WIFI)
        {
            for (NetStateChangeObserver observer : mObservers)
            {
                observer.onWifiConnect();
            }
        } else
        {
            // TYPE_NOT_CONNECTED, and therefore any unrecognised network type, reaches
            // onDisconnect.
            for (NetStateChangeObserver observer : mObservers)
            {
                observer.onDisconnect();
            }
        }
    }

}

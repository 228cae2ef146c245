/*
 * Keeps one process-wide list of NetworkChangeListener objects and a single connectivity
 * BroadcastReceiver that fans each CONNECTIVITY_ACTION broadcast out to them as a no-network,
 * mobile or wifi callback. registerListener adds listeners and registers the receiver on first
 * use. unregisterListener removes them and unregisters the receiver once the list is empty. The
 * receiver is built around the manager's own list object, so the next broadcast sees listeners
 * added or removed later without re-registering. When the static $ipChange field holds an object,
 * each method hands the call to its ipc$dispatch instead.
 */
package com.youku.laifeng.sdk.baseutil.networkevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;
import com.youku.laifeng.sdk.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class NetworkChangeManager {

    public static transient volatile IpChange $ipChange;

    /**
     * Reads the current active network on each broadcast instead of the intent extras, so the
     * callback reflects the state at delivery time.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver {

        public static transient volatile IpChange $ipChange;
        private List<NetworkChangeListener> mListeners;

        public NetworkChangeReceiver(List<NetworkChangeListener> mListeners) {
            this.mListeners = mListeners;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {

            IpChange ipChange = NetworkChangeReceiver.$ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }

            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a connectivity service no listener is called at all, not even
            // onChangeNoNetwork.
            if (manager == null) {
                return;
            }

            NetworkInfo info = manager.getActiveNetworkInfo();
            // A null active network and one that is not available both count as no network. For
            // example, a device that drops wifi with no other network has a null active network,
            // and every listener gets onChangeNoNetwork.
            if (info != null && info.isAvailable()) {
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        Logger.i("NetworkChangeManager", "正在使用2G/3G/4G网络");
                        for (NetworkChangeListener listener : mListeners) {
                            // Each listener call is wrapped on its own, so an exception from one
                            // listener is passed to a_2.p and the remaining listeners still run.
                            try {
                                listener.onChangeMobile();
                            } catch (Exception e) {
                                a_2.p(e);
                            }
                        }
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        Logger.i("NetworkChangeManager", "正在使用wifi上网");
                        for (NetworkChangeListener listener : mListeners) {
                            try {
                                listener.onChangeWifi();
                            } catch (Exception e) {
                                a_2.p(e);
                            }
                        }
                        break;
                    // Active network types other than mobile and wifi notify no listener.
                    default:
                        break;
                }
            } else {
                Logger.i("NetworkChangeManager", "当前无网络连接");
                for (NetworkChangeListener listener : mListeners) {
                    try {
                        listener.onChangeNoNetwork();
                    } catch (Exception e) {
                        a_2.p(e);
                    }
                }
            }
        }
    }

    /**
     * Lazily created with double-checked locking; volatile makes the fully built instance visible
     * to threads that skip the lock.
     */
    private static volatile NetworkChangeManager instance = null;

    public static NetworkChangeManager getInstance() {
        IpChange ipChange = NetworkChangeManager.$ipChange;
        if (ipChange instanceof IpChange) {
            return (NetworkChangeManager) ipChange.ipc$dispatch("getInstance.()Lcom/youku/laifeng/sdk/baseutil/networkevent/NetworkChangeManager;", new Object[0]);
        }
        if (instance == null) {
            synchronized (NetworkChangeManager.class) {
                if (instance == null) {
                    instance = new NetworkChangeManager();
                }
            }
        }
        return instance;
    }

    private IntentFilter intentFilter;
    private NetworkChangeReceiver networkChangeReceiver;
    private static final String TAG = "NetworkChangeManager";

    private List<NetworkChangeListener> mListeners = new ArrayList<NetworkChangeListener>();

    public void registerReceiver(Context context) {
        IpChange ipChange = NetworkChangeManager.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerReceiver.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }

        // A non-null receiver means it is already registered, so repeated calls register nothing
        // more and keep the first context.
        if (networkChangeReceiver != null) {
            return;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver(mListeners);
        context.registerReceiver(networkChangeReceiver, intentFilter);
    }

    public void unregisterReceiver(Context context) {
        IpChange ipChange = NetworkChangeManager.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregisterReceiver.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }

        // Failures, such as unregistering a receiver that was never registered, are swallowed. The
        // field is cleared either way, so a later registerReceiver builds and registers a new
        // receiver.
        try {
            context.unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
        }
        networkChangeReceiver = null;
    }

    public void registerListener(Context context, NetworkChangeListener listener) {
        IpChange ipChange = NetworkChangeManager.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerListener.(Landroid/content/Context;Lcom/youku/laifeng/sdk/baseutil/networkevent/NetworkChangeManager$NetworkChangeListener;)V", new Object[]{this, context, listener});
            return;
        }

        // The receiver is registered even when listener is null. ArrayList also accepts the same
        // listener twice, in which case it is called twice per broadcast.
        registerReceiver(context);
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(Context context, NetworkChangeListener listener) {
        IpChange ipChange = NetworkChangeManager.$ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregisterListener.(Landroid/content/Context;Lcom/youku/laifeng/sdk/baseutil/networkevent/NetworkChangeManager$NetworkChangeListener;)V", new Object[]{this, context, listener});
            return;
        }

        // The receiver is unregistered once the last listener is removed. remove drops only the
        // first match.
        if (listener != null) {
            mListeners.remove(listener);
        }
        // Also reached with a null listener, so unregisterListener(context, null) on an empty list
        // unregisters the receiver.
        if (mListeners.isEmpty()) {
            unregisterReceiver(context);
        }
    }

    public interface NetworkChangeListener {
        void onChangeNoNetwork();

        void onChangeMobile();

        void onChangeWifi();
    }

}

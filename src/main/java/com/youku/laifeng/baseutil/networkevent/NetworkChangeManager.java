/*
 * Keeps one process-wide list of listeners and tells them when the connectivity broadcast reports
 * wifi, mobile data or no network. The single instance registers one receiver on the context given
 * to the first addListener call. It unregisters that receiver once removeListener leaves the list
 * empty. The receiver holds the same list object, so listeners added or removed later are used on
 * the next broadcast without registering again.
 */
package com.youku.laifeng.baseutil.networkevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkChangeManager {

    private NetworkChangeReceiver receiver;
    private IntentFilter intentFilter;

    private volatile static NetworkChangeManager instance;

    /**
     * Double-checked locking: the volatile field makes other threads see a fully built instance,
     * and the second null check inside the lock stops two threads from both creating one.
     */
    public static NetworkChangeManager getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeManager.class) {
                if (instance == null)
                    instance = new NetworkChangeManager();
            }
        }
        return instance;
    }

    public static interface NetworkChangeListener {


        /**
         * 当有wifi连接过来时回调此方法
         */
        void onWifiConnected();

        /**
         * 当有移动网络（2G/3G/4G）连接过来时回调此方法
         */
        void onMobileConnected();

        /**
         * 当网络连接断开时回调此方法
         */
        void onNetworkDisconnected();
    }

    /**
     * Copy-on-write means each add or remove copies the array, so a loop in onReceive works on a
     * snapshot even while listeners change. Duplicates are allowed, so a listener added twice is
     * called twice per event.
     */
    private CopyOnWriteArrayList<NetworkChangeListener> mListeners = new CopyOnWriteArrayList<NetworkChangeListener>();

    protected void registerReceiver(Context context) {
        // A non-null receiver means one is already registered, so a context passed in later is not
        // registered.
        if (receiver != null) {
            return;
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver(mListeners);
        context.registerReceiver(receiver, intentFilter);
    }

    protected void unregisterReceiver(Context context) {
        // Any exception is ignored, for example when the receiver was never registered or is
        // already null. The field is cleared anyway, so the next addListener registers a new
        // receiver.
        try {
            context.unregisterReceiver(receiver);
        }catch (Exception e){

        }
        receiver = null;
    }

    /**
     * The first call registers the receiver and later calls reuse it. A null listener still
     * causes a registration.
     */
    public void addListener(Context context, NetworkChangeListener networkChangeListener) {
        registerReceiver(context);
        if (networkChangeListener != null) {
            mListeners.add(networkChangeListener);
        }
    }

    public void removeListener(Context context, NetworkChangeListener networkChangeListener) {
        if (networkChangeListener != null) {
            mListeners.remove(networkChangeListener);
        }
        // This also runs when the list was already empty, including when a null listener is
        // passed.
        if (mListeners.isEmpty()) {
            unregisterReceiver(context);
        }
    }

    public static class NetworkChangeReceiver extends BroadcastReceiver {
        private List<NetworkChangeListener> mListeners;

        public NetworkChangeReceiver(List<NetworkChangeListener> listeners) {
            this.mListeners = listeners;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A non-null active network that is not available is handled as a disconnect.
            if (networkInfo != null && networkInfo.isAvailable()) {
                int mNetworkType = networkInfo.getType();
                // Other network types match neither case, so no listener is called for them.
                switch (mNetworkType) {
                    case ConnectivityManager.TYPE_WIFI:
                        LogUtil.i("NetworkChangeManager","正在使用wifi上网");
                        for (NetworkChangeListener networkChangeListener : mListeners) {
                            // Each call has its own catch, so a listener that throws does not stop
                            // the later ones from being notified.
                            try {
                                networkChangeListener.onWifiConnected();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        LogUtil.i("NetworkChangeManager", "正在使用2G/3G/4G网络");
                        for (NetworkChangeListener networkChangeListener : mListeners) {
                            try {
                                networkChangeListener.onMobileConnected();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            } else {
                LogUtil.i("NetworkChangeManager","当前无网络连接");
                try {
                    for (NetworkChangeListener networkChangeListener : mListeners) {
                        networkChangeListener.onNetworkDisconnected();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}

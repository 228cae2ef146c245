/*
 * Follows connectivity changes for a gallery presenter, but only while the gallery view is
 * attached to a window. After setPresenter, setView and setContext, init adds an attach listener:
 * attach registers a new connectivity receiver, and detach unregisters it. The receiver sorts each
 * broadcast into Wi-Fi (state 1, resumeIfVisible), another available network (state 2,
 * pausePlayback) or no network (state 2, setVisibleState(false)). It stores the result in
 * networkState so a repeated state is ignored. Every collaborator is held through a WeakReference,
 * so none of them is kept alive by this helper.
 */
package com.youku.laifeng.cms.bizcomponent.gallerytv.delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.youku.arch.util.Logger2;
import com.youku.core.app.DebugConfig;
import com.youku.laifeng.cms.bizcomponent.gallerytv.contract.ViewPagerLiveGalleryContract;
import com.youku.laifeng.cms.bizcomponent.gallerytv.presenter.ViewPagerLiveGalleryPresenter;

import java.lang.ref.WeakReference;

public class LiveGalleryNetworkHelper {
    private WeakReference<Context> mContext;
    private WeakReference<ViewPagerLiveGalleryPresenter> presenterRef;
    private WeakReference<ViewPagerLiveGalleryContract.View> mView;
    /**
     * 0 until the first broadcast, 1 after Wi-Fi, 2 after a non-Wi-Fi network or none.
     */
    public int networkState = 0;

    public void setPresenter(ViewPagerLiveGalleryPresenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    public void setView(ViewPagerLiveGalleryContract.View view) {
        this.mView = new WeakReference<>(view);
    }

    public void setContext(Context context) {
        this.mContext = new WeakReference<>(context);
    }

    /**
     * Without a view set beforehand, no listener is added and the receiver is never registered.
     * Each call adds another listener.
     */
    public void init() {
        if (mView != null && mView.get() != null) {
            mView.get().getRenderView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    registerReceiver();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    unregisterNetworkReceiver();
                }
            });
        }
    }

    /**
     * Holds the receiver from the latest attach and is replaced on each registration.
     */
    private NetworkChangeReceiver networkReceiver;

    private void registerReceiver() {
        // If the context or presenter is gone at attach time, nothing is registered and
        // networkReceiver keeps its older value.
        if (mContext != null && presenterRef != null && mContext.get() != null && presenterRef.get() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkChangeReceiver(presenterRef.get(), this);
            mContext.get().registerReceiver(networkReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        if (mContext != null && mContext.get() != null) {
            try {
                if(networkReceiver != null) {
                    // Android throws IllegalArgumentException when the receiver is not registered,
                    // for example when the last attach skipped registration. The catch absorbs
                    // that case.
                    mContext.get().unregisterReceiver(networkReceiver);
                }
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Weak references keep the registered receiver, which the context holds, from keeping the
         * presenter or helper alive.
         */
        WeakReference<ViewPagerLiveGalleryPresenter> presenterRef;
        WeakReference<LiveGalleryNetworkHelper> mDelegate;

        public NetworkChangeReceiver(ViewPagerLiveGalleryPresenter presenterRef, LiveGalleryNetworkHelper delegate) {
            this.presenterRef = new WeakReference<>(presenterRef);
            this.mDelegate = new WeakReference<>(delegate);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if(presenterRef == null || mDelegate == null) {
                    return;
                }
                ViewPagerLiveGalleryPresenter presenter = presenterRef.get();
                // If the presenter survives but the helper or context does not, the presenter is
                // still marked not visible before returning.
                if(presenter == null || context == null || mDelegate.get() == null) {
                    if (presenter != null) {
                        presenter.setVisibleState(false);
                    }
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = null;
                if (connectivityManager != null) {
                    activeNetwork = connectivityManager.getActiveNetworkInfo();
                }
                // A null or unavailable active network falls through to the no-network branch.
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    int type = activeNetwork.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        //1为wifi
                        if (DebugConfig.isDebuggable()) {
                            Logger2.d("netWorkChangeReceiver  wifi网络");
                        }
                        if(mDelegate != null && mDelegate.get() != null) {
                            // A repeated Wi-Fi broadcast is ignored. For example, 0→1 resumes
                            // playback, but a second Wi-Fi broadcast sees 1 and returns.
                            if(mDelegate.get().networkState == 1) {
                                return;
                            }
                            mDelegate.get().networkState = 1;
                        }
                        if (presenter != null) {
                            presenter.resumeIfVisible();
                        }
                    } else {
                        //移动网络等非wifi情况
                        if (DebugConfig.isDebuggable()) {
                            Logger2.d("netWorkChangeReceiver  无网络或移动网络");
                        }
                        if(mDelegate != null && mDelegate.get() != null) {
                            // Mobile and no-network share state 2, so a mobile network after no
                            // network also returns here without pausing.
                            if(mDelegate.get().networkState == 2) {
                                return;
                            }
                            mDelegate.get().networkState = 2;
                        }
                        if (presenter != null) {
                            presenter.pausePlayback();
                        }
                    }

                } else {
                    //无网络
                    if (DebugConfig.isDebuggable()) {
                        Logger2.d("netWorkChangeReceiver  无网络");
                    }
                    if(mDelegate != null && mDelegate.get() != null) {
                        // Because no network also uses state 2, losing the network after a mobile
                        // broadcast returns here without calling setVisibleState(false).
                        if(mDelegate.get().networkState == 2) {
                            return;
                        }
                        mDelegate.get().networkState = 2;
                    }
                    if (presenter != null) {
                        presenter.setVisibleState(false);
                    }
                }
            }
        }
    }
}

/*
 * Tracks the live request queues in a shared static set and listens for connectivity broadcasts to
 * record the current network type. On each connectivity change it updates currentNetwork and
 * BaseCommentModel.networkLevel from the active network. When the type moves to wifi from any
 * other type, it calls resumeAll on every registered queue. Queues join and leave the set through
 * addRequestToQueue and removeRequestFromQueue.
 */
package com.taobao.downloader.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.downloader.BaseCommentModel;
import com.taobao.downloader.util.DownloadLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ReqQueueReceiver extends BroadcastReceiver {
    /**
     * Synchronized so registration and the snapshot taken in onReceive can run on different
     * threads without corrupting the set.
     */
    private static final Set<RequestQueue> pendingRequests = Collections.synchronizedSet(new HashSet<RequestQueue>());
    /**
     * Updated in onReceive; volatile so other threads see the latest value without locking.
     */
    public static volatile Request.Network currentNetwork = Request.Network.NONE;

    public static void addRequestToQueue(RequestQueue requestQueue) {
        // add returns false for a queue already present, so a duplicate registration is ignored
        // and not logged.
        if (pendingRequests.add(requestQueue)) {
            if (DownloadLogger.isEnabled(1)) {
                DownloadLogger.log(ReqQueueReceiver.class.getSimpleName(), "addReqQueue", requestQueue.getLogName());
            }
        }
    }

    public static void removeRequestFromQueue(RequestQueue requestQueue) {
        // remove returns false for a queue that was never added, so nothing is logged in that
        // case.
        if (pendingRequests.remove(requestQueue)) {
            if (DownloadLogger.isEnabled(1)) {
                DownloadLogger.log(ReqQueueReceiver.class.getSimpleName(), "removeReqQueue", requestQueue.getLogName());
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return;
            }
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Snapshot the old value before it is overwritten so the wifi check below can compare
            // old and new: MOBILE to WIFI resumes queues, but WIFI to WIFI does not.
            final Request.Network curNetwork = currentNetwork;
            // A null active network, or one that is not available, counts as NONE.
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    currentNetwork = Request.Network.WIFI;
                    BaseCommentModel.networkLevel = 5;
                } else {
                    currentNetwork = Request.Network.MOBILE;
                    BaseCommentModel.networkLevel = 2;
                }
            } else {
                currentNetwork = Request.Network.NONE;
                BaseCommentModel.networkLevel = 0;
            }
            if (DownloadLogger.isEnabled(1)) {
                DownloadLogger.log(ReqQueueReceiver.class.getSimpleName(), "updateNetworkStatus", null,
                                   "cur", curNetwork, "new", currentNetwork);
            }
            // switching to wifi resumes requests that were held back by the network limit
            if (currentNetwork == Request.Network.WIFI && currentNetwork != curNetwork) {
                if (DownloadLogger.isEnabled(1)) {
                    DownloadLogger.log(ReqQueueReceiver.class.getSimpleName(), "updateNetworkStatus", null,
                                       "retry auto resume all (network limit) request in requestQueue.size",
                                       pendingRequests.size());
                }
                // Iterate over an array copy so the set can change during resumeAll without
                // disturbing the loop.
                for (RequestQueue queue : pendingRequests.toArray(new RequestQueue[0])) {
                    queue.resumeAll();
                }
            }
        }
    }
}

/*
 * Wraps LocalBroadcastManager so follow and unfollow events stay inside the app's process. The
 * send methods put the target user id in a long extra, and each register method attaches a
 * receiver to one action. A null context, or a null receiver where one is taken, makes each method
 * do nothing.
 */
package com.youku.live.dago.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends and receives the in-app follow / unfollow broadcasts through LocalBroadcastManager; the
 * followed user's id travels as the long extra KEY_TARGETUSERID.
 */
public class BroadCastManager {

    public static void sendAttention(Context context, long targetUserId) {
        send(context, BroadCastConstants.ACTION_ATTENTION, targetUserId);
    }

    public static void sendUnAttention(Context context, long targetUserId) {
        send(context, BroadCastConstants.ACTION_UNATTENTTION, targetUserId);
    }

    public static void registerAttention(Context context, BroadcastReceiver receiver) {
        register(context, BroadCastConstants.ACTION_ATTENTION, receiver);
    }

    public static void registerUnAttention(Context context, BroadcastReceiver receiver) {
        register(context, BroadCastConstants.ACTION_UNATTENTTION, receiver);
    }

    /**
     * Removes the receiver from every action it was registered for, so one call undoes both
     * registerAttention and registerUnAttention.
     */
    public static void unregisterAttentionReciver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private static void send(Context context, String action, long targetUserId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        // The id is put as a long, so receivers must read it with getLongExtra.
        intent.putExtra(BroadCastConstants.KEY_TARGETUSERID, targetUserId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void register(Context context, String action, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }
}

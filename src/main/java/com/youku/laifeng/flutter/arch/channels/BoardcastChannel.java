/*
 * Bridges Android broadcasts and Flutter in both directions over one method channel. A Flutter
 * sendBroadcast call becomes an Intent sent on the application context, using its broadcastName as
 * the action and its params as an extra. The other way, a receiver registered in the constructor
 * for the single FLUTTER_BOARDCAST_ACTION action repackages each matching Intent under the same
 * two keys and calls receiveBroadcast on the Flutter side. The receiver stays registered until
 * onReleaseChannel unregisters it.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * if you want to notify the flutter when some event happened, you can use this,
 * or on the contrary.
 * <p> invoke <code>MethodChannel("com.youku.flutter/broadcast")</code> then you can
 * communication between flutter and native.
 */
public class BoardcastChannel extends BaseMethodChannel {

    private static transient IpChange $ipChange;

    private static final String TAG = "flutter.BoardcastChannel";

    public static final String CHANNEL_NAME = "com.youku.flutter/broadcast";

    /**
     * Only Intents with this action reach the receiver, so a Flutter sendBroadcast whose
     * broadcastName equals this string is delivered straight back to Flutter as receiveBroadcast.
     */
    public static final String FLUTTER_BOARDCAST_ACTION = "com.youku.android.action.YKFlutterReceiveBroadcast";

    public static final String PARAMS_NAME = "broadcastName";

    public static final String PARAMS_PARAMS = "params";


    // method send by flutter
    private static final String METHOD_SEND_BROADCAST = "sendBroadcast";

    // method send to flutter
    private static final String METHOD_RECV_ROADCAST = "receiveBroadcast";

    private final FlutterBoardcastReceiver receiver;

    public BoardcastChannel(Context context) {
        super(context);

        final IntentFilter filter = new IntentFilter(FLUTTER_BOARDCAST_ACTION);
        this.receiver = new FlutterBoardcastReceiver();
        // The receiver is registered on the application context rather than an Activity, and it
        // stays registered until onReleaseChannel.
        getApplicationContext().registerReceiver(receiver ,filter);
    }

    @Override
    protected void onReleaseChannel() {
        if(AndroidInstantRuntime.support($ipChange,"31407")){
            $ipChange.ipc$dispatch("31407",new Object[]{this});
            return;
        }
        // This call pairs with the registration in the constructor. Android throws
        // IllegalArgumentException if the same receiver is unregistered a second time.
        getApplicationContext().unregisterReceiver(receiver);
    }

    @Override
    public void onMethodCall(@NonNull final MethodCall call, @NonNull final MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31413")){
            $ipChange.ipc$dispatch("31413",new Object[]{this,call,result});
            return;
        }
        if (call.method.equalsIgnoreCase(METHOD_SEND_BROADCAST)) {

            final Intent i = new Intent();
            i.setAction((String) call.argument(PARAMS_NAME));

            final HashMap extras = (HashMap) call.argument(PARAMS_PARAMS);
            // The whole map goes in as one extra under "params", so a receiver reads it back with
            // that single key rather than as separate extras.
            i.putExtra(PARAMS_PARAMS, extras);

            getApplicationContext().sendBroadcast(i);
            result.success(null);

        } else {
            result.notImplemented();
        }
    }

    public class FlutterBoardcastReceiver extends BroadcastReceiver {

        private static transient IpChange $ipChange;

        private FlutterBoardcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if(AndroidInstantRuntime.support($ipChange,"31435")){
                $ipChange.ipc$dispatch("31435",new Object[]{this,context,intent});
                return;
            }
            final HashMap<String, Object> map = new HashMap<String, Object>();
            // Example: an Intent carrying extra "params" = {a:1} reaches Flutter as
            // {broadcastName: action, params: {params: {a:1}}}.
            map.put(PARAMS_NAME, intent.getAction());
            map.put(PARAMS_PARAMS, bundleToMap(intent.getExtras()));
            getChannel().invokeMethod(METHOD_RECV_ROADCAST, map);
        }

        /**
         * Only top-level keys are copied, and their values are passed on as they are. If the
         * Intent has no extras, "params" is null.
         */
        private HashMap<String, Object> bundleToMap(Bundle bundle) {
            if (bundle == null) {
                return null;
            }
            final HashMap<String, Object> out = new HashMap<String, Object>();
            for (String key : bundle.keySet()) {
                out.put(key, bundle.get(key));
            }
            return out;
        }
    }
}

/*
 * Bridges named broadcast actions between script code and Android broadcasts. on() builds an
 * EventReceiver tied to an action, a script callback and a channel, registers it on both
 * LocalBroadcastManager and BroadcastHelper, and stores it in mReceivers. off(), destroy() and
 * onActivityDestroy() unregister receivers from that map. broadcast() and broadcastString() put a
 * payload in an intent extra and send it on both buses. A matching EventReceiver turns the payload
 * into JSON text, dispatches it to the Dart side through FlutterBoost and may also invoke its
 * stored callback. Each public path first defers to the static $ipChange hook when it is set.
 */
package com.youku.kraken.extension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.bridge.JSCallback;
import com.alibaba.unikraken.api.bridge.JSContext;
import com.alibaba.unikraken.api.module.BaseModule;
import com.alibaba.unikraken.basic.dart.event.EventDispatcher;
import com.alibaba.unikraken.basic.dart.event.EventMessage;
import com.android.alibaba.ip.runtime.IpChange;
import com.idlefish.flutterboost.FlutterBoost;
import com.youku.kraken.config.KrakenBuildConfig;
import com.youku.laifeng.baselib.utils.BroadcastHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KrakenEventCenterModule extends BaseModule {
    public static transient volatile IpChange $ipChange;
    /**
     * Keyed by buildReceiverKey, so there is at most one receiver per channel and action pair;
     * each value stays registered on both buses until it is unregistered.
     */
    private HashMap<String, EventReceiver> mReceivers = new HashMap<>();

    /**
     * Holds one subscription. Its fields are set only through the static setters below, right
     * after construction in on().
     */
    public class EventReceiver extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;
        private JSCallback callback;
        private String channel;
        private String mAction;

        private EventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            String action = intent.getAction();
            // Only an exact action match is handled, and a receiver whose action is empty ignores
            // every intent.
            if (!TextUtils.isEmpty(this.mAction) && this.mAction.equals(action)) {
                JSONObject payload = new JSONObject();
                Bundle extras = intent.getExtras();
                // Extras are checked in a fixed order: a "weex_msg" map wins over an "h5_msg" map,
                // which wins over a "weex_msg_string" string. Only when none of these is present
                // does the last branch forward extras.toString(). An intent from broadcast()
                // therefore takes this first test's branch, and one from broadcastString() takes
                // the third.
                if (extras == null || extras.get("weex_msg") == null) {
                    if (extras == null || extras.get("h5_msg") == null) {
                        if (extras == null || extras.get("weex_msg_string") == null) {
                            try {
                                KrakenBuildConfig.d("KrakenEventCenterModule", "Receiver" + this.mAction);
                                String extrasText = "";
                                // If extras is null, toString() throws and the catch leaves
                                // extrasText empty, so Dart still gets an event. This branch never
                                // calls the script callback.
                                try {
                                    extrasText = extras.toString();
                                } catch (Throwable th) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(th);
                                }
                                EventMessage eventMessage = new EventMessage(extrasText);
                                // Dispatch needs FlutterBoost's engine; any failure here is caught
                                // below and the event is dropped.
                                EventDispatcher.dispatch(FlutterBoost.instance().engineProvider().getDartExecutor(), this.channel, this.mAction, eventMessage);
                            } catch (Exception e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            try {
                                // The string goes unchanged to Dart and then to the callback. A
                                // non-String value throws ClassCastException, which the outer
                                // catch handles, and nothing is sent.
                                String message = (String) extras.get("weex_msg_string");
                                KrakenBuildConfig.d("KrakenEventCenterModule", "Receiver" + this.mAction);
                                EventMessage eventMessage = new EventMessage(message);
                                EventDispatcher.dispatch(FlutterBoost.instance().engineProvider().getDartExecutor(), this.channel, this.mAction, eventMessage);
                                try {
                                    if (this.callback != null) {
                                        // invokeAndKeepAlive keeps the callback usable, so the
                                        // same subscription fires for every later broadcast.
                                        this.callback.invokeAndKeepAlive(message);
                                    }
                                } catch (Throwable th) {
                                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(th);
                                }
                            } catch (Exception e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        }
                    } else {
                        try {
                            HashMap h5Message = (HashMap) extras.get("h5_msg");
                            // Only Number and String values are kept, numbers as their string
                            // form, and any other value type is dropped. Example: {count=3,
                            // name="a", on=true} becomes {"count":"3","name":"a"}.
                            for (String key : (Set<String>) h5Message.keySet()) {
                                Object value = h5Message.get(key);
                                if (value instanceof Number) {
                                    payload.put(key, String.valueOf(value));
                                } else if (value instanceof String) {
                                    payload.put(key, value);
                                }
                            }
                            EventMessage eventMessage = new EventMessage(payload.toString());
                            EventDispatcher.dispatch(FlutterBoost.instance().engineProvider().getDartExecutor(), this.channel, this.mAction, eventMessage);
                            KrakenBuildConfig.d("KrakenEventCenterModule", "Receiver" + this.mAction);
                            // Dart receives the event before the callback runs. A throwing
                            // callback is caught separately here, so it cannot stop the dispatch
                            // already done.
                            try {
                                if (this.callback != null) {
                                    this.callback.invokeAndKeepAlive(payload.toString());
                                }
                            } catch (Throwable th) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(th);
                            }
                        } catch (Exception e) {
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                } else {
                    try {
                        HashMap weexMessage = (HashMap) extras.get("weex_msg");
                        // Same conversion as the h5 branch. Here a throwing callback lands in the
                        // outer catch, after the Dart dispatch has already happened.
                        for (String key : (Set<String>) weexMessage.keySet()) {
                            Object value = weexMessage.get(key);
                            if (value instanceof Number) {
                                payload.put(key, String.valueOf(value));
                            } else if (value instanceof String) {
                                payload.put(key, value);
                            }
                        }
                        EventMessage eventMessage = new EventMessage(payload.toString());
                        EventDispatcher.dispatch(FlutterBoost.instance().engineProvider().getDartExecutor(), this.channel, this.mAction, eventMessage);
                        KrakenBuildConfig.d("KrakenEventCenterModule", "Receiver" + this.mAction);
                        if (this.callback != null) {
                            this.callback.invokeAndKeepAlive(payload.toString());
                        }
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }

        /**
         * These static setters return the value they assign; on() ignores the return.
         */
        public static JSCallback setCallback(EventReceiver eventReceiver, JSCallback callback) {
            eventReceiver.callback = callback;
            return callback;
        }

        public static String setAction(EventReceiver eventReceiver, String action) {
            eventReceiver.mAction = action;
            return action;
        }

        public static String setChannel(EventReceiver eventReceiver, String channel) {
            eventReceiver.channel = channel;
            return channel;
        }
    }

    /**
     * Subscribes the calling context to an action and replaces any earlier subscription with the
     * same channel and action.
     */
    @JSMethod(uiThread = false)
    public void on(String action, JSCallback callback, JSContext jsContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                EventReceiver eventReceiver = new EventReceiver();
                EventReceiver.setAction(eventReceiver, action);
                EventReceiver.setCallback(eventReceiver, callback);
                // With no context the channel is empty, which matches the "[] action" key that
                // buildReceiverKey makes for a null context.
                EventReceiver.setChannel(eventReceiver, jsContext != null ? jsContext.getChannelId() : "");
                registerReceiver(eventReceiver, action);
                // The new receiver is registered before the old one is dropped. put returns the
                // receiver previously stored under the same key, or null, which unregisterReceiver
                // skips. Calling on() twice for one action from one channel therefore leaves only
                // the newest callback active.
                unregisterReceiver(this.mReceivers.put(buildReceiverKey(action, jsContext), eventReceiver));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("on.(Ljava/lang/String;Lcom/alibaba/unikraken/api/d/j;Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, action, callback, jsContext});
        }
    }

    /**
     * Unregisters the receiver stored for this action and channel; an unknown key does nothing,
     * and the map entry itself is kept.
     */
    @JSMethod(uiThread = false)
    public void off(String action, JSContext jsContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                BroadcastReceiver broadcastReceiver = this.mReceivers.get(buildReceiverKey(action, jsContext));
                if (broadcastReceiver != null) {
                    unregisterReceiver(broadcastReceiver);
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("off.(Ljava/lang/String;Lcom/alibaba/unikraken/api/d/k;)V", new Object[]{this, action, jsContext});
        }
    }

    // Key format: "[<channel id>] <action>"
    private String buildReceiverKey(String action, JSContext jsContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/alibaba/unikraken/api/d/k;)Ljava/lang/String;", new Object[]{this, action, jsContext});
        } else if (jsContext != null) {
            return "[" + jsContext.getChannelId() + "] " + action;
        } else {
            return "[] " + action;
        }
    }

    /**
     * The message travels as the "weex_msg_string" extra, which receivers forward unchanged to
     * Dart and to the callback. The "action" extra repeats the intent action.
     */
    @JSMethod
    public void broadcastString(String action, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                Intent intent = new Intent(action);
                intent.putExtra("action", action);
                intent.putExtra("weex_msg_string", message);
                sendBroadcast(intent);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("broadcastString.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, action, message});
        }
    }

    /**
     * The map travels as the serializable "weex_msg" extra. Receivers convert it to JSON text,
     * keeping only number and string values.
     */
    @JSMethod
    public void broadcast(String action, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                Intent intent = new Intent(action);
                intent.putExtra("action", action);
                intent.putExtra("weex_msg", hashMap);
                sendBroadcast(intent);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("broadcast.(Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, action, hashMap});
        }
    }

    /**
     * Unregisters every stored receiver on both buses, the same way destroy() does; the map is not
     * cleared.
     */
    public void onActivityDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (Map.Entry<String, EventReceiver> entry : this.mReceivers.entrySet()) {
                unregisterReceiver(entry.getValue());
            }
            return;
        }
        ipChange.ipc$dispatch("onActivityDestroy.()V", new Object[]{this});
    }

    // Sends the intent both locally and through the app-wide broadcast helper.
    private void sendBroadcast(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sends on both buses, so receivers registered only with BroadcastHelper can also see
            // the intent.
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
            BroadcastHelper.getInstance().sendBroadcast(intent);
            return;
        }
        ipChange.ipc$dispatch("sendBroadcast.(Landroid/content/Intent;)V", new Object[]{this, intent});
    }

    private void registerReceiver(BroadcastReceiver broadcastReceiver, String action) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The filter matches the action alone. Both registrations share one try, so if
                // BroadcastHelper throws, the local registration is skipped.
                IntentFilter intentFilter = new IntentFilter(action);
                BroadcastHelper.getInstance().registerReceiver(broadcastReceiver, intentFilter);
                LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(broadcastReceiver, intentFilter);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            ipChange.ipc$dispatch("a.(Landroid/content/BroadcastReceiver;Ljava/lang/String;)V", new Object[]{this, broadcastReceiver, action});
        }
    }

    private void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null receiver is skipped, which covers the null that mReceivers.put returns on a
            // first subscription.
            if (broadcastReceiver != null) {
                try {
                    BroadcastHelper.getInstance().unregisterReceiver(broadcastReceiver);
                    LocalBroadcastManager.getInstance(getContext().getApplicationContext()).unregisterReceiver(broadcastReceiver);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        } else {
            ipChange.ipc$dispatch("unregisterReceiver.(Landroid/content/BroadcastReceiver;)V", new Object[]{this, broadcastReceiver});
        }
    }

    /**
     * Without the hook this method does nothing.
     */
    @Override
    public void initModule() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initModule.()V", new Object[]{this});
        }
    }

    /**
     * Unregisters every stored receiver when the module is torn down.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            for (Map.Entry<String, EventReceiver> entry : this.mReceivers.entrySet()) {
                unregisterReceiver(entry.getValue());
            }
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }
}

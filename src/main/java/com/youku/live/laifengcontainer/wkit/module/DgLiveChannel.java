/*
 * Weex module that forwards three kinds of IM down events from the default EventBus to script
 * callbacks registered by name. The constructor registers the instance with EventBus, and
 * destroy() unregisters it. Each onEventMainThread handler logs the event's responseArgs and
 * passes them to the callback stored under "broadcast", "boss_seat_change" or
 * "boss_seat_user_coin_change". Callbacks are invoked with invokeAndKeepAlive, so one registration
 * receives every later event until removeListener drops it.
 */
package com.youku.live.laifengcontainer.wkit.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DgLiveChannel extends WXModule implements Destroyable {
    private static transient /* synthetic */ IpChange $ipChange = null;
    private static final String TAG = "DgLiveChannel";
    /**
     * Maps event name to script callback and is created lazily by getCallback; it holds one
     * callback per name, and a new addListener replaces the previous one.
     */
    private Map<String, JSCallback> mCallback;

    private Map<String, JSCallback> getCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42648")) {
            return (Map) ipChange.ipc$dispatch("42648", new Object[]{this});
        } else if (this.mCallback == null) {
            // Double-checked creation under the instance lock, so two threads entering getCallback
            // together end up sharing one map.
            synchronized (this) {
                if (this.mCallback == null) {
                    this.mCallback = new HashMap();
                }
            }
        }
        return this.mCallback;
    }

    /**
     * Registration happens at construction, so events can arrive before any listener is added;
     * such events are logged and then dropped because no callback matches.
     */
    public DgLiveChannel() {
        EventBus.getDefault().register(this);
    }

    @JSMethod
    public void addListener(String name, JSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42651")) {
            ipChange.ipc$dispatch("42651", new Object[]{this, name, callback});
            return;
        }
        getCallback().put(name, callback);
    }

    @JSMethod
    public void removeListener(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42652")) {
            ipChange.ipc$dispatch("42652", new Object[]{this, name});
            return;
        }
        getCallback().remove(name);
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, matched by
     * parameter type; renaming these handlers stops delivery.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42654")) {
            ipChange.ipc$dispatch("42654", new Object[]{this, broadcastEvent});
            return;
        }
        LogUtil.i(TAG, "BroadcastEvent: " + broadcastEvent.responseArgs);
        JSCallback callback = getCallback().get("broadcast");
        if (callback != null) {
            callback.invokeAndKeepAlive(broadcastEvent.responseArgs);
        }
    }

    public void onEventMainThread(ImDownEvents.BossSeatChange bossSeatChange) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42656")) {
            ipChange.ipc$dispatch("42656", new Object[]{this, bossSeatChange});
            return;
        }
        LogUtil.i(TAG, "BossSeatChange: " + bossSeatChange.responseArgs);
        JSCallback callback = getCallback().get("boss_seat_change");
        if (callback != null) {
            callback.invokeAndKeepAlive(bossSeatChange.responseArgs);
        }
    }

    public void onEventMainThread(ImDownEvents.BossSeatUserCoinChange bossSeatUserCoinChange) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42658")) {
            ipChange.ipc$dispatch("42658", new Object[]{this, bossSeatUserCoinChange});
            return;
        }
        LogUtil.i(TAG, "BossSeatUserCoinChange: " + bossSeatUserCoinChange.responseArgs);
        JSCallback callback = getCallback().get("boss_seat_user_coin_change");
        if (callback != null) {
            callback.invokeAndKeepAlive(bossSeatUserCoinChange.responseArgs);
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42660")) {
            ipChange.ipc$dispatch("42660", new Object[]{this});
            return;
        }
        // Without this the default EventBus would keep a reference to the module and keep
        // delivering events to it after destruction.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Routes channel lifecycle callbacks to per-channel handlers. A single process-wide instance,
 * obtained through getInstance or getInstanceImp, holds a lazily created concurrent map from
 * channel name to one IDagoChannelInterruptInterface, which setInterrupt fills and removeInterrupt
 * empties. Each callback it implements logs the event, looks up the handler registered under that
 * channel name and forwards the same arguments to it, doing nothing more when none is registered.
 * Every method first asks AndroidInstantRuntime whether the static $ipChange supports that
 * method's key and, if so, hands the call and its arguments to $ipChange.ipc$dispatch instead of
 * running its own body.
 */
package com.youku.live.dsl.plugins;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.widgets.protocol.IPlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 频道开闭状态拦截器入口管理类
 *
 */
public class IDagoChannelInterruptImp implements IDagoChannelInterruptInterface {
    /**
     * Stays null unless assigned from outside this class; whenever AndroidInstantRuntime.support
     * reports that it handles a method's key, that method returns whatever its ipc$dispatch call
     * yields.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "IDagoChannelInterruptImp";
    /**
     * Shared by getInstance and getInstanceImp, so both hand out the same object, created on the
     * first call to either.
     */
    private static IDagoChannelInterruptImp sDagoChannelInterruptInstance;
    /**
     * Null until getInterrupts first runs, so read it only through that method; keys are channel
     * names and each holds at most one handler.
     */
    private Map<String, IDagoChannelInterruptInterface> mInterrupts;

    /**
     * Returns the shared instance typed as the interface; the null check is repeated inside the
     * class lock so two threads racing on the first call still create only one instance.
     */
    public static IDagoChannelInterruptInterface getInstance() {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44208")))) {
            if (sDagoChannelInterruptInstance == null) {
                synchronized (IDagoChannelInterruptImp.class) {
                    if (sDagoChannelInterruptInstance == null) {
                        sDagoChannelInterruptInstance = new IDagoChannelInterruptImp();
                    }
                }
            }
            return sDagoChannelInterruptInstance;
        } else {
            return (IDagoChannelInterruptInterface) $ipChange.ipc$dispatch("44208", new Object[0]);
        }
    }

    //上面函数返回是接口，此处提供返回实例的函数
    public static IDagoChannelInterruptImp getInstanceImp() {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44221")))) {
            if (sDagoChannelInterruptInstance == null) {
                synchronized (IDagoChannelInterruptImp.class) {
                    if (sDagoChannelInterruptInstance == null) {
                        sDagoChannelInterruptInstance = new IDagoChannelInterruptImp();
                    }
                }
            }
            return sDagoChannelInterruptInstance;
        } else {
            return (IDagoChannelInterruptImp) $ipChange.ipc$dispatch("44221", new Object[0]);
        }
    }

    private Map<String, IDagoChannelInterruptInterface> getInterrupts() {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44225")))) {
            // Creates the map on first use under this instance's lock, checking again inside the
            // lock so concurrent first callers end up sharing one map.
            if (mInterrupts == null) {
                synchronized (this) {
                    if (mInterrupts == null) {
                        // ConcurrentHashMap lets callbacks read while another thread registers or
                        // removes handlers, but it rejects null keys and values, so a null channel
                        // name or handler makes put, get and remove throw NullPointerException.
                        mInterrupts = new ConcurrentHashMap<>();
                    }
                }
            }
            return mInterrupts;
        } else {
            return (Map<String, IDagoChannelInterruptInterface>) $ipChange.ipc$dispatch("44225", new Object[]{this});
        }
    }

    /**
     * Keeps one handler per channel name: a second call with the same name replaces the earlier
     * handler, e.g. setInterrupt("live", a) then setInterrupt("live", b) leaves only b receiving
     * events for "live".
     */
    public void setInterrupt(String channelName, IDagoChannelInterruptInterface interrupt) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44227")))) {
            MyLog.i(TAG, "setInterrupt: " + channelName + ", IDagoChannelInterruptInterface: " + interrupt);
            getInterrupts().put(channelName, interrupt);
        } else {
            $ipChange.ipc$dispatch("44227", new Object[]{this, channelName, interrupt});
        }
    }

    /**
     * Removing a name that was never registered changes nothing; afterwards callbacks for that
     * name are only logged.
     */
    public void removeInterrupt(String channelName) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44229")))) {
            MyLog.i(TAG, "removeInterrupt: " + channelName);
            getInterrupts().remove(channelName);
        } else {
            $ipChange.ipc$dispatch("44229", new Object[]{this, channelName});
        }
    }

    @Override
    public void onDagoChannelOpenSuccess(String channelName, IPlugin iPlugin) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44230")))) {
            // Lookup is by exact channel name: with x registered under "live", a call for "live"
            // reaches x.onDagoChannelOpenSuccess("live", iPlugin), while a call for "Live" or any
            // unregistered name is logged with a null handler and goes no further.
            IDagoChannelInterruptInterface interrupt = getInterrupts().get(channelName);
            MyLog.i(TAG, "onDagoChannelOpenSuccess: " + channelName + ", IDagoChannelInterruptInterface: " + interrupt + ", IPlugin: " + iPlugin);
            if (interrupt != null) {
                interrupt.onDagoChannelOpenSuccess(channelName, iPlugin);
            }
        } else {
            $ipChange.ipc$dispatch("44230", new Object[]{this, channelName, iPlugin});
        }
    }

    @Override
    public void onDagoChannelOpenFail(String channelName, IPlugin iPlugin) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44234")))) {
            IDagoChannelInterruptInterface interrupt = getInterrupts().get(channelName);
            // Failures are logged at warning level, unlike the success and progress callbacks.
            MyLog.w(TAG, "onDagoChannelOpenFail: " + channelName + ", IDagoChannelInterruptInterface: " + interrupt + ", IPlugin: " + iPlugin);
            if (interrupt != null) {
                interrupt.onDagoChannelOpenFail(channelName, iPlugin);
            }
        } else {
            $ipChange.ipc$dispatch("44234", new Object[]{this, channelName, iPlugin});
        }
    }

    @Override
    public void onDagoChannelCloseSuccess(String channelName, IPlugin iPlugin) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44236")))) {
            IDagoChannelInterruptInterface interrupt = getInterrupts().get(channelName);
            MyLog.i(TAG, "onDagoChannelCloseSuccess: " + channelName + ", IDagoChannelInterruptInterface: " + interrupt + ", IPlugin: " + iPlugin);
            if (interrupt != null) {
                interrupt.onDagoChannelCloseSuccess(channelName, iPlugin);
            }
        } else {
            $ipChange.ipc$dispatch("44236", new Object[]{this, channelName, iPlugin});
        }
    }

    @Override
    public void onDagoChannelCloseFail(String channelName, IPlugin iPlugin) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44240")))) {
            IDagoChannelInterruptInterface interrupt = getInterrupts().get(channelName);
            MyLog.w(TAG, "onDagoChannelCloseFail: " + channelName + ", IDagoChannelInterruptInterface: " + interrupt + ", IPlugin: " + iPlugin);
            if (interrupt != null) {
                interrupt.onDagoChannelCloseFail(channelName, iPlugin);
            }
        } else {
            $ipChange.ipc$dispatch("44240", new Object[]{this, channelName, iPlugin});
        }
    }

    @Override
    public void onDagoChannelOpening(String channelName, IPlugin iPlugin, long openId, String extra) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44245")))) {
            IDagoChannelInterruptInterface interrupt = getInterrupts().get(channelName);
            MyLog.i(TAG, "onDagoChannelOpening: " + channelName + ", IDagoChannelInterruptInterface: " + interrupt + ", IPlugin: " + iPlugin);
            if (interrupt != null) {
                // openId and extra are passed through unchanged but left out of the log line.
                interrupt.onDagoChannelOpening(channelName, iPlugin, openId, extra);
            }
        } else {
            $ipChange.ipc$dispatch("44245", new Object[]{this, channelName, iPlugin, openId, extra});
        }
    }

    @Override
    public void onDagoChannelClosing(String channelName, IPlugin iPlugin) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44249")))) {
            IDagoChannelInterruptInterface interrupt = getInterrupts().get(channelName);
            MyLog.i(TAG, "onDagoChannelClosing: " + channelName + ", IDagoChannelInterruptInterface: " + interrupt + ", IPlugin: " + iPlugin);
            if (interrupt != null) {
                interrupt.onDagoChannelClosing(channelName, iPlugin);
            }
        } else {
            $ipChange.ipc$dispatch("44249", new Object[]{this, channelName, iPlugin});
        }
    }

    @Override
    public void onDagoChannelDispatch(String channelName, IPlugin iPlugin, Object model) {
        IpChange $ipChange = IDagoChannelInterruptImp.$ipChange;
        if ((!(AndroidInstantRuntime.support($ipChange, "44251")))) {
            IDagoChannelInterruptInterface interrupt = getInterrupts().get(channelName);
            MyLog.i(TAG, "onDagoChannelDispatch: " + channelName + ", IDagoChannelInterruptInterface: " + interrupt + ", IPlugin: " + iPlugin);
            if (interrupt != null) {
                // model is handed over as received, without being inspected or logged.
                interrupt.onDagoChannelDispatch(channelName, iPlugin, model);
            }
        } else {
            $ipChange.ipc$dispatch("44251", new Object[]{this, channelName, iPlugin, model});
        }
    }
}

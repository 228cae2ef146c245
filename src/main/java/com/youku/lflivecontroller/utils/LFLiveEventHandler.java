/*
 * Base class for receiving live-streaming and playback callbacks, covering channel join and leave,
 * PK requests, engine and config results, connection and living state changes, and player events.
 * Every method has an empty default body except for the shared static $ipChange hook. When
 * AndroidInstantRuntime.support accepts the method's key, that hook forwards the call to
 * ipc$dispatch with this and the boxed arguments. Subclasses override only the callbacks they
 * need.
 */
package com.youku.lflivecontroller.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livebase.listener.StartError;
import com.youku.laifeng.livebase.listener.StopCase;

/**
 * Declared abstract so it cannot be instantiated directly, even though it has no abstract method.
 */
public abstract class LFLiveEventHandler {
    private static transient IpChange $ipChange;

    /**
     * An override replaces this body entirely, including the hook check; calling super keeps the
     * hook path.
     */
    public void onJoinChannelSuccess(String namespace, String stream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75")) {
            // Nothing follows the dispatch, so no return is needed after it.
            ipChange.ipc$dispatch("75", new Object[]{this, namespace, stream});
        }
    }

    public void onError(String errorName, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77")) {
            // Primitive arguments are boxed because ipc$dispatch takes an Object array, with this
            // first and then the parameters in declaration order.
            ipChange.ipc$dispatch("77", new Object[]{this, errorName, Integer.valueOf(code)});
        }
    }

    public void onLeaveChannel(String stream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79")) {
            ipChange.ipc$dispatch("79", new Object[]{this, stream});
        }
    }

    public void onFirstRemoteVideoFrame(String uid, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82")) {
            ipChange.ipc$dispatch("82", new Object[]{this, uid, Integer.valueOf(code)});
        }
    }

    public void onPkRequestAccepted(String targetId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83")) {
            ipChange.ipc$dispatch("83", new Object[]{this, targetId});
        }
    }

    /**
     * The dispatch array keeps the parameter order: userId, then the boxed reason, then reqId.
     */
    public void onPkRequestRejected(String userId, int reason, String reqId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84")) {
            ipChange.ipc$dispatch("84", new Object[]{this, userId, Integer.valueOf(reason), reqId});
        }
    }

    public void onEngineError(String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88")) {
            ipChange.ipc$dispatch("88", new Object[]{this, errorCode});
        }
    }

    public void onRequestConfigEvent(boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117")) {
            ipChange.ipc$dispatch("117", new Object[]{this, Boolean.valueOf(success)});
        }
    }

    /**
     * The four connection-state callbacks carry no data, so only this is dispatched.
     */
    public void onConnecting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92")) {
            ipChange.ipc$dispatch("92", new Object[]{this});
        }
    }

    public void onReconnecting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93")) {
            ipChange.ipc$dispatch("93", new Object[]{this});
        }
    }

    public void onLiving() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "95")) {
            ipChange.ipc$dispatch("95", new Object[]{this});
        }
    }

    public void onReliving() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97")) {
            ipChange.ipc$dispatch("97", new Object[]{this});
        }
    }

    /**
     * StartError and StopCase objects are passed through unchanged to the hook.
     */
    public void onLivingError(StartError error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99")) {
            ipChange.ipc$dispatch("99", new Object[]{this, error});
        }
    }

    public void onLivingStop(StopCase msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101")) {
            ipChange.ipc$dispatch("101", new Object[]{this, msg});
        }
    }

    public void onVideoTargetBps(String address, int orientation, float fullScreenBps, int screenBps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "105")) {
            // orientation and screenBps are boxed as Integer but fullScreenBps as Float, so a hook
            // must cast each slot to its own type.
            ipChange.ipc$dispatch("105", new Object[]{this, address, Integer.valueOf(orientation), Float.valueOf(fullScreenBps), Integer.valueOf(screenBps)});
        }
    }

    /**
     * Each player callback passes a message string first, except onPlayerError, which passes the
     * url.
     */
    public void onPlayerFirstPicture(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120")) {
            ipChange.ipc$dispatch("120", new Object[]{this, message});
        }
    }

    public void onPlayerError(String url, int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122")) {
            ipChange.ipc$dispatch("122", new Object[]{this, url, Integer.valueOf(errorCode)});
        }
    }

    public void onPlayerDecodeVideoSize(String message, int videoWidth, int videoHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124")) {
            ipChange.ipc$dispatch("124", new Object[]{this, message, Integer.valueOf(videoWidth), Integer.valueOf(videoHeight)});
        }
    }

    public void onPlayerStuttering(String message, int iFpsActual) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "125")) {
            ipChange.ipc$dispatch("125", new Object[]{this, message, Integer.valueOf(iFpsActual)});
        }
    }

    /**
     * Both values are strings and are forwarded as they are.
     */
    public void onPlayerPlaylist(String message, String macadpiLog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "126")) {
            ipChange.ipc$dispatch("126", new Object[]{this, message, macadpiLog});
        }
    }
}

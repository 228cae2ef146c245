/*
 * Reads four channel identifiers from whatever IGarbetoChannel GarbetoInvoker.channelHelper()
 * supplies, fetching the helper anew on every call so nothing is cached here. Each getter first
 * asks AndroidInstantRuntime whether an installed patch handles its string key; if so, the patch's
 * ipc$dispatch result is returned and the helper is never consulted.
 */
package com.youku.laifeng.laifenginterface.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.channel.IGarbetoChannel;

/**
 * Static pass-throughs to the channel helper from GarbetoInvoker. Each getter returns an empty
 * string when channelHelper() returns null, so callers cannot tell a missing helper from an empty
 * value.
 */
public class GarbetoChannelUtil {
    // Set by the instant-patch runtime when a patch is loaded
    private static transient IpChange $ipChange;

    public static String getTtid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17612")) {
            // The patch result is cast straight to String, so a patch returning another type
            // throws ClassCastException, while a null result passes through as null.
            return (String) change.ipc$dispatch("17612", new Object[0]);
        }
        IGarbetoChannel iGarbetoChannel = GarbetoInvoker.channelHelper();
        if (iGarbetoChannel == null) {
            return "";
        }
        // Whatever the helper returns, including null, is passed on unchanged, so a null here is
        // distinct from the empty string given when the helper itself is absent.
        return iGarbetoChannel.getTtid();
    }

    public static String getPid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17618")) {
            return (String) change.ipc$dispatch("17618", new Object[0]);
        }
        IGarbetoChannel iGarbetoChannel = GarbetoInvoker.channelHelper();
        if (iGarbetoChannel == null) {
            return "";
        }
        return iGarbetoChannel.getPid();
    }

    public static String getMtlBuildId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17627")) {
            return (String) change.ipc$dispatch("17627", new Object[0]);
        }
        // The helper is fetched again here rather than shared with the other getters, so a helper
        // installed between two calls is seen by the second one.
        IGarbetoChannel iGarbetoChannel = GarbetoInvoker.channelHelper();
        if (iGarbetoChannel == null) {
            return "";
        }
        return iGarbetoChannel.getMtlBuildId();
    }

    public static String getChannelTTID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17631")) {
            return (String) change.ipc$dispatch("17631", new Object[0]);
        }
        IGarbetoChannel iGarbetoChannel = GarbetoInvoker.channelHelper();
        if (iGarbetoChannel == null) {
            return "";
        }
        return iGarbetoChannel.getChannelTTID();
    }
}

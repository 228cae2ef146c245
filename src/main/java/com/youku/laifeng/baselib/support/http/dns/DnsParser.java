/*
 * Keeps static DNS-related state: a thread-safe pool mapping a host to a list of strings, an
 * atomic started flag, and a fixed list of two host names. dnsParserLanched reports the flag,
 * while start and stop only forward to the $ipChange dispatcher when it supports their key;
 * nothing in this class sets the flag.
 */
package com.youku.laifeng.baselib.support.http.dns;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DnsParser {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "DNS";
    /**
     * ConcurrentHashMap lets threads read and write the pool without locking, but it rejects null
     * keys and null values.
     */
    public static final Map<String, List<String>> mDnsPool = new ConcurrentHashMap();
    private static AtomicBoolean startFlag = new AtomicBoolean(false);
    private static final String[] mDnsList = new String[]{"api.service.example", "dispatcher.notify.service.example"};

    public static final boolean dnsParserLanched() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7447")) {
            return ((Boolean) ipChange.ipc$dispatch("7447", new Object[0])).booleanValue();
        }
        return startFlag.get();
    }

    public static final void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7442")) {
            ipChange.ipc$dispatch("7442", new Object[0]);
        }
    }

    public static final void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7445")) {
            ipChange.ipc$dispatch("7445", new Object[0]);
        }
    }
}

/*
 * Holds shared state in four stores: arbitrary values by string key, events by string key, and
 * responses and requests indexed by a long sequence number. Every accessor is synchronized on the
 * instance, so calls from different threads run one at a time, and each first defers to the
 * hot-patch hook when a patch handles its key. The constructor is package-private, so only code in
 * this package can create one.
 */
package com.youku.kubus;

import android.util.LongSparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

@NoProguard
public class DataSource {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it
    private static transient IpChange $ipChange;
    private Map<String, Object> dataSets = new HashMap();
    private Map<String, Event> mStickEventSets = new HashMap();
    /**
     * LongSparseArray keys on primitive longs without boxing; get returns null when nothing is
     * stored under a sequence.
     */
    private LongSparseArray<Response> responses = new LongSparseArray();
    private LongSparseArray<Request> requests = new LongSparseArray();

    DataSource() {
    }

    /**
     * Replaces any earlier value under the same key; HashMap also accepts a null key or null
     * value.
     */
    protected synchronized void putData(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52652")) {
            change.ipc$dispatch("52652", new Object[]{this, key, value});
        } else {
            this.dataSets.put(key, value);
        }
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    protected synchronized Object getData(String key) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "52655") ? change.ipc$dispatch("52655", new Object[]{this, key}) : this.dataSets.get(key);
    }

    protected synchronized Response getResponse(long sequence) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "52665") ? (Response) change.ipc$dispatch("52665", new Object[]{this, sequence}) : this.responses.get(sequence);
    }

    /**
     * Overwrites any response already held under this id.
     */
    protected synchronized void putResponse(long id, Response response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52687")) {
            change.ipc$dispatch("52687", new Object[]{this, id, response});
        } else {
            this.responses.put(id, response);
        }
    }

    /**
     * Removing a sequence that has no entry leaves the array unchanged.
     */
    protected synchronized void removeResponse(long sequence) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52715")) {
            change.ipc$dispatch("52715", new Object[]{this, sequence});
        } else {
            this.responses.remove(sequence);
        }
    }

    protected synchronized Request getRequest(long sequence) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "52725") ? (Request) change.ipc$dispatch("52725", new Object[]{this, sequence}) : this.requests.get(sequence);
    }

    /**
     * Overwrites any request already held under this id.
     */
    protected synchronized void putRequest(long id, Request request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52738")) {
            change.ipc$dispatch("52738", new Object[]{this, id, request});
        } else {
            this.requests.put(id, request);
        }
    }

    protected synchronized void removeRequest(long sequence) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52747")) {
            change.ipc$dispatch("52747", new Object[]{this, sequence});
        } else {
            this.requests.remove(sequence);
        }
    }
}

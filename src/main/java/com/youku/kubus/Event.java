/*
 * Describes one message with a type string, optional text, channel, payload and target, plus an id
 * taken from IdGenerator when it is constructed. The no-argument constructor uses the general
 * type, and the consumed flag can only change from false to true.
 */
package com.youku.kubus;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@NoProguard
public class Event {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it
    private static transient IpChange $ipChange;
    /**
     * Set only in the three-argument constructor, which the other two constructors reach by
     * chaining.
     */
    public final long id;
    public String channel;
    public Object data;
    private volatile boolean consumed;
    public String message;
    public Object target;
    public String type;

    public Event() {
        this("kubus://general");
    }

    public Event(String type) {
        this(type, null);
    }

    public Event(String type, String message) {
        this.id = IdGenerator.getId();
        this.type = type;
        this.message = message;
    }

    /**
     * Double-checked: the volatile read skips the lock once the flag is set, and the second check
     * inside the lock lets only one thread perform the write; nothing here ever clears it.
     */
    protected void consume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52660")) {
            change.ipc$dispatch("52660", new Object[]{this});
        } else if (!this.consumed) {
            synchronized (this) {
                if (!this.consumed) {
                    this.consumed = true;
                }
            }
        }
    }

    public boolean isConsumed() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "52674") ? ((Boolean) change.ipc$dispatch("52674", new Object[]{this})).booleanValue() : this.consumed;
    }
}

/*
 * Pairs a subscriber object with one of its subscriber methods and an active flag that starts
 * true. Two subscriptions are equal only when they hold the very same subscriber instance and
 * equal methods.
 */
package com.youku.kubus;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@NoProguard
public final class Subscription {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it
    private static transient IpChange $ipChange;
    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    /**
     * Volatile so a change written on one thread is seen by other threads reading it without a
     * lock.
     */
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.active = true;
    }

    @Override
    public boolean equals(Object other) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "52638")) {
            // Subscribers are compared by identity, so two distinct subscriber objects never match
            // even if their own equals says they are equal.
            return other instanceof Subscription ? this.subscriber == ((Subscription) other).subscriber && this.subscriberMethod.equals(((Subscription) other).subscriberMethod) : false;
        } else {
            return ((Boolean) change.ipc$dispatch("52638", new Object[]{this, other})).booleanValue();
        }
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        // Combines the subscriber's hash with the method's methodString hash rather than the
        // method object's own hash.
        return AndroidInstantRuntime.support(change, "52644") ? ((Integer) change.ipc$dispatch("52644", new Object[]{this})).intValue() : this.subscriber.hashCode() + this.subscriberMethod.methodString.hashCode();
    }
}

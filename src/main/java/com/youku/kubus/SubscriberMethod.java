/*
 * Holds a reflected subscriber method together with the event types, thread mode and priority read
 * from its Subscribe annotation.
 */
package com.youku.kubus;

import java.lang.reflect.Method;

/**
 * A subscriber method with the event types it takes, where it runs and its priority.
 */
@NoProguard
final class SubscriberMethod {
    final Method method;
    final String[] eventTypes;
    final ThreadMode threadMode;
    final int priority;
    final String methodString;

    SubscriberMethod(Method method, String[] eventTypes, ThreadMode threadMode, int priority) {
        this.method = method;
        this.eventTypes = eventTypes;
        this.threadMode = threadMode;
        this.priority = priority;
        // Equality and hashing use only the declaring class name and method name, so same-named
        // overloads in one class count as equal.
        this.methodString = method.getDeclaringClass().getName() + "#" + method.getName();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SubscriberMethod && methodString.equals(((SubscriberMethod) other).methodString);
    }

    @Override
    public int hashCode() {
        return methodString.hashCode();
    }
}

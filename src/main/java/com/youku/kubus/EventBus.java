/*
 * Routes events to subscriber methods found by reflection. register walks the subscriber's class
 * chain for methods annotated with Subscribe that take an Event. It records one Subscription per
 * method under the subscriber and inserts each into a per-type list kept in priority order, and
 * unregister deactivates and removes them again. post walks the list for the event's type, calling
 * each method inline or through a main-thread handler according to its ThreadMode, and stops once
 * the event reports itself consumed. getDefault lazily creates one shared bus with the builder's
 * default settings.
 */
package com.youku.kubus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event bus that hands events to subscriber methods by the event's type string ("kubus://...").
 * Each bus has its own channel id.
 */
@NoProguard
public class EventBus {
    private static final String TAG = "kubus";
    /**
     * volatile lets the double-checked locking in getDefault hand other threads a fully built bus.
     */
    private static volatile EventBus sDefault;

    private final String mChannelId;
    private final boolean mLoggable;
    private final boolean mLogNoSubscriberMessages;
    private final DataSource mDataSource = new DataSource();
    /**
     * Copy-on-write lists let post iterate while another thread registers or unregisters; each
     * loop sees the list as it stood when the loop began.
     */
    private final Map<String, CopyOnWriteArrayList<Subscription>> mSubscriptionsByType = new ConcurrentHashMap<>();
    /**
     * Keyed by the subscriber object itself, so isRegistered and unregister rely on its equals and
     * hashCode.
     */
    private final Map<Object, List<Subscription>> mSubscriptionsBySubscriber = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public EventBus() {
        this(new EventBusBuilder());
    }

    EventBus(EventBusBuilder builder) {
        // The identity-hash suffix tells apart buses built with the same name, giving ids of the
        // form name@hex.
        mChannelId = builder.name + "@" + Integer.toHexString(System.identityHashCode(this));
        mLoggable = builder.loggable;
        mLogNoSubscriberMessages = builder.logNoSubscriberMessages;
    }

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Subscribes every method of the object (and its superclasses) marked with @Subscribe.
     */
    public void register(Object subscriber) {
        // Registering the same object a second time returns here, so its methods are never added
        // twice.
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        List<Subscription> subscriptions = new ArrayList<>();
        for (Class<?> clazz = subscriber.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // The check accepts a single parameter declared as Event or as a supertype of it,
                // such as Object, but not a subclass of Event.
                if (subscribe == null || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isAssignableFrom(Event.class)) {
                    continue;
                }
                // Lets private subscriber methods be invoked later from invoke.
                method.setAccessible(true);
                SubscriberMethod subscriberMethod = new SubscriberMethod(method, subscribe.eventType(), subscribe.threadMode(), subscribe.priority());
                Subscription subscription = new Subscription(subscriber, subscriberMethod);
                subscriptions.add(subscription);
                for (String type : subscribe.eventType()) {
                    CopyOnWriteArrayList<Subscription> list;
                    // The lock makes the lookup and creation of a type's list one step, so two
                    // registering threads cannot each create a list for the same type.
                    synchronized (mSubscriptionsByType) {
                        list = mSubscriptionsByType.get(type);
                        if (list == null) {
                            list = new CopyOnWriteArrayList<>();
                            mSubscriptionsByType.put(type, list);
                        }
                    }
                    // Insertion goes after every entry of equal or higher priority, which keeps
                    // the list sorted from high to low and equal priorities in registration order;
                    // e.g. a priority 5 inserted into [10, 5, 0] lands at index 2, giving [10, 5,
                    // 5, 0].
                    int index = 0;
                    while (index < list.size() && list.get(index).subscriberMethod.priority >= subscriberMethod.priority) {
                        index++;
                    }
                    list.add(index, subscription);
                }
            }
        }
        mSubscriptionsBySubscriber.put(subscriber, subscriptions);
    }

    public boolean isRegistered(Object subscriber) {
        return subscriber != null && mSubscriptionsBySubscriber.containsKey(subscriber);
    }

    public void unregister(Object subscriber) {
        List<Subscription> subscriptions = subscriber != null ? mSubscriptionsBySubscriber.remove(subscriber) : null;
        if (subscriptions == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            // Clearing active first means a main-thread call that post has already queued for this
            // subscription does nothing when it runs.
            subscription.active = false;
            for (String type : subscription.subscriberMethod.eventTypes) {
                List<Subscription> list = mSubscriptionsByType.get(type);
                if (list != null) {
                    list.remove(subscription);
                }
            }
        }
    }

    /**
     * Hands the event to the subscribers of its type, highest priority first, until one consumes
     * it.
     */
    public void post(final Event event) {
        if (event == null || event.type == null) {
            return;
        }
        List<Subscription> list = mSubscriptionsByType.get(event.type);
        if (list == null || list.isEmpty()) {
            if (mLoggable && mLogNoSubscriberMessages) {
                Log.d(TAG, mChannelId + " no subscriber for " + event.type);
            }
            return;
        }
        for (final Subscription subscription : list) {
            // Consumption is checked before each subscriber, so a higher-priority one can stop
            // delivery to the rest. A MAIN subscriber queued from a background thread consumes the
            // event only later, after this loop has moved on.
            if (event.isConsumed()) {
                break;
            }
            // A MAIN subscriber runs inline when post is already on the main thread; otherwise its
            // call is posted to the main handler.
            if (subscription.subscriberMethod.threadMode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(subscription, event);
                    }
                });
            } else {
                invoke(subscription, event);
            }
        }
    }

    /**
     * The last sticky event of the type kept on this bus, or null.
     */
    public Event getStickyEvent(String type) {
        // Anything stored under the type that is not an Event yields null.
        Object event = mDataSource.getData(type);
        return event instanceof Event ? (Event) event : null;
    }

    private void invoke(Subscription subscription, Event event) {
        if (!subscription.active) {
            return;
        }
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, mChannelId + " subscriber failed on " + event.type, e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, mChannelId + " subscriber not reachable for " + event.type, e);
        }
    }
}

package com.youku.crazytogether.app.components.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The components of the screens that are open. An event with an id, posted for a context, is
 * handed to each registered component of that context through its method marked
 * {@code @EventId(id = ...)}: at once by dispatch, on the main thread by post.
 */
public class ComponentRegistry {
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private final List<ComponentLifecycle> components = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(ComponentLifecycle component) {
        if (!components.contains(component)) {
            components.add(component);
        }
    }

    public synchronized void unregister(ComponentLifecycle component) {
        components.remove(component);
    }

    /** Drops the posted events that have not reached their components yet. */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
    }

    public void dispatch(Context context, int id, Object[] keyValues) {
        EventData data = new EventData(keyValues);
        List<ComponentLifecycle> targets;
        synchronized (this) {
            targets = new ArrayList<>(components);
        }
        for (ComponentLifecycle component : targets) {
            if (component.getContext() != context) {
                continue;
            }
            for (Method method : component.getClass().getMethods()) {
                EventId eventId = method.getAnnotation(EventId.class);
                if (eventId != null && eventId.id() == id) {
                    try {
                        method.invoke(component, data);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
    }

    public void post(final Context context, final int id, final Object[] keyValues) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(context, id, keyValues);
            }
        });
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}

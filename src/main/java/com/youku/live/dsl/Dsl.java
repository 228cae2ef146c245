package com.youku.live.dsl;

import android.content.Context;

import com.youku.laifeng.baselib.utils.LFBaseWidget;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a live service interface. An interface I is served by the class
 * named I + "Imp", or else I + "VirtualImp" (an interface named XInterface by the class named
 * XImp), in the same package, taken from its static
 * getInstance() or else made with its no-argument constructor; the instance is kept for later
 * calls. null when there is no implementation.
 */
public class Dsl {
    private static final Map<String, Object> sServices = new ConcurrentHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> intf) {
        Object instance = sServices.get(intf.getName());
        if (instance == null) {
            instance = createImp(intf.getName() + "Imp");
            if (instance == null) {
                instance = createImp(intf.getName() + "VirtualImp");
            }
            if (instance == null && intf.getName().endsWith("Interface")) {
                instance = createImp(intf.getName().substring(0, intf.getName().length() - "Interface".length()) + "Imp");
            }
            if (instance != null && intf.isInstance(instance)) {
                sServices.put(intf.getName(), instance);
            } else {
                instance = null;
            }
        }
        return (T) instance;
    }

    private static Object createImp(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
        try {
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            Object instance = getInstance.invoke(null);
            if (instance != null) {
                return instance;
            }
        } catch (Throwable ignored) {
        }
        try {
            return clazz.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The application context.
     */
    public static Context getContext() {
        return LFBaseWidget.getApplicationContext();
    }
}

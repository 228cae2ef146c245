package com.youku.live.dago.widgetlib.wedome.framework;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the view adapters of the widget library: a component class is registered with the
 * adapter class that draws it, and createInterface builds a new adapter with the given Context.
 */
public class YKLAdapterFactory {

    private static YKLAdapterFactory sInstance;

    private final Map<Class, Class> mAdapters = new HashMap<>();

    public static synchronized YKLAdapterFactory getInstance() {
        if (sInstance == null) {
            sInstance = new YKLAdapterFactory();
        }
        return sInstance;
    }

    public void registerInterface(Class key, Class adapterClass) {
        mAdapters.put(key, adapterClass);
    }

    /** A new adapter for the key, or null when none is registered or it cannot be built. */
    public Object createInterface(Class key, Context context) {
        Class adapterClass = mAdapters.get(key);
        if (adapterClass == null) {
            return null;
        }
        try {
            Constructor constructor = adapterClass.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** As createInterface(key, context); one adapter class serves every version. */
    public Object createInterface(Class key, Context context, String version, boolean cache) {
        return createInterface(key, context);
    }
}

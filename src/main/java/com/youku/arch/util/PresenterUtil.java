/*
 * Builds a presenter by reflection: loads and initialises the named class with the given loader,
 * finds its public constructor taking two strings, a View, an IService and a string, and calls it.
 * Each failing step gives null, so callers must test the result.
 */
package com.youku.arch.util;

import android.view.View;

import com.youku.arch.view.IService;

import java.lang.reflect.Constructor;

/**
 * Makes a presenter by its class name through its (model class, view class, view, service, config)
 * constructor.
 */
public class PresenterUtil {

    private static final String TAG = "OneArch.PresenterUtil";

    public static Object createPresenter(ClassLoader classLoader, String presenterClassName, String modelClassName,
            String viewClassName, View renderView, IService service, String config) {
        Class clazz = ReflectUtil.loadClass(presenterClassName, true, classLoader);
        if (clazz == null) {
            return null;
        }
        // Only a public constructor with exactly these parameter types is found.
        Constructor constructor = ReflectUtil.getConstructor(clazz, String.class, String.class, View.class,
                IService.class, String.class);
        if (constructor == null) {
            return null;
        }
        try {
            return constructor.newInstance(modelClassName, viewClassName, renderView, service, config);
        } catch (Exception e) {
            Logger2.e(TAG, "createPresenter " + presenterClassName + " " + e);
            return null;
        }
    }
}

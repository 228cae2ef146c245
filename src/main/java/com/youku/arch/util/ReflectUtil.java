/*
 * Class loading and construction by reflection that log each handled failure to the error log and
 * answer null instead of throwing. newInstance chains loadClass with the class's no-argument
 * constructor.
 */
package com.youku.arch.util;

import java.lang.reflect.Constructor;

/**
 * Loads classes and makes objects by name, answering null where that fails.
 */
public class ReflectUtil {

    private static final String TAG = "OneArch.ReflectUtil";

    public static Class loadClass(String className, boolean initialize, ClassLoader classLoader) {
        // A null name answers null at once rather than reaching Class.forName.
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className, initialize, classLoader);
        } catch (ClassNotFoundException e) {
            Logger2.e(TAG, "loadClass " + className + " " + e);
            return null;
        }
    }

    public static Constructor getConstructor(Class clazz, Class... parameterTypes) {
        try {
            // Finds public constructors only; clazz must not be null.
            return clazz.getConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            Logger2.e(TAG, "getConstructor " + clazz + " " + e);
            return null;
        }
    }

    public static Object newInstance(String className, ClassLoader classLoader) {
        Class clazz = loadClass(className, true, classLoader);
        if (clazz == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; any exception on the way is logged and
            // gives null.
            return clazz.newInstance();
        } catch (Exception e) {
            Logger2.e(TAG, "newInstance " + className + " " + e);
            return null;
        }
    }
}

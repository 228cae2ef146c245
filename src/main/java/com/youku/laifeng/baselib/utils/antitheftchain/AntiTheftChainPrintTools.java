/*
 * Writes one debug log entry for any object by reflection: it walks the object's class and
 * superclasses up to Object and lists each instance field as an indented "name=value" line under a
 * title. The three public methods only choose that title. A null object logs "title: null", and
 * fields that cannot be read are skipped silently.
 */
package com.youku.laifeng.baselib.utils.antitheftchain;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Logs the parameters of a play request (anti-theft token, video info, network parameters),
 * one "name=value" line per field.
 */
public class AntiTheftChainPrintTools {

    /**
     * Every entry is logged under this tag at debug level.
     */
    private static final String TAG = "AntiTheftChain";

    public static void printAntiTheftChainParam(Object tokenObject) {
        print("AntiTheftChainParam", tokenObject);
    }

    public static void printPlayVideoInfo(Object playVideoInfo) {
        print("PlayVideoInfo", playVideoInfo);
    }

    public static void printNetworkParameter(Object networkParameter) {
        print("NetworkParameter", networkParameter);
    }

    private static void print(String title, Object o) {
        if (o == null) {
            Log.d(TAG, title + ": null");
            return;
        }
        StringBuilder sb = new StringBuilder(title).append(':');
        // The walk stops before Object, so its fields are never listed; fields of the object's own
        // class come first, then those of its superclasses.
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields belong to the class rather than this object, so they are left out.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    // Primitive values arrive boxed and are printed through their toString; a null
                    // field prints "null".
                    sb.append("\n  ").append(f.getName()).append('=').append(f.get(o));
                } catch (Exception ignored) {
                }
            }
        }
        Log.d(TAG, sb.toString());
    }
}

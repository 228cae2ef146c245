/*
 * Uses reflection to set UMShareAPI's static field b to null.
 */
package com.youku.crazytogether.app.components.utils;

import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;

public class UMShareUtils {
    public static void release() {
        Class<UMShareAPI> clz = UMShareAPI.class;
        Field field = null;
        try {
            // Any reflection failure, such as the field being absent, is caught and printed, and
            // the field is left unchanged.
            field = clz.getDeclaredField("b");
            field.setAccessible(true);
            field.set(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Parses a JSON string into the requested class with fastjson and, if parsing throws, falls back
 * to a default-constructed instance instead.
 */
package com.youku.laifeng.im.util;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class JsonUtil {
    private static transient IpChange $ipChange;

    /**
     * json转为指定对象
     *
     * @param <T>     泛型类
     */
    public static final <T> T jsonToObject(String jsonStr, Class<T> clazz) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24194")) {
            return (T) change.ipc$dispatch("24194", new Object[]{jsonStr, clazz});
        }
        T t = null;
        try {
            //使用FastJson，将json字符串直接转换为泛型类
            t = JSON.parseObject(jsonStr, clazz);
        } catch (Exception e) {
            // The fallback needs an accessible no-argument constructor; if it fails with either
            // caught exception, t stays null and null is returned.
            try {
                t = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException ignored) {
            }
        }
        return t;
    }
}

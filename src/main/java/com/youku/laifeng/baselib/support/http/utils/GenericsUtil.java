/*
 * Resolves the Class given as a type argument to a class's direct generic superclass, falling back
 * to Object.class whenever that cannot be determined.
 */
package com.youku.laifeng.baselib.support.http.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericsUtil {
    private static transient /* synthetic */ IpChange $ipChange;

    public static final Class getSuperClassGenricType(Class clazz) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7372")) {
            return getSuperClassGenricType(clazz, 0);
        }
        return (Class) ipChange.ipc$dispatch("7372", new Object[]{clazz});
    }

    /**
     * Example: for class Foo extends Base<String>, index 0 gives String.class and index 1 gives
     * Object.class; an argument like List<String> or a type variable T is not a Class and also
     * yields Object.class.
     */
    private static final Class getSuperClassGenricType(Class clazz, int index) throws IndexOutOfBoundsException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7374")) {
            return (Class) ipChange.ipc$dispatch("7374", new Object[]{clazz, Integer.valueOf(index)});
        }
        // Only the immediate superclass is examined, so a subclass of Foo without its own type
        // arguments yields Object.class.
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        if (params[index] instanceof Class) {
            return (Class) params[index];
        }
        return Object.class;
    }
}

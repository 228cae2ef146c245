/*
 * Serves as a process-wide service locator keyed by interface class name. getService first looks
 * in a lazily created concurrent map. On a miss it appends Impl to the interface name, loads that
 * class reflectively and gets an instance from its static getInstance or, failing that, its no-arg
 * constructor. It caches the result so later lookups skip reflection, and registerService lets
 * callers install or replace an instance ahead of that default lookup.
 */
package com.youku.laifeng.laifenginterface;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 依赖组件工厂类
 */
public class GarbetoInstancesFactory {

    /**
     * Only decides whether reflection failures are printed; they are swallowed either way.
     */
    private static volatile boolean sDebuggable = false;

    //debug
    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    //组件实现类的集合，初始值为null
    private static Map<String, Object> sImplements;

    /**
     * 获取实现类的集合，并做同步保护，确保多线程场景下该集合仍然可靠
     */
    private static Map<String, Object> getImplements() {
        // The check, lock and second check build the map once on first use by any public method.
        if (sImplements == null) {
            synchronized (GarbetoInstancesFactory.class) {
                if (sImplements == null) {
                    //若集合为null，将其实例化
                    sImplements = new ConcurrentHashMap<>();
                }
            }
        }
        return sImplements;
    }

    /**
     * 根据Class获取组件接口的实现类
     *
     * @param intf 组件接口定义
     * @param <T>  实现类
     * @return 相应的实现类
     */
    public static <T> T getService(@NonNull Class<T> intf) {
        //首先根据Class在之前实现类的集合中查找
        Object instance = getImplements().get(intf.getName());
        // A registered instance wins over the reflective default, so registering before the first
        // lookup overrides the Impl class. The method returns null when neither exists.
        if (instance != null) {
            return (T) instance;
        }
        //在本地找到实现类后，返回
        instance = getDefaultServiceImpl(intf);
        if (instance != null) {
            return (T) instance;
        }
        return null;
    }

    /**
     * 注册实现类并添加到集合中
     *
     * @param intf     组件接口的Class
     * @param instance 组件接口的实现类
     */
    public static <T> void registerService(Class<T> intf, T instance) {
        if (intf == null || instance == null) {
            return;
        }
        registerService(intf.getName(), instance);
    }

    /**
     * 注册实现类并添加到集合中
     *
     * @param key      组件接口对应的key
     * @param instance 组件接口的实现类
     */
    public static <T> void registerService(String key, T instance) {
        if (TextUtils.isEmpty(key) || instance == null) {
            return;
        }
        // put replaces any earlier instance under the same key. Through the Class overload, the
        // key is the interface's full name, which is the same key getService reads.
        getImplements().put(key, instance);
    }

    /**
     * 利用反射找到组件实现类，并实例化
     */
    private static <T> T getDefaultServiceImpl(Class<T> intf) {
        // For example, com.youku.laifeng.laifenginterface.GarbetoInterface resolves to
        // GarbetoInterfaceImpl in the same package.
        final String intfName = intf.getName();
        //以 Impl 结尾的类名
        String name = intfName + "Impl";
        Class temp = null;
        try {
            //反射找到组件实现类
            temp = Class.forName(name);
        } catch (Exception e) {
            // A missing Impl class ends the lookup with null.
            if (sDebuggable) {
                e.printStackTrace();
            }
            return null;
        }

        Object instance = null;
        // getDeclaredMethod throws when there is no getInstance, and the catch then falls back to
        // the no-arg constructor. If getInstance exists but returns null, the fallback is not
        // tried and null is returned.
        try {
            //实例化实现类
            Method m = temp.getDeclaredMethod("getInstance");
            if (m != null) {
                instance = m.invoke(null);
            }
            if (instance != null) {
                //注册实例
                registerService(intfName, instance);
            }
        } catch (Exception e) {
            try {
                instance = temp.newInstance();
                if (instance != null) {
                    registerService(intfName, instance);
                }
            } catch (Exception e1) {
                if (sDebuggable) {
                    e1.printStackTrace();
                }
            }
        }
        return (T) instance;
    }
}

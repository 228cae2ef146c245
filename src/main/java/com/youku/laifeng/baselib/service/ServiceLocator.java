package com.youku.laifeng.baselib.service;

/**
 * Looks a service interface up in the host's registry ({@link LaifengService}).
 */
public class ServiceLocator {

    public static <T> T getService(Class<T> t) {
        return LaifengService.getService(t);
    }
}

// Stand-in for the account SDK's service registry (com.ali.user.mobile, not served): the services
// that the SDK or the app registered, looked up by their interface; null when none is registered.
package com.ali.user.mobile.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public static synchronized <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}

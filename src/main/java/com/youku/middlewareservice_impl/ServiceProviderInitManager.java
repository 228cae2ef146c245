/*
 * Registers implementation classes with the middleware provider proxies and starts MMKV, in a
 * fixed sequence run by initProviderImpl. App info comes first, then MMKV, then the common
 * key-value provider, then the device info, analytics and Nobel SDK providers; the business step
 * registers nothing. Each step hands a class, not an instance, to a proxy's inject.
 */
package com.youku.middlewareservice_impl;

import com.tencent.mmkv.MMKV;
import com.youku.middleware.provider.AnalyticsProviderProxy;
import com.youku.middleware.provider.AppInfoProviderProxy;
import com.youku.middleware.provider.DeviceInfoProviderProxy;
import com.youku.middleware.provider.HighPerfSPProviderProxy;
import com.youku.middleware.provider.LogProviderProxy;
import com.youku.middleware.provider.NobelSDKProviderProxy;
import com.youku.middlewareservice_impl.provider.LogProviderImpl;
import com.youku.middlewareservice_impl.provider.info.AppInfoProviderImpl;
import com.youku.middlewareservice_impl.provider.kvdata.mmkv.HighPerfSPProviderImpl;
import com.youku.middlewareservice_impl.provider.youku.LFDeviceInfoProviderImpl;
import com.youku.middlewareservice_impl.provider.youku.analytics.LFAnalyticsProviderImpl;
import com.youku.middlewareservice_impl.provider.youku.nobel.NobelSDKProviderImpl;

public class ServiceProviderInitManager {

    public static void initProviderImpl() {
        initProviderImpl_appinfoprovider();
        // MMKV is initialized with the context read through AppInfoProviderProxy, so it runs after
        // the app info provider is injected and before the MMKV-backed key-value provider is
        // registered.
        initMMKV();
        initProviderImpl_common();
        initProviderImpl_youku();
        initProviderImpl_business();
    }

    static void initMMKV() {
        // MMKV.initialize must precede any MMKV store access.
        MMKV.initialize(AppInfoProviderProxy.getAppContext());
    }

    public static void initProviderImpl_appinfoprovider() {
        AppInfoProviderProxy.inject(AppInfoProviderImpl.class);
    }

    public static void initProviderImpl_common() {
        HighPerfSPProviderProxy.inject(HighPerfSPProviderImpl.class);
    }

    public static void initProviderImpl_youku() {
        DeviceInfoProviderProxy.inject(LFDeviceInfoProviderImpl.class);
        AnalyticsProviderProxy.inject(LFAnalyticsProviderImpl.class);
        NobelSDKProviderProxy.inject(NobelSDKProviderImpl.class);
    }

    // Not called from anywhere; the log provider is not registered.
    private static void uninitialized_provider_impl() {
        LogProviderProxy.inject(LogProviderImpl.class);
    }

    public static void initProviderImpl_business() {
        // No business providers are registered.
    }
}

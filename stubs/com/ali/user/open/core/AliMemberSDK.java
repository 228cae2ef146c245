// Stand-in for the open account SDK (com.ali.user.open, not served): linked-account logins
// (Taobao, Alipay, Damai). The SDK and its server are not here: setting it up fails, and it offers
// the services registered with it (none unless the app registers one).
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.MemberSdkConfig;

import java.util.HashMap;
import java.util.Map;

public class AliMemberSDK {
    public static final int CODE_NO_SERVICE = -1;

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context, MemberSdkConfig config, InitResultCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_NO_SERVICE, "member sdk unavailable");
        }
    }

    public static synchronized <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public static synchronized <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}

// Stand-in for the APM SDK's app preferences (com.taobao.application.common, not served): values the
// SDK measures about the app and device.
package com.taobao.application.common;

public interface IAppPreferences {
    int getInt(String key, int defaultValue);

    // sign-in client: a flag the SDK measures (isInBackground ...); its monitors are not here, so it
    // reads as its default.
    default boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}

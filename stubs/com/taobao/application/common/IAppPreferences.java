// Stand-in for the APM SDK's app preferences (com.taobao.application.common, not served): values the
// SDK measures about the app and device.
package com.taobao.application.common;

public interface IAppPreferences {
    int getInt(String key, int defaultValue);
}

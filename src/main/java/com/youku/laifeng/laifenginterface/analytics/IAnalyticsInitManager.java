/*
 * Contract for starting analytics with an application and two identifiers, and for checking that
 * start.
 */
package com.youku.laifeng.laifenginterface.analytics;

import android.app.Application;

public interface IAnalyticsInitManager {
    void initSDK(Application app, String GUID, String RGUID);

    boolean isInitialize();
}

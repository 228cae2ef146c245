/*
 * Contract for parsing push parameters from a router URL and reporting them to analytics.
 */
package com.youku.laifeng.laifenginterface.push;

import java.util.Map;

public interface IPushParamsManager {
    void parseRouterUrl(String routerUrl);

    Map<String, String> getPushParams();

    void addUTGlobalProperty(String key, String value);
}

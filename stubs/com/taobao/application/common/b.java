// Stand-in for the APM SDK's entry (com.taobao.application.common, not served; called under this
// name): the app preferences the SDK measures.
package com.taobao.application.common;

public class b {
    public static IAppPreferences aoC() {
        return ApmManager.getAppPreferences();
    }
}

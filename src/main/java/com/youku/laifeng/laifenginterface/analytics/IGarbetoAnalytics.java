/*
 * Declares the page-tracking and event-reporting operations that callers use. Pages appear,
 * disappear or are skipped by a page object. Page and next-page properties can be updated, and
 * click and exposure events carry the SPM A and B segments. Custom events, global properties and a
 * remembered last-click SPM with its parameters complete the set.
 */
package com.youku.laifeng.laifenginterface.analytics;

import java.util.Map;

public interface IGarbetoAnalytics {
    // 更新账号信息
    void updateUserAccount(String userNick, String userId, String userExtra);

    /**
     * Deprecated two-argument form; the three-argument overload also takes userExtra.
     */
    @Deprecated
    void updateUserAccount(String userNick, String userId);

    public void pageAppear(Object pageObject, GarbetoUTPage page);

    public void setPvCaches(Object pageObject, GarbetoUTPage page);

    void pageAppearDonotSkip(Object pageObject, String pageName);

    void pageDisAppear(Object pageObject, GarbetoApmPropertiesBuilder builder);

    public void pageDisAppear(Object pageObject);

    public void skipPage(final Object pageObject);

    public void updatePageProperties(Object pageKey, Map<String, String> mapParams);

    void updateNextPageProperties(Map<String, String> mapPageParams);

    void track4Click(String pageKey, String arg1, String spm_A, String spm_B, Map<String, String> mapParams);

    void track4Exposure(String pageKey, String arg1, String spm_A, String spm_B, Map<String, String> mapParams);

    void setGlobalProperty(String key, String value);

    void removeGlobalProperty(String key);

    void trackCustom(String event, String eventName, Map<String, String> properties);

    void trackCustom(String methodName, int eventId, String key1, String key2, String key3, Map<String, String> properties);

    void updateH5PageStatus(Object pageObject);

    public void setLastClickSpm(String spm);

    public String getLastClickSpm();

    public void setLastClickParams(Map<String, String> params);

    public Map<String, String> getLastClickParams();

    void turnOffAutoPageTrack();
}

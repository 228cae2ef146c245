package com.youku.live.dsl.usertrack;

import java.util.Map;

/**
 * User behaviour tracking of the live pages: clicks, exposures and custom events, each with its
 * page, control or event name and extra arguments.
 */
public interface IUserTracker {

    void setLastClickParams(Map<String, String> params);

    void track4Click(String pageName, String arg1, Map<String, String> args);

    void track4Show(String pageName, String arg1, Map<String, String> args);

    void trackCustom(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}

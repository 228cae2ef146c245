package com.youku.android.ykgodviewtracker.track;

import java.util.Map;

/**
 * Where the tracker hands its click and custom events.
 */
public interface IDataCommit {

    void commitClickEvent(String pageName, String arg1, Map<String, String> params);

    void commitCustomEvent(String pageName, int event, String arg1, String arg2, String arg3, Map<String, String> params);
}

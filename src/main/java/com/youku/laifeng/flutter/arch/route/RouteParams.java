package com.youku.laifeng.flutter.arch.route;

import org.json.JSONObject;

import java.util.Map;

/**
 * The Flutter page to open and the parameters it is opened with.
 */
public class RouteParams {
    public final String pageName;
    public final JSONObject params;

    public RouteParams(String pageName, JSONObject params) {
        this.pageName = pageName;
        this.params = params;
    }

    public RouteParams(String pageName, Map<String, String> params) {
        this(pageName, params == null ? null : new JSONObject(params));
    }
}

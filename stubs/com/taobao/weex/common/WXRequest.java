// Stand-in for the Weex renderer (com.taobao.weex, not served): an HTTP request a page makes.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
    public int timeoutMs = 3000;
}

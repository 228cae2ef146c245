package com.youku.laifeng.libcuteroom.http;

/**
 * An answer of the older client as the older list pages read it: the answer's data text, its address, status and
 * whole text, and, for a failed request, its code. In no file of the tree; written from its callers (the root list fragment base and the recommend pages).
 */
public class HttpResult<T> {
    public String responseBody;
    public String url;
    public String status;
    public String responseText;
    public int d;
}

package com.youku.kubus;

/**
 * The answer to a request, kept under the request's id.
 */
@NoProguard
public class Response {
    public Object body;
    public int code;
}

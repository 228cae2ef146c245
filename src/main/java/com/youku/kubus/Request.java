package com.youku.kubus;

/**
 * An event that asks for an answer; it is kept under its id until answered.
 */
@NoProguard
public class Request extends Event {
    public Request(String type) {
        super(type);
    }
}

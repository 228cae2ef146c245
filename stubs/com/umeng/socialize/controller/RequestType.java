// Stand-in for the older Umeng share SDK (com.umeng.socialize.controller, not served): the kind of service asked for.
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}

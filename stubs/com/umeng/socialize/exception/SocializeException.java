// Stand-in for the older Umeng share SDK (com.umeng.socialize.exception, not served): a failed share call.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}

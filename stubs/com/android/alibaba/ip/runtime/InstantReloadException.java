// Stand-in for the hot-patch runtime (not served): thrown when a patch names a method that is not there.
package com.android.alibaba.ip.runtime;

public class InstantReloadException extends RuntimeException {
    public InstantReloadException(String message) {
        super(message);
    }
}

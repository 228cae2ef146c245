// Stand-in for the Kaleidoscope render-plugin framework (com.alibaba.kaleidoscope, not served): why a render failed.
package com.alibaba.kaleidoscope.dto;

public class KaleidoscopeError {
    public final int code;
    public final String message;

    public KaleidoscopeError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

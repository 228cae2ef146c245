/*
 * Checked exception that carries a string code alongside the usual message and cause; each
 * constructor sets the code, and getCode returns it unchanged.
 */
package com.tmall.wireless.ant.utils;

public class AntException extends Exception {
    private final String code;

    public AntException(String detailMessage, String code) {
        super(detailMessage);
        this.code = code;
    }

    public AntException(String detailMessage, Throwable throwable, String code) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public AntException(Throwable throwable, String code) {
        super(throwable);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

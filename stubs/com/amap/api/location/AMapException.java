// Stand-in for the AMap location SDK (com.amap.api.location, not served): the error of a location result
// (code 0: none).
package com.amap.api.location;

public class AMapException extends Exception {
    private final int errorCode;

    public AMapException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

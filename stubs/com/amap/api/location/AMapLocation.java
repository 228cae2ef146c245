// Stand-in for the AMap location SDK (com.amap.api.location, not served): one location result; error code 0 means a fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo;
    /**
     * Nothing in this stub ever sets city or cityCode, so both stay null; the real SDK fills them
     * in from its address lookup when an address is requested.
     */
    private String city;
    private String cityCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public AMapException getAMapException() {
        return new AMapException(errorCode, errorInfo);
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}

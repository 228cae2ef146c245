/*
 * Holds three int result codes for a location request: success, error and failure.
 */
package com.youku.crazytogether.app.modules.lobby.location.constant;

public class LocationConstant {
    public static final int REQUEST_LOCATION_SUCCESS = 10;
    public static final int REQUEST_LOCATION_ERROR = 11;
    public static final int REQUEST_LOCATION_FAILURE = 12;
}

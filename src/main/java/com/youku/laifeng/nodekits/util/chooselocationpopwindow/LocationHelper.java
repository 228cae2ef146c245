/*
 * Handles a location flow in steps the caller drives: ask for fine and coarse location permission
 * with REQUEST_CODE_LOCATION, route the permission result to a listener, then take a fix. A fix is
 * stored as coordinates and sent to the area-name service. The reply's province, name and areacode
 * reach the caller after the city is saved with LocalAreaUtil.saveKeyCityData. Both
 * requestLocation overloads share locate() and requestCity() and differ only in the callback type.
 * A failed fix, a non-Activity context or a failed request ends the chain with no callback.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.utils.AMapLocationTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Location of the city pages: asks for the location permission, takes a fix and turns it into a
 * city (name and area code) through the area service. The home screen's listener finds the city
 * in LocationCache, the city sub page's callback in LocalAreaUtil.
 */
public class LocationHelper {

    /**
     * Pairs the permission request with its result; the result handlers ignore any other request
     * code.
     */
    public static final int REQUEST_CODE_LOCATION = 0x1105;

    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Internal bridge that lets both requestLocation overloads share the fix and lookup steps.
     */
    private interface CityResult {
        void onCity(String province, String city, String areaCode, JSONObject json);
    }

    public static void requestPermission(Fragment fragment) {
        fragment.requestPermissions(PERMISSIONS, REQUEST_CODE_LOCATION);
    }

    public static void requestLocationPermission(Fragment fragment) {
        requestPermission(fragment);
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults,
                                                  OnPermissionResultListener listener) {
        // A null listener means nothing is reported, not even a denial.
        if (requestCode != REQUEST_CODE_LOCATION || listener == null) {
            return;
        }
        if (granted(grantResults)) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    public static void handlePermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults,
                                               PermissionCallback callback) {
        if (requestCode != REQUEST_CODE_LOCATION || callback == null) {
            return;
        }
        if (granted(grantResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Granted only when the array is non-empty and every entry is granted; e.g. fine granted but
     * coarse denied reports denied, and an empty array also counts as denied.
     */
    private static boolean granted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The located city goes into LocationCache before the listener (which may be null) is told.
     */
    public static void requestLocation(Context context, final OnLocationListener listener) {
        locate(context, new CityResult() {
            @Override
            public void onCity(String province, String city, String areaCode, JSONObject json) {
                // Saved before the listener runs, so the listener can read the new city from
                // LocalAreaUtil.
                LocalAreaUtil.saveKeyCityData(areaCode, city);
                if (listener != null) {
                    listener.onLocation(province, city, json);
                }
            }
        });
    }

    /**
     * The located city is saved in LocalAreaUtil before the callback is told.
     */
    public static void requestLocation(Context context, final CityCallback callback) {
        locate(context, new CityResult() {
            @Override
            public void onCity(String province, String city, String areaCode, JSONObject json) {
                LocalAreaUtil.saveKeyCityData(areaCode, city);
                if (callback != null) {
                    callback.onLocated(province, city, json);
                }
            }
        });
    }

    private static void locate(final Context context, final CityResult result) {
        AMapLocationTools.getInstance().initGpsLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A missing fix or a non-zero error code only marks the location as absent; no
                // lookup runs and the callback is not called for this fix.
                if (location == null || location.getErrorCode() != 0) {
                    AMapLocationTools.isLocationExist = false;
                    return;
                }
                AMapLocationTools.isLocationExist = true;
                // Coordinates are stored as text before the lookup, so they are kept even if the
                // lookup fails.
                LocalAreaUtil.saveLBS(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
                requestCity(context, location.getLongitude(), location.getLatitude(), result);
            }
        }).startLocation();
    }

    private static void requestCity(Context context, double lng, double lat, final CityResult result) {
        // The request is made with the context as an Activity, so any other context ends the chain
        // without a callback.
        if (!(context instanceof Activity)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("longitude", String.valueOf(lng));
        params.put("latitude", String.valueOf(lat));
        LFHttpClient.getInstance().get((Activity) context, RestAPI.getInstance().LF_GET_TAB_AREA_NAME, params,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (!response.isSuccess()) {
                            return;
                        }
                        JSONObject json = JSON.parseObject(response.responseData);
                        if (json == null) {
                            return;
                        }
                        // Fields are read by name from the reply; a missing one is passed on as
                        // null, and the whole reply goes along for any extra fields.
                        result.onCity(json.getString("province"), json.getString("name"), json.getString("areacode"), json);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    }
                });
    }
}

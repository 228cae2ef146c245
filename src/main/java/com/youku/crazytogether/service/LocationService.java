/*
 * Runs as a bound Android service that turns an AMap location fix into a city from a
 * resource-backed list and reports the outcome to one callback. onCreate builds the city list,
 * sorted by pinyin, and a fixed default city. A client binds to get a LocationBinder, sets the
 * callback and calls startLocation. Fixes arrive in onLocationChanged(AMapLocation), which trims
 * the city name, searches the list and reports a status with either the matched city or the
 * default one. stopLocation, which onDestroy also runs, releases the location manager.
 */
package com.youku.crazytogether.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.youku.crazytogether.R;
import com.youku.crazytogether.provider.CharacterParser;
import com.youku.crazytogether.provider.PinyinComparator;
import com.youku.crazytogether.provider.SortModel;
import com.youku.laifeng.baseutil.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationService extends Service implements AMapLocationListener {
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private LocationCallback callback;
    private List<SortModel> cityList;
    /**
     * Last city found by onLocationChanged; stays null until a fix matches a list entry.
     */
    private SortModel matchedCity;
    private SortModel defaultCity;
    private int locationStatus = 0;
    private boolean locationEnabled = true;
    /**
     * Non-null only between startLocation and stopLocation.
     */
    private LocationManagerProxy locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder wrapping this service instance.
        LocationBinder binder = new LocationBinder(this);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The parser has to exist before buildCityList, which calls it for every name.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // Names and codes come from two parallel resource arrays, and the list is then sorted so
        // entries follow pinyin order.
        cityList = buildCityList(getResources().getStringArray(R.array.cityName), getResources().getIntArray(R.array.cityCode));
        Collections.sort(cityList, pinyinComparator);

        // Reported whenever locating fails or the located city is not in the list.
        defaultCity = new SortModel();
        defaultCity.setName("北京");
        defaultCity.setCode(1102);
        defaultCity.setLetters("B");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.log("LocationService", "LocationService destroy");
        // Releases any pending location request so no fixes are delivered to a destroyed service.
        stopLocation();
    }

    /**
     * Pairs names with codes by index, so the code array needs at least as many entries as the
     * name array. Each entry's index letter is the upper-cased first pinyin letter: a name whose
     * pinyin starts with "bei" gets "B", and anything outside A to Z gets "#".
     */
    private List<SortModel> buildCityList(String[] cityNames, int[] cityCodes) {
        List<SortModel> cityList = new ArrayList<SortModel>();

        for (int i = 0; i < cityNames.length; i++) {
            String cityName = cityNames[i];
            SortModel sortModel = new SortModel();
            sortModel.setName(cityName);
            sortModel.setCode(cityCodes[i]);
            String pinyin = characterParser.toPinyin(cityNames[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }

            cityList.add(sortModel);
        }

        return cityList;
    }

    public void startLocation() {
        Logger.log("LocationService", "startLocation");

        // 初始化定位
        locationManager = LocationManagerProxy.getInstance(LocationService.this);
        locationManager.setGpsEnable(true);
        // Registers this service as the listener, so results are delivered to
        // onLocationChanged(AMapLocation).
        locationManager.requestLocationData("lbs", -1, 1, this);
    }

    public void stopLocation() {
        Logger.log("LocationService", "stopLocation");

        // Skips cleanup when no request was started, which lets onDestroy call this
        // unconditionally.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }

        locationManager = null;
    }

    /**
     * Drops one trailing 市 so that a name such as "北京市" becomes "北京" and can equal a list entry;
     * other names pass through unchanged.
     */
    private String trimCityName(String cityName) {
        int charCount = cityName.length();
        String lastChar = cityName.substring(charCount - 1, charCount);

        if (lastChar.equals("市")) {
            cityName = cityName.substring(0, charCount - 1);
        }

        return cityName;
    }

    /**
     * Linear scan with exact name equality; returns the first match or null.
     */
    private SortModel findCity(String cityName, List<SortModel> cityList) {
        SortModel city = null;

        for (int index = 0; index < cityList.size(); index++) {
            SortModel cityModel = cityList.get(index);

            if (cityModel.getName().equals(cityName)) {
                city = cityModel;
                break;
            }
        }

        return city;
    }

    // 回调状态：10 定位成功，11 城市不在列表中，12 定位失败
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix and a non-zero AMap error code are both reported as failure, with the default
        // city.
        if ((amapLocation == null) || (amapLocation.getAMapException().getErrorCode() != 0)) {
            if (callback != null) {
                callback.onLocationResult(12, defaultCity);
            }

            return;
        }

        String cityName = amapLocation.getCity();

        if (cityName == null) {
            if (callback != null) {
                callback.onLocationResult(12, defaultCity);
            }

            return;
        }

        // findCity matches exactly, so this trim step has to come first.
        cityName = trimCityName(cityName);
        matchedCity = findCity(cityName, cityList);

        // With no callback set, the result is computed but not reported; matchedCity still keeps
        // it.
        if (matchedCity != null) {
            locationStatus = 10;

            if (callback != null) {
                callback.onLocationResult(10, matchedCity);
            }
        } else {
            if (callback != null) {
                callback.onLocationResult(11, defaultCity);
            }
        }
    }

    /**
     * Only the AMap-specific callback above carries results; the plain platform listener methods
     * are left empty.
     */
    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    /**
     * Replaces any earlier callback; fixes that arrive while it is null are not reported.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}

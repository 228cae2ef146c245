/*
 * Wraps the AMap location SDK in a lazily created singleton. An initGpsLocation overload builds a
 * new AMapLocationClient, applies options and a listener, and keeps the client for
 * getLocationClient. The default options ask for a single high-accuracy fix with address lookup
 * and Wi-Fi scanning. The built-in listener sets the static isLocationExist flag and, on success,
 * saves longitude and latitude through LocalAreaUtil, where the getters read them back. Nothing
 * here starts the client, so the caller must do that.
 */
package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baseutil.utils.MyLog;

public class AMapLocationTools {
    public static final String TAG = "LBS";
    private AMapLocationClient mLocationClient;
    //标识位，LBS定位的经纬度是否获取到了
    public static boolean isLocationExist = false;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that creation thread-safe.
     */
    private static class InnerSingleton {
        private static final AMapLocationTools instance = new AMapLocationTools();
    }

    public static AMapLocationTools getInstance(){
        return InnerSingleton.instance;
    }

    public AMapLocationClient initGpsLocation() {
        // Passes the listener declared below, so results end up in LocalAreaUtil and
        // isLocationExist.
        return initGpsLocation(LFBaseWidget.getApplicationContext(), getDefaultOption(), mLocationListener);
    }

    public AMapLocationClient initGpsLocation(AMapLocationListener l) {
        return initGpsLocation(LFBaseWidget.getApplicationContext(), getDefaultOption(), l);
    }

    public AMapLocationClient initGpsLocation(Context context, AMapLocationClientOption option, AMapLocationListener l) {
        // Each call makes a new client and overwrites mLocationClient, so an earlier client can no
        // longer be reached through getLocationClient; it is not stopped here.
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(l);
        MyLog.d(TAG, "高德定位 LocationManagerProxy 初始化成功");
        return mLocationClient;
    }

    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // Called on the class rather than on mOption, so this setting is not carried by the
        // returned option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false

        //WIFI模块定位时间是2s左右，定位结果不是太准，设置WIFI主动扫描，每2s一次，提高定位精度
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    public String getCityCode(){
        return LocalAreaUtil.readCityCode();
    }

    public String getCityName(){
        return LocalAreaUtil.readCityName();
    }

    public double getLatitude(){
        // Double.parseDouble throws NumberFormatException when the stored text is not a number and
        // NullPointerException when it is null.
        return Double.parseDouble(LocalAreaUtil.readLatitude());
    }

    public double getLongitude(){
        return Double.parseDouble(LocalAreaUtil.readLongitude());
    }

    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null) {
                isLocationExist = false;
                MyLog.e(TAG, "定位失败，loc is null");

            } else if (amapLocation.getErrorCode() == 0) {
                isLocationExist = true;
                double Latitude = amapLocation.getLatitude();// 获取纬度
                double Longitude = amapLocation.getLongitude();// 获取经度
                String CityCode = amapLocation.getCityCode(); //获取城市编码
                String CityName = amapLocation.getCity(); // 获取城市名称

                Log.i(TAG,"Latitude= "+Latitude+" Longitude= "+Longitude
                        +" CityCode= "+CityCode+" CityName= "+CityName);

                // Longitude goes first and latitude second. City code and name are only logged,
                // not saved.
                LocalAreaUtil.saveLBS(String.valueOf(Longitude),String.valueOf(Latitude));

            } else {
                isLocationExist = false;
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e(TAG, "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    };

    /**
     * Returns null until one of the initGpsLocation overloads has run.
     */
    public AMapLocationClient getLocationClient() {
        return mLocationClient;
    }


}

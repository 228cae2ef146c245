/*
 * Runs as a bound service that loads the city names and codes from resources, gives each a
 * first-letter key from its pinyin, and sorts them. After a client calls startLocation, each
 * location result is matched against that list by city name. The one registered
 * UpdateLocationListener receives a status and a model: 10 with the matched city, 11 with the
 * default when the city is not listed, and 12 with the default when there is no city name or the
 * result failed. Clients bind, get the instance through MyBinder, and set the listener before
 * starting; onDestroy calls stopLocation.
 */
package com.youku.crazytogether.app.modules.lobby.location.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;
import com.youku.laifeng.personalpage.utils.CharacterParser;
import com.youku.crazytogether.app.modules.lobby.location.util.PinyinComparator;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class LocationService extends Service implements AMapLocationListener {

    private static final String TAG = "LocationService";
    private static final String DEFAULT_CITY_NAME = "beijing";

    private UpdateLocationListener mLocationListener;
    private LocationManagerProxy mLocationManagerProxy;
    // 汉字转换成拼音的类
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<SortModel> mDataList;
    /**
     * Last matched city; it is overwritten with null when a later city name is not in the list.
     */
    private SortModel mGPSCitySortModel;
    private SortModel mDefaultSortModel;


    //定位状态
    //0：开始定位前 10：已定位到城市 11：全国城市列表中没有该城市 12：拿不到城市信息
    private int mLocateStatus = 0;
    private boolean mLocationOnlyOne = true;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every binder hands back this same service instance.
        return new MyBinder();
    }

    public class MyBinder extends Binder{
        public LocationService getMyService(){
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The two resource arrays are paired by index, so cityCode needs at least as many entries
        // as cityName.
        mDataList = fillData(getResources().getStringArray(R
                .array.cityName),getResources().getIntArray(R.array.cityCode));
        // Sorting affects only the list order; matching later scans the whole list by name.
        Collections.sort(mDataList, pinyinComparator);
        // 默认北京市
        this.mDefaultSortModel = new SortModel();
        // Default model reported with statuses 11 and 12.
        mDefaultSortModel.setName("北京");
        mDefaultSortModel.setCode(1102);
        mDefaultSortModel.setSortLetters("B");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG,"LocationService destroy");
        // Releases the location manager even if the client never called stopLocation.
        stopLocation();
    }

    /**
     * 填充数据
     */
    private List<SortModel> fillData(String[] cityName,int[] cityCode) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < cityName.length; i++) {
            String cityname = cityName[i];
            SortModel sortModel = new SortModel();
            sortModel.setName(cityname);
            sortModel.setCode(cityCode[i]);
            // The spelling must not be empty, or substring(0, 1) throws; a spelling starting with
            // "b" gives the key "B".
            String pinyin = characterParser.getSpelling(cityName[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // A first character that is not an ASCII letter, such as a digit, is grouped under
                // "#".
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        MyLog.d(TAG,"startLocation");
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(true);
        mLocationManagerProxy.requestLocationData(
                "lbs", -1, 1, this);
    }

    /**
     * 结束定位
     */
    public void stopLocation() {
        MyLog.d(TAG,"stopLocation");
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
        }
        // Cleared so that a second stopLocation does nothing and the next startLocation gets a
        // fresh instance.
        mLocationManagerProxy = null;
    }


    /**
     * Drops one trailing "市", so "北京市" becomes "北京" and other names pass through unchanged.
     * cityName must not be empty; onLocationChanged checks this before calling.
     */
    private String getGPRSCityName(String cityName) {

        // 获取当前城市名字
        int len = cityName.length();
        // 是否以“市”结尾
        String isCityOrCountry = cityName.substring(len - 1, len);
        if (isCityOrCountry.equals("市")) {
            // 当前城市
            return cityName.substring(0, len - 1);
        } else {
            return cityName;
        }

    }

    /**
     * 得到定位城市对象
     *
     * @param cityName
     *            城市名
     * @param data
     *            mDateList
     */
    private SortModel getGPRSCitySortModel(String cityName, List<SortModel> data) {
        // Returns the first model whose name equals cityName exactly, or null if none does.
        for (int i = 0; i < data.size(); i++) {
            SortModel model = data.get(i);
            if (model.getName().equals(cityName)) {
                return model;
            }
        }
        return null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or any nonzero error code is treated like a missing city name and gives
        // status 12.
        if (aMapLocation != null
                && aMapLocation.getAMapException().getErrorCode() == 0) {

            if (null == aMapLocation.getCity() || aMapLocation.getCity().isEmpty()) {
                // 拿不到城市名
                if (mLocationListener == null) return;
                mLocationListener.update(12, mDefaultSortModel);
            } else {

                // 当前城市
                String cityName = aMapLocation.getCity();
                // 将带“市”字去掉
                cityName = getGPRSCityName(cityName);
                // 查询显示的城市列表是否含有定位到的城市
                mGPSCitySortModel = getGPRSCitySortModel(cityName, mDataList);

                if (null != mGPSCitySortModel) {
                    // 找到定位城市
                    mLocateStatus = 10;
                    // mLocateStatus is set to 10 before this check, so a match is recorded even
                    // when no listener is set; statuses 11 and 12 are never stored in it.
                    if (mLocationListener == null) return;
                    mLocationListener.update(10, mGPSCitySortModel);
                } else {
                    // 城市列表没有配置该地区
                    if (mLocationListener == null) return;
                    mLocationListener.update(11, mDefaultSortModel);
                }
            }

        } else {
            // 拿不到城市名
            if (mLocationListener == null) return;
            mLocationListener.update(12, mDefaultSortModel);
        }
    }

    /**
     * Only the AMapLocation overload is handled; this overload and the provider callbacks are left
     * empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Keeps a single listener, replacing any earlier one; passing null stops delivery.
     */
    public void setUpdateListener(UpdateLocationListener listener){
        this.mLocationListener = listener;
    }

    public interface UpdateLocationListener{
        /**
         * status is 10, 11 or 12 as set in onLocationChanged; sortModel is never null, because 11
         * and 12 carry the default.
         */
        void update(int status,SortModel sortModel);
    }

}

/*
 * Shows a list of cities sorted by pinyin, with a header row for the current city, and can locate
 * the device through the AMap SDK to pick the matching city. initViews reads the code and name
 * passed by launch, builds the list from two parallel resource arrays and hands it to the list
 * view; locating starts only when the retry view is clicked. onLocationChanged trims the reported
 * city name, looks it up in the list and posts the match on the default EventBus, or records an
 * error code that showLocationError turns into hint text. That code, kept in locationError, later
 * decides whether tapping the header opens the system location settings.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.BaseActivity;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.ChooseCityAdapter;
import com.youku.crazytogether.provider.PinyinComparator;
import com.youku.crazytogether.provider.PinyinConverter;
import com.youku.crazytogether.provider.SortModel;
import com.youku.crazytogether.widget.LetterView;
import com.youku.laifeng.libcuteroom.utils.ActivityTracker;
import com.youku.laifeng.libcuteroom.utils.DeviceUtils;
import com.youku.laifeng.sword.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Puts the extras that initViews reads. context is cast to Activity for the right-fade
     * transition, so a non-Activity context throws ClassCastException after the screen has already
     * been started.
     */
    public static void launch(Context context, int cityCode, String cityName ) {
        Intent intent = new Intent();
        intent.setClass(context, SelectCityActivity.class);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupActionBar();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_select_city;
    }

    @Override
    protected boolean shouldShowActionBar() {
        return true;
    }

    private void setupActionBar() {
        LayoutInflater inflater = getLayoutInflater();
        View customActionBarView = inflater.inflate(R.layout.layout_actionbar_common, null);
        // The custom bar spans the full screen width in pixels and is 80 dp tall, converted to
        // pixels by dip2px.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DeviceUtils.dip2px(80));
        getActionBar().setCustomView(customActionBarView, params);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);
        TextView title = (TextView)customActionBarView.findViewById(R.id.title);
        title.setText(R.string.choose_city_title);
        ImageView backImageView = (ImageView)customActionBarView.findViewById(R.id.back);
        // The back arrow behaves like the system back key.
        backImageView.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { onBackPressed();};});
    }

    /**
     * Outcome of the last locating attempt: 0 before any result, 10 when a listed city was found,
     * 11 when the located city is not in the list, and 12 when locating failed or returned no
     * city.
     */
    private int locationError = 0;

    /**
     * Hides the spinner and shows the header again, then chooses the text by code. 11 gives the
     * not-supported message. 12 gives the check-internet message when GPS is on and the GPS hint
     * when it is off. Any other code keeps the generic failure text set first.
     */
    private void showLocationError(int errorCode) {
        ViewUtil.setGone(true, mLoadingCityBar);
        ViewUtil.setGone(false, gpsCityTextView);
        gpsCityTextView.setText(R.string.location_failed);
        locationError = errorCode;
        if (locationError == 11) {
            gpsCityTextView.setText(R.string.location_failed_not_support);
        } else if (locationError == 12) {
            if (DeviceUtils.isGpsEnabled(SelectCityActivity.this)) {
                gpsCityTextView.setText(R.string.location_failed_check_internet);
            } else {
                gpsCityTextView.setText(R.string.location_failed_hint);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 counts as success; a null location or any other code is handled as
        // failure 12.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            if (aMapLocation.getCity() == null || aMapLocation.getCity().isEmpty()) {//定位成功，但是没有city信息，需要出错
                showLocationError( 12);
            } else {
                String city = trimCitySuffix(aMapLocation.getCity());
                // The match is exact after trimming. For example, a reported "广州市" becomes "广州",
                // which must equal a list entry's name exactly.
                selectedCity = findCityByName(city, cityList);
                ViewUtil.setGone(true, mLoadingCityBar);
                ViewUtil.setGone(false, gpsCityTextView);
                if (selectedCity != null) {
                    gpsCityTextView.setText(city);
                    locationError = 10;//gps location ok
                    // Subscribers on the default bus receive the matched SortModel taken from
                    // cityList.
                    EventBus.getDefault().post(selectedCity);
                } else {
                    showLocationError(11);//not support
                }
            }
        } else {
            showLocationError(12);
        }
    }

    /**
     * The plain Location callback and the provider callbacks required by the interface do nothing;
     * only AMapLocation results drive the screen.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }



    private SortModel selectedCity;

    /**
     * Drops a single trailing 市. The name must not be empty, since length-1 would be -1 and
     * substring would throw; onLocationChanged checks for empty names before calling this.
     */
    private String trimCitySuffix(String city) {
        int length = city.length();
        if (city.substring(length-1, length).equals("市")) {
            city = city.substring(0, length-1);
        }
        return city;
    }

    /**
     * Scans the list in order and returns the first entry whose name equals city, or null when
     * none does, which the caller turns into error 11.
     */
    private SortModel findCityByName(String city, List<SortModel> cityList) {
        SortModel selectedCity = null;
        for (int i=0; i<cityList.size(); i++) {
            SortModel sortModel = cityList.get(i);
            if (sortModel.getName().equals(city)) {
                selectedCity = sortModel;
                break;
            }
        }
        return selectedCity;
    }

    private List<SortModel> cityList;
    private PinyinConverter pinyinConverter;
    private PinyinComparator pinyinComparator;

    @Bind(R.id.loadingBar)
    ProgressBar mLoadingCityBar;

    @Bind(R.id.gpsCityName)
    TextView gpsCityTextView;

    /**
     * cityName is shown in the header until a location result replaces it.
     */
    String cityName;
    private int cityCode;


    @Bind(R.id.cityLetterView)
    LetterView mLetterView;

    @Bind(R.id.letterTextView)
    TextView mTextView;

    @Bind(R.id.cityListView)
    ListView mListView;

    @Bind(R.id.retry_location)
    TextView mRetryLocationTextView;

    Drawable locationIcon;

    ChooseCityAdapter cityAdapter;

    private void initViews() {
        ViewUtil.setGone(true, mLoadingCityBar);
        ViewUtil.setGone(false, gpsCityTextView);
        Bundle bundle = getIntent().getExtras();
        cityCode = bundle.getInt("cityCode");
        cityName = bundle.getString("cityName");
        gpsCityTextView.setText(cityName);
        locationIcon = getResources().getDrawable(R.drawable.icon_location);
        // setCompoundDrawables draws with the drawable's existing bounds, unlike the
        // WithIntrinsicBounds variant, so they are set here to 11 by 15 dp.
        locationIcon.setBounds(0, 0, DeviceUtils.dip2px(11), DeviceUtils.dip2px(15));
        mRetryLocationTextView.setCompoundDrawablePadding(DeviceUtils.dip2px(4));
        mRetryLocationTextView.setCompoundDrawables(locationIcon, null, null, null);
        mLetterView.setTextView(mTextView);
        mLetterView.setOnTouchingLetterChangedListener(new LetterTouchListener(SelectCityActivity.this));
        pinyinConverter = PinyinConverter.getInstance();
        pinyinComparator = new PinyinComparator();
        mListView.setOnItemClickListener(new CityItemClickListener(SelectCityActivity.this));
        cityList = buildCityList(getResources().getStringArray(R.array.cityName), getResources().getIntArray(R.array.cityCode));
        // Sorting happens before the adapter is created, so the list order and letter grouping
        // follow PinyinComparator.
        Collections.sort(cityList, pinyinComparator);
        cityAdapter = new ChooseCityAdapter(this, cityList);
        mListView.setAdapter(cityAdapter);
        mListView.setOnScrollListener(new CityListScrollListener(SelectCityActivity.this));
    }

    @OnClick(R.id.retry_location)
    public void retry(View v) {
        // Shows the spinner in place of the header. It stops any earlier request before starting a
        // new one, so only one manager delivers results to this listener.
        ViewUtil.setGone(false, mLoadingCityBar);
        ViewUtil.setGone(true, gpsCityTextView);
        stopLocating();
        startLocating();
    }

    private boolean gpsEnabled;
    @OnClick(R.id.gpsCityName)
    public void openGpsSetting(View v) {
        gpsEnabled = DeviceUtils.isGpsEnabled(SelectCityActivity.this);
        // Opens settings only when the last attempt failed with code 12 and GPS is still off; in
        // every other state the tap does nothing. 0x111 is the request code passed along.
        if (locationError == 12 && !gpsEnabled) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0x111);
        }
    }

    private LocationManagerProxy locationManager;

    private void startLocating() {
        locationManager = LocationManagerProxy.getInstance(SelectCityActivity.this);
        locationManager.setGpsEnable(true);
        // Registers this activity as the listener, so results arrive in
        // onLocationChanged(AMapLocation).
        locationManager.requestLocationData("lbs", -1, 1, SelectCityActivity.this);
    }

    private void stopLocating() {
        // The null check lets this run when nothing was started, such as from onDestroy when retry
        // was never tapped. Resetting the field makes the next startLocating fetch a fresh
        // instance.
        if (locationManager != null) {
            locationManager.removeUpdates(SelectCityActivity.this);
            locationManager.destroy();
        }
        locationManager = null;
    }


    /**
     * The arrays are parallel: cityCode[i] belongs to cityName[i], so cityCode must be at least as
     * long as cityName or indexing throws. The letter is the first pinyin character in upper case;
     * a pinyin starting with "b" gives "B", and anything outside A to Z is grouped under "#".
     */
    private List<SortModel> buildCityList(String[] cityName, int[] cityCode) {
        List<SortModel> cityList = new ArrayList<SortModel>();
        for (int i=0; i<cityName.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(cityName[i]);
            sortModel.setCode(cityCode[i]);
            String pinyin = pinyinConverter.toPinyin(cityName[i]);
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

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // Sets the left-fade transition on leaving, mirroring the right-fade used in launch.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops locating on destroy so the SDK stops calling back into this activity.
        stopLocating();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session that MobclickAgent.onPause closes in onPause.
        MobclickAgent.onResume(this);
        ActivityTracker.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

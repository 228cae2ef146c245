/*
 * Shows city-wide entries for one city, two per list row, fetched page by page by offset. The city
 * comes from stored settings on the first load, from LocationService through update, or from a
 * SortModel event. Each new city reloads from offset 0. requestHttp sends cityId and nextOffset,
 * and showNetworkError parses the answer, pairs entries into LocalInfo rows and sets hasNext and
 * nextOffset for the next page. locationState decides whether the setting hint or the divider
 * shows, in both the list header and the empty view. A true Boolean event can restart the location
 * lookup.
 */
package com.youku.crazytogether.home.recommend.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.SelectCityActivity;
import com.youku.crazytogether.app.modules.lobby.model.CityWideData;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.crazytogether.home.recommend.adapter.CityWideFragmentAdapter;
import com.youku.crazytogether.home.recommend.fragment.base.RecommendBaseFragment;
import com.youku.crazytogether.app.modules.lobby.recommend.model.LocalInfo;
import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;
import com.youku.crazytogether.app.modules.lobby.location.service.LocationService;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.DanmuSettings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalFragment extends RecommendBaseFragment<LocalInfo> implements View.OnClickListener, LocationService.UpdateLocationListener {

    /**
     * Sent as the "cityId" query parameter. It is 0, the int default, until settings, a location
     * result or a SortModel event sets it.
     */
    private int cityId;
    private String cityName;
    /**
     * One more than the id of the last entry parsed, and 0 after resetPaging. It is sent as
     * "offset".
     */
    private int nextOffset;
    /**
     * Taken from "hasNext" of the parsed content and returned by hasMoreData.
     */
    private boolean hasNext;

    private TextView cityText;
    private View settingDivider;
    private TextView settingText;
    private TextView emptySettingText;

    LocationService locationService;
    private Intent locationIntent;
    private boolean serviceBound;
    /**
     * True from onCreate until the first onLoadData, so stored settings are read only once.
     */
    private boolean firstLoad;
    private View emptyView;
    private TextView emptyCityText;
    private View emptySettingDivider;
    /**
     * The last reading of the system location switch. It is updated on a setting click and by a
     * true Boolean event.
     */
    private boolean locationEnabled;
    /**
     * A value of 10 hides the setting text and shows the divider. Any other value shows the text,
     * 11 and 12 choose its wording, and only 12 lets a click open the system location settings.
     */
    private int locationState;

    private ServiceConnection serviceConnection = new LocationServiceConnection(this);


    /**
     * Called before every fresh load (onViewReady, update, a city event, onPageReset) so the next
     * request starts at offset 0.
     */
    private void resetPaging() {
        nextOffset = 0;
        hasNext = false;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
        resetPaging();
        EventBus.getDefault().register(this);
        // The empty view is built here, before any list view exists, and given to the base through
        // getLoadingView. Its city text and setting row mirror the header's and are updated
        // together with them everywhere.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_local_empty, null);
         emptyCityText =  ButterKnife.findById(emptyView, R.id.local_ft_choose_empty_city);
        LinearLayout choose_city_emptyView = ButterKnife.findById(emptyView, R.id.local_ft_choose_city_empty_layout);
        choose_city_emptyView.setOnClickListener(this);

         emptySettingDivider=  ButterKnife.findById(emptyView, R.id.local_ft__hv_empty_diver);
      emptySettingText=  ButterKnife.findById(emptyView, R.id.local_ft__hv_empty_setting);
        emptySettingText.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected List<LocalInfo> showNetworkError(HttpResult<String> result) {

        // The base hands a failed request here too, with no answer: no rows then.
        if (result.responseBody == null) {
            return null;
        }
        // The client hands on the answer's data (the envelope's "response"."data"), the array itself.
        JSONArray array = null;
        try {
            array = new JSONArray(result.responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        List<LocalInfo> localInfos = new ArrayList<>();
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    // Only elements of type 23 become rows, and all others are skipped. If several
                    // have type 23, their rows are appended in order and hasNext and nextOffset
                    // come from the last one.
                    if (23 == data.optInt("type")) {
                        //this type is the type of city-wide
                        JSONObject content = data.optJSONObject("content");
                        JSONArray items = content.optJSONArray("items");
                        hasNext = content.optBoolean("hasNext");
                        Logger.debug("LocalFragment", String.valueOf(items));
                        List<CityWideData> cityWideDatas = JsonParser.parseList(items.toString(), CityWideData.class);

                        if (cityWideDatas.size() > 0) {

                            int count = cityWideDatas.size();
                            // Worked example: 5 entries give times 2 and remainder 1, so the rows
                            // are [0,1], [2,3] and [4].
                            int times = count / 2;// get the times of a int number divide 2
                            int remainder = count % 2;//get the remainder of a int number divide 2
                            // If the last entry has id 57, the next request sends offset=58. An
                            // empty items array leaves nextOffset unchanged.
                            nextOffset = cityWideDatas.get(count - 1).id + 1;

                            for (int j = 0; j < times; j++) {
                                LocalInfo localInfo = new LocalInfo();
                                localInfo.mCityWideDatas.add(cityWideDatas.get(j * 2));
                                localInfo.mCityWideDatas.add(cityWideDatas.get(j * 2 + 1));
                                localInfos.add(localInfo);
                            }

                            if (remainder > 0) {
                                LocalInfo localInfo = new LocalInfo();
                                localInfo.mCityWideDatas.add(cityWideDatas.get(count - 1));
                                localInfos.add(localInfo);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, but the rows built so far are still returned.
            e.printStackTrace();
        }

        Logger.debug("LocalFragment", "array size" + array.length());
        Logger.debug("LocalFragment", "localInfos size" + localInfos.size());
        Logger.debug("LocalFragment", "mHasNext" + hasNext);
        return localInfos;
    }

    @Override
    protected int getUpdateTimeKey() {
        return DateUtils.TYPE_LOCAL;
    }

    @Override
    protected BaseListAdapter<LocalInfo> createAdapter() {
        return new CityWideFragmentAdapter(attachedActivity);
    }

    @Override
    protected boolean hasMoreData() {
        return hasNext;
    }

    protected boolean startWaitThread() {
        return true;
    }

    @Override
    protected boolean isManualLoad() {
        return true;
    }

    @Override
    protected void onPageReset() {
        // Besides the base reset, paging is cleared so the next request starts at offset 0.
        super.onPageReset();
        resetPaging();
    }

    @Override
    protected void requestHttp(HttpCallback<String> callback) {

        Logger.debug("LocalFragment", "requsetUrl");
        LFHttpClient.ParamsBuilder paramsAppend = new LFHttpClient.ParamsBuilder();
        // Before any city is known this sends cityId 0.
        paramsAppend.put("cityId", cityId);
        paramsAppend.put("offset",nextOffset);
        LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().localUrl, paramsAppend.build(), callback);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        Logger.debug("LocalFragment", "handleRetryEvent");
        showLoading();
        resetPaging();
        requestData(true);
    }


    @Override
    protected void onListViewReady(PullToRefreshListView listView) {
        super.onListViewReady(listView);
        // applyCity, onLoadData and the SortModel handler write to the views found here, so they
        // rely on this having run first.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.local_fragement_city_wide_headview, null);
        cityText = ButterKnife.findById(headView, R.id.local_ft_choose_city);
        LinearLayout choose_city = ButterKnife.findById(headView, R.id.local_ft_choose_city_layout);
        choose_city.setOnClickListener(this);
        settingDivider =  ButterKnife.findById(headView, R.id.local_ft__hv_diver);
       settingText=  ButterKnife.findById(headView, R.id.local_ft__hv_setting);
        settingText.setOnClickListener(this);
        // The header is inflated with a null parent and so has no layout params. A ListView header
        // needs AbsListView.LayoutParams, set here.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        listView.getRefreshableView().addHeaderView(headView);
    }

    @Override
    public View getLoadingView() {
        // Returns the empty view built in onCreate, with the same city text and setting row as the
        // header.
        return emptyView;
    }

    @Override
    public String getTitle() {
        return getStringOrApp(R.string.tab_recommend_local_title);
    }


    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Only the first load reads stored settings. A stored id of -1 sends the lookup to
        // LocationService, whose result arrives in update. Any other id is used at
        // once, with the same UI as location state 10.
        if (firstLoad) {
            firstLoad = false;
            int code = DanmuSettings.getInstance().getCityId();
            if (code == -1) {
                startLocationService();
            } else {
                cityId = code;
                cityName = DanmuSettings.getInstance().getCityName();
                cityText.setText(cityName);
                emptyCityText.setText(cityName);

                locationState = 10;
                ViewUtil.setGone(true, settingText);
                ViewUtil.setGone(false, settingDivider);
                ViewUtil.setGone(true, emptySettingText);
                ViewUtil.setGone(false, emptySettingDivider);
                requestData(true);
            }
        }
    }

    @Override
    public void update(int locationState, SortModel model) {
        Logger.debug("LocalFragment", "locationState" + locationState + "cityName" + model.getName() + "cityCode" + model.getCode());

        StopLocationService();
        applyCity(locationState,model);
        resetPaging();
        requestData(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_ft_choose_city_layout:
            case R.id.local_ft_choose_city_empty_layout:
                // The current city id and name are passed to the picker.
                SelectCityActivity.launch(attachedActivity, cityId, cityName);
                break;
            case R.id.local_ft__hv_setting:
            case R.id.local_ft__hv_empty_setting:
                // The switch is read again at click time. Only state 12 with location off opens
                // the system location settings (request code 256); in every other case the click
                // does nothing.
                locationEnabled = DensityUtil.isLocationEnabled(attachedActivity);
                if (locationState == 12 && !locationEnabled) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    attachedActivity.startActivityForResult(intent,256);
                }
                break;

            default:
                break;
        }
    }

    private void startLocationService() {
        Logger.debug("LocalFragment", "startLocationService");
        locationIntent = new Intent(attachedActivity, LocationService.class);
        // serviceBound keeps the bindService result. If binding failed, StopLocationService later
        // does nothing.
        serviceBound = attachedActivity.bindService(locationIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void StopLocationService() {
        Logger.debug("LocalFragment", "stopLocationService");
        // serviceBound is checked so a second call, for example from onDestroy after
        // update, does not unbind again. unbindService throws IllegalArgumentException
        // for a connection that is not bound.
        if (serviceBound) {
            attachedActivity.unbindService(serviceConnection);
            attachedActivity.stopService(locationIntent);
            if (locationService != null) {
                // Clearing the listener keeps the service from calling update on this fragment
                // once it is unbound.
                locationService.setUpdateListener(null);
            }
            locationService = null;
            serviceBound = false;

        }
    }

    /**
     * Only state 10 stores the city in DanmuSettings, so the next first load uses it without a
     * lookup. Example: update(12, model) with location switched off shows location_failed_hint,
     * and with it on shows location_failed_check_internet.
     */
    private void applyCity(int locationState, SortModel model) {
        cityId = model.getCode();
        cityName = model.getName();
        cityText.setText(cityName);
        emptyCityText.setText(cityName);
        this.locationState = locationState;
        if (locationState == 10) {
            DanmuSettings.getInstance().setCityId(cityId);
            DanmuSettings.getInstance().setCityName(cityName);
            ViewUtil.setGone(true, settingText);
            ViewUtil.setGone(false, settingDivider);
            ViewUtil.setGone(true, emptySettingText);
            ViewUtil.setGone(false, emptySettingDivider);
        } else {
            ViewUtil.setGone(false, settingText);
            ViewUtil.setGone(true, settingDivider);
            ViewUtil.setGone(false, emptySettingText);
            ViewUtil.setGone(true, emptySettingDivider);

            if(locationState==11){
                settingText.setText(R.string.location_failed_not_support);
                emptySettingText.setText(R.string.location_failed_not_support);
            }else if(locationState==12){
                boolean internetisOn = DensityUtil.isLocationEnabled(attachedActivity);
                if(!internetisOn){
                    settingText.setText(R.string.location_failed_hint);
                    emptySettingText.setText(R.string.location_failed_hint);
                }else {
                    settingText.setText(R.string.location_failed_check_internet);
                    emptySettingText.setText(R.string.location_failed_check_internet);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unbinds the location service if a lookup is still pending.
        StopLocationService();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SortModel node) {
        // Picking the city already shown changes nothing and does not reload. A new code is stored
        // in settings, sets state 10 and reloads from offset 0.
        int code = node.getCode();
        if (cityId != code) {
            cityId = code;
            cityName = node.getName();
            cityText.setText(cityName);
            emptyCityText.setText(cityName);
            DanmuSettings.getInstance().setCityId(cityId);
            DanmuSettings.getInstance().setCityName(cityName);
            locationState = 10;
            ViewUtil.setGone(true, settingText);
            ViewUtil.setGone(false, settingDivider);
            ViewUtil.setGone(true, emptySettingText);
            ViewUtil.setGone(false, emptySettingDivider);
            showLoading();
            resetPaging();
            requestData(true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Boolean ison) {
        // locationEnabled starts false, so the first true event starts a lookup even if no setting
        // click has run. Setting it true afterwards stops later true events from binding again.
        if (!locationEnabled && ison) {
            startLocationService();
            locationEnabled=ison;
        }
    }

}

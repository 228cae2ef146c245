/*
 * Lets the user pick a city, either from a sorted list or by location. initViews builds the list
 * from two parallel resource arrays, tags each city with the upper-cased first letter of its
 * pinyin spelling, sorts the list and links the side letter bar to it. The city shown at first
 * comes from the launch extras. Tapping the retry view starts an AMap location request.
 * onLocationChanged either matches the located city against the list or records a failure status,
 * which then drives the hint text and the GPS-settings tap. A chosen or located city is posted on
 * the default EventBus, and only a tapped city also closes the screen.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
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
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.lobby.location.util.PinyinComparator;
import com.youku.crazytogether.app.modules.lobby.location.model.SortModel;
import com.youku.crazytogether.app.modules.user.adapter.SortedCityAdapter;
import com.youku.crazytogether.app.modules.user.widgets.LetterView;
import com.youku.laifeng.libcuteroom.utils.DeviceUtils;
import com.youku.laifeng.personalpage.utils.CharacterParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements AMapLocationListener {

	@Bind(R.id.gpsCityName)
	TextView gpsCityTextView;
	@Bind(R.id.loadingBar)
	ProgressBar mLoadingCityBar;
	@Bind(R.id.cityLetterView)
	LetterView mLetterView;
	@Bind(R.id.letterTextView)
	TextView mTextView;
	@Bind(R.id.cityListView)
	ListView mListView;
	@Bind(R.id.retry_location)
	TextView mRetryLocationTextView;

	/**
	 * Location icon drawn left of the retry text; setBounds sizes it to 11x15dp.
	 */
	Drawable locationDrawable;

	private LocationManagerProxy locationManager;
	private List<SortModel> cities;
	private CharacterParser pinyinHelper;
	private PinyinComparator cityComparator;
	SortModel selectedCity;
	SortedCityAdapter cityAdapter;

	/**
	 * Name from the launch extras; onLocationChanged declares a local variable with the same name
	 * that hides this field.
	 */
	String cityName;

	/** Opens the picker over the given city (the oldest shell's city feed calls it); the picked city is posted on the default bus. */
	public static void launch(android.app.Activity activity, int cityCode, String cityName) {
		Intent intent = new Intent(activity, SelectCityActivity.class);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("cityName", cityName);
		activity.startActivity(intent);
	}
	private int cityCode;
	private boolean gpsEnabled;
	/**
	 * Location outcome codes: 0 before any result, 10 located and matched, 11 located but not in
	 * the list, 12 failed. openGpsSetting acts only on 12.
	 */
	private int locationStatus = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_select_city;
    }

    @Override
    protected boolean needBindViews() {
        return true;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // initViews uses the @Bind view fields right away, so they must already be bound when it
        // runs.
        super.onCreate(savedInstanceState);
		initViews();
		initActionBar();
	}

	private void initActionBar() {
		View view = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
		getActionBar().setCustomView(view, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DeviceUtils.dpToPx(80.0F)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(R.string.choose_city_title);
		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setOnClickListener(new SelectCityBackClickListener(this));
	}

	/**
	 * Hides the spinner, shows the failure text and stores the status. Codes 11 and 12 replace the
	 * generic text; 12 picks the GPS hint or the network hint depending on whether GPS is on. Any
	 * other code keeps the generic failure text.
	 */
	private void showLocationError(int errorType) {
		ViewUtils.setHidden(true, mLoadingCityBar);
		ViewUtils.setHidden(false, gpsCityTextView);
		gpsCityTextView.setText(R.string.location_failed);
		locationStatus = errorType;
		if (locationStatus == 11) {
			gpsCityTextView.setText(R.string.location_failed_not_support);
		} else if (locationStatus == 12) {
			if (!DeviceUtils.isGpsEnabled(this)) {
				gpsCityTextView.setText(R.string.location_failed_hint);
			} else {
				gpsCityTextView.setText(R.string.location_failed_check_internet);
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null location or a non-zero AMap error code counts as a failure with status 12.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			// This empty check also protects stripCitySuffix, whose substring call would throw on
			// an empty name.
			if (amapLocation.getCity() == null || amapLocation.getCity().isEmpty()) {
				showLocationError(12);
				return;
			}
			String cityName = stripCitySuffix(amapLocation.getCity());
			selectedCity = findCity(cityName, cities);
			ViewUtils.setHidden(true, mLoadingCityBar);
			ViewUtils.setHidden(false, gpsCityTextView);
			if (selectedCity != null) {
				gpsCityTextView.setText(cityName);
				locationStatus = 10;
				// Posts the matched list entry, not the raw location, and the screen stays open,
				// unlike after a tap.
				EventBus.getDefault().post(selectedCity);
			} else {
				showLocationError(11);
			}
		} else {
			showLocationError(12);
		}

	}

	/**
	 * The plain Location callback and the provider callbacks do nothing; results arrive through
	 * the AMapLocation callback above.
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
	 * Drops one trailing 市 if present, so "杭州市" becomes "杭州" and can match a list name. The name
	 * must not be empty, because substring(length - 1) fails on an empty string.
	 */
	private String stripCitySuffix(String cityName) {
		int length = cityName.length();
		if (cityName.substring(length - 1, length).equals("市")) {
			length--;
			cityName = cityName.substring(0, length);
		}
		return cityName;
	}

	/**
	 * Linear search by exact name. Returns the first match, or null when nothing matches or the
	 * list is empty.
	 */
	private SortModel findCity(String cityName, List<SortModel> cities) {
		SortModel city = null;
		for (int i = 0; i < cities.size(); i++) {
			city = cities.get(i);
			if (city.getName().equals(cityName))
				return city;
		}
		return null;
	}

	private void initViews() {
		ViewUtils.setHidden(true, mLoadingCityBar);
		ViewUtils.setHidden(false, gpsCityTextView);

		// Relies on the extras that launch puts in. With no extras, getExtras returns null and
		// this line throws; a missing cityCode reads as 0.
		Bundle extras = getIntent().getExtras();
		cityCode = extras.getInt("cityCode");
		cityName = extras.getString("cityName");
		gpsCityTextView.setText(cityName);

		locationDrawable = getResources().getDrawable(R.drawable.icon_location);
		locationDrawable.setBounds(0, 0, DeviceUtils.dpToPx(11.0F), DeviceUtils.dpToPx(15.0F));
		mRetryLocationTextView.setCompoundDrawablePadding(DeviceUtils.dpToPx(4.0F));
		mRetryLocationTextView.setCompoundDrawables(locationDrawable, null, null, null);

		mLetterView.setTextView(mTextView);
		mLetterView.setOnTouchingLetterChangedListener(new CityLetterChangedListener(this));
		// pinyinHelper must be set before buildCityList below, which calls it for every name.
		pinyinHelper = CharacterParser.getInstance();
		cityComparator = new PinyinComparator();
		mListView.setOnItemClickListener(new CityItemClickListener(this));

		this.cities = buildCityList(getResources().getStringArray(R.array.cityName), getResources().getIntArray(R.array.cityCode));
		// Sorted with PinyinComparator before the adapter is built, so the adapter receives the
		// list in that order.
		Collections.sort(cities, cityComparator);
		this.cityAdapter = new SortedCityAdapter(this, cities);
		mListView.setAdapter(cityAdapter);
		mListView.setOnScrollListener(new CityListScrollListener(this));

	}

	@OnClick(R.id.retry_location)
	public void retry(View view) {
		ViewUtils.setHidden(false, mLoadingCityBar);
		ViewUtils.setHidden(true, gpsCityTextView);
		stopLocation();
		startLocation();
	}

	@OnClick(R.id.gpsCityName)
	public void openGpsSetting(View view) {
		gpsEnabled = DeviceUtils.isGpsEnabled(this);
		if (locationStatus == 12 && !gpsEnabled) {
			startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 273);
		}
	}

	private void startLocation() {
		// Turns GPS on for the AMap proxy and requests data from its "lbs" provider, with this
		// activity as the listener.
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(true);
		locationManager.requestLocationData("lbs", -1L, 1.0F, this);
	}

	private void stopLocation() {
		// The null check lets this run before any start or twice in a row. Clearing the field
		// makes the next start obtain the manager afresh.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	/**
	 * Builds one model per index from two parallel arrays, so cityCodes needs at least as many
	 * entries as cityNames or the loop throws. A spelling that starts with A-Z gets that letter
	 * and anything else gets "#"; for example, a spelling of "beijing" gives "B".
	 */
	private List<SortModel> buildCityList(String[] cityNames, int[] cityCodes) {
		List<SortModel> cityList = new ArrayList<SortModel>();
		for (int i = 0; i < cityNames.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(cityNames[i]);
			sortModel.setCode(cityCodes[i]);
			// The spelling must be non-empty for substring(0, 1) to succeed.
			String pinyin = pinyinHelper.getSpelling(cityNames[i]).substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z]")) {
				sortModel.setLetters(pinyin.toUpperCase());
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
		// Here the transition is set before super.finish is called.
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location manager so no location callbacks reach the destroyed screen.
		stopLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(SelectCityActivity.this);
		CrazyTogetherApp.getInstance().setForeground(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(SelectCityActivity.this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public boolean isFeatureEnabled() {
		return false;
	}

	/** The title bar's back arrow closes the picker. */
	private static final class SelectCityBackClickListener implements View.OnClickListener {
		private final SelectCityActivity activity;

		SelectCityBackClickListener(SelectCityActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** A touched letter scrolls the list to its first city. */
	private static final class CityLetterChangedListener implements LetterView.OnTouchingLetterChangedListener {
		private final SelectCityActivity activity;

		CityLetterChangedListener(SelectCityActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLetterChanged(String s) {
			// The section key is the letter's first character; a result of -1 leaves the list
			// where it is.
			int position = activity.cityAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				activity.mListView.setSelection(position);
			}
		}
	}

	/** A tapped city is posted on the event bus, as a located one is, and the picker closes. */
	private static final class CityItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		private final SelectCityActivity activity;

		CityItemClickListener(SelectCityActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// Kept in selectedCity, as a located city is, then posted before the screen closes.
			activity.selectedCity = (SortModel) activity.cityAdapter.getItem(position);
			EventBus.getDefault().post(activity.selectedCity);
			activity.finish();
		}
	}

	/** The list's scroll listener; the letter bar keeps its own state. */
	private static final class CityListScrollListener implements android.widget.AbsListView.OnScrollListener {
		CityListScrollListener(SelectCityActivity activity) {
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}

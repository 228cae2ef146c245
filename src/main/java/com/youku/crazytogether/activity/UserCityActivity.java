/*
 * Lets the user pick a city, either from a pinyin-sorted list with a letter index and a search box
 * or from the city found by network location, and posts the chosen city code to the server.
 * onCreate builds the views and the city list first and only then asks the location service for
 * updates, because the location callback reads that list and those views. onLocationChanged
 * matches the reported city against the list and sends one of three result codes to
 * locationHandler. The code held in locationState decides what a tap on the location row does:
 * submit the city, or retry the lookup. Location updates stop in onStop and the manager is
 * released in onDestroy.
 */
package com.youku.crazytogether.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.CityListAdapter;
import com.youku.crazytogether.provider.CharacterParser;
import com.youku.crazytogether.provider.PinyinComparator;
import com.youku.crazytogether.provider.SortModel;
import com.youku.crazytogether.widget.LetterView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Receives its own clicks and its own location callbacks, so it is passed as the listener in
 * initViews, initLocation and the retry paths in onClick.
 */
public class UserCityActivity extends Activity implements OnClickListener,AMapLocationListener{

	private LocationManagerProxy locationManager;
	ListView cityListView;
	AutoCompleteTextView cityAutoComplete;
	CityFilterAdapter cityAutoCompleteAdapter;
	CityListAdapter cityListAdapter;
	CharacterParser characterParser;
	PinyinComparator pinyinComparator;
	private LetterView letterView;
	TextView citySectionView;
	private TextView letterTextView;
	ImageView clearButton;
	private LinearLayout gpsCityLayout;
	
	/**
	 * Built once in initViews from two parallel resource arrays, then sorted in place; findCity
	 * searches this same list.
	 */
	private List<SortModel> cityList;
	private final int initialCode = 5;
	private final int cityFoundCode = 10;
	private final int cityNotFoundCode = 11;
	private final int locationFailedCode = 12;
	/**
	 * Starts at 0, which matches none of the case labels in onClick, so tapping the location row
	 * does nothing until locationState holds one of the result codes.
	 */
	int locationState = 0;
	String gpsCityText = "";
	TextView gpsCityName;
	ProgressBar loadingBar;
	/**
	 * The list entry matching the located city, or null when there was no match; onClick only
	 * reads its code in the cityFoundCode case.
	 */
	private SortModel selectedCity;
	
	/**
	 * The context must be an Activity, or the cast throws; the caller gets the outcome back under
	 * request code 14.
	 */
	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context,UserCityActivity.class);
		((Activity)context).startActivityForResult(intent,14);
		((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.removeAutoListView:
			cityAutoComplete.dismissDropDown();
			clearButton.setVisibility(View.GONE);
			cityAutoComplete.setText("");
			break;
		case R.id.gpsCityLayout:

			switch (locationState) {
			// Submits the located city only when the network is available; otherwise the tap has
			// no effect.
			case cityFoundCode :
				if(LiveBaseApplication.getInstance().isNetworkAvailable()){
					gpsCityText = gpsCityName.getText().toString();
					updateCity(selectedCity.getCode());
				}
				break;
			// For both "not found" and "failed", shows the spinner and asks for a new location;
			// removeUpdates comes first so this listener is not registered twice.
			case cityNotFoundCode:
				gpsCityName.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				locationManager.removeUpdates(this);
				locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 1.0f, this);
				break;
			case locationFailedCode:
				gpsCityName.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				locationManager.removeUpdates(this);
				locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 1.0f, this);
				break;
			}
			
			break;
		}
	}
	
	/**
	 * The dialog is shown before the request starts; the response, including any dismissal of the
	 * dialog, goes to ChangeCityCallback.
	 */
	private void updateCity(int code){
		WaitingProgressDialog.show(this, "修改城市", false,true);
		final ChangeCityCallback callback = new ChangeCityCallback(this);
		LFHttpClient.ParamsBuilder params=new LFHttpClient.ParamsBuilder();
		params.put("city", code);
		LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().updateCityUrl,
				params.build(), callback);	
	}
	
	@Override
	public void onLocationChanged(AMapLocation aplocation) {
		// Error code 0 counts as success; a null location or any other code is reported as
		// locationFailedCode.
		if (aplocation != null&&aplocation.getAMapException().getErrorCode() == 0) {
			if(aplocation.getCity() == null || aplocation.getCity().isEmpty()){
				locationHandler.sendEmptyMessage(locationFailedCode);
			}else{
				// The trimmed name must equal a list entry exactly. The spinner is hidden whether
				// or not a match is found, but the name text is set only on a match.
				selectedCity = findCity(trimCitySuffix(aplocation.getCity()),cityList);
				loadingBar.setVisibility(View.GONE);
				gpsCityName.setVisibility(View.VISIBLE);
				if(selectedCity!=null){
					gpsCityName.setText(trimCitySuffix(aplocation.getCity()));
					locationHandler.sendEmptyMessage(cityFoundCode);
				}else{
					locationHandler.sendEmptyMessage(cityNotFoundCode);
				}
			}
		} else {
			// 获取位置信息失败
			locationHandler.sendEmptyMessage(locationFailedCode);
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		
	}
	
	@Override
	public void onStatusChanged(String s, int arg1, Bundle bundle) {
		
	}
	
	@Override
	public void onProviderEnabled(String s) {
	
	}
	
	@Override
	public void onProviderDisabled(String s) {
		
	}
	
	/**
	 * Drops one trailing "市" so the name can match list entries that lack it; for a
	 * three-character name ending in it, substring(2,3) matches and the first two characters are
	 * returned. The name must not be empty, which onLocationChanged checks before calling.
	 */
	private String trimCitySuffix(String name){
		String trimedName = "";
		int length = name.length();
		trimedName = name.substring(length-1, length).equals("市")?name.substring(0,length-1):name;
		return trimedName;
	}
	
	/**
	 * Linear scan that returns the first entry whose name equals message, or null when nothing
	 * matches or the list is empty.
	 */
	private SortModel findCity(String message,List<SortModel> clist){
		SortModel city = null;
		for (int i = 0;i < clist.size(); i++) {
			city = clist.get(i);
			if(city.getName().equals(message)){
				break;
			}else{
				city = null;
			}
		}
		return city;
	}
	
	/**
	 * Created as a field at construction, so it exists before any location callback can arrive.
	 */
	Handler locationHandler = new LocationHandler(this);
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.register(this);
		setContentView(R.layout.layout_activity_user_city);
		// initViews must run before initLocation, because a location result uses cityList,
		// gpsCityName and loadingBar.
		initViews();
		initActionBar();
		initLocation();
	}
	
	private void initActionBar(){
        View view1 = this.getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
		// The custom bar spans the full screen width and is 80 dp tall.
		getActionBar().setCustomView(view1,new ActionBar.LayoutParams(this.getResources().getDisplayMetrics().widthPixels,DensityUtil.dipToPx(80)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		TextView mtextView = (TextView) view1.findViewById(R.id.title);
		mtextView.setText("选择城市");
		ImageView back = (ImageView) view1.findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener(this));
	}

	private void initViews() {
		
		clearButton = (ImageView) findViewById(R.id.removeAutoListView);
		clearButton.setOnClickListener(this);
		gpsCityLayout = (LinearLayout) findViewById(R.id.gpsCityLayout);
		gpsCityLayout.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);
		
		cityAutoComplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteCity);
		cityAutoComplete.setOnItemClickListener(new CityItemClickListener(this));
		cityAutoComplete.addTextChangedListener(new CityTextWatcher(this));
		
		citySectionView = (TextView) findViewById(R.id.citysectionView);
		letterTextView = (TextView) findViewById(R.id.letterTextView);
		letterView = (LetterView) findViewById(R.id.cityLetterView);
		letterView.setTextView(letterTextView);
		letterView.setOnTouchingLetterChangedListener(new LetterChangedListener(this));
		
        gpsCityName = (TextView)findViewById(R.id.gpsCityName);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		cityListView = (ListView) findViewById(R.id.cityListView);
		cityListView.setOnItemClickListener(new CityListItemClickListener(this));
		
		cityList = buildCityList(getResources().getStringArray(R.array.cityName),getResources().getIntArray(R.array.cityCode));
		
		cityAutoCompleteAdapter = new CityFilterAdapter(this, this, cityList);
		cityAutoComplete.setAdapter(cityAutoCompleteAdapter);  
		// A threshold of 1 makes suggestions appear after the first typed character.
		cityAutoComplete.setThreshold(1);  
		cityAutoCompleteAdapter.getFilter().filter("");  
		// Sorts the list in place after the filter adapter has been created with it, so the list
		// adapter receives the sorted order.
		Collections.sort(cityList,pinyinComparator);
		cityListAdapter = new CityListAdapter(UserCityActivity.this, cityList);
		cityListView.setAdapter(cityListAdapter);
		cityListView.setOnScrollListener(new CityListScrollListener(this));

	}
	
    private void initLocation() {
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(true);
		locationManager.requestLocationData(
		LocationProviderProxy.AMapNetwork, -1, 1.0f, this);
	}
	
	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> buildCityList(String[] nameArray,int[] codeArray) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		// Names and codes are paired by index, so codeArray must be at least as long as nameArray
		// or the loop throws.
		for (int i = 0; i < nameArray.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(nameArray[i]);
			sortModel.setCode(codeArray[i]);
			String pinyin = characterParser.convert(nameArray[i]);
			// Takes the first pinyin letter in upper case; a name whose pinyin starts with "b"
			// gets "B", and any first character outside A–Z gets "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setLetters(sortString.toUpperCase());
			} else {
				sortModel.setLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}
   @Override
    protected void onStop() {
	   super.onStop();
	   // Stops location callbacks when the screen is hidden; a later tap on the location row
	   // requests them again.
	   locationManager.removeUpdates(this);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
		LibAppApplication.unregister(this);
		// Releases the location manager once the activity is gone.
		locationManager.destroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause so analytics sees each visible period.
		MobclickAgent.onResume(this);
		AppStatisticsUtil.recordVisit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		// Uses the left-fade pair, the reverse of the right-fade animations set in start.
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
		super.finish();
	}
	
}

/*
 * Shows a popup that lists areas for the user to pick, and reports the picked area. open()
 * inflates and sizes the popup and shows it. It renders the static area cache in
 * LocalAreaNameBean, or requests the list when that cache is empty, and it also starts a location
 * lookup. A successful fix asks the server for the current area's name and patches it into the
 * cache. Both network paths end in updateView, which only draws while the static popup reference
 * is set, so responses that arrive after close() draw nothing. Tapping an area stores its code in
 * CHECKED_AREA_CODE and posts an EventBus event; closing is left to callers through close().
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.event.HomeEvent;
import com.youku.crazytogether.lobby.components.home.sublocalarea.model.LocalAreaNameBean;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.MyGridView;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.utils.AMapLocationTools;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalCityPanel {
	private static final String TAG = "LocalCityPanel";

	public LocalCityPanel() {
	}

	/**
	 * The one shared popup: updateView finds its grids through it, and close() clears it, so only
	 * the most recently opened panel is tracked.
	 */
	private static PopupWindow mPopupWindow;
	/**
	 * Read from LocalAreaUtil once, at class load. It is sent with every area-list request and
	 * replaced whenever an area button is tapped.
	 */
	public static String CHECKED_AREA_CODE = LocalAreaUtil.readCityCode();

	/**
	 * Synchronized on the class, together with updateView and close, so these never run at the
	 * same time. The parent view's context must be an Activity, because it is cast for the network
	 * requests.
	 */
	public synchronized static void open(final View parentView, final View.OnClickListener l) {
		LayoutInflater inflater = LayoutInflater.from(LFBaseWidget.getApplicationContext());
		final FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.lf_pop_local_city, null);
		final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLayout);
		View shadowView = rootView.findViewById(R.id.shadowView);

		final View locLayout = rootView.findViewById(R.id.locLayout);

		final View emptyView = rootView.findViewById(R.id.city_empty_view);
		Button retryView = (Button) emptyView.findViewById(R.id.buttonLoadEmptyNoFull);

		// Retry repeats the area-list request; that request's callbacks switch between the content
		// layout and the empty view.
		retryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalCityPanel.reqLocalAreaList((Activity) parentView.getContext(),
						contentLayout, emptyView);
			}
		});

        ScrollView mScrollView= (ScrollView) rootView.findViewById(R.id.mScrollView);
        int screenHeight = UIUtil.getScreenHeight(LFBaseWidget.getApplicationContext());
        // Caps the scrolling list at 60% of the screen height; for example, a 2000 px screen gives
        // a 1200 px scroll view.
        int mHeight=(int)(0.6*screenHeight);
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mHeight);
        mScrollView.setLayoutParams(lp);
		if (mPopupWindow != null) {
			mPopupWindow = null;
		}
		// Popup height is the root view height minus 42 dp and the status bar. For example, if 42
		// dp converts to 126 px and the status bar is 72 px, a 1920 px root gives 1722 px.
		int height = parentView.getRootView().getHeight() - UIUtil.dip2px(42) - UIUtil.getStatusBarHeight(LFBaseWidget.getApplicationContext());
		mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.FILL_PARENT, height);
		mPopupWindow.setAnimationStyle(R.style.lf_pop_top_anim);
		mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);


		// Tapping the shaded area only runs the caller's listener; the panel itself does not
		// dismiss here.
		shadowView.setOnClickListener(l);

		// With no cached areas, visibility is decided later by the request's callbacks. With a
		// cache, the grids are filled at once and the content is shown.
		if(
				LocalAreaNameBean.mAreaNameCache == null || LocalAreaNameBean.mAreaNameCache.size()==0
				){
			// 如果缓存没有，去请求区域列表
			LocalCityPanel.reqLocalAreaList((Activity) parentView.getContext(),
					contentLayout, emptyView);
		}else{
			// 如果缓存有，去更新
			LocalCityPanel.updateView(LocalAreaNameBean.mAreaNameCache);
			contentLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		// A location lookup starts on every open, whether or not the cache is loaded. Error code 0
		// counts as a fix; any other code, or a null location, clears isLocationExist, and a
		// nonzero code also hides the location row.
		AMapLocationTools.getInstance().initGpsLocation(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				if (amapLocation == null) {
					AMapLocationTools.isLocationExist = false;
					MyLog.e("AMapLocationTools", "定位失败，loc is null");
				} else if (amapLocation.getErrorCode() == 0) {
					AMapLocationTools.isLocationExist = true;
					LocalCityPanel.reqTabLocalAreaName((Activity) parentView.getContext(), amapLocation.getLongitude(), amapLocation.getLatitude());

				} else {
					AMapLocationTools.isLocationExist = false;
					locLayout.setVisibility(View.GONE);
					Log.e("AMapLocationTools", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}).startLocation();
	}

	/**
	 * Looks up the area name for a coordinate pair and writes it into the cache's type-1 (current
	 * location) entry, then redraws.
	 */
	private static void reqTabLocalAreaName(Activity activity, double lng, double lat) {
		Map<String, String> params = new HashMap<>();

		// A zero coordinate is replaced by 200.0, which lies outside both the latitude range (±90)
		// and the longitude range (±180).
		if (lat == 0) {
			lat = 200.0;
		}
		if (lng == 0) {
			lng = 200.0;
		}

		params.put("longitude", String.valueOf(lng));
		params.put("latitude", String.valueOf(lat));
		LFHttpClient.getInstance().get(
				activity,
				RestAPI.getInstance().LF_GET_TAB_AREA_NAME, params,
				new LFHttpClient.RequestListener<String>() {
					@Override
					public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
						if (response.isSuccess()) {
							try {
								JSONObject jo = JSON.parseObject(response.responseData);
								if (jo == null) {
									return;
								}
								String name = jo.getString("name");
								String areacode = jo.getString("areacode");

								// The result is applied only when the area list has already
								// loaded; otherwise it is logged and dropped.
								if (LocalAreaNameBean.mAreaNameCache != null && LocalAreaNameBean.mAreaNameCache.size() != 0) {
									// If parseData yields a type-1 entry, the first one gets the
									// new name and code; otherwise a new type-1 bean is appended
									// to the cache.
									List<LocalAreaNameBean> list = LocalAreaNameBean.parseData(LocalAreaNameBean.mAreaNameCache, 1);
									if (list.size() > 0) {
										LocalAreaNameBean bean = list.get(0);
										bean.name = name;
										// parseInt throws NumberFormatException on a null or
										// non-numeric code, which is caught below. In this branch
										// the name has already been changed by then and no redraw
										// happens.
										bean.areacode = Integer.parseInt(areacode);
										LocalCityPanel.updateView(LocalAreaNameBean.mAreaNameCache);
									} else {
										LocalAreaNameBean bean = new LocalAreaNameBean();
										bean.name = name;
										bean.areacode = Integer.parseInt(areacode);
										bean.type = 1;
										LocalAreaNameBean.mAreaNameCache.add(bean);
										LocalCityPanel.updateView(LocalAreaNameBean.mAreaNameCache);
									}
								} else {
									MyLog.e(TAG, "mAreaNameCache == null");
								}
							} catch(JSONException | NumberFormatException e){
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> response) {
						MyLog.e(TAG, "获取城市数据异常");
					}
				});
	}

	/**
	 * Requests the full area list with the stored coordinates and the checked area code, and
	 * replaces the cache with the result.
	 */
	private static void reqLocalAreaList(final Activity activity,
										 final View contentLayout, final View emptyView) {
		Map<String, String> params = new HashMap<>();
		params.put("longitude", LocalAreaUtil.readLongitude());
		params.put("latitude", LocalAreaUtil.readLatitude());
		params.put("areacode", CHECKED_AREA_CODE);

		LFHttpClient.getInstance().get(
				activity,
				RestAPI.getInstance().LF_GET_AREA_LIST, params,
				new LFHttpClient.RequestListener<String>() {
					@Override
					public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
						if (response.isSuccess()) {
							try {
								JSONObject jo = JSON.parseObject(response.responseData);
								if (jo != null) {
									String areacodesJson = jo.getString("areacodes");
									// A missing or empty areacodes field, an unsuccessful response
									// or a JSON error leaves the panel as it was. Only onException
									// switches to the empty view with its retry button.
									if (!TextUtils.isEmpty(areacodesJson)) {
										List<LocalAreaNameBean> datas = FastJsonTools.deserializeList(areacodesJson, LocalAreaNameBean.class);
										LocalAreaNameBean.mAreaNameCache = datas;

										LocalCityPanel.updateView(LocalAreaNameBean.mAreaNameCache);
										contentLayout.setVisibility(View.VISIBLE);
										emptyView.setVisibility(View.GONE);
									}
								}
							}catch(JSONException e){
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> response) {
						MyLog.e(TAG, "获取城市数据异常");
						contentLayout.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Does nothing when no popup is set. Otherwise it builds four new adapters over the same list,
	 * one per type 1–4, so each grid shows only its own entries.
	 */
	private synchronized static void updateView(List<LocalAreaNameBean> list) {
		if (mPopupWindow != null) {
			View contentLayout = mPopupWindow.getContentView().findViewById(R.id.contentLayout);

			View locLayout = mPopupWindow.getContentView().findViewById(R.id.locLayout);

			MyGridView mLocAreaGv = (MyGridView) mPopupWindow.getContentView()
					.findViewById(R.id.locAreaGv);
			MyGridView mHotAreaGv = (MyGridView) mPopupWindow.getContentView()
					.findViewById(R.id.hotAreaGv);
			MyGridView mChinaAreaGv = (MyGridView) mPopupWindow.getContentView()
					.findViewById(R.id.chinaAreaGv);
			MyGridView mAllGv = (MyGridView) mPopupWindow.getContentView()
					.findViewById(R.id.allGv);

			// The current-location row is visible only when hasCurrentLocation reports such an
			// entry in the list.
			boolean isHasCurLocation = LocalAreaNameBean.hasCurrentLocation(list);

			locLayout
					.setVisibility(isHasCurLocation ? View.VISIBLE : View.GONE);

			mLocAreaGv.setAdapter(new CityAdapter(list, 1));
			mHotAreaGv.setAdapter(new CityAdapter(list, 2));
			mChinaAreaGv.setAdapter(new CityAdapter(list, 3));
			mAllGv.setAdapter(new CityAdapter(list, 4));

		}
	}

	/**
	 * Filters the list by type once, in the constructor. Later changes to the cache reach the grid
	 * only through a new adapter, which updateView provides.
	 */
	public static class CityAdapter extends BaseAdapter {
		List<LocalAreaNameBean> mDatas;

		public CityAdapter(List<LocalAreaNameBean> datas, int type) {
			mDatas = LocalAreaNameBean.parseData(datas, type);
		}

		@Override
		public int getCount() {
			// A null filter result is treated as zero rows.
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int i) {
			return mDatas.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			// Each call inflates a fresh item view; convertView is not used.
			View itemView = View.inflate(LFBaseWidget.getApplicationContext(),
					R.layout.lf_item_pop_local_city, null);
			final Button btn = (Button) itemView.findViewById(R.id.areaBtn);
			final LocalAreaNameBean bean = mDatas.get(i);
			btn.setText(bean.name);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					UTManager.HOME_LOCAL_AREA.page_garbeto_city_popup_selectlocationclick();
					// Types 1 to 4 each send their own tracking event, in addition to the general
					// click event sent above.
					if(bean.type==1){
						UTManager.HOME_LOCAL_AREA.page_garbeto_local_city();
					}if(bean.type==2){
						UTManager.HOME_LOCAL_AREA.page_garbeto_hot_city();
					}if(bean.type==3){
						UTManager.HOME_LOCAL_AREA.page_garbeto_big_area();
					}if(bean.type==4){
						UTManager.HOME_LOCAL_AREA.page_garbeto_other_area();
					}
					// Stores the picked code before posting, so the next area-list request sends
					// it. The event carries the whole bean for subscribers.
					LocalCityPanel.CHECKED_AREA_CODE = String.valueOf(bean.areacode);
					EventBus.getDefault().post(new HomeEvent.HomeTabNameUpdateEvent(bean));
				}
			});
			return itemView;
		}
	}

	/**
	 * Dismisses only a popup that is showing. A popup that is set but not showing keeps its
	 * reference, so updateView still draws into it.
	 */
	public synchronized static void close() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			try {
				mPopupWindow.dismiss();
				// Clearing the reference after dismissing makes late network responses skip
				// updateView.
				mPopupWindow = null;
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

}

/*
 * Fetches a live room's advertisement, shows its picture as an overlay sized to the video view,
 * and opens the ad page in a full-screen WebView popup when the picture is tapped. Rooms of type 3
 * ask one endpoint by room id and get a bean with the picture and page URLs. Other rooms send the
 * last stored sign, keep the returned items in SharedPreferences, and pick the ad whose start/end
 * window holds the server timestamp. Parsing runs on a worker thread, and view work is posted to
 * the main thread through the WeakHandler. The constructor registers with EventBus for login and
 * orientation events, so release() must follow to unregister, drop queued posts and destroy the
 * WebView.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ZoomButtonsController;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.MultiMediaFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.UVideoView;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one room's ad state: the built page URLs, the parsed ads, the inflated overlay views and
 * the popup WebView, all replaced as the room or login changes.
 */
public class LiveRoomAdHelper {
	private static final String TAG = "LiveRoomAdHelper";
	/**
	 * SharedPreferences file name; the two keys below hold the last sign and the items JSON array,
	 * written together by storeAdsSign.
	 */
	private static final String TAG_EVENT_AD = "live_room_event_ad";
	private static final String TAG_EVENT_AD_SIGN = "live_room_event_ad_sign";
	private static final String TAG_EVENT_AD_DATA = "live_room_event_ad_data";

	private String mOriginUrl;
	private String mWebviewLoadUrl;
	/**
	 * Static, so it is shared by every instance; it starts at the device clock and is replaced by
	 * the server's "timestamp" (SUCCESS) or "tt" (C304), then serves as "now" in getShowRoomAd.
	 */
	private static long mRoomAdFromNetTimeStamp = System.currentTimeMillis();
	/**
	 * Nulled by release(); background work reads it into a local first and skips posting when it
	 * is null.
	 */
	private WeakHandler mHandler = null;

	private BeanLiveHouseAd mBeanLiveHouseAd;
	private List<BeanRoomAd> mBeanRoomAdList;
	private RoomInfo mRoomInfo;
	private Context mContext;
	/**
	 * adPattern values; an ad is shown when its pattern is AD_PATTERN_ALL or equals
	 * mCurrentRoomType.
	 */
	public static final int AD_PATTERN_ALL = 0;
	public static final int AD_PATTERN_ANCHOR = 1;
	public static final int AD_PATTERN_NATIONAL = 2;
	private RelativeLayout mAdImageLayout;
	private ImageView mAdImageView;
	private MultiMediaFragment mFragment;
	/**
	 * Stays 0 with the two-argument constructor, so then only ads with pattern 0 match, since both
	 * halves of the test compare against 0.
	 */
	private int mCurrentRoomType;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;
	private String mAdsData;
	private boolean mIsLiveHouse;

	/**
	 * Set from configuration events; when true, opening the popup forces portrait orientation
	 * first.
	 */
	private boolean mIsLand = false;
	private PopupWindow mLiveRoomADWebviewPopupWindow;
	private WebView mLiveRoomADWebview;
	
	//webview最后一次消失的时间
	private long lastDissmissTime;
	
	/**
	 * Its layout params give the overlay size; initAdViewPostionInScreen reads it without a null
	 * check, so set it before that call.
	 */
	private UVideoView uVideoView;

	/**
	 * The fragment must be attached, because getActivity() is used right away; only the
	 * application context is kept for reading preferences.
	 */
	public LiveRoomAdHelper(MultiMediaFragment fragment, RoomInfo roomInfo) {
		mFragment = fragment;
		mContext = mFragment.getActivity().getApplicationContext();
		mRoomInfo = roomInfo;
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = getDisplayImageOptions();
		mHandler = new WeakHandler();
		EventBus.getDefault().register(this);
	}

	/**
	 * The room type is the value matched against each ad's adPattern.
	 */
	public LiveRoomAdHelper(MultiMediaFragment fragment, RoomInfo roomInfo, int roomType) {
		this(fragment, roomInfo);
		mCurrentRoomType = roomType;
	}
	
	public void setuVideoView(UVideoView uVideoView){
		this.uVideoView = uVideoView;
	}

	/**
	 * 登录信息变更刷新webview
	 * 
	 * @param loginEvent
	 */
	public void onEventBackgroundThread(LoginEvent.Login_Change_Event loginEvent) {
		// EventBus delivers this on a background thread; only a non-empty, positive numeric uid
		// rebuilds the URLs.
		String uid = loginEvent.getUid();
		MyLog.d(TAG, "notify manager touch LoginEvent.Login_Change_Event uid = " + loginEvent.getUid());
		if (!TextUtils.isEmpty(uid) && Long.valueOf(uid) > 0) {
			// An ad is looked up only for non-live-house rooms that already have a built URL;
			// otherwise mOriginUrl is left as is and only mWebviewLoadUrl is refreshed from it.
			BeanRoomAd ad = (mIsLiveHouse || mOriginUrl == null) ? null : getShowRoomAd(mBeanRoomAdList);
			if (ad != null && (ad.adPattern == AD_PATTERN_ALL || mCurrentRoomType == ad.adPattern)) {
				try {
					// A link that already holds '?' gets "&rid=", one without gets "?rid=", then
					// anchor id, the new uid and the UTF-8 URL-encoded token are appended.
					mOriginUrl = ad.getLink() + (String.valueOf(ad.getLink()).indexOf('?') >= 0 ? "&rid=" : "?rid=") + mRoomInfo.room.id + "&aid=" + mRoomInfo.anchor.id + "&uid=" + uid
							+ "&token=" + URLEncoder.encode(LFHttpClient.getInstance().getToken(), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mWebviewLoadUrl = generateWebviewUrl(mOriginUrl);
		}
	}

	/**
	 * mRoomInfo must already be set; only a different room id hides the overlay and refetches, and
	 * type 3 selects the live-house endpoint.
	 */
	public void setRoomInfo(RoomInfo roomInfo) {
		boolean isRoomChanged = false;
		if (mRoomInfo.room.id != roomInfo.room.id) {
			isRoomChanged = true;
		}
		mRoomInfo = roomInfo;
		if (isRoomChanged) {
			if (mAdImageLayout != null)
				mAdImageLayout.setVisibility(View.GONE);
			fetchRoomAds(3 == mRoomInfo.room.type);
		}
	}

	private DisplayImageOptions getDisplayImageOptions() {
		// Caches in memory and on disk, fades in over 150 ms, and decodes as RGB_565, which uses 2
		// bytes per pixel instead of 4 and drops alpha.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(150)).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Records which branch ran in mIsLiveHouse, which the login handler reads later; any exception
	 * while building the request is only printed.
	 */
	public void fetchRoomAds(boolean isLiveHouse) {
		mIsLiveHouse = isLiveHouse;
		try {
			Map<String, String> params = new HashMap<String, String>();
			if (mIsLiveHouse) {
				params.put("roomId", String.valueOf(mRoomInfo.room.id));
				LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_LIVEHOUSE_ADS, params, new LFHttpClient.RequestListener<String>() {
					@Override
					public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
						// The picture is shown only when the bean parses and its open flag is
						// true; returnUrl is used unchanged as both origin and load URL.
						mBeanLiveHouseAd = FastJsonTools.deserialize(response.responseData, BeanLiveHouseAd.class);
						if (mBeanLiveHouseAd != null && mBeanLiveHouseAd.open) {
							mOriginUrl = mBeanLiveHouseAd.returnUrl;
							mWebviewLoadUrl = generateWebviewUrl();
							MyLog.d(TAG, "WebviewUrl = " + mWebviewLoadUrl);
							MyLog.d(TAG, "picUrl = " + mBeanLiveHouseAd.picUrl);
							initLiveRoomAdsView(mBeanLiveHouseAd.picUrl);
						}
					}

					@Override
					public void onException(LFHttpClient.OkHttpResponse<String> error) {
						MyLog.d(TAG, "touch onDataReciveDirectListener src LF_LIVEHOUSE_ADS failed");
					}
				});
			} else {
				// Sends the sign stored with the last items, or "" before any was stored.
				params.put("sign", restoreAdsSign());
				LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_ROOM_ADS, params,
						new LFHttpClient.RequestListener<String>() {
							@Override
							public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
								// JSON parsing and the synchronous preferences commit run on a new
								// thread; the view work is then posted through the handler.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											handleRoomADMessage(response);
											// Copied to a local because release() may null the
											// field from another thread; a null handler means
											// released, so nothing is posted.
											WeakHandler handler = mHandler;
											if (handler != null) {
												handler.post(new Runnable() {
													@Override
													public void run() {
														try {
															// The ad is chosen on the main thread from the list
															// that handleRoomADMessage just rebuilt.
															BeanRoomAd ad = getShowRoomAd(mBeanRoomAdList);
															if (ad != null
																	&& (ad.adPattern == AD_PATTERN_ALL || mCurrentRoomType == ad.adPattern)) {
																String loadUrl = ad.getLink();
																String picUrl = ad.getMidUrl();
																// The uid stays -1 when there is no login record or
																// its user id is 0.
																long luid = -1;
																LoginDBInfo.UserInfo dbu = LoginDBInfo.getInstance(
																		mFragment.getActivity() ).isAnyLoginInfo();
																if (dbu != null) {
																	luid = (dbu.mUserID == 0 ? -1 : dbu.mUserID);
																}
																String strUID = luid + "";
																// Same query building as the login handler, except
																// the uid comes from the stored login record.
																loadUrl = loadUrl + (String.valueOf(loadUrl).indexOf('?') >= 0 ? "&rid=" : "?rid=") + mRoomInfo.room.id;
																loadUrl = loadUrl + "&aid=" + mRoomInfo.anchor.id;
																loadUrl = loadUrl + "&uid=" + strUID;
																loadUrl = loadUrl
																		+ "&token="
																		+ URLEncoder.encode(LFHttpClient
																				.getInstance().getToken(), "UTF-8");
																mOriginUrl = loadUrl;
																mWebviewLoadUrl = generateWebviewUrl(loadUrl);
																// Runs after both URL fields are set, so a tap
																// always loads the URL built for this ad.
																initLiveRoomAdsView(picUrl);
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}

												});
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}

							@Override
							public void onException(LFHttpClient.OkHttpResponse<String> error) {
								MyLog.d(TAG, "touch onDataReciveDirectListener src LF_ROOM_ADS failed");
							}
						});
				MyLog.d(TAG, "touch fetchRoomAds url = " + RestAPI.getInstance().LF_ROOM_ADS + ",sign = " + params.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成Webview加载的URL地址
	 */
	private String generateWebviewUrl() {
		// Live-house page URL, or "" when no bean or no returnUrl is held.
		if (mBeanLiveHouseAd != null && mBeanLiveHouseAd.returnUrl != null){
			return mBeanLiveHouseAd.returnUrl;
		}
		return "";
	}

	/**
	 * 生成Webview的Uri
	 */
	public static String generateWebviewUrl(String url) {
		// Returns its argument unchanged.
		return url;
	}

	/**
	 * 解析网络获取的房间广告数据
	 * 
	 * @param response
	 * @throws JSONException
	 */
	public void handleRoomADMessage(LFHttpClient.OkHttpResponse<String> response) throws JSONException {

		// Throws JSONException if the body is not JSON. On SUCCESS the sign and items are stored;
		// on C304 only the timestamp changes. In every case the list is rebuilt from preferences,
		// so any other code keeps the last stored items.
		String resposeCode = response.responseCode;
		JSONObject rootJsonObject = new JSONObject(response.responseBody);
		JSONObject dataJsonObject = rootJsonObject.optJSONObject("response").optJSONObject("data");
		MyLog.i(TAG, "resposeCode = " + resposeCode + "rootJsonObject = " + rootJsonObject.toString());
		if (response.responseCode.equals("SUCCESS") && dataJsonObject != null) {
			String sign = dataJsonObject.optString("sign");
			mRoomAdFromNetTimeStamp = dataJsonObject.optLong("timestamp");
			JSONArray itemArray = dataJsonObject.optJSONArray("items");
			if (itemArray != null) {
				// Sign and items go into one commit, so the next sign sent matches the stored
				// items; a response without items leaves both untouched.
				storeAdsSign(sign, itemArray.toString());
			}
		} else if (response.responseCode.equals("C304") && dataJsonObject != null) {
			mRoomAdFromNetTimeStamp = dataJsonObject.optLong("tt");
		}
		// Read back from preferences rather than from the response, so both branches above share
		// one path.
		mAdsData = restoreAdsData();
		mBeanRoomAdList = getRoomAdList(mAdsData);
	}

	/**
	 * Call once when the host goes away; later EventBus events and posted runnables are then no
	 * longer delivered.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		if (mHandler != null) {
			// Drops queued runnables; nulling the field makes the worker thread skip its post.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (mLiveRoomADWebviewPopupWindow != null) {
			if (mLiveRoomADWebviewPopupWindow.isShowing())
				mLiveRoomADWebviewPopupWindow.dismiss();
			mLiveRoomADWebviewPopupWindow = null;
			if (mLiveRoomADWebview != null)
				mLiveRoomADWebview.destroy();
			mLiveRoomADWebview = null;
		}
		// With the fragment gone, initLiveRoomAdsView and storeAdsSign do nothing.
		mFragment = null;
	}

	/**
	 * Copies the video view's current width and height into fresh params for the overlay, only
	 * while the ad image is visible.
	 */
	public void initAdViewPostionInScreen() {
		if (mAdImageView != null) {
			if (mAdImageView.getVisibility() == View.VISIBLE) {
				ViewGroup.LayoutParams params = uVideoView.getLayoutParams();
				RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(params.width, params.height);
				mAdImageLayout.setLayoutParams(rparam);
			}
		}
	}

	/**
	 * Needs a non-empty picture URL and an attached fragment; failures inside are only printed.
	 */
	@SuppressWarnings("deprecation")
	private void initLiveRoomAdsView(String picUrl) {
		if (!TextUtils.isEmpty(picUrl) && mFragment != null) {
			try {
				// A ViewStub leaves the hierarchy once inflated, so later calls find null and
				// reuse the layout already inflated.
				ViewStub viewStub = (ViewStub) mFragment.getActivity().findViewById(R.id.viewstub_activity_ads_layout);
				if (viewStub != null) {
					viewStub.inflate();
				}
				mAdImageLayout = (RelativeLayout) mFragment.getActivity().findViewById(R.id.event_ad_layout);
				mAdImageLayout.setVisibility(View.VISIBLE);
				mAdImageView = (ImageView) mFragment.getActivity().findViewById(R.id.event_ad_image_view);
				if (uVideoView != null) {
					ViewGroup.LayoutParams params = uVideoView.getLayoutParams();
					// New params carry only width and height, so any rules or margins of the old
					// params are dropped.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params.width,
							params.height);
					mAdImageLayout.setLayoutParams(layoutParams);
				}
				mImageLoader.displayImage(picUrl, mAdImageView, mDisplayImageOptions);
				mAdImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap within 300 ms of the popup closing is ignored.
						long interval = System.currentTimeMillis() - lastDissmissTime;
						MyLog.d(TAG,"interval = "+interval);
						if (interval>300) {
							// Posts a chat scroll event before the popup opens.
							EventBus.getDefault().post(new LiveRoomEvents.ChatBoxScrollEvent());
							initLiveRoomAdsWebView(v);
							MobclickAgent.onEvent(mFragment.getActivity(),
									"");
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing before the ad image exists.
	 */
	public void resumeOrHideRoomAdsView(boolean resume) {
		if (mAdImageView != null) {
			AnimationController controller = new AnimationController();
			//动画时长500，淡入无延迟，淡出延迟1000
			if (resume) {
				controller.fadeIn(mAdImageView, 500L, 0L);
			} else {
				controller.fadeOut(mAdImageView, 500L, 1000L);
			}
		}

	}

	@SuppressWarnings({ "deprecation", "static-access" })
	private void initLiveRoomAdsWebView(View view) {
		// Each tap destroys the previous WebView and inflates a fresh popup layout.
		if (mLiveRoomADWebview != null)
			mLiveRoomADWebview.destroy();
		mLiveRoomADWebview = null;
		View popupView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.lf_popup_window_live_room_ad_webview, null);
		LinearLayout mAdLoadingProgressLayout = (LinearLayout) popupView.findViewById(R.id.event_loading_layout);

		// 添加了返回键底部会少一截，对于高级定制设备加上
		LinearLayout rootView = (LinearLayout) popupView.findViewById(R.id.popup_root_view);
		// Pads the bottom by the navigation bar height only when the device reports one.
		if (UIUtil.checkDeviceHasNavigationBar(mContext)) {
			int navigationBarHeight = UIUtil.getNavigationBarHeight(mContext);
			rootView.setPadding(0, 0, 0, navigationBarHeight);
		}

		mLiveRoomADWebview = (WebView) popupView.findViewById(R.id.event_web_view);
		mLiveRoomADWebview.getSettings().setJavaScriptEnabled(true);
		// 来疯Javascript調用java方法的接口名称
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this object to page scripts as "lfJsObj"; from this API level only methods
			// marked @JavascriptInterface are reachable, here startLogin alone.
			mLiveRoomADWebview.addJavascriptInterface(this, "lfJsObj");
		}

		// 设置Web视图
		String userAgentString = mLiveRoomADWebview.getSettings().getUserAgentString();
		// Appends the app's version name and code to the default user agent.
		userAgentString += "garbeto_adr_" + Utils.getSimpleVersionName() + "_" + Utils.getVersionCode();
		mLiveRoomADWebview.getSettings().setUserAgentString(userAgentString);
		mLiveRoomADWebview.getSettings().setUseWideViewPort(true);
		mLiveRoomADWebview.getSettings().setLoadWithOverviewMode(true);

		// 以下四句控制网页zoom按钮控件样式,底部会出现的那个
		mLiveRoomADWebview.getSettings().setBuiltInZoomControls(true);
		mLiveRoomADWebview.getSettings().setSupportZoom(true);
		// Hides zoom buttons through settings from API 11; older devices use reflection in
		// getControlls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mLiveRoomADWebview.getSettings().setDisplayZoomControls(false);
		} else {
			getControlls();
		}
		// Pages always load from the network; DOM storage is on for scripts that need it.
		mLiveRoomADWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mLiveRoomADWebview.getSettings().setDomStorageEnabled(true);

		// Removes interface names that some platform versions register on every WebView.
		mLiveRoomADWebview.removeJavascriptInterface("searchBoxJavaBridge_");
		mLiveRoomADWebview.removeJavascriptInterface("accessibility");
		mLiveRoomADWebview.removeJavascriptInterface("accessibilityTraversal");

		mLiveRoomADWebview.setWebViewClient(new PrivateWebViewClient(mAdLoadingProgressLayout));
		mLiveRoomADWebview.setWebChromeClient(new ProgressWebChromeClient(mAdLoadingProgressLayout));

		// The constructor makes the popup focusable, but setFocusable(false) right after overrides
		// it.
		mLiveRoomADWebviewPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mLiveRoomADWebviewPopupWindow.setAnimationStyle(R.style.LF_BottomPopupDialogDisplayStyle);
		mLiveRoomADWebviewPopupWindow.setTouchable(true);
		mLiveRoomADWebviewPopupWindow.setOutsideTouchable(true);
		mLiveRoomADWebviewPopupWindow.setFocusable(false);
		// A BitmapDrawable with a null bitmap draws nothing, so the popup background is
		// transparent.
		mLiveRoomADWebviewPopupWindow.setBackgroundDrawable(new BitmapDrawable(mFragment.getResources(), (Bitmap) null));
		mLiveRoomADWebviewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Records the close time for the 300 ms tap guard and pauses the WebView.
				lastDissmissTime = System.currentTimeMillis();
				if (mLiveRoomADWebview != null)
				doOnPause();
			}
		});

		// 横屏时切换为竖屏显示
		if (mIsLand) {
			mFragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (mLiveRoomADWebview != null) {
			// Loads the URL last built by a fetch or a login change.
			mLiveRoomADWebview.loadUrl(mWebviewLoadUrl);
			MyLog.d(TAG, "mLiveRoomADWebview.loadUrl");
		}
		mLiveRoomADWebviewPopupWindow.showAsDropDown(view);
	}

	/**
	 * Pre-Honeycomb path: reflectively gets the zoom controller and hides its controls; any
	 * failure is only printed.
	 */
	private void getControlls() {
		try {
			Class<?> webview = Class.forName("android.webkit.WebView");
			Method method = webview.getMethod("getZoomButtonsController");
			ZoomButtonsController controller = (ZoomButtonsController) method.invoke(mLiveRoomADWebview);
			controller.getZoomControls().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void dismissLiveRoomAdWindow() {
		if (mLiveRoomADWebviewPopupWindow != null) {
			if (mLiveRoomADWebviewPopupWindow.isShowing()) {
				mLiveRoomADWebviewPopupWindow.dismiss();
			}
		}
	}

	public boolean liveRoomAdWindowIsShowing() {
		boolean result = false;
		if (mLiveRoomADWebviewPopupWindow != null) {
			result = mLiveRoomADWebviewPopupWindow.isShowing();
		}
		return result;
	}

	/**
	 * Shows the loading layout while progress is below 100 and hides it at 100.
	 */
	public class ProgressWebChromeClient extends WebChromeClient {

		private LinearLayout mAdLoadingProgressLayout;

		public ProgressWebChromeClient(LinearLayout adLoadingProgressLayout) {
			mAdLoadingProgressLayout = adLoadingProgressLayout;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100)
				mAdLoadingProgressLayout.setVisibility(View.GONE);
			else {
				if (mAdLoadingProgressLayout.getVisibility() == View.GONE)
					mAdLoadingProgressLayout.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class PrivateWebViewClient extends WebViewClient {

		private LinearLayout mAdLoadingProgressLayout;

		public PrivateWebViewClient(LinearLayout adLoadingProgressLayout) {
			mAdLoadingProgressLayout = adLoadingProgressLayout;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MyLog.d(TAG, "shouldOverrideUrlLoading url = " + url);
			// 如果是指定房间的一些ＵＲＬ，需要将页面关闭，否则会多出一个页面
			if (!url.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER)
					&& !url.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER)
					&& !url.contains(GarbetoProtocol.GARBETO_PROTOCOL_FANSWALL)
					&& !url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_HOME)
					&& !url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_PLAZA)
					&& !url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_TRAILERS)
					&& !url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_ATTENTION)) {
				view.loadUrl(url);
			} else {
				mFragment.getActivity().finish();
				AppProtocolManager.jumpActivityByProtocol(mFragment.getActivity(), url, 2);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading layout on finish and on error, so a failed page does not leave it
			// spinning.
			mAdLoadingProgressLayout.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mAdLoadingProgressLayout.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(LiveRoomEvents.DismissLiveRoomAdWindow dismissLiveRoomAdWindow) {
	}

	public void onEventMainThread(LiveRoomEvents.OnConfigurationChangedeEvent configurationChangedeEvent) {
		// Records landscape as the inverse of the event's portrait flag.
		mIsLand = !configurationChangedeEvent.isPortrait;
	}

	/**
	 * 查找当前正在展示的房间广告
	 * 
	 * @return
	 */
	private BeanRoomAd getShowRoomAd(List<BeanRoomAd> ads) {
		// Returns the first ad whose window strictly contains the timestamp; with start 100 and
		// end 200, timestamp 150 matches but 200 does not. A null list gives null.
		if (ads != null) {
			for (BeanRoomAd ad : ads) {
				if (ad.getStart() < mRoomAdFromNetTimeStamp && ad.getEnd() > mRoomAdFromNetTimeStamp)
					return ad;
			}
		}
		return null;
	}

	/**
	 * 将字符串反序列化为广告对象列表
	 * 
	 * @param jsonString
	 * @return
	 */
	private List<BeanRoomAd> getRoomAdList(String jsonString) {
		// Returns null when deserialization throws.
		List<BeanRoomAd> datas = null;
		try {
			datas = FastJsonTools.deserializeList(jsonString, BeanRoomAd.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * 存储广告签名及内容
	 * 
	 * @param sign
	 * @param data
	 */
	private void storeAdsSign(String sign, String data) {
		try {
			// Needs an attached fragment; commit() writes synchronously, which is why callers run
			// it off the main thread.
			if (mFragment != null) {
				SharedPreferences sharedPreferences = mFragment.getActivity().getSharedPreferences(
						TAG_EVENT_AD, mFragment.getActivity().MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(TAG_EVENT_AD_SIGN, sign);
				editor.putString(TAG_EVENT_AD_DATA, data);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the application context, so it still works after the fragment is gone; defaults to "".
	 */
	private String restoreAdsData() {
		return mContext != null ? mContext.getSharedPreferences(TAG_EVENT_AD, Context.MODE_PRIVATE).getString(
				TAG_EVENT_AD_DATA, "") : "";
	}

	private String restoreAdsSign() {
		return mContext != null ? mContext.getSharedPreferences(TAG_EVENT_AD, Context.MODE_PRIVATE).getString(
				TAG_EVENT_AD_SIGN, "") : "";
	}

	/**
	 * Forwards host pause and resume to the WebView, if one exists.
	 */
	public void doOnPause() {
		if (mLiveRoomADWebview != null)
			mLiveRoomADWebview.onPause();
	}

	public void doOnResume() {
		if (mLiveRoomADWebview != null)
			mLiveRoomADWebview.onResume();
	}

	/**
	 * Bridge calls arrive off the main thread, so the work is posted through the handler unless
	 * already on the main thread.
	 */
	@JavascriptInterface
	public void startLogin() {
		if (UIUtil.isRunInMainThread()) {
			doStartLogin();
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					doStartLogin();
				}
			});
		}
	}

	private void doStartLogin() {
		// Closes the popup before starting login.
		dismissLiveRoomAdWindow();
		LoginRegisterUtils.login();
	}

	/**
	 * One item from the room ads array, parsed from the stored JSON; start and end are compared
	 * with the server timestamp, and link and midUrl give the page and picture.
	 */
	public static class BeanRoomAd implements Serializable {
		private int adPattern;
		private String name;
		private String midUrl;
		private long start;
		private long end;
		private String link;

		public int getAdPattern() {
			return adPattern;
		}

		public void setAdPattern(int adPattern) {
			this.adPattern = adPattern;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMidUrl() {
			return midUrl;
		}

		public void setMidUrl(String midUrl) {
			this.midUrl = midUrl;
		}

		public long getStart() {
			return start;
		}

		public void setStart(long start) {
			this.start = start;
		}

		public long getEnd() {
			return end;
		}

		public void setEnd(long end) {
			this.end = end;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
	}

	public static class BeanLiveHouseAd implements Serializable {
		/**
		 * Bean for the live-house endpoint; the ad is shown only when open is true, with picUrl as
		 * picture and returnUrl as page.
		 */
		public boolean open;
		public String picUrl;
		public String returnUrl;
		public String extend;
	}
}

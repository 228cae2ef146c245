/*
 * Manages a live room's promotional ad. It fetches ad data from the server, caches the room ad
 * list in shared preferences, and shows a tappable ad image over the video that opens a
 * full-screen web popup. fetchRoomAds picks one of two endpoints by a flag and passes this helper
 * to the callback that receives the reply. onAdsResponse saves a new sign and item list on
 * SUCCESS, updates the shared serverTime, then reparses the cached list. The popup's WebView loads
 * adUrl and exposes this object to page scripts as lfJsObj, so a page can start the app login. The
 * constructor registers on the default EventBus, and release must be called to unregister it, drop
 * pending login posts and destroy the popup and WebView.
 */
package com.youku.crazytogether.livehouse.module.multimedia.helper;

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

import com.common.util.handler.CountdownScheduler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.RoomEvent;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.multimedia.MultiMediaFragment;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.HttpResult;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.event.ScreenOrientationEvent;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.liblivehouse.widget.player.UVideoView;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.AppUtils;
import com.youku.util.LoginHelper;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间活动广告帮助类
 */
public class LiveRoomAdHelper {

	/**
	 * Static, so every helper instance shares it. It starts at the device clock, onAdsResponse
	 * replaces it with the server's timestamp, and findActiveAd compares ad time windows against
	 * it.
	 */
	private static long serverTime = System.currentTimeMillis();

	private Context context;
	RoomInfo roomInfo;
	private ImageView adImageView;
	private RelativeLayout adLayout;
	private PopupWindow popupWindow;
	private UVideoView videoView;
	/**
	 * Remembers the mode of the last fetchRoomAds call; true means the live-house endpoint was
	 * used.
	 */
	private boolean isRoomAd;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Raw JSON array string most recently read back from the cache.
	 */
	private String adJson;
	List<BeanRoomAd> roomAds;

	MultiMediaFragment fragment;

	CountdownScheduler loginTask = null;
	String loginReturnUrl;

	/**
	 * True when the last orientation event reported landscape; showAdPopup then forces the
	 * activity to portrait.
	 */
	private boolean needPortrait = false;

	/**
	 * The fragment must already be attached, because its activity supplies the application context
	 * used for preference reads.
	 */
	public LiveRoomAdHelper(MultiMediaFragment fragment, RoomInfo roomInfo) {
		this.fragment = fragment;
		this.context = this.fragment.getActivity().getApplicationContext();
		this.roomInfo = roomInfo;

		imageLoader = ImageLoader.getInstance();
		displayOptions = buildDisplayOptions();

		loginTask = new CountdownScheduler();

		EventBus.getDefault().register(this);
	}

	public void setVideoView(UVideoView videoView) {
		this.videoView = videoView;
	}

	/**
	 * Runs on an EventBus background thread. Only a non-empty uid above zero rebuilds adUrl; a uid
	 * of "0" leaves the previous adUrl in place.
	 */
	public void onEventBackgroundThread(ChatMessageEvent event) {
		String uid = event.getUid();
		Logger.debug("LiveRoomAdHelper", "notify manager touch LoginEvent.Login_Change_Event uid = " + event.getUid());
		if (!TextUtils.isEmpty(uid) && Long.valueOf(uid) > 0) {
			adUrl = buildLoginUrl(loginReturnUrl);
		}
	}

	/**
	 * Only a change of room id hides the current ad and refetches; the same id just stores the new
	 * info. A room type of 3 selects the live-house ad request.
	 */
	public void updateRoomInfo(RoomInfo roomInfo) {
		boolean change = this.roomInfo.room.id != roomInfo.room.id ? true : false;
		this.roomInfo = roomInfo;
		if (change) {
			if (adLayout != null) {
				adLayout.setVisibility(View.GONE);
			}
			fetchRoomAds(3 == this.roomInfo.room.type ? true : false);
		}
	}

	/**
	 * RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of transparency.
	 */
	private DisplayImageOptions buildDisplayOptions() {
		return new DisplayImageOptions.Builder().a(true).b(true).c(true)
				.a(new com.nostra13.universalimageloader.core.b.b(150)).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * One item of the cached ad list, filled by JsonParser.parseList. start and end are compared
	 * directly with serverTime, so they must use the same time units as the server timestamp.
	 */
	public static class BeanRoomAd implements Serializable {

		private String name;// 活动名称
		private String midUrl;// 广告图片链接
		private long start;// 开始时间
		private long end;// 结束时间
		private String link;// 广告链接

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

	/**
	 * Live-house ad fields; returnUrl feeds buildLiveHouseAdUrl.
	 */
	public static class BeanLiveHouseAd implements Serializable {
		public boolean open;
		public String extend;
		public String picUrl;
		public String returnUrl;
	}

	/**
	 * 拉取直播间活动广告
	 */
	public void fetchRoomAds(boolean isRoomAd) {
		this.isRoomAd = isRoomAd;
		try {
			Map<String, String> param = new HashMap<String, String>();
			if (this.isRoomAd) {
				param.put("roomId", String.valueOf(roomInfo.room.id));
				LFHttpClient.getInstance().request(null, UrlConfig.getInstance().liveHouseAdUrl, param, new LiveHouseAdCallback(this));
			} else {
				// The cached sign is sent with the request, and it is empty before the first
				// successful save. onAdsResponse handles a C304 reply by keeping the existing
				// cache and only updating the time.
				param.put("sign", loadCachedSign());
				LFHttpClient.getInstance().request(null, UrlConfig.getInstance().roomAdsUrl, param, new RoomAdsCallback(this));
				Logger.debug("LiveRoomAdHelper", "touch fetchRoomAds url = " + UrlConfig.getInstance().roomAdsUrl + ",sign = " + param.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String adUrl;

	/**
	 * Same form as buildLoginUrl, but the return address comes from liveHouseAd. For example, a
	 * returnUrl of "a b&c" is encoded as "a+b%26c" and appended after "&returnUrl=".
	 */
	final String buildLiveHouseAdUrl() {
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append(UrlConfig.getInstance().adLoginUrl).append("?id=").append(LFHttpClient.getInstance().getUserId()).append("&returnUrl=")
					.append(URLEncoder.encode(liveHouseAd.returnUrl, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	public static String buildLoginUrl(String returnUrl) {
		StringBuilder buffer = new StringBuilder();
		try {
			buffer.append(UrlConfig.getInstance().adLoginUrl).append("?id=").append(LFHttpClient.getInstance().getUserId()).append("&returnUrl=")
					.append(URLEncoder.encode(returnUrl, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	long lastUpdateTime;
	BeanLiveHouseAd liveHouseAd;

	/**
	 * A body that is not JSON throws JSONException to the caller. SUCCESS saves the sign and items
	 * and takes the time from "timestamp"; C304 takes only "tt"; any other code leaves serverTime
	 * alone. In each case the list is reparsed from the cache, so an unchanged reply still
	 * refreshes roomAds.
	 */
	public void onAdsResponse(HttpResult<String> result) throws JSONException {
		String resposeCode = result.responseCode;
		JSONObject rootJsonObject = new JSONObject(result.responseBody);
		JSONObject responseJsonObject = rootJsonObject.optJSONObject("response");
		JSONObject jsonDataObject = responseJsonObject.optJSONObject("data");
		Logger.info("LiveRoomAdHelper", "resposeCode = " + resposeCode + "rootJsonObject = " + rootJsonObject.toString());
		if (resposeCode.equals("SUCCESS")) {
			String sign = jsonDataObject.optString("sign");
			serverTime = jsonDataObject.optLong("timestamp");
			// The cache holds the raw items array as text, which parseRoomAds later turns into
			// beans.
			saveAdCache(sign, jsonDataObject.optJSONArray("items").toString());
		} else if (resposeCode.equals("C304")) {
			serverTime = jsonDataObject.optLong("tt");
		}
		adJson = loadCachedAdJson();
		roomAds = parseRoomAds(adJson);
	}

	/**
	 * Unregistering first stops events from reaching a torn-down helper. Nulling fragment makes
	 * showAdImage and saveAdCache return without doing anything afterwards.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		if (loginTask != null) {
			loginTask.removeCallbacksAndMessages(null);
			loginTask = null;
		}
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
			if (webView != null)
				webView.destroy();
			webView = null;
		}
		fragment = null;
	}

	public void onEventMainThread(RoomEvent event) {

	}

	public void onEventMainThread(ScreenOrientationEvent event) {
		needPortrait = !event.isPortrait;
	}

	/**
	 * Copies the video view's width and height onto the ad layout so the overlay matches the
	 * video. It needs setVideoView to have been called first.
	 */
	public void syncAdLayoutSize() {
		if (adImageView != null && adImageView.getVisibility() == View.VISIBLE) {
			ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
			android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(layoutParams.width,
					layoutParams.height);
			adLayout.setLayoutParams(param);
		}
	}

	private void showAdImage(String url) {
		if (TextUtils.isEmpty(url) || fragment == null) {
			return;
		}
		try {
			ViewStub adLayoutStub = (ViewStub) fragment.getActivity().findViewById(
					R.id.viewstub_activity_ads_layout);
			// An inflated ViewStub removes itself from the hierarchy, so on later calls this
			// lookup returns null and the existing layout is reused.
			if (adLayoutStub != null) {
				adLayoutStub.inflate();
			}
			adLayout = (RelativeLayout) fragment.getActivity().findViewById(R.id.event_ad_layout);
			adLayout.setVisibility(View.VISIBLE);
			adImageView = (ImageView) fragment.getActivity().findViewById(R.id.event_ad_image_view);
			if (videoView != null) {
				ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
				android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(layoutParams.width,
						layoutParams.height);
				adLayout.setLayoutParams(param);
			}
			// The image loads asynchronously, and a tap on it opens the web popup.
			imageLoader.displayImage(url, adImageView, displayOptions);
			adImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showAdPopup(adImageView);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	WebView webView;

	/**
	 * Does nothing until showAdImage has found the image view.
	 */
	public void fadeAd(boolean isFade) {
		if (adImageView != null) {
			BadgeAnimator adAnimator = new BadgeAnimator();
			if (isFade) {
				adAnimator.fadeIn(adImageView, 500, 0);
			} else {
				adAnimator.fadeOut(adImageView, 500, 1000);
			}
		}
	}

	/**
	 * Destroys any earlier WebView, so each popup starts from a freshly inflated layout.
	 */
	private void showAdPopup(View anchorView) {
		if (webView != null)
			webView.destroy();
		webView = null;
		View contentView = fragment.getActivity().getLayoutInflater()
				.inflate(R.layout.popup_window_live_room_ad_webview, null);
		LinearLayout loadingLayout = (LinearLayout) contentView.findViewById(R.id.event_loading_layout);
		LinearLayout rootView = (LinearLayout) contentView.findViewById(R.id.popup_root_view);
		// Bottom padding equal to the navigation bar height keeps the page content above the bar.
		if(AppUtils.hasNavigationBar(context)){
			rootView.setPadding(0, 0, 0, AppUtils.getNavigationBarHeight(context));
		}
		webView = (WebView) contentView.findViewById(R.id.event_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// From API 17 on, only methods annotated @JavascriptInterface, here startLogin, can be
		// reached from page scripts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "lfJsObj");
		}
		String ua = webView.getSettings().getUserAgentString() + "garbeto_adr";
		webView.getSettings().setUserAgentString(ua);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// API 11 and later hide the zoom buttons through settings while keeping pinch zoom; older
		// versions go through reflection.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			hideZoomControls();
		}
		// With no cache, each opening loads the ad page fresh.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		// The loading indicator is hidden both on page finish and at 100% progress, so whichever
		// arrives first clears it.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				loadingLayout.setVisibility(View.VISIBLE);
			};

			public void onPageFinished(WebView view, String url) {
				loadingLayout.setVisibility(View.GONE);
			};
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});

		// -1 is MATCH_PARENT for both width and height.
		popupWindow = new PopupWindow(contentView, -1, -1, true);
		popupWindow.setAnimationStyle(R.style.BottomPopupDialogDisplayStyle);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		// A non-null background drawable, even without a bitmap, is what lets touches outside the
		// popup dismiss it on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), (Bitmap) null));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Loading the blank page unloads the ad page, so its scripts and media stop once
				// the popup is hidden.
				webView.loadUrl(UrlConfig.getInstance().blankPageUrl);
				webView.clearCache(true);
			}
		});

		if (needPortrait) {
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		if (webView != null) {
			webView.loadUrl(adUrl);
			Logger.debug("LiveRoomAdHelper", "mLiveRoomADWebview.loadUrl = " + adUrl);
		}

		popupWindow.showAsDropDown(anchorView);
	}

	@JavascriptInterface
	public void startLogin() {
		if (AppUtils.isMainThread()) {
			performLogin();
		} else {
			// JavaScript calls arrive off the main thread, so hand the login over to the scheduler
			loginTask.post(new Runnable() {

				@Override
				public void run() {
					// Login only happens if the scheduler delivers this runnable on the main
					// thread.
					if (AppUtils.isMainThread()) {
						performLogin();
					}
				}
			});
		}
	}

	/**
	 * Dismissing first also triggers the blank-page load in onDismiss before login starts.
	 */
	final void performLogin() {
		dismissPopup();
		LoginHelper.login();
	}

	/**
	 * Calls the platform's getZoomButtonsController by reflection. Any failure is printed and the
	 * zoom buttons stay visible.
	 */
	private void hideZoomControls() {
		try {
			Class webViewClass = Class.forName("android.webkit.WebView");
			ZoomButtonsController controller = (ZoomButtonsController) webViewClass.getMethod("getZoomButtonsController", new Class[0]).invoke(webView, new Object[0]);
			controller.getZoomControls().setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isPopupShowing() {
		// Returns false when no popup has been created.
		return popupWindow != null ? popupWindow.isShowing() : false;
	}

	/**
	 * Returns the first ad whose window strictly contains serverTime, with both ends excluded. For
	 * start=100 and end=200, a serverTime of 150 matches, while 100 or 200 does not. Returns null
	 * for a null list or when nothing matches.
	 */
	private BeanRoomAd findActiveAd(List<BeanRoomAd> ads) {
		if (ads != null) {
			for (BeanRoomAd ad : ads) {
				if (ad.getStart() < serverTime && ad.getEnd() > serverTime) {
					return ad;
				}
			}
		}
		return null;
	}

	/**
	 * A parse failure yields null rather than an empty list.
	 */
	private List<BeanRoomAd> parseRoomAds(String json) {
		List<BeanRoomAd> roomAds = null;
		try {
			roomAds = JsonParser.parseList(json, BeanRoomAd.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roomAds;
	}

	/**
	 * Both keys go in one commit, so the sign and the data stay paired. This writes through the
	 * activity while the loaders read through the application context, but the same file name
	 * gives the same per-app preferences file.
	 */
	private void saveAdCache(String sign, String json) {
		try {
			if (fragment != null) {
				SharedPreferences.Editor editor = fragment
						.getActivity()
						.getSharedPreferences("live_room_event_ad",
								fragment.getActivity().MODE_PRIVATE).edit();
				editor.putString("live_room_event_ad_sign", sign);
				editor.putString("live_room_event_ad_data", json);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when there is no context or the key is absent.
	 */
	private String loadCachedAdJson() {
		return context != null ? context.getSharedPreferences("live_room_event_ad", Context.MODE_PRIVATE).getString(
				"live_room_event_ad_data", "") : "";
	}

	private String loadCachedSign() {
		return context != null ? context.getSharedPreferences("live_room_event_ad", Context.MODE_PRIVATE).getString(
				"live_room_event_ad_sign", "") : "";
	}

	/**
	 * Forwards lifecycle pause and resume to the popup's WebView, and does nothing before a popup
	 * has been created.
	 */
	public void pauseWebView() {
		if (webView != null) {
			webView.onPause();
		}
	}

	public void resumeWebView() {
		if (webView != null) {
			webView.onResume();
		}
	}
}

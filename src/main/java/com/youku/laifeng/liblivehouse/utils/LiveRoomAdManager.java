/*
 * Fetches the room's promotional ads, caches them, and shows the one that is currently active as
 * an image over the video; tapping the image opens its link in a full-screen popup WebView.
 * fetchRoomAds sends the cached sign and gets the reply on a callback. handleRoomADMessage then
 * parses it on a new thread, stores the sign and items in SharedPreferences and rebuilds the list
 * from that cache. A handler post brings control back to the UI thread, where getShowRoomAd picks
 * an ad and initLiveRoomAdsView inflates and fills the overlay. The host activity must forward
 * resume and pause through doOnResume/doOnPause and call release when it is done, which cancels
 * queued posts and destroys the WebView.
 */
package com.youku.laifeng.liblivehouse.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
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
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.control.activity.LiveRoomActivity;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper.LiveRoomAdHelper.BeanRoomAd;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.UVideoView;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间活动广告类
 */
public class LiveRoomAdManager {

    private static final String TAG = "LiveRoomAdManager";

    /**
     * Static, so every instance shares it. It starts at the local clock and is replaced by the
     * server's "timestamp" (or "tt" on C304) when a reply is parsed. getShowRoomAd checks each
     * ad's window against it.
     */
    private static long mRoomAdFromNetTimeStamp = System.currentTimeMillis();

    /**
     * Name of the preferences file; the next two constants are the keys inside it for the cached
     * sign and the raw JSON items array.
     */
    private static final String TAG_EVENT_AD = "live_room_event_ad";
    private static final String TAG_EVENT_AD_SIGN = "live_room_event_ad_sign";
    private static final String TAG_EVENT_AD_DATA = "live_room_event_ad_data";

    /**
     * Carries UI work back from the parsing thread; release sets it to null so later replies skip
     * the post.
     */
    private WeakHandler mHandler = null;
    private PopupWindow mLiveRoomADWebviewPopupWindow;
    /**
     * Rebuilt from the cached preferences data on every handled reply, so after a C304 it holds
     * the items from an earlier SUCCESS.
     */
    private List<BeanRoomAd> mBeanRoomAdList;

    private String mAdsData;
    /**
     * Set when the popup is dismissed; the image click handler ignores taps within 300 ms of it so
     * a tap that comes right after a dismissal does not reopen the popup.
     */
    private long lastDissmissTime;
    private ImageView mAdImageView;
    private RelativeLayout mAdImageLayout;

    private LiveRoomActivity mLiveRoomActivity;
    private WebView mLiveRoomADWebview;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;


    /**
     * Only stores collaborators; no view is touched until an ad has been chosen.
     */
    public LiveRoomAdManager(LiveRoomActivity liveRoomActivity) {
        this.mLiveRoomActivity = liveRoomActivity;
        mImageLoader = ImageLoader.getInstance();
        mDisplayImageOptions = LiveBaseApplication.getInstance().getRectOptionFadeIn();
        mHandler = new WeakHandler();
    }

    /**
     * Does nothing when isLiveHouse is true. The sign saved by storeAdsSign goes out as the "sign"
     * parameter, or an empty string when none is stored yet.
     */
    public void fetchRoomAds(boolean isLiveHouse) {
        if(!isLiveHouse) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sign", restoreAdsSign());
                LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_ROOM_ADS, params,
                        new LFHttpClient.RequestListener<String>() {

                    @Override
                    public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                        // Parsing and the preference reads and writes run on a new thread; view
                        // work is then posted back through the handler.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    handleRoomADMessage(response);
                                    // Copied to a local once, because release may null the field
                                    // between the check and the post.
                                    WeakHandler handler = mHandler;
                                    if (handler != null) {
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                // release clears the activity, so an ad that arrives
                                                // after teardown is not shown.
                                                if (mLiveRoomActivity != null) {
                                                    initLiveRoomAdsView(getShowRoomAd(mBeanRoomAdList));
                                                }
                                            }
                                        });


                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON ends up here; it is only logged and
                                    // no ad is shown.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> e) {
                        // Failure is only logged; there is no retry, so no ad appears for this
                        // room.
                        MyLog.d(TAG, "touch onDataReciveDirectListener src LF_ROOM_ADS failed");
                    }
                });
                MyLog.d(TAG, "touch fetchRoomAds url = " + RestAPI.getInstance().LF_ROOM_ADS +",sign = " + params.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Removes queued posts, dismisses and destroys the popup WebView, and drops the activity;
     * fetch replies that arrive later skip showing the ad.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mLiveRoomADWebviewPopupWindow != null) {
            if (mLiveRoomADWebviewPopupWindow.isShowing()) {
                mLiveRoomADWebviewPopupWindow.dismiss();
            }
            mLiveRoomADWebviewPopupWindow = null;
            if (mLiveRoomADWebview != null) {
                mLiveRoomADWebview.destroy();
            }
            mLiveRoomADWebview = null;
        }
        mLiveRoomActivity = null;
    }

    /**
     * 在VideoView resiz重新定层Ad View的 位置和大小
     */
    public void initAdViewPostionInScreen() {
        // Acts only while the ad image is visible. It copies the video view's width and height
        // onto the ad container so the overlay follows the video after a resize.
        if ((mAdImageView != null) && (mAdImageView.getVisibility() == View.VISIBLE)) {
            ViewGroup.LayoutParams params = mLiveRoomActivity.getUVideoView().getLayoutParams();
            RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(params.width,params.height);
            mAdImageLayout.setLayoutParams(rparam);
        }
    }

    /**
     * 解析服务器广告的数据
     *
     * @throws JSONException
     */
    public void handleRoomADMessage(LFHttpClient.OkHttpResponse<String> response) throws JSONException {
        String resposeCode = response.responseCode;
        // Expects the body to look like {response:{data:{...}}}; a JSONException thrown while
        // parsing goes to the caller.
        JSONObject rootJsonObject = new JSONObject(response.responseBody);
            JSONObject dataJsonObject=rootJsonObject.optJSONObject("response").optJSONObject("data");

        MyLog.i(TAG, "resposeCode = " + resposeCode + "rootJsonObject = " + rootJsonObject.toString());
        // On SUCCESS the new sign, server timestamp and items are cached. On C304 only the "tt"
        // timestamp is taken and the cached items are reused. With any other code the timestamp is
        // left as it was.
        if (response.responseCode.equals("SUCCESS") && dataJsonObject != null) {
            MyLog.i(TAG, "get room ads success >>> response = " + response.responseBody);
            //这里是具体如何解析服务器传过来的data的json字符串
            String sign = dataJsonObject.optString("sign");
            MyLog.i(TAG, "sign = " + sign);
            mRoomAdFromNetTimeStamp = dataJsonObject.optLong("timestamp");
            MyLog.i(TAG, "timeStamp = " + mRoomAdFromNetTimeStamp);
            JSONArray itemArray = dataJsonObject.optJSONArray("items");
            MyLog.i(TAG, "item array = " + itemArray);

            // Sign and items are written together only when an items array is present, so a stored
            // sign always sits beside the data it came with.
            if (itemArray != null) {
                storeAdsSign(sign, itemArray.toString());
            }
        } else if (response.responseCode.equals("C304") && dataJsonObject != null) {
            mRoomAdFromNetTimeStamp = dataJsonObject.optLong("tt");
        }
        // Read back from preferences in every case, so the list reflects the last cached data, not
        // only this reply.
        mAdsData = restoreAdsData();
        mBeanRoomAdList = getRoomAdList(mAdsData);
    }

    /**
     * 显示直播间活动广告View
     */
    private void initLiveRoomAdsView(final BeanRoomAd bean) {
        // A null bean, meaning no ad is in its window, leaves the screen untouched.
        if (bean != null) {
            // The stub can be found only until it is inflated; later calls get null and reuse the
            // layout that was inflated before.
            ViewStub viewStub = (ViewStub) mLiveRoomActivity.findViewById(R.id.viewstub_activity_ads_layout);
            if (viewStub != null) {
                viewStub.inflate();
            }

            mAdImageLayout = (RelativeLayout) mLiveRoomActivity.findViewById(R.id.event_ad_layout);
            mAdImageView = (ImageView) mLiveRoomActivity.findViewById(R.id.event_ad_image_view);

            // Sizes the container to the video view's layout params, in the same way as
            // initAdViewPostionInScreen.
            UVideoView uVideoView=mLiveRoomActivity.getUVideoView();
            if (uVideoView!=null) {
                ViewGroup.LayoutParams params=uVideoView.getLayoutParams();
                RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(params.width,params.height);
                mAdImageLayout.setLayoutParams(rparam);
            }
            //使用中等尺寸的图
            mImageLoader.displayImage(bean.getMidUrl(), mAdImageView, mDisplayImageOptions);

            mAdImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    long interval = System.currentTimeMillis() - lastDissmissTime;
                    MyLog.d(TAG,"interval = " + interval );
                    // Example: dismissed at time t, a tap at t+200 ms gives an interval of 200 and
                    // is ignored, while a tap at t+400 opens the popup. Before any dismissal
                    // lastDissmissTime is 0, so the first tap always passes.
                    if (interval > 300) {
                        initLiveRoomAdsWebView(bean, v);
                        // Records an analytics event each time the ad page is opened.
                        MobclickAgent.onEvent(mLiveRoomActivity, "room_open_adv");
                    }
                }
            });

        }

    }

    public void resumeOrHideRoomAdsView(boolean isResume) {
        // Has no effect until initLiveRoomAdsView has found the image view; the fade-out passes
        // 1000 where the fade-in passes 0.
        if (mAdImageView != null) {
            AnimationController aController = new AnimationController();
            if (isResume) {
                aController.fadeIn(mAdImageView, 500, 0);
            } else {
                aController.fadeOut(mAdImageView, 500, 1000);
            }

        }

    }

    /**
     * 展示直播间活动广告的WebView
     */
    private void initLiveRoomAdsWebView(BeanRoomAd bean, View view) {

        // The popup and its WebView are built on the first tap only and reused afterwards; later
        // taps just reload the link.
        if (mLiveRoomADWebviewPopupWindow == null) {
            View popupView = mLiveRoomActivity.getLayoutInflater().inflate(R.layout.lf_popup_window_live_room_ad_webview, null);
            LinearLayout mAdLoadingProgressLayout = (LinearLayout) popupView.findViewById(R.id.event_loading_layout);
            mLiveRoomADWebview = (WebView) popupView.findViewById(R.id.event_web_view);

            mLiveRoomADWebview.getSettings().setJavaScriptEnabled(true);
            String userAgentString = mLiveRoomADWebview.getSettings().getUserAgentString();
            // Appends a fixed marker to the default user agent, with no separator.
            userAgentString +="garbeto_adr";
            mLiveRoomADWebview.getSettings().setUserAgentString(userAgentString);
            mLiveRoomADWebview.getSettings().setUseWideViewPort(true);
            mLiveRoomADWebview.getSettings().setLoadWithOverviewMode(true);
            mLiveRoomADWebview.getSettings().setBuiltInZoomControls(true);
            mLiveRoomADWebview.getSettings().setSupportZoom(true);
            // setDisplayZoomControls exists from Honeycomb on; older versions hide the zoom
            // buttons by reflection in getControlls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mLiveRoomADWebview.getSettings().setDisplayZoomControls(false);
            } else {
                getControlls();
            }
            mLiveRoomADWebview.setWebViewClient(new PrivateWebViewClient(mAdLoadingProgressLayout));
            mLiveRoomADWebview.setWebChromeClient(new ProgressWebChromeClient(mAdLoadingProgressLayout));

            mLiveRoomADWebviewPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mLiveRoomADWebviewPopupWindow.setAnimationStyle(R.style.LF_BottomPopupDialogDisplayStyle);
            //设置弹窗可响应触摸
            mLiveRoomADWebviewPopupWindow.setTouchable(true);
            //设置点击弹窗外部区域时关闭弹窗
            mLiveRoomADWebviewPopupWindow.setOutsideTouchable(true);
            //设置是否可以响应返回键消息
            mLiveRoomADWebviewPopupWindow.setFocusable(false);
            // A background drawable, here with a null bitmap, is what lets older PopupWindow
            // versions dismiss on outside touches.
            mLiveRoomADWebviewPopupWindow.setBackgroundDrawable(new BitmapDrawable(mLiveRoomActivity.getResources(), (Bitmap) null));
            mLiveRoomADWebviewPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Stamps the dismissal time for the click debounce and pauses the WebView;
                    // doOnResume resumes it.
                    lastDissmissTime = System.currentTimeMillis();
                    if (mLiveRoomADWebview != null) {
                        doOnPause();
                    }
                }
            });

        }

        // Switches a landscape room to portrait before the full-screen page is shown.
        if (mLiveRoomActivity.isLand()) {
            mLiveRoomActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (mLiveRoomADWebview != null) {
            // The cache is cleared on every open, so the page is fetched again each time.
            mLiveRoomADWebview.clearCache(true);
            String link=bean.getLink();
            try {
                LoginDBInfo.UserInfo dbu = LoginDBInfo.getInstance(mLiveRoomActivity).isAnyLoginInfo();
                // uid stays -1 when nobody is logged in or the stored id is 0.
                long luid = -1;
                if (dbu!=null) {
                    luid = dbu.mUserID == 0 ? -1 : dbu.mUserID;
                }
                String strUID = "" + luid;
                // Example: a link with no '?' becomes link?rid=R&aid=A&uid=U&token=T, while a link
                // that already has a query gets &rid= instead.
                link += (String.valueOf(link).indexOf('?') >= 0 ? "&rid=" : "?rid=") + mLiveRoomActivity.getRoomInfo().getRoomInfoByKey("id");
                link += "&aid=" +mLiveRoomActivity.getRoomInfo().getAnchorInfoByKey("id");
                link += "&uid=" + strUID;
                link += "&token=" + URLEncoder.encode(LFHttpClient.getInstance().getToken(),"UTF-8");
            } catch (Exception e) {
            }
            mLiveRoomADWebview.loadUrl(link);
        }

        // Anchored to the tapped ad image.
        mLiveRoomADWebviewPopupWindow.showAsDropDown(view);
    }


    /**
     * 通过反射获取WebView的缩放控制器
     */
    private void getControlls() {
        // Looks up WebView's getZoomButtonsController by reflection and hides its zoom controls;
        // any failure, such as the method being absent, is only logged.
        try {

            @SuppressWarnings("rawtypes")
            Class webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            ZoomButtonsController controller = (ZoomButtonsController)
                    method.invoke(mLiveRoomADWebview);
            controller.getZoomControls().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLiveRoomAdWindow() {
        // Safe to call before the popup exists or while it is hidden.
        if (mLiveRoomADWebviewPopupWindow != null && mLiveRoomADWebviewPopupWindow.isShowing()) {
            mLiveRoomADWebviewPopupWindow.dismiss();
        }
    }

    /**
     * 获取可以显示的广告
     */
    private BeanRoomAd getShowRoomAd(List<BeanRoomAd> ads) {
        // Returns the first ad in list order whose start is strictly before and whose end is
        // strictly after the timestamp. Example: with timestamp 100 and ads spanning 50–90 and
        // 80–200, the second one is returned. A null list or no match gives null.
        if (ads != null) {
            for (BeanRoomAd ad : ads) {
                if (ad.getStart() < mRoomAdFromNetTimeStamp && ad.getEnd() > mRoomAdFromNetTimeStamp) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * 广告json 字符串解析转成Bean 实例
     */
    private List<BeanRoomAd> getRoomAdList(String data) {
        // Stays null if parsing throws (for example on empty data), which getShowRoomAd treats as
        // no ads.
        List<BeanRoomAd> list = null;
        try {
            list = FastJsonTools.deserializeList(data, BeanRoomAd.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 存储签名和数据
     */
    private void storeAdsSign(String sign, String data) {
        // commit writes synchronously; this runs on the parsing thread, not on the UI thread.
        try {
            if (mLiveRoomActivity != null) {
                SharedPreferences settings = mLiveRoomActivity.getSharedPreferences(TAG_EVENT_AD, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();


                editor.putString(TAG_EVENT_AD_SIGN, sign);
                editor.putString(TAG_EVENT_AD_DATA, data);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 清空广告的data
     */

    private void clearAdsData() {
        // Blanks only the data key; the stored sign is kept.
        SharedPreferences settings = mLiveRoomActivity.getSharedPreferences(TAG_EVENT_AD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();


        editor.putString(TAG_EVENT_AD_DATA, "");
        editor.commit();
    }

    /**
     * 获取广告的data
     */
    private String restoreAdsData() {
        // Returns an empty string when the activity has been released or nothing is cached.
        String data = "";
        if (mLiveRoomActivity != null) {
            SharedPreferences settings = mLiveRoomActivity.getSharedPreferences(TAG_EVENT_AD, Context.MODE_PRIVATE);
            data = settings.getString(TAG_EVENT_AD_DATA, "");

        }
        return data;
    }

    /**
     * 获取广告接口返回的sign
     */
    private String restoreAdsSign() {
        SharedPreferences settings = mLiveRoomActivity.getSharedPreferences(TAG_EVENT_AD, Context.MODE_PRIVATE);
        // Empty string until a SUCCESS reply with items has been stored.
        return settings.getString(TAG_EVENT_AD_SIGN, "");
    }

    /**
     * 客户化的 WebViewClient
     */
    private class PrivateWebViewClient extends WebViewClient {

        private LinearLayout mAdLoadingProgressLayout;

        public PrivateWebViewClient(LinearLayout adLoadingProgressLayout) {
            mAdLoadingProgressLayout = adLoadingProgressLayout;
        }

        /**
         * Every URL is handled here and true is returned. The listed app protocol URLs (the first
         * three matched by substring, the rest by exact match) finish this room and pass the URL
         * to the room API; anything else loads in this same WebView.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyLog.d(TAG, "shouldOverrideUrlLoading url = " + url);
            if (url.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER)
                    || url.contains(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER)
                    || url.contains(GarbetoProtocol.GARBETO_PROTOCOL_FANSWALL)
                    //跳转协议：跳转到相应的界面后，取消当前页面的加载
                    || url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_HOME)
                    || url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_PLAZA)
                    || url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_TRAILERS)
                    || url.equals(GarbetoProtocol.GARBETO_PROTOCOL_ACTIVITY_ATTENTION)) {
                mLiveRoomActivity.finish();
                LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(mLiveRoomActivity, url, 2);
            } else {
                view.loadUrl(url);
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
            // The loading layout is hidden on finish and also on error, so a failed load does not
            // leave it over the page.
            mAdLoadingProgressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mAdLoadingProgressLayout.setVisibility(View.GONE);
        }
    }

    /*
     * 根据加载进度显示或隐藏loading布局
     */
    public class ProgressWebChromeClient extends WebChromeClient {

        private LinearLayout mAdLoadingProgressLayout;

        public ProgressWebChromeClient(LinearLayout adLoadingProgressLayout) {
            mAdLoadingProgressLayout = adLoadingProgressLayout;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the loading layout is hidden; any lower value shows it again if hidden, for
            // example when a followed link starts loading.
            if (newProgress == 100) {
                mAdLoadingProgressLayout.setVisibility(View.GONE);
            } else {
                if (mAdLoadingProgressLayout.getVisibility() == View.GONE) {
                    mAdLoadingProgressLayout.setVisibility(View.VISIBLE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * Forwarded from the activity's lifecycle; it does nothing before the popup has first been
     * opened.
     */
    public void doOnResume() {
        if (mLiveRoomADWebview != null) {
            mLiveRoomADWebview.onResume();
        }
    }

    public void doOnPause() {
        if (mLiveRoomADWebview != null) {
            mLiveRoomADWebview.onPause();
        }
    }

}

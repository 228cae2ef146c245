/*
 * A full-screen panel that hosts an H5 mini-game in a web view, with a background image, a top
 * banner ad slot, a bottom express ad slot and a close button. Construction inflates the layout,
 * sizes the game container and both ad slots from the screen width, installs the web view client
 * and requests both ads at once. The host then sets the room id, flags and close listener and
 * calls loadBg and loadGame. The web view client routes app-scheme links to an Intent, times each
 * page load into one shared APM builder and, on a full load, tells the page whether to show its
 * game icon. notifyState, invokeGame and loginCallback all reach the page by loading javascript:
 * URLs that call its invokeMiniGame function.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.taobao.phenix.intf.Phenix;
import com.taobao.zcache.b_2;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.analytics.IGarbetoAnalytics;
import com.youku.laifeng.laifenginterface.analytics.GarbetoApmPropertiesBuilder;
import com.youku.laifeng.laifenginterface.analytics.GarbetoApmStatus;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.adfetcher.LFAdFetcher;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.LFAdGameUserBehaviorUtil;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.util.ScreenUtil;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * All layout work happens in the constructors through initView, and the setters only store values.
 * isShowGameBtn is read later, on each completed page load, so setShowGameBtn must run before that
 * load finishes for the page to get the intended icon state.
 */
public class LFAdGameView extends FrameLayout {
    public static final String LF_GAME_TYPE_ADD = "GameAdd";
    public static final String LF_GAME_TYPE_BILLIARD = "GameBilliard";
    private static final String TAG = "LFAdGamePopupWindow";
    /**
     * Page name passed to trackCustom for both the success report and the failure report.
     */
    private static final String LF_AD_GAME_PAGE_NAME = "page_garbeto_ad_game";

    private Context mContext;
    private WVWebView gameWVWebView;
    private ImageView bgImg;
    private ImageView closeIv;
    private FrameLayout adContainer;
    private FrameLayout expressContainer;
    private View bg;
    private String roomId;
    private String gameType;
    /**
     * Set from outside through setGameLoaded and read only when a close click is reported.
     */
    private boolean isGameLoaded = false;
    /**
     * Read in onPageFinished to choose between showGameIcon and hideGameIcon.
     */
    private boolean isShowGameBtn = false;

    /**
     * One fetcher serves the first ad requests and every reloadAd call.
     */
    private LFAdFetcher adFetcher = new LFAdFetcher();

    private OnCloseListener closeListener;

    public LFAdGameView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LFAdGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LFAdGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Field initializers run after super() returns but before the constructor body, so this null
     * is assigned before initView creates the builder and does not overwrite it.
     */
    private GarbetoApmPropertiesBuilder mGarbetoApmPropertiesBuilder = null;
    /**
     * Written in onPageStarted and read by onReceivedError and onPageFinished; there is one value
     * per view, so overlapping loads share it.
     */
    private long mStartTime;

    private void initView(Context context) {
        mContext = context;

        mGarbetoApmPropertiesBuilder = new GarbetoApmPropertiesBuilder();

        View rootView = LayoutInflater.from(context).inflate(R.layout.lf_container_ad_game_page_layout, this, true);

        float width = UIUtil.getScreenWidth(mContext);
        // Height is four thirds of the width, e.g. a width of 1080 gives 1440.
        float height = width / 3 * 4;
        UIUtil.setViewFixFullScreenIgnoreStateBar(rootView);

        adContainer = rootView.findViewById(R.id.fl_ad_container);
        FrameLayout.LayoutParams aclp = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        // Banner slot height is width * 50 / 320, e.g. 1080 gives 168.75, truncated to 168.
        aclp.height = (int) (width / 320 * 50);
        if (mContext instanceof Activity) {
            // The status-bar top margin is added only for an Activity context whose screen reports
            // no notch; in every other case the layout's own margin stays.
            if (!ScreenUtil.hasNotchInScreen((Activity) mContext)){
                aclp.topMargin = UIUtil.getStatusBarHeight(context);
            }
        }

        FrameLayout container = rootView.findViewById(R.id.fl_container);
        // Game container height is the 4:3 height plus 76dp.
        int webViewHeight = (int) height + UIUtil.dip2px(76);
        FrameLayout.LayoutParams mflp = (FrameLayout.LayoutParams) container.getLayoutParams();
        mflp.height = webViewHeight;

        int expressHeight = (int) (width / 2.4F);
        expressContainer = rootView.findViewById(R.id.fl_express_container);
        FrameLayout.LayoutParams exceplp = (FrameLayout.LayoutParams) expressContainer.getLayoutParams();
        // Leftover screen height after the game container, the express slot and a 20dp gap. E.g.
        // with a 1080x1920 screen and a density of 3: 1920 - 1668 - 450 - 60 = -258, so
        // expressHeight drops from 450 to 192.
        int spaceHeight = UIUtil.getScreenHeight(mContext) - webViewHeight - expressHeight - UIUtil.dip2px(20);
        if (spaceHeight < 0) {
            expressHeight += spaceHeight;
        }
        exceplp.height = expressHeight;
        // The same clamped expressHeight becomes the container's bottom margin, so shrinking the
        // express slot also shrinks that margin.
        mflp.bottomMargin = expressHeight;
        // Only the game container gets setLayoutParams; the params of the two ad slots are edited
        // in place.
        container.setLayoutParams(mflp);

        gameWVWebView = rootView.findViewById(R.id.game_web_view);
        // initWebView uses mContext and the APM builder, so both must already be set at this
        // point.
        initWebView();

        closeIv = rootView.findViewById(R.id.iv_close);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The report goes out before the listener runs; roomId is null and isGameLoaded is
                // false if their setters were never called.
                LFAdGameUserBehaviorUtil.reportGameCloseClick(roomId, isGameLoaded);

                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });


        bgImg = rootView.findViewById(R.id.iv_bg);
        bg = rootView.findViewById(R.id.view_bg);

        // Both ad requests start during construction, and their results arrive later through the
        // listeners.
        initAd();

        initExpressAd();
    }

    private void initWebView() {
        WebSettings webSettings = gameWVWebView.getSettings();
        if (webSettings != null) {
            // JavaScript must be on for the javascript: URLs built by notifyState, invokeGame and
            // loginCallback to run.
            webSettings.setJavaScriptEnabled(true);
        }
        gameWVWebView.setWebViewClient(new WVWebViewClient(mContext) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url) && (url.contains(LinkConstants.SCHEME) || url.contains("lf://"))) {
                gotoScheme(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
            }

            /**
             * 页面加载开始
             */
            @Override
            public void onPageStarted(final WebView webView, final String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);

                // The boolean from b_2.oW for this URL is logged and stored as the string "true"
                // or "false" under fromCache.
                boolean isInstalled = b_2.oW(url);
                LogUtil.d("ls-test", "page start ===> isInstalled = " + isInstalled);
                mGarbetoApmPropertiesBuilder.setExtParam("fromCache", "" + isInstalled);
                // The URL is URL-encoded before it is handed to loadStart.
                mGarbetoApmPropertiesBuilder.loadStart(URLEncoder.encode(url));

                // The start time is taken here and used by both the error report and the finish
                // report.
                mStartTime = System.currentTimeMillis();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                GarbetoInvoker.logger().logd("ls-test", "WebView onReceivedError");
                // Elapsed time since the last onPageStarted, e.g. a start at 1000 ms and an error
                // at 1350 ms gives 350.
                long loadTime = System.currentTimeMillis() - mStartTime;

                mGarbetoApmPropertiesBuilder.setLoadTime(loadTime);
                // Marks the load as LOAD_FAILURE and passes the web view's error code and
                // description to loadFinish.
                mGarbetoApmPropertiesBuilder.setApmStatus(GarbetoApmStatus.LOAD_FAILURE).loadFinish(errorCode, description);

                IGarbetoAnalytics analytics = GarbetoInvoker.analytics();
                if (analytics != null) {
                    analytics.trackCustom(LF_AD_GAME_PAGE_NAME, "", mGarbetoApmPropertiesBuilder.build());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                GarbetoInvoker.logger().logd("ls-test", "WebView onPageFinished");
                // Only a finish at progress 100 is reported and sends the icon state; a finish at
                // any lower progress does nothing here.
                if (view.getProgress() == 100) {
                    long loadTime = System.currentTimeMillis() - mStartTime;
                    LogUtil.d("ls-test", "loadTime = " + loadTime);
                    mGarbetoApmPropertiesBuilder.setLoadTime(loadTime);
                    mGarbetoApmPropertiesBuilder.setApmStatus(GarbetoApmStatus.LOAD_SUCCESS).loadFinish();

                    IGarbetoAnalytics analytics = GarbetoInvoker.analytics();
                    if (analytics != null) {
                        analytics.trackCustom(LF_AD_GAME_PAGE_NAME, "", mGarbetoApmPropertiesBuilder.build());
                    }

                    if (isShowGameBtn) {
                        notifyState("showGameIcon");
                    } else {
                        notifyState("hideGameIcon");
                    }
                }
            }
        });
    }

    public void loadBg(String url) {
        // The background is sized to width * 812 / 375, e.g. 1080 gives 2338.56, truncated to
        // 2338.
        LayoutParams bglp = (LayoutParams) bgImg.getLayoutParams();
        float width = UIUtil.getScreenWidth(mContext);
        float height = width / 375 * 812;
        bglp.width = (int) width;
        bglp.height = (int) height;
        Phenix.instance().load(url).into(bgImg);
    }

    public void loadGame(String url) {
        // Each load fires the client's onPageStarted again, which resets mStartTime and the
        // fromCache value.
        gameWVWebView.loadUrl(url);
    }


    private void gotoScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Intent intent;
            // An Intent is started only for an Activity context. Otherwise the link is dropped,
            // even though shouldOverrideUrlLoading has already claimed it.
            if (mContext instanceof Activity) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 与H5通信：通知客户端状态
     *
     * @param state showGameIcon: 显示游戏按钮  hideGameIcon: 隐藏游戏按钮
     */
    public void notifyState(String state) {
        if (gameWVWebView != null) {
            // Builds a one-argument call, e.g. notifyState("showGameIcon") loads
            // javascript:invokeMiniGame('showGameIcon').
            String jsCommand = String.format(Locale.US, "javascript:invokeMiniGame('%s')", state);
            gameWVWebView.loadUrl(jsCommand);
        }
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseIv() {
        closeIv.setVisibility(View.VISIBLE);
    }

    /**
     * 调用游戏
     */
    public void invokeGame(String seq) {
        if (gameWVWebView != null) {
            // E.g. invokeGame("12") loads javascript:invokeMiniGame('redbag', '12').
            String jsCommand = String.format(Locale.US, "javascript:invokeMiniGame('%s', '%s')", "redbag", seq);
            gameWVWebView.loadUrl(jsCommand);
        }
    }

    /**
     * 登录回调
     */
    public void loginCallback() {
        if (gameWVWebView != null) {
            // With no user info the page gets an empty second argument; otherwise it gets a JSON
            // object holding faceUrl.
            String data = "";
            if (UserInfo.getInstance().getUserInfo() != null) {
                data = String.format("{\"faceUrl\":\"%s\"}", UserInfo.getInstance().getUserInfo().getFaceUrl());
            }
            String jsCommand = String.format(Locale.US, "javascript:invokeMiniGame('%s', '%s')", "loginCallback", data);
            gameWVWebView.loadUrl(jsCommand);
        }
    }

    public void setGameLoaded(boolean gameLoaded) {
        isGameLoaded = gameLoaded;
    }

    private void initAd() {
        adFetcher.requestGameBannerAd(new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                GarbetoInvoker.logger().logd(TAG, "error msg: " + message + " code: " + code);
                // A failed banner request clears whatever the slot held before.
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list is ignored, and only the first ad in the list is used.
                if (list != null && list.size() != 0) {
                    GarbetoInvoker.logger().logd(TAG, "onNativeExpressAdLoad success=====");
                    TTNativeExpressAd ad = list.get(0);
                    if (ad == null) {
                        return;
                    }

                    // Slide interval of 30 * 1000 = 30000 ms.
                    ad.setSlideIntervalTime(30 * 1000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            GarbetoInvoker.logger().logd(TAG, "AD onAdClicked =====");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            GarbetoInvoker.logger().logd(TAG, "AD onAdShow =====");
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            GarbetoInvoker.logger().logd(TAG, "AD onRenderFail =====");
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            GarbetoInvoker.logger().logd(TAG, "AD onRenderSuccess =====");
                            // Clearing the slot first means a reloadAd result replaces the earlier
                            // banner instead of stacking on top of it.
                            adContainer.removeAllViews();
                            FrameLayout.LayoutParams adlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            adlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                            adContainer.addView(view, adlp);
                            // Exposure is reported when the render succeeds, not in onAdShow.
                            LFAdGameUserBehaviorUtil.reportAdExposure("gameBanner", "gamePanel");
                        }
                    });
                    // The dislike callback is set only when the view's context is an Activity.
                    if (mContext instanceof Activity) {
                    ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                            GarbetoInvoker.logger().logd(TAG, "AD dislike onShow =====");
                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // Choosing a dislike option removes the banner from its slot.
                            adContainer.removeAllViews();
                            GarbetoInvoker.logger().logd(TAG, "AD dislike onSelected =====");
                        }

                        @Override
                        public void onCancel() {
                            GarbetoInvoker.logger().logd(TAG, "AD dislike onCancel =====");
                        }
                    });
                    }

                    // render is called after both listeners are set, so its render callbacks reach
                    // them.
                    ad.render();
                }
            }
        });
    }

    private void initExpressAd() {
        adFetcher.requestExpressAd(new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                GarbetoInvoker.logger().logd(TAG, "express error msg: " + message + " code: " + code);
                // A failed express request clears whatever the slot held before.
                expressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // As with the banner, a null or empty list is ignored and only the first ad is
                // used; no slide interval is set here.
                if (list != null && list.size() != 0) {
                    GarbetoInvoker.logger().logd(TAG, "express onNativeExpressAdLoad success=====");
                    TTNativeExpressAd ad = list.get(0);
                    if (ad == null) {
                        return;
                    }

                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            GarbetoInvoker.logger().logd(TAG, "express AD onAdClicked =====");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            GarbetoInvoker.logger().logd(TAG, "express AD onAdShow =====");
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            GarbetoInvoker.logger().logd(TAG, "express AD onRenderFail =====");
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            GarbetoInvoker.logger().logd(TAG, "express AD onRenderSuccess =====");
                            // Clearing the slot first means a reload replaces the earlier express
                            // ad.
                            expressContainer.removeAllViews();
                            FrameLayout.LayoutParams adlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Bottom gravity, where the banner uses top gravity.
                            adlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                            expressContainer.addView(view, adlp);
                            LFAdGameUserBehaviorUtil.reportAdExposure("gameExpress", "gamePanel");
                        }
                    });
                    // As with the banner, the dislike callback is set only for an Activity context.
                    if (mContext instanceof Activity) {
                    ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                            GarbetoInvoker.logger().logd(TAG, "AD dislike onShow =====");
                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // Choosing a dislike option removes the express ad from its slot.
                            expressContainer.removeAllViews();
                            GarbetoInvoker.logger().logd(TAG, "AD dislike onSelected =====");
                        }

                        @Override
                        public void onCancel() {
                            GarbetoInvoker.logger().logd(TAG, "AD dislike onCancel =====");
                        }
                    });
                    }

                    // Called after both listeners are set, as with the banner.
                    ad.render();
                }
            }
        });
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // Every call also reports a close-button exposure for the given room id.
        LFAdGameUserBehaviorUtil.reportGameCloseExposure(roomId);
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setShowGameBtn(boolean showGameBtn) {
        isShowGameBtn = showGameBtn;
    }

    public void setCloseListener(OnCloseListener closeListener) {
        // Only one listener is held, and a later call replaces the earlier one.
        this.closeListener = closeListener;
    }

    public void reloadAd() {
        // Both ads are requested again; each successful render clears its own slot before adding
        // the new view.
        initAd();
        initExpressAd();
    }

    public interface OnCloseListener {
        void onClose();
    }
}

/*
 * Hosts a web page in a WVWebViewFragment and configures it from query parameters of the launch
 * URI: the page URL, title, background colour, a shortened "half screen" height and whether the
 * title bar shows. launch builds the intent and picks a slide-up or side transition. onCreate must
 * run initView, initData and initWebView in that order, because each step uses views or values set
 * by the one before, and only then loads url. The WebView callbacks drive statefulView between
 * loading, error and content through the shared loadError flag and feed load timings into an APM
 * builder that onPause reports. finish repeats launch's transition choice so the page leaves the
 * way it came in.
 */
package com.youku.laifeng.module.windvane;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.util.ScreenUtil;
import android.taobao.windvane.webview.WVUIModel;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.user.GoHomeEvent;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.analytics.IGarbetoAnalytics;
import com.youku.laifeng.laifenginterface.analytics.GarbetoApmPropertiesBuilder;
import com.youku.laifeng.laifenginterface.analytics.GarbetoApmStatus;
import com.youku.laifeng.module.webview.R;
import com.youku.laifeng.module.webview.UserAgentUtils;
import com.youku.laifeng.module.windvane.ut.WindVaneUTPage;
import com.youku.laifeng.statefulview.GarbetoStatefulView;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;

/**
 * Description :
 * 承载H5页面的Activity
 */
public class WindVaneActivity extends PermissionFragmentActivity {

    private String url;
    private String naviBarTitle;
    private String backgroundColor;
    /**
     * --页面的位置-----
     */
    //顶部位置比例
    private float scaleTop = 0;
    //顶部位置px，未传scaleTop时生效
    private int positionTop;
    //0（默认）显示导航,1隐藏导航
    private int naviBarHidden;
    //0（默认） 横向打开页面 ,1 modal方式打开页面
    private int isPresent = 0;

    private TextView mTitleView;
    private View titleLayout;
    private View windvaneContainer;
    private View windvaneBg;

    private GarbetoStatefulView statefulView;
    /**
     * Shared by the retry listener and the WebView callbacks: set by onReceivedError and cleared
     * by onPageStarted or a retry, so onPageFinished, which still runs after a failed load, leaves
     * the error state showing instead of switching to content.
     */
    private boolean loadError = false;

    /**
     * When this static hook is set and reports support for a method's key, each method below hands
     * its arguments to it and returns without running its own body; with the hook null, the bodies
     * run normally.
     */
    private static transient IpChange $ipChange;
    /**
     * Opens the page for a URI, and when the caller is an Activity, chooses the entry animation
     * from the same rules that finish uses.
     */
    public static void launch(Context context, Uri uri, boolean isPresent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13566")) {
            ipChange.ipc$dispatch("13566", new Object[]{context, uri, Boolean.valueOf(isPresent)});
            return ;
        }
        Intent intent = new Intent(context, WindVaneActivity.class);
        boolean isActivity = false;
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, and
        // only an Activity can override the pending transition, so the flag records which case
        // applies.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            isActivity = true;
        }
        float scaleTop = 0;
        int positionTop = 0;
        if (uri != null) {
            try {
                // A missing parameter makes parseFloat throw on null and parseInt throw
                // NumberFormatException; both are swallowed, so missing or malformed values stay
                // 0.
                scaleTop = Float.parseFloat(uri.getQueryParameter("scaleTop"));
            } catch (Exception e) {
            }
            try {
                positionTop = Integer.parseInt(uri.getQueryParameter("positionTop"));
            } catch (Exception e) {
            }
        }
        intent.setData(uri);
        // initData reads this extra, and a true value overrides any isPresent query value.
        intent.putExtra("isPresent", isPresent);
        context.startActivity(intent);
        if (isActivity) {
            // Any of a modal launch, a positive scaleTop or a positive positionTop gives the
            // bottom slide-in; otherwise the side fade is used.
            if (isPresent || scaleTop > 0 || positionTop > 0) {
                ((Activity) context).overridePendingTransition(R.anim.lf_anim_bottom_in, R.anim.anim_bottom_out);
            } else {
                ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_left_fade_out);
            }

        }
    }

    /**
     * Collects the load start, finish, status and time reported by the callbacks below; it is
     * created in onCreate only after the WebView exists and is passed to pageDisAppear in onPause.
     */
    private GarbetoApmPropertiesBuilder mGarbetoApmPropertiesBuilder = null;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13574")) {
            ipChange.ipc$dispatch("13574", new Object[]{this, savedInstanceState});
            return ;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData writes into those
        // views, so the three init calls keep this order.
        setContentView(R.layout.lf_layout_activity_windvane);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initWebView();
        webView = webViewFragment.getWebView();
        // A missing WebView ends the activity before anything dereferences it.
        if (webView == null) {
            finish();
            return;
        }
        mGarbetoApmPropertiesBuilder = new GarbetoApmPropertiesBuilder();
        webView.loadUrl(url);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13604")) {
            ipChange.ipc$dispatch("13604", new Object[]{this});
            return ;
        }
        windvaneContainer = findViewById(R.id.windvane_container);
        statefulView = (GarbetoStatefulView) findViewById(R.id.stateful_view);
        windvaneBg = findViewById(R.id.windvane_bg);

        // Retry clears the error flag first, so the next onPageFinished may switch to content,
        // then shows loading and reloads the current page.
        statefulView.setRetryListener(new GarbetoStatefulView.RetryListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onRetry() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13092")) {
                    ipChange.ipc$dispatch("13092", new Object[]{this});
                    return;
                }
                loadError = false;
                statefulView.setLfStatefulViewDefaultState("loading");
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        // Registering a listener makes the view clickable, so taps on it are consumed here rather
        // than passed up to a parent view.
        statefulView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13309")) {
                    ipChange.ipc$dispatch("13309", new Object[]{this, v});
                    return;
                }

            }
        });
        statefulView.setLoadingTimeListener(new GarbetoStatefulView.LoadingTimeListener() {
            private static transient IpChange $ipChange;
            @Override
            public void onLoadingTime(long loadConsumingTime) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13357")) {
                    ipChange.ipc$dispatch("13357", new Object[]{this, loadConsumingTime});
                    return;
                }
                LogUtil.d("WindVaneActivity", "LoadTimeConsuming===" + loadConsumingTime);
                // Stores the time statefulView measured in loading state so pageDisAppear can
                // report it.
                mGarbetoApmPropertiesBuilder.setLoadTime(loadConsumingTime);
            }
        });
        titleLayout = findViewById(R.id.title_layout);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13098")) {
                    ipChange.ipc$dispatch("13098", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });
        // Taps that reach the root view, because no child consumed them, also close the page.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13121")) {
                    ipChange.ipc$dispatch("13121", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });

    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13608")) {
            ipChange.ipc$dispatch("13608", new Object[]{this});
            return ;
        }
        // Each early finish below leaves url unset; onCreate still continues to initWebView and
        // loads whatever url holds.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String uriString = intent.getDataString();
        LogUtil.d("jqx-test", ":uriString " + uriString);
        if (TextUtils.isEmpty(uriString)) {
            finish();
            return;
        }

        Uri uri = null;
        try {
            uri = Uri.parse(uriString);
        } catch (Exception e) {

        }
        if (uri == null) {
            finish();
            return;
        }

        url = uri.getQueryParameter("url");
        naviBarTitle = uri.getQueryParameter("naviBarTitle");
        backgroundColor = uri.getQueryParameter("backgroundColor");
        try {
            // The colour is given without its leading '#'; a missing value yields "#null" and a
            // malformed one throws, and both are swallowed so the layout's own background stays.
            windvaneBg.setBackgroundColor(Color.parseColor("#" + backgroundColor));
        } catch (Exception e) {

        }

        try {
            scaleTop = Float.parseFloat(uri.getQueryParameter("scaleTop"));
        } catch (Exception e) {
        }

        try {
            positionTop = Integer.parseInt(uri.getQueryParameter("positionTop"));
        } catch (Exception e) {
        }

        try {
            naviBarHidden = Integer.parseInt(uri.getQueryParameter("naviBarHidden"));
        } catch (Exception e) {
        }

        try {
            isPresent = Integer.parseInt(uri.getQueryParameter("isPresent"));
        } catch (Exception e) {
        }

        LogUtil.d("jqx-test", ":uriString " + uriString);
        LogUtil.d("jqx-test", "url: " + url);
        LogUtil.d("jqx-test", "scaleTop: " + scaleTop);
        LogUtil.d("jqx-test", "naviBarTitle: " + naviBarTitle);
        LogUtil.d("jqx-test", "positionTop: " + positionTop);
        LogUtil.d("jqx-test", "naviBarHidden: " + naviBarHidden);
        // Only a true extra changes isPresent; a false or absent extra keeps the query value.
        if (intent.getBooleanExtra("isPresent", false)) {
            isPresent = 1;
        }
        LogUtil.d("jqx-test", "isPresent: " + isPresent);
        // The choice rests on whether the raw URI text contains the parameter name, with scaleTop
        // winning when both appear; for example, scaleTop=0.3 on a 2000 px screen gives (int)(2000
        // * 0.7) = 1400, and positionTop=500 gives 1500, while a scaleTop that failed to parse
        // stays 0 and yields the full screen height.
        if (uriString.contains("scaleTop")) {
            setHeight((int) (ScreenUtil.getScreenHeight() * (1 - scaleTop)));
        } else if (uriString.contains("positionTop")) {
            setHeight(ScreenUtil.getScreenHeight() - positionTop);
        }
        if (naviBarHidden == 1) {
            titleLayout.setVisibility(View.GONE);
        } else {
            mTitleView.setText(naviBarTitle);
        }
        // A shortened page gets a translucent status bar; a full page gets a white one, with 40 or
        // 0 as the third argument depending on what StatusBarLightMode returns.
        if (scaleTop > 0 || positionTop > 0) {
            StatusBarUtils.setTranslucentStatus(this);
        } else {
            if (StatusBarUtils.StatusBarLightMode(this) == 0) {
                StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 40);
            } else {
                StatusBarUtils.setColor(this, getResources().getColor(R.color.white), 0);
            }
        }

    }

    /**
     * Set in onCreate from the fragment; back navigation and retry use it, and both check it for
     * null.
     */
    WebView webView = null;
    private WVWebViewFragment webViewFragment = null;
    /**
     * Builds the fragment, attaches its clients, configures its WebView, then adds it to
     * windvane_fragment_layout.
     */
    private void initWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13622")) {
            ipChange.ipc$dispatch("13622", new Object[]{this});
            return ;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        webViewFragment = new WVWebViewFragment(this);

        //设置webviewclient
        webViewFragment.setWebViewClient(new WVWebViewClient(this) {

            private static transient IpChange $ipChange;
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13148")) {
                    return (Boolean) ipChange.ipc$dispatch("13148", new Object[]{this, view, url});
                }
                LogUtil.d("jqx-test", ":shouldOverrideUrlLoading " + url);
                if (!TextUtils.isEmpty(url) &&
                        (url.contains(LinkConstants.APP_PROTOCOL_SCHEME) || url.contains("lf://"))) {
                    gotoScheme(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"13150")) {
                    ipChange.ipc$dispatch("13150", new Object[]{this, webView, url, bitmap});
                    return ;
                }
                super.onPageStarted(webView, url, bitmap);
                LogUtil.d("jqx-test", ": onPageStarted");
                // Clearing the flag on each new load keeps an earlier failure from hiding the
                // content of this one.
                loadError = false;
                statefulView.setLfStatefulViewDefaultState("loading");
                // Reporting each new load to the APM builder gives every navigation its own start
                // time.
                mGarbetoApmPropertiesBuilder.loadStart(URLEncoder.encode(url));
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failUrl) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"13153")) {
                    ipChange.ipc$dispatch("13153", new Object[]{this, webView, Integer.valueOf(errorCode), description, failUrl});
                    return ;
                }
                super.onReceivedError(webView, errorCode, description, failUrl);
                LogUtil.d("jqx-test", ": onReceivedError");
                loadError = true;
                // The failure status and error code are recorded before the error view shows;
                // onPageFinished then skips its success branch because loadError is true.
                mGarbetoApmPropertiesBuilder.setApmStatus(GarbetoApmStatus.LOAD_FAILURE).loadFinish(errorCode, description);
                statefulView.setLfStatefulViewDefaultState("error");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange,"13160")) {
					ipChange.ipc$dispatch("13160", new Object[]{this, view, url});
					return ;
				}
                super.onPageFinished(view, url);
                if (mTitleView != null) {
                    // The title bar takes the document title on every finish, even after an error,
                    // replacing the naviBarTitle set in initData.
                    mTitleView.setText(view.getTitle());
                }
                LogUtil.d("jqx-test", ": onPageFinished" + loadError);
                if (!loadError) {
                    mGarbetoApmPropertiesBuilder.setApmStatus(GarbetoApmStatus.LOAD_SUCCESS).loadFinish();
                    statefulView.setLfStatefulViewDefaultState("content");
                }
            }

        });
        //设置WVWebChromeClient
        webViewFragment.setWebchormeClient(new WVWebChromeClient(this) {
            private static transient IpChange $ipChange;
            @Override
            public void onProgressChanged(WebView view, int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13270")) {
                    ipChange.ipc$dispatch("13270", new Object[]{this, view, progress});
                    return;
                }
                super.onProgressChanged(view, progress);
            }

            /**
             * 获取video默认播放图片-处理视频没有封面问题
             */
            @Override
            public Bitmap getDefaultVideoPoster() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13274")) {
                    return (Bitmap) ipChange.ipc$dispatch("13274", new Object[]{this});
                }

                // Returning a 1×1 bitmap replaces the default poster the WebView would otherwise
                // draw for a video that has no cover image.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        });

        WebView webView = webViewFragment.getWebView();
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            // The user agent comes from UserAgentUtils, which receives the current settings, and
            // is applied before the first loadUrl in onCreate.
            settings.setUserAgentString(UserAgentUtils.getUserAgent(settings));
            settings.setJavaScriptEnabled(true);
            // setMediaPlaybackRequiresUserGesture exists only from API 17, so the guard keeps
            // older devices from calling it; on newer ones media may start without a tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            // A transparent WebView background lets views behind it show through wherever the page
            // itself draws nothing.
            webView.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
            if (webView instanceof WVWebView) {
                WVUIModel wvUIModel = ((WVWebView) webView).getWvUIModel();
                if (wvUIModel != null) {
                    // Plain empty views replace the library's loading and error views, so
                    // statefulView is the only loading or error indicator shown.
                    wvUIModel.setLoadingView(new View(this));
                    wvUIModel.setErrorView(new View(this));
                }
            }
        }
        ft.add(R.id.windvane_fragment_layout, webViewFragment);
        ft.commit();
        // Running the pending transaction at once attaches the fragment before onCreate reads
        // getWebView and calls loadUrl.
        fm.executePendingTransactions();
    }

    /**
     * Resizes only windvaneContainer's height, in pixels, keeping its other layout parameters.
     */
    private void setHeight(int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13627")) {
            ipChange.ipc$dispatch("13627", new Object[]{this, height});
            return ;
        }
        ViewGroup.LayoutParams params = windvaneContainer.getLayoutParams();
        params.height = height;
        windvaneContainer.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13632")) {
            ipChange.ipc$dispatch("13632", new Object[]{this});
            return ;
        }
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate; the isRegistered check keeps the
        // call from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13635")) {
            ipChange.ipc$dispatch("13635", new Object[]{this});
            return ;
        }
        super.finish();
        // The same three values that shaped the entry animation choose the exit animation, so a
        // page that slid up slides back down.
        if (isPresent > 0 || scaleTop > 0 || positionTop > 0) {
            overridePendingTransition(R.anim.lf_anim_bottom_in, R.anim.anim_bottom_out);
        } else {
            overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_left_fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13638")) {
            ipChange.ipc$dispatch("13638", new Object[]{this});
            return;
        }
        // Back steps through the page's own history first and closes the activity only when there
        // is nothing to go back to.
        if (webView != null && webView.canGoBack()) {

            webView.goBack();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13641")) {
            ipChange.ipc$dispatch("13641", new Object[]{this, requestCode, resultCode, data});
            return ;
        }
        // Results are forwarded to the fragment before the activity's default handling, so results
        // for requests made by the web page reach it.
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void gotoScheme(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13653")) {
            ipChange.ipc$dispatch("13653", new Object[]{this, url});
            return;
        }
        // Any failure to start a matching activity, such as no app handling the scheme, is
        // swallowed and the page stays as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13658")) {
            ipChange.ipc$dispatch("13658", new Object[]{this});
            return ;
        }
        super.onResume();
        IGarbetoAnalytics garbetoAnalytics = GarbetoInvoker.analytics();
        if (garbetoAnalytics != null) {
            // Each resume reports the page as shown under a fixed page name, skipped when no
            // analytics implementation is available.
            garbetoAnalytics.pageAppear("page_garbeto_web", new WindVaneUTPage());
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13681")) {
            ipChange.ipc$dispatch("13681", new Object[]{this});
            return ;
        }
        super.onPause();
        IGarbetoAnalytics garbetoAnalytics = GarbetoInvoker.analytics();
        if (garbetoAnalytics != null) {
            // The APM builder passed here carries whatever load start, finish, status and time the
            // callbacks have recorded by the moment the page is hidden.
            garbetoAnalytics.pageDisAppear("page_garbeto_web", mGarbetoApmPropertiesBuilder);
        }
    }

    /**
     * EventBus delivers GoHomeEvent here on the main thread for as long as the registration from
     * onCreate holds; the page simply closes.
     */
    public void onEventMainThread(GoHomeEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13686")) {
            ipChange.ipc$dispatch("13686", new Object[]{this, event});
            return ;
        }
        finish();
    }
}

/*
 * Hosts a Weex page whose bundle URL comes from the launching intent, and falls back to an H5 page
 * in a WebView when Weex rendering fails. onCreate finds the views, parses intent parameters into
 * fields, creates the Weex instance, starts a 10-second timeout and an async render, then builds
 * the toolbar and registers for EventBus events. The render callbacks set the shared renderDone
 * flag, which the timeout checks before it shows the failure view with its retry button. Activity
 * lifecycle calls are forwarded to the Weex instance. Bus events can close the page, push login
 * data into Weex, or broadcast identity verification parameters.
 */
package com.youku.laifeng.lib.weex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.webview.LfProgressWebView;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.ZhimaVerifyParams;
import com.youku.laifeng.baselib.utils.weex.WeexHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.FlyBeeLoadingView;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.lib.R;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.utils.WeexBundleConfigurer;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.lib.weex.event.login.WeexLoginEvents;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexActivity extends Activity implements IWXRenderListener {
    /**
     * Created in onCreate with this activity as its render listener; the activity's lifecycle and
     * result callbacks are forwarded to it.
     */
    WXSDKInstance mWXSDKInstance;
    private LinearLayout rootLayout;
    private FrameLayout mContainer;
    /**
     * Overlay that holds the loading and failure views; it is hidden once Weex renders or the H5
     * page finishes loading.
     */
    private LinearLayout loadViewGroup;
    /***   loading动画***/
    private LinearLayout loadingLayout;
    /**
     * 加载失败view***
     */
    private LinearLayout loadFailLayout;
    private FlyBeeLoadingView loadingView;
    private TextView loadTextView;
    private LfProgressWebView webView;
    /**
     * Taken from "weexURL" or else "url"; stays null when neither gives a non-empty value, and
     * renderWeex then only logs.
     */
    private String mUrl;
    /**
     * Fallback page loaded when Weex throws; its path, without the query, is also the key for
     * looking up a title and transparency in WeexBundleManager.
     */
    private String h5Url;
    /**
     * Set by a render or refresh success, or when the H5 fallback starts; the timeout runnable
     * reads it to decide whether to show the failure view.
     */
    private boolean renderDone;
    private String title;
    /**
     * The flag fields hold strings compared with "true" and "false"; most checks treat null the
     * same as "false".
     */
    private String hideTitle;
    private String transparentBackground;
    private String transitionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("WeexActivity", "weex Oncreate");
        setContentView(R.layout.lf_activity_weex);
        rootLayout = ((LinearLayout) findViewById(R.id.root_layout));
        mContainer = (FrameLayout) findViewById(R.id.container);
        webView = (LfProgressWebView) findViewById(R.id.webviewer);
        loadViewGroup = ((LinearLayout) findViewById(R.id.lf_weex_load_view_group_linearlayout));
        loadingLayout = ((LinearLayout) findViewById(R.id.lf_weex_loading_view));
        loadFailLayout = ((LinearLayout) findViewById(R.id.lf_load_fail_view));
        loadingView = ((FlyBeeLoadingView) findViewById(R.id.lf_weex_load_view));
        loadTextView = ((TextView) findViewById(R.id.lf_load_text_view));

        // Must run after the findViewById calls, because applyStatusBarStyle at its end sets
        // backgrounds on loadViewGroup and rootLayout. It must also run before renderWeex, which
        // needs mUrl.
        parseIntent(getIntent());
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.onActivityCreate();
        // Registered before rendering starts, so every render callback reaches this activity.
        mWXSDKInstance.registerRenderListener(this);
        scheduleLoadTimeout();
        renderWeex();
        // Reads title and hideTitle, which parseIntent and resolveH5Params have already settled.
        InitActionBar();
        EventBus.getDefault().register(this);

        // 增加重新加载按钮
        loadingView.start();
        loadViewGroup.setVisibility(View.VISIBLE);
        // Retry resets the overlay to a transparent loading state, arms a new 10-second timeout
        // and renders again from mUrl.
        findViewById(R.id.lf_weex_refresh_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.start();
                loadViewGroup.setBackgroundColor(0);
                loadingLayout.setVisibility(View.VISIBLE);
                loadFailLayout.setVisibility(View.GONE);
                scheduleLoadTimeout();
                renderWeex();
            }
        });
    }

    public void renderWeex() {
        if (mUrl != null) {
            // Options carry the bundle URL plus the shared options from WeexBundleConfigurer; the
            // render runs APPEND_ASYNC under the page name "WXSample" with no initial JSON data.
            Map<String, Object> options = new HashMap();
            options.put("bundleUrl", mUrl);
            WeexBundleConfigurer.addCommonOptions(options);
            mWXSDKInstance.renderByUrl("WXSample", mUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            LogUtil.e("WeexActivity", "无法解析url：" + mUrl);
        }
    }

    //超时时间加载失败处理
    public void scheduleLoadTimeout() {
        // Posted on rootLayout with a 10000 ms delay; if no success callback has set renderDone by
        // then, the grey failure view replaces the loading animation.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!renderDone) {
                    //超时
                    showLoadFailure();
                }
            }
        }, 10000);
    }

    /**
     * Stops the animation and swaps the loading layout for the failure layout, which contains the
     * refresh button wired in onCreate.
     */
    private void showLoadFailure() {
        loadingView.stop();
        loadViewGroup.setBackgroundResource(R.color.color_f1f1f1);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        LogUtil.i("WeexActivity", "weex finish");
        // Opaque pages (flag null or "false") always use the left fade. Transparent pages use the
        // alpha animation only when transitionType is "alpha"; otherwise the system default
        // applies.
        if (Utils.isNull(transparentBackground) || transparentBackground.equals(String.valueOf(false))) {
            overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            return;
        }
        if ("alpha".equals(transitionType)) {
            overridePendingTransition(R.anim.lf_alpha_in, R.anim.lf_alpha_out);
        }
    }

    /**
     * 获取上个页面的传过来的属性
     *
     * @param intent
     */
    public void parseIntent(Intent intent) {
        // Query parameters are read first and string extras second, so an extra overwrites a query
        // value with the same key. Example: data "?url=a" plus extra url="b" gives "b". Extras
        // that are not strings are ignored.
        Map<String, String> paramMap = new HashMap<>(16);
        Uri uri = intent.getData();
        if (uri != null) {
            Set<String> names = uri.getQueryParameterNames();
            if (names != null) {
                for (String key : names) {
                    paramMap.put(key, uri.getQueryParameter(key));
                }
            }
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Set<String> names = bundle.keySet();
            if (names != null) {
                for (String key : names) {
                    Object object = bundle.get(key);
                    if (object instanceof String) {
                        paramMap.put(key, (String) object);
                    }
                }
            }
        }

        String tempUrl = paramMap.get("url");
        // "weexURL" wins as soon as the key exists, so an empty weexURL hides "url" and leaves
        // mUrl null.
        if (paramMap.containsKey("weexURL")) {
            tempUrl = paramMap.get("weexURL");
        }
        if (!TextUtils.isEmpty(tempUrl)) {
            mUrl = tempUrl.trim();
        }

        String h5Url = paramMap.get("h5Url");
        if (!TextUtils.isEmpty(h5Url)) {
            this.h5Url = h5Url.trim();
        }

        this.title = paramMap.get("title");
        this.hideTitle = paramMap.get("isHideTitle");
        transparentBackground = paramMap.get("isTransparentBackground");
        transitionType = paramMap.get("transitionType");
        // navigationHidden overrides isHideTitle: "1" or "true" becomes "true", and any other
        // value, such as "0", becomes "false".
        if (paramMap.containsKey("navigationHidden")) {
            hideTitle = "1".equals(paramMap.get("navigationHidden"))
                    || "true".equals(paramMap.get("navigationHidden")) ? "true" : "false";

        }

        // Runs before the trim, so a title supplied by WeexBundleManager is trimmed as well.
        resolveH5Params();
        //去掉title 的空格
        if (!TextUtils.isEmpty(this.title)) {
            this.title = this.title.trim();
        }
        applyStatusBarStyle();
    }

    /**
     * 设置状态栏样式
     */
    public void applyStatusBarStyle() {
        // Null or "false" gives an opaque status bar and grey backgrounds; exactly "true" gives a
        // translucent status bar and clear backgrounds; any other value changes neither.
        if (Utils.isNull(transparentBackground) || transparentBackground.equals(String.valueOf(false))) {
            int m = StatusBarUtils.StatusBarLightMode(this);
            if (m == 0) {
                StatusBarUtils.setColor(this, this.getResources().
                        getColor(R.color.lf_statusbar_bg), 40);
            } else {
                StatusBarUtils.setColor(this, this.getResources().
                        getColor(R.color.lf_statusbar_bg), 0);
            }

            loadViewGroup.setBackgroundResource(R.color.color_f1f1f1);
            rootLayout.setBackgroundResource(R.color.color_f1f1f1);
        } else if (!Utils.isNull(transparentBackground) && transparentBackground.equals(String.valueOf(true))) {
            StatusBarUtils.setTranslucentStatus(this);
            StatusBarUtils.setRootViewFitsSystemWindows(this, false);
            loadViewGroup.setBackgroundColor(0);
            rootLayout.setBackgroundColor(0);
        }
    }

    private void resolveH5Params() {
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        String url = h5Url.split("[?]")[0];
        url = TextUtils.isEmpty(url) ? h5Url : url;
        if (TextUtils.isEmpty(title)) {
            title = WeexBundleManager.getInstance().getTitle(url);
        }
        String isTransparent = WeexBundleManager.getInstance().getTransparentBackground(url);
        // Only an empty or "false" hideTitle is recomputed, and the title is hidden when no title
        // was found. Example: isHideTitle=false with no title anywhere becomes "true".
        if (TextUtils.isEmpty(hideTitle) || String.valueOf(false).equals(hideTitle)) {
            hideTitle = TextUtils.isEmpty(title) ? String.valueOf(true) : String.valueOf(false);
        }
        // An explicit "true" is kept; otherwise the bundle manager's value decides, and only its
        // exact "true" makes the page transparent.
        if (TextUtils.isEmpty(transparentBackground) || String.valueOf(false).equals(transparentBackground)) {
            transparentBackground = !Utils.isNull(isTransparent) && ("true".equals(isTransparent)) ? String.valueOf(true)
                    : String.valueOf(false);
        }
    }

    /**
     * 加载H5页面
     */
    public void loadH5Page() {
        // Called from onException. The WebView is shown even when h5Url is empty, and in that case
        // renderDone stays false, so the pending timeout later shows the failure view.
        webView.setVisibility(View.VISIBLE);
        webView.setActivity(this);
        if (!Utils.isNull(transparentBackground) && transparentBackground.equals(String.valueOf(true))) {
            webView.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
        }
        webView.setInLiveRoom(false);
        if (!TextUtils.isEmpty(h5Url)) {
            // Set before loading so that a pending timeout does not replace the WebView with the
            // failure view.
            renderDone = true;//H5也标记为已完成
            webView.loadUrl(h5Url);
            // A finished page hides the overlay; a load error closes the activity only when it
            // hits the main frame, and errors on subresources are ignored.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    loadingView.stop();
                    loadViewGroup.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (request.isForMainFrame()) {
                        finish();
                    }
                }
            });
        }
    }

    public void InitActionBar() {
        CommonToolBarLayout toolBar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_weex);
        // An empty title hides the toolbar further down, whatever hideTitle says.
        if (Utils.isNull(hideTitle) || hideTitle.equals(String.valueOf(false))) {
            toolBar.setVisibility(View.VISIBLE);
        } else if (!Utils.isNull(hideTitle) && hideTitle.equals(String.valueOf(true))) {
            toolBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            toolBar.setTitleText(18, R.color.lf_black, title);
        } else {
            toolBar.setVisibility(View.GONE);
        }
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }

            @Override
            public void rightClick(View v) {

            }
        });
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A View can have only one parent, so the Weex root is detached first; otherwise addView
        // would throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        renderDone = true;
        LogUtil.i("WeexActivity", "weexactivity onRenderSuccess");
        loadingView.stop();
        loadViewGroup.setVisibility(View.GONE);
        // Success is reported with code "0"; onException reports the Weex error code instead.
        reportStatus(true, "0", "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        // A refresh only marks completion and leaves the overlay and reporting unchanged.
        renderDone = true;
        LogUtil.i("WeexActivity", "weexactivity onRefreshSuccess");
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtil.e("WeexActivity", "weexactivity onException errCode=" + errCode);
        reportStatus(false, errCode, msg);
        loadH5Page();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
        UTAgent.utPageAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
        // Cleanup runs here only when the activity is leaving for good, not on an ordinary pause.
        if (isFinishing()) {
            LogUtil.i("WeexActivity", "weex onDestroy");
            WeexHelper.clearEvent();
            WeexHelper.clearEvent();
            WeexHelper.clearEvent();
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        UTAgent.utPageDisAppear(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        // Guarded because onPause may already have unregistered this activity while finishing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * EventBus delivers these onEventMainThread handlers on the main thread. Only a transparent
     * page closes, and only when the broadcast body exists and its "st" is not 1. Malformed JSON
     * is printed and otherwise ignored.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        LogUtil.d("WeexActivity", "Live House Broadcast");
        try {
            JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
            if (body == null || body.optInt("st") == 1 || Utils.isNull(transparentBackground) || !transparentBackground.equals(String.valueOf(true))) {
                return;
            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks isFinishing so that a repeated close event does not call finish a second time.
     */
    public void onEventMainThread(CommonEvents.CloseWeexEvent event) {
        if (event != null && !isFinishing()) {
            finish();
        }
    }

    public void onEventMainThread(ZhimaAuthRefreshEvent event) {
        JSONObject jsonObject = new JSONObject(ZhimaVerifyParams.getVerifyParams());
        LogUtil.i("WeexActivity", "ZhimaAuthRefreshEvent-> getVerifyParams= " + jsonObject.toString());

        // Hands the verification parameters to Weex as the global event "identityVerifyCallback",
        // through a broadcast with the action "wx_global_action".
        Intent intent = new Intent("wx_global_action");
        intent.putExtra("eventName", "identityVerifyCallback");
        intent.putExtra("eventParams", jsonObject.toString());
        sendBroadcast(intent);
    }

    //登录事件
    public void onEventMainThread(WeexLoginEvents.UserLoginEvent event) {
        // isLogin is always true. User fields are added only when the stored login has mUserType
        // 2, and nickName repeats the user name.
        HashMap resultMap = new HashMap<String, Object>();
        resultMap.put("isLogin", true);
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(this).isAnyLoginInfo();
        if (userInfo != null && userInfo.mUserType == 2) {
            resultMap.put("userId", userInfo.mUserID);
            resultMap.put("userName", userInfo.mUserName);
            resultMap.put("nickName", userInfo.mUserName);
        }
        mWXSDKInstance.fireGlobalEventCallback("userLogin", resultMap);
    }

    /**
     * 加载weex结果数据上报
     */
    private void reportStatus(boolean s, String code, String msg) {
        // The whole report is wrapped so that a failure in user lookup or the tracking service is
        // only logged and never affects page loading. It is sent with event id 19999, arg1 "1" or
        // "0" for the outcome, and arg2 set to the code.
        try {
            Map<String, String> args = new HashMap<>();
            args.put("msg", msg);
            args.put("code", code);
            args.put("uid", UserInfo.getInstance().getUserInfo().getId());
            args.put("utdid", UTAgent.getUtdid(AppContext.getContext()));
            args.put("weexUrl", mUrl);
            UTEntity utEntity = new UTEntity();
            utEntity.pageName = "garbeto-weex-container";
            utEntity.eventId = 19999;
            utEntity.arg1 = s ? "1" : "0";
            utEntity.arg2 = code;
            utEntity.args = args;
            ServiceLocator.getService(IUTService.class).send(utEntity);
            LogUtil.i("WeexActivity", "reportStatus: " + args);
        } catch (Exception e) {
            LogUtil.e("WeexActivity", "reportStatus Exception: " + e.getMessage());
        }
    }

    /**
     * Field-less marker event; receiving it makes this activity forward the current verification
     * parameters to Weex.
     */
    public static class ZhimaAuthRefreshEvent {}
}

package com.youku.laifeng.baselib.commonwidget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.utils.AppConstants;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.crazytogether.app.components.utils.LFJavaScriptMethodCheckMethodInfo;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.service.diff.ILfJavaScriptMethod;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.WebViewHelper;
import com.youku.laifeng.baselib.utils.ZhimaUtil;
import com.youku.laifeng.baselib.utils.ZhimaVerifyParams;
import com.youku.laifeng.baselib.utils.verify.VerifyHelper;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Holds the activity only weakly; the WebView and share view are held strongly, and release()
 * clears only the WebView reference.
 */
public class LfJavaScriptMethod {

    /**
     * Patch hook used at the top of every method: when AndroidInstantRuntime.support reports a
     * replacement for the method's string key, the method passes this and its arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "LfJavaScriptMethod";
    /**
     * Null after the no-arg constructor until setActivity is called; bridge methods read it with
     * get() at run time, so they see whichever activity was set most recently.
     */
    private WeakReference<Activity> mActivity;
    private WebView mWebViewer;
    private ImageView mShareView;
    private String mUrl;
    private String mTitle;
    /**
     * Maps an event name to the page function that should receive it; filled by
     * registerEventCallback, socketRequest and payBuy, emptied by remove, and read by
     * onEventMainThread. Writes come from the bridge thread and reads from the main thread, so
     * every access locks on the map itself.
     */
    private HashMap<String, String> mHashMap = new HashMap<>();

    /**
     * Static and public, so the last type passed to zhimaVerifyType or identityVerifyType is
     * shared by every instance and visible to other classes.
     */
    public static String bizType = "";

    /**
     * Built during construction, so it posts to the looper of the thread that constructed this
     * object. Bridge methods arrive on a WebView background thread and use it to move view and
     * WebView work onto that looper.
     */
    WeakHandler handler = new WeakHandler();

    /**
     * Set in init() and nulled by release(); methods that use this field rather than a fresh
     * ServiceLocator lookup throw inside their try block after release, and the exception is
     * swallowed.
     */
    private ILfJavaScriptMethod lfJavaScriptMethodService;

    private String jsMethod;

    /**
     * Sent as the "requestCode" string by jumpToRecharge; it is public and mutable, so the value
     * used is whatever it holds at the time of the call (2 unless changed).
     */
    public static int RECHARGE_REQUESTCODE = 2;

    /**
     * Null until initCheckMethod() runs; checkMethod returns without any callback while it is
     * null. Shared by all instances because it is static.
     */
    private static ArrayList<String> reflateMethods;

    /**
     * Builds the static name list once by reflecting over this class; call it before any page uses
     * checkMethod.
     */
    public static void initCheckMethod()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9377")) {
            ipChange.ipc$dispatch("9377",new Object[0]);
            return;
        }
        //获取当前class中的所有方法名称
        reflateMethods = reflateListMethods(LfJavaScriptMethod.class.getName());
    }

    /**
     * Leaves mActivity, mWebViewer and mShareView unset, so setActivity and setWebViewer must be
     * called before bridge methods that dereference them, or those methods fail inside their catch
     * blocks.
     */
    public LfJavaScriptMethod()
    {
        init();
    }

    /**
     * Without a share view, setShareData returns early and the SDK share path receives a null
     * view.
     */
    public LfJavaScriptMethod(Activity activity,WebView webViewer)
    {
        mActivity = new WeakReference<Activity>(activity);
        mWebViewer = webViewer;
        init();
    }

    /**
     * mTitle stays null with this constructor, so getYouKuVideoTitle returns null.
     */
    public LfJavaScriptMethod(Activity activity, ImageView shareView, String url, WebView webView) {
        mActivity = new WeakReference<Activity>(activity);
        mShareView = shareView;
        mUrl = url;
        mWebViewer = webView;
        init();
    }

    /**
     * The only constructor that sets mTitle, which getYouKuVideoTitle returns to the page.
     */
    public LfJavaScriptMethod(Activity activity, ImageView shareView, String url, String title, WebView webView) {
        mActivity = new WeakReference<Activity>(activity);
        mShareView = shareView;
        mUrl = url;
        mTitle = title;
        mWebViewer = webView;
        init();
    }

    /**
     * Shared by every constructor; registering makes onEventMainThread receive JSNeedEvent posts.
     */
    private void init()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9380")) {
            ipChange.ipc$dispatch("9380",new Object[]{this});
            return;
        }
        // EventBus keeps a reference to this instance until release() unregisters it, so an
        // instance that is never released keeps receiving events.
        EventBus.getDefault().register(this);

        // The service is looked up once here; some bridge methods instead look it up again on each
        // call and check it for null.
        lfJavaScriptMethodService = ServiceLocator.getService(ILfJavaScriptMethod.class);
    }

    /**
     * Call this when the page goes away: it stops event delivery and drops the WebView and the
     * cached service. mActivity and mShareView are kept.
     */
    public void release()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9384")) {
            ipChange.ipc$dispatch("9384",new Object[]{this});
            return;
        }
        // Must come before clearing mWebViewer; once unregistered, onEventMainThread cannot be
        // called and so cannot reach its null-WebView exception.
        EventBus.getDefault().unregister(this);

        lfJavaScriptMethodService = null;

        mWebViewer = null;
    }

    /**
     * Throws NullPointerException after the no-arg constructor if setActivity has not been called,
     * and returns null once the activity has been collected.
     */
    public Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9386")) {
            return (Activity)ipChange.ipc$dispatch("9386",new Object[]{this});
        }
        return mActivity.get();
    }

    /**
     * Replaces the weak reference rather than updating it, so runnables already posted but not yet
     * run will use the new activity.
     */
    public void setActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9387")) {
            ipChange.ipc$dispatch("9387",new Object[]{this,activity});
            return;
        }
        mActivity = new WeakReference<>(activity);
    }

    public ImageView getShareView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9390")) {
            return (ImageView)ipChange.ipc$dispatch("9390",new Object[]{this});
        }
        return mShareView;
    }

    public void setShareView(ImageView shareView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9392")) {
            ipChange.ipc$dispatch("9392",new Object[]{this,shareView});
            return;
        }
        mShareView = shareView;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9393")) {
            return (String)ipChange.ipc$dispatch("9393",new Object[]{this});
        }
        return mUrl;
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9396")) {
            ipChange.ipc$dispatch("9396",new Object[]{this,url});
            return;
        }
        mUrl = url;
    }

    public WebView getWebViewer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9398")) {
            return (WebView)ipChange.ipc$dispatch("9398",new Object[]{this});
        }
        return mWebViewer;
    }

    public void setWebViewer(WebView webViewer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9412")) {
            ipChange.ipc$dispatch("9412",new Object[]{this,webViewer});
            return;
        }
        mWebViewer = webViewer;
    }

    // 检查接口方法是否存在
    // 数组json 格式 [{'mn':'setShareData'},{'mn':'invokeShareView'}]
    @JavascriptInterface
    public void checkMethod(final String json) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9414")) {
            ipChange.ipc$dispatch("9414",new Object[]{this,json});
            return;
        }
        // Answers which bridge methods exist. Results go back asynchronously through
        // lfCb.checkMethodResult, never as a return value.
        handler.post(new Runnable() {

            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"8953")) {
                    ipChange.ipc$dispatch("8953",new Object[]{this});
                    return;
                }
                try {
                    // Parse failures and a null mWebViewer after release() are both caught by the
                    // outer catch, and the page gets no callback.
                    List<LFJavaScriptMethodCheckMethodInfo> infos = FastJsonTools.deserializeList(json, LFJavaScriptMethodCheckMethodInfo.class);
                    // A null list or an uninitialised name list ends the call silently;
                    // initCheckMethod() must have run first.
                    if (infos == null || reflateMethods == null) {
                        return;
                    }
                    // Keyed by the queried name, so a name queried twice keeps one entry. For
                    // example, querying setShareData and openUrl yields
                    // {"setShareData":true,"openUrl":false}, because openUrl has no
                    // @JavascriptInterface annotation and is not in the list.
                    JSONObject resRet = new JSONObject();
                    for(int i = 0; i < infos.size(); ++i)
                    {
                        // The mn string of each parsed entry is both the lookup key and the result
                        // key.
                        String mn = infos.get(i).mn;
                        boolean res = false;
                        try {
                            //如果该方法存在
                            if (reflateMethods.indexOf(mn) >= 0) {
                                res = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // In finally so every queried name gets an entry, false when the
                            // lookup threw.
                            resRet.put(mn, res);
                            LogUtil.d(TAG, "checkMethod:" + mn + ".res:" + res);
                        }
                    }
                    // An empty query array produces an empty object, and then no callback is made.
                    if (resRet.size() > 0) {
                        LogUtil.d(TAG, resRet.toJSONString());
                        // The JSON object is inserted as a literal argument, not a quoted string,
                        // so the page callback receives an object.
                        mWebViewer.loadUrl("javascript:lfCb.checkMethodResult("+resRet.toJSONString()+")");
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stores share content and arms the share view: the share happens only when the user taps the
     * view, not when this is called.
     */
    @JavascriptInterface
    //传递绑定的到页面的分享数据
    public void setShareData(final String json) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9441")) {
            ipChange.ipc$dispatch("9441",new Object[]{this,json});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9721")) {
                    ipChange.ipc$dispatch("9721",new Object[]{this});
                    return;
                }
                try {

                    // Invalid JSON throws here and the empty catch drops it, leaving the share
                    // view unchanged; missing keys come back from optString as empty strings.
                    org.json.JSONObject objJson = new org.json.JSONObject(json);
                    final String title = objJson.optString("title");
                    final String content = objJson.optString("content");
                    final String imageUrl = objJson.optString("image");
                    final int shareType = objJson.optInt("shareType",0);
                    final String shareUrl = objJson.optString("url");
                    // Without a share view there is nothing to arm, so the parsed data is
                    // discarded.
                    if (mShareView == null) {
                        return;
                    }
                    // Setting a new listener replaces any earlier one, so only the content from
                    // the latest call is shared.
                    mShareView.setVisibility(View.VISIBLE);
                    mShareView.setOnClickListener(new View.OnClickListener() {
                        private transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"9121")) {
                                ipChange.ipc$dispatch("9121",new Object[]{this,v});
                                return;
                            }
                            // Looked up at click time instead of using the cached field, so a tap
                            // after release() still works when the service is available.
                            ILfJavaScriptMethod service = ServiceLocator.getService(ILfJavaScriptMethod.class);
                            if (service == null) {
                                return;
                            }
                            // The SDK branch and the app branch call different service methods.
                            // Both fall back to mUrl when Utils.isNull(shareUrl) is true, and mUrl
                            // is read at click time, so a later setUrl changes the fallback.
                            if (AppContext.isSdkMode) {
                                String _url = shareUrl;
                                if (Utils.isNull(shareUrl)) {
                                    _url = mUrl;
                                }
                                // The SDK share variant also receives the share view.
                                service.promotionShareSDK(mActivity.get(), mShareView, title, content, imageUrl,_url);
                            } else {
                                if (Utils.isNull(shareUrl)) {
                                    // "-1" and the two empty strings are fixed arguments to
                                    // promotionShare; only the URL differs between the two calls.
                                    service.promotionShare(mActivity.get(), "-1", title, content, imageUrl, mUrl, "", "");
                                } else {
                                    service.promotionShare(mActivity.get(), "-1", title, content, imageUrl, shareUrl, "", "");
                                }
                            }
                        }
                    });
                } catch (final Exception e) {
                }

            }
        });
    }

    /**
     * Shares at once, without needing a share view or a tap, using the cached service field, so it
     * does nothing after release().
     */
    @JavascriptInterface
    public void invokeShareView(final String json) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9447")) {
            ipChange.ipc$dispatch("9447",new Object[]{this,json});
            return;
        }
        handler.post(new Runnable() {

            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9360")) {
                    ipChange.ipc$dispatch("9360",new Object[]{this});
                    return;
                }
                try {

                    org.json.JSONObject objJson = new org.json.JSONObject(json);
                    final String title = objJson.optString("title");
                    final String content = objJson.optString("content");
                    final String imageUrl = objJson.optString("image");
                    final int shareType = objJson.optInt("shareType",0);
                    final String shareUrl = objJson.optString("url");
                    // The URL is resolved before branching, so both paths use the same fallback to
                    // mUrl when Utils.isNull(shareUrl) is true.
                    String _url = shareUrl;
                    if (Utils.isNull(shareUrl)) {
                        _url = mUrl;
                    }
                    if (AppContext.isSdkMode) {
                        lfJavaScriptMethodService.promotionShareSDK(mActivity.get(), mShareView, title, content, imageUrl, _url);
                    } else {
                        // Outside SDK mode this uses promotionShareH5, not the promotionShare used
                        // by the setShareData click path.
                        lfJavaScriptMethodService.promotionShareH5(mActivity.get(), "-1", title, content, imageUrl, _url, "", "");
                    }

                } catch (final Exception e) {
                }

            }
        });
    }

    /**
     * Differs from goToShow only in the last argument passed to homeV3launchToPublish (1 here, 0
     * there).
     */
    @JavascriptInterface
    public void goFanswall() throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9454")) {
            ipChange.ipc$dispatch("9454",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9241")) {
                    ipChange.ipc$dispatch("9241",new Object[]{this});
                    return;
                }
                try {

                    // A null activity is passed through to NetWorkUtil as is; any exception it
                    // throws is swallowed by the catch below.
                    boolean isNetWorkEnable = NetWorkUtil.isNetworkConnected(mActivity.get());
                    if (isNetWorkEnable) {

                        // Uses the cached service, so after release() this throws and the catch
                        // swallows it before the feed number is reset.
                        lfJavaScriptMethodService.homeV3launchToPublish(mActivity.get(), 2, LinkConstants.FEED_SOURCE, 1);
                        // The feed number is reset to "0" only after the launch call returns
                        // normally.
                        UserInfo.getInstance().updateFeedNumber("0");

                    } else {
                        // The network-error toast is shown only while the activity is still alive.
                        if (mActivity.get() != null) {
                            ToastUtil.showToast(mActivity.get(), mActivity.get().getResources().getString(R.string.lf_net_error));
                        }
                    }

                } catch (final Exception e) {
                }

            }
        });
    }

    @JavascriptInterface
    public void goToShow() throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9460")) {
            ipChange.ipc$dispatch("9460",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9217")) {
                    ipChange.ipc$dispatch("9217",new Object[]{this});
                    return;
                }
                try {

                    boolean isNetWorkEnable = NetWorkUtil.isNetworkConnected(mActivity.get());
                    if (isNetWorkEnable) {

                        // Same flow as goFanswall, with 0 as the final argument.
                        lfJavaScriptMethodService.homeV3launchToPublish(mActivity.get(), 2, LinkConstants.FEED_SOURCE, 0);
                        UserInfo.getInstance().updateFeedNumber("0");

                    } else {
                        if (mActivity.get() != null) {
                            ToastUtil.showToast(mActivity.get(), mActivity.get().getResources().getString(R.string.lf_net_error));
                        }
                    }

                } catch (final Exception e) {
                }

            }
        });
    }

    // 登录界面
    @JavascriptInterface
    public void startLogin() throws IllegalArgumentException, IllegalStateException, IOException {
        // Outside SDK mode the hosting activity is closed first and the login flow is opened from
        // it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9467")) {
            ipChange.ipc$dispatch("9467",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9744")) {
                    ipChange.ipc$dispatch("9744",new Object[]{this});
                    return;
                }
                try {

                    // finish() only asks the activity to close, so mActivity.get() still returns
                    // the same activity for the login call that follows.
                    if (!AppContext.isSdkMode) {
                        if (mActivity.get() != null) {
                            mActivity.get().finish();
                        }
                    }
                    // In SDK mode the WebView activity stays open under the login flow.
                    lfJavaScriptMethodService.login(mActivity.get());

                } catch (final Exception e) {
                }

            }
        });
    }

    // 关闭webview
    @JavascriptInterface
    public void webViewClose() throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9470")) {
            ipChange.ipc$dispatch("9470",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9179")) {
                    ipChange.ipc$dispatch("9179",new Object[]{this});
                    return;
                }
                try {

                    // Finishes whatever activity mActivity currently holds; does nothing once that
                    // activity has been collected.
                    if (mActivity.get() != null) {
                        mActivity.get().finish();
                    }

                } catch (final Exception e) {
                }

            }
        });
    }

    // 跳转充值页
    @JavascriptInterface
    public void jumpToRecharge() throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9471")) {
            ipChange.ipc$dispatch("9471",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9114")) {
                    ipChange.ipc$dispatch("9114",new Object[]{this});
                    return;
                }
                try {

                    // The service hook runs before navigation; with a null service after release()
                    // it throws and no recharge event is posted.
                    lfJavaScriptMethodService.HOME_TAB_ME_CLICK_WALLET_CLICK_CHARGE_EVENT();
                    Map<String,String> params = new HashMap<>();
                    // With the default RECHARGE_REQUESTCODE of 2 the params become
                    // {"requestCode":"2"}.
                    params.put("requestCode", String.valueOf(RECHARGE_REQUESTCODE));
                    /**
                     * 跳转协议使用
                     */
                    AppEvents.AppInnerProtocolEvent appInnnerProtocoEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://dorecharge", params);
                    EventBus.getDefault().post(appInnnerProtocoEvent);

                } catch (final Exception e) {
                }

            }
        });
    }

    //跳转用户个人中心
    @JavascriptInterface
    public void jumpToUserPage(final String uid) throws IllegalArgumentException, IllegalStateException, IOException {
        // Acts only outside SDK mode; in SDK mode the call is silently ignored.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9475")) {
            ipChange.ipc$dispatch("9475",new Object[]{this,uid});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9742")) {
                    ipChange.ipc$dispatch("9742",new Object[]{this});
                    return;
                }
                try {

                    // The network check and the toast need a live activity; a collected activity
                    // throws inside the try and the call ends silently.
                    if (!AppContext.isSdkMode) {
                        boolean isNetEnable = NetWorkUtil.isNetworkConnected(mActivity.get());
                        if (!isNetEnable) {
                            // Uses lf_notice_network_error, not the lf_net_error string used by
                            // goFanswall and goToShow.
                            ToastUtil.showToast(mActivity.get(), mActivity.get().getResources().getString(R.string.lf_notice_network_error));
                            return;
                        }
                        // The protocol string comes from LFProtocolUtil, so its format for the uid
                        // is set there.
                        AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mActivity.get(), LFProtocolUtil.getEnterUserPageProtocol(uid));
                        EventBus.getDefault().post(appProtocolEvent);
                    }

                } catch (final Exception e) {
                }

            }
        });
    }

    //选择图片
    @JavascriptInterface
    public void chooseImage(final String id) throws IllegalArgumentException, IllegalStateException, IOException {
        // Opens the image selector with request code 5 and the page-supplied id, so the selector
        // can tell which page element asked.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9479")) {
            ipChange.ipc$dispatch("9479",new Object[]{this,id});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9743")) {
                    ipChange.ipc$dispatch("9743",new Object[]{this});
                    return;
                }
                try {

                    Map<String,String> params = new HashMap<>();
                    // A null id is stored as is; HashMap accepts null values.
                    params.put("intent_img_id", id);
                    // 5 here and 6 in chooseImageFile tell the two image-selector requests apart
                    // when results come back.
                    params.put("requestCode", String.valueOf(5));
                    /**
                     * 跳转协议使用
                     */
                    AppEvents.AppInnerProtocolEvent appInnnerProtocoEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://imageselector", params);
                    EventBus.getDefault().post(appInnnerProtocoEvent);

                } catch (final Exception e) {
                }

            }
        });
    }

    /**
     * Same selector URI as chooseImage but with request code 6 and the page's callback function
     * name; extData is not forwarded.
     */
    @JavascriptInterface
    public void chooseImageFile(final String callbackMethod, String extData) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9495")) {
            ipChange.ipc$dispatch("9495",new Object[]{this,callbackMethod,extData});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9102")) {
                    ipChange.ipc$dispatch("9102",new Object[]{this});
                    return;
                }
                try {

                    Map<String,String> params = new HashMap<>();
                    // The result is expected to reach the page through the function named here
                    // rather than through a fixed callback.
                    params.put("intent_callback_method", callbackMethod);
                    params.put("requestCode", String.valueOf(6));
                    /**
                     * 跳转协议使用
                     */
                    AppEvents.AppInnerProtocolEvent appInnnerProtocoEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://imageselector", params);
                    EventBus.getDefault().post(appInnnerProtocoEvent);

                } catch (final Exception e) {
                }

            }
        });
    }

    /**
     * Reads the version name of a fixed package, not necessarily this app's own package, and
     * returns "" on any failure.
     */
    private String getAppVersionName(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9508")) {
            return (String)ipChange.ipc$dispatch("9508",new Object[]{this,context});
        }
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // A missing package throws NameNotFoundException and a null context throws
            // NullPointerException; the catch below turns both into "".
            PackageInfo pi = pm.getPackageInfo("com.youku.crazytogether", 0);
            versionName = pi.versionName;
            // Normalises a null version name to "" so the JSON value is never null.
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Result goes to lfCb.getVersionResult. For example, on API 28 the payload could be
     * {"sdkVersion":"28","osVersion":"9","appVersion":…}.
     */
    @JavascriptInterface
    public void getVersion() throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9504")) {
            ipChange.ipc$dispatch("9504",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9747")) {
                    ipChange.ipc$dispatch("9747",new Object[]{this});
                    return;
                }
                try {

                    // After release() there is no WebView to answer into, so the request is
                    // dropped.
                    if (mWebViewer == null) {
                        return;
                    }
                    JSONObject resRet = new JSONObject();
                    // Build.VERSION.SDK is the API level as a string, and RELEASE is the
                    // user-visible OS version.
                    resRet.put("sdkVersion", Build.VERSION.SDK);
                    resRet.put("osVersion", Build.VERSION.RELEASE);

                    // In SDK mode the host-provided AppContext.mVersionName is used instead of the
                    // package lookup.
                    resRet.put("appVersion", AppContext.isSdkMode ? AppContext.mVersionName : getAppVersionName(mActivity.get()));

                    // Passed as a literal object argument, as in checkMethod.
                    mWebViewer.loadUrl("javascript:lfCb.getVersionResult(" + resRet.toJSONString() + ")");


                } catch (final Exception e) {
                }

            }
        });
    }


    /**
     * Forwards the question group id unchanged to the cached service; nothing happens after
     * release().
     */
    @JavascriptInterface
    public void jumpToFeedback(final String mQuestionGroupId) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9532")) {
            ipChange.ipc$dispatch("9532",new Object[]{this,mQuestionGroupId});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9308")) {
                    ipChange.ipc$dispatch("9308",new Object[]{this});
                    return;
                }
                try {

                    lfJavaScriptMethodService.launchfeedback(mActivity.get(), mQuestionGroupId);

                } catch (final Exception e) {
                }

            }
        });
    }


    /**
     * Posts a parameterless inner-protocol event; the catch covers only event construction and
     * posting.
     */
    @JavascriptInterface
    public void jumpToNetworkTest() throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9540")) {
            ipChange.ipc$dispatch("9540",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9745")) {
                    ipChange.ipc$dispatch("9745",new Object[]{this});
                    return;
                }
                try {

                    //跳转至网络测试页
                    AppEvents.AppInnerProtocolEvent appInnnerProtocoEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://usertraceroute");
                    EventBus.getDefault().post(appInnnerProtocoEvent);

                } catch (final Exception e) {
                }

            }
        });
    }


    @JavascriptInterface
    public void singleWeb(final String url) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9546")) {
            ipChange.ipc$dispatch("9546",new Object[]{this,url});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9852")) {
                    ipChange.ipc$dispatch("9852",new Object[]{this});
                    return;
                }
                // Unlike most bridge methods this runnable has no try/catch; null and "" are the
                // only inputs filtered before posting.
                if (TextUtils.isEmpty(url)) return;
                Map<String,String> params = new HashMap<>();
                params.put("url", url);
                /**
                 * 跳转协议使用
                 */
                AppEvents.AppInnerProtocolEvent appInnnerProtocoEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://webview", params);
                // An exception thrown here would propagate out of the handler's run rather than
                // being swallowed.
                EventBus.getDefault().post(appInnnerProtocoEvent);
            }
        });
    }

    /**
     * Accepts either a plain room id or, in SDK mode only, a JSON object carrying roomId, cps and
     * roomType.
     */
    @JavascriptInterface
    public void enterRoom(final String roomId) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9549")) {
            ipChange.ipc$dispatch("9549",new Object[]{this,roomId});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9135")) {
                    ipChange.ipc$dispatch("9135",new Object[]{this});
                    return;
                }
                try {

                    // A null roomId throws here and is printed by the catch.
                    if (roomId.isEmpty()) {
                        return;
                    }
                    // In SDK mode parameters go as a map to LinkConstants.ROOM_PROTOCOL; in app
                    // mode a URL string is built instead.
                    if (AppContext.isSdkMode) {
                        HashMap<String,String> params = new HashMap<>();
                        // A leading "{" is the only test for the JSON form; for example
                        // "{\"roomId\":\"1\",\"cps\":\"a\",\"roomType\":\"b\"}" takes this branch,
                        // while "123" goes to the else branch.
                        if ("{".equals(roomId.subSequence(0, 1))) {
                            org.json.JSONObject objectString = new org.json.JSONObject(roomId);
                            // getString throws when any of the three keys is missing, so a partial
                            // object posts nothing.
                            String roomId_temp = objectString.getString("roomId");
                            String cps_temp = objectString.getString("cps");
                            String roomType_temp = objectString.getString("roomType");
                            params.put(LinkConstants.ROOM_ID, roomId_temp);
                            params.put(LinkConstants.CPS, cps_temp);
                            params.put(LinkConstants.ROOM_TYPE, roomType_temp);
                        }else {
                            // Plain ids are passed without cps or roomType entries.
                            params.put(LinkConstants.ROOM_ID, roomId);
                        }
                        AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mActivity.get(), LinkConstants.ROOM_PROTOCOL, params);
                        EventBus.getDefault().post(appProtocolEvent);

                    } else {
                        String url = "garbeto://room/" + roomId + "?" + LinkConstants.SOURCE_KEY + "=" + "h5";
                        AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mActivity.get(), url);
                        EventBus.getDefault().post(appProtocolEvent);
                    }

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows the user card dialog through the cached service; the false flag is passed unchanged.
     */
    @JavascriptInterface
    public void showUserCard(final String uid) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9554")) {
            ipChange.ipc$dispatch("9554",new Object[]{this,uid});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9316")) {
                    ipChange.ipc$dispatch("9316",new Object[]{this});
                    return;
                }
                try {

                    // An empty uid is ignored; a null uid throws and is printed by the catch.
                    if (uid.isEmpty()) {
                        return;
                    }
                    lfJavaScriptMethodService.showRankListUserCardDialog(mActivity.get(), uid, false);

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //购买守护

    @JavascriptInterface
    public void buyPatronus() throws IllegalArgumentException, IllegalStateException, IOException {
        // Runs straight on the bridge thread without going through handler: it reports a click and
        // posts a buy-guard event.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9556")) {
            ipChange.ipc$dispatch("9556",new Object[]{this});
            return;
        }

        // The tracking report is made before the event is posted, so a click is recorded even if
        // no subscriber handles the event.
        UTManager.GuardTrack.reportGuardListClick();

        // EventBus delivers to each subscriber on the thread its handler method asks for, so
        // posting from the bridge thread is allowed.
        EventBus.getDefault().post(new LiveRoomEvents.LaunchBuyGuardEvent());
    }

    @JavascriptInterface
    public void jumpToAmusementHomePage(final String data) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9561")) {
            ipChange.ipc$dispatch("9561",new Object[]{this,data});
            return;
        }
        // Only logs the data and the activity reference; nothing else happens.
        LogUtil.d("LfJavaScriptMethod", "touch jumpToAmusementHomePage uid = " + data + ",mActivity = " + mActivity);
    }

    //打开背包
    @JavascriptInterface
    public void openKnapsack() throws IllegalArgumentException, IllegalStateException, IOException {
        // Posted directly from the bridge thread, like buyPatronus.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9563")) {
            ipChange.ipc$dispatch("9563",new Object[]{this});
            return;
        }
                    LogUtil.d("LfJavaScriptMethod", "router.openKnapsack");
                    EventBus.getDefault().post(new LiveRoomEvents.OpenKnapsackPanelEvent());
    }

    /**
     * Returns synchronously to the calling script, unlike the callback-based methods; null unless
     * the five-argument constructor set it.
     */
    @JavascriptInterface
    public String getYouKuVideoTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9567")) {
            return (String)ipChange.ipc$dispatch("9567",new Object[]{this});
        }
        return mTitle;
    }

    /**
     * Returns the current mUrl synchronously; it reflects the last setUrl or constructor value.
     */
    @JavascriptInterface
    public String getYouKuVideoUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9570")) {
            return (String)ipChange.ipc$dispatch("9570",new Object[]{this});
        }
        return mUrl;
    }


    //获取类中所有可供页面调用的公共方法的名称
    private static ArrayList<String> reflateListMethods(String clazz)
    {
        // Builds the name list that checkMethod consults.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9573")) {
            return (ArrayList)ipChange.ipc$dispatch("9573",new Object[]{clazz});
        }
        // Overloaded or inherited annotated names would each be added, so a name can appear more
        // than once; indexOf still finds it.
        ArrayList<String> methods = new ArrayList<>();
        Method[] ms;
        StringBuffer buffer = new StringBuffer();
        try {
            //得到类
            ms = Class.forName(clazz).getMethods();
            // getMethods returns public methods only, including inherited ones, so private helpers
            // such as getAppVersionName are never listed.
            for (Method m : ms) {
                // @JavascriptInterface is kept at run time, so this filter works through
                // reflection; unannotated public methods such as openUrl, release and
                // onEventMainThread are left out.
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                String mname = m.getName();
                buffer.append(mname);
                buffer.append(",");
                // Names only, without parameter types, so checkMethod cannot tell overloads apart.
                methods.add(mname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // On a reflection failure whatever was collected so far is still returned, possibly an
            // empty list.
            if (buffer.length() > 0) {
                LogUtil.d(TAG, "Method支持方法名称:" + buffer.toString());
            }
        }

        return methods;
    }


    /**
     * Subscribes the page to a native event: WebViewHelper is told the event is wanted, and
     * onEventMainThread later calls the named function with the event's arguments.
     */
    @JavascriptInterface
    public void registerEventCallback(String eventName, String jsCallBackFunctionName) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9579")) {
            ipChange.ipc$dispatch("9579",new Object[]{this, eventName, jsCallBackFunctionName});
            return;
        }
        LogUtil.d(TAG, "registerEvent" + " eventName = " + eventName + ",jsCallBackFunctionName = " + jsCallBackFunctionName);
        // Registration with WebViewHelper comes before the map entry; a second registration for
        // the same name replaces the callback.
        WebViewHelper.reigsterJSNeedEvent(eventName);

        // Locked because onEventMainThread reads the map from the main thread while this runs on
        // the bridge thread.
        synchronized (mHashMap) {
            mHashMap.put(eventName, jsCallBackFunctionName);
        }
    }

    /**
     * Unsubscribes from WebViewHelper and drops the callback; unknown names leave the map
     * unchanged.
     */
    @JavascriptInterface
    public void remove(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9583")) {
            ipChange.ipc$dispatch("9583",new Object[]{this, eventName});
            return;
        }
        // Uses the same name as registerEventCallback; a socketRequest response needs its name
        // with the "_response" suffix.
        WebViewHelper.removeJSNeedEvent(eventName);
        synchronized (mHashMap) {
            if (mHashMap.containsKey(eventName)) {
                mHashMap.remove(eventName);
            }
        }
    }

    /**
     * Sends a socket request and arranges for its reply to reach the page: for eventName "X" the
     * callback is stored under "X_response", so a JSNeedEvent named "X_response" calls it.
     */
    @JavascriptInterface
    public void socketRequest(final String eventName, String param, String jsCallBackFunctionName) throws IllegalArgumentException, IllegalStateException, IOException, JSONException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9586")) {
            ipChange.ipc$dispatch("9586",new Object[]{this, eventName, param, jsCallBackFunctionName});
            return;
        }
        LogUtil.d(TAG, "socketRequest" + " eventName = " + eventName + "param = "+param+ ",jsCallBackFunctionName = " + jsCallBackFunctionName);
        // The response listener is in place before the request goes out, so a fast reply is not
        // missed.
        WebViewHelper.reigsterJSNeedEvent(eventName+"_response");

        synchronized (mHashMap) {
            mHashMap.put(eventName+"_response", jsCallBackFunctionName);
        }

        // Invalid JSON leaves json null; the request is still sent, with a null body and no _sid
        // field.
        org.json.JSONObject json = null;
        try {
            json = new org.json.JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The sid comes from SocketIOClient for this event name and is used both as a body field
        // and as the sendUp argument.
        String sid = SocketIOClient.getInstance().getSid(eventName);
        if (json != null) {
            json.put("_sid",sid);
        }

        // Runs directly on the bridge thread, not through handler.
        SocketIOClient.getInstance().sendUp(sid, eventName, json);
    }

    /**
     * 获取安全数据
     */
    @JavascriptInterface
    public void securityGetUa(final String functonName) {
        // Produces a signature for the current time and sends it to the page function named by the
        // caller, as functonName('{"wua":…,"timestamp":…,"appKey":…}').
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9592")) {
            ipChange.ipc$dispatch("9592",new Object[]{this, functonName});
            return;
        }
        // Posted twice, first through handler and then through mWebViewer, so the loadUrl happens
        // on the WebView's own thread.
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9049")) {
                    ipChange.ipc$dispatch("9049",new Object[]{this});
                    return;
                }
                try {
                    // mActivity is null only after the no-arg constructor without setActivity; a
                    // collected activity still passes this check.
                    if (mWebViewer == null || mActivity == null) {
                        return;
                    }

                    mWebViewer.post(new Runnable() {
                        private transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"9281")) {
                                ipChange.ipc$dispatch("9281",new Object[]{this});
                                return;
                            }
                            // Re-checked because release() may have cleared mWebViewer between the
                            // two posts.
                            if (mWebViewer != null && mActivity != null) {
                                // The same millisecond timestamp is signed and sent, so the page
                                // can pass both together to whatever verifies them.
                                long timeStamp = System.currentTimeMillis();
                                // SettingConfig.isDaily() selects the test key or the production
                                // key, and the same choice is repeated for the appKey field so the
                                // two always match.
                                String sign = SecurityGuardManager.getInstance(mActivity.get()).getSecurityBodyComp().getSecurityBodyData("" + timeStamp, SettingConfig.isDaily() ? AppConstants.TEST_APP_KEY : AppConstants.APP_KEY);

                                org.json.JSONObject resRet = new org.json.JSONObject();
                                try {
                                    resRet.put("wua", sign);
                                    resRet.put("timestamp", timeStamp + "");
                                    resRet.put("appKey", SettingConfig.isDaily() ? AppConstants.TEST_APP_KEY : AppConstants.APP_KEY);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The JSON text is wrapped in single quotes, so the page function
                                // receives a string to parse rather than an object.
                                String js = "javascript:" + functonName + "('" + resRet.toString() + "')";
                                // 不记录安全数据本身
                                LogUtil.d(TAG, "js call = " + functonName);

                                mWebViewer.loadUrl(js);
                            }
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取端上的数据
     */
    @JavascriptInterface
    public void securityGetInfo(final String functonName) {
        // Sends client information built from the logged-in UID to the named page function as a
        // single-quoted string, using the same two-step posting as securityGetUa.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9596")) {
            ipChange.ipc$dispatch("9596",new Object[]{this, functonName});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9733")) {
                    ipChange.ipc$dispatch("9733",new Object[]{this});
                    return;
                }
                try {

                    if (mWebViewer == null || mActivity == null) {
                        return;
                    }

                    mWebViewer.post(new Runnable() {
                        private transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"9127")) {
                                ipChange.ipc$dispatch("9127",new Object[]{this});
                                return;
                            }
                            if (mWebViewer != null && mActivity != null) {
                                String uid = LoginDBInfo.getUID();
                                // Utils.buildClientInfo produces the payload; its text is placed
                                // between single quotes unescaped.
                                String js = "javascript:" + functonName + "('" + Utils.buildClientInfo(uid) + "')";
                                LogUtil.d(TAG, "js call = " + js);

                                mWebViewer.loadUrl(js);
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @JavascriptInterface
    public void payReloadCoin(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9604")) {
            ipChange.ipc$dispatch("9604",new Object[]{this});
        }
    }

    /**
     * Registers detailCallback for the "chargedetail" event and then opens the charge detail page
     * with the amounts, so the page is called back when a JSNeedEvent named "chargedetail"
     * arrives.
     */
    @JavascriptInterface
    public void payBuy(String cpsId, final String yuan, final String coins, final String detailCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9599")) {
            ipChange.ipc$dispatch("9599",new Object[]{this, cpsId, yuan, coins, detailCallback});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9091")) {
                    ipChange.ipc$dispatch("9091",new Object[]{this});
                    return;
                }
                try {
                    // After release() mWebViewer is null and this throws, so nothing is registered
                    // or posted.
                    mWebViewer.post(new Runnable() {
                        private transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange,"9203")) {
                                ipChange.ipc$dispatch("9203",new Object[]{this});
                                return;
                            }
                            // Uses a fixed event name, so a later payBuy replaces the earlier
                            // callback.
                            WebViewHelper.reigsterJSNeedEvent("chargedetail");

                            synchronized (mHashMap) {
                                mHashMap.put("chargedetail", detailCallback);
                            }

                            // yuan and coins are forwarded as strings without any check; cpsId is
                            // not included.
                            Map<String,String> params = new HashMap<>();
                            params.put("yuan", yuan);
                            params.put("coins", coins);

                            // The navigation event is posted after the callback is stored, so the
                            // result cannot arrive before the page is listening.
                            AppEvents.AppInnerProtocolEvent appInnnerProtocoEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://chargedetail", params);
                            EventBus.getDefault().post(appInnnerProtocoEvent);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * EventBus calls this on the main thread because of its method name. It delivers native events
     * to the page functions stored in mHashMap.
     */
    public void onEventMainThread(WebViewHelper.JSNeedEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9607")) {
            ipChange.ipc$dispatch("9607",new Object[]{this, event});
            return;
        }
        // Throws instead of returning, so an instance still registered with EventBus but without a
        // WebView fails loudly.
        if (mWebViewer == null) {
            throw new RuntimeException("mWebView is null");
        }

        String eventName = event.mEventName;
        // Events with no name cannot match a registration and are dropped.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        final String functionName;
        final boolean registered;
        // The function name and the presence test are read under one lock so they agree; a name
        // mapped to a null function still counts as registered.
        synchronized (mHashMap) {
            functionName = mHashMap.get(eventName);
            registered = mHashMap.containsKey(eventName);
        }
        LogUtil.i(TAG, "JSNeedEvent" + eventName);

        // Unregistered event names are ignored, so events for other pages pass through silently.
        if (registered) {
            final WebViewHelper.JSNeedEvent finalEvent = event;
            // Deferred through the WebView's queue rather than run inline, so the loadUrl happens
            // after the current event dispatch finishes.
            mWebViewer.post(new Runnable() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange,"9098")) {
                        ipChange.ipc$dispatch("9098",new Object[]{this});
                        return;
                    }
                    try {

                        // Re-checked because release() may run before the posted runnable does.
                        if (mWebViewer == null || mActivity == null) {
                            return;
                        }
                        // JSONObject.quote turns the arguments into a JS string literal with
                        // quotes and backslashes escaped; for example {"a":1} becomes
                        // fn("{\"a\":1}"), and a null mResponseArgs becomes fn("null").
                        String js = "javascript:" + functionName + "(" + org.json.JSONObject.quote(String.valueOf(finalEvent.mResponseArgs)) + ")";
                        LogUtil.d(TAG, "js call = " + js);

                        mWebViewer.loadUrl(js);

                    } catch (final Exception e) {
                    }

                }
            });
        }
    }


    // 设置Wevbview 大小
    @JavascriptInterface
    public void setWindowConfig(String json) throws IllegalArgumentException, IllegalStateException, IOException {
        // Runs on the bridge thread and posts the window geometry; the receiver of
        // WebviewWindowConfig applies it.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9612")) {
            ipChange.ipc$dispatch("9612",new Object[]{this, json});
            return;
        }
        try {
            org.json.JSONObject objJson = new org.json.JSONObject(json);
            // optInt returns 0 for missing or non-numeric keys, so {"width":300} posts a width of
            // 300 with height, top and left all 0.
            int width = objJson.optInt("width");
            int height = objJson.optInt("height");
            int top = objJson.optInt("top");
            int left = objJson.optInt("left");

            // The constructor takes width, height, top, left in that order, which differs from the
            // order of the later setWindowPosition pair (x, y).
            EventBus.getDefault().post(new MultBroadCastEvents.WebviewWindowConfig(width,height, top, left));
        } catch (final Exception e) {
        }
    }

    // 显示窗口
    @JavascriptInterface
    public void showWindow() throws IllegalArgumentException, IllegalStateException, IOException {
        // Posts the StateWeb status, which asks the receiver to show the web window.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9618")) {
            ipChange.ipc$dispatch("9618",new Object[]{this});
            return;
        }
        try {

            EventBus.getDefault().post(new MultBroadCastEvents.WebviewStatus(MultBroadCastEvents.WebviewStatus.StateWeb));
        } catch (final Exception e) {
        }
    }

    // 隐藏窗口
    @JavascriptInterface
    public void hideWindow(boolean isremove) throws IllegalArgumentException, IllegalStateException, IOException {
        // isremove chooses between clearing the window (StateClear) and reducing it to an icon
        // (StateIcon).
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9621")) {
            ipChange.ipc$dispatch("9621",new Object[]{this, isremove});
            return;
        }
        if (isremove) {
            EventBus.getDefault().post(new MultBroadCastEvents.WebviewStatus(MultBroadCastEvents.WebviewStatus.StateClear));
        } else {
            EventBus.getDefault().post(new MultBroadCastEvents.WebviewStatus(MultBroadCastEvents.WebviewStatus.StateIcon));
        }
    }


    // 设置Wevbview 大小
    @JavascriptInterface
    public void setWindowSize(int w, int h) throws IllegalArgumentException, IllegalStateException, IOException {
        // Numbers from the page arrive already converted to int by the bridge; the values are
        // posted unchanged, with no range check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9627")) {
            ipChange.ipc$dispatch("9627",new Object[]{this, w, h});
            return;
        }
        try {

            EventBus.getDefault().post(new MultBroadCastEvents.WebviewWindowChangeInfo(w, h));
        } catch (final Exception e) {
        }
    }

    // 设置Wevbview 位置
    @JavascriptInterface
    public void setWindowPosition(int x, int y) throws IllegalArgumentException, IllegalStateException, IOException {
        // Posted as a WebviewWindowPostionChangeInfo event; the receiver decides how x and y are
        // applied.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9637")) {
            ipChange.ipc$dispatch("9637",new Object[]{this, x, y});
            return;
        }
        try {

            EventBus.getDefault().post(new MultBroadCastEvents.WebviewWindowPostionChangeInfo(x, y));

        } catch (final Exception e) {
        }
    }

    /**
     * Sends the screen width and height to the named page function as a single-quoted JSON string,
     * for example cb('{"width":1080,"height":1920}'), with key order as the JSON object emits it.
     */
    @JavascriptInterface
    public void getScreenInfo(final String functonName) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9645")) {
            ipChange.ipc$dispatch("9645",new Object[]{this, functonName});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9345")) {
                    ipChange.ipc$dispatch("9345",new Object[]{this});
                    return;
                }
                try {
                    // A collected activity passes this check, and UIUtil then receives null; the
                    // empty catch hides any failure that follows.
                    if (mWebViewer == null || mActivity == null) {
                        return;
                    }
                    int w = UIUtil.getScreenWidth(mActivity.get());
                    int h = UIUtil.getScreenHeight(mActivity.get());

                    JSONObject resRet = new JSONObject();
                    resRet.put("width", w);
                    resRet.put("height", h);

                    // Built and loaded on handler's looper, unlike securityGetUa, which posts
                    // again through the WebView.
                    String js = "javascript:" + functonName + "('" + resRet.toJSONString() + "')";
                    mWebViewer.loadUrl(js);

                } catch (final Exception e) {
                }

            }
        });
    }

    //短视频
    @JavascriptInterface
    public void enterShortVideo(long showId)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Opens a short video by appending the numeric id to LinkConstants.SHORT_VIDEO_PROTOCOL.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9648")) {
            ipChange.ipc$dispatch("9648",new Object[]{this, showId});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9083")) {
                    ipChange.ipc$dispatch("9083",new Object[]{this});
                    return;
                }
                try {
                    // showId is written in decimal, so 42 becomes SHORT_VIDEO_PROTOCOL + "42".
                    String protocolUrl = LinkConstants.SHORT_VIDEO_PROTOCOL + showId;
                    AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mActivity.get(), protocolUrl);
                    EventBus.getDefault().post(appProtocolEvent);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //进入短视频发布入口
    @JavascriptInterface
    public void goToShortVideoCamra()
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Opens the publish entry with go=this and show_camera=false; goToShortVideoFile posts
        // exactly the same event.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9654")) {
            ipChange.ipc$dispatch("9654",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9066")) {
                    ipChange.ipc$dispatch("9066",new Object[]{this});
                    return;
                }
                try {
                    // Both values are fixed strings; only goToShortVideoCamera uses go=webview.
                    Map<String,String> params = new HashMap<String,String>();
                    params.put("go","this");
                    params.put("show_camera","false");
                    AppEvents.AppInnerProtocolEvent appProtocolEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://ugc_publish_entry", params);
                    EventBus.getDefault().post(appProtocolEvent);

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //进入短视频拍摄页
    @JavascriptInterface
    public void goToShortVideoCamera(String data)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Stores the page's data as the publish URL, then opens the publish entry with go=webview.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9659")) {
            ipChange.ipc$dispatch("9659",new Object[]{this, data});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9059")) {
                    ipChange.ipc$dispatch("9059",new Object[]{this});
                    return;
                }
                try {
                    Map<String,String> params = new HashMap<>();
                    params.put("go","webview");
                    params.put("show_camera","false");
                    // Stored before the event is posted, so the publish flow can read it on
                    // arrival; each call overwrites the previous value in the shared holder.
                    AppStateHolder.getInstance().setPublishUrl(data);
                    AppEvents.AppInnerProtocolEvent appInnnerProtocoEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://ugc_publish_entry", params);
                    EventBus.getDefault().post(appInnnerProtocoEvent);

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //选择视频文件
    @JavascriptInterface
    public void goToShortVideoFile()
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Same parameters and URI as goToShortVideoCamra.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9662")) {
            ipChange.ipc$dispatch("9662",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9130")) {
                    ipChange.ipc$dispatch("9130",new Object[]{this});
                    return;
                }
                try {
                    Map<String,String> params = new HashMap<>();
                    params.put("go","this");
                    params.put("show_camera","false");
                    AppEvents.AppInnerProtocolEvent appProtocolEvent = new AppEvents.AppInnerProtocolEvent(mActivity.get(), "lf://ugc_publish_entry", params);
                    EventBus.getDefault().post(appProtocolEvent);

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //进入到话题选择页
    @JavascriptInterface
    public void goToTopicList()
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Posts LinkConstants.TOPIC_LIST_PROTOCOL with no parameters.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9666")) {
            ipChange.ipc$dispatch("9666",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9128")) {
                    ipChange.ipc$dispatch("9128",new Object[]{this});
                    return;
                }
                try {
                    String protocolUrl =  LinkConstants.TOPIC_LIST_PROTOCOL;
                    AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mActivity.get(), protocolUrl);
                    EventBus.getDefault().post(appProtocolEvent);

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Looks up the service on each call instead of using the cached field, so it keeps working
     * after release() while the activity is alive.
     */
    @JavascriptInterface
    public void jumpToBroadcast()
            throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9671")) {
            ipChange.ipc$dispatch("9671",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9831")) {
                    ipChange.ipc$dispatch("9831",new Object[]{this});
                    return;
                }
                try {
                    if (mActivity.get() != null) {
                        // A missing service is ignored rather than treated as an error.
                        ILfJavaScriptMethod service = ServiceLocator.getService(ILfJavaScriptMethod.class);
                        if (service != null) {
                            service.jumpToBroadcast(mActivity.get());
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void openUrl(final String url) throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9673")) {
            ipChange.ipc$dispatch("9673",new Object[]{this, url});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9186")) {
                    ipChange.ipc$dispatch("9186",new Object[]{this});
                    return;
                }
                try {
                    AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mActivity.get(), url);
                    EventBus.getDefault().post(appProtocolEvent);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 进入话题详情页
     * @param clubId 话题id
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    @JavascriptInterface
    public void goToTopicDetail(final String clubId)
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Appends clubId directly to LinkConstants.TOPIC_DETAIL_PROTOCOL; a null id is appended as
        // the text "null".
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9678")) {
            ipChange.ipc$dispatch("9678",new Object[]{this, clubId});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9260")) {
                    ipChange.ipc$dispatch("9260",new Object[]{this});
                    return;
                }
                try {
                    String protocolUrl = LinkConstants.TOPIC_DETAIL_PROTOCOL+clubId;
                    AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(mActivity.get(), protocolUrl);
                    EventBus.getDefault().post(appProtocolEvent);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 进入秀场广场页
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    @JavascriptInterface
    public void jumpToShowSquarePage()
            throws IllegalArgumentException, IllegalStateException, IOException {
        // Uses a fresh service lookup and a live-activity check, like jumpToBroadcast.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9682")) {
            ipChange.ipc$dispatch("9682",new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9740")) {
                    ipChange.ipc$dispatch("9740",new Object[]{this});
                    return;
                }
                try {
                    if (mActivity.get() != null) {
                        ILfJavaScriptMethod service = ServiceLocator.getService(ILfJavaScriptMethod.class);
                        if (service != null) {
                            service.jumpToShowSquarePage(mActivity.get());
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Runs on the bridge thread without going through handler, so the service call happens off the
     * UI thread.
     */
    @JavascriptInterface
    public void showRSS()
            throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9683")) {
            ipChange.ipc$dispatch("9683",new Object[]{this});
            return;
        }
        if (mActivity.get() != null) {
            ILfJavaScriptMethod service = ServiceLocator.getService(ILfJavaScriptMethod.class);
            if (service != null) {
                service.showRSS(mActivity.get());
            }
        }
    }

    /**
     * Asks the login service for a login, tagging the request "WebView"; it runs directly on the
     * bridge thread.
     */
    @JavascriptInterface
    public void showLoginWindow()
            throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9699")) {
            ipChange.ipc$dispatch("9699",new Object[]{this});
            return;
        }
        ILogin service = ServiceLocator.getService(ILogin.class);
        if (service != null) {
            service.needLogin(mActivity.get(), "WebView");
        }
    }

    /**
     * Called by native code after a login succeeds, to tell the page through lfCb.onLoginSuc; it
     * needs a WebView, so it throws if called after release().
     */
    public void onLoginCallBack()
    {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9701")) {
            ipChange.ipc$dispatch("9701",new Object[]{this});
            return;
        }
        mWebViewer.loadUrl("javascript:lfCb.onLoginSuc();");
    }

    /**
     * Starts verification with the page's business number and URL, passing the URL unchanged.
     */
    @JavascriptInterface
    public void zhimaVerify(final String bizNO, final String url)
            throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9703")) {
            ipChange.ipc$dispatch("9703",new Object[]{this, bizNO, url});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9746")) {
                    ipChange.ipc$dispatch("9746",new Object[]{this});
                    return;
                }
                try {
                    // Guards only against the no-arg constructor; a collected activity still
                    // reaches doVerify as null.
                    if (mActivity == null) {
                        return;
                    }
                    LogUtil.d("devuser","zhima url = " + url);
                    ZhimaUtil.doVerify(mActivity.get(), bizNO, url);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same as zhimaVerify, but records the type in the shared bizType and adds it to the URL.
     */
    @JavascriptInterface
    public void zhimaVerifyType(final String bizNO, final String url, final String type)
            throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9705")) {
            ipChange.ipc$dispatch("9705",new Object[]{this, bizNO, url, type});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9787")) {
                    ipChange.ipc$dispatch("9787",new Object[]{this});
                    return;
                }
                try {
                    if (mActivity == null) {
                        return;
                    }
                    // Set before the URL is built, and left set afterwards for any other reader of
                    // bizType.
                    bizType = type;
                    LogUtil.i("ZhimaUtil", bizType);
                    LogUtil.d("devuser","zhima url = " + url);
                    // Adds the parameter with "&", so the URL must already have a query: "p?a=1"
                    // with type "T" becomes "p?a=1&bizType=T".
                    String alipayZmurl = url + "&bizType=" + bizType;
                    ZhimaUtil.doVerify(mActivity.get(),bizNO,alipayZmurl);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stores the certify id on the VerifyHelper singleton and then starts verification with the
     * unchanged URL.
     */
    @JavascriptInterface
    public void identityVerify(final String certifyId, final String bizNO, final String url)
            throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9707")) {
            ipChange.ipc$dispatch("9707",new Object[]{this, certifyId, bizNO, url});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9774")) {
                    ipChange.ipc$dispatch("9774",new Object[]{this});
                    return;
                }
                try {
                    if (mActivity == null) {
                        return;
                    }
                    LogUtil.d("devuser","Certify id = " + certifyId + "      alipayVerify url = " + url + " ");
                    // Written before doVerify runs; the next call overwrites it.
                    VerifyHelper.getInstance().certifyId = certifyId;
                    ZhimaUtil.doVerify(mActivity.get(), bizNO, url);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Combines identityVerify and zhimaVerifyType: it stores certifyId, sets the shared bizType,
     * and appends "&bizType=" plus the type to the URL before calling doVerify.
     */
    @JavascriptInterface
    public void identityVerifyType(final String certifyId, final String bizNO, final String url, final String type)
            throws IllegalArgumentException, IllegalStateException, IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9711")) {
            ipChange.ipc$dispatch("9711",new Object[]{this, certifyId, bizNO, url, type});
            return;
        }
        handler.post(new Runnable() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange,"9123")) {
                    ipChange.ipc$dispatch("9123",new Object[]{this});
                    return;
                }
                try {
                    if (mActivity == null) {
                        return;
                    }
                    bizType = type;
                    LogUtil.d("devuser","certify id = " + certifyId + "      alipayVerify url = " + url + " ");
                    LogUtil.i("ZhimaUtil", bizType);
                    VerifyHelper.getInstance().certifyId = certifyId;
                    String alipayZmurl = url + "&bizType=" + bizType;
                    ZhimaUtil.doVerify(mActivity.get(), bizNO, alipayZmurl);
                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}

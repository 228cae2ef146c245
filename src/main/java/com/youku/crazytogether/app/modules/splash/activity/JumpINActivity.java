/*
 * Routes an incoming link (the intent's data string) to a screen in the app and then closes
 * itself. onCreate checks the link against an ordered chain of markers, and only the first match
 * acts. Most matches go through launchWithActionType, which either opens the home screen directly
 * with a numeric action type and the link, or, when the splash should be shown, forwards the same
 * intent to the splash screen carrying both as extras. Web-view links go through
 * openWebViewFromUri, which picks one of three intent-building paths from the link's "type" query
 * parameter. Every instance method first asks the instant runtime whether to hand the call to
 * $ipChange instead of running its own body.
 */
package com.youku.crazytogether.app.modules.splash.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.lobby.components.usercontent.helper.NavigationHelper;
import com.youku.laifeng.baselib.commonwidget.webview.LfJavaScriptMethod;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.verify.VerifyHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.service.common.OnBindMobileListener;
import com.youku.laifeng.lib.weex.activity.WeexActivity;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.laifeng.module.webview.WebViewActivity;
import com.youku.laifeng.module.windvane.WindVaneActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * A trampoline screen: in the shown paths it either starts another screen or ends up calling
 * finish().
 */
public class JumpINActivity extends Activity {
    /**
     * When AndroidInstantRuntime.support reports a method's key as handled, the method passes its
     * receiver and arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays -1 unless launchWithActionType takes the direct-to-home path, which stores the chosen
     * action type here.
     */
    private int mType = -1;
    /**
     * Set together with mType, only on the direct-to-home path, to the link handed to the home
     * screen.
     */
    private String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same dispatch check as in every instance method; the else branch is the normal behavior.
        if (AndroidInstantRuntime.support($ipChange, "14992")) {
            $ipChange.ipc$dispatch("14992", new Object[]{this,savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            Log.d("dev-test", ": JumpINActivity");
            // getDataString returns null when the intent carries no data, so it is replaced by an
            // empty string before the contains calls below.
            String externalString = getIntent().getDataString();
            if (externalString == null) {
                externalString = "";
            }

            // Branch order matters because a link may contain several markers and only the
            // earliest matching branch runs. substring drops as many characters as the prefix has,
            // so for a link that starts with the prefix, the type is 1 when nothing follows it
            // (link equals the prefix) and 0 when anything does (prefix + "x" gives 0).
            if (externalString.contains(LinkConstants.LINK_ACTION_PREFIX)) {
                launchWithActionType(
                        TextUtils.isEmpty(externalString.substring(LinkConstants.LINK_ACTION_PREFIX.length())) ? 1 : 0,
                        externalString);

            } else if (externalString.contains(LinkConstants.LINK_WITH_ID)
                    || externalString.contains(LinkConstants.LINK_WITH_ID_ALT)) {
                // parseId reads the last path segment as a number; a non-numeric segment throws
                // NumberFormatException and the screen just closes.
                Uri uri = Uri.parse(externalString);
                String id;
                try {
                    id = String.valueOf(ContentUris.parseId(uri));
                } catch (NumberFormatException e) {
                    finish();
                    return;
                }

                // With inner=1 the user page is opened through the protocol manager instead of the
                // start-action path. finish() only schedules the close, so the activity can still
                // serve as the context for the jump that follows.
                if (TextUtils.equals(uri.getQueryParameter("inner"), "1")) {
                    finish();
                    AppProtocolManager.jumpActivityByProtocol(this,
                            LFProtocolUtil.getEnterUserPageProtocol(id), null);
                } else {
                    launchWithActionType(7, externalString);
                }

            } else if (externalString.contains(LinkConstants.LINK_ACTION_6)) {
                // LINK_ACTION_6, LINK_ACTION_12 and LINK_WEB_VIEW are passed to contains directly,
                // so they must be non-null or String.contains throws; the linkHas branches
                // tolerate null markers.
                launchWithActionType(6, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_5)) {
                launchWithActionType(5, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_0)) {
                launchWithActionType(0, externalString);

            } else if (externalString.equals(LinkConstants.LINK_TAB_FIRST)
                    || externalString.equals(LinkConstants.LINK_TAB_SECOND)
                    || externalString.equals(LinkConstants.LINK_TAB_FOURTH)
                    || externalString.equals(LinkConstants.LINK_TAB_FIFTH)) {

                String externalActionId = "0";
                if (!externalString.equals(LinkConstants.LINK_TAB_FIRST)) {
                    if (externalString.equals(LinkConstants.LINK_TAB_SECOND)) {
                        externalActionId = "1";
                    } else if (externalString.equals(LinkConstants.LINK_TAB_FOURTH)) {
                        externalActionId = "2";
                    } else if (externalString.equals(LinkConstants.LINK_TAB_FIFTH)) {
                        externalActionId = "3";
                    }
                }
                // the home selects its tab by the tab's link (its start action 2), as the branch below hands it
                launchWithActionType(2, externalString);

            } else if (externalString.contains(LinkConstants.LINK_TAB_SWITCH)) {
                // The tab index comes from the last path segment, or else from the query
                String externalAction = LinkConstants.LINK_TAB_FIRST;
                // Switch links carry the tab either as the last path segment or, when there is
                // none, as query parameters.
                Uri uri = Uri.parse(externalString);
                String lastPathSegment = uri.getLastPathSegment();

                // Segments "0" to "4" map to the five tab links, and any other segment keeps the
                // first tab. For example, a link ending in "/2" sends LINK_TAB_THIRD, not the
                // original link, with action type 2.
                if (!TextUtils.isEmpty(lastPathSegment)) {
                    if (lastPathSegment.equals("0")) {
                        externalAction = LinkConstants.LINK_TAB_FIRST;
                    } else if (lastPathSegment.equals("1")) {
                        externalAction = LinkConstants.LINK_TAB_SECOND;
                    } else if (lastPathSegment.equals("2")) {
                        externalAction = LinkConstants.LINK_TAB_THIRD;
                    } else if (lastPathSegment.equals("3")) {
                        externalAction = LinkConstants.LINK_TAB_FOURTH;
                    } else if (lastPathSegment.equals("4")) {
                        externalAction = LinkConstants.LINK_TAB_FIFTH;
                    }
                    launchWithActionType(2, externalAction);

                } else {
                    // Same 0 to 4 mapping taken from the query. An unknown value again keeps the
                    // first tab, but a missing or empty value closes the screen with no
                    // navigation.
                    String tabbarItemPageType = uri.getQueryParameter("tabbarItemPageType");

                    if (!TextUtils.isEmpty(tabbarItemPageType)) {
                        if (tabbarItemPageType.equals("0")) {
                            externalAction = LinkConstants.LINK_TAB_FIRST;

                        } else if (tabbarItemPageType.equals("1")) {
                            externalAction = LinkConstants.LINK_TAB_SECOND;

                        } else if (tabbarItemPageType.equals("2")) {
                            externalAction = LinkConstants.LINK_TAB_THIRD;

                        } else if (tabbarItemPageType.equals("3")) {
                            externalAction = LinkConstants.LINK_TAB_FOURTH;

                        } else if (tabbarItemPageType.equals("4")) {
                            externalAction = LinkConstants.LINK_TAB_FIFTH;
                        }
                        // An optional sub-tab is appended as a query.
                        // tabbarItemPageType=3&subTabIndex=1 yields LINK_TAB_FOURTH +
                        // "?subTabIndex=1".
                        String subTabIndex = uri.getQueryParameter("subTabIndex");
                        if (!TextUtils.isEmpty(subTabIndex)) {
                            externalAction = externalAction + "?subTabIndex=" + subTabIndex;
                        }
                        launchWithActionType(2, externalAction);
                    } else {
                        finish();
                    }
                }

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_10)) {
                launchWithActionType(10, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_11)) {
                launchWithActionType(11, externalString);

            } else if (externalString.contains(LinkConstants.LINK_ACTION_12)) {
                launchWithActionType(12, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_13)) {
                launchWithActionType(13, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_14)) {
                launchWithActionType(14, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_15)) {
                launchWithActionType(15, externalString);

            } else if (externalString.contains(LinkConstants.LINK_WEB_VIEW)) {
                // Web-view links are not sent through the splash or home path; openWebViewFromUri
                // starts the target screen itself.
                openWebViewFromUri(externalString);
            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_17)) {
                launchWithActionType(17, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_18)) {
                launchWithActionType(18, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_19)) {
                launchWithActionType(19, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_ACTION_20)) {
                launchWithActionType(20, externalString);

            } else if (linkHas(externalString, LinkConstants.LINK_WEEX_REFRESH)) {
                // Closes the screen and tells listening Weex pages to refresh, without opening
                // anything.
                finishAndPostWeexEvent();

            } else if (externalString.contains("mylevel")) {
                // The three account screens are opened by the helper, and this screen closes right
                // after starting them.
                NavigationHelper.openLevel(this);
                finish();

            } else if (externalString.contains("mywallet")) {
                NavigationHelper.openWallet(this);
                finish();

            } else if (externalString.contains("myincome")) {
                NavigationHelper.openMyIncome(this);
                finish();

            } else if (externalString.contains("bindmobile")) {
                // The bind-mobile flow is started and the screen closes without waiting for the
                // result. Both callbacks run code only when the dispatch check routes them;
                // otherwise they do nothing.
                LoginController.getInstance().bindMobile(new OnBindMobileListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess() {
                        if (AndroidInstantRuntime.support($ipChange, "15048")) {
                            $ipChange.ipc$dispatch("15048", new Object[]{this});
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (AndroidInstantRuntime.support($ipChange, "15054")) {
                            $ipChange.ipc$dispatch("15054", new Object[]{this,errCode,errMsg});
                        }
                    }
                });
                finish();

            } else if (externalString.contains("windvane")) {
                // isPresent is optional. A missing or non-numeric value makes parseInt throw,
                // which is caught and leaves 0, so only exactly "1" presents the page. The outer
                // finally closes the screen even if the launch throws.
                try {
                    Uri windvaneUri = Uri.parse(externalString);
                    int isPreset = 0;
                    try {
                        isPreset = Integer.parseInt(windvaneUri.getQueryParameter("isPresent"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    WindVaneActivity.launch(this, windvaneUri, isPreset == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finish();
                }
            } else if ((externalString.contains("http://") || externalString.contains("https://")) && externalString.contains("wh_kraken=true")) {
                try {
                    Uri uri = null;
                    if (!TextUtils.isEmpty(externalString) && externalString.contains("?")) {
                        String url = externalString.replace("?", "&");
                        if (!TextUtils.isEmpty(url)) {
                            uri = Uri.parse("garbeto://kraken?url=" + url);
                        }
                    }

                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    finish();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                // No marker matched: the screen closes without navigating anywhere.
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // The lifecycle overrides add only the dispatch check around the superclass call.
        if (AndroidInstantRuntime.support($ipChange, "14995")) {
            $ipChange.ipc$dispatch("14995", new Object[]{this});
        } else {
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "14996")) {
            $ipChange.ipc$dispatch("14996", new Object[]{this});
        } else {
            super.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "14997")) {
            $ipChange.ipc$dispatch("14997", new Object[]{this});
        } else {
            super.onDestroy();
        }
    }

    // A link name that no file gives is unset (null, see LinkConstants) and is in no link
    private static boolean linkHas(String link, String name) {
        return name != null && link.contains(name);
    }

    // Closes this screen and notifies the Weex page through the event bus
    private void finishAndPostWeexEvent() {
        if (AndroidInstantRuntime.support($ipChange, "14998")) {
            $ipChange.ipc$dispatch("14998", new Object[]{this});
        } else {
            // finish() only schedules the close; the event is then posted on the default EventBus
            // to every subscriber of ZhimaAuthRefreshEvent.
            finish();
            EventBus.getDefault().post(new WeexActivity.ZhimaAuthRefreshEvent());
        }
    }

    private void openWebViewFromUri(String uriString) {
        if (AndroidInstantRuntime.support($ipChange, "15001")) {
            $ipChange.ipc$dispatch("15001", new Object[]{this,uriString});
        } else {
            if (TextUtils.isEmpty(uriString)) {
                return;
            }
            LogUtil.d("JumpINActivity", "zhimaVerify uriString= " + uriString);
            LogUtil.d("devuser", "zhimaVerify uriString= " + uriString);

            Uri uri = Uri.parse(uriString);
            // The "type" query parameter selects the path: "zhimaVerify" and "dazuoye" each build
            // their own intent and return early, and any other value, including none, reads a JSON
            // "params" parameter.
            String type = uri.getQueryParameter("type");

            if ("zhimaVerify".equals(type)) {
                LogUtil.d("devuser", "TYPE_ZHIMA_VERIFY ");
                // The verification URL is the configured base with query pieces appended as
                // "name=value&", each value URL-encoded, in the order certifyId, bizType, sign,
                // params; params is last and has no trailing "&". With certifyId "c1", sign "s"
                // and no others, the result is base + "certifyId=c1&sign=s&".
                String webUrl = UrlConfig.getInstance().zhimaVerifyUrl;
                String sign = uri.getQueryParameter("sign");
                String params = uri.getQueryParameter("params");

                // The certify id and biz type come from shared singleton and static state, not
                // from the link, so they reflect whatever was set there before this link arrived.
                if (!TextUtils.isEmpty(VerifyHelper.getInstance().certifyId)) {

                    LogUtil.d("devuser", "certify id = " + VerifyHelper.getInstance().certifyId);

                    webUrl = webUrl + "certifyId=" + URLEncoder.encode(VerifyHelper.getInstance().certifyId) + "&";

                    LogUtil.d("devuser", "certify id webUrl = " + webUrl);
                } else {
                    LogUtil.d("devuser", "NO certify ");
                }

                if (!TextUtils.isEmpty(LfJavaScriptMethod.bizType)) {
                    webUrl = webUrl + "bizType=" + URLEncoder.encode(LfJavaScriptMethod.bizType) + "&";
                }

                if (!TextUtils.isEmpty(sign)) {
                    webUrl = webUrl + "sign=" + URLEncoder.encode(sign) + "&";
                }

                if (!TextUtils.isEmpty(params)) {
                    webUrl = webUrl + "params=" + URLEncoder.encode(params);
                }

                LogUtil.d("JumpINActivity", "zhimaVerify webUrl= " + webUrl);

                // NEW_TASK | CLEAR_TOP start the web view as a task root and clear any instances
                // above it. The fixed title and from=101 extras go only with this verification
                // path.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", webUrl);
                intent.putExtra("title", "身份认证");
                intent.putExtra("from", 101);
                startActivity(intent);

                // overridePendingTransition must follow startActivity to replace that launch's
                // animation.
                overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);

                finish();
                return ;
            }

            if ("dazuoye".equals(type)) {
                Intent intent = new Intent(this, WebViewActivity.class);

                // url and title come straight from the query. The host check below runs only when
                // a url is present, so a missing url still opens the web view with a null url.
                String webUrl = uri.getQueryParameter("url");
                String webTitle = uri.getQueryParameter("title");
                // a page outside the trusted hosts is not opened in the app's web view
                if (!TextUtils.isEmpty(webUrl) && !LFHttpUtils.verifyUrl(webUrl, null)) {
                    finish();
                    return;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", webUrl);
                intent.putExtra("title", webTitle);
                startActivity(intent);

                overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);

                finish();
                return;
            }

            try {
                // The params value is decoded and parsed as a JSON object. Any exception, such as
                // params that are not valid JSON, shows a not-found toast instead of opening a
                // page.
                String params = uri.getQueryParameter("params");
                params = Uri.decode(params);
                JSONObject paramsObject = new JSONObject(params);

                String webUrl = null;
                // Both keys are optional; an absent key leaves null, which is still put into the
                // intent.
                if (paramsObject.has("url"))
                    webUrl = paramsObject.getString("url");
                String webTitle = null;
                if (paramsObject.has("title"))
                    webTitle = paramsObject.getString("title");

                LogUtil.d("JumpINActivity", "webUrl= " + webUrl + ", webTitle= " + webTitle);
                // a page outside the trusted hosts is not opened (finally closes this screen)
                if (!TextUtils.isEmpty(webUrl) && !LFHttpUtils.verifyUrl(webUrl, null)) {
                    return;
                }
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("url", webUrl);
                intent.putExtra("title", webTitle);
                startActivity(intent);

                overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);

            } catch (Exception e) {
                ToastUtil.showToast(this, "页面不存在");
            } finally {
                // Runs on every exit of the try, including the early return for a rejected url, so
                // this path always closes the screen.
                finish();
            }
        }
    }

    /**
     * Chooses between the home screen and the splash screen using the shouldShowSplash setting.
     * Both paths close this screen afterwards.
     */
    private void launchWithActionType(int type, String externalUrl) {
        if (AndroidInstantRuntime.support($ipChange, "15004")) {
            $ipChange.ipc$dispatch("15004", new Object[]{this,type,externalUrl});
        } else {
            if (!CommonSettingRecode.getInstance().shouldShowSplash()) {
                mType = type;
                mUrl = externalUrl;
                HomeActivityV3.launchWithExternal(this, type, externalUrl);
                finish();
                return;
            } else {
                // The incoming intent is reused and retargeted with setClass, so its data, flags
                // and any existing extras travel to the splash screen along with the two
                // start-action extras.
                Intent intent = getIntent();
                intent.setClass(this, SplashscreenActivity.class);
                intent.putExtra("start-action-type", type);
                intent.putExtra("start-action-external", externalUrl);
                startActivity(intent);
                finish();
            }
        }
    }
}

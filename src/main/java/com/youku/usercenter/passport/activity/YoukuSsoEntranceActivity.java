/*
 * Runs a single-sign-on authorization request that another app sends through the intent's data
 * Uri, and returns either an auth code or an error to the caller. onCreate reads appKey and
 * targetUrl from the Uri and registers a local broadcast receiver. onResume either starts login
 * or, once logged in, shows the grant screen. The grant screen is either a native layout whose
 * confirm button fetches an auth code, or a weex page that is handed the request's query as JSON.
 * Results go back through setResult: RESULT_OK with signed token extras on success, 1001 on
 * auth-code failure, and -2 with code 301 when the request Uri is missing.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.SSOMasterParam;
import com.ali.user.mobile.security.SSOSecurityService;
import com.ali.user.mobile.utils.BundleUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.constants.LoginEnvType;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.config.SwitchConfig;
import com.youku.usercenter.passport.jsbridge.BaseCommentModel;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.result.AuthCodeResult;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.view.LoadingButton;

/**
 * 自身SSO授权登录入口
 */
public class YoukuSsoEntranceActivity extends Activity implements View.OnClickListener {
    private View waitingView;
    private View authLayout;
    private ImageView closeButton;
    private ImageView portraitView;
    private TextView displayNameView;
    private TextView confirmDescView;
    private LoadingButton confirmButton;

    private String targetUrl;
    private String mAppkey;

    /**
     * Listens for passport events once registered in registerReceiver2. A login event loads the
     * grant page. A cancel event is ignored. A close event finishes the activity after one second.
     * Null intents and intents with empty actions are dropped.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            Log.e("YKLogin.SSOEntrance", "action=" + action);
            if ("passport_user_login".equals(action)) {
                loadLoginPage();
            } else if ("passport_login_cancel".equals(action)) {
                // 登录取消时不做处理
            } else if ("passport_close_auth".equals(action)) {
                finishAfterDelay();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this activity in a static field of MiscUtil, so that field keeps pointing at it
        // until something else overwrites it.
        MiscUtil.mAuthActivity = this;
        initParam(getIntent());
        registerReceiver2();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initParam(getIntent());
        registerReceiver2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity comes to the foreground. On the first resume it starts
        // login. When the login UI returns and the user is signed in, the next resume loads the
        // grant page.
        checkLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            try {
                // Unregisters from the same LocalBroadcastManager context used in
                // registerReceiver2. Failures are only printed so destruction continues.
                LocalBroadcastManager.getInstance(PassportManager.getInstance().getContext()).unregisterReceiver(loginReceiver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否拉起了登录，并加载对应的页面
     */
    private void checkLogin() {
        // Logged-in users go straight to the grant page. Otherwise login is started with the
        // manager's context, and the login broadcast or the next onResume brings the flow back
        // here.
        if (PassportManager.getInstance().isLogin()) {
            loadLoginPage();
        } else {
            PassportManager.getInstance().startLogin(PassportManager.getInstance().getContext());
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("passport_user_login");
        intentFilter.addAction("passport_login_cancel");
        intentFilter.addAction("passport_close_auth");
        try {
            LocalBroadcastManager.getInstance(PassportManager.getInstance().getContext()).registerReceiver(loginReceiver, intentFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void loadLoginPage() {
        // The native layout is used only when the rollback switch is on and weex is unavailable.
        // Every other case goes to the weex page.
        if (SwitchConfig.isEnabled("rollback_use_weex") && !PassportManager.getInstance().isWeexAvailable()) {
            setContentView(R.layout.passport_yk_auth_login);
            initView();
        } else {
            // Cleared first because navWeexWithParams only overwrites it when the data string is
            // non-empty. This stops parameters from an earlier request leaking into this one.
            BaseCommentModel.authParams = "";
            if (getIntent() != null && getIntent().getData() != null) {
                // FLAG_ACTIVITY_FORWARD_RESULT makes the weex page's result go to this activity's
                // caller instead of back here.
                navToWeexPage(getWeexUrl(), Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            } else {
                // Without a data Uri there are no request parameters, so the caller gets error
                // 301.
                finishWithError(301, "应用请求参数缺少或丢失");
            }
        }
    }

    /**
     * 获取appKey和targetUrl
     */
    private void initParam(Intent intent) {
        try {
            // Both values come from the Uri query. A missing parameter yields null from
            // getQueryParameter. Any exception is printed and leaves the fields unchanged.
            if(getIntent() != null && getIntent().getData() != null){
                Uri uri = intent.getData();
                mAppkey = uri.getQueryParameter("appKey");
                targetUrl = uri.getQueryParameter("targetUrl");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据环境获取相应weex page的地址
     */
    private String getWeexUrl() {
        String PRE_STABLE_WEEX_URL = "https://pre.t.portal.example/app/vip/member4weex/pages/member_auth?wh_weex=true&isYouku=true";
        String STABLE_WEEX_URL = "https://t.portal.example/app/vip/member4weex/pages/member_auth?wh_weex=true&isYouku=true";
        // DEV and PRE environments both use the pre-release page. Every other environment type
        // falls back to the stable page.
        int env = DataProviderFactory.getDataProvider().getEnvType();
        String url = STABLE_WEEX_URL;
        if (env == LoginEnvType.DEV.getSdkEnvType() || env == LoginEnvType.PRE.getSdkEnvType()) {
            //日常和预发用预发环境地址
            url = PRE_STABLE_WEEX_URL;
        }
        return url;
    }

    /**
     * 跳转weex页面
     */
    private void navToWeexPage(String url, int flag) {
        Log.e("YKLogin.SSOEntrance",  "Nav.5 in navToWeexPage");
        navWeexWithParams(url, flag);
    }

    private void navWeexWithParams(String url, int flag){
        Log.e("YKLogin.SSOEntrance",  "Nav.6 in auth2Weex");
        if(getIntent() != null) {
            String query = getIntent().getDataString();

            if (!TextUtils.isEmpty(query)) {
                // The raw encoded query is converted to JSON and stored in the static authParams.
                // It is empty when conversion returns null.
                JSONObject json = BundleUtil.bundleToJSON(Uri.parse(query).getEncodedQuery());
                BaseCommentModel.authParams = json == null ? "" : json.toJSONString();
            }
        }
        Log.e("YKLogin.SSOEntrance",  "call Nav in  auth2Weex");
        // Opens the weex URL with the given intent flag. The request parameters travel only
        // through authParams, not through the URL.
        Nav.eP(this).nK(flag).toUri(url);
    }

    private void finishAfterDelay() {
        // The Handler binds to the calling thread's looper. The receiver runs on the main thread,
        // so finish() runs there 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("YKLogin.SSOEntrance", "Nav. finish auth entrance");
                finish();
            }
        }, 1000);
    }

    /**
     * 以错误结果返回给调用方
     */
    private void finishWithError(int errorCode, String errorMsg) {
        Intent data = new Intent();
        data.putExtra("errorCode", errorCode);
        data.putExtra("errorMsg", errorMsg);
        // Result code -2 carries errorCode and errorMsg extras, which differ from the errno and
        // errMsg keys used for auth-code failures.
        setResult(-2, data);
        finish();
    }

    private void initView() {
        // These ids must exist in passport_yk_auth_login, which loadLoginPage inflates just before
        // this call. authLayout is made visible explicitly.
        waitingView = findViewById(R.id.yk_auth_waiting);

        authLayout = findViewById(R.id.yk_auth_layout);
        authLayout.setVisibility(View.VISIBLE);

        closeButton = (ImageView) findViewById(R.id.passport_close);
        portraitView = (ImageView) findViewById(R.id.passport_auth_portrait);
        displayNameView = (TextView) findViewById(R.id.passport_auth_display_name);
        confirmDescView = (TextView) findViewById(R.id.passport_auth_confirm_desc);

        confirmButton = (LoadingButton) findViewById(R.id.passport_auth_confirm);
        confirmButton.setDefaultText(getString(R.string.passport_auth_confirm));

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close finishes without setting a result. Confirm is ignored while the button is loading,
        // so repeated taps cannot start a second auth-code request.
        if (closeButton == v) {
            finish();
            PassportTracker.trackEvent("page_loginbyyoukugrant", "YKLoginByGrantCloseClick", "a2h21.9032339.1.1");
        } else if (confirmButton == v && !confirmButton.isLoading()) {
            confirmButton.startLoading();
            requestAuthCode();
            PassportTracker.trackEvent("page_loginbyyoukugrant", "YKLoginByGrantConfirmButtonClick", "a2h21.9032339.2.1");
        }
    }

    /**
     * 颁发授权码
     */
    private void requestAuthCode() {
        // The whole unencoded query becomes the request bundle. The outcome arrives asynchronously
        // through authCodeCallback.
        Bundle bundle = BundleUtil.serialBundle(Uri.parse(getIntent().getDataString()).getQuery());
        PassportManager.getInstance().getAuthCodeProvider().fetchAuthCode(authCodeCallback, bundle);
    }

    /**
     * 颁发授权码回调
     */
    private AuthCallback<AuthCodeResult> authCodeCallback = new AuthCallback<AuthCodeResult>() {
        @Override
        public void onSuccess(AuthCodeResult result) {
            handleAuthSuccess(result);
        }

        @Override
        public void onFailure(AuthCodeResult result) {
            handleAuthFailure(result);
        }

        /**
         * 处理授权成功
         */
        public void handleAuthSuccess(final AuthCodeResult result) {
            // Only the button reset is posted to the UI thread. The result-building code below
            // runs on whichever thread invoked the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirmButton.stopLoading();
                }
            });

            Intent data = new Intent();
            SSOMasterParam param = new SSOMasterParam();
            param.appKey = DataProviderFactory.getDataProvider().getAppkey();
            // The query is parsed again here to get ssoVersion and uuidKey for the result extras.
            Bundle dataBundle = BundleUtil.serialBundle(Uri.parse(getIntent().getDataString()).getQuery());
            param.ssoToken = result.mAuthCode;
            param.ssoVersion = dataBundle.getString("ssoVersion");
            param.t = System.currentTimeMillis();
            // userId comes from the current user's mYtid, so a logged-in user is required. The
            // grant page is only reached after the login check.
            param.userId = PassportManager.getInstance().getUserInfo().mYtid;
            try {
                // The signature covers param.toMap(), so every field set above must be filled
                // before signing. If signing throws, the error is only printed and the bundle is
                // still built with whatever sign holds.
                param.sign = SSOSecurityService.getInstace(DataProviderFactory.getApplicationContext()).sign(param.appKey, param.toMap());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Bundle bundle = new Bundle();
            bundle.putString("sourceAppKey", DataProviderFactory.getDataProvider().getAppkey());
            bundle.putString("ssoVersion", param.ssoVersion);
            bundle.putString("ssoToken", param.ssoToken);
            bundle.putLong("masterT", param.t);
            bundle.putString("userId", param.userId);
            bundle.putString("uuidKey", dataBundle.getString("uuidKey"));
            bundle.putString("sign", param.sign);
            // The fixed value 500 is sent as applySSOTokenResult with every successful token.
            bundle.putInt("applySSOTokenResult", 500);

            data.putExtras(bundle);
            setResult(Activity.RESULT_OK, data);
            finish();
        }

        /**
         * 处理授权失败
         */
        public void handleAuthFailure(final AuthCodeResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirmButton.stopLoading();
                }
            });

            Intent data = new Intent();
            // Failure returns result code 1001 with the provider's result code and message under
            // errno and errMsg.
            data.putExtra("errno", result.getResultCode());
            data.putExtra("errMsg", result.getResultMsg());
            setResult(1001, data);
            finish();
        }
    };
}

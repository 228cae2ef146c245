/*
 * Runs a consent screen that lets another app get an auth code for the signed-in account, and
 * hands the code back through the activity result. onCreate reads the requester's app id, sign and
 * calling package. checkLoginRunnable then polls until PassportManager is initialised and branches
 * on login state and the quick_login flag: it requests the code at once, shows the consent view
 * filled by loadAuthInfo, or launches login first. startAuthorize sends the request off the main
 * thread, and authCallback sets the result and finishes. Result code 1000 stands until success
 * (RESULT_OK with auth_code) or failure (1001 with errno and errMsg) replaces it.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.auth.AuthInfoTask;
import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.net.PortraitLoader;
import com.youku.usercenter.passport.result.AuthCodeResult;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ToastUtil2;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.List;
import java.util.Map;

public class YKAuthActivity extends BaseActivity implements View.OnClickListener, PortraitLoader.PortraitListener {

    private static final String TAG = "YKAuthActivity";

    private View waitingView;
    private View authLayout;
    private ImageView closeButton;
    private ImageView portraitView;
    private TextView displayNameView;
    private TextView confirmDescView;
    private LoadingButton confirmButton;
    private PortraitLoader portraitLoader;

    private String authAppId;
    private String mAuthSign;
    private String callingPackage; // 调起应用的Package名
    /**
     * When true, a logged-in user gets the auth code with no consent screen, and a logged-out user
     * ends the activity instead of being sent to login.
     */
    private boolean quickLogin;

    /**
     * Counts polls while PassportManager is not initialised; it is reset to 0 whenever polling
     * stops, so a later run starts fresh.
     */
    private int retryCount;
    /**
     * Re-posts itself on the decor view every 500 ms, at most 40 times (about 20 seconds), before
     * giving up with finish().
     */
    private Runnable checkLoginRunnable = new Runnable() {

        public void run() {
            if (PassportManager.getInstance().isInit()) {
                if (PassportManager.getInstance().isLogin()) {
                    if (quickLogin) {
                        startAuthorize();
                    } else {
                        loadAuthInfo();
                    }
                } else {
                    if (quickLogin) {
                        finish();
                        retryCount = 0;
                    } else {
                        // Hides the consent layout and shows the waiting view while login runs;
                        // onActivityResult then either loads the consent info or finishes.
                        showAuthLayout(false);
                        PassportManager.getInstance().startLoginForResult(YKAuthActivity.this, 1002);
                    }
                }
                retryCount = 0;
                return;
            }

            if (retryCount < 40) {
                final View v = getWindow().getDecorView();
                if (v != null) {
                    v.postDelayed(checkLoginRunnable, 500);
                }
                retryCount++;
            } else {
                finish();
                retryCount = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        Intent intent = getIntent();
        // Sets the default result first, so every early finish below reports 1000 to the caller.
        setResult(1000);
        if (intent == null) {
            finish();
            return;
        }
        final Bundle bundle = intent.getExtras();
        if (null != bundle) {
            try {
                authAppId = bundle.getString("auth_app_id");
                mAuthSign = bundle.getString("auth_sign");
                quickLogin = bundle.getBoolean("quick_login", false);
            } catch (Throwable t) {
                Logger.printStackTrace(t);
            }

            // getCallingPackage is null unless the activity was started for a result, so such
            // launches end at the check below.
            callingPackage = getCallingPackage();
        } 
        // All three are needed: the app id and sign go into the auth-code request, and the calling
        // package supplies the app name and the package signature.
        if (TextUtils.isEmpty(authAppId) || TextUtils.isEmpty(mAuthSign) || TextUtils.isEmpty(callingPackage)) {
            finish();
            return;
        }

        setContentView(R.layout.passport_yk_auth_login);
        setupViews();

        // Runs the first login check right away; later checks are posted to the decor view.
        runOnUiThread(checkLoginRunnable);
    }

    private void setupViews() {
        waitingView = findViewById(R.id.yk_auth_waiting);
        authLayout = findViewById(R.id.yk_auth_layout);
        closeButton = (ImageView) findViewById(R.id.passport_close);
        portraitView = (ImageView) findViewById(R.id.passport_auth_portrait);
        displayNameView = (TextView) findViewById(R.id.passport_auth_display_name);
        confirmDescView = (TextView) findViewById(R.id.passport_auth_confirm_desc);
        confirmButton = (LoadingButton) findViewById(R.id.passport_auth_confirm);

        confirmButton.setDefaultText(getString(R.string.passport_auth_confirm));

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Fills the consent screen with the calling app's name in the description, the user's nickname
     * and the avatar, then hides the waiting view in onPostExecute. View updates made inside
     * doInBackground go through runOnUiThread.
     */
    private void loadAuthInfo() {
        showAuthLayout(true);

        new AuthInfoTask<String, Void, String>(null) {

            @Override
            protected String doInBackground(String... params) {
                String appPkgName = callingPackage;

                // If no app name is found, the description keeps its layout text.
                String appName = ToastUtil2.getAppName(getApplicationContext(), appPkgName);
                if (null != appName) {
                    final String desc = getString(R.string.passport_auth_confirm_desc, appName);
                    int colorAppName = getResources().getColor(R.color.passport_app_name_color);
                    final SpannableString spannable = new SpannableString(desc);
                    // For a 20-character description and a 4-character app name, the span runs
                    // from 20-1-4-2 = 13 to 19, six characters ending just before the last one.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colorAppName);
                    // 高亮应用名称及其前两个字符，不含末尾字符
                    spannable.setSpan(foregroundColorSpan, desc.length() - 1 - appName.length() - 2, desc.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if(confirmDescView != null) {
                                confirmDescView.setText(spannable);
                            }
                        }
                    });
                }

                final UserInfo userInfo = PassportManager.getInstance().getUserInfo();
                if(userInfo != null) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if(displayNameView != null) {
                                displayNameView.setText(userInfo.mNickName);
                            }
                        }
                    });
                    // Created lazily and reused, and onDestroy stops it; results come back through
                    // onPortraitLoaded or onFailure with this activity as listener.
                    if (null == portraitLoader) {
                        portraitLoader = new PortraitLoader(getApplicationContext());
                    }
                    portraitLoader.loadPortrait(userInfo.mAvatarUrl, YKAuthActivity.this);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (null != waitingView) {
                    waitingView.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * With show=true, the page is tracked only when the layout turns visible, so repeat calls
     * don't log it twice; show=false swaps to the waiting view.
     */
    private void showAuthLayout(boolean show) {
        if(show) {
            if (authLayout.getVisibility() != View.VISIBLE) {
                PassportTracker.trackPage(this, "page_loginbyyoukugrant", "a2h21.9032339", null);
                authLayout.setVisibility(View.VISIBLE);
            }
        } else {
            authLayout.setVisibility(View.GONE);
            waitingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            finish();
            PassportTracker.trackClick("page_loginbyyoukugrant", "YKLoginByGrantCloseClick", "a2h21.9032339.1.1");
        } else if (confirmButton == v) {
            // Ignores taps while a request is in flight, so one confirmation sends one auth-code
            // request; authCallback ends the loading state.
            if (!confirmButton.isLoading()) {
                confirmButton.startLoading();
                startAuthorize();
                PassportTracker.trackClick("page_loginbyyoukugrant", "YKLoginByGrantConfirmButtonClick", "a2h21.9032339.2.1");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once a user is logged in, leaving this screen ends it with whatever result is set at
        // that point.
        if(PassportManager.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code isn't checked: any OK result loads the consent info, and any other
        // result finishes with the default 1000.
        if (Activity.RESULT_OK == resultCode) {
            loadAuthInfo();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(portraitLoader != null) {
            portraitLoader.stop();
        }
    }

    // ==================================================================================
    // ==      加载头像Callback                                                        ==
    // ==================================================================================

    @Override
    public void onPortraitLoaded(Map<String, List<String>> headers, byte[] data) {
        // Builds the rounded image in the thread the loader calls back on, and only sets it on the
        // view through the UI thread.
        final Drawable roundedDrawable = MiscUtil.createRoundedDrawable(getResources(), data);
        runOnUiThread(new Runnable() {
            public void run() {
                if(portraitView != null) {
                    portraitView.setImageDrawable(roundedDrawable);
                }
            }
        });
    }

    @Override
    public void onFailure(int errorCode) {
        Logger.d(TAG, "Request portrait fail");
    }
    
    // ================================================================================
    // ==      Grant Login
    // ================================================================================

    private void startAuthorize() {
        // 授权
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            // Reads the calling package's signature and sends it with the app id, package and auth
            // sign; the service reports back through authCallback.
            public void run() {
                String packageSign = ToastUtil2.getPackageSign(getApplicationContext(), callingPackage);
                PassportManager.getInstance().getService().getAuthCode(authCallback, 
                        authAppId, callingPackage, packageSign, mAuthSign);
            }
        });
    }

    /**
     * Both paths stop the button's loading on the UI thread, then set the result and finish.
     */
    private AuthCallback<AuthCodeResult> authCallback = new AuthCallback<AuthCodeResult>() {

        @Override
        public void onSuccess(AuthCodeResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirmButton.stopLoading();
                }
            });

            Intent intent = new Intent();
            // On success, the code goes back under auth_code with RESULT_OK.
            intent.putExtra("auth_code", result.mAuthCode);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailure(AuthCodeResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirmButton.stopLoading();
                }
            });

            Intent intent = new Intent();
            // On failure, the service's result code and message go back as errno and errMsg under
            // result code 1001.
            intent.putExtra("errno", result.getResultCode());
            intent.putExtra("errMsg", result.getResultMsg());
            setResult(1001, intent);
            finish();
        }
    };
}

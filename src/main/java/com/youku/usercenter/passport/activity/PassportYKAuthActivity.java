/*
 * Runs an authorization screen where the signed-in user lets a requesting app, named by intent
 * extras, log in with this account. On create it polls until the passport manager is initialized.
 * It then either starts a login for request code 1 or shows the user and verifies the caller's
 * signature, and onActivityResult resumes that same path after login. A successful check fills in
 * the app name and custom info and enables the confirm button, which fetches a union token. Close,
 * back and the token request return their outcome through onResult as resultCode and resultMsg
 * extras, then the activity finishes.
 */
package com.youku.usercenter.passport.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.passport.result.AbsResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.net.PortraitLoader;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.result.VerifyAuthSignResult;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ToastUtil2;

import java.util.List;
import java.util.Map;

/**
 * 授权登录页
 */
public class PassportYKAuthActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Stays null unless set from outside this class. When AndroidInstantRuntime.support reports it
     * usable for a method id, each method hands its arguments to it and returns without running
     * its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = PassportYKAuthActivity.class.getSimpleName();

    /**
     * Caller-supplied values read in initData. They are passed unchanged to verifyAuthSign,
     * requestUnionToken and the consent text, and stay null when an extra is absent.
     */
    private String authAppId;
    private String authAppPkg;
    private String appName;
    private String unitId;
    private String authAppSign;
    private String mAuthSign;
    private String mFrom;
    /**
     * App name shown in the consent text. It comes from the verification result, or from the
     * appName extra when the result has none.
     */
    private String mAppName;

    private ImageView closeView;
    private ImageView avatarView;
    private TextView mUserName;
    private TextView contentView;
    private Button loginButton;
    private TextView infoView;
    private TextView customInfoView1;
    private TextView customInfoView2;
    /**
     * Kept so onDestroy can detach its listener and stop it.
     */
    private PortraitLoader avatarLoader;
    /**
     * Counts the 500 ms reschedules so far and is reset to 0 whenever polling ends. Forty retries
     * give roughly 20 seconds before the activity gives up.
     */
    private int loginCheckCount;

    private View mLoadingView;

    private View authLayout;

    // Polls every 500 ms, at most 40 times, until the passport is initialized
    private Runnable loginCheckTask = new Runnable() {
        public void run() {
            if (PassportManager.getInstance().isInit()) {
                mLoadingView.setVisibility(View.GONE);
                // Not logged in: the login result comes back to onActivityResult with request code
                // 1, which then does what the else branch does here.
                if(!PassportManager.getInstance().isLogin()) {
                    PassportManager.getInstance().startLoginForResult(PassportYKAuthActivity.this, 1);
                }else{
                    showUserInfo();
                    verifyAuthSign();
                }
                loginCheckCount = 0;
            } else if (loginCheckCount < 40) {
                // Rescheduling goes through the decor view so onDestroy can cancel a pending check
                // with removeCallbacks on the same view. Without a decor view the count still
                // rises, but no further check runs.
                View view = getWindow().getDecorView();
                if (view != null) {
                    view.postDelayed(loginCheckTask, 500);
                }
                loginCheckCount += 1;
            } else {
                // Gives up after the 40th retry and finishes without calling onResult, so no
                // resultCode or resultMsg extras are set.
                finish();
                loginCheckCount = 0;
            }
        }
    };

    /**
     * Receives the verifyAuthSign outcome, possibly off the main thread, so view changes are
     * posted with runOnUiThread. onSuccess and onFailure cast the generic result and forward it to
     * the typed handlers.
     */
    private AuthCallback<VerifyAuthSignResult> authSignCallback = new AuthCallback() {
        public void onAuthSuccess(final VerifyAuthSignResult authResult) {
            Logger.d(TAG, "aResult.mAppName : " + authResult.mAppName);
            runOnUiThread(new Runnable() {
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                    // Example: an empty result name with appName extra "X" gives mAppName "X". If
                    // both are empty, the result's value is kept, and showAuthInfo turns a null
                    // into an empty string.
                    if (TextUtils.isEmpty(authResult.mAppName)
                            && !TextUtils.isEmpty(PassportYKAuthActivity.this.appName)) {
                        mAppName = PassportYKAuthActivity.this.appName;
                    } else {
                        mAppName = authResult.mAppName;
                    }
                    showAuthInfo(authResult.mAuthInfoCustom);
                }
            });
        }

        public void onAuthFailure(VerifyAuthSignResult result) {
            runOnUiThread(new Runnable() {
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                }
            });
            // The server message is shown, and the login button keeps the disabled state set in
            // showUserInfo, so only close or back remain.
            ToastUtil2.showToast(
                    PassportYKAuthActivity.this, result.getResultMsg());
        }

        @Override
        public void onSuccess(AbsResult data) {
            VerifyAuthSignResult result = (VerifyAuthSignResult) data;
            this.onAuthSuccess(result);
        }

        @Override
        public void onFailure(AbsResult data) {
            VerifyAuthSignResult result = (VerifyAuthSignResult) data;
            this.onAuthFailure(result);
        }
    };

    /**
     * Binds the views, reads the extras, then runs the first init check. runOnUiThread runs it at
     * once because onCreate is already on the main thread.
     */
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "57300")) {
            $ipChange.ipc$dispatch("57300", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_yk_auth_layout);
        this.closeView = (ImageView) findViewById(R.id.passport_titlebar_close);
        this.closeView.setImageResource(R.drawable.passport_back_black);
        this.closeView.setOnClickListener(this);
        this.avatarView = (ImageView) findViewById(R.id.passport_yk_auth_avater);
        this.mUserName = (TextView) findViewById(R.id.passport_yk_auth_user_name);
        this.contentView = (TextView) findViewById(R.id.passport_yk_auth_content);
        this.loginButton = (Button) findViewById(R.id.passport_yk_auth_btn_login);
        this.loginButton.setOnClickListener(this);
        this.infoView = (TextView) findViewById(R.id.passport_yk_auth_info);
        this.customInfoView1 = (TextView) findViewById(R.id.passport_yk_auth_info_custom1);
        this.customInfoView2 = (TextView) findViewById(R.id.passport_yk_auth_info_custom2);
        this.mLoadingView = findViewById(R.id.yk_auth_waiting);
        this.authLayout = findViewById(R.id.passport_auth_layout);

        // Must come before the first check, since that check may call verifyAuthSign, which sends
        // these fields.
        initData();

        runOnUiThread(loginCheckTask);
    }

    /**
     * Reveals the consent layout and fills the avatar and nickname from the cached user. The
     * confirm button stays disabled until showAuthInfo runs after a successful signature check. A
     * null user leaves the layout visible and returns before the button is touched.
     */
    private void showUserInfo() {
        if (AndroidInstantRuntime.support($ipChange, "57303")) {
            $ipChange.ipc$dispatch("57303", new Object[]{this});
            return;
        }
        authLayout.setVisibility(View.VISIBLE);
        UserInfo user = PassportManager.getInstance().getUserInfo();
        if(user == null)
            return;
        if (!TextUtils.isEmpty(user.mAvatarUrl)) {
            loadAvatar(user.mAvatarUrl);
        }
        if (!TextUtils.isEmpty(user.mNickName)) {
            mUserName.setText(user.mNickName);
        }
        loginButton.setEnabled(false);
    }

    /**
     * A null intent leaves every field null. If reading an extra throws, the error is printed and
     * the fields after it stay unset.
     */
    private void initData(){
        if (AndroidInstantRuntime.support($ipChange, "57304")) {
            $ipChange.ipc$dispatch("57304", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if(intent == null)
            return;

        try {
            this.mAuthSign = getIntent().getStringExtra("authSign");
            this.authAppId = getIntent().getStringExtra("authAppId");
            this.authAppPkg = getIntent().getStringExtra("mAuthAppPkg");
            this.authAppSign = getIntent().getStringExtra("authAppSign");
            this.unitId = getIntent().getStringExtra("unitId");
            this.mFrom = getIntent().getStringExtra("from");
            this.appName = getIntent().getStringExtra("appName");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "57305")) {
            $ipChange.ipc$dispatch("57305", new Object[]{this});
            return;
        }
        super.onResume();
        // Records a page view each time the activity resumes, including a return from the login
        // screen.
        PassportTracker.trackPageAppear(this, "page_AuthorizeAccountLogin", "a2h21.11761601", null);
    }

    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "57306")) {
            $ipChange.ipc$dispatch("57306", new Object[]{this, v});
            return;
        }
        // Close reports code -105 with the cancel message and finishes. Confirm asks for a union
        // token, and its callback returns the result.
        if (v == closeView) {
            PassportTracker.trackClick("page_AuthorizeAccountLogin", "page_AuthorizeAccountLoginClickBack", "a2h21.11761601.1.2");
            onResult(-105, getResources().getString(R.string.passport_yk_auth_user_cancel_msg));
            finish();
        }else if(v == loginButton){
            PassportTracker.trackClick("page_AuthorizeAccountLogin", "AuthorizeAccountLoginClickConfirmLogin", "a2h21.11761601.1.1");
            requestUnionToken();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "57307")) {
            $ipChange.ipc$dispatch("57307", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Only request code 1, the login started by loginCheckTask, is handled. A successful login
        // continues like an already-logged-in start; anything else reports -106 and finishes.
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    showUserInfo();
                    verifyAuthSign();
                }else{
                    onResult(-106, getResources().getString(R.string.passport_yk_auth_user_cancel_msg));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading view, then sends the four caller values to the service on the AsyncTask
     * thread pool so the call stays off the main thread. The answer arrives in authSignCallback,
     * which hides the loading view again.
     */
    private void verifyAuthSign() {
        if (AndroidInstantRuntime.support($ipChange, "57308")) {
            $ipChange.ipc$dispatch("57308", new Object[]{this});
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                PassportManager.getInstance().getService().verifyAuthSign(
                        authSignCallback, authAppId,
                        authAppPkg,
                        authAppSign, mAuthSign);
            }
        });
    }

    private void showAuthInfo(String customInfo) {
        if (AndroidInstantRuntime.support($ipChange, "57310")) {
            $ipChange.ipc$dispatch("57310", new Object[]{this, customInfo});
            return;
        }
        if(TextUtils.isEmpty(mAppName))
            mAppName = "";
        // The app name is inserted into a string resource, and its first occurrence in the result
        // is colored. With an empty name, start equals end and the span has zero length.
        String content = getString(R.string.passport_yk_auth_content, mAppName);
        int start = content.indexOf(mAppName);
        int end = start + mAppName.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        ForegroundColorSpan mSpan = new ForegroundColorSpan(getResources().getColor(R.color.passport_yk_auth_user_name));
        sb.setSpan(mSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(sb);
        // The confirm button first becomes usable here, once the signature has been verified.
        loginButton.setEnabled(true);

        infoView.setText(getString(R.string.passport_yk_auth_info_0, mAppName));
        // custom info holds up to two lines separated by '|'
        if(!TextUtils.isEmpty(customInfo)){
            // The pipe is escaped because split takes a regex. Example: "A|B|C" shows A and B and
            // drops C; "A" shows A and clears the second view. An empty or null value leaves both
            // views as they were.
            String[] info = customInfo.split("\\|");
            if(info.length > 0){
                customInfoView1.setText(info[0]);
                if(info.length > 1) {
                    customInfoView2.setText(info[1]);
                }else{
                    customInfoView2.setText(null);
                }
            }
        }
    }

    /**
     * Downloads the avatar bytes and turns them into a rounded drawable on the loader's callback
     * thread. Only setImageDrawable is posted to the UI thread. A failure leaves the default
     * image.
     */
    private void loadAvatar(String url) {
        if (AndroidInstantRuntime.support($ipChange, "57311")) {
            $ipChange.ipc$dispatch("57311", new Object[]{this, url});
            return;
        }
        // A new loader replaces any earlier one in avatarLoader, so onDestroy stops only the
        // latest.
        avatarLoader = new PortraitLoader(getApplicationContext());
        avatarLoader.load(url,new PortraitLoader.PortraitListener() {
            @Override
            public void onSuccess( final Map<String, List<String>> headers, final byte[] data) {
                final PassportYKAuthActivity activity =  PassportYKAuthActivity.this;
                if(activity != null){
                    final RoundedBitmapDrawable roundedDrawable = MiscUtil.createRoundedDrawable(activity.getResources(), data);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView view = avatarView;
                            if(view != null) view.setImageDrawable(roundedDrawable);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    private void requestUnionToken () {
        if (AndroidInstantRuntime.support($ipChange, "57314")) {
            $ipChange.ipc$dispatch("57314", new Object[]{this});
            return;
        }
        // Requests a token for unitId with the scene "authLogin". Success returns code 0 with the
        // token as JSON, or an empty message if serialization throws. Failure returns the
        // service's own code and message.
        PassportManager.getInstance().getService().getUnionToken(new AuthCallback<UnionTokenInfo>() {
            @Override
            public void onSuccess(UnionTokenInfo data) {
                String msg = "";
                try {
                    msg = data.toJson().toString();
                }catch (Exception e){
                    Logger.printStackTrace(e);
                }
                onResult(0,msg);
            }

            @Override
            public void onFailure(UnionTokenInfo data) {
                onResult(data.getResultCode(),data.getResultMsg());
            }
        },unitId,"authLogin");
    }

    /**
     * The activity result is always RESULT_OK. Callers tell the outcome by the resultCode extra: 0
     * for a token, -105 for close or back, -106 for a failed login.
     */
    private void onResult(int code,String msg){
        if (AndroidInstantRuntime.support($ipChange, "57315")) {
            $ipChange.ipc$dispatch("57315", new Object[]{this, code,msg});
            return;
        }
        Intent data = new Intent();
        data.putExtra("resultCode",code);
        data.putExtra("resultMsg",msg);
        setResult(RESULT_OK,data);
        finish();
    }

    /**
     * Cancels a pending init check and detaches the avatar listener, so neither touches this
     * activity after it is gone. peekDecorView avoids creating a decor view just to clean up.
     */
    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "57316")) {
            $ipChange.ipc$dispatch("57316", new Object[]{this});
            return;
        }
        super.onDestroy();
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            decorView.removeCallbacks(loginCheckTask);
        }
        if(avatarLoader != null){
            avatarLoader.setListener(null);
            avatarLoader.stop();
            avatarLoader = null;
        }
    }

    /**
     * Tracks the same event and reports the same -105 result as the close button before the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "57317")) {
            $ipChange.ipc$dispatch("57317", new Object[]{this});
            return;
        }
        PassportTracker.trackClick("page_AuthorizeAccountLogin", "page_AuthorizeAccountLoginClickBack", "a2h21.11761601.1.2");
        onResult(-105, getResources().getString(R.string.passport_yk_auth_user_cancel_msg));
        super.onBackPressed();
    }
}

package com.youku.usercenter.passport;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.orange.OrangeConfig;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.callback.AuthCallback;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.result.GetPhraseResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.UserInfo;

/**
 * The passport: its set-up, the signed-in account and the way into its login screens. The
 * sign-in service is not here, so nobody gets signed in through it.
 */
public class PassportManager {
    private static final PassportManager INSTANCE = new PassportManager();

    private static String sPendingLoginUri;
    private static Bundle sPendingLoginExtras;

    private PassportConfig2 mConfig;
    private Context mContext;
    private boolean mInitialized;
    private boolean mLoginPageShowing;
    private final UserInfoStore mUserInfoStore = new UserInfoStore();
    private final Service mService = new Service();
    private NicknamePopManager mNicknamePopManager;
    private final FingerPrintCallbacks mFingerPrintCallbacks = new FingerPrintCallbacks();

    public static PassportManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public boolean isInit() {
        return isInitialized();
    }

    public PassportConfig2 getConfig() {
        return mConfig;
    }

    public Context getContext() {
        return mContext;
    }

    public static float getFontScale() {
        PassportConfig2 config = INSTANCE.mConfig;
        return config == null ? 1.0f : config.mFontScale;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public UserInfo getUserInfo() {
        return mUserInfoStore.getUserInfo();
    }

    public UserInfoStore getUserInfoStore() {
        return mUserInfoStore;
    }

    public Service getService() {
        return mService;
    }

    /**
     * The account site of the account SDK that the passport signs in to.
     */
    public int getCurrentSite() {
        return DataProviderFactory.getDataProvider().getSite();
    }

    public void setLoginPageShowing(boolean showing) {
        mLoginPageShowing = showing;
    }

    public FingerPrintCallbacks getFingerPrintCallbacks() {
        return mFingerPrintCallbacks;
    }

    public synchronized NicknamePopManager getNicknamePopManager() {
        if (mNicknamePopManager == null) {
            mNicknamePopManager = new NicknamePopManager(mContext);
        }
        return mNicknamePopManager;
    }

    /**
     * A login asked for before the passport was set up: it is kept and opened once the set-up is
     * done.
     */
    public static void handleUri(Context context, String uri, Bundle extras) {
        handleLoginRequest(context, uri, extras);
    }

    public static synchronized void handleLoginRequest(Context context, String uri, Bundle extras) {
        sPendingLoginUri = uri;
        sPendingLoginExtras = extras == null ? new Bundle() : new Bundle(extras);
    }

    /**
     * Login links that the remote configuration shuts (a comma-separated list of links).
     */
    public boolean isBlockedUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String blocked = OrangeConfig.getInstance().getConfig("passport_switch", "blocked_login_uri", "");
        for (String item : blocked.split(",")) {
            if (!TextUtils.isEmpty(item.trim()) && uri.toString().startsWith(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public void startLogin(Context context, String from, Bundle extras) {
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString("from", from);
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A suggested nickname; asked from the sign-in service, which is not here.
     */
    public void fetchPhrase(AuthCallback callback, String from) {
        callback.onFailure(unavailable(new GetPhraseResult()));
    }

    /**
     * Changes an item of the account on the sign-in service, which is not here.
     */
    public void updateUserInfo(AuthCallback callback, PassportData data) {
        callback.onFailure(unavailable(new Result()));
    }

    private <T extends Result> T unavailable(T result) {
        result.setResultCode(Result.SERVICE_UNAVAILABLE);
        result.setResultMsg(mContext == null ? null : mContext.getString(R.string.passport_service_unavailable));
        return result;
    }

    /**
     * What the passport's own pages ask of the sign-in session.
     */
    public class Service {
        /**
         * The account page changed the nickname.
         */
        public void updateNickname(String nickname) {
            mUserInfoStore.saveNickname(nickname);
        }
    }
}

/*
 * Drives the login sheet for account, Weibo, QQ and WeChat sign-in. Each entry point sends its
 * request with mRequestListener. That listener maps the response URL to a message code and posts
 * it to mHandler. For a login response the handler stores the token on both HTTP clients,
 * registers push, and requests user data and the gift package list. The user-data response
 * triggers a star-info request; on success it saves the user to LoginDBInfo, broadcasts the login
 * and notifies the static LoginListener list before the activity finishes. Login results reporting
 * CAPTCHA_INNEED or CAPTCHA_WRONG load a captcha image, which then becomes required.
 */
package com.youku.crazytogether.app.modules.login.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.activity.RetrievePasswordActivity2;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse.model.data.UserStarInfo;
import com.youku.laifeng.libcuteroom.model.loader.ImageLoader;
import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;
import com.youku.crazytogether.app.modules.login.events.ThirdLoginEvents;
import com.youku.crazytogether.thirdlogin.QQLogin;
import com.youku.crazytogether.thirdlogin.SinaWeiboLogin;
import com.youku.crazytogether.app.modules.user.model.UserInfoData;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen that slides in from the bottom. It keeps the captcha cookie and the partly built
 * user record across several asynchronous responses.
 */
public class LoginActivity_v2 extends giftParticleHelperBaseActivity {
    private Button mButonLogin;
    private EditText mEditTextAcc;
    private EditText mEditTextPwd;
    private EditText mEditTextCaptcha;
    private TextView mTextViewTitle;
    private View space;

    private View mMain;
    /**
     * Set by the global layout listener installed in isKeyBoardShow(); onClickExit reads it to
     * decide between hiding the keyboard and closing.
     */
    private boolean isKeyBoardShow;

    private LinearLayout layoutCaptcha;
    private ImageView imageViewCaptcha;

    private static final String TAG = "LoginActivity_v2";

    /**
     * The RESTAPI_CALLB_* and MSG_* constants share the Message.what space of mHandler, so their
     * values must stay distinct. 0 is the value left in place when onCompleted sees a URL it does
     * not recognise, and the handler ignores it through its default branch.
     */
    private final int RESTAPI_CALLB = 0;
    private final int RESTAPI_CALLB_LOGIN = 1;
    private final int RESTAPI_CALLB_CAPTCHA_GET = 2;
    private final int RESTAPI_CALLB_USERINFO_GET = 3;
    private final int RESTAPI_CALLB_THIRDLOGIN_QQ = 5;
    private final int RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO = 6;
    private final int RESTAPI_CALLB_THIRDLOGIN_WEIXIN = 7;

    /**
     * Message codes for the follow-up requests sent after a token is received; only the package
     * request has a failure path that posts a message.
     */
    private static final int MSG_GET_USER_INFO_SUCCESS = 16;
    private static final int MSG_GET_USER_INFO_FAILURE = 17;
    private static final int MSG_GET_PACKAGE_INFO_SUCCESS = 18;
    private static final int MSG_GET_PACKAGE_INFO_FAILED = 19;
    private static final int MSG_GET_USER_STAR = 20;

    private SinaWeiboLogin mSinaWeblogin;

    private QQLogin qqlogin;

    public static final int REGISTER_REQUEST_CODE = 101;
    public static final int RETRIEVE_PWD_REQUEST_CODE = 102;

    // 0: 关注, 1: 新手引导, 2: 默认
    private int mComeFrom = 2;


    /**
     * Cookie returned together with the captcha image by ReGetCaptcha; it is sent as the "cookies"
     * parameter on every account login so the server can pair the typed captcha with the image.
     */
    private String mCaptchaCookie;

    /**
     * Filled in two stages: the token stage sets token, secret key, user type and login type, and
     * the user-info stage adds name and uid before the record is written to LoginDBInfo.
     */
    private LoginDBInfo.UserInfo mLoginedUserInfo = new LoginDBInfo.UserInfo();



    /**
     * Static, so it outlives any one activity instance; it is cleared after a successful login has
     * been dispatched and again in onDestroy.
     */
    private static List<LoginListener> mLoginListeners = new ArrayList<LoginListener>();

    /**
     * Callback contract for code that wants to know when a login completes; needLoginSuccessInvoke
     * decides per listener whether onLoginSuccess is called.
     */
    public interface LoginListener {
        /**
         * 在当前页面跳转到登录页面之前调此方法
         */
        public void onBeforeShowLoginUI();

        /**
         * 登录结果：登录成功
         */
        public void onLoginSuccess();

        /**
         * 登录成功后是否需要再次回调
         *
         */
        public boolean needLoginSuccessInvoke();
    }

    /**
     * The context must be an Activity, because it is cast to apply the slide-up transition; any
     * other Context type throws ClassCastException.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity_v2.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * Same as launch(Context) but passes comefrom, which onCreate reads to pick the title (0
     * follow, 1 new-user guide, anything else default).
     */
    public static void launch(Context context, int comefrom) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity_v2.class);
        intent.putExtra("intent.data.come.from", comefrom);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
    }

    /**
     * Calls onLoginSuccess on the given listener straight away and does not open this screen;
     * context and the bundle are not read.
     */
    public static void needLogin(Context context,Bundle mbundle, LoginListener loginListener) {
        if (loginListener != null) {
            loginListener.onLoginSuccess();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into mMain and kept, because keyboard detection compares its
        // height with the root view's height.
        mMain = View.inflate(this, R.layout.lf_layout_activity_login_v2, null);
        setContentView(mMain);
        // View.setAlpha exists only from Honeycomb on, so older devices keep the panel fully
        // opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mMain.findViewById(R.id.content_layout_id).setAlpha(0.98f);
        }
        // Missing extra falls back to 2, the default-title case.
        mComeFrom = getIntent().getIntExtra("intent.data.come.from", 2);
        initViewsData();
    }

    private void initViewsData() {

        space = this.findViewById(R.id.space);

        mEditTextAcc = (EditText) this.findViewById(R.id.editText_acc_id);
        mEditTextPwd = (EditText) this.findViewById(R.id.editText_pwd_id);
        mEditTextCaptcha = (EditText) this.findViewById(R.id.edit_captcha);
        mTextViewTitle = (TextView) this.findViewById(R.id.textView_title_id);
        layoutCaptcha = (LinearLayout) this.findViewById(R.id.layout_captcha);
        imageViewCaptcha = (ImageView) this.findViewById(R.id.netimage_captcha);

        mButonLogin = (Button) this.findViewById(R.id.btn_login_id);

        // Pre-fills the account field with the name remembered by onClickLogin and moves the
        // cursor to its end; an empty string means nothing was remembered.
        String username = CommonSettingRecode.getInstance().getLoginedUser();
        if( !username.equals("") ) {
            mEditTextAcc.setText(username);
            mEditTextAcc.setSelection(username.length());
        }


        // Values other than 0 and 1, including 2, all show the default title.
        switch (mComeFrom) {
            case 0:
                mTextViewTitle.setText(this.getResources().getString(R.string.lf_login_title_attention));
                break;
            case 1:
                mTextViewTitle.setText(this.getResources().getString(R.string.lf_login_title_new_customer_guide));
                break;
            case 2:
                mTextViewTitle.setText(this.getResources().getString(R.string.lf_login_title_default));
                break;
            default:
                mTextViewTitle.setText(this.getResources().getString(R.string.lf_login_title_default));
                break;
        }

        // Fades in the space view; finish() later makes it invisible.
        AnimationController animController = new AnimationController();
        animController.fadeIn(space, 200, 200);

        isKeyBoardShow();

        // The button starts disabled at 60% alpha and is re-evaluated by mTextWatcher on every
        // edit of any of the three fields.
        mButonLogin.setEnabled(false);
        ViewHelper.setAlpha(mButonLogin, 0.6f);

        mEditTextAcc.addTextChangedListener(mTextWatcher);
        mEditTextPwd.addTextChangedListener(mTextWatcher);
        mEditTextCaptcha.addTextChangedListener(mTextWatcher);


        // 密码允许除空格外的所有字符
        for (int i = 0; i < charsPwd.length; i++)
            if (i != 32)
                charsPwd[i] = (char) i;

        // Before this listener is attached, charsPwd is filled so that index i holds character i
        // for every code from 0 to 253 except 32. Space is therefore the only printable ASCII
        // character the keyboard listener rejects.
        mEditTextPwd.setKeyListener(numberKeyListenerPwd);

    }

    /**
     * 实现第三方授权界面的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Weibo SSO flow returns through onActivityResult, so the result is forwarded to its
        // handler first whenever a Weibo login has been started.
        if (mSinaWeblogin != null && mSinaWeblogin.mSsoHandler != null) {
            mSinaWeblogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // A return from registration closes the login sheet as well; other request codes do
        // nothing here.
        switch(requestCode){
            case REGISTER_REQUEST_CODE:
                // 注册返回后关闭登录界面
                finish();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

        // Posted for every request code, not only QQ's; the QQ login code listening on the
        // EventBus is expected to filter what it needs.
        EventBus.getDefault().post(new ThirdLoginEvents.ThirdQQLoginResultEvent(requestCode, resultCode, data));
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Re-checks the login button after each change to any watched field.
        public void afterTextChanged(Editable s) {
            setLoginBtnStatue();
        }
    };

    private void setLoginBtnStatue() {
        // The button is enabled only if the account is non-empty, the trimmed password is
        // non-empty, and, when the captcha row is visible, the captcha is non-empty. Example:
        // account "abc", password "   " trims to length 0, so the button stays disabled at 0.6
        // alpha.
        if (mEditTextAcc.getText().toString().length() == 0
                || mEditTextPwd.getText().toString().trim().length() == 0
                || (layoutCaptcha.getVisibility() == View.VISIBLE && mEditTextCaptcha.getText().toString().length() == 0)) {
            mButonLogin.setEnabled(false);
            ViewHelper.setAlpha(mButonLogin, 0.6f);
        } else {
            mButonLogin.setEnabled(true);
            ViewHelper.setAlpha(mButonLogin, 1.0f);
        }
    }

    /**
     * Accepted-character table for the password listener, filled in initViewsData; slot 32 stays
     * '\0' so space is excluded.
     */
    private char[] charsPwd = new char[254];

    /**
     * Reports a password input type while limiting keys to charsPwd.
     */
    private NumberKeyListener numberKeyListenerPwd = new NumberKeyListener() {
        @Override
        public int getInputType() {
            return InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }

        @Override
        protected char[] getAcceptedChars() {
            return charsPwd;
        }
    };

    /**
     * 登录
     *
     * @param view
     */
    public void onClickLogin(View view) {
        try {
            if (!NetWorkUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, this.getResources().getString(R.string.lf_net_error));
            } else {

                // Length is checked on the trimmed password and must lie in 6..16. Example:
                // "abcde" has length 5 and is rejected with a toast, and focus returns to the
                // password field.
                if (mEditTextPwd.getText().toString().trim().length() < 6
                        || mEditTextPwd.getText().toString().trim().length() > 16) {
                    ToastUtil.showToast(this, this.getResources().getString(R.string.lf_pwd_illegal));
                    mEditTextPwd.requestFocus();
                    return;
                }

                // The account is remembered before the request is sent, so it is pre-filled next
                // time even if this login fails.
                CommonSettingRecode.getInstance().setLoginedUser(mEditTextAcc.getText().toString()); //记忆登录用户名

                // The dialog is closed by mRequestListener when any response or error arrives, or
                // by the catch below if building the request throws.
                WaitingProgressDialog.show(this, "登录中", true, true);

                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                // The password passes through SecurityMD5.ToMD5 before it is sent. The captcha
                // cookie is null until a captcha image has been fetched.
                builder.add("userName",mEditTextAcc.getText().toString())
                        .add("password", SecurityMD5.ToMD5(mEditTextPwd.getText().toString()))
                        .add("cookies",mCaptchaCookie); //第一次为空
                // The captcha is sent only while its row is visible, which happens after the
                // server has answered CAPTCHA_INNEED or CAPTCHA_WRONG.
                if (layoutCaptcha.getVisibility() == View.VISIBLE) {
                    builder.add("captcha",mEditTextCaptcha.getText().toString().trim());
                }
                // The response comes back to mRequestListener, which maps LOGIN_POST to
                // RESTAPI_CALLB_LOGIN.
                LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().LOGIN_POST, builder.build(), mRequestListener);
            }
        } catch (Exception e) {
            WaitingProgressDialog.close();
            e.printStackTrace();
        }

    }

    /**
     * 微博登录
     */
    public void onClickWeiBoLogin(View view) {
        // All third-party buttons check connectivity first and return with a toast, so no dialog
        // is left open when offline.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.lf_net_error));
            return;
        }

        WaitingProgressDialog.show(this, "登录中", true, true);
        // The Weibo helper is created once and reused because onActivityResult needs its
        // mSsoHandler to finish SSO authorisation.
        if (mSinaWeblogin == null) {
            mSinaWeblogin = new SinaWeiboLogin();
        }
        mSinaWeblogin.reDoLogin(this, mRequestListener);
    }

    /**
     * QQ登录
     */
    public void onClickQQLogin(View view) {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.lf_net_error));
            return;
        }

        WaitingProgressDialog.show(this, "登录中", true, true);
        // A new QQ helper is made on each tap; its result comes back through the EventBus event
        // posted from onActivityResult.
        qqlogin = new QQLogin();
        qqlogin.reDoLogin(this, mRequestListener);
    }

    /**
     * 微信登录
     */
    public void onClickWeiXinLogin(View view) {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.lf_net_error));
            return;
        }
        // WeChat login uses the helper held by the application and shows no waiting dialog here.
        CrazyTogetherApp.getInstance().getWxlogin().reDoLogin(this,mRequestListener);
    }

    /**
     * 注册账号
     *
     * @param view
     */
    public void onClickRegister(View view) {
        // Passes along any room id that came with this activity's intent.
        RegisterActivity_v2.launch(this,getIntent().getStringExtra("intent.room.id"));
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void onClickGetCaptcha(View view) {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.lf_net_error));
        } else {
            // Fetches a fresh captcha image; mBitmapCallback hands the bitmap and cookie to the
            // handler.
            ImageLoader.getLoader().insertTask(mBitmapCallback, RestAPI.getInstance().LOGIN_CAPTCHA_GET);
        }
    }

    /**
     * 找回密码请跳转到找回密码页面
     */
    public void onClickForgetPwd(View view) {
        RetrievePasswordActivity2.start(this);
    }

    /**
     * 退出finish
     */
    public void onClickExit(View view) {
        // When the keyboard is up, the first exit tap only hides it, so a second tap is needed to
        // close the sheet.
        if (isKeyBoardShow) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            View view1 = getWindow().peekDecorView();
            if (view1 != null) {
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }
        } else {
            finish();
        }

    }

    private void isKeyBoardShow() {
        mMain.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Height the window lost to other content. More than 300 pixels is treated
                        // as the soft keyboard being shown, so smaller changes such as a status
                        // bar do not count.
                        int viewTop = mMain.getRootView().getHeight() - mMain.getHeight();

                        // 键盘弹出的时候
                        if (viewTop > 300) {
                            isKeyBoardShow = true;
                        } else {// 键盘隐藏的时候
                            isKeyBoardShow = false;
                        }

                    }
                });

    }

    private IBitmapManagerServiceListener mBitmapCallback = new IBitmapManagerServiceListener.Stub() {

        @Override
        public void onErrorLoadBitmap(int code, String message) throws RemoteException {
        }

        @Override
        public void onReceiveBitmap(BeanBitmap beanBitmap) throws RemoteException {
            // The bitmap is passed to mHandler so that the captcha views are updated on the
            // handler's thread instead of the thread delivering the callback.
            Message msg = new Message();
            msg.what = RESTAPI_CALLB_CAPTCHA_GET;
            msg.obj = beanBitmap;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Created at field initialisation, so it is bound to the thread that constructs the activity.
     * It handles every login, captcha, user-info, package and star result.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESTAPI_CALLB_LOGIN:
                case RESTAPI_CALLB_THIRDLOGIN_QQ:
                case RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO:
                case RESTAPI_CALLB_THIRDLOGIN_WEIXIN:
                    try {
                        // All four login routes share one response format: response.code, plus
                        // response.data holding token, secretKey and an optional yktk.
                        JSONObject jsonRes = new JSONObject((String) msg.obj);
                        JSONObject jsonResponseContent = (JSONObject) jsonRes.get("response");
                        if (jsonResponseContent != null) {
                            String resCode = jsonResponseContent.getString("code");
                            if (resCode.equals("SUCCESS")) {
                                JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
                                String token = jsonData.getString("token");
                                String secretKey = jsonData.getString("secretKey");
                                String yktk = jsonData.optString("yktk","");

                                // mUserType is set to 2 for every login route; the route is
                                // recorded separately in mThirdLogintype.
                                mLoginedUserInfo.mToken = token;
                                mLoginedUserInfo.mSecretKey = secretKey;
                                mLoginedUserInfo.mUserType = 2;

                                // 登录类型：0 默认, 1 账号, 2 新浪微博, 3 微信, 4 QQ
                                int type = 0;
                                // Maps the message code to the login type stored with the user.
                                // Example: a LOGIN_THIRD_QQ response arrives as
                                // RESTAPI_CALLB_THIRDLOGIN_QQ (5) and is stored as type 4.
                                switch ( msg.what ){
                                    case RESTAPI_CALLB_LOGIN:
                                        type = 1;
                                        break;
                                    case RESTAPI_CALLB_THIRDLOGIN_QQ:
                                        type = 4;
                                        break;
                                    case RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO:
                                        type = 2;
                                        break;
                                    case RESTAPI_CALLB_THIRDLOGIN_WEIXIN:
                                        type = 3;
                                        break;
                                }
                                mLoginedUserInfo.mThirdLogintype = type;

                                MyLog.d("LFHttpClient","LoginActivity_V2---[token received]");

                                //记录当前用户登录类型
                                LFHttpClient.getInstance().setTokenAndKey(token, secretKey, yktk, type);
                                LFHttpClientSpec.getInstance().setTokenAndKey(token, secretKey, yktk, type);


                                // The token must be installed on both clients before these calls,
                                // because the push registration and the follow-up requests are
                                // sent right after it.
                                registerPush();

                                // The user-data request with tag "att" leads to
                                // MSG_GET_USER_INFO_SUCCESS, which completes the login. The
                                // package request runs in parallel and only refreshes the gift
                                // package list.
                                WaitingProgressDialog.show(LoginActivity_v2.this, "获取用户信息中", true, true);
                                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                                builder.add("tag","att");
                                LFHttpClient.getInstance().getAsync(LoginActivity_v2.this, RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB
                                        , builder.build(), mRequestListener);

                                LFHttpClient.getInstance().getAsync(LoginActivity_v2.this, RestAPI.getInstance().PACKAGE_GET,
                                        null, mRequestListener);
                            } else {
                                WaitingProgressDialog.close();
                                // Both captcha codes fetch a new image, so the user always types
                                // against the latest picture and cookie.
                                if (resCode.equals("CAPTCHA_INNEED")) {
                                    ImageLoader.getLoader().insertTask(mBitmapCallback, RestAPI.getInstance().LOGIN_CAPTCHA_GET);
                                } else if (resCode.equals("CAPTCHA_WRONG")) {
                                    ImageLoader.getLoader().insertTask(mBitmapCallback, RestAPI.getInstance().LOGIN_CAPTCHA_GET);
                                } else {
                                    // Other failure codes only show an error, and the sheet stays
                                    // open for another try.
                                    ErrorContants.showerror(LoginActivity_v2.this, "登录失败");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A response that cannot be parsed as expected closes the whole login
                        // sheet, not just the dialog.
                        ErrorContants.showerror(LoginActivity_v2.this, "服务器数据异常");
                        e.printStackTrace();
                        WaitingProgressDialog.close();
                        finish();
                    }
                    break;
                case RESTAPI_CALLB_CAPTCHA_GET:
                    // Stores the cookie and shows the captcha row; from then on the login button
                    // also requires captcha text.
                    BeanBitmap beanBitmap = (BeanBitmap) msg.obj;
                    ReGetCaptcha(beanBitmap.getCooike(), beanBitmap.getBitmap());
                    break;
                case MSG_GET_USER_INFO_SUCCESS:
                    String result = (String) msg.obj;
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        JSONObject jsonResponseContent = (JSONObject) resultObject.get("response");
                        if (jsonResponseContent != null) {
                            String resCode = jsonResponseContent.getString("code");
                            if (resCode.equals("SUCCESS")) {
                                JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
                                // Everything below runs only if data contains "mine"; without it
                                // no user is saved and the sheet stays open.
                                JSONObject mineData = jsonData.optJSONObject("mine");
                                if (mineData != null) {
                                    insert(mineData);
                                    mLoginedUserInfo.mUserName = mineData.optString("nn");
                                    mLoginedUserInfo.mUserID = mineData.optLong("uid");
                                    // The record now holds both the token-stage and the user-stage
                                    // fields before it is written to the database.
                                    LoginDBInfo.getInstance(LoginActivity_v2.this).addUserInfoToDB(mLoginedUserInfo);

                                    BroadCastConst.sendLoginSuccessBroadCast(LoginActivity_v2.this, true); //发送登录成功广播
                                    // Runs before finish(), because finish() clears the remembered
                                    // room that this step reads.
                                    specialDoRemeberRoom(); //针对登录后记忆的房间需要跳转到房间号

                                    // Each listener may decline the callback through
                                    // needLoginSuccessInvoke. The list is cleared afterwards, so
                                    // each registration is notified once at most.
                                    if (mLoginListeners.size() > 0) {
                                        for (LoginListener listener : mLoginListeners) {
                                            if (listener.needLoginSuccessInvoke()) {
                                                listener.onLoginSuccess();
                                            }

                                        }
                                        mLoginListeners.clear();
                                    }
                                    // Posts the uid as a string for EventBus subscribers, then
                                    // closes the sheet.
                                    EventBus.getDefault().post(new LoginEvent.Login_Change_Event(mineData.optString("uid")));
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_GET_USER_INFO_FAILURE:
                    break;
                case MSG_GET_PACKAGE_INFO_SUCCESS:
                    String packageBody = (String) msg.obj;
                    JSONObject root = null;
                    // The old package list is cleared before parsing, so a body that fails to
                    // parse leaves the list empty, and no InitGiftEventBus is posted in that case.
                    Gifts.getInstance().clearAllPackageList();
                    try {
                        root = new JSONObject(packageBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (root != null) {
                        // A response without data leaves the list empty but still posts
                        // InitGiftEventBus so listeners refresh.
                        JSONObject obj = root.optJSONObject("response").optJSONObject("data");
                        if (obj != null) {
                            JSONArray jsonArray = obj.optJSONArray("items");
                            Gifts.getInstance().updatePackageList(jsonArray);
                        }
                        EventBus.getDefault().post(new LiveRoomEvents.InitGiftEventBus());
                    }
                    break;
                case MSG_GET_PACKAGE_INFO_FAILED:
                    // A failed package request still posts InitGiftEventBus, so listeners are
                    // notified on both paths.
                    EventBus.getDefault().post(new LiveRoomEvents.InitGiftEventBus());
                    break;
                case MSG_GET_USER_STAR:
                    String starBody = (String) msg.obj;
                    // The raw star-info body is handed to UserStarInfo for parsing.
                    UserStarInfo.getInstance().updateStarInfo(starBody);
                default:
                    break;
            }

        }
    };

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // Every completed request closes the waiting dialog, including the follow-up requests
            // sent after the token, whose dialog was reopened by the handler.
            WaitingProgressDialog.close();
            Message msg = new Message();
            // The response is routed by its URL. An unmatched URL leaves what at 0, and the
            // handler ignores it.
            if (response.url.equals(RestAPI.getInstance().LOGIN_POST)) {
                msg.what = RESTAPI_CALLB_LOGIN;
            } else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_QQ)) {
                msg.what = RESTAPI_CALLB_THIRDLOGIN_QQ;
            } else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_SINAWEIBO)) {
                msg.what = RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO;
            } else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_WX)) {
                msg.what = RESTAPI_CALLB_THIRDLOGIN_WEIXIN;
            } else if (response.url.equals(RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB)) {
                msg.what = MSG_GET_USER_INFO_SUCCESS;
                // Star info is requested only after user data has arrived, and it reuses this
                // listener, so its response comes back here as MSG_GET_USER_STAR.
                LFHttpClient.getInstance().getAsync(LoginActivity_v2.this,RestAPI.getInstance().USER_STAR_GET,null,this);
            } else if (response.url.equals(RestAPI.getInstance().PACKAGE_GET)) {
                msg.what = MSG_GET_PACKAGE_INFO_SUCCESS;
            } else if (response.url.equals(RestAPI.getInstance().USER_STAR_GET)){
                msg.what = MSG_GET_USER_STAR;
            }
            // The body is forwarded as-is; the handler casts it to String for every code it
            // parses.
            msg.obj = response.responseBody;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            WaitingProgressDialog.close();
            // Only the package request has a failure message; failed login or user-info requests
            // just close the dialog and leave the sheet open.
            if (error.url.equals(RestAPI.getInstance().PACKAGE_GET)) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_GET_PACKAGE_INFO_FAILED;
                mHandler.sendMessage(msg);
            }
        }
    };

    public void insert(JSONObject PersonJson) {
        // Broadcasts the logged-in person under the action "broadcast.person": type 1 with name
        // and face URL from "nn" and "furl", or type 2 when no JSON is given.
        Intent intent = new Intent("broadcast.person");

        UserInfoData user = new UserInfoData();
        // If "nn" or "furl" is missing, getString throws, the exception is printed, and the
        // broadcast is still sent with whatever extras were already put.
        if (PersonJson != null) {
            intent.putExtra("type", 1);
            try {
                intent.putExtra("name", PersonJson.getString("nn"));
                intent.putExtra("faceurl", PersonJson.getString("furl"));
                user.setNickname(PersonJson.getString("nn"));
                user.setFaceurl(PersonJson.getString("furl"));
                user.setIslogin(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            intent.putExtra("type", 2);
            user.setIslogin(false);
        }
        sendBroadcast(intent);
    }

    private void registerPush() {
        try {
            // The app's versionCode is sent as "v". A lookup or build failure is only printed, so
            // login continues without push registration.
            PackageInfo info = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("deviceId", PushManager.getToken(this.getApplicationContext()))
                    .add("v", info.versionCode)
                    .add("latitude", "0")
                    .add("longitude", "0");
            // A null listener means the push registration response is not handled.
            LFHttpClient.getInstance().postAsync(this, RestAPI.getInstance().ANDROID_PUSH_POST, builder.build(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void specialDoRemeberRoom() {
        // A non-empty sNeedOpenRoom is a room URI remembered before login. Its last path segment
        // is parsed as the numeric room id, and the position comes from its query parameter.
        String roominfo = LiveBaseApplication.sNeedOpenRoom;
        if (!roominfo.equals("")) {
            // Example: a URI whose path ends in "/12345" gives roomID "12345" through
            // ContentUris.parseId.
            Uri uri = Uri.parse(roominfo);
            String roomID = String.valueOf(ContentUris.parseId(uri));
            String roomPos = uri.getQueryParameter(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_PARAMNAME_POS);

            EventBus.getDefault().post(new LiveRoomEvents.ReEnterLiveRoomEvent(roomID, roomPos, true));

            // Cleared after posting ReEnterLiveRoomEvent, so the room is re-entered only once.
            LiveBaseApplication.sNeedOpenRoom = "";
        }
    }

    private void ReGetCaptcha(String coolie, Bitmap bitmap) {
        // The cookie must be stored together with the image, because the next login sends both the
        // cookie and the captcha typed for this picture.
        mCaptchaCookie = coolie;
        layoutCaptcha.setVisibility(View.VISIBLE);
        imageViewCaptcha.setImageBitmap(bitmap);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void finish() {
        // Every close, whether from success, error, registration or the exit button, uses the
        // slide-down exit animation and hides the space view.
        super.finish();
        space.setVisibility(View.INVISIBLE);
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);

        //清空记忆的房间信息
        LiveBaseApplication.sNeedOpenRoom = "";
        // Resetting the remembered room here means a login that is cancelled or fails does not
        // re-enter it later.
        LiveBaseApplication.sNeedOpenRoomtype = 0;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareUtils.release();
        // Pending listeners are dropped when the screen is destroyed, so they are not notified by
        // a later login.
        if (mLoginListeners.size() > 0) {
            mLoginListeners.clear();
        }

        WaitingProgressDialog.close();
    }


}

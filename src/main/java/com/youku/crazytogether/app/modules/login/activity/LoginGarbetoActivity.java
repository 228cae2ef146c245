/*
 * Drives a login screen that signs a user in by account and password, or through one of three
 * third-party providers, then loads the user's profile and opens the next screen. Network, SDK and
 * image callbacks are all turned into Messages for one Handler, whose what code names the step, so
 * follow-up requests and view updates run in order on the main thread. A password login first
 * fetches a security token, then posts the form. A reply may ask for a picture captcha, which
 * reloads the captcha image, or a slider check, which gathers a session id and resubmits.
 * mThirdLogintype is set before each login request because the Handler reads it when the token and
 * profile replies arrive.
 */
package com.youku.crazytogether.app.modules.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.activity.RetrievePasswordActivity2;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.components.utils.SecurityGuardHelper;
import com.youku.crazytogether.app.components.utils.UMShareUtils;
import com.youku.laifeng.libcuteroom.model.loader.ImageLoader;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;
import com.youku.crazytogether.app.modules.login.events.ThirdLoginEvents;
import com.youku.crazytogether.thirdlogin.QQLogin;
import com.youku.crazytogether.thirdlogin.SinaWeiboLogin;
import com.youku.crazytogether.app.modules.user.event.UserLoginEvent;
import com.youku.crazytogether.app.widgets.CustomEditText;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-login state in fields: the cookie of the latest captcha image, the Weibo helper that
 * is kept between taps, and the login type code. The Handler reads all of them back when replies
 * arrive.
 */
public class LoginGarbetoActivity extends Activity {

    // 第三方登陆first
    private final int RESTAPI_CALLB_THIRDLOGIN_QQ = 1;
    /**
     * These are Message what codes. The request listener maps each response URL to one of them and
     * the Handler switches on them. They must stay distinct from each other and from 0, which the
     * listener leaves for an unknown URL and the Handler ignores.
     */
    private final int RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO = 2;
    private final int RESTAPI_CALLB_THIRDLOGIN_WEIXIN = 3;
    // 获取用户信息
    private static final int MSG_GET_USER_INFO_SUCCESS = 4;
    // 验证码相关
    private final int RESTAPI_CALLB_CAPTCHA_GET = 5;
    // 账号密码登陆
    private final int RESTAPI_CALLB_LOGIN = 6;
    //点击登录
    private final int DO_CLICK_LOGIN=7;
    //阿里云滑动验证后登录
    private final int DO_VERTIFY_LOGIN=8;
    //静态log
    private static final String LOG_TAG = "SAFE_INFO";
    /**
     * Starts this screen with a right-side fade. The context is cast to Activity to set the
     * transition, so a context that is not an Activity throws ClassCastException after
     * startActivity has already been called.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginGarbetoActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Bind(R.id.btn_login_id)
    Button mButonLogin;
    @Bind(R.id.editText_acc_id)
    CustomEditText mTextUserName;
    @Bind(R.id.editText_pwd_id)
    CustomEditText mTextPassword;
    @Bind(R.id.edit_captcha)
    EditText mTextIdfCode;
    @Bind(R.id.layout_captcha)
    LinearLayout mLayoutIdfCode;
    @Bind(R.id.netimage_captcha)
    ImageView mImageViewIdfCode;
    /**
     * Cookie that came with the latest captcha image, set by ReGetCaptcha. It is sent as the
     * cookies parameter on every password login and stays null until a captcha has been loaded.
     */
    private String mCaptchaCookie;

    /**
     * Created on the first Weibo tap and kept, so onActivityResult can pass the sign-on result to
     * its handler.
     */
    private SinaWeiboLogin mSinaWeblogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_login_garbeto);
        // Binding must follow setContentView because the binder finds the views in the inflated
        // layout. initView and InitActionBar then depend on the bound fields and the toolbar.
        ButterKnife.bind(this);
        InitActionBar();
        initView();
    }

    private void initView() {
        // The button starts disabled. Only setLoginBtnStatue, run by the text watcher, enables it
        // once the required fields are filled.
        mButonLogin.setEnabled(false);
        mTextUserName.addTextChangedListener(mTextWatcher);
        mTextPassword.addTextChangedListener(mTextWatcher);
        mTextIdfCode.addTextChangedListener(mTextWatcher);

        // 密码允许的字符，空格除外
        for (int i = 0; i < charsPwd.length; i++) {
            // Fills the accepted-character table with codes from 0 up to 0xFD but skips 0x20, so a
            // typed space is not accepted in the password field. The listener returns this same
            // array, so filling it here takes effect for the listener attached below.
            if (i != 0x20) {
                charsPwd[i] = (char) (i);
            }
        }

        mTextPassword.setKeyListener(numberKeyListenerPwd);
        // 取出上次登陆的用户
        String lastUserCode = CommonSettingRecode.getInstance().getLastLoginUserCode();
        // An empty stored value leaves the field blank. setText fires the text watcher, so the
        // clear icon and button state update right away for a remembered user.
        if (!"".equals(lastUserCode)) {
            mTextUserName.setText(lastUserCode);
        }
    }

    /**
     * Recomputes both clear icons and the button state from the current field contents on every
     * text change. For example, user name "abc" and a pasted password of three spaces give a grey,
     * disabled button, because the password is checked after trimming and the user name is not.
     */
    private void setLoginBtnStatue() {
        // 设置清除按钮是否显示
        if (mTextUserName.getText().toString().length() == 0) {
            mTextUserName.setCompoundDrawables(null, null, null, null);
        } else {
            // The drawable needs bounds before setCompoundDrawables, which draws it at those
            // bounds; here the bounds are its minimum size.
            Drawable nav_up = getResources().getDrawable(R.drawable.lf_btn_acc_del);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            mTextUserName.setCompoundDrawables(null, null, nav_up, null);
        }
        if (mTextPassword.getText().toString().length() == 0) {
            mTextPassword.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable nav_up = getResources().getDrawable(R.drawable.lf_btn_acc_del);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            mTextPassword.setCompoundDrawables(null, null, nav_up, null);
        }

        // 是否显示灰色
        if (mTextUserName.getText().toString().length() == 0
                || mTextPassword.getText().toString().trim().length() == 0
                || (mLayoutIdfCode.getVisibility() == View.VISIBLE && mTextIdfCode.getText().toString().length() == 0)) {
            // The captcha field counts only while its layout is visible, so before any captcha has
            // been shown a user name and a password are enough to enable the button.
            mButonLogin.setEnabled(false);
            mButonLogin.setTextColor(getResources().getColor(R.color.lf_color_4D000000));
            mButonLogin.setBackgroundResource(R.drawable.lf_bg_login_status);
        } else {
            mButonLogin.setEnabled(true);
            mButonLogin.setTextColor(getResources().getColor(R.color.lf_color_000000));
            mButonLogin.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
        }
    }

    //验证码相关
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit of any of the three watched fields: user name, password and
            // captcha.
            setLoginBtnStatue();
        }
    };

    /**
     * Accepted-character table shared with numberKeyListenerPwd. It holds 254 entries and is
     * filled in initView.
     */
    private char[] charsPwd = new char[0xfe];
    /**
     * Limits the password field to the characters in charsPwd and reports a password input type to
     * the keyboard.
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
     * Requests a captcha image only when the device is online. The image arrives later in
     * mBitmapCallback, which passes it through the Handler to ReGetCaptcha.
     */
    public void onClickGetCaptcha(View view) {
        if (!NetWorkUtil.isNetworkConnected(LoginGarbetoActivity.this)) {
            ToastUtil.showToast(LoginGarbetoActivity.this, getResources().getString(R.string.lf_net_error));
        } else {
            // 请求验证码的请求
            ImageLoader.getLoader().insertTask(mBitmapCallback, RestAPI.getInstance().LOGIN_CAPTCHA_GET);
        }
    }

    /**
     * Does not send the login itself. It fetches a security token asynchronously and posts it to
     * the Handler as a JSON string under DO_CLICK_LOGIN, so doClickLogin runs on the main thread
     * with that token.
     */
    public void onClickLogin(View view) {
        LFStatistics.onEvent("login_register_click_login");
        /**
         * 阿里云验证码
         */
        SecurityGuardHelper.getWtoken(this, new SecurityGuardHelper.getWtokenLintener() {
            @Override
            public void onResult(String token) {
                // obtainMessage takes a Message from the pool that already targets mHandler.
                Message message = mHandler.obtainMessage();
                JSONObject jobj = new JSONObject();
                try{
                    jobj.put("token",token);
                    message.obj = jobj.toString();
                    message.what = DO_CLICK_LOGIN;
                    mHandler.sendMessage(message);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shared by a plain click and by the resubmit after a slider check. The JSON always carries
     * token but carries sessionID only after the slider check, and optString turns a missing key
     * into an empty string. For example, a password of "abc12" is 5 characters after trimming, so
     * it fails the 6-to-16 check: a toast is shown and the password field is focused without
     * anything being sent.
     */
    public void doClickLogin(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String token = jsonObject.optString("token");
            String sessionID = jsonObject.optString("sessionID");
            if (!NetWorkUtil.isNetworkConnected(LoginGarbetoActivity.this)) {
                ToastUtil.showToast(LoginGarbetoActivity.this, getResources().getString(R.string.lf_net_error));
            } else {
                if (mTextPassword.getText().toString().trim().length() >= 6 && mTextPassword.getText().toString().trim().length() <= 16) {
                    // The typed user name is saved before the request goes out, whether or not the
                    // login later succeeds.
                    CommonSettingRecode.getInstance().setLoginedUser(mTextUserName.getText().toString());
                    WaitingProgressDialog.show(LoginGarbetoActivity.this, "登录中", true, true);
                    LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                    // The password is sent as the MD5 digest of the field text, together with the
                    // current captcha cookie.
                    builder.add("passport", mTextUserName.getText().toString())
                            .add("password", SecurityMD5.ToMD5(mTextPassword.getText().toString()))
                            .add("cookies", mCaptchaCookie);
                    // The captcha is added only while its layout is shown, which matches the rule
                    // in setLoginBtnStatue.
                    if (mLayoutIdfCode.getVisibility() == View.VISIBLE) {
                        builder.add("captcha", mTextIdfCode.getText().toString().trim());
                    }
                    builder.add("wtoken", token);
                    if(!TextUtils.isEmpty(sessionID)){
                        builder.add("sessionId", sessionID);
                    }
                    // 账号密码登陆type为1
                    mThirdLogintype = 1;
                    // Type 1 is set before posting because the Handler passes it to setTokenAndKey
                    // when the reply arrives and checks it again to choose the first-login flow.
                    LFHttpClient.getInstance().postAsync(LoginGarbetoActivity.this,
                            RestAPI.getInstance().LOGIN_POST_V2, builder.build(), mRequestListener);
                } else {
                    ToastUtil.showToast(LoginGarbetoActivity.this, getResources().getString(R.string.lf_pwd_illegal));
                    mTextPassword.requestFocus();
                }
            }
        } catch (Exception e) {
            // Any failure here, such as JSON that cannot be parsed, closes the progress dialog,
            // even if the dialog was not shown yet.
            WaitingProgressDialog.close();
            e.printStackTrace();
        }
    }

    public void onClickForgetPwd(View view) {
        RetrievePasswordActivity2.start(this);
    }

    public void onClickWeiBoLogin(View view) {
        LFStatistics.onEvent("login_register_click_weibo");
        if (!NetWorkUtil.isNetworkConnected(LoginGarbetoActivity.this)) {
            ToastUtil.showToast(LoginGarbetoActivity.this, getResources().getString(R.string.lf_net_error));
        } else {
            WaitingProgressDialog.show(LoginGarbetoActivity.this, "登录中", true, true);
            // The helper is kept across taps so its sign-on handler is still there when
            // onActivityResult delivers the result.
            if (mSinaWeblogin == null) {
                mSinaWeblogin = new SinaWeiboLogin();
            }

            // 记录第三方登陆的方式
            mThirdLogintype = 2;

            // The provider helper is given mRequestListener, so its server reply goes through the
            // same URL-to-code mapping as a password login.
            mSinaWeblogin.reDoLogin(LoginGarbetoActivity.this, mRequestListener);

        }
    }

    public void onClickQQLogin(View view) {
        LFStatistics.onEvent("login_register_click_qq");
        if (!NetWorkUtil.isNetworkConnected(LoginGarbetoActivity.this)) {
            ToastUtil.showToast(LoginGarbetoActivity.this, getResources().getString(R.string.lf_net_error));
        } else {

            // 记录第三方登陆的方式
            mThirdLogintype = 4;

            WaitingProgressDialog.show(LoginGarbetoActivity.this, "登录中", true, true);
            // A new QQ helper is created on each tap, unlike the Weibo helper.
            new QQLogin().reDoLogin(LoginGarbetoActivity.this, mRequestListener);
        }
    }


    public void onClickWeiXinLogin(View view) {
        LFStatistics.onEvent("login_register_click_weixin");
        if (!NetWorkUtil.isNetworkConnected(LoginGarbetoActivity.this)) {
            ToastUtil.showToast(LoginGarbetoActivity.this, getResources().getString(R.string.lf_net_error));
        } else {

            // 记录第三方登陆的方式
            mThirdLogintype = 3;

            /**
             * 调用微信登录
             */
            CrazyTogetherApp.getInstance().getWxlogin().reDoLogin(LoginGarbetoActivity.this, mRequestListener);

        }

    }


    /*
     * 成功和失败的回调函数
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        // Closes the dialog and maps the response URL to a message code. A URL that matches none
        // of the five leaves what at 0, which the Handler's default case drops. The raw body is
        // passed on as a String.
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            Message msg = new Message();
            if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_QQ)) {
                msg.what = RESTAPI_CALLB_THIRDLOGIN_QQ;
            } else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_SINAWEIBO)) {
                msg.what = RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO;
            } else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_WX)) {
                msg.what = RESTAPI_CALLB_THIRDLOGIN_WEIXIN;
            } else if (response.url.equals(RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB)) {
                msg.what = MSG_GET_USER_INFO_SUCCESS;
            } else if (response.url.equals(RestAPI.getInstance().LOGIN_POST_V2)) {
                msg.what = RESTAPI_CALLB_LOGIN;
            }
            msg.obj = response.responseBody;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            // A failed request only closes the dialog. No message reaches the Handler, so no error
            // text is shown.
            WaitingProgressDialog.close();
        }
    };

    /*
     * 记录登陆的方式
     */
    public int mThirdLogintype = 0;

    /**
     * 处理登陆、用户信息和验证码的回调消息
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All four login replies share one parse: a response object with a code and, on
            // SUCCESS, a data object holding token, secretKey and an optional yktk that defaults
            // to an empty string.
            switch (msg.what) {

                case RESTAPI_CALLB_THIRDLOGIN_QQ:
                case RESTAPI_CALLB_THIRDLOGIN_SINAWEIBO:
                case RESTAPI_CALLB_THIRDLOGIN_WEIXIN:
                case RESTAPI_CALLB_LOGIN:
                    try {
                        JSONObject jsonRes = new JSONObject((String) msg.obj);
                        // A missing response or data key makes get throw. That falls into the
                        // catch below, which shows the server-data error.
                        JSONObject jsonResponseContent = (JSONObject) jsonRes.get("response");
                        if (jsonResponseContent != null) {
                            String resCode = jsonResponseContent.getString("code");
                            if (resCode.equals("SUCCESS")) {
                                JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");
                                String token = jsonData.getString("token");
                                String secretKey = jsonData.getString("secretKey");
                                String yktk = jsonData.optString("yktk", "");
                                // Both HTTP clients get the same credentials and login type, so
                                // either can use them in later requests. This must happen before
                                // the profile request below, which goes through LFHttpClient.
                                LFHttpClient.getInstance().setTokenAndKey(token, secretKey, yktk, mThirdLogintype);
                                LFHttpClientSpec.getInstance().setTokenAndKey(token, secretKey, yktk, mThirdLogintype);

                                // 设置推送
                                registerPush();
                                // 获取用户信息
                                WaitingProgressDialog.show(LoginGarbetoActivity.this, "获取用户信息中", true, true);
                                // The profile request reuses mRequestListener, so its reply comes
                                // back as MSG_GET_USER_INFO_SUCCESS.
                                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                                builder.add("tag", "att");
                                LFHttpClient.getInstance().getAsync(
                                        LoginGarbetoActivity.this,
                                        RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB,
                                        builder.build(), mRequestListener);

                            } else {
                                // Every code other than SUCCESS closes the dialog before being
                                // handled.
                                WaitingProgressDialog.close();

                                // 弹起验证码，每次重新获取
                                if (resCode.equals("CAPTCHA_INNEED")) {
                                    // 请求验证码的请求
                                    ImageLoader.getLoader().insertTask(mBitmapCallback, RestAPI.getInstance().LOGIN_CAPTCHA_GET);
                                } else if (resCode.equals("CAPTCHA_WRONG")) {
                                    // 请求验证码的请求
                                    ImageLoader.getLoader().insertTask(mBitmapCallback, RestAPI.getInstance().LOGIN_CAPTCHA_GET);
                                } else if ("SLITHER_CAPTCHA".equals(resCode)) {
                                    // Opens the slider check. A passed check resubmits the form
                                    // with the check's session id.
                                    doVertify();
                                } else {
                                    ErrorContants.showerror(LoginGarbetoActivity.this, "登录失败");
                                }
                            }
                        }
                    } catch (Exception e) {
                        ErrorContants.showerror(LoginGarbetoActivity.this, "服务器数据异常");
                        WaitingProgressDialog.close();
                        e.printStackTrace();
                    }
                    break;
                case DO_CLICK_LOGIN:
                case DO_VERTIFY_LOGIN:
                    // Both codes carry the token JSON built in onClickLogin or doVertify.
                    doClickLogin((String) msg.obj);
                    break;

                case MSG_GET_USER_INFO_SUCCESS:
                    String result = (String) msg.obj;
                    try {
                        JSONObject resultObject = new JSONObject(result);
                        JSONObject jsonResponseContent = (JSONObject) resultObject.get("response");
                        if (jsonResponseContent != null) {
                            String resCode = jsonResponseContent.getString("code");
                            if (resCode.equals("SUCCESS")) {
                                // 记录登陆的用户
                                String lastLoginUser = mTextUserName.getText().toString();
                                // The user name remembered for the next visit is written only
                                // after the profile has loaded, and for a third-party login it is
                                // whatever the user name field currently holds.
                                CommonSettingRecode.getInstance().setLastLoginUserCode(lastLoginUser);

                                // 获取用户数据
                                JSONObject jsonData = (JSONObject) jsonResponseContent.get("data");

                                JSONObject mineData = jsonData
                                        .optJSONObject("mine");
                                // Without a mine object nothing more happens: there is no
                                // broadcast and no navigation, and this screen stays open.
                                if (mineData != null) {

                                    String faceurl = mineData.optString("furl");
                                    String nn = mineData.optString("nn");
                                    String uid = mineData.optString("uid");
                                    UTAgent.updateUserAccount(nn, String.valueOf(uid));
                                    // 用户信息不用查看，直接设置登陆成功
                                    BroadCastConst.sendLoginSuccessBroadCast(LoginGarbetoActivity.this, true);
                                    // broadcast
                                    EventBus.getDefault().post(new LoginEvent.Login_Change_Event(uid));
                                    // Success is announced by one broadcast and two event bus
                                    // events before any screen is launched.
                                    EventBus.getDefault().post(new UserLoginEvent());
                                    // 设置登陆成功 进入首页
                                    if(mThirdLogintype == 1){
                                        //账号密码登陆时判断是否第一次登陆
                                        if (CommonSettingRecode.getInstance().isFirstLogin(uid))//第一次登陆
                                        {
                                            // Only a first password login with both an empty face
                                            // URL and an empty nickname opens the profile setup
                                            // screen. For example, furl "" with nn "abc" goes
                                            // straight to the home screen.
                                            if("".equals(faceurl) && "".equals(nn)){
                                                UserDataGuidActivity.launch(LoginGarbetoActivity.this);
                                            }else{
                                                HomeActivityV3.launch(LoginGarbetoActivity.this, -1, GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER);
                                            }
                                        } else {
                                            // A returning password user has the uid recorded
                                            // through setLoginInfo before going home. Third-party
                                            // logins always go home directly.
                                            CommonSettingRecode.getInstance().setLoginInfo(uid);
                                            HomeActivityV3.launch(LoginGarbetoActivity.this, -1, GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER);
                                        }
                                    }else{
                                        HomeActivityV3.launch(LoginGarbetoActivity.this, -1, GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_INNER);
                                    }

                                    // Finishing here means pressing back on the next screen does
                                    // not return to the login form.
                                    finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RESTAPI_CALLB_CAPTCHA_GET:
                    // The bean carries both the image and the cookie that must be sent along with
                    // the captcha answer.
                    BeanBitmap beanBitmap = (BeanBitmap) msg.obj;
                    ReGetCaptcha(beanBitmap.getCooike(), beanBitmap.getBitmap());
                    break;
                default:
                    break;
            }
        }
    };
    //阿里云滑动验证
    private void doVertify() {
        // Opens the slider verification screen. Only a result of 1 continues; any other result
        // does nothing and leaves the user on this screen.
        VerifyActivity.startSimpleVerifyUI(this, VerifyType.NOCAPTCHA, "", null, new IActivityCallback() {
            @Override
            public void onNotifyBackPressed() {
            }
            //验证成功第一个参数返回1
            @Override
            public void onResult(int retInt, Map code) {
                switch (retInt) {
                    case 1:
                        //验证成功,第一个参数返回1
                        //这边得到token 传给服务器
                        String s = (String) code.get("sessionID");
                        try {

                            // The session id is URL-encoded before it goes into the JSON, and
                            // doClickLogin sends it in that form as sessionId.
                            String sessionID_encode = URLEncoder.encode(s,"UTF-8");

                            // A new security token is fetched for the resubmit rather than reusing
                            // the one from the first attempt.
                            SecurityGuardHelper.getWtoken(LoginGarbetoActivity.this, new SecurityGuardHelper.getWtokenLintener() {
                                @Override
                                public void onResult(String token) {
                                    Message message = mHandler.obtainMessage();
                                    JSONObject jobj = new JSONObject();
                                    try{
                                        jobj.put("token",token);
                                        jobj.put("sessionID",sessionID_encode);
                                        message.obj = jobj.toString();
                                        message.what = DO_VERTIFY_LOGIN;
                                        mHandler.sendMessage(message);
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /*
     * 注册push第三方平台
     * 地理位置暂时写0
     */
    private void registerPush() {
        // Posts the push device token and the app version code, with latitude and longitude fixed
        // at "0". No listener is passed, so the reply is not handled. It runs only after
        // setTokenAndKey, and a failed package lookup is caught and logged.
        try {
            PackageInfo info = getApplicationContext().getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);
            LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
            builder.add("deviceId", PushManager.getToken(getApplicationContext()))
                    .add("v", info.versionCode)
                    .add("latitude", "0").add("longitude", "0");
            LFHttpClient.getInstance().postAsync(LoginGarbetoActivity.this,
                    RestAPI.getInstance().ANDROID_PUSH_POST, builder.build(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取服务器Bitmap
    private IBitmapManagerServiceListener mBitmapCallback = new IBitmapManagerServiceListener.Stub() {

        // The bean is handed to the Handler so that ReGetCaptcha updates the views on the main
        // thread.
        @Override
        public void onReceiveBitmap(BeanBitmap bitmap) throws RemoteException {
            Message msg = new Message();
            msg.what = RESTAPI_CALLB_CAPTCHA_GET;
            msg.obj = bitmap;
            mHandler.sendMessage(msg);
        }

        // Load errors are dropped, so a failed captcha fetch leaves the previous image and cookie
        // in place.
        @Override
        public void onErrorLoadBitmap(int errorCode, String reason) throws RemoteException {

        }
    };

    /**
     * The left toolbar button closes this screen with a left fade. The right button opens
     * registration and passes on any room id this screen was started with.
     */
    private void InitActionBar(){
        CommonToolBarLayout commonToolBarLayout = (CommonToolBarLayout)findViewById(R.id.id_toolbar);
        commonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                LoginGarbetoActivity.this.finish();
                LoginGarbetoActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
                LFStatistics.onEvent("login_register_click_register");
                RegisterActivity_v2.launch(LoginGarbetoActivity.this,getIntent().getStringExtra("intent.room.id"));
            }
        });
    }

    // 更新验证码
    private void ReGetCaptcha(String newCookie, Bitmap bitmap) {
        // The cookie is replaced together with the image, so the next login sends the cookie that
        // belongs to the captcha being shown.
        mCaptchaCookie = newCookie;

        // 已经弹起直接设置更新图片
        if (mLayoutIdfCode != null) {
            // Showing the layout makes the captcha field required in setLoginBtnStatue, but the
            // button state is only recomputed on the next text change.
            mLayoutIdfCode.setVisibility(View.VISIBLE);
        }

        if (mImageViewIdfCode != null) {
            mImageViewIdfCode.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        UMShareUtils.release();
        ButterKnife.unbind(this);
        // Clearing pending messages stops queued callbacks from reaching views that unbind has
        // just set to null.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSinaWeblogin != null && mSinaWeblogin.mSsoHandler != null) {
            // Passes the result to the Weibo sign-on handler, but only after a Weibo login has
            // created it.
            mSinaWeblogin.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // Every activity result is also posted on the event bus as a QQ login result event,
        // whatever its request code.
        EventBus.getDefault().post(
                new ThirdLoginEvents.ThirdQQLoginResultEvent(requestCode,
                        resultCode, data));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Gives the back key the same left fade exit as the toolbar's left button.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume so the time spent on this page is measured.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

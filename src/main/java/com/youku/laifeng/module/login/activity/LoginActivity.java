/*
 * Shows a login screen over a looping background video and starts one of several login paths:
 * one-tap login with the device's phone number when NumAuthHelper reports it available, SMS code
 * login, or a third-party login started through LoginController. Every path first requires the
 * privacy checkbox to be ticked, and the third-party paths are also gated by loginClickable
 * together with the static mLastTime. One-tap login obtains a token, writes it into mLoginParam
 * and calls the passport presenter, which reports back through the BaseLoginView callbacks below.
 * When LoginStateManager reports a login, onLogin fetches user info, and mRequestListener logs the
 * app out if the server says the account is not logged in. A Login_Change_Event on the EventBus
 * closes the screen after a short delay.
 */
package com.youku.laifeng.module.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.login.AccountType;
import com.ali.user.mobile.login.presenter.BaseLoginPresenter;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.NumAuthTokenCallback;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.ut.page.UTPageLogin;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.login.ILoginActivity;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.passport.LoginStateManager;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.laifeng.module.login.auth.NumAuthHelper;
import com.youku.laifeng.module.login.track.LoginTracker;
import com.youku.laifeng.module.login.loginenv.LoginConfig;
import com.youku.laifeng.module.login.widget.FullScreenVideoView;
import com.youku.laifeng.ugcbase.utils.UgcUtils;
import com.youku.usercenter.passport.ucc.LoginPresenter;
import com.youku.usercenter.passport.ucc.ProgressDialogHelper;
import com.youku.usercenter.passport.util.ToastUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Serves as the view for the passport LoginPresenter and as a listener of the app-wide login
 * state. Both registrations made in onCreate are undone in onDestroy.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
        BaseLoginView, LoginStateManager.LoginStateListener {
    private FullScreenVideoView videoView;
    private Bitmap mBitmap;
    LinearLayout debugLayout;
    private TextView loginAndRegisterText;
    private TextView otherLoginText;
    private View weiboLoginPath;
    private ImageView privacyCheckButton;
    private FrameLayout privacyCheckFrame;
    /**
     * Holds the elapsedRealtime, in milliseconds, of the last click that ran to the end of
     * onClick. Because it is static, every instance of this screen shares it.
     */
    private static long mLastTime = 0;
    /**
     * Gates only the four third-party buttons. It is cleared when one is tapped and set again on
     * back, pause, logout, a finished user-info request, or once 3000 ms have passed in onClick.
     */
    private boolean loginClickable = true;
    /**
     * While true, onClick does not re-enable loginClickable after the 3000 ms window. It is
     * cleared together with loginClickable.
     */
    private boolean loginPending = false;
    /**
     * Starts false, so each new screen needs the checkbox ticked again before any login path runs.
     */
    private boolean privacyAgreed = false;
    /**
     * Code of the last started path, which sendLoginSuccessTrack maps to a tracking name: 0
     * alipay, 2 weibo, 3 weixin, 4 qq, 5 one-click, 6 SMS.
     */
    private int loginType;
    /**
     * Static, so the last created screen's intent decides it. When true, the close button is
     * hidden.
     */
    private static boolean goHomePage = false;

    /**
     * LoginApi loginPresenter，负责调登录接口
     */
    protected BaseLoginPresenter loginPresenter;
    /**
     * dialog on LoginActivity
     */
    protected ProgressDialogHelper progressHelper;

    /**
     * LoginParam 登录参数
     */
    protected LoginParam mLoginParam;

    /**
     * Singleton taken in initLoginState. It decides between one-tap and SMS login, and it supplies
     * the carrier agreement link.
     */
    protected NumAuthHelper numAuthHelper;

    /**
     * Opens the screen with the close button visible and no home-page flag.
     */
    public static void launch(Context context) {
        launch(context, false);
    }

    /** goHomePage: after the login the home screen is opened. */
    public static void launch(Context context, Boolean goHomePage) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("intent.loginactivity.flag", goHomePage.booleanValue());
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Ends a login that the label screen (LoginUserLabelActivity) held up: the login change is
     * posted with the user id of the login data (none when the data is missing), as after a login
     * without it, so that the login screen closes and the pages that show the user refresh.
     */
    public static void finishLogin(Activity activity, JSONObject json) {
        EventBus.getDefault().post(new LoginEvent.Login_Change_Event(json == null ? null : json.optString("uid")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_login);
        goHomePage = getIntent().getBooleanExtra("intent.loginactivity.flag", false);
        LogUtil.i("LF.LoginActivity", "isGoHomePage: " + goHomePage);
        debugLayout =
                (LinearLayout)findViewById(R.id.debug_test);
        videoView =(FullScreenVideoView)findViewById(R.id.video_view);
        loginAndRegisterText = (TextView) findViewById(R.id.login_and_register_text);
        otherLoginText = (TextView) findViewById(R.id.other_login_and_register_text);
        privacyCheckButton = (ImageView) findViewById(R.id.privacy_check_btn);
        privacyCheckFrame = (FrameLayout) findViewById(R.id.private_check_frame);
        findViewById(R.id.login_path_qq).setOnClickListener(this);
        findViewById(R.id.login_path_weibo).setOnClickListener(this);
        findViewById(R.id.login_path_weixin).setOnClickListener(this);
        findViewById(R.id.login_path_alipay).setOnClickListener(this);
        findViewById(R.id.login_and_register_btn).setOnClickListener(this);
        findViewById(R.id.bottom_line1).setOnClickListener(this);
        findViewById(R.id.bottom_line2).setOnClickListener(this);
        findViewById(R.id.bottom_line3).setOnClickListener(this);
        otherLoginText.setOnClickListener(this);
        privacyCheckFrame.setOnClickListener(this);

        View closeBtn = findViewById(R.id.closeBtn);
        // With goHomePage set, the back key in dispatchKeyEvent is the only way to leave the
        // screen.
        closeBtn.setVisibility(goHomePage ? View.GONE : View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭按钮
                finish();
            }
        });
        findViewById(R.id.debug_test).setOnClickListener(this);

        // The debug entry is hidden in the layout and shown only in debug builds. Its click is
        // handled in onClick.
        if (DebugHelp.isDebugBuild()) {
            debugLayout.setVisibility(View.VISIBLE);
        }

        // Both registrations must be removed in onDestroy. EventBus delivers Login_Change_Event to
        // onEventMainThread.
        LoginStateManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
        // initLoginState must run before setupServiceLinks, because the carrier agreement text
        // reads numAuthHelper and is skipped while it is still null.
        initVideoBackground();
        initLoginState();

        // Errors while building the agreement text are only printed, so the screen still opens
        // without the links.
        try {
            // 设置用户协议文字
            setupServiceLinks((TextView) findViewById(R.id.service), (TextView) findViewById(R.id.service1), (TextView) findViewById(R.id.service2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 初始化其他组件
        scheduleDelayedInit();
        // The controller is initialised with this activity before any click can call its start
        // methods.
        LoginController.getInstance().init(this);

        // 是否显示微博登录入口
        weiboLoginPath = findViewById(R.id.login_path_weibo);
        // A disabled Weibo entry is only hidden; its click listener set above stays in place.
        if(!LoginConfig.isWeiboLoginEnabled()) {
            weiboLoginPath.setVisibility(View.GONE);
        }
    }

    private void scheduleDelayedInit() {
        // Runs UgcUtils.delayedInit about 2000 ms after the screen is created.
        UIUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                UgcUtils.delayedInit();
            }
        }, 2000);
    }

    /**
     * 进行一些本机认证登录的初始化操作
     */
    private void initLoginState() {
        numAuthHelper = NumAuthHelper.getInstance();
        // 默认提供手机验证码登录方式
        if (numAuthHelper.isNumAuthAvailable()) {
            if (!TextUtils.isEmpty(numAuthHelper.getLoginTextPrefix())) {
                loginAndRegisterText.setText(numAuthHelper.getLoginTextPrefix() + "本机号码一键登录");
                otherLoginText.setVisibility(View.VISIBLE);
            } else {
                loginAndRegisterText.setText("本机号码一键登录");
            }

            // 埋点
            Map<String, String> args = new HashMap<String, String>();
            args.put("spm-name", "login_oneclick");
            // Uses the same 2201 code that trackLoginPathExposure sends on resume, while clicks
            // use 2101. This event is sent once per creation, not on each resume.
            UTEntity loginPageEntity = UTPageLogin.getInstance().getOneLoginEntity(2201,args);
            ServiceLocator.getService(IUTService.class).send(loginPageEntity);
        }else{
            // Without one-tap login, the main button itself opens SMS login, so the extra SMS link
            // is hidden.
            loginAndRegisterText.setText("手机号登录或注册");
            otherLoginText.setVisibility(View.GONE);
        }
        // loginWithToken later fills this same object before calling login() on the presenter
        // built from it.
        mLoginParam = new LoginParam();
        loginPresenter = new LoginPresenter(this, mLoginParam);
        progressHelper = new ProgressDialogHelper();
    }

    private void initVideoBackground() {
        // Builds an android.resource URI for the raw video inside this app's package.
        String filepath = "android.resource://" + getPackageName() + "/" + R.raw.lf_login_background;
        videoView.setVideoPath(filepath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set once the player is prepared. onResume starts playback and onPause
                // pauses it.
                mediaPlayer.setLooping(true);
            }
        });
        videoView.fitToScreen();
    }

    /**
     * Any login change, including one posted by finishLogin, closes the screen 300 ms later on the
     * app handler.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event event){
        AppContext.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },300);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is handled on ACTION_DOWN: it re-enables the buttons, finishes and consumes the
        // event. Menu presses are consumed and ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            loginClickable = true;
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        // Releases the bitmap, if one is held, once the screen is destroyed.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onPause() {
        LogUtil.d("LF.LoginActivity", "LoginActivity onPause");
        ServiceLocator.getService(ILoginActivity.class).onPause(this);
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
        // Returning from a third-party or SMS screen passes through pause and resume. Resetting
        // here re-enables the buttons for the next tap.
        this.loginClickable = true;
        WaitingProgressDialog.close();
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onStop() {
        LogUtil.d("LF.LoginActivity", "LoginActivity onStop");
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page appearance is reported on each start. Disappearance is reported in both onPause and
        // onStop.
        ServiceLocator.getService(IUTService.class).pageAppear(this, UTPageLogin.getInstance());
    }

    @Override
    protected void onResume() {
        LogUtil.d("LF.LoginActivity", "LoginActivity resume");
        //埋点
        trackLoginPathExposure();

        ServiceLocator.getService(ILoginActivity.class).onResume(this);
        super.onResume();
        videoView.start();
    }

    @Override
    public void onLogin() {
        //登录完成后做业务信息获取 (检测用户登录状态)
        UTManager.ChannelTrack.reportChannelSlot6();
        LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().userInfoUrl, null, mRequestListener);
        LoginTracker.getInstance().setLoginResult("1");
        // 上报用户登录成功
        sendLoginSuccessTrack();
    }

    /**
     * Maps loginType to a tracking name. For example, 4 becomes "qq". A code with no mapping, such
     * as 1, leaves the name empty, and nothing is sent.
     */
    private void sendLoginSuccessTrack() {
        String loginType = "";
        if(this.loginType == 0) {
            loginType = "Alipay";
        }else if(this.loginType == 3) {
            loginType = "weixin";
        }else if(this.loginType == 5) {
            loginType = "oneclick";
        }else if(this.loginType == 6) {
            loginType = "normallogin";
        }else if(this.loginType == 4) {
            loginType = "qq";
        }else if(this.loginType == 2) {
            loginType = "weibo";
        }
        if(TextUtils.isEmpty(loginType)){
            return;
        }
        UTEntity entity = UTPageLogin.getInstance().getLoginSuccessEntity(loginType);
        // A null entity from UTPageLogin is skipped rather than sent.
        if (entity != null) {
            ServiceLocator.getService(IUTService.class).send(entity);
        }
    }

    @Override
    public void onLogout() {
        // Clears both gates and the waiting dialog, so the buttons work again after a logout.
        loginClickable = true;
        loginPending = false;
        WaitingProgressDialog.close();
    }


    @Override
    public void onClick(View v) {
        // Without a network, every click is dropped, including the checkbox toggle and the debug
        // entry, and mLastTime is not updated.
        if(!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "网络连接失败");
            return;
        }

        // Example: a third-party tap at 10000 ms clears loginClickable and records mLastTime. A
        // tap at 12000 ms is only 2000 ms later, so that button is ignored. At 13500 ms the gap
        // exceeds 3000 ms, so the flag is set again.
        if (SystemClock.elapsedRealtime() - mLastTime > 3000 && !loginPending) {
            loginClickable = true;
        }
        // The main button and the SMS link check only the privacy flag. The loginClickable gate is
        // used by the third-party branches below.
        if(v.getId() == R.id.login_and_register_btn) {
            // 一键登录或者普通验证码登录
            if (!checkPrivacyAgreed()) {
                return;
            }
            if(numAuthHelper.isNumAuthAvailable()) {
                startOneClickLogin();
            }else {
                startNormalLogin();
            }
        } else if(v == otherLoginText) {
            // 手机验证码登录
            if (!checkPrivacyAgreed()) {
                return;
            }
            startNormalLogin();
        } else if (v.getId() == R.id.login_path_qq) {
            if (!checkPrivacyAgreed()) {
                return;
            }
            // Clearing the flag before starting the login makes repeated taps within 3000 ms
            // return here. loginType is recorded after the start call.
            if(!loginClickable) {
                return;
            }
            loginClickable = false;
            ServiceLocator.getService(ILoginActivity.class).onQQLoginClick();
            LoginController.getInstance().startQQLogin(LoginActivity.this);

            // 埋点
            Map<String, String> args1 = new HashMap<String, String>();
            args1.put("spm-name", "login_qq");
            UTEntity loginClickEntity = UTPageLogin.getInstance().getQQLoginEntity(2101,args1);
            ServiceLocator.getService(IUTService.class).send(loginClickEntity);
            this.loginType = 4;
        }else if(v.getId() == R.id.login_path_weixin) {
            if (!checkPrivacyAgreed()) {
                return;
            }
            if(!loginClickable) {
                return;
            }
            loginClickable = false;
            ServiceLocator.getService(ILoginActivity.class).onWeixinLoginClick();
            LoginController.getInstance().startWeixinLogin(LoginActivity.this);
            // 埋点
            Map<String, String> args2 = new HashMap<String, String>();
            args2.put("spm-name","login_weixin");
            UTEntity loginClickEntity = UTPageLogin.getInstance().getWechatLoginEntity(2101,args2);
            ServiceLocator.getService(IUTService.class).send(loginClickEntity);
            this.loginType = 3;
        }else if(v.getId() == R.id.login_path_weibo) {
            if (!checkPrivacyAgreed()) {
                return;
            }
            if(!loginClickable) {
                return;
            }
            loginClickable = false;
            ServiceLocator.getService(ILoginActivity.class).onWeiboClick();
            LoginController.getInstance().startWeiboLogin(LoginActivity.this);
            // 埋点
            Map<String, String> args3 = new HashMap<String, String>();
            args3.put("spm-name","login_weibo");
            UTEntity loginClickEntity = UTPageLogin.getInstance().getWeiboLoginEntity(2101,args3);
            ServiceLocator.getService(IUTService.class).send(loginClickEntity);
            this.loginType = 2;
        } else if(v.getId() == R.id.login_path_alipay) {
            if (!checkPrivacyAgreed()) {
                return;
            }
            if(!loginClickable) {
                return;
            }
            loginClickable = false;
            LoginController.getInstance().startAlipayLogin(LoginActivity.this);
            // 埋点
            Map<String, String> args4 = new HashMap<String, String>();
            args4.put("spm-name", "login_alipay");
            UTEntity loginClickEntity = UTPageLogin.getInstance().getAliPayLoginEntity(2101,args4);
            ServiceLocator.getService(IUTService.class).send(loginClickEntity);
            this.loginType = 0;
        }else if(v.getId() == R.id.debug_test) {
            // Opens the debug page through an in-app protocol event with an empty parameter map.
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://testApiSelect", new HashMap<String, String>()));
        }else if (v == privacyCheckFrame || v.getId() == R.id.bottom_line1 || v.getId() == R.id.bottom_line2 || v.getId() == R.id.bottom_line3) {
            // Tapping the checkbox frame or any of the three bottom text lines flips agreement,
            // and the icon is swapped to match.
            privacyAgreed = !privacyAgreed;
            if (privacyAgreed) {
                privacyCheckButton.setImageResource(R.drawable.lf_passport_login_privacy_seclected);
            } else {
                privacyCheckButton.setImageResource(R.drawable.lf_passport_login_privacy_unseclected);
            }
        }

        // Only clicks that reach this line update the timestamp. Clicks rejected by the privacy or
        // loginClickable checks return earlier and leave it unchanged.
        mLastTime = SystemClock.elapsedRealtime();
    }

    /**
     * Opens SMS code login, sends a 2101 click event and records loginType 6.
     */
    private void startNormalLogin() {
        Log.e("AUTH_SDK", "LoginActivity.normalLogin ");
        ServiceLocator.getService(ILoginActivity.class).onLoginClick();
        LoginController.getInstance().startSmsLogin(LoginActivity.this);
        // Android applies these animations only if an activity was started just before this call.
        overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);

        // 埋点
        Map<String, String> args5 = new HashMap<String, String>();
        args5.put("spm-name","login_general");
        UTEntity loginClickEntity = UTPageLogin.getInstance().getNormalLoginEntity(2101,args5);
        ServiceLocator.getService(IUTService.class).send(loginClickEntity);
        this.loginType = 6;
    }

    protected void startOneClickLogin() {
        if(numAuthHelper != null) {
            // Set before the request: a failure may call back at once and switch it to SMS (6).
            this.loginType = 5;
            // 点击一键登录
            numAuthHelper.getAuthToken(new NumAuthTokenCallback() {
                @Override
                public void onGetAuthTokenSuccess(String token) {
                    LogUtil.i("LF.LoginActivity", "onGetAuthTokenSuccess");
                    LoginTracker.getInstance().setTokenResult("1");
                    LoginTracker.getInstance().setLoginMode("fastlogin");
                    LoginTracker.getInstance().setToken(token);
                    String currentCarrierName = numAuthHelper.getCurrentCarrierName();
                    LoginTracker.getInstance().setCarrier(currentCarrierName);
                    loginWithToken(token);
                }

                @Override
                public void onGetAuthTokenFail(int code, String msg) {
                    LogUtil.e("LF.LoginActivity", "onGetAuthTokenFail: i=" + code +", s=" + msg);
                    ToastUtil2.showToast(LoginActivity.this, "请使用短信验证登录");
                    LoginActivity.this.loginType = 6;
                    LoginController.getInstance().startSmsLogin(LoginActivity.this);
                }
            });
            // Tracking is sent as soon as the token is requested.
            Map<String, String> args5 = new HashMap<String, String>();
            args5.put("spm-name", "login_oneclick");
            // 埋点
            UTEntity loginEntity = UTPageLogin.getInstance().getOneLoginEntity(2101, args5);
            ServiceLocator.getService(IUTService.class).send(loginEntity);
        }
    }

    //本机号码登录
    protected void loginWithToken(String token) {
        mLoginParam.tokenType = "NUMBER";
        mLoginParam.token = token;
        mLoginParam.nativeLoginType = "simLogin";
        loginPresenter.login();
    }

    /**
     * Fills the service agreement text and the carrier agreement text with tappable spans that
     * open their pages in the in-app web view.
     */
    public void setupServiceLinks(final TextView service,final TextView fetch_number_service,final TextView service2) {

        // Turns an ACTION_UP touch into a character offset and fires the first ClickableSpan found
        // there. It returns true for every event, so the view gets no other touch handling from
        // this listener.
        View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof SpannableString && action == MotionEvent.ACTION_UP) {
                    SpannableString buffer = (SpannableString) text;
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts view coordinates to layout coordinates. For example, a touch at
                    // x=120 with 20 px of left padding and no scroll gives x=100.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    // Finds the line under y, then the character offset under x on that line. A
                    // span covering that offset receives the click.
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] links2 =
                            buffer.getSpans(off, off, ClickableSpan.class);
                    if (links2.length != 0) {
                        links2[0].onClick(widget);
                    }
                }
                return true;
            }
        };
        service.setOnTouchListener(listener);
        service.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(makeLinkText("《用户协议》", "http://h5.agreement.example/app/agreement2017.html?spm=a1z3i.a4.0.0.66cdbae4rXZvbF"));
        spannable.append(colorText("和", "#99FFFFFF"));
        spannable.append(makeLinkText("《示例隐私权政策》", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202003071207_59198.html"));
        service.setText(spannable);

        fetch_number_service.setOnTouchListener(listener);
        fetch_number_service.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannable2 = new SpannableStringBuilder();
        // The carrier link is added only when both its name and URL are non-empty. Otherwise the
        // text is set to an empty builder. Nothing is set while numAuthHelper is null.
        if (numAuthHelper != null) {
            NumAuthHelper.CarrierProtocol protocol = numAuthHelper.getCarrierProtocol(numAuthHelper.getCurrentCarrierName());
            if(!TextUtils.isEmpty(protocol.protocolName) && !TextUtils.isEmpty(protocol.protocolUrl)) {
                spannable2.append(makeLinkText(protocol.protocolName, protocol.protocolUrl));
            }
            fetch_number_service.setText(spannable2);
        }
    }

    /**
     * Colours the whole string. Color.parseColor throws IllegalArgumentException on an unknown
     * format, which the try block in onCreate catches.
     */
    private CharSequence colorText(String orig, String color) {
        SpannableString spannableString = new SpannableString(orig);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, orig.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Makes the whole title one link, drawn white with no underline or bold, that posts a webview
     * protocol event carrying the link as "url".
     */
    private CharSequence makeLinkText(String title, String link) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ffffff"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(false);
            }

            @Override
            public void onClick(View widget) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", link);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(LoginActivity.this, "lf://webview", params));
            }
        }, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Sends 2201 events for the Weixin, QQ, Weibo and SMS entries, one map per event. The one-tap
     * entry is tracked in initLoginState instead.
     */
    private void trackLoginPathExposure() {
        // 埋点
        Map<String, String> args1 = new HashMap<String, String>();
        args1.put("spm-name", "login_weixin");
        Map<String, String> args2 = new HashMap<String, String>();
        args2.put("spm-name", "login_qq");
        Map<String, String> args3 = new HashMap<String, String>();
        args3.put("spm-name", "login_weibo");
        Map<String, String> args4 = new HashMap<String, String>();
        args4.put("spm-name", "login_general");
        UTEntity wxEntity = UTPageLogin.getInstance().getWechatLoginEntity(2201, args1);
        ServiceLocator.getService(IUTService.class).send(wxEntity);
        UTEntity qqEntity = UTPageLogin.getInstance().getQQLoginEntity(2201, args2);
        ServiceLocator.getService(IUTService.class).send(qqEntity);
        UTEntity weiboEntity = UTPageLogin.getInstance().getWeiboLoginEntity(2201, args3);
        ServiceLocator.getService(IUTService.class).send(weiboEntity);
        UTEntity generalEntity = UTPageLogin.getInstance().getNormalLoginEntity(2201, args4);
        ServiceLocator.getService(IUTService.class).send(generalEntity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the presenter, so screens it starts can report back through it.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginParam param, RpcResponse response) {
        // The loading dialog is closed before the presenter handles success.
        dismissLoading();
        loginPresenter.onLoginSuccess(param, response);
    }

    @Override
    public void onError(RpcResponse response) {
        loginPresenter.onLoginFail(response);
    }

    @Override
    public Activity getBaseActivity() {
        return this;
    }

    @Override
    public boolean loginFailHandler(RpcResponse response) {
        return false;
    }

    @Override
    public void onNeedReg(Login2RegParam regParam) {

    }

    @Override
    public void onGetRegion(List<RegionInfo> list) {

    }

    @Override
    public void onPostSuccess(LoginParam loginParam, RpcResponse rpcResponse) {

    }

    @Override
    public void onNotify(RpcResponse rpcResponse) {

    }


    /**dialog**/

    @Override
    public void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener, String negative, DialogInterface.OnClickListener negativeListener) {
        // Ignores the title, message and both listeners. Any alert the presenter raises here opens
        // SMS login instead.
        LoginController.getInstance().startSmsLogin(LoginActivity.this);
    }

    @Override
    public void alertList(String[] items, DialogInterface.OnClickListener listener, boolean cancelable) {

    }

    @Override
    public void dismissAlertDialog() {

    }

    @Override
    public HistoryAccount getHistoryAccount() {
        return null;
    }

    @Override
    public boolean isHistoryMode() {
        return false;
    }

    @Override
    public AccountType getLoginType() {
        return AccountType.TAOBAO_ACCOUNT;
    }

    @Override
    public int getLoginSite() {
        // Both lines call DataProviderFactory.getDataProvider(), so a null provider would throw
        // before the site is read.
        LogUtil.i("getDataProvider: ", DataProviderFactory.getDataProvider().toString());
        return DataProviderFactory.getDataProvider().getSite();
    }

    @Override
    public void setLoginAccountInfo(String account) {

    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable();
    }

    protected boolean isActivityAvaiable() {
        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !isFinishing();
        }
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onTokenRefresh() {

    }

    @Override
    public void showLoading() {
        progressHelper.showProgressDialog(this,"",true);
    }

    @Override
    public void dismissLoading() {
        progressHelper.dismissProgressDialog();
    }

    @Override
    public void toast(String message, int duration) {
        // Shows the presenter's message, then sends the user to SMS login, so each presenter toast
        // also leads there.
        ToastUtil2.showToast(this, message);
        LoginController.getInstance().startSmsLogin(LoginActivity.this);
    }

    @Override
    public String getPageName() {
        return "page_passportlogin_phone";
    }

    /**
     * Handles only responses for the user-info URL. The body is read as
     * {"response":{"code":...,"data":{"logined":...}}}.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            if(response.url.equals(UrlConfig.getInstance().userInfoUrl)) {
                TLog.logi("LF.LoginActivity", "get user info success");
                LoginTracker.getInstance().setUserInfoResult("1");
                try{
                    JSONObject root = (JSONObject) new JSONObject(response.responseBody).get("response");
                    String resCode = root.getString("code");
                    // A code other than "SUCCESS" records the reason and returns. The finally
                    // block below still runs and re-enables the buttons.
                    if (!resCode.equals("SUCCESS")) {
                        // 网络调用失败，不做处理
                        LoginTracker.getInstance().setFailReason("resCode=" + resCode);
                        return;
                    }
                    JSONObject data = (JSONObject) root.get("data");
                    if (data != null) {
                        // optBoolean yields false when "logined" is missing. For example, code
                        // SUCCESS with logined false while the app is logged in triggers logout
                        // and then onLoginInvalid.
                        boolean logined = data.optBoolean("logined");
                        if (!logined) {
                            // 账号状态为“非登录”状态
                            if (LoginController.getInstance().isLogin()) {
                                // 当前APP内为“登录”状态
                                LoginController.getInstance().logout();
                            }
                            LoginController.getInstance().onLoginInvalid();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    LoginTracker.getInstance().setFailReason("Exception=" + e.getMessage());
                }finally {
                    WaitingProgressDialog.close();
                    loginClickable = true;
                    loginPending = false;
                }
            }
        }
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            // Records the HTTP status code and re-enables the buttons, as a completed request
            // does.
            LoginTracker.getInstance().setFailReason("onException=" + response.code);
            loginClickable = true;
            loginPending = false;
            WaitingProgressDialog.close();
        }
    };

    /**
     * Shows a centred prompt when agreement is missing and returns the flag, so callers stop
     * before starting any login.
     */
    private boolean checkPrivacyAgreed() {
        if (!this.privacyAgreed) {
            ToastUtil.showCenterToast(this, "请先阅读并同意相关协议");
        }
        return this.privacyAgreed;
    }
}

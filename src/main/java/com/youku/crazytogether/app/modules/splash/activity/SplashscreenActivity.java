/*
 * Routes a cold launch or a push-notification launch to the home screen, after gating startup on
 * the privacy-policy agreement. onCreate runs the device and signature checks, then either shows
 * the policy dialog or calls initAfterAgree at once. Agreeing from either dialog posts message
 * 0x101 to mHandler, which stores the agreement and runs the same initAfterAgree. That method
 * schedules a delayed runnable that reads the launch intent's extras and opens the home screen or
 * a room. Push bodies arriving through onMessage, and token-exchange events, take the same
 * openHomeActivity path through the shared fields mType, mUrl, externalUrl and fromBackground.
 */
package com.youku.crazytogether.app.modules.splash.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.orange.OrangeConfig;
import com.umeng.analytics.MobclickAgent;
import com.ut.mini.module.appstatus.AppStatusDispatcher;
import com.youku.crazytogether.app.application.AppStartConstant;
import com.youku.crazytogether.app.application.LaterInitializer;
import com.youku.crazytogether.app.application.PrivacyAgreeUtils;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.InitManager;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.splash.widget.PrivacyPolicyDialog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.user.UserExchangeTokenEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.laifenginterface.push.IPushParamsManagerImpl;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.ut.page.UTPageSplash;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFCommonBottomSheetDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.flutter.arch.FlutterBoostInitializer;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.login.auth.NumAuthHelper;
import com.youku.laifeng.ugcbase.utils.LoginAbTestUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SplashscreenActivity extends BaseNotifyClickActivity {
    /**
     * Every method first checks AndroidInstantRuntime.support for its own id. When it reports
     * true, the call and its arguments go to ipc$dispatch, and the rest of the method body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private Runnable startRunnable;
    /**
     * Set by scheduleSplashNavigation to 500 or 0 ms, depending on the launch intent.
     */
    private int delayMillis;
    private Handler delayHandler;

    private Animation fadeOutAnimation;

    /**
     * Routing state for the next openHomeActivity call, written by the navigation runnable's
     * logged-in branch or by handlePushPayload. onEventMainThread reads it back later. The
     * defaults of -1 and empty strings apply if a token event arrives before either writer has
     * run.
     */
    private int mType = -1;
    private String mUrl = "";
    private String externalUrl = "";
    private boolean fromBackground = false;
    private LFCommonBottomSheetDialog refuseDialog;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than 2000 ms after it.
     */
    private long lastBackPressTime;
    /**
     * Created as the activity is constructed, so it posts to that thread's looper. onDestroy sets
     * it to null, which turns the dialog listeners' mHandler checks into no-ops.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15020")) {
                ipChange.ipc$dispatch("15020", new Object[]{this, msg});
                return;
            }
            if (msg == null) {
                return;
            }
            // 0x101 is sent by both the policy dialog's onAgree and the refuse dialog's click
            // listener. The flag is persisted before initAfterAgree, so the next onCreate skips
            // the dialog and goes straight to initAfterAgree.
            if (msg.what == 0x101) {
                AppStateHolder.getInstance().putBoolean("isAgreePrivacyPolicy", true);
                LaterInitializer.initLater(getApplication());
                // 补发 App 启动状态
                AppStatusDispatcher.getInstance().onActivityStarted(null);
                initAfterAgree();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15167")) {
            ipChange.ipc$dispatch("15167", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onCreate Start");
        // The CPU check and its report only run once the user has agreed, so the hardware event is
        // never sent before consent.
        if (PrivacyAgreeUtils.isUserAgreed()) {
            if (!hasValidCpuName()) {
                reportHardwareException();
            }
        }

        if (!DebugHelp.isDebugBuild()) {
            verifySignature();
        }

        // This check runs before setTheme and the privacy gate, so a duplicate launch finishes
        // without showing any UI.
        if (shouldFinishDuplicate()) {
            finish();
            return;
        }

        applySplashTheme();

        // On x86 the activity finishes after a toast. Nothing from initAfterAgree has run at that
        // point.
        if (isX86Device()) {
            ToastUtil.showToast(this, "暂不支持X86机型");
            finish();
            return;
        }

        // The key defaults to false, so a first install always shows the policy dialog.
        if(!AppStateHolder.getInstance().getBoolean("isAgreePrivacyPolicy",false)){
            showPrivacyPolicyDialog();
        }else{
            initAfterAgree();
        }

        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onCreate end");


    }

    /**
     * Runs only in non-debug builds. For each signing certificate of the package, it takes the MD5
     * digest and compares its uppercase hex form with a fixed value. A mismatch shows a toast,
     * finishes the activity and reports the process kill. Any exception is printed and the launch
     * continues.
     */
    private void verifySignature() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15171")) {
            ipChange.ipc$dispatch("15171", new Object[]{this});
            return;
        }

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    "com.youku.crazytogether", PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures != null) {
                for (Signature sig : packageInfo.signatures) {
                    MessageDigest mdMsgDig = MessageDigest.getInstance("MD5");
                    mdMsgDig.update(sig.toByteArray());
                    String sigStr = byteToHexString(mdMsgDig.digest()).toUpperCase();
                    if (!TextUtils.equals(sigStr, "8B9B5DB5253BFE2C5D04E13902D665F1")) {
                        ToastUtil.showCenterToast(this, "Signature error");
                        this.finish();
                        MobclickAgent.onKillProcess(this);
                        android.os.Process.killProcess(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes two lowercase hex digits per byte. Masking with 0xFF turns byte -16 into 240, giving
     * "f0". A one-digit result such as "5" for byte 5 is padded to "05", so a 16-byte MD5 always
     * gives 32 characters.
     */
    private static String byteToHexString(byte[] digest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15182")) {
            return (String) ipChange.ipc$dispatch("15182", new Object[]{digest});
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            String temp = Integer.toHexString(0xFF & digest[i]);
            if (temp.length() == 1)
                temp = "0" + temp;
            sb.append(temp);
        }
        return sb.toString();

    }

    /**
     * Sends event 19999 tagged device_hardware_exception with empty args. It is called only when
     * the user has agreed and hasValidCpuName is false.
     */
    private void reportHardwareException() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15185")) {
            ipChange.ipc$dispatch("15185", new Object[]{this});
            return;
        }
        UTEntity entity = new UTEntity();
        entity.eventId = 19999;
        entity.arg1 = "device_hardware_exception";
        entity.args = new HashMap<>();
        ServiceLocator.getService(IUTService.class).send(entity);
    }

    /**
     * Shown when the user refuses the policy. Any previous instance is dismissed first, so
     * refuseDialog holds at most one dialog. The click listener posts the same 0x101 agreement
     * message. The cancel listener finishes, reports the process kill and kills the current
     * process.
     */
    private void showPrivacyRefuseDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15191")) {
            ipChange.ipc$dispatch("15191", new Object[]{this});
            return;
        }
        dismissRefuseDialog();

        StringBuilder builder = new StringBuilder();
        builder.append("1.您需要同意本隐私权政策才能继续使用来疯").append("\n")
                .append("2.若您不同意本隐私权政策，很遗憾我们将无法为您提供服务");
        refuseDialog = new LFCommonBottomSheetDialog("提示", builder.toString(), "不同意并退出", "同意", this, R.style.LF_DialogStyle,
                new LFCommonBottomSheetDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "15429")) {
                            ipChange.ipc$dispatch("15429", new Object[]{this});
                            return;
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(0x101);
                        }
                    }
                });
        refuseDialog.setContentGravityLeft();
        refuseDialog.setOnCancelListener(new LFCommonBottomSheetDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15058")) {
                    ipChange.ipc$dispatch("15058", new Object[]{this});
                    return;
                }

                finish();
                MobclickAgent.onKillProcess(SplashscreenActivity.this);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        refuseDialog.setIconResId(R.drawable.common_dialog_icon_exclamation_mark);
        // keyListener consumes the back key, so back cannot close the dialog. The cancelable flags
        // set after show() also block outside taps and cancellation.
        refuseDialog.setOnKeyListener(keyListener);
        refuseDialog.show();
        refuseDialog.setCancelable(false);
        refuseDialog.setCanceledOnTouchOutside(false);
        refuseDialog.setContentGravity(Gravity.LEFT);
        refuseDialog.hideSpaceView();
    }

    /**
     * dismiss() errors are swallowed, so a dialog whose window is already gone cannot break the
     * refusal flow. The field is cleared either way.
     */
    private void dismissRefuseDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15194")) {
            ipChange.ipc$dispatch("15194", new Object[]{this});
            return;
        }
        if (refuseDialog != null) {
            try {
                refuseDialog.dismiss();
            } catch (Exception e) {
            }
            refuseDialog = null;
        }
    }

    /**
     * Returns true only for a back key event with repeat count 0, which consumes it. Every other
     * key, and repeated back events, go on to the dialog's default handling.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15043")) {
                return (boolean) ipChange.ipc$dispatch("15043", new Object[]{this, dialog, keyCode, event});
            }
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };

    /**
     * The dialog itself records nothing. Agreement is persisted only when mHandler handles 0x101,
     * and refusal opens the second dialog instead of exiting.
     */
    private void showPrivacyPolicyDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15201")) {
            ipChange.ipc$dispatch("15201", new Object[]{this});
            return;
        }
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        dialog.setListener(new PrivacyPolicyDialog.PolicyActionListener() {

            @Override
            public void onAgree() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15103")) {
                    ipChange.ipc$dispatch("15103", new Object[]{this});
                    return;
                }

                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0x101);
                }
            }

            @Override
            public void onRefuse() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15108")) {
                    ipChange.ipc$dispatch("15108", new Object[]{this});
                    return;
                }

                showPrivacyRefuseDialog();
            }
        });
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    /**
     * Reached either from onCreate when agreement is already stored, or from mHandler after
     * agreeing. LoginAbTestUtils.init runs before scheduleSplashNavigation, whose runnable and
     * reportLaunchEvent read isAfterLogin and isHit.
     */
    private void initAfterAgree() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15208")) {
            ipChange.ipc$dispatch("15208", new Object[]{this});
            return;
        }
        LoginAbTestUtils.init();

        //启动flutter引擎
        initFlutterEngine();
        //并行线程初始化
        InitManager.asyncInit(getApplication());
        //UI线程操作，跳转到主页面等
        scheduleSplashNavigation();
    }

    /**
     * 初始化flutter引擎
     */
    private void initFlutterEngine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15216")) {
            ipChange.ipc$dispatch("15216", new Object[]{this});
            return;
        }
        LogUtil.i("LF.SplashscreenActivity", "crazytogetherapp Flutter Engine init befor");
        FlutterBoostInitializer.init();
        LogUtil.i("LF.SplashscreenActivity", "crazytogetherapp Flutter Engine init success");
    }

    /**
     * Every route that ends here finishes the splash. Callers pass externalUrl as the second
     * argument and the push url as the third, the same order the not-logged-in branch uses for
     * HomeActivityV3.launch.
     */
    private void openHomeActivity(int type, String pushurl, String schemaUrl, boolean fromBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15222")) {
            ipChange.ipc$dispatch("15222", new Object[]{this, type, pushurl, schemaUrl, fromBackground});
            return;
        }
        HomeActivityV3.launch(this, type, pushurl, schemaUrl, fromBackground);
        finish();

    }

    /**
     * Called after super.onCreate but before any content is shown. The theme switches only when
     * the channel ttid equals one fixed value; every other channel gets LF_Theme_SplashActivity.
     */
    private void applySplashTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15295")) {
            ipChange.ipc$dispatch("15295", new Object[]{this});
            return;
        }
        int theme = R.style.LF_Theme_SplashActivity;

        if (ChannelUtil.getTtid(this).equals("3550325730_2%7C26%7C81983%7C0___")) {
            theme = R.style.LF_Theme_SplashHuaWeiActivity;
        }
        setTheme(theme);
    }

    /**
     * Registers for EventBus here, so onEventMainThread can only fire once the user has agreed and
     * this method has run.
     */
    private void scheduleSplashNavigation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15300")) {
            ipChange.ipc$dispatch("15300", new Object[]{this});
            return;
        }
        EventBus.getDefault().register(this);

        NumAuthHelper.getInstance().init();

        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.lf_fade_out);
        fadeOutAnimation.setFillAfter(true);

        delayHandler = new Handler();
        final Intent intent = getIntent();
        // The local foreground is the inverse of the isforeground extra. Without the extra it is
        // true, so the runnable waits 500 ms and fromBackground is later stored as true. With
        // isforeground=true the delay is 0.
        final boolean foreground = !intent.getBooleanExtra("isforeground", false);

        final boolean enterroom = intent.getBooleanExtra("start-enterroom-direct", false);

        startRunnable = new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15450")) {
                    ipChange.ipc$dispatch("15450", new Object[]{this});
                    return;
                }

                try {
                    int type = intent.getIntExtra("start-action-type", -1);
                    String externalUrl = intent.getStringExtra("start-action-external");
                    String pushurl = intent.getStringExtra("active-url");
                    String messageId = intent.getStringExtra("notification-id");
                    boolean showIcon = intent.getBooleanExtra("notification-hasicon",
                            false);
                    String mid = intent.getStringExtra("notification-mid");
                    // Only notification launches carry notification-id. For those, the click is
                    // reported when isPushClickReportEnabled allows it. The global property
                    // lf_A_FromAPNS becomes "picture" or "normal" from notification-hasicon, and
                    // the mid is reported and stored as a global property.
                    if (!Utils.isNull(messageId)) {
                        if (isPushClickReportEnabled()) {
                            TaobaoRegister.clickMessage(SplashscreenActivity.this, messageId, "");
                        }
                        LogUtil.i("LF.SplashscreenActivity", "messageId=" + messageId);
                        if (showIcon) {
                            UTAgent.setGlobalProperty("lf_A_FromAPNS", "picture");
                        } else {
                            UTAgent.setGlobalProperty("lf_A_FromAPNS", "normal");
                        }
                        LogUtil.d("LF.SplashscreenActivity", "push set mid = " + mid);
                        UTManager.AccountTrack.reportUserIdEvent(mid);
                        UTAgent.setGlobalProperty("mid", mid);
                    }
                    // A direct room entry is taken only when start-enterroom-direct is set and the
                    // external url contains one of the two enter-room links. It bypasses type
                    // mapping and the login checks and finishes right after the protocol jump.
                    if (enterroom&&externalUrl != null&&(externalUrl.contains(LinkConstants.ENTER_ROOM_LINK)||externalUrl.contains(LinkConstants.ENTER_ROOM_SHORT_LINK))) {
                        AppProtocolManager.jumpActivityByProtocol(SplashscreenActivity.this, externalUrl, 23, null);
                        finish();
                        return;
                    }

                    type = getType(type, externalUrl);

                    // Both login sources must agree that the user is logged in. If either says
                    // otherwise, the not-logged-in branch runs, and that branch opens the home
                    // screen with or without the launch parameters depending on isAfterLogin.
                    if (!LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isLogin() || !(ServiceLocator.getService(ILogin.class).isLogin())) {
                        if (LoginAbTestUtils.isAfterLogin()) {
                            reportLaunchEvent();
                            HomeActivityV3.launch(SplashscreenActivity.this, type, externalUrl, pushurl, foreground);
                            finish();
                        } else {
                            reportLaunchEvent();
                            // This branch starts the home screen with a bare intent, so type, urls
                            // and the foreground flag from the launch intent are dropped.
                            SplashscreenActivity.this.startActivity(new Intent(SplashscreenActivity.this, HomeActivityV3.class));
                            finish();
                        }
                    } else {
                        // The logged-in branch keeps the routing in fields before opening home, so
                        // a later UserExchangeTokenEvent can replay it.
                        mType = type;
                        mUrl = pushurl;
                        SplashscreenActivity.this.externalUrl = externalUrl;
                        SplashscreenActivity.this.fromBackground = foreground;
                        openHomeActivity(mType, SplashscreenActivity.this.externalUrl, mUrl, foreground);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity init end");
            }

        };

        LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext());

        delayMillis = foreground ? 500 : 0;

        delayHandler.postDelayed(startRunnable, delayMillis);
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity init end");
    }

    /**
     * Sends event 19999 with the A/B test flags as the strings "true" or "false", and only after
     * the user has agreed to the policy.
     */
    private void reportLaunchEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15305")) {
            ipChange.ipc$dispatch("15305", new Object[]{this});
            return;
        }
        if (PrivacyAgreeUtils.isUserAgreed()) {
            UTEntity entity = new UTEntity();
            entity.pageName = "LF.SplashscreenActivity";
            entity.eventId = 19999;
            entity.args = new HashMap<String, String>() {{
                put("is_hit", "" + LoginAbTestUtils.isHit());
                put("after_login", "" + LoginAbTestUtils.isAfterLogin());
            }};
            ServiceLocator.getService(IUTService.class).send(entity);
        }
    }


    /**
     * Maps externalUrl to the type under which the home screen opens its page: a web-page link sets
     * 6 (the home opens the url of its params), but the chain below can override it. The order of
     * precedence is lobby 2, message 4 (the home's message tab), user page 7 (by the link's id),
     * video 12. A URL with both a web-page link and a message link ends up as 4. A null URL or a
     * URL with no match returns the incoming type unchanged.
     */
    public int getType(int type, String externalUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15306")) {
            return (int) ipChange.ipc$dispatch("15306", new Object[]{this, type, externalUrl});
        }
        if (externalUrl != null && externalUrl.contains(LinkConstants.WEB_PAGE_LINK)) {
            type = 6;
        }
        if (null != externalUrl && (externalUrl.contains(LinkConstants.LOBBY_LINK)
                || externalUrl.contains(LinkConstants.LOBBY_SHORT_LINK)
                || externalUrl.contains(LinkConstants.LOBBY_TAB_LINK)
                || externalUrl.contains(LinkConstants.LOBBY_TAB_SHORT_LINK)))
            type = 2;
        else if (null != externalUrl && externalUrl.contains(LinkConstants.MESSAGE_LINK))
            type = 4;
        else if (null != externalUrl && externalUrl.contains(LinkConstants.USER_PAGE_LINK))
            type = 7;
        else if (null != externalUrl && externalUrl.contains(LinkConstants.VIDEO_LINK))
            type = 12;
        return type;

    }

    @Override
    public void onMessage(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15320")) {
            ipChange.ipc$dispatch("15320", new Object[]{this, intent});
            return;
        }
        LogUtil.v("LF.SplashscreenActivity", "devPush SplashscreenActivity onMessage");
        if (intent == null) {
            return;
        }
        final String body = intent.getStringExtra("body");
        if (Utils.isNull(body)) {
            return;
        }

        LogUtil.i("LF.SplashscreenActivity", "devPush SplashscreenActivity onMessage body: " + body);

        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15007")) {
                    ipChange.ipc$dispatch("15007", new Object[]{this});
                    return;
                }

                handlePushPayload(body);
            }
        });
    }

    /**
     * Parses the body as JSON. A missing actiontype gives 0 and a missing extern gives "", so an
     * empty payload keeps type 0, sets hasSchema to false and adds no suffix. A body that is not
     * valid JSON is only printed and nothing opens.
     */
    private void handlePushPayload(String body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15327")) {
            ipChange.ipc$dispatch("15327", new Object[]{this, body});
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            int type = json.optInt("actiontype");
            String externalUrl = json.optString("extern");
            type = getType(type, externalUrl);

            IPushParamsManagerImpl.getInstance().parseRouterUrl(externalUrl);

            AppStartConstant.setWakeUpMode("other");
            AppStartConstant.hasSchema = TextUtils.isEmpty(externalUrl) ? false : true;
            Dsl.getService(ILog.class).i("MKDMKD", "Splash-onMessage");
            mType = type;
            mUrl = "";
            SplashscreenActivity.this.externalUrl = externalUrl;
            SplashscreenActivity.this.fromBackground = false;
            if (!TextUtils.isEmpty(SplashscreenActivity.this.externalUrl)) {
                SplashscreenActivity.this.externalUrl += (SplashscreenActivity.this.externalUrl.contains("?") ? "&" : "?") + LinkConstants.KEY_SOURCE + "=factorypush";
            }
            openHomeActivity(mType, SplashscreenActivity.this.externalUrl, mUrl, fromBackground);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread for token-exchange results. Success replays the routing fields
     * last stored by the runnable or the push handler, and failure just finishes the splash.
     */
    public void onEventMainThread(UserExchangeTokenEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15329")) {
            ipChange.ipc$dispatch("15329", new Object[]{this, event});
            return;
        }
        if (event.isSuccess()) {
            LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onEventMainThread(UserExchangeTokenEvent event)");
            openHomeActivity(mType, externalUrl, mUrl, fromBackground);
        } else
            finish();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15337")) {
            ipChange.ipc$dispatch("15337", new Object[]{this});
            return;
        }
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity finish begin");
        super.finish();
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity finish end");
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15340")) {
            ipChange.ipc$dispatch("15340", new Object[]{this});
            return;
        }
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onDestroy begin");
        // Unregisters even when scheduleSplashNavigation never registered, for example when the
        // user left from the policy dialog.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Drops any pending 0x101 message, so agreement handling cannot run on a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
        getWindow().setBackgroundDrawable(null);
        UTManager.RoomTrack.reportRoomEvent();
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onDestroy end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15354")) {
            return (boolean) ipChange.ipc$dispatch("15354", new Object[]{this, keyCode, event});
        }
        // The first back press, or one more than 2000 ms after the last toast, shows the exit tip
        // and records the time. A second press within 2000 ms finishes and exits the process. A
        // menu key down is consumed so it does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtil.showToast(this, getString(R.string.main_exit_tips));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN)
            return true;

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15372")) {
            ipChange.ipc$dispatch("15372", new Object[]{this});
            return;
        }
        // Room-track enter is always reported. The page view in UTResumePv is sent only after
        // agreement, and the same split holds in onPause.
        super.onResume();
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onResume start");
        UTManager.RoomTrack.reportActivityEnter(this);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("channelId", Utils.getDataChannel());
        UTAgent.setExtraData(this, properties);
        UTResumePv();
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onResume end");
    }


    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15374")) {
            ipChange.ipc$dispatch("15374", new Object[]{this});
            return;
        }
        super.onPause();
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onPause start");
        UTManager.RoomTrack.reportActivityExit(this);
        UTPausePv();
        LogUtil.v("LF.SplashscreenActivity", "crazytogetherapp SplashscreenActivity onPause end");
    }

    /**
     * 判断是否为 X86
     *
     * @return 为true    是 X86 机型
     * 为false   不是 X86 机型
     */
    private boolean isX86Device() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15377")) {
            return (boolean) ipChange.ipc$dispatch("15377", new Object[]{this});
        }
        // getSystemProperty passes "" as the lookup default, so a missing property yields ""
        // rather than "arm". Both give false here, while "x86_64" contains "x86" and gives true.
        String arch = getSystemProperty("ro.product.cpu.abi", "arm");
        return arch.contains("x86");
    }

    /**
     * 获取 SystemProperties 属性的方法
     *
     * @param key        需要获取的属性 key
     * @param defaultVal 默认值
     * @return 如果获取成功就返回值，不成功返回默认值
     */
    private String getSystemProperty(String key, String defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15392")) {
            return (String) ipChange.ipc$dispatch("15392", new Object[]{this, key, defaultVal});
        }
        // The reflective call into android.os.SystemProperties replaces value only when it
        // succeeds. Any exception, such as a missing class or method, leaves defaultVal and logs
        // the error.
        String value = defaultVal;
        try {
            LogUtil.d("LF.SplashscreenActivity", "getSystemProperty start time: " + System.currentTimeMillis());
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, ""));
            Log.d("LF.SplashscreenActivity", "getSystemProperty: key = " + value);
            LogUtil.d("LF.SplashscreenActivity", "getSystemProperty end time: " + System.currentTimeMillis());
        } catch (Exception e) {
            LogUtil.d("LF.SplashscreenActivity", "getSystemProperty: key = " + key + ", error = " + e.getMessage());
        }
        return value;
    }

    /**
     * True only when this activity is not the task root and the intent is null or carries
     * ACTION_MAIN. That matches a launcher start into a task that already has activities;
     * finishing leaves those activities in front. Push or deep-link intents with other actions
     * always continue.
     */
    private boolean shouldFinishDuplicate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15396")) {
            return (boolean) ipChange.ipc$dispatch("15396", new Object[]{this});
        }
        Intent intent = getIntent();
        return !isTaskRoot() && (intent == null || TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN));
    }


    /**
     * Reads use_push_click_report from the GARBETO_ABTEST_DEV namespace with default "0". The
     * result is true for an empty value, the default "0" or any other value, and false only for
     * "1" in any letter case.
     */
    public static boolean isPushClickReportEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15400")) {
            return (boolean) ipChange.ipc$dispatch("15400", new Object[]{});
        }
        String usePushClickReport = OrangeConfig.getInstance().getConfig("GARBETO_ABTEST_DEV", "use_push_click_report", "0");
        return TextUtils.isEmpty(usePushClickReport) || !usePushClickReport.equalsIgnoreCase("1");
    }

    private void UTResumePv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15402")) {
            ipChange.ipc$dispatch("15402", new Object[]{this});
            return;
        }
        // Page-appear tracking is sent only after agreement. UTPausePv uses the same check, so
        // appear and disappear stay paired once the user has agreed.
        if (PrivacyAgreeUtils.isUserAgreed()) {
            UTPageSplash pageSplash = UTPageSplash.getInstance();
            ServiceLocator.getService(IUTService.class).pageAppear(this, pageSplash);

        }

    }


    private void UTPausePv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15405")) {
            ipChange.ipc$dispatch("15405", new Object[]{this});
            return;
        }
        if (PrivacyAgreeUtils.isUserAgreed()) {
            ServiceLocator.getService(IUTService.class).pageDisAppear(this);
        }

    }

    /**
     * A null or empty name, or one containing "null", counts as invalid. A missing Hardware line
     * or a read error in getCpuName both give null, which is invalid.
     */
    private boolean hasValidCpuName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15407")) {
            return (boolean) ipChange.ipc$dispatch("15407", new Object[]{this});
        }
        String name = getCpuName();
        return !TextUtils.isEmpty(name) && !name.contains("null");
    }

    private String getCpuName() {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "15408")) {
            return (String) ipChange.ipc$dispatch("15408", new Object[]{this});
        }

        // Returns the text after the first colon of the first line containing "Hardware". For
        // "Hardware\t: X" that is " X", with its leading space. The reader is closed in finally on
        // every path, including the early return.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String current;
            while ((current = reader.readLine()) != null) {
                if (current.contains("Hardware")) {
                    return current.split(":")[1];
                }
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}

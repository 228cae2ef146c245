/*
 * Runs the app's main screen: a five-tab bottom bar whose checked button picks the fragment that
 * HomeFragmentAdapter puts in a container, plus a chain of start-up pop-ups. onCreate binds views,
 * receivers and EventBus and routes the launch intent through handleInitialIntent and
 * handleStartupAction. It then runs the account-upgrade step, the privacy check, the once-a-day
 * teenager dialog and the first-screen pop request in that order, each held back by flags such as
 * upgradingSite, privacyChecked and teenagerDialogShown. One main-thread Handler carries delayed
 * work and message codes for attention data, sign-in data, advert refresh and attention polling.
 * Replies from several URLs share one listener that dispatches on the reply's URL, and onDestroy
 * undoes the receivers, the EventBus registration and the pending Handler work.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.SharedElementCallback;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.login.RemoteLogin;
import com.umeng.analytics.MobclickAgent;
import com.youku.arch.solid.Solid;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.application.manager.ActivityTaskMgr;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.InitManager;
import com.youku.crazytogether.app.application.manager.MtopManager;
import com.youku.crazytogether.app.components.db.signIn.SignInUserInfoDB;
import com.youku.crazytogether.app.dispatch.EventPoster;
import com.youku.crazytogether.app.events.NodeKeyEvent;
import com.youku.crazytogether.app.events.TabSwitchEvent;
import com.youku.crazytogether.app.lifecycle.PageLifecycleManager;
import com.youku.crazytogether.app.modules.dialog.DialogManager;
import com.youku.crazytogether.app.modules.livehouse.model.download.AdvertImageCache;
import com.youku.crazytogether.app.modules.livehouse.model.data.AttentionList_v2;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.livehouse.model.data.bean.BeanAttention;
import com.youku.crazytogether.app.modules.lobby.adapter.HomeFragmentAdapter;
import com.youku.crazytogether.app.modules.lobby.event.SignInStatusEvent;
import com.youku.crazytogether.app.modules.lobby.helper.LobbyEntryConfig;
import com.youku.crazytogether.app.modules.lobby.helper.LobbyInitializer;
import com.youku.crazytogether.app.modules.lobby.helper.LobbyPopHelper;
import com.youku.crazytogether.app.modules.lobby.manager.AnchorReportManager;
import com.youku.crazytogether.app.modules.lobby.manager.PopInfoManager;
import com.youku.crazytogether.app.modules.lobby.model.AdvertSplashObject;
import com.youku.crazytogether.app.widgets.attentiontips.model.TipsModel;
import com.youku.crazytogether.app.modules.lobby.nivice.NoviceGiftView;
import com.youku.crazytogether.app.modules.lobby.style.LobbyTabStyle;
import com.youku.crazytogether.app.modules.lobby.widgets.AttentionAnimBtn;
import com.youku.crazytogether.app.modules.lobby.widgets.CustomRadioButton;
import com.youku.crazytogether.app.modules.lobby.widgets.NestRadioGroupLinear;
import com.youku.crazytogether.app.modules.lobby.widgets.Tab4TipView;
import com.youku.crazytogether.app.modules.push.local.LocalNotifyManager;
import com.youku.crazytogether.app.modules.splash.activity.AdvertSplashScreenActivity_v2;
import com.youku.crazytogether.app.modules.splash.widget.PrivacyPolicyDialog;
import com.youku.crazytogether.app.modules.ugc.signIn.dialog.SignInDialog;
import com.youku.crazytogether.app.screenshot.ScreenshotManager;
import com.youku.crazytogether.app.screenshot.support.ScreenshotSupport;
import com.youku.crazytogether.app.widgets.NewerImageView;
import com.youku.crazytogether.lobby.components.attention.event.AttentionEvents;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.usercontent.LobbyUserContentFragment;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseAppCompatActivity;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UgcEvents;
import com.youku.laifeng.baselib.commonwidget.ugc.publish.events.PublicPictureUgcSendEvent;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.appframe.AppFrameEvent;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.event.user.UserLogoutEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.interceptor.IInterceptor;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.teenager.TeenagerMode;
import com.youku.laifeng.baselib.teenager.activity.TeenagerVideoActivity;
import com.youku.laifeng.baselib.teenager.widget.TeenagerDialog;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.ut.page.UTPageSquare;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.DialogUtil;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.networkevent.NetworkEventManager;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.utils.CarrierUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.utils.TimeFormatter;
import com.youku.laifeng.baseutil.widget.dialog.LFCommonBottomSheetDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.dynamicpage.fragment.LobbyDynamicFragment;
import com.youku.laifeng.flutter.arch.FlutterBoostInitializer;
import com.youku.laifeng.homepage.GarbetoHomePageFragment;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.OnUpGradeSiteListener;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.gift.panel.util.GiftPanelHelper;
import com.youku.laifeng.lib.weex.event.login.WeexLoginEvents;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.messagesupport.manager.DynamicMessagManager;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.module.login.account.LoginAccountHolder;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.laifeng.nodekits.manager.GuideManager;
import com.youku.laifeng.nodekits.listener.TrackListener;
import com.youku.laifeng.nodekits.manager.NodeKitsManager;
import com.youku.laifeng.ugc.event.MutiPicItemClickEvent;
import com.youku.laifeng.ugc.helper.AnchorPageOpener;
import com.youku.laifeng.ugc.model.CurrentPicDisplayInfo;
import com.youku.laifeng.ugc.util.UGCBaseWidgetApp;
import com.youku.laifeng.ugcbase.utils.UgcStateHelper;
import com.youku.laifeng.ugcbase.utils.UgcUtils;
import com.youku.laifeng.ugcpub.state.UGCUploadStateView;
import com.youku.live.laifengcontainer.wkit.component.entertracker.IntoRoomAnimUtil;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkThemeResourceUtils;
import com.youku.live.laifengcontainer.wkit.ui.floatingwindow.FloatingWindowManager;
import com.youku.live.laifengcontainer.wkit.ui.praiseview.PraiseHelper;
import com.youku.usercenter.passport.mtop.LoginImpl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivityV3 extends BaseAppCompatActivity implements View.OnClickListener, NestRadioGroupLinear.CheckedChangeListener, IInterceptor {

    /**
     * Key used in two places with two meanings: in the saved-instance Bundle it holds
     * mCurrentIndex, a view id, and in the activity's own Intent it holds a 0–4 position that
     * switchToTab writes and getCurrentTab reads.
     */
    private final String currentIndexKey = "current_index_key";
    /**
     * Holds the view id of the checked tab button, not a position; restoreFragmentsState compares
     * it with each tab's getId() to decide which restored fragments to hide.
     */
    private int mCurrentIndex;
    /**
     * Message codes handled by mHandler: msgAttention carries an attention-list reply body,
     * msgAdvert starts the splash-advert refresh five seconds after creation, and msgSignIn
     * carries the sign-in info reply body.
     */
    private final int msgAttention = 4;
    private final int msgAdvert = 7;
    /**
     * Request code for the splash advert activity started in handleInitialIntent; onActivityResult
     * matches on it to run the deferred start-up action.
     */
    private final int REQUEST_CODE = 1;
    private final int msgSignIn = 8;
    /**
     * Static, so all instances share it: the elapsed-realtime of the last tab click that onClick
     * fully handled. Clicks less than 500 ms after it are dropped.
     */
    private static long mLastTime;
    private UGCUploadStateView uploadStateView;
    private RelativeLayout mRootView;
    private TextView feedBadgeView;
    private View shadowView;
    private TextView messageBadgeView;
    private NestRadioGroupLinear tabRadioGroup;
    private CustomRadioButton homeTab;
    private CustomRadioButton dynamicTab;
    private CustomRadioButton circleTab;
    private CustomRadioButton messageTab;
    private CustomRadioButton mineTab;
    private HomeFragmentAdapter fragmentAdapter;
    private FrameLayout mContainer;
    private NetworkEventManager mNetworkEvents;
    private Activity mActivity;
    private String mUrl;
    /**
     * Created on the first sign-in reply that needs a dialog and then reused through updateData,
     * so at most one sign-in dialog exists per activity.
     */
    private SignInDialog signInDialog = null;
    /**
     * Tab flags kept by onClick and selectCircleTab. Each tab's branch clears the other four and
     * sets its own, and reads its own old value first so that it can tell a repeat tap, which
     * refreshes the page, from a first tap.
     */
    private boolean homeTabSelected = false;
    private boolean messageTabSelected = false;
    private boolean dynamicTabSelected = false;
    private boolean mineTabSelected = false;
    private boolean circleTabSelected = false;
    /**
     * Wall-clock time of the back press that showed the exit toast; a second press within 2000 ms
     * of it finishes the activity.
     */
    private long lastBackPressTime;
    /**
     * Only used for the 700 ms delayed runnable posted after a tips reply.
     */
    private WeakHandler mWeakHandler = new WeakHandler();
    /**
     * When true, onDestroy reports a process kill through MobclickAgent; the logout and
     * invalid-token events set it false before the activity goes away.
     */
    private boolean killProcessOnDestroy = true;
    /**
     * Makes reportUtPages send its five page-exposure events once per visible period; onPause and
     * onStop clear it, so the next onResume sends them again.
     */
    private boolean utReported = false;
    /**
     * Last colour the home page asked for through the status-bar events; onSelectionChanged puts
     * it back on the root view when the home tab is checked again.
     */
    private String statusBarColor = "#FFFFFF";
    private boolean darkStatusBar;
    /**
     * True from the moment the site upgrade is scheduled until its callback runs. While it is set,
     * shouldShowTeenagerDialog returns true, so callers skip the pop request until the upgrade
     * callback starts checkPrivacyPolicy.
     */
    private boolean upgradingSite = false;

    /**
     * Receives onResume, onPause and destroy from this activity; pageCallback is registered with
     * it only by registerPageCallback, after the privacy and teenager steps.
     */
    private final PageLifecycleManager pageLifecycle = new PageLifecycleManager();
    private HeartbeatTask heartbeatTask = null;

    /**
     * Lets onResume send the home_shown custom event only once for each instance.
     */
    private boolean firstResume = true;
    private PopInfoManager popInfoManager;
    /**
     * Remote config group and key that shouldShowTeenagerDialog reads to get the delay, in
     * seconds, before the teenager dialog appears.
     */
    private final String homeConfigGroup = "android_garbeto_home_config";
    private final String teenagerShowTimeKey = "teenager_show_time";

    /**
     * When the lifecycle manager reports the page visible, this waits 1500 ms and then, if the
     * home fragment is the expected type, asks it to select the node keyed "TUIJIAN".
     */
    private final PageLifecycleManager.PageCallback pageCallback = new PageLifecycleManager.PageCallback() {
        @Override
        public void onPageVisible() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragmentAdapter != null) {
                        Fragment fragment = fragmentAdapter.getFragment(R.id.id_rb_home);
                        if (fragment instanceof GarbetoHomePageFragment) {
                            ((GarbetoHomePageFragment) fragment).selectPageByNodeKey("TUIJIAN");
                        }
                    }
                }
            }, 1500);
        }
    };

    /**
     * Every launch helper ends in launchWithParams; this one passes -1 for publishType and
     * jumpHomepageType, so neither extra is put on the intent.
     */
    public static void launch(Context context, int type, String external, String url, boolean checkSplash) {
        launchWithParams(context, type, external, url, checkSplash, -1, -1);
    }

    /**
     * Goes through launchWithExternal and launchWithUrl, so checkSplash is false and no active-url
     * extra is set.
     */
    public static void launch(Context context, int type, String external) {
        launchWithExternal(context, type, external);
    }

    /**
     * Same result as the five-argument launch; the active URL travels as the "active-url" extra.
     */
    public static void launchWithActiveUrl(Context context, int type, String external, String url, boolean checkSplash) {
        launch(context, type, external, url, checkSplash);
    }

    /**
     * Never asks for the splash check: checkSplash is fixed to false.
     */
    public static void launchWithUrl(Context context, int type, String external, String url) {
        launchWithParams(context, type, external, url, false, -1, -1);
    }

    public static void launchWithExternal(Context context, int type, String external) {
        launchWithUrl(context, type, external, null);
    }

    /**
     * The only helper that sets a publish type; a negative publishType leaves the extra out, as
     * launchWithParams shows.
     */
    public static void launchWithPublishType(Context context, int type, String external, int publishType) {
        launchWithParams(context, type, external, null, false, publishType, -1);
    }

    /**
     * Each optional value is put on the intent only when it is meaningful: a negative type,
     * publishType or jumpHomepageType, or an empty external or activeUrl, leaves that extra
     * absent, and the readers then fall back to -1 or 0.
     */
    public static void launchWithParams(Context context, int type, String external, String activeUrl, boolean checkSplash, int publishType, int jumpHomepageType) {
        LogUtil.d("HomeActivityV3", "alexkPush launch type= " + type + ", external= " + external + ", url= " + activeUrl + ", needDelayShowSplash= "
                + checkSplash + ", publishType= " + publishType + " " + Log.getStackTraceString(new Throwable()));
        final Intent intent = new Intent(context, HomeActivityV3.class);
        // CLEAR_TOP clears any activities above an existing instance of this activity in the task,
        // so the home screen comes back to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Carries checkSplash; handleInitialIntent reads it to decide whether to show a cached
        // splash advert before the start-up action runs.
        intent.putExtra("isforeground", checkSplash);
        if (type >= 0) {
            intent.putExtra("start-action-type", type);
        }
        if (!TextUtils.isEmpty(external)) {
            intent.putExtra("start-action-external", external);
        }
        if (!TextUtils.isEmpty(activeUrl)) {
            intent.putExtra("active-url", activeUrl);
        }
        if (publishType >= 0) {
            intent.putExtra("publish-type", publishType);
        }
        if (jumpHomepageType >= 0) {
            intent.putExtra("jump-homepage-type", jumpHomepageType);
        }
        // Precondition: context must be an Activity, because it is cast to one on the next line to
        // set the fade transition. The start has already been issued by the time the cast runs.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_homeactivity_alpha_in, R.anim.lf_homeactivity_alpha_out);
    }

    @Override
    protected void beforeSetContentViewOperation() {
        super.beforeSetContentViewOperation();
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil.v("HomeActivityV3", "crazytogetherapp HomeActivity onAttachedToWindow Start");
        super.onAttachedToWindow();
        LogUtil.v("HomeActivityV3", "crazytogetherapp HomeActivity onAttachedToWindow end");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.v("HomeActivityV3", "crazytogetherapp HomeActivity onCreate Start");
        // Window features must be requested before any content is set, so this and the status-bar
        // setup come before super.onCreate; the findViewById calls right after super show that the
        // layout is in place once it returns.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        LogUtil.v("samuel-net", "CUrrent net = " + NetWorkUtil.getCurrentNetworkType(this));
        StatusBarUtils.setTranslucent(this, false, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        super.onCreate(savedInstanceState);
        LogUtil.d("HomeActivityV3", "alexkPush onCreate " + this);
        mActivity = this;

        // PopInfoManager gets the container it draws into and is told onCreate at once. It must
        // exist before any pop reply arrives, because requestPopInfo hands popType 2 data to it.
        RelativeLayout popInfoContaner = findViewById(R.id.lf_home_pop_info_container);
        popInfoManager = new PopInfoManager(mActivity, popInfoContaner);

        // The adapter is built before initAfterCreate because initView, switchToTab and
        // restoreFragmentsState all use it.
        fragmentAdapter = new HomeFragmentAdapter(this, getSupportFragmentManager());
        popInfoManager.onCreate();
        setupSharedElementCallback();
        UTAgent.skipPage(this);
        LogUtil.v("HomeActivityV3", "HomeActivity onCreate UTAgent.skipPage");
        // handleInitialIntent runs before initAfterCreate has bound the tab views. The tab
        // switches in handleStartupAction are therefore posted to mHandler, so they run after
        // onCreate returns and the views exist. If a cached splash advert is shown instead, the
        // action waits for onActivityResult.
        handleInitialIntent(getIntent());
        LogUtil.v("HomeActivityV3", "HomeActivity onCreate initIntentParam()");
        initAfterCreate(savedInstanceState);
        LogUtil.v("HomeActivityV3", "HomeActivity onCreate initData()");

        MissionConfig.getInstance().fetchConfig();
        GiftPanelHelper mGiftPanelHelper = new GiftPanelHelper();
        mGiftPanelHelper.init(this);
        new IntoRoomAnimUtil().updateEnterEffects();
        PkThemeResourceUtils.checkPkThemeResource();
        LogUtil.v("HomeActivityV3", "HomeActivity onCreate Start");
        // Fire-and-forget start-up report; a failure is only logged.
        reportStartup();
        // Sends the first heartbeat and arms the next one; from here HeartbeatTask keeps the cycle
        // going until onDestroy clears mHandler.
        scheduleHeartbeat();
        initUgcSdk();

        // Solid is started half a second later rather than inside onCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("HomeActivityV3", "Solid start");
                Solid.getInstance().start();
            }
        }, 500);

        // Sends a user-info request only when logged in; the reply is only logged.
        requestUserInfo2();

        // Screenshot detection follows ScreenshotSupport on every creation, so turning the feature
        // off stops any detector already running.
        if (ScreenshotSupport.isEnabled()) {
            ScreenshotManager.getInstance().startDetect(this);
        } else {
            ScreenshotManager.getInstance().stopDetect();
        }

        // Exactly one of the two paths starts the pop-up chain here. When an upgrade was
        // scheduled, checkPrivacyPolicy runs from the upgrade callback instead, after the 3 s
        // delay and the server reply.
        if (!checkAccountUpgrade()) {
            checkPrivacyPolicy();
        }
    }

    /**
     * Upgrades the logged-in account to the Garbeto site when required.
     *
     * @return whether an upgrade is in progress
     */
    private boolean checkAccountUpgrade() {
        if (LoginController.getInstance().isLogin() && LoginController.getInstance().needUpGradeSite()) {
            GarbetoLogUtil.logi("upGradeAccount", "当前登录账户需要升级站点，当前站点：" + LoginController.getInstance().getCurrentSite());
            // Set before the delayed post so that shouldShowTeenagerDialog sees it for the whole 3
            // s wait and the upgrade request.
            upgradingSite = true;
            // The upgrade request starts 3000 ms after onCreate; both callbacks clear
            // upgradingSite and then continue with checkPrivacyPolicy.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginController.getInstance().upGrade2GarbetoSite(new OnUpGradeSiteListener() {
                        @Override
                        public void onSuccess() {
                            upgradingSite = false;
                            checkPrivacyPolicy();
                            LoginAccountHolder.getInstance().requestUserInfo();
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            // On failure the user is told that this account only supports login
                            // after upgrading and is logged out, and the privacy step still runs,
                            // so the pop-up chain continues for a logged-out user.
                            upgradingSite = false;
                            ToastUtil.showCenterToast(HomeActivityV3.this, "此账号仅支持升级后登录，您可尝试其他方式登录");
                            LoginController.getInstance().logout();
                            checkPrivacyPolicy();
                        }
                    });
                }
            }, 3000);
        } else {
            GarbetoLogUtil.logi("upGradeAccount", "当前登录账户不需要升级站点，当前站点：" + LoginController.getInstance().getCurrentSite());
        }
        return upgradingSite;
    }

    /**
     * Only on API 22 and up. When the user comes back from the picture detail at a different
     * picture than the one opened, the exit mapping is replaced by the child view at
     * currentItemPosition, keyed by that position as a string. For example, opened at 0 and
     * returned at 2 gives names ["2"] mapped to child 2. Otherwise the default mapping stays.
     */
    private void setupSharedElementCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    super.onMapSharedElements(names, sharedElements);
                    LogUtil.d("ImageDetail", "main onMapSharedElements startingPosition= " + startingPosition + ",currentItem = " + currentItemPosition);
                    if (startingPosition != currentItemPosition) {
                        CurrentPicDisplayInfo displayInfo = UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo;
                        if (displayInfo != null) {
                            View newSharedElement = displayInfo.mCustomMultiPicDisplayLayout.getChildView(currentItemPosition);
                            LogUtil.d("ImageDetail", "main onMapSharedElements newSharedElement info= " + displayInfo);
                            if (newSharedElement != null) {
                                names.clear();
                                names.add("" + currentItemPosition);
                                sharedElements.clear();
                                sharedElements.put("" + currentItemPosition, newSharedElement);
                            }
                        }
                    }
                }
            });
            LogUtil.v("HomeActivityV3", "HomeActivity onCreate SharedElementCallback");
        }
    }

    /**
     * Sends one heartbeat and then re-arms the next tick, which HeartbeatTask turns back into a
     * call here. The delay used now is whatever heartbeatIntervalMs holds at this moment; the
     * reply to this request arrives later and only changes the tick after it.
     */
    private void scheduleHeartbeat() {
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("extInfo", "{}");
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.base.api.app.heatbeat", bizParams, true, new com.taobao.tao.remotebusiness.IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                try {
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    // The server gives the interval in seconds; for example 120 becomes 120000 ms.
                    // A missing key makes getLong throw, which the catch absorbs, leaving the old
                    // interval in place.
                    long interval = jsonObject.getLong("intervalTime");
                    heartbeatIntervalMs = interval * 1000;
                    LogUtil.i("heatbeat", "onSuccess= " + interval);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                LogUtil.e("heatbeat", "onError= " + mtopResponse.getRetMsg());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                LogUtil.e("heatbeat", "onSystemError= " + mtopResponse.getRetMsg());
            }
        });

        if (mHandler != null) {
            // Removing the pending task first keeps a single heartbeat chain even if this method
            // is called again before the previous task has fired.
            if (heartbeatTask != null) {
                mHandler.removeCallbacks(heartbeatTask);
                heartbeatTask = null;
            }
            heartbeatTask = new HeartbeatTask(this);
            mHandler.postDelayed(heartbeatTask, heartbeatIntervalMs);
        }
    }

    /**
     * Static, so an interval from a reply outlives this activity and is used by the next instance;
     * the default is 300000 ms, five minutes.
     */
    private static long heartbeatIntervalMs = 5 * 60 * 1000;

    /**
     * Holds the activity weakly, so a queued heartbeat does not keep a finished activity
     * reachable. If the activity has been collected, run returns and the chain stops; onDestroy
     * also removes all of mHandler's callbacks.
     */
    public static class HeartbeatTask implements Runnable {
        private WeakReference<HomeActivityV3> mActivityRef;

        HeartbeatTask(HomeActivityV3 activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            try {
                HomeActivityV3 activity = mActivityRef.get();
                if (activity == null) return;
                activity.scheduleHeartbeat();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds bizInfo as a JSON string with the channel ttid, the carrier name and the network
     * type. netType is left out when neither Wi-Fi nor mobile data is connected. The reply is only
     * logged, and any exception while building the request is swallowed.
     */
    private void reportStartup() {
        try {
            Map<String, String> params = new HashMap<>();
            String ttid = GarbetoInvoker.channelHelper().getTtid();
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("pid", ttid);
            json.put("serviceProvider", CarrierUtil.getCarrierName());
            if (NetworkHelper.isWifiConnected(this)) {
                json.put("netType", "wifi");
            } else if (NetworkHelper.isMobileConnected(this)) {
                json.put("netType", "wwan");
            }

            params.put("bizInfo", json.toJSONString());
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.base.api.app.startup", params, true, new com.taobao.tao.remotebusiness.IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                    LogUtil.i("lfboot", "onSuccess= " + mtopResponse.getRetMsg());
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                    LogUtil.e("lfboot", "onError= " + mtopResponse.getRetMsg());
                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                    LogUtil.e("lfboot", "onSystemError= " + mtopResponse.getRetMsg());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags crash reports with the nickname only when user info has already been loaded.
     */
    private void setCrashReporterUserNick() {
        BeanUserInfo beanUserInfo = UserInfo.getInstance().getUserInfo();
        if (beanUserInfo != null) {
            MotuCrashReporter.getInstance().setUserNick(beanUserInfo.getNickName());
        }
    }

    /**
     * Updates the analytics account only for a logged-in user whose info is loaded; otherwise
     * nothing is sent.
     */
    private void updateUserAccount() {
        if (ServiceLocator.getService(ILogin.class).isLogin()) {
            BeanUserInfo beanUserInfo = UserInfo.getInstance().getUserInfo();
            if (beanUserInfo != null) {
                UTAgent.updateUserAccount(beanUserInfo.getNickName(), LoginController.getInstance().getUserId());
            }
        }
    }

    @Override
    protected int currentActivityLayoutId() {
        return R.layout.lf_layout_activity_home_v3;
    }

    /**
     * Saves the checked tab's view id; initAfterCreate reads it back through
     * restoreFragmentsState, not onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.d("HomeActivityV3", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putInt(currentIndexKey, mCurrentIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("HomeActivityV3", "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * setIntent is not called, so getIntent() keeps returning the launch intent while
     * handleStartupAction reads this intent's extras. The splash check in handleInitialIntent is
     * skipped on this path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("HomeActivityV3", "alexkPush onNewIntent");
        super.onNewIntent(intent);
        handleStartupAction(intent);
    }

    @Override
    protected void onStart() {
        LogUtil.d("HomeActivityV3", "alexkPush onStart");
        LogUtil.v("HomeActivityV3", "HomeActivity onStart start");
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogUtil.d("HomeActivityV3", "alexkPush onResume");
        LogUtil.v("HomeActivityV3", "HomeActivity onResume start");
        super.onResume();
        // The app-wide network listener is enabled on every resume.
        CrazyTogetherApp.getInstance().enableNetworkListener();

        // 3600000 ms is one hour; this is the interval handed to GlobalInfo for pulling global
        // info.
        GlobalInfo.pullGlobalInfoInterval(getApplicationContext(), 3600000);
        // Keeps the keyboard hidden and panning on return to the home screen, and hides any
        // keyboard still up for the decor view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final View decorView = getWindow().peekDecorView();
        if (null != decorView) {
            final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }

        LogUtil.v("HomeActivityV3", "HomeActivity onResume end");

        if (firstResume) {
            firstResume = false;

            // Raw Map is used for the extras of the one-time home_shown event, which carries
            // network type, business type and CPU ABI.
            Map extraMap = new HashMap<>();
            extraMap.put("network", "" + NetWorkUtil.getCurrentNetworkType(this));
            extraMap.put("biz_type", "garbeto app");
            try {
                // An exception while reading the ABI property is ignored, so the event is still
                // sent without that key.
                extraMap.put("abi", Utils.getSystemProperty("ro.product.cpu.abi"));
            } catch (Exception e) {
            }
            UTAgent.utCustomEvent("home_shown", 19999, "", "", "", extraMap);
        }

        reportUtPages();

        // Created once per instance and set as the mtop remote-login handler; onDestroy
        // unregisters it as a local broadcast receiver.
        if (loginImpl == null) {
            loginImpl = new LoginImpl(AppContext.getContext());
            RemoteLogin.setLoginImpl(MtopManager.getMtopInstance(), loginImpl);
        }

        // The attention bubble is refreshed on resume based on the pause time. If the last pause
        // was under 180 s ago, only the 3-minute polling timer is restarted and a showing bubble
        // is re-shown. Otherwise the anchors are fetched now, or after 3 s when a cached splash
        // advert exists. On the first resume lastPauseTime is 0, so the fetch path is taken.
        long currMS = Calendar.getInstance().getTimeInMillis();
        if (currMS - lastPauseTime < 180 * 1000) {
            cancelAttentionRefresh();
            scheduleAttentionRefresh();
            if (attentionBtn != null && attentionBtn.isShowing()) {
                attentionBtn.show();
            }
        } else {
            if (AdvertSplashScreenActivity_v2.hasCachedAdvert()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAttentionAnchors();
                    }
                }, 3000);
            } else {
                requestAttentionAnchors();
            }
        }

        pageLifecycle.onResume();
    }

    /**
     * Shifts the clock back six hours so a day changes at 06:00 local time; for example 03:00 on 5
     * March gives the string for 4 March. The format is year, month and day with no zero padding.
     */
    private String getTodayDateString() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -6);
        return calendar.get(Calendar.YEAR)
                + "年" + (calendar.get(Calendar.MONTH) + 1)
                + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     * Static, so once the teenager dialog has been shown in this process, every later check
     * returns true at once and no other instance shows it again.
     */
    private static boolean teenagerDialogShown = false;
    private TeenagerDialog teenagerDialog;
    /**
     * Set by every outcome of checkPrivacyPolicy; until then the teenager step and
     * requestPopInfoIfReady do nothing.
     */
    private boolean privacyChecked = false;

    /**
     * A true result means the teenager step has taken over or is blocking, and callers then skip
     * their own pop request. It returns true while upgrading, once the dialog has been shown in
     * this process, or when it has just scheduled today's dialog. It returns false before the
     * privacy step or when the dialog was already shown today. The dismiss listener later does the
     * pop request and callback registration.
     */
    private boolean shouldShowTeenagerDialog() {
        if (upgradingSite) {
            return true;
        }
        if (teenagerDialogShown) {
            return true;
        }
        if (!privacyChecked) {
            //隐私协议弹窗还没弹出
            return false;
        }

        final String nowDate = getTodayDateString();
        final String lastDate = TeenagerMode.getLastShowDate();
        LogUtil.d("HomeActivityV3", "alexkDate nowDate= " + nowDate + ", lastDate= " + lastDate);
        //每天只弹出一次
        if (!nowDate.equals(lastDate)) {
            if (mHandler != null) {
                // The delay comes from remote config with "0" as the default; a non-numeric value
                // and a negative value both become 0. For example "5" schedules the dialog 5000 ms
                // later.
                String showTimeStr = OrangeConfig.getInstance().getConfig(homeConfigGroup, teenagerShowTimeKey, "0");
                int showTimeSecond = 0;
                try {
                    showTimeSecond = Integer.parseInt(showTimeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (showTimeSecond < 0) {
                    showTimeSecond = 0;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is attached to whatever activity is on top when the delay
                        // ends. When there is none, nothing is shown and the date is not saved, so
                        // a later call tries again.
                        Activity activity = ActivityTaskMgr.getInstance().peekTopActivity();
                        if (activity != null) {
                            // The date is saved only when the dialog really goes up, which is what
                            // limits it to one showing per shifted day.
                            TeenagerMode.saveShowDate(nowDate);
                            teenagerDialog = new TeenagerDialog(activity);
                            DialogManager.getInstance().showDialog(teenagerDialog);
                            teenagerDialogShown = true;
                            teenagerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // On dismiss, the steps that finishPrivacyCheck skipped are
                                    // done here: the first-screen pop request and the page
                                    // callback registration.
                                    DialogManager.getInstance().dismissCurrent();
                                    requestPopInfo();
                                    registerPageCallback();
                                }
                            });
                        }
                    }
                }, showTimeSecond * 1000);
            }
            // The exposure event is sent as soon as the dialog is scheduled, before the delay and
            // whether or not a top activity is found.
            UTPageHome.TeenagerWindow utPage = UTPageHome.TeenagerWindow.getInstance();
            Map<String, String> map = new HashMap<>();
            UTEntity utEntity = utPage.getTeenagerDialogShowEntity(map);
            ServiceLocator.getService(IUTService.class).send(utEntity);
            return true;
        }
        return false;
    }

    /**
     * Called from handleStartupAction, finishPrivacyCheck and login changes; it waits while the
     * teenager dialog is on screen and before the privacy step has finished.
     */
    private void requestPopInfoIfReady() {
        if (teenagerDialog != null && teenagerDialog.isShowing()) {
            return;
        }
        if (!privacyChecked) {
            return;
        }
        requestPopInfo();
    }

    /**
     * Asks for the FIRST_SCREEN pop. A reply code other than 200 ends silently. popType 2 hands
     * the whole data object to popInfoManager. Any other type takes the full-screen path: a new
     * user gets the novice-gift icon, and others get a weex page when weexUrl is set. Each failure
     * branch reports success false through reportFirstScreenStatus.
     */
    private void requestPopInfo() {
        final HashMap<String, String> params = new HashMap();
        params.put("position", "FIRST_SCREEN");
        // ext is a JSON text built by String.format around the channel pid; for example pid abc
        // gives {"pid":"abc"}.
        params.put("ext", String.format("{\"pid\":\"%s\"}", GarbetoInvoker.channelHelper().getPid()));
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.delivery.pop.info.get", params, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context) {
                super.onSuccess(requestType, mtopResponse, outDo, context);

                if (mtopResponse == null) {
                    LogUtil.e("HomeActivityV3", "requestEntryUrl mtopResponse == null");
                    reportFirstScreenStatus(false, requestType, "UNKNOWN", "mtopResponse == null");
                    return;
                }
                org.json.JSONObject dataJSONObject = mtopResponse.getDataJsonObject();
                if (dataJSONObject == null) {
                    LogUtil.e("HomeActivityV3", "requestEntryUrl mtopResponse.getDataJsonObject() == null");
                    reportFirstScreenStatus(false, requestType, "UNKNOWN", "mtopResponse.getDataJsonObject() == null");
                    return;
                }
                int code = dataJSONObject.optInt("code");
                if (code != 200) {
                    return;
                }
                int popType = dataJSONObject.optInt("popType");
                if (popType == 2) {
                    if (popInfoManager == null) {
                        return;
                    }
                    //有新的弹窗形式
                    popInfoManager.parseData(mtopResponse.getDataJsonObject().toString());
                } else {//满屏页
                    // The request type is kept so that the later report from showNoviceGift or
                    // openWeexPage carries it; both reset it to 0 after a successful report.
                    mResponseCode = requestType;
                    JSONObject data = dataJSONObject.optJSONObject("data");
                    if (data != null) {
                        // Stored for onClick, which shows the novice-gift entrance only while
                        // newerUser is true and the home tab is selected.
                        newerUser = data.optBoolean("newer");
                        if (newerUser) {
                            //新人有礼接口返回数据成功，一定要显示icon
                            showNoviceGift(data);
                        } else {
                            // noviceGiftView is bound in initView, which runs in onCreate before
                            // any reply can arrive.
                            noviceGiftView.hideEntrance();
                            String weexPageUrl = data.optString("weexUrl");
                            if (!TextUtils.isEmpty(weexPageUrl)) {
                                weexUrl = weexPageUrl;
                                openWeexPage(false);
                            } else {
                                reportFirstScreenStatus(false, requestType, "false", "weexUrl == null, dataJSONObject: " + data.toString());
                            }
                        }
                    } else {
                        reportFirstScreenStatus(false, requestType, "UNKNOWN", "data == null");
                    }
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onError(requestType, mtopResponse, context);
                LogUtil.e("HomeActivityV3", "get requestEntryUrl error= " + requestType);
                reportFirstScreenStatus(false, requestType, "UNKNOWN", "onError");
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onSystemError(requestType, mtopResponse, context);
                LogUtil.e("HomeActivityV3", "get requestEntryUrl systemError= " + requestType);
                reportFirstScreenStatus(false, requestType, "UNKNOWN", "systemError");
            }
        });
    }

    private NoviceGiftView noviceGiftView;
    private boolean newerUser;
    private String weexUrl;
    private int mResponseCode;

    /**
     * Binds the entrance only when the reply has an icon; otherwise a failure is reported and the
     * entrance stays unbound. It is shown now only if the home tab is selected, and onClick
     * re-decides its visibility on each tab change.
     */
    private void showNoviceGift(org.json.JSONObject data) {
        //----------------新人有礼展示icon-----------------
        String icon = data.optString("icon");
        String bucketId = data.optString("bucketId");
        String categoryId = data.optString("categoryId");
        String roomId = data.optString("roomId");
        String helpText = data.optString("helpText");
        String newLinkUrl = data.optString("newLinkUrl");
        String screenId = data.optString("screenId");
        if (!TextUtils.isEmpty(icon)) {
            noviceGiftView.bind(icon, bucketId, categoryId, roomId, helpText, newLinkUrl, screenId);
            if (homeTabSelected) {
                noviceGiftView.showEntrance();
            }
            reportFirstScreenStatus(true, mResponseCode, "true", "icon != null, dataJSONObject: " + data.toString());
            mResponseCode = 0;
        } else {
            reportFirstScreenStatus(false, mResponseCode, "true", "icon == null, dataJSONObject: " + data.toString());
        }
        //----------------新人有礼 end-----------------
    }

    /**
     * Opens the weex pop at most once per instance. The foreground test runs now and again after
     * LobbyPopHelper's delay. Inside the delayed run, a lost network or an earlier opening ends
     * it, and weexUrl is cleared after opening so later calls return at the first line.
     */
    private void openWeexPage(boolean popQueue) {
        if (TextUtils.isEmpty(weexUrl)) return;
        if (popQueue) {
            LobbyPopHelper.markPopShown();
        }
        // When the app or this activity is not in front, the failure is reported and the page is
        // not opened on this call.
        if (!Utils.isAppOnForeground(this) || !isActivityForeground(this)) {
            reportFirstScreenStatus(false, mResponseCode, "false", "!isForeground");
            return;
        }
        final Map<String, String> urlParams = new HashMap<>();
        urlParams.put("url", weexUrl);
        urlParams.put("isHideTitle", "true");
        urlParams.put("isTransparentBackground", "true");
        urlParams.put("transitionType", "alpha");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isAppOnForeground(HomeActivityV3.this) || !isActivityForeground(HomeActivityV3.this))
                    return;
                if (!NetWorkUtil.isNetworkConnected(mActivity)) return;
                if (weexOpened) return;
                weexOpened = true;
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(HomeActivityV3.this, "lf://weex", urlParams));
                reportFirstScreenStatus(true, mResponseCode, "false", "weexUrl: " + weexUrl);
                weexUrl = "";
                mResponseCode = 0;
            }
        }, LobbyPopHelper.getPopDelay());
    }

    private boolean weexOpened;

    /**
     * Static and self-contained: arg1 is "1" on success and "0" on failure, arg2 and the code
     * parameter carry the request type, and uid and utdid go in the args. If user info is not
     * loaded, getId throws; the catch logs it and nothing is sent.
     */
    public static void reportFirstScreenStatus(boolean isSuccess, int code, String newer, String msg) {
        try {
            Map params = new HashMap<>();
            params.put("msg", msg);
            params.put("code", code + "");
            params.put("newer", newer);
            params.put("uid", UserInfo.getInstance().getUserInfo().getId());
            params.put("utdid", UTAgent.getUtdid(AppContext.getContext()));
            UTEntity utEntity = new UTEntity();
            utEntity.pageName = "FirstScreenCfg";
            utEntity.eventId = 19999;
            utEntity.arg1 = isSuccess ? "1" : "0";//成功:1 失败:0
            utEntity.arg2 = code + "";
            utEntity.args = params;
            ServiceLocator.getService(IUTService.class).send(utEntity);
            LogUtil.i("HomeActivityV3", "reportStatus: " + params);
        } catch (Exception e) {
            LogUtil.e("HomeActivityV3", "reportStatus Exception: " + e.getMessage());
        }
    }

    boolean hasFocus = false;

    /**
     * Registered only after the start-up dialogs finish, so the delayed "TUIJIAN" selection in
     * pageCallback follows the pop-up steps.
     */
    private void registerPageCallback() {
        pageLifecycle.register(pageCallback);
        pageLifecycle.attach(this);
    }

    /**
     * Compares this activity's class name with the top activity of the first task that
     * getRunningTasks returns. From API 21 that list only covers the caller's own tasks, which is
     * enough for this check.
     */
    private boolean isActivityForeground(Activity activity) {
        return isTopActivity(activity, activity.getClass().getName());
    }

    private boolean isTopActivity(Activity context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user-info URL with tag att for the younger-mode flag. When the flag is true, any
     * showing teenager dialog is dismissed and TeenagerVideoActivity is started. The flag is
     * stored either way, and a failed request is ignored.
     */
    private void requestYoungerMode() {
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("tag", "att");
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().userInfoUrl,
                paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                        if (result.isSuccess()) {
                            boolean youngerModel = JSON.parseObject(result.responseData).getBooleanValue("youngerModel");
                            if (youngerModel) {
                                if (teenagerDialog != null && teenagerDialog.isShowing()) {
                                    teenagerDialog.dismiss();
                                }
                                Intent intent = new Intent(HomeActivityV3.this, TeenagerVideoActivity.class);
                                startActivity(intent);
                            }
                            TeenagerMode.setYoungerModel(youngerModel);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> result) {

                    }
                });
    }

    private void reportUtPages() {
        if (!utReported) {
            // Sends exposure events for the five tabs' pages with event id 2201, using the same
            // page entities that onClick sends with 2101 on a tab tap.
            UTEntity utEntityHomepage = UTPageSquare.getInstance().getIndexEntity(2201, spmParams("index"));
            UTEntity utEntityDiscover = UTPageSquare.getInstance().getSocialEntity(2201, spmParams("social"));
            UTEntity utEntityMessage = UTPageSquare.getInstance().getNotificationEntity(2201, spmParams("notification"));
            UTEntity utEntityIndex = UTPageSquare.getInstance().getMyEntity(2201, spmParams("my"));
            UTEntity utEntityFollow = UTPageSquare.getInstance().getFollowEntity(2201, spmParams("follow"));
            ServiceLocator.getService(IUTService.class).send(utEntityHomepage);
            ServiceLocator.getService(IUTService.class).send(utEntityDiscover);
            ServiceLocator.getService(IUTService.class).send(utEntityMessage);
            ServiceLocator.getService(IUTService.class).send(utEntityIndex);
            ServiceLocator.getService(IUTService.class).send(utEntityFollow);
            utReported = true;
        }
    }

    /**
     * Returns a new map on each call, with the single key spm-name.
     */
    public static Map<String, String> spmParams(String spmName) {
        HashMap<String, String> params = new HashMap();
        params.put("spm-name", spmName);
        return params;
    }

    private LoginImpl loginImpl;

    private long lastPauseTime;

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("HomeActivityV3", "alexkPush onPause");
        // Clearing the flag here makes the next onResume send the page-exposure events again.
        utReported = false;
        // onResume compares against this time to choose between restarting the 3-minute attention
        // poll and fetching at once.
        lastPauseTime = Calendar.getInstance().getTimeInMillis();
        if (attentionBtn != null) {
            attentionBtn.reset();
        }

        pageLifecycle.onPause();
    }

    /**
     * When the intent asks for the splash check and a cached advert exists, the splash activity is
     * started for result and the start-up action waits for onActivityResult. In every other case
     * the action runs now.
     */
    private void handleInitialIntent(Intent intent) {
        boolean needDelaySplash = intent.getBooleanExtra("isforeground", false);
        if (needDelaySplash) {
            if (AdvertSplashScreenActivity_v2.hasCachedAdvert()) {
                Intent openSplash = new Intent(this, AdvertSplashScreenActivity_v2.class);
                // The splash activity gets the same action type and external, and can send them
                // back, possibly changed, in its result.
                openSplash.putExtra("start-action-type", getIntent().getIntExtra("start-action-type", -1));
                openSplash.putExtra("start-action-external", getIntent().getStringExtra("start-action-external"));
                openSplash.putExtra("isforeground", true);
                startActivityForResult(openSplash, REQUEST_CODE);
                LogUtil.d("HomeActivityV3", "alexkPush initIntentParam 0");
                return;
            }
        }
        handleStartupAction(intent);
        LogUtil.d("HomeActivityV3", "alexkPush initIntentParam 1");
    }

    private void handleStartupAction(Intent intent) {
        // -1 means no action; launchWithParams leaves the extra out for negative types, so such
        // intents land in the default case.
        int actionType = intent.getIntExtra("start-action-type", -1);
        // Defaults to 0 when absent; it is only read by the home-tab branch of case 2.
        int jumpHomepageType = intent.getIntExtra("jump-homepage-type", 0);
        final String external = intent.getStringExtra("start-action-external");

        switch (actionType) {
            // Cases 0 and 3 have no break and fall through into case 4, so all three run the same
            // 500 ms delayed jump after their own log line.
            case 0:
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 0");
            case 3:
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 3");
            case 4: {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!"lf://messagecenter".equals(external)) {
                            AppProtocolManager.jumpActivityByProtocol(HomeActivityV3.this, external, 4, null);
                            LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 4");
                        } else {
                            messageTab.performClick();
                            LogUtil.i("HomeActivityV3", "alexkPush initStartupAction 4");
                        }
                    }
                }, 500);
                break;
            }
            case 1: {
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 1");
                break;
            }
            case 2: {
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 2");
                try {
                    // Posted, not run inline, because this switch can run from onCreate before
                    // initView has bound the tab views; only the post itself is inside the try.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The external is matched by substring in a fixed order (home,
                            // dynamic, circle, message, mine), and the first match wins.
                            if (external.contains(LinkConstants.tabHomeLink)) {
                                homeTab.performClick();
                                if (fragmentAdapter != null) {
                                    Fragment fragment = fragmentAdapter.getFragment(R.id.id_rb_home);
                                    if (fragment instanceof GarbetoHomePageFragment) {
                                        ((GarbetoHomePageFragment) fragment).selectDefaultPage(jumpHomepageType);
                                    }
                                }
                            } else if (external.contains(LinkConstants.tabDynamicLink)) {
                                dynamicTab.performClick();
                                Uri uri = Uri.parse(external);
                                // A missing subTabIndex or "0" keeps the default sub-tab. Any
                                // other value is sent to the Flutter nav channel 200 ms after the
                                // tab click; for example subTabIndex=2 sends selectIndex "2".
                                String index = uri.getQueryParameter("subTabIndex");
                                if (!TextUtils.isEmpty(index) && !"0".equals(index)) {
                                    dynamicTab.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map args = new HashMap<>();
                                            args.put("selectIndex", index);
                                            FlutterBoostInitializer.invokeMethod("com.youku.flutter/nav", "subTabIndex", args);
                                        }
                                    }, 200);
                                }
                            } else if (external.contains(LinkConstants.tabCircleLink)) {
                                // The circle tab is checked directly, not clicked, so onClick's
                                // login gate and 500 ms throttle are not applied. Setting
                                // circleTabSelected first makes selectCircleTab take its refresh
                                // branch, and with true it calls refreshAttentionFragment.
                                tabRadioGroup.check(circleTab.getId());
                                circleTabSelected = true;
                                selectCircleTab(true);
                            } else if (external.contains(LinkConstants.tabMessageLink)) {
                                messageTab.performClick();
                            } else if (external.contains(LinkConstants.tabMineLink)) {
                                mineTab.performClick();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: {
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 5");
                // The external is handed as it is to AnchorPageOpener.
                new AnchorPageOpener(this).open(external);
                break;
            }
            case 6: {
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 6");
                try {
                    if (!TextUtils.isEmpty(external)) {
                        Uri uri = Uri.parse(external);
                        if (uri != null) {
                            // The query parameter holds JSON whose active_url field is opened in
                            // the in-app webview. A missing parameter or field does nothing, and a
                            // parse error is caught.
                            String extraData = uri.getQueryParameter(LinkConstants.queryParamExtra);
                            if (!TextUtils.isEmpty(extraData)) {
                                String url = JSON.parseObject(extraData).getString("active_url");
                                if (!TextUtils.isEmpty(url)) {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("url", url);
                                    EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://webview", params));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 7: {
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 7");
                Uri uri = Uri.parse(external);
                // parseId reads the last path segment as a number, and gives -1 when there is no
                // segment. For example a URI ending in /12345 opens the page of user 12345, while
                // -1 or 0 fails the uidInt > 0 test and is only logged.
                String uidStr = String.valueOf(ContentUris.parseId(uri));
                if (!TextUtils.isEmpty(uidStr)) {
                    long uidInt = -1;
                    try {
                        uidInt = Long.parseLong(uidStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (uidInt > 0) {
                        AppProtocolManager.jumpActivityByProtocol(this, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(uidInt)), null);
                    } else {
                        LogUtil.e("HomeActivityV3", "不合法的用户 uidInt:" + uidInt);
                    }
                } else {
                    LogUtil.e("HomeActivityV3", "进入个人page页面 uid invalid");
                }
                break;
            }
            // All of these codes are protocol links opened as given.
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 19:
            case 20: {
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 10~15");
                AppProtocolManager.jumpActivityByProtocol(this, external, null);
                break;
            }
            case 17: {
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 17");
                // Opens the default protocol; the external is not read.
                EventPoster.post(new AppEvents.AppInnerProtocolEvent(this, LinkConstants.protocolDefault));
                break;
            }
            case 18: {
                LogUtil.d("HomeActivityV3", "alexkPush initStartupAction 18");
                try {
                    Uri uri = Uri.parse(external);
                    // The last path segment is cast to int and handed to selectHomeTab; a
                    // non-numeric segment throws and is caught.
                    int pageId = (int) ContentUris.parseId(uri);
                    selectHomeTab(pageId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                break;
            }
        }

        // Runs only when there was an action. The type is reset on getIntent() so a later pass
        // over the same intent, such as onActivityResult's, does not repeat it. A non-empty
        // active-url is then requested on a new thread with the app version and push token, and
        // the result is discarded.
        if (actionType != -1) {
            //重置actionType，防止重复处理
            getIntent().putExtra("start-action-type", -1);
            mUrl = intent.getStringExtra("active-url");
            if (!Utils.isNull(mUrl)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String ver = Utils.getSimpleVersionName();
                        String token = PushManager.getToken(AppContext.getContext());
                        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                        paramsBuilder.add("ver", ver).add("token", token);
                        LFHttpClient.getInstance()
                                .getSync(HomeActivityV3.this, mUrl, paramsBuilder.build(), String.class).isSuccess();
                    }
                }).start();
            }
        }

        // The tips request runs only for a logged-in user and only for action types 2, -1 and 18;
        // its reply goes through mRequestListener's tipsUrl branch.
        if ((actionType == 2 || actionType == -1 || actionType == 18)
                && ServiceLocator.getService(ILogin.class).isLogin()) {
            LFHttpClient.getInstance().get(this, UrlConfig.getInstance().tipsUrl, null, mRequestListener);
        }
        // When this runs from onCreate, privacyChecked is still false, so both calls return at
        // once and the pop request waits for finishPrivacyCheck. On intents that come later, the
        // pop request goes ahead.
        if (!shouldShowTeenagerDialog()) {
            requestPopInfoIfReady();
        }
        // The younger-mode check runs for every start-up action, including none.
        requestYoungerMode();
    }

    private void initAfterCreate(Bundle savedInstanceState) {
        // Reset to true on each creation; only the logout and invalid-token handlers turn it off.
        killProcessOnDestroy = true;
        AppContext.init(getApplication());
        // initView must come before initBroadCast and restoreFragmentsState, because both read the
        // views and tab ids that it binds.
        initView();
        initBroadCast();
        openSpecialPathRoom();
        flushPendingStats();
        // The advert refresh is sent as msgAdvert five seconds after creation; onDestroy removes
        // it if the activity goes first.
        mHandler.sendEmptyMessageDelayed(msgAdvert, 5 * 1000);
        recordAppStartTime();
        // Registration is guarded because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mNetworkEvents = new NetworkEventManager(this);
        mNetworkEvents.register();

        // Work that needs a logged-in user: asking for the message-centre totals, whose reply
        // comes back as UserMsgCenterTotalEvent, and InitManager's start-up with the application.
        if (ServiceLocator.getService(ILogin.class).isLogin()) {
            EventBus.getDefault().post(new UserCenterEvents.GetUserMsgCenterTotalEvent());
            InitManager.initRongCloud(this.getApplication(), new Handler());
        }
        // Needs the tab views from initView; with a null bundle, as on a fresh start, it does
        // nothing.
        restoreFragmentsState(savedInstanceState);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnchorReportManager.getSingleInstance().doCurrentAnchorReportLogic();
            }
        }, 500);
        new LobbyInitializer().init(this);
        GlobalInfo.pullGlobalInfo(getApplicationContext());
        // The update check runs on the shared pool, not on the main thread.
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                com.taobao.update.datasource.UpdateDataSource.getInstance().startUpdate(true, true);
            }
        });
        setCrashReporterUserNick();
        LogUtil.v("HomeActivityV3", "HomeActivity onCreate initCrashReporterUserNick()");
        updateUserAccount();
    }

    /**
     * Posts a click on the home tab, so the click runs after the current call returns, which is
     * after initView when the call comes from handleStartupAction during onCreate.
     */
    private void selectHomeTab(final int rbID) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                homeTab.performClick();
                if (fragmentAdapter != null) {
                    Fragment fragment = fragmentAdapter.getFragment(R.id.id_rb_home);
                }
            }
        });
    }

    /**
     * Clicks the home tab and then selects the node with the given key, but only if the home
     * fragment is a GarbetoHomePageFragment.
     */
    private void selectHomeTabWithNode(final String nodeKey) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                homeTab.performClick();
                if (fragmentAdapter != null) {
                    Fragment fragment = fragmentAdapter.getFragment(R.id.id_rb_home);
                    if (fragment instanceof GarbetoHomePageFragment) {
                        ((GarbetoHomePageFragment) fragment).selectPageByNodeKey(nodeKey);
                    }
                }
            }
        });
    }

    /** The home tab, where the recommended rooms are. */
    public void showRecommendTab() {
        selectHomeTab(homeTab.getId());
    }

    /** Hides the tab bar, as when the soft keyboard comes up. */
    public void hideTabBar() {
        UIUtil.setGone(true, tabRadioGroup, shadowView);
    }

    public void showTabBar() {
        UIUtil.setGone(false, tabRadioGroup, shadowView);
    }

    public void showViewGroup() {
        showTabBar();
    }

    /** The index of the tab shown: 0 the home tab to 4 the mine tab. */
    public int getCurrentTab() {
        return getIntent().getIntExtra(currentIndexKey, 0);
    }

    /** The mine tab's tip, which keeps the message centre's state. */
    public Tab4TipView getTab4TipView() {
        return (Tab4TipView) findViewById(R.id.tab4_tip_view);
    }

    /** Asks for today's sign-in info; the answer comes to the handler as msgSignIn. */
    public void requestSignInInfo() {
        LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().signInInfoUrl, null, mRequestListener);
    }

    /** Whether the feed tab shows the badge of a followed anchor's new post. */
    public boolean hasNewAttention() {
        return feedBadgeView.getVisibility() == View.VISIBLE;
    }

    private void initUgcSdk() {
        UgcUtils.initSdk();
    }

    @Override
    public void onClick(View v) {
        // The throttle uses the shared static mLastTime. It is updated only at the end of this
        // method, so the early login-gate returns below do not restart the 500 ms window.
        if (SystemClock.elapsedRealtime() - mLastTime < 500) {
            return;
        }
        if (v.getId() == homeTab.getId()) {
            UTEntity utEntity = UTPageSquare.getInstance().getIndexEntity(2101, spmParams("index"));
            ServiceLocator.getService(IUTService.class).send(utEntity);
            // Tab positions used in these events are home 0, dynamic 1, circle 2, message 3 and
            // mine 4, the same mapping switchToTab writes to the intent.
            EventBus.getDefault().post(new AppFrameEvent.TabPerformClickEvent(0));
            messageTabSelected = false;
            dynamicTabSelected = false;
            mineTabSelected = false;
            circleTabSelected = false;
            // homeTabSelected is still the old value here, so a tap on an already selected home
            // tab refreshes the current page; the first tap only selects it.
            if (homeTabSelected) {
                LogUtil.i("HomeActivityV3", "点击Home");
                Fragment fragment = fragmentAdapter.getFragment(v.getId());
                if (fragment instanceof GarbetoHomePageFragment) {
                    ((GarbetoHomePageFragment) fragment).refreshCurrentPage();
                }
            }
            homeTabSelected = true;
        } else if (v.getId() == R.id.id_rb_dynamic) {
            // When needLogin reports that login is needed, the group is checked back to home and
            // the click stops there, leaving the flags and mLastTime unchanged.
            if (ServiceLocator.getService(ILogin.class).needLogin(this, "")) {
                tabRadioGroup.check(homeTab.getId());
                return;
            }
            UTEntity utEntity = UTPageSquare.getInstance().getSocialEntity(2101, spmParams("social"));
            ServiceLocator.getService(IUTService.class).send(utEntity);
            EventBus.getDefault().post(new AppFrameEvent.TabPerformClickEvent(1));
            homeTabSelected = false;
            messageTabSelected = false;
            mineTabSelected = false;
            circleTabSelected = false;
            // A repeat tap on the dynamic tab asks the Flutter page to refresh through the nav
            // channel.
            if (dynamicTabSelected) {
                FlutterBoostInitializer.invokeMethod("com.youku.flutter/nav", "refreshTab", null);
            }
            dynamicTabSelected = true;
        } else if (v.getId() == R.id.id_rb_msg) {
            if (ServiceLocator.getService(ILogin.class).needLogin(this, "")) {
                tabRadioGroup.check(homeTab.getId());
                return;
            }
            UTEntity utEntity = UTPageSquare.getInstance().getNotificationEntity(2101, spmParams("notification"));
            ServiceLocator.getService(IUTService.class).send(utEntity);
            EventBus.getDefault().post(new AppFrameEvent.TabPerformClickEvent(3));
            homeTabSelected = false;
            dynamicTabSelected = false;
            mineTabSelected = false;
            circleTabSelected = false;
            if (messageTabSelected) {
                LogUtil.i("HomeActivityV3", "点击消息");
            }
            messageTabSelected = true;
        } else if (v.getId() == R.id.id_rb_mine) {
            if (ServiceLocator.getService(ILogin.class).needLogin(this, "")) {
                tabRadioGroup.check(homeTab.getId());
                return;
            }
            UTEntity utEntity = UTPageSquare.getInstance().getMyEntity(2101, spmParams("my"));
            ServiceLocator.getService(IUTService.class).send(utEntity);
            EventBus.getDefault().post(new AppFrameEvent.TabPerformClickEvent(4));
            homeTabSelected = false;
            messageTabSelected = false;
            dynamicTabSelected = false;
            circleTabSelected = false;
            if (mineTabSelected) {
                LogUtil.i("HomeActivityV3", "点击我");
            }
            mineTabSelected = true;
        } else if (v.getId() == circleTab.getId()) {
            if (ServiceLocator.getService(ILogin.class).needLogin(this, "")) {
                tabRadioGroup.check(homeTab.getId());
                return;
            }
            // needRefreshHome is set by the attention-page broadcast and by logout. When
            // selectCircleTab refreshes, true chooses the attention-list refresh and false the
            // current page, and the flag is then cleared.
            selectCircleTab(needRefreshHome);

            UTEntity utEntity = UTPageSquare.getInstance().getFollowEntity(2101, spmParams("follow"));
            ServiceLocator.getService(IUTService.class).send(utEntity);
            // Showing the circle tab and hiding the bubble keeps the two mutually exclusive, as
            // updateAttentionBubble does.
            attentionBtn.hide();
            circleTab.setVisibility(View.VISIBLE);
        } else if (v.getId() == attentionBtn.getId()) {
            attentionBtn.hide();
            circleTab.setVisibility(View.VISIBLE);
            circleTab.performClick();
        } else if (v.getId() == giftView.getId()) {
            openNewerGift();
        }
        // After every handled branch, the home fragment, the novice-gift entrance and
        // popInfoManager are synced to whether the home tab is now selected. The entrance shows
        // only on the home tab for a new user.
        mLastTime = SystemClock.elapsedRealtime();
        Fragment fragment = fragmentAdapter.getFragment(homeTab.getId());
        if (fragment instanceof GarbetoHomePageFragment) {
            ((GarbetoHomePageFragment) fragment).setHomePageSelect(homeTabSelected);
        }
        if (noviceGiftView != null) {
            if (!homeTabSelected || !newerUser) {
                noviceGiftView.hideEntrance();
            } else {
                noviceGiftView.showEntrance();
            }
        }
        if (popInfoManager != null) {
            popInfoManager.setHomeVisible(homeTabSelected);
        }
    }

    private void openNewerGift() {
        if (ServiceLocator.getService(ILogin.class).isLogin()) {//已登录
            final Map<String, String> urlParams = new HashMap<String, String>();
            urlParams.put("url", "https://g.alicdn.com/live-platform/garbeto-rax-page/1.1.26/pages/newerGift2020sd/index.weex.js");
            urlParams.put("isHideTitle", "true");
            urlParams.put("isTransparentBackground", "true");
            urlParams.put("transitionType", "alpha");
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://weex", urlParams));
        } else {
            ServiceLocator.getService(ILogin.class).needLogin(this, "登录后即可领取礼包");
        }
    }

    /**
     * The circle page is refreshed only on a repeat tap or when needDynamicRefresh was set by the
     * attention-page broadcast. Both refresh flags are reset only when the fragment has the
     * expected type, and circleTabSelected is set in every case.
     */
    private void selectCircleTab(boolean refresh) {
        EventBus.getDefault().post(new AppFrameEvent.TabPerformClickEvent(2));
        homeTabSelected = false;
        messageTabSelected = false;
        dynamicTabSelected = false;
        mineTabSelected = false;

        if (circleTabSelected || needDynamicRefresh) {
            needDynamicRefresh = false;
            Fragment dynamicFragment = (Fragment) fragmentAdapter.instantiateItem(mContainer, circleTab.getId());
            if (dynamicFragment instanceof LobbyDynamicFragment) {
                if (refresh) {
                    ((LobbyDynamicFragment) dynamicFragment).refreshAttentionFragment();
                } else {
                    ((LobbyDynamicFragment) dynamicFragment).refreshCurrentPage();
                }
                needRefreshHome = false;
            }
        }
        circleTabSelected = true;
    }

    /**
     * Status-bar colour requests are applied only while none of the other four tabs is selected,
     * that is on the home tab. The colour and mode are remembered so that onSelectionChanged can
     * restore them.
     */
    public void onEventMainThread(ViewerLiveEvents.StatusBarDarkModeEvent event) {
        if (!messageTabSelected && !dynamicTabSelected && !mineTabSelected && !circleTabSelected) {
            String colorValue = event.colorValue;
            setStatusBarDark();
            setRootBackground(colorValue);
            statusBarColor = colorValue;
            darkStatusBar = true;
        }
    }

    public void onEventMainThread(ViewerLiveEvents.StatusBarLightModeEvent event) {
        if ((!messageTabSelected && !dynamicTabSelected && !mineTabSelected && !circleTabSelected)) {
            String colorValue = event.colorValue;
            setStatusBarLight(true);
            setRootBackground(colorValue);
            statusBarColor = colorValue;
            darkStatusBar = false;
        }
    }

    /**
     * Passes false to setLightStatusBar, while setStatusBarDark passes true; the pair is kept in
     * step with darkStatusBar.
     */
    private void setStatusBarLight(boolean statusBar) {
        StatusBarUtils.setLightStatusBar(false, this);
    }

    private void setStatusBarDark() {
        StatusBarUtils.setLightStatusBar(true, this);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string, so the colour values
     * from events must be valid colour strings such as "#FFFFFF".
     */
    private void setRootBackground(String colorValue) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(Color.parseColor(colorValue));
        }
    }

    @Override
    public void onSelectionChanged(NestRadioGroupLinear group, final int checkedId) {
        // Returning to home restores the remembered status-bar mode, root colour and home bottom
        // style.
        if (checkedId == homeTab.getId()) {
            switchToTab(checkedId);
            if (darkStatusBar) {
                setStatusBarDark();
            } else {
                setStatusBarLight(true);
            }
            setRootBackground(statusBarColor);
            applyBottomStyle(bottomStyle);
        } else {
            // Every tab except home gets a white root.
            setRootBackground("#FFFFFF");
            // When the user is not logged in the method stops before switching, so no fragment
            // change happens; onClick's login gate then checks the group back to home.
            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                return;
            }
            if (checkedId == dynamicTab.getId()) {
                EventBus.getDefault().post(new ViewerLiveEvents.CommentLayoutDismissEvent(true));
                setStatusBarDark();
            } else if (checkedId == messageTab.getId()) {
                EventBus.getDefault().post(new ViewerLiveEvents.CommentLayoutDismissEvent(true));
                setStatusBarDark();
            } else if (checkedId == mineTab.getId()) {
                EventBus.getDefault().post(new ViewerLiveEvents.CommentLayoutDismissEvent(true));
                setStatusBarLight(false);
            } else if (checkedId == circleTab.getId()) {
                UIUtil.setGone(true, feedBadgeView);
                EventBus.getDefault().post(new ViewerLiveEvents.CommentLayoutDismissEvent(true));
                setStatusBarDark();
            }
            // The upload-state view is visible only on the circle tab.
            if (checkedId == circleTab.getId()) {
                uploadStateView.setVisibility(View.VISIBLE);
            } else {
                uploadStateView.setVisibility(View.GONE);
            }
            switchToTab(checkedId);
            // null selects the default white bottom style, because only "blackStyle" picks the
            // dark one.
            applyBottomStyle(null);
        }
    }

    /**
     * Creates or reuses the fragment for the tab's view id and calls setPrimaryItem and then
     * finishUpdate on the adapter. It records the view id in mCurrentIndex and the 0–4 position in
     * the intent, for onSaveInstanceState and getCurrentTab.
     */
    private void switchToTab(int checkedId) {
        Fragment fragment = (Fragment) fragmentAdapter.instantiateItem(mContainer, checkedId);
        mCurrentIndex = checkedId;
        fragmentAdapter.setPrimaryItem(mContainer, 0, fragment);
        fragmentAdapter.finishUpdate(mContainer);
        if (checkedId == homeTab.getId()) {
            getIntent().putExtra(currentIndexKey, 0);
        } else if (checkedId == dynamicTab.getId()) {
            getIntent().putExtra(currentIndexKey, 1);
        } else if (checkedId == circleTab.getId()) {
            getIntent().putExtra(currentIndexKey, 2);
        } else if (checkedId == messageTab.getId()) {
            getIntent().putExtra(currentIndexKey, 3);
        } else if (checkedId == mineTab.getId()) {
            getIntent().putExtra(currentIndexKey, 4);
        }
    }

    private boolean needRefreshHome = false;
    private boolean needDynamicRefresh = false;

    /**
     * After recreation, every fragment that the FragmentManager restored is hidden unless its tab
     * id matches the saved one. The fragments are found by the tag from fragmentTag. The mine
     * tab's restored child fragments are then removed, and an empty child list ends the method.
     */
    private void restoreFragmentsState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt(currentIndexKey);
            if (homeTab.getId() != mCurrentIndex) {
                hideFragment(homeTab.getId());
            }
            if (dynamicTab.getId() != mCurrentIndex) {
                hideFragment(dynamicTab.getId());
            }
            if (messageTab.getId() != mCurrentIndex) {
                hideFragment(messageTab.getId());
            }
            if (circleTab.getId() != mCurrentIndex) {
                hideFragment(circleTab.getId());
            }
            if (mineTab.getId() != mCurrentIndex) {
                hideFragment(mineTab.getId());
            }
            // The mine fragment is looked up only by tag, and its child fragments are removed one
            // transaction each.
            String userCenterFragmentTag = fragmentTag(mContainer.getId(), mineTab.getId());
            Fragment userCenterfragment = getSupportFragmentManager().findFragmentByTag(userCenterFragmentTag);
            if (userCenterfragment != null && userCenterfragment instanceof LobbyUserContentFragment) {
                List<Fragment> list = userCenterfragment.getChildFragmentManager().getFragments();
                if (list == null || list.size() == 0) {
                    return;
                }
                for (Fragment fragment : list) {
                    if (fragment != null) {
                        userCenterfragment.getChildFragmentManager().beginTransaction().remove(fragment).commit();
                    }

                }
            }
        }
    }

    /**
     * Hides the fragment added under the tag for the container and this tab id; it does nothing
     * when no fragment has that tag.
     */
    private void hideFragment(int id) {
        String userCenterFragmentTag = fragmentTag(mContainer.getId(), id);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(userCenterFragmentTag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The splash result decides which action runs. With resultCode 1, data must be non-null,
        // because its action and external are copied into getIntent() and handled. With 0, which
        // is RESULT_CANCELED, the original launch action runs. Any other result code runs nothing.
        if (REQUEST_CODE == requestCode) {
            if (1 == resultCode) {
                int type = data.getIntExtra("start-action-type", -1);
                String external = data.getStringExtra("start-action-external");
                getIntent().putExtra("start-action-type", type);
                getIntent().putExtra("start-action-external", external);
                handleStartupAction(getIntent());
            } else if (resultCode == 0) {
                handleStartupAction(getIntent());
            }
        } else if (32973 == requestCode) {
            try {
                if (fragmentAdapter != null && fragmentAdapter.getFragment(R.id.id_rb_mine) != null) {
                    fragmentAdapter.getFragment(R.id.id_rb_mine).onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (256 == requestCode) {
            LogUtil.d("HomeActivityV3", "LocalFragment.SET_GPRS_REQUESTCODE设置GPS回调回来啦");
            // Posts the GPS state to EventBus after returning from the settings screen.
            EventBus.getDefault().post(Utils.GpsIsOPen(HomeActivityV3.this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("HomeActivityV3", "alexkPush onStop " + this);
        // Cleared here as well as in onPause, so the exposure events are sent again after the
        // activity was fully hidden.
        utReported = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("HomeActivityV3", "alexkPushonDestroy " + this);
        // Unregisters the same receiver object that initBroadCast registered four times.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        if (loginImpl != null) {
            LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(loginImpl);
        }
        // Drops every pending post and message, including the heartbeat chain, the attention poll,
        // the advert refresh and any queued teenager or weex runnable.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mNetworkEvents != null) {
            mNetworkEvents.unregister();
        }
        LocalNotifyManager.getInstance(this).release(this);

        // Skipped after logout or an invalid token, because those handlers set the flag to false.
        if (killProcessOnDestroy) {
            MobclickAgent.onKillProcess(this);
        }
        if (popInfoManager != null) {
            popInfoManager.onDestroy();
        }
        pageLifecycle.destroy();
    }

    private void initView() {

        mRootView = findViewById(R.id.home_content);
        feedBadgeView = (TextView) findViewById(R.id.btn_hometabbtn_feed_badge);
        messageBadgeView = (TextView) findViewById(R.id.textBadgeTabMessage);
        tabRadioGroup = (NestRadioGroupLinear) findViewById(R.id.id_rg);
        homeTab = (CustomRadioButton) findViewById(R.id.id_rb_home);
        dynamicTab = (CustomRadioButton) findViewById(R.id.id_rb_dynamic);
        messageTab = (CustomRadioButton) findViewById(R.id.id_rb_msg);
        mineTab = (CustomRadioButton) findViewById(R.id.id_rb_mine);
        circleTab = (CustomRadioButton) findViewById(R.id.id_rb_dyc);
        mContainer = (FrameLayout) findViewById(R.id.content);
        uploadStateView = (UGCUploadStateView) findViewById(R.id.id_ugc_upload_state_view);
        shadowView = findViewById(R.id.shadow_view);
        newerIconView = (NewerImageView) findViewById(R.id.newer_icon);
        noviceGiftView = (NoviceGiftView) findViewById(R.id.novice_gift_entrance);
        final ViewGroup.LayoutParams genericLayoutParams = tabRadioGroup.getLayoutParams();
        if (genericLayoutParams != null) {
            ViewGroup.LayoutParams params = genericLayoutParams;
            // Forces the tab bar to 50 dp whatever the layout file gives.
            params.height = UIUtil.dip2px(50);
            tabRadioGroup.setLayoutParams(params);
        }
        setStatusBarDark();
        tabRadioGroup.setOnCheckedChangeListener(this);
        homeTab.setOnClickListener(this);
        dynamicTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        circleTab.setOnClickListener(this);
        newerIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getService(IUTService.class).send(UTPageHome.Recommend.getInstance().getNoviceGiftEntity(2101, new RoomParamsBuilder().build()));
                ServiceLocator.getService(ILogin.class).login(HomeActivityV3.this);
            }
        });
        UIUtil.addHomeTabClickEffect(dynamicTab, homeTab, messageTab, mineTab, circleTab);
        // Selects the home tab at start-up through the normal click path, which sets
        // homeTabSelected and creates the home fragment.
        homeTab.performClick();
        // Treats a change of the content view's bottom edge by more than a third of the screen
        // height as the keyboard appearing or leaving. For example, on a 1920 px screen the
        // threshold is 640, so a bottom going from 1920 to 1100 hides the tab bar and the shadow,
        // and the reverse shows them. A zero old or new bottom, as in the first layout, is
        // ignored.
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if ((oldBottom != 0 && bottom != 0) && (oldBottom - bottom) > (UIUtil.getScreenHeight(HomeActivityV3.this) / 3)) {//软件盘弹起
                    tabRadioGroup.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                }
                if ((oldBottom != 0 && bottom != 0) && (bottom - oldBottom) > (UIUtil.getScreenHeight(HomeActivityV3.this) / 3)) {//软件盘落下
                    tabRadioGroup.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                }
            }
        };
        findViewById(android.R.id.content).addOnLayoutChangeListener(layoutChangeListener);
        LobbyTabStyle.preload();
        PraiseHelper.loadPraiseResourceFromOrange();
        LobbyTabStyle.bindTabs(homeTab, dynamicTab, circleTab, messageTab, mineTab);

        newerIconView.updateLoginGuide();

        // The bubble button and its text switcher are paired here; onClick tells bubble clicks
        // apart by the button's id.
        attentionBtn = findViewById(R.id.mAttentionAnimBtn);
        TextSwitcher attentionSwitcher = findViewById(R.id.lf_home_attention_bubble);
        attentionBtn.setHomeBubbleSwitcher(attentionSwitcher);
        attentionBtn.setOnClickListener(this);

        // Bound here because onClick compares clicks with giftView's id.
        giftView = findViewById(R.id.lf_home_gift);
        // The home fragment's track listener is hooked up here so that its node changes drive the
        // bottom style.
        if (fragmentAdapter != null) {
            Fragment fragment = fragmentAdapter.getFragment(homeTab.getId());
            bindHomePageCallback(fragment);
        }
    }

    private View.OnLayoutChangeListener layoutChangeListener;

    private NewerImageView newerIconView;

    private ImageView giftView;

    /**
     * Fetches the online followed anchors and builds one TipsModel per result item. The bubble is
     * updated only when the result array is non-empty, so an empty reply leaves the bubble as it
     * was. The 3-minute poll is restarted right away, without waiting for the reply.
     */
    private void requestAttentionAnchors(){
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.rec.attention.online.anchor.get", new HashMap(), false, new com.taobao.tao.remotebusiness.IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                try {
                    org.json.JSONObject json = mtopResponse.getDataJsonObject();
                    if (json != null) {
                        JSONArray array = json.getJSONArray("result");
                        if (array != null && array.length() > 0) {
                            List<TipsModel> tipsModels = new ArrayList<>();
                            for (int index = 0; index < array.length(); index++) {
                                org.json.JSONObject object = (org.json.JSONObject) array.get(index);
                                if (object != null) {
                                    TipsModel tipsModel = new TipsModel(object.optString("ytid"), object.optString("anchorName"), object.optString("anchorUrl"), object.optString("roomId"));
                                    tipsModels.add(tipsModel);
                                }
                            }
                            updateAttentionBubble(tipsModels);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("HomeActivityV3", e.getMessage());
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                LogUtil.e("HomeActivityV3", "onError" + mtopResponse.toString());
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                LogUtil.e("HomeActivityV3", "onSystemError" + mtopResponse.toString());
            }
        });

        cancelAttentionRefresh();
        scheduleAttentionRefresh();
    }

    private void initBroadCast() {
        broadcastReceiver = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // All four registrations use the same receiver object, each with a filter holding one
        // action; onReceive does work only for the attention-page and watch-record actions and
        // just logs the others.
        intentFilter.setPriority(500);
        intentFilter.addAction(BroadCastConst.BROADCAST_NEW_MESSAGE);
        LocalBroadcastManager.getInstance(HomeActivityV3.this).registerReceiver(broadcastReceiver, intentFilter);
        IntentFilter broadcastFliter = new IntentFilter();
        broadcastFliter.addAction(BroadCastConst.BROADCAST_ATTATIONPAGE);
        LocalBroadcastManager.getInstance(HomeActivityV3.this).registerReceiver(broadcastReceiver, broadcastFliter);
        IntentFilter broadcastFliter2 = new IntentFilter();
        broadcastFliter2.addAction(BroadCastConst.BROADCAST_ATTATION);
        LocalBroadcastManager.getInstance(HomeActivityV3.this).registerReceiver(broadcastReceiver, broadcastFliter2);
        IntentFilter filterIntent = new IntentFilter();
        filterIntent.addAction(BroadCastConst.BROADCAST_GOTO_RECOMMEND_FROM_WATCH_RECORD);
        LocalBroadcastManager.getInstance(HomeActivityV3.this).registerReceiver(broadcastReceiver, filterIntent);

        // Only for a stored login of user type 2, the unread dynamic-message count is read on the
        // pool and posted to mHandler; a missing manager ends it without a message.
        LoginDBInfo.UserInfo account = LoginDBInfo.getInstance(this).isAnyLoginInfo();
        if (account != null && account.mUserType == 2) {
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                @Override
                public void run() {
                    DynamicMessagManager manager = NotifyBoxManager.getInstance(HomeActivityV3.this).getDynamicMessagManagerInstance();
                    if (manager == null) {
                        return;
                    }
                    long count = manager.getNotReadedDynamicMessagesCount();
                    Message msg = new Message();
                    msg.what = 57398;
                    msg.obj = count;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Inner class, so it reads and changes the activity's flags and views directly, and it runs on
     * the main thread.
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            LogUtil.d("HomeActivityV3", "onReceive:" + intent.getAction());
            // An attention-page broadcast marks both tabs for refresh, refetches the bubble,
            // optionally refetches the attention list, updates the local-notification count of
            // online anchors, rechecks younger mode, and then jumps to the home tab.
            if (intent.getAction().equals(BroadCastConst.BROADCAST_ATTATIONPAGE)) {
                needDynamicRefresh = true;
                needRefreshHome = true;
                requestAttentionAnchors();
                try {
                    boolean refreshMessages = intent.getBooleanExtra(BroadCastConst.BROADCAST_ATTATIONPAGE_REFRESH_MESSAGES, false);
                    if (refreshMessages) {
                        LFHttpClient.getInstance().getAsync(HomeActivityV3.this, UrlConfig.getInstance().attentionListUrl, null, mRequestListener);
                    }
                    LocalNotifyManager.getInstance(HomeActivityV3.this).UpdateNotifyWhenFinish(countOnlineAnchors());
                    requestYoungerMode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                homeTab.performClick();
            } else if (intent.getAction().equals(BroadCastConst.BROADCAST_GOTO_RECOMMEND_FROM_WATCH_RECORD)) {
                LogUtil.i("HomeActivityV3", "ReceiveBroadCast[]>>>>>> recommend from watch record");
                // Sound effects are turned off only for this programmatic click and restored right
                // after it.
                homeTab.setSoundEffectsEnabled(false);
                homeTab.performClick();
                homeTab.setSoundEffectsEnabled(true);
            }
        }
    }

    private AttentionAnimBtn attentionBtn;

    /**
     * The bubble and the circle tab take turns: with no data the bubble is hidden and the circle
     * tab shown; with data the bubble is shown in the tab's place and the feed badge hidden.
     */
    private void updateAttentionBubble(List<TipsModel> viewData) {
        if (viewData == null || viewData.isEmpty()) {
            if (attentionBtn != null) {
                attentionBtn.hide();
            }
            circleTab.setVisibility(View.VISIBLE);
            return;
        }

        if (attentionBtn != null) {
            attentionBtn.setDatas(viewData);
            attentionBtn.show();
        }
        circleTab.setVisibility(View.GONE);
        feedBadgeView.setVisibility(View.GONE);
    }


    /**
     * Loads the CommonSettingRecode cache only when one exists.
     */
    private void flushPendingStats() {
        if (CommonSettingRecode.getInstance().hasCache()) {
            CommonSettingRecode.getInstance().loadCache();
        }
    }

    /**
     * Builds tags of the form "android:switcher:" + container id + ":" + tab id; for example 100
     * and 200 give "android:switcher:100:200". Lookups find only fragments that were added under
     * exactly this tag.
     */
    private static String fragmentTag(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Exit takes two back presses. Presses at 0 s and 1.5 s finish the activity; presses at 0
        // s and 2.5 s just show the toast again. Before finishing, a floating window is released
        // and NodeKitsManager is released.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtil.showToast(this, getString(R.string.main_exit_tips));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                killProcessOnDestroy = true;
                if (FloatingWindowManager.getInstance().isFloating()) {
                    FloatingWindowManager.getInstance().release();
                }
                LogUtil.d("HomeActivityV3", "alexkPush dispatchKeyEvent finish");
                NodeKitsManager.getInstance().release();
                finish();
                return true;
            }
        }
        // The menu key is consumed so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Stores the total number of followed anchors and returns how many of them are showing; for
     * example 5 followed with 2 showing stores 5 and returns 2.
     */
    private int countOnlineAnchors() {
        final List<BeanAttention> list = AttentionList_v2.getInstance().getAnchorList();
        CommonSettingRecode.getInstance().setAttentionCount(list.size());
        int count = 0;
        for (int index = 0; index < list.size(); ++index) {
            if (list.get(index).getShowing()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void finish() {
        LogUtil.d("HomeActivityV3", "alexkPush finish");

        // Clears the static open-room state so that a later start does not reopen a room from this
        // run.
        Utils.isVersionUpgrade = false;
        LiveBaseApplication.sNeedOpenRoom = "";
        LiveBaseApplication.sNeedOpenRoomtype = -1;
        super.finish();
    }

    /**
     * Reads each item of items into an AdvertSplashObject, with missing fields set to empty or 0.
     * A JSONException stops the loop and returns the items parsed so far, and a missing items
     * array gives an empty list.
     */
    private ArrayList<AdvertSplashObject> parseAdvertList(JSONObject advertDataObject) {
        ArrayList<AdvertSplashObject> advertSplashObjects = new ArrayList<>();
        try {
            JSONArray data = advertDataObject.getJSONArray("items");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    AdvertSplashObject advertSplashObject = new AdvertSplashObject();
                    String name = data.getJSONObject(i).optString("name");
                    long start = data.getJSONObject(i).optLong("start");
                    long end = data.getJSONObject(i).optLong("end");
                    String smallUrl = data.getJSONObject(i).optString("smallUrl");
                    String bigUrl = data.getJSONObject(i).optString("bigUrl");
                    String link = data.getJSONObject(i).optString("link");
                    advertSplashObject.setName(name);
                    advertSplashObject.setBeginTime(start);
                    advertSplashObject.setEndTime(end);
                    advertSplashObject.setSmallUrl(smallUrl);
                    advertSplashObject.setBigUrl(bigUrl);
                    advertSplashObject.setLink(link);
                    advertSplashObjects.add(advertSplashObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return advertSplashObjects;
    }

    /**
     * The badge has three forms: isLight shows a 10 dp dot with no text, the heavy form shows a
     * count capped as "99+", and existNew false hides it. For example 7 shows "7" and 120 shows
     * "99+". In the heavy form a count of 0 leaves the badge as it was.
     */
    private void updateMsgCenterTip(boolean existNew, long msgCount, boolean isLight) {
        if (existNew) {
            if (isLight) {
                LogUtil.i("HomeActivityV3", "updateMsgCenterTip[]>>>isLight>>>>>>>>>>>>>");
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) messageBadgeView.getLayoutParams();
                layoutParams.width = Utils.DpToPx(10);
                layoutParams.height = Utils.DpToPx(10);
                layoutParams.topMargin = Utils.DpToPx(6);
                layoutParams.leftMargin = Utils.DpToPx(11);
                messageBadgeView.setMinWidth(Utils.DpToPx(10));
                messageBadgeView.setMinHeight(Utils.DpToPx(10));
                messageBadgeView.setLayoutParams(layoutParams);
                messageBadgeView.setText("");
                messageBadgeView.setVisibility(View.VISIBLE);
            } else {
                LogUtil.i("HomeActivityV3", "updateMsgCenterTip[]>>>isHeavy>>>>>>>>>>>>>");
                if (msgCount > 0) {
                    if (msgCount > 99) {
                        messageBadgeView.setText("99+");
                    } else {
                        messageBadgeView.setText(msgCount + "");
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) messageBadgeView.getLayoutParams();
                    layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = Utils.DpToPx(17);
                    layoutParams.topMargin = Utils.DpToPx(3);
                    layoutParams.leftMargin = Utils.DpToPx(14);
                    messageBadgeView.setMinWidth(Utils.DpToPx(17));
                    messageBadgeView.setPadding(Utils.DpToPx(5), 0, Utils.DpToPx(5), 0);
                    messageBadgeView.setLayoutParams(layoutParams);
                    messageBadgeView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            messageBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Compares calendar days in GMT+8 only. A stamp from 23:30 yesterday in that zone gives false
     * even if it was minutes ago, and a missing stamp also gives false.
     */
    private boolean hasShownSignInToday(long userId) {
        LogUtil.i("HomeActivityV3", "hasShowSignInDialogToday[]>>>>>>user id = " + userId);
        SignInUserInfoDB dao = SignInUserInfoDB.getInstance(getApplicationContext());
        String lastTimeStr = dao.queryTimeStampById(userId);
        if (NumberUtil.isEmpty(lastTimeStr)) {
            return false;
        }
        LogUtil.i("HomeActivityV3", "hasShowSignInDialogToday>>>>user id = " + userId + ", lastTime = " + lastTimeStr);
        long timestamp = Long.parseLong(lastTimeStr);
        Calendar lastCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        lastCal.setTimeInMillis(timestamp);
        int lastYear = lastCal.get(Calendar.YEAR);
        int lastDay = lastCal.get(Calendar.DAY_OF_YEAR);
        LogUtil.i("HomeActivityV3", "hasShowSignInDialogToday>>>>user id = " + userId + ", lastTime = " + lastTimeStr + ", timestamp = " + timestamp + ", lastYear=" + lastYear + ", lastDay = " + lastDay);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int nowYear = cal.get(Calendar.YEAR);
        int nowDay = cal.get(Calendar.DAY_OF_YEAR);
        LogUtil.i("HomeActivityV3", "hasShowSignInDialogToday>>>>user id = " + userId + ", nowYear=" + nowYear + ", nowDay = " + nowDay);
        return (lastYear == nowYear) && (lastDay == nowDay);
    }

    /**
     * Stores the current time under data_app_start_time in the app_start_time preferences, once
     * per creation.
     */
    private void recordAppStartTime() {
        SharedPreferences sharedPreferences = getSharedPreferences("app_start_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("data_app_start_time", TimeFormatter.getCurrentTimeMillis());
        editor.apply();
    }

    @Override
    public boolean loadingRetrySupport() {
        return false;
    }

    @Override
    protected boolean isSupportCheckPermission() {
        return false;
    }

    /**
     * For the interceptor: maps each of the four URLs to base parameters holding the stored advert
     * sign, so requests to those URLs carry it.
     */
    @Override
    public Map<String, Map<String, String>> extrasBody() {
        String sign = SharedPreferencesUtil.getInstance().getAdvSign();
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("sign", sign);

        Map<String, Map<String, String>> urlBaseParamsMap = new HashMap<>();
        urlBaseParamsMap.put(UrlConfig.getInstance().advertUrl, paramsBuilder.build());
        urlBaseParamsMap.put(UrlConfig.getInstance().newerGiftUrl, paramsBuilder.build());
        urlBaseParamsMap.put(UrlConfig.getInstance().attentionUrl, paramsBuilder.build());
        urlBaseParamsMap.put(UrlConfig.getInstance().noviceGiftUrl, paramsBuilder.build());
        return urlBaseParamsMap;
    }

    /**
     * One of two room-entry paths is chosen from AppStateHolder, and the lobby entry config is
     * then disabled in either case.
     */
    private void openSpecialPathRoom() {
        if (!AppStateHolder.getInstance().isStartApiMode()) {
            LogUtil.d("HomeActivityV3", "openSpecialPathRoom - channel");
            enterRoomByChannel();
        } else {
            LogUtil.d("HomeActivityV3", "openSpecialPathRoom - initEnterRoomFromStartAPI");
            enterRoomFromStartApi();
        }
        LobbyEntryConfig.getInstance().setEnabled(false);
    }

    /**
     * Asks for a room tied to the install channel. A non-zero roomId clears any pending room and
     * opens it. A roomId of 0, a JSON error or a failed request all fall back to
     * enterRoomFromStartApi.
     */
    private void enterRoomByChannel() {
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("channelName", Utils.getChannel());
        LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().channelRoomUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                try {
                    JSONObject json = new JSONObject(result.response);
                    long roomId = json.optLong("roomId", 0);
                    if (roomId != 0) {
                        AppStateHolder.getInstance().clearNeedOpenRoom();
                        String roomProtocolUrl = LinkConstants.roomProtocolPrefix + roomId;
                        AppProtocolManager.jumpActivityByProtocol(HomeActivityV3.this, roomProtocolUrl, null);
                    } else {
                        LogUtil.d("HomeActivityV3", "LinitEnterRoomInSpecChannel roomId 0");
                        enterRoomFromStartApi();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    enterRoomFromStartApi();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> result) {
                LogUtil.d("HomeActivityV3", "onException");
                enterRoomFromStartApi();
            }
        });
    }

    /**
     * The preference flag is set before the request goes out, so once it is set every later call
     * returns at once, whatever the request's outcome. A reply that arrives after the shared room
     * was cancelled is ignored.
     */
    private void enterRoomFromStartApi() {
        if (SharedPreferencesUtil.getInstance().getAutoEnterRoomFromAPI()) {
            return;
        }
        SharedPreferencesUtil.getInstance().openAutoEnterRoomFromAPI();
        LFHttpClient.getInstance().getAsync(
                this,
                UrlConfig.getInstance().enterRoomUrl,
                null,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                        if (AppStateHolder.getInstance().isSharedRoomCancelled()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result.response);
                            long roomId = json.optLong("roomId", 0);
                            if (roomId != 0) {
                                String roomProtocolUrl = LinkConstants.roomProtocolPrefix + roomId;
                                AppProtocolManager.jumpActivityByProtocol(HomeActivityV3.this, roomProtocolUrl, null);
                            } else {
                                LogUtil.d("HomeActivityV3", "LF_SHAREBINDING_GET return null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> result) {
                        LogUtil.d("HomeActivityV3", "onException");
                    }
                }
        );
    }

    /**
     * A new feed from a followed anchor shows the feed badge unless the attention bubble already
     * occupies that spot.
     */
    public void onEventMainThread(UserCenterEvents.AttentionNewFeedEvent newFeedEvent) {
        if (attentionBtn == null || !attentionBtn.isShowing()) {
            UIUtil.setGone(false, feedBadgeView);
        }
    }

    public void onEventMainThread(AttentionEvents.AttentionRefreshEvent attentionRefreshEvent) {
        UIUtil.setGone(true, feedBadgeView);
    }

    public void onEventMainThread(UserCenterEvents.UserMsgCenterTotalEvent userMsgCenterTotalEvent) {
        WaitingProgressDialog.close();
        updateMsgCenterTip(userMsgCenterTotalEvent.isExist, userMsgCenterTotalEvent.count, userMsgCenterTotalEvent.isLight);
    }

    /**
     * An invalid token hides the badge, turns off the kill report for onDestroy and returns to the
     * home tab.
     */
    public void onEventMainThread(InValidTokenEventFromLFHttpClient inValidTokenEventFromLFHttpClient) {
        UIUtil.setGone(true, feedBadgeView);
        killProcessOnDestroy = false;
        tabRadioGroup.check(homeTab.getId());
    }

    private String bottomStyle;

    /**
     * A home config item sets the remembered bottom style, which onSelectionChanged applies again
     * when home is checked.
     */
    public void onEventMainThread(HomeConfigModel.HomeConfigItemModel homeConfigItemModel) {
        bottomStyle = homeConfigItemModel.bottomStyle;
        applyBottomStyle(bottomStyle);
    }

    /**
     * Only a GarbetoHomePageFragment gets the listener; on each track call the node's bottom style
     * becomes the current one and is applied.
     */
    public void bindHomePageCallback(Fragment fragment) {
        if (fragment instanceof GarbetoHomePageFragment) {
            ((GarbetoHomePageFragment) fragment).setTrackListener(new TrackListener() {
                @Override
                public void onTrack(int uiStatus, String nodeKey, GuideManager guideManager) {
                    String spmNodeKey = guideManager.getBottomStyle(nodeKey);
                    bottomStyle = spmNodeKey;
                    applyBottomStyle(bottomStyle);
                }
            });
        }
    }

    /**
     * Exactly "blackStyle" gives the dark bar: a dark background, translucent white text and
     * black-style drawables for the unchecked tabs. Any other value, including null or empty,
     * gives the white bar and clears those drawables.
     */
    @SuppressLint("ResourceType")
    public void applyBottomStyle(String spm) {
        if (tabRadioGroup != null) {
            if (!TextUtils.isEmpty(spm) && TextUtils.equals("blackStyle", spm)) {
                tabRadioGroup.setBackgroundColor(Color.parseColor("#191921"));
                homeTab.setTextColor(getResources().getColorStateList(R.drawable.lf_radiobutton_textcolor_1));
                homeTab.setPressedDrawable(getResources().getDrawable(R.drawable.lf_tab_home_black_style_checked));
                dynamicTab.setTextColor(Color.parseColor("#99FFFFFF"));
                dynamicTab.setDefaultDrawable(getResources().getDrawable(R.drawable.lf_tab_discover_black_style_unchecked));
                circleTab.setTextColor(Color.parseColor("#99FFFFFF"));
                circleTab.setDefaultDrawable(getResources().getDrawable(R.drawable.lf_tab_circle_black_style_unchecked));
                messageTab.setTextColor(Color.parseColor("#99FFFFFF"));
                messageTab.setDefaultDrawable(getResources().getDrawable(R.drawable.lf_tab_msg_black_style_unchecked));
                mineTab.setTextColor(Color.parseColor("#99FFFFFF"));
                mineTab.setDefaultDrawable(getResources().getDrawable(R.drawable.lf_tab_mine_black_style_unchecked));
            } else {
                tabRadioGroup.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                homeTab.setTextColor(getResources().getColorStateList(R.drawable.lf_radiobutton_textcolor_0));
                homeTab.setPressedDrawable(getResources().getDrawable(R.drawable.lf_tab_home_checked));
                dynamicTab.setTextColor(getResources().getColorStateList(R.drawable.lf_radiobutton_textcolor_0));
                dynamicTab.setDefaultDrawable(null);
                circleTab.setTextColor(getResources().getColorStateList(R.drawable.lf_radiobutton_textcolor_0));
                circleTab.setDefaultDrawable(null);
                messageTab.setTextColor(getResources().getColorStateList(R.drawable.lf_radiobutton_textcolor_0));
                messageTab.setDefaultDrawable(null);
                mineTab.setTextColor(getResources().getColorStateList(R.drawable.lf_radiobutton_textcolor_0));
                mineTab.setDefaultDrawable(null);
            }
        }
    }

    /**
     * A login change refreshes the login guide, tells weex about a login, retries the pop request,
     * hides the feed badge and asks for new message-centre totals.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event event) {
        if (newerIconView != null) {
            newerIconView.updateLoginGuide();
        }
        if (ServiceLocator.getService(ILogin.class).isLogin()) {
            EventBus.getDefault().post(new WeexLoginEvents.UserLoginEvent());
        }
        requestPopInfoIfReady();
        UIUtil.setGone(true, feedBadgeView);
        EventBus.getDefault().post(new UserCenterEvents.GetUserMsgCenterTotalEvent());
    }

    /**
     * Logout clears the bubble, marks the circle page for refresh, hides both badges and returns
     * to home. It stays on home only when UgcStateHelper allows it and finishes the activity
     * otherwise; popInfoManager is told about the logout either way.
     */
    public void onEventMainThread(UserLogoutEvent userLogoutEvent) {
        updateAttentionBubble(null);
        needRefreshHome = true;
        UIUtil.setGone(true, feedBadgeView);
        killProcessOnDestroy = false;
        updateMsgCenterTip(false, 0, true);
        tabRadioGroup.check(homeTab.getId());
        if (newerIconView != null) {
            newerIconView.updateLoginGuide();
        }
        LogUtil.d("HomeActivityV3", "alexkPush UserLogoutEvent finish");
        if (UgcStateHelper.canStayOnHome()) {
            homeTab.performClick();
        } else {
            finish();
        }
        if (popInfoManager != null) {
            popInfoManager.onLogout();
        }
    }

    public void onEventMainThread(UgcEvents.EmptyClickEvent event) {
        // An empty-state click sends the user to the home tab by checking it.
        homeTab.setChecked(true);
    }

    public void onEventMainThread(MessageEvents.AnchorReportMQTTEvent event) {
        AnchorReportManager.getSingleInstance().doCurrentAnchorReportLogic();
    }

    public void onEventMainThread(MessageEvents.AnchorReportMQTTDailyEvent event) {
        AnchorReportManager.getSingleInstance().doCurrentAnchorReportLogic();
    }

    public void onEventMainThread(DynamicEvents.PariseEventBusObj obj) {
        submitPraise(obj);
    }

    /**
     * Posts the praise through the shared listener; its URL matches none of that listener's
     * branches, so the reply is not acted on.
     */
    private void submitPraise(DynamicEvents.PariseEventBusObj pariseEventBusObj) {
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("aid", pariseEventBusObj.anchorId)
                .add("bid", pariseEventBusObj.bid)
                .add("type", pariseEventBusObj.type);
        LFHttpClient.getInstance().post(this, UrlConfig.getInstance().praiseUrl,
                paramsBuilder.build(), mRequestListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stores the current window focus in the hasFocus field each time it changes.
        this.hasFocus = hasFocus;
    }

    public void onEventMainThread(PublicPictureUgcSendEvent event) {
        // A picture post being sent makes the upload-state view visible.
        UIUtil.setGone(uploadStateView, false);
    }

    /**
     * Precondition: the returning activity must send extras with currentItem. When picture display
     * info exists, the enter transition is postponed until the picture layout's next pre-draw, so
     * onMapSharedElements can find the child view; otherwise nothing is postponed.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        int currentItem = data.getExtras().getInt("currentItem");
        currentItemPosition = currentItem;
        if (UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo != null) {
            startingPosition = UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo.mSelectedPos;
            postponeEnterTransition();
            UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo.mCustomMultiPicDisplayLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Remove the listener before proceeding
                            UGCBaseWidgetApp.getInstance().mCurrentPicDisplayInfo.mCustomMultiPicDisplayLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            // start the transition
                            supportStartPostponedEnterTransition();
                            LogUtil.d("ImageDetail", "onActivityReenter supportStartPostponedEnterTransition");
                            return true;
                        }
                    });
            LogUtil.d("ImageDetail", " homev3 onActivityReenter onActivityReenter currentItem = " + currentItem + ",startingPosition = " + startingPosition);
        } else {
            LogUtil.d("ImageDetail", " homev3 onActivityReenter onActivityReenter mCurrentPicDisplayInfo is null");
        }
    }

    /**
     * Both positions start at -1; the click event sets them equal, and onActivityReenter moves
     * them apart when the user paged in the detail view.
     */
    private int startingPosition = -1;
    private int currentItemPosition = -1;

    public void onEventMainThread(MutiPicItemClickEvent picClickEvent) {
        LogUtil.d("ImageDetail", "onEventMainThread event mCurrentClickPos = " + picClickEvent.mCurrentClickPos);
        // Setting both positions to the clicked one keeps the default shared-element mapping
        // unless the detail page reports a different item.
        startingPosition = picClickEvent.mCurrentClickPos;
        currentItemPosition = picClickEvent.mCurrentClickPos;
    }

    /**
     * selectHomeTab is called with the event's index.
     */
    public void onEventMainThread(TabSwitchEvent event) {
        selectHomeTab(event.index);
    }

    public void onEventMainThread(NodeKeyEvent event) {
        selectHomeTabWithNode(event.nodeKey);
    }

    /**
     * 3 * 60 * 1000 is 180000 ms; callers cancel before scheduling so that only one poll message
     * is pending at a time.
     */
    private void scheduleAttentionRefresh() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(4368, 3 * 60 * 1000);
        }
    }

    private void cancelAttentionRefresh() {
        if (mHandler != null) {
            mHandler.removeMessages(4368);
        }
    }
    Handler mHandler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(final Message msg) {
            // Parses the attention list body, stores the total, and sends the living broadcast
            // once if any followed anchor is showing; the loop breaks after the first match.
            if (msg.what == msgAttention) {
                final String msgObj = (String) msg.obj;
                AttentionList_v2.getInstance().parser(msgObj);
                final List<BeanAttention> list = AttentionList_v2.getInstance().getAnchorList();
                CommonSettingRecode.getInstance().setAttentionCount(list.size());
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).getShowing()) {
                        BroadCastConst.sendAttentionPageALivingBroadCast(HomeActivityV3.this);
                        break;
                    }
                }
            } else if (msg.what == 4368) {
                // The poll message refetches the anchors, and that fetch schedules the next poll.
                requestAttentionAnchors();
            } else if (msg.what == msgAdvert) {
                try {
                    // The sign from the cached advert JSON is sent with the refresh request; it
                    // stays empty when there is no cache or the cached code is not SUCCESS.
                    String advertJsonData = LFFilePathUtils.readAdvertJsonDataFromSd(LFFilePathUtils.getInstance().getSplashDirPath());
                    String sign = "";
                    if (!TextUtils.isEmpty(advertJsonData)) {
                        JSONObject object = new JSONObject(advertJsonData);
                        JSONObject responseObject = object.optJSONObject("response");
                        if (responseObject.optString("code").equals("SUCCESS")) {
                            JSONObject dataObject = responseObject.optJSONObject("data");
                            sign = dataObject.optString("sign", "");

                        }
                    }

                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("sign", sign);
                    LFHttpClient.getInstance().getAsync(HomeActivityV3.this, UrlConfig.getInstance().advertSplashUrl, paramsMap, mRequestListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == msgSignIn) {
                // For the sign-in reply, open true means already signed today: the stored infos
                // are cleared and signArray stays null. Otherwise the infos array is stored. A
                // showing dialog is dismissed with a toast when signed and updated otherwise. If
                // no dialog is showing, one appears only on the home tab and only if none was
                // shown today (by the account's user id for type 2, else 0) and infos exist.
                LogUtil.i("HomeActivityV3", "handler>>>>sign in info data = " + (String) msg.obj);
                String signInDataStr = (String) msg.obj;
                if (NumberUtil.isNotEmpty(signInDataStr)) {
                    boolean signed = false;
                    JSONArray signArray = null;

                    try {
                        JSONObject js_data = new JSONObject(signInDataStr);
                        JSONObject jsonObjectResponse = js_data.optJSONObject("response");
                        if (jsonObjectResponse != null && jsonObjectResponse.optString("code").equals("SUCCESS")) {
                            JSONObject dataObject = jsonObjectResponse.optJSONObject("data");
                            signed = dataObject.optBoolean("open");
                            if (signed) {
                                //今天已经签过了，设置空记录
                                SharedPreferences preferences = getSharedPreferences("sign_in_info",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor signInEditor = preferences.edit();
                                signInEditor.putString("sign_in_info_data", "");
                                signInEditor.apply();
                            } else {
                                signArray = dataObject.optJSONArray("infos");
                                SharedPreferences preferences = getSharedPreferences("sign_in_info",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor signInEditor = preferences.edit();
                                if (signArray != null) {
                                    signInEditor.putString("sign_in_info_data", signArray.toString());
                                    signInEditor.apply();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(new SignInStatusEvent(signed));

                    if (signInDialog != null && signInDialog.isShowing()) {
                        if (signed) {
                            ToastUtil.showToast(HomeActivityV3.this, "今天已经签过了");
                            signInDialog.dismiss();
                        } else {
                            if (signArray != null) {
                                signInDialog.updateData(signArray.toString());
                            }
                        }
                    } else {
                        if (homeTabSelected) {
                            LoginDBInfo.UserInfo account = LoginDBInfo.getInstance(HomeActivityV3.this).isAnyLoginInfo();
                            if (account != null && account.mUserType == 2) {
                                if (!signed) {
                                    if (!hasShownSignInToday(account.mUserID)) {
                                        if (signInDialog == null) {
                                            if (signArray != null) {
                                                signInDialog = new SignInDialog(HomeActivityV3.this, signArray.toString());
                                                signInDialog.show();
                                            }
                                        } else {
                                            if (signArray != null) {
                                                signInDialog.updateData(signArray.toString());
                                                signInDialog.show();
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!hasShownSignInToday(0)) {
                                    if (signInDialog == null) {
                                        if (signArray != null) {
                                            signInDialog = new SignInDialog(HomeActivityV3.this, signArray.toString());
                                            signInDialog.show();
                                        }
                                    } else {
                                        if (signArray != null) {
                                            signInDialog.updateData(signArray.toString());
                                            signInDialog.show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Only for logged-in users; the reply is only logged.
     */
    private void requestUserInfo2() {
        if (!ServiceLocator.getService(ILogin.class).isLogin()) return;
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().userInfoUrl, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                if (result.url.equals(UrlConfig.getInstance().userInfoUrl)) {
                    LogUtil.d("HomeActivityV3", "RequestUserInfoCompleted: ");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> result) {
                LogUtil.d("HomeActivityV3", "RequestUserInfoException");
            }
        });
    }

    /**
     * Replies are dispatched by exact equality between the reply URL and a configured URL, so
     * requests made through this listener to any other URL have no effect here. Attention and
     * sign-in bodies go to mHandler, adverts are handled on the pool, and tips are handled here.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
            if (result.url.equals(UrlConfig.getInstance().attentionListUrl)) {
                Message msg = new Message();
                msg.what = msgAttention;
                msg.obj = result.responseBody;
                mHandler.sendMessage(msg);
            } else if (result.url.equals(UrlConfig.getInstance().signInInfoUrl)) {
                Message msg = new Message();
                msg.what = msgSignIn;
                msg.obj = result.responseBody;
                mHandler.sendMessage(msg);
            } else if (result.url.equals(UrlConfig.getInstance().advertSplashUrl)) {
                // Off the main thread, a SUCCESS advert reply is saved to the splash directory,
                // and each item's big image is downloaded unless a file named by the MD5 of its
                // URL already exists.
                LiveRoomThreadPool.getInstance().execute(new PriorityRunnable(1) {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result.responseBody);
                            JSONObject responseObject = jsonObject.optJSONObject("response");
                            if (responseObject.optString("code").equals("SUCCESS")) {
                                JSONObject dataObject = responseObject.optJSONObject("data");
                                LFFilePathUtils.saveAdvertJsonDataToSd(LFFilePathUtils.getInstance().getSplashDirPath(), result.responseBody);
                                ArrayList<AdvertSplashObject> advertSplashObjects = parseAdvertList(dataObject);
                                for (int i = 0; i < advertSplashObjects.size(); i++) {
                                    String advertUrl = advertSplashObjects.get(i).getBigUrl();
                                    File file = new File(LFFilePathUtils.getInstance().getSplashDirPath(), MD5Util.ToMD5(advertUrl));
                                    if (!file.exists()) {
                                        AdvertImageCache.getInstance().download(null, LFFilePathUtils.getInstance().getSplashDirPath(), advertUrl);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (result.url.equals(UrlConfig.getInstance().tipsUrl)) {
                try {
                    JSONObject bubbleJson = (JSONObject) new JSONObject(result.responseBody).get("response");
                    if (bubbleJson != null) {
                        JSONArray array = bubbleJson.getJSONArray("data");
                        if (array != null) {
                            List<TipsModel> itemModels = FastJsonTools.deserializeList(array.toString(), TipsModel.class);
                            // An empty or unparsable tips list ends here; otherwise the feed badge
                            // is shown unless the attention bubble is showing.
                            if (itemModels == null || itemModels.size() == 0) return;
                            if (attentionBtn == null || !attentionBtn.isShowing()) {
                                UIUtil.setGone(false, feedBadgeView);
                            }
                            mWeakHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (tabRadioGroup == null || mActivity == null || mActivity.isFinishing()) {
                                        return;
                                    }
                                }
                            }, 700);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> result) {

        }
    };

    private ReceiveBroadCast broadcastReceiver;

    /**
     * Asks for the PRIVACY_AGREEMENT pop, and every failure path ends in finishPrivacyCheck. On
     * first run, when the stored version is 0, the server version is stored silently. Afterwards
     * the dialog is shown only when the stored version is lower and the content is non-empty. For
     * example, stored 3 with server 4 shows the dialog, while stored 4 does not.
     */
    private void checkPrivacyPolicy() {
        final HashMap<String, String> params = new HashMap();
        params.put("position", "PRIVACY_AGREEMENT");
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.delivery.pop.info.get", params, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context) {
                super.onSuccess(requestType, mtopResponse, outDo, context);
                privacyChecked = true;

                if (mtopResponse == null) {
                    finishPrivacyCheck();
                    return;
                }
                org.json.JSONObject dataJSONObject = mtopResponse.getDataJsonObject();
                if (dataJSONObject == null) {
                    finishPrivacyCheck();
                    return;
                }
                int code = dataJSONObject.optInt("code");
                if (code != 200) {
                    finishPrivacyCheck();
                    return;
                }
                org.json.JSONObject data = dataJSONObject.optJSONObject("data");
                if (data == null) {
                    finishPrivacyCheck();
                    return;
                }
                String title = data.optString("title");
                String content = data.optString("content");
                int version = data.optInt("version");
                LogUtil.d("rmv-test", ": title" + title);
                LogUtil.d("rmv-test", ": content" + content);
                if (getPrivacyVersion() == 0) {
                    savePrivacyVersion(version);
                    privacyChecked = true;
                    finishPrivacyCheck();
                    return;
                }
                if (getPrivacyVersion() < version) {
                    // An empty title gets the default change-notice title; empty content skips the
                    // dialog even when the version is newer.
                    if (title.isEmpty()) {
                        title = "《隐私权政策》变更通知";
                    }
                    if (!content.isEmpty()) {
                        showPrivacyDialog(title, content, version);
                        return;
                    }
                }

                finishPrivacyCheck();
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onError(requestType, mtopResponse, context);
                privacyChecked = true;
                finishPrivacyCheck();
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                super.onSystemError(requestType, mtopResponse, context);
                privacyChecked = true;
                finishPrivacyCheck();
            }
        });
    }

    /**
     * Marks the privacy step done and runs the teenager step. When that step takes over, its
     * dismiss listener does the pop request and callback registration instead.
     */
    private void finishPrivacyCheck() {
        privacyChecked = true;
        if (!shouldShowTeenagerDialog()) {
            requestPopInfoIfReady();
            registerPageCallback();
        }
    }

    /**
     * Agreeing stores the server version so the same version is not asked about again, and
     * refusing opens the second-chance sheet. Title and content are set after the dialog is shown.
     */
    private void showPrivacyDialog(String title, String content, final int version) {
        PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog(this);
        policyDialog.setListener(new PrivacyPolicyDialog.PolicyActionListener() {
            @Override
            public void onAgree() {
                savePrivacyVersion(version);
                finishPrivacyCheck();
            }

            @Override
            public void onRefuse() {
                showPrivacyRejectDialog(version);
            }
        });
        DialogUtil.showDialog(policyDialog);
        policyDialog.setTitle(title);
        policyDialog.setContent(content);
    }

    private LFCommonBottomSheetDialog privacyDialog;

    /**
     * Second chance after a refusal. The click listener stores the version and continues the
     * chain, while the cancel listener finishes the activity, reports the kill and ends the
     * process. The sheet cannot be dismissed by back or by touching outside.
     */
    private void showPrivacyRejectDialog(final int version) {
        DialogUtil.dismissDialog(privacyDialog);
        StringBuilder result = new StringBuilder();
        result.append("1.您需要同意本隐私权政策才能继续使用来疯")
                .append("\n")
                .append("2.若您不同意本隐私权政策，很遗憾我们将无法为您提供服务");
        privacyDialog = new LFCommonBottomSheetDialog("提示", result.toString(), "不同意并退出", "同意", this, R.style.LF_DialogStyle, new LFCommonBottomSheetDialog.OnClickListener() {
            @Override
            public void onClick() {
                savePrivacyVersion(version);
                finishPrivacyCheck();
            }
        });
        privacyDialog.setContentGravityLeft();
        privacyDialog.setOnCancelListener(new LFCommonBottomSheetDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
                MobclickAgent.onKillProcess(HomeActivityV3.this);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        privacyDialog.setIconResId(R.drawable.common_dialog_icon_exclamation_mark);
        privacyDialog.setOnKeyListener(dialogKeyListener);
        privacyDialog.show();
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setContentGravity(Gravity.LEFT);
        privacyDialog.hideSpaceView();
    }

    /**
     * Consumes back-key events with repeat count 0 so the reject sheet cannot be closed with the
     * back key.
     */
    DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * Stored in AppStateHolder; a stored 0 is taken by checkPrivacyPolicy to mean that no version
     * has been saved yet.
     */
    private final String privacyVersionKey = "lf_privacy_policy_version";

    private void savePrivacyVersion(int version) {
        AppStateHolder.getInstance().putInt(privacyVersionKey, version);
    }

    private int getPrivacyVersion() {
        return AppStateHolder.getInstance().getInt(privacyVersionKey);
    }
}

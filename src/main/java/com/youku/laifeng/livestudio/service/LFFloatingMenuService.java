/*
 * Runs an Android foreground service that owns a floating ball overlay with two menu items, one
 * that returns to the live container activity and one that shares the current room. Callers start
 * and bind it through startAndBind, then use the LocalBinder to give it the current Activity and
 * room info. showMenu and hideMenu send start commands carrying an "id" extra, and onStartCommand
 * turns these into showing or hiding the ball. The static flags isStarted and floatMenuShown carry
 * state between these static helpers and the running instance, so both helpers do nothing until a
 * plain start command has been handled. Sharing fetches share parameters asynchronously, then
 * fills and shows a floating share dialog tied to the current Activity.
 */
package com.youku.laifeng.livestudio.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageActorFloatWindow;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.activity.LFLiveContainerActivity;
import com.youku.laifeng.livestudio.event.ScreenRotateEvent;
import com.youku.laifeng.livestudio.view.floatview.FloatBallHost;
import com.youku.laifeng.livestudio.view.floatview.FloatViewController;
import com.youku.laifeng.livestudio.view.floatview.FloatWindowChecker;
import com.youku.laifeng.livestudio.view.floatview.floatball.FloatBallCfg;
import com.youku.laifeng.livestudio.view.floatview.menu.MenuCfg;
import com.youku.laifeng.livestudio.view.floatview.menu.MenuItem;
import com.youku.laifeng.util.DensityUtil2;
import com.youku.arch.util.ResourceUtil;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class LFFloatingMenuService extends Service {

    /**
     * The process id stays fixed for the life of the process, so repeated startForeground calls
     * reuse one notification id and replace the same notification.
     */
    private static final int NOTIFICATION_ID = android.os.Process.myPid();

    /**
     * Created in onCreate and returned by onBind to every client.
     */
    private LocalBinder binder;

    /**
     * Holds the result of the most recent bindService call made by startAndBind.
     */
    private static boolean isBinded;
    /**
     * Set when onStartCommand handles an id 0 command and cleared in onDestroy; it is static, so
     * the helper methods can read it without a service instance.
     */
    public static boolean isStarted;

    /**
     * Its check(context) result is the only condition the ball's visibility checker can fail on.
     */
    private FloatWindowChecker menuHelper;

    /**
     * Only binds once started. Starting before binding keeps the service alive after the caller
     * unbinds. The application context lets the binding outlive the calling Activity.
     */
    public static void startAndBind(Context context, ServiceConnection serviceConnection) {
        // isStarted only becomes true once onStartCommand has run, so a second call made before
        // then starts the service again and reruns the id 0 branch.
        if (isStarted) {
            isBinded = context.getApplicationContext().bindService(new Intent(context, LFFloatingMenuService.class),
                    serviceConnection, Service.BIND_AUTO_CREATE);
            return;
        }
        //启动service
        Intent intent = new Intent(context, LFFloatingMenuService.class);
        context.getApplicationContext().startService(intent);
        isBinded = context.getApplicationContext().bindService(intent, serviceConnection, Service
                .BIND_AUTO_CREATE);
    }

    /**
     * Mirrors the last show or hide command the service handled. releaseViews resets it, so a
     * later showMenu sends a new show command.
     */
    private static boolean floatMenuShown;

    public static void showMenu(Context context) {
        if (!isStarted) {
            return;
        }
        // The flag changes only when the service handles the command, so two quick calls can both
        // send id 1 and show the ball twice.
        if (!floatMenuShown) {
            Intent intent = new Intent(context, LFFloatingMenuService.class);
            // Command codes read by onStartCommand: 0 or absent starts the service, 1 shows the
            // ball, 2 hides it.
            intent.putExtra("id", 1);
            context.startService(intent);
        }
    }

    public static void hideMenu(Context context) {
        if (!isStarted) {
            return;
        }
        if (floatMenuShown) {
            Intent intent = new Intent(context, LFFloatingMenuService.class);
            intent.putExtra("id", 2);
            context.startService(intent);
        }
    }

    private Activity mActivity;
    private FloatBallHost floatBall;

    private FloatViewController shareDialog;

    private LaifengRoomInfoData mRoomInfo;

    public void setActivity(Activity activity) {
        // The dialog was built with the old Activity, so it is hidden and dropped when the
        // Activity changes. Passing the same Activity keeps it.
        if (shareDialog != null && activity != mActivity) {
            shareDialog.hide();
            shareDialog = null;
        }
        mActivity = activity;
    }

    public void collapseFloatBall() {
        if (floatBall != null) {
            floatBall.collapseBall();
        }
    }

    /**
     * Needs floatBall, which onCreate creates, so this must run after the service is created. A
     * null value clears the room info, after which showShareDialog does nothing.
     */
    public void setRoomInfo(LaifengRoomInfoData data) {
        mRoomInfo = data;
        if (mRoomInfo != null) {
            if (floatBall.getFloatBall() != null) {
                floatBall.getFloatBall().setActorNoticeMesssages(mRoomInfo.room.rollMsg);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //用于调用者bind后持有service引用，方便操作
        binder = new LocalBinder();

        // Must run before any start command is handled, because the show and hide branches of
        // onStartCommand call floatBall directly.
        initFloatBall();
    }

    private void initFloatBall() {
        // Ball size is 60 by 71 dp, converted to pixels for this device's density.
        int height = DensityUtil2.dip2px(this, 71);
        int width = DensityUtil2.dip2px(this, 60);

        Drawable icon = ResourceUtil.getDrawable("lf_float_menu_icon", this);
        FloatBallCfg ballCfg = new FloatBallCfg(width, height,
                icon, FloatBallCfg.Gravity.LEFT_BOTTOM, false);
        ballCfg.layoutId = R.layout.lf_ls_float_ball_layout;
        ballCfg.setHideHalf(false);

        // Menu size is 120 by 40 dp, also converted to pixels.
        int menuWidth = DensityUtil2.dip2px(this, 120);
        int menuHeight = DensityUtil2.dip2px(this, 40);


        MenuCfg menu = new MenuCfg(menuWidth, menuHeight);
        LogUtil.d("devuser", "W = " + ballCfg.mWidth + "    H = " + ballCfg.mHeight);


        floatBall = new FloatBallHost(this.getApplicationContext(), ballCfg, menu);
        floatBall.setActionListener(new FloatBallHost.ActionListener() {

            @Override
            public void onMenuClick() {

            }

            @Override
            public void onShareClick() {
                // Sends the share tracking entity, built from 2101 and an empty map, before
                // opening the share dialog.
                UTEntity utEntity = UTPageActorFloatWindow.getInstance().getFloatingwindowbeeshareEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(utEntity);
                showShareDialog();
            }
        });

        initMenuItems();
        initDragHandler();

    }


    private void initDragHandler() {
        menuHelper = new FloatWindowChecker();

        // isEnabled is fixed to true, so only menuHelper.check on the given context can return a
        // negative answer.
        floatBall.setVisibilityChecker(new FloatBallHost.MenuVisibilityChecker() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean isAllowed(Context context) {
                return menuHelper.check(context);
            }
        });
    }


    private void initMenuItems() {
        // Closes the menu, then starts the container activity. NEW_TASK is required because the
        // start comes from a Service context rather than an Activity, and SINGLE_TOP reuses an
        // instance already at the top.
        MenuItem backHome = new MenuItem(getResources().getDrawable(R.drawable.lf_float_icon_back)) {
            @Override
            public void action() {
                UTEntity utEntity = UTPageActorFloatWindow.getInstance().getFloatingwindowbeehomeEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(utEntity);
                floatBall.closeMenu();
                Intent intent = new Intent(LFFloatingMenuService.this, LFLiveContainerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };

        MenuItem share = new MenuItem(getResources().getDrawable(R.drawable.lf_float_icon_share)) {
            @Override
            public void action() {
                UTEntity utEntity = UTPageActorFloatWindow.getInstance().getFloatingwindowbeeshareEntity(2101, new HashMap<>());
                ServiceLocator.getService(IUTService.class).send(utEntity);
                // Unlike the back-home item, this one opens the dialog first and closes the menu
                // afterwards.
                showShareDialog();
                floatBall.closeMenu();
            }
        };

        // Adds back-home and then share, and buildMenu runs after both have been added.
        floatBall.addMenuItem(backHome).addMenuItem(share)
                .buildMenu();
    }


    /**
     * Does nothing unless both the Activity and room info are set. The dialog is reused until
     * setActivity gives another Activity.
     */
    private void showShareDialog() {
        if (mActivity != null && mRoomInfo != null) {
            if (shareDialog == null) {
                shareDialog = new FloatViewController(getApplicationContext(), mActivity);
            }
            // These values are captured now because the callback runs later, when mRoomInfo may
            // have changed or been cleared.
            final String nickName = mRoomInfo.anchor.nickName;
            final String faceUrl = mRoomInfo.anchor.faceUrl;
            final String theme = mRoomInfo.room.theme;
            final String roomType = String.valueOf(mRoomInfo.room.id);
            // Type 2 when the theme is empty and 1 otherwise; for example, a room with theme ""
            // requests type 2.
            int shareType = NumberUtil.isEmpty(theme) ? 2 : 1;
            ShareUtils.get(shareType, mRoomInfo.room.id, new ShareUtils.GetResultListener() {
                @Override
                public void onSuc(HashMap<String, String> paras) {
                    String info = paras.get("shareTopic");

                    // The placeholder in the topic is replaced only when a theme exists. A missing
                    // topic becomes an empty string, so the content is never null.
                    if (info != null) {
                        if (!NumberUtil.isEmpty(theme)) {
                            info = info.replace("％LIVE_THEHE％", theme);
                        }
                    } else {
                        info = "";
                    }
                    LFShare shareInfo = new LFShare();
                    shareInfo.title = nickName + "正在直播";
                    shareInfo.content = info;
                    shareInfo.coverUrl = faceUrl;
                    shareInfo.weixin_url = paras.get("weixin_url");
                    shareInfo.weibo_url = paras.get("weibo_url");
                    shareInfo.other_url = paras.get("other_url");

                    // Uses the room id captured with the other values before the request.
                    if (shareDialog == null) {
                        // setActivity may have dropped the dialog while the request was pending;
                        // it is rebuilt with the current Activity, or the share is skipped if
                        // there is none.
                        if (mActivity == null) {
                            return;
                        }
                        shareDialog = new FloatViewController(getApplicationContext(), mActivity);
                    }

                    shareDialog.setShare(shareInfo, roomType, 100);
                    shareDialog.show();
                }

                @Override
                public void onErr(String error) {
                    // The error text is shown as a toast through the service context, because no
                    // dialog or Activity is needed for it.
                    ToastUtil.showToast(LFFloatingMenuService.this, error);
                }
            });
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Cleared before views are released, so showMenu and hideMenu stop sending commands to a
        // service that is going away.
        isStarted = false;

        releaseViews();

        super.onDestroy();
    }

    private void releaseViews() {
        if (floatBall != null) {
            LFFloatingMenuService.floatMenuShown = false;
            floatBall.hide();
            // The ball's resources are released after hiding it, so it cannot be shown again on
            // this instance.
            floatBall.getFloatBall().release();
        }

        if (shareDialog != null) {
            // Hidden but not set to null.
            shareDialog.hide();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default Service return value lets the system restart the service with a null intent.
        // That case falls to id 0 and takes the start branch.
        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
        if (id == 0) {//service启动
            isStarted = true;

            // Promotes the service to the foreground with the ongoing notification before any menu
            // is shown.
            startForegroundNotification();
        } else if (id == 1) {//展示悬浮菜单
            LFFloatingMenuService.floatMenuShown = true;
            floatBall.show();
        } else if (id == 2) {//隐藏悬浮菜单
            LFFloatingMenuService.floatMenuShown = false;
            floatBall.hide();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundNotification() {
        // Stays empty below Android O, where NotificationCompat does not use a channel id.
        String NOTIFICATION_CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists is accepted by the platform, so
            // repeated starts are harmless.
            NOTIFICATION_CHANNEL_ID = createNotificationChannel3("my_service", "My Background Service");
        }
        startForeground(NOTIFICATION_ID, buildNotification(NOTIFICATION_CHANNEL_ID));

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel3(String channelId, String channelName) {
        // On O and later, the channel's LOW importance controls how the notification is shown, not
        // the builder's setPriority.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        chan.setDescription(channelName);
        final NotificationManager service = getSystemService(
                NotificationManager.class);
        service.createNotificationChannel(chan);
        return channelId;
    }

    private Notification buildNotification(String channelId) {
        Intent intent = new Intent(this, LFLiveContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, each build reuses the same PendingIntent
        // and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        Notification build = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.lf_default_share_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable
                        .lf_default_share_icon))
                .setContentTitle("来疯直播")
                .setContentText("正在录屏直播...")
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .build();
        // Keeps the notification from being removed by a clear-all action while the service is in
        // the foreground.
        build.flags |= Notification.FLAG_NO_CLEAR;
        return build;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The raw display rotation constant is forwarded unchanged to EventBus subscribers, which
        // must map it themselves.
        int rotation = wm.getDefaultDisplay().getRotation();
        ScreenRotateEvent screenRotateEvent = new ScreenRotateEvent();
        screenRotateEvent.rotate = rotation;
        EventBus.getDefault().post(screenRotateEvent);
    }

    /**
     * getService hands back the service object itself, which only works for clients bound from the
     * same process.
     */
    public class LocalBinder extends Binder {

        public LFFloatingMenuService getService() {
            return LFFloatingMenuService.this;
        }

    }
}

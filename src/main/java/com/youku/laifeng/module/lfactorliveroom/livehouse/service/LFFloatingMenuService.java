/*
 * A started and bound foreground service that keeps a floating ball with a three-item menu on
 * screen during a live broadcast. Callers use the static helpers, which send start intents
 * carrying an "id" extra: 0 or no intent puts the service in the foreground, 1 shows the ball, 2
 * hides it. The static flags let those helpers skip useless intents without holding an instance.
 * Bound clients get the instance through LocalBinder and push the current activity, room info and
 * viewer count into it. A share click reaches showShareDialog, which fetches share text and hands
 * it to a FloatController tied to the current activity.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.service;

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

import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageActorFloatWindow;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.ShareInfoFetcher;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.OrientationEvent;
import com.youku.laifeng.module.lfactorliveroom.livehouse.activity.ActorLiveHouseActivity;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatBallHost;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatController;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.FloatPermissionHelper;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.utils.FloatResources;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.utils.DensityUtil2;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.floatball.FloatBallCfg;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.menu.FloatMenuConfig;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.floatview.menu.FloatMenuItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LFFloatingMenuService extends Service {
    /**
     * Set true only by onStartCommand with id 0 and cleared in onDestroy; showMenu, hideMenu and
     * stop do nothing while it is false.
     */
    public static boolean isStarted;
    /**
     * Holds the result of the latest bindService call; it is one static flag, not one per
     * connection, so a second bind overwrites it.
     */
    private static boolean isBinded;
    /**
     * Mirrors whether the ball is shown so that showMenu and hideMenu skip redundant intents;
     * releaseViews resets it.
     */
    private static boolean isMenuShowing;
    private ActorRoomInfo roomInfo;
    /**
     * The process id is fixed for the life of the process, so every startForeground call in this
     * process reuses one notification slot; startForeground rejects an id of 0.
     */
    private static final int NOTIFICATION_ID = android.os.Process.myPid();

    private FloatBallHost floatBall;
    private FloatController shareDialog;
    private FloatPermissionHelper floatPermissionHelper;
    private LocalBinder binder;
    private Activity mActivity;

    /**
     * 启动并绑定 Service
     */
    public static void startAndBind(Context context, ServiceConnection conn) {
        // isStarted is only set once onStartCommand runs, which happens later. Two quick calls can
        // both get past this check, and a call made after the start only binds conn.
        if (isStarted) {
            // Binding goes through the application context, so the connection is not tied to the
            // calling activity; unbindService2 must unbind through the same context.
            isBinded = context.getApplicationContext().bindService(
                    new Intent(context, LFFloatingMenuService.class), conn, Context.BIND_AUTO_CREATE);
            return;
        }

        Intent intent = new Intent(context,LFFloatingMenuService.class);
        Context appContext = context.getApplicationContext();
        // Starting before binding keeps the service alive after every client unbinds, until stop
        // is called. This intent has no "id", so onStartCommand takes the id 0 path and goes
        // foreground.
        appContext.startService(intent);
        isBinded = appContext.bindService(intent,conn,Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑 Service
     */
    public static void unbindService2(Context context,ServiceConnection conn) {
        // Unbinding a connection that is not bound throws IllegalArgumentException, so the flag
        // guards the call and is cleared first.
        if (isBinded){
            isBinded = false;
            context.getApplicationContext().unbindService(conn);
        }
    }

    public static void stop(Context ctx){
        if (isStarted) {
            // stopService ends only the started state; while a client is still bound, onDestroy
            // runs only after that client unbinds.
            ctx.stopService(new Intent(ctx, LFFloatingMenuService.class));
        }
    }

    public static void showMenu(Context ctx) {
        if (!isStarted) {
            return;
        }
        if (!isMenuShowing) {
            Intent intent = new Intent(ctx, LFFloatingMenuService.class);
            // Delivered to the running instance's onStartCommand, which sets isMenuShowing and
            // shows the ball.
            intent.putExtra("id", 1);
            ctx.startService(intent);
        }
    }

    public static void hideMenu(Context ctx) {
        if (!isStarted) {
            return;
        }
        if (isMenuShowing) {
            Intent intent = new Intent(ctx, LFFloatingMenuService.class);
            intent.putExtra("id", 2);
            ctx.startService(intent);
        }
    }

    /**
     * 设置Activity,用于分享弹窗
     */
    public void setActivity(Activity activity) {
        // The old dialog was built around the previous activity, so it is hidden and dropped;
        // showShareDialog then builds a new one for the new activity. Passing the same activity
        // again keeps the dialog.
        if (shareDialog != null && activity != mActivity) {
            shareDialog.hide();
            shareDialog = null;
        }
        mActivity = activity;
    }

    /**
     * 直播页面在线人数发生变化
     */
    public void updateViewerNum(String viewerNum) {
        if (floatBall != null) {
            floatBall.setViewerNum(viewerNum);
        }
    }

    public void refreshFloatBall() {
        if (floatBall != null) {
            floatBall.refresh();
        }
    }

    public void setRoomInfo(ActorRoomInfo roomInfo){
        this.roomInfo = roomInfo;
        // roomInfo.room must be non-null whenever roomInfo is, since its rolling messages are
        // pushed straight into the ball view.
        if (this.roomInfo != null && floatBall.getFloatView() != null){
            floatBall.getFloatView().setActorNoticeMesssages(this.roomInfo.room.rollMsg);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new LocalBinder();
        // The binder must exist before onBind can run, and the ball is built here but stays hidden
        // until an id 1 intent arrives.
        initFloatBall();
    }

    private void initFloatBall() {
        // The ball is 60 dp wide and 71 dp tall, converted to pixels for this display; the menu
        // below is 120 by 40 dp.
        int ballHeight = DensityUtil2.dip2px(this, 71);
        int ballWidth = DensityUtil2.dip2px(this, 60);
        Drawable iconDrawable = FloatResources.loadDrawable("lf_float_menu_icon", this);

        FloatBallCfg ballCfg = new FloatBallCfg(ballWidth, ballHeight, iconDrawable, FloatBallCfg.Gravity.LEFT_BOTTOM, false);
        ballCfg.layoutId = R.layout.lf_float_ball_layout;
        // The ball starts hidden, so starting the service alone shows nothing until showMenu is
        // called.
        ballCfg.setVisible(false);

        FloatMenuConfig menuCfg = new FloatMenuConfig(DensityUtil2.dip2px(this, 120), DensityUtil2.dip2px(this, 40));
        LogUtil.d("liulei","W = " + ballCfg.mWidth + "    H = " + ballCfg.mHeight);
        floatBall = new FloatBallHost(getApplicationContext(), ballCfg, menuCfg);
        floatBall.setListener(new FloatBallHost.FloatBallListener() {
            @Override
            public void onBallRelease() {
            }

            @Override
            public void onShareClick() {
                Map<String, String> params = new HashMap<String, String>();
                // A share tap on the ball logs the same share event as the menu's share item, but
                // opens the dialog without collapsing the menu.
                UTEntity entity = UTPageActorFloatWindow.getInstance().getFloatingwindowbeeshareEntity(2101, params);
                ServiceLocator.getService(IUTService.class).send(entity);
                showShareDialog();
            }
        });

        initMenuItems();
        initTouchHandler();
    }

    private void initTouchHandler() {
        floatPermissionHelper = new FloatPermissionHelper();
        floatBall.setCallback(new FloatBallHost.FloatBallCallback() {
            @Override
            public boolean isAlwaysShow() {
                // The host is told to keep the ball shown, and overlay permission is checked by
                // FloatPermissionHelper against whatever context the host passes.
                return true;
            }

            @Override
            public boolean checkPermission(Context context) {
                return floatPermissionHelper.hasPermission(context);
            }
        });
    }

    /**
     * 创建悬浮菜单条目：返回直播间、分享、摄像头
     */
    private void initMenuItems() {
        FloatMenuItem returnItem = new FloatMenuItem(getResources().getDrawable(R.drawable.lf_float_icon_back)) {
            @Override
            public void onClick() {
                Map<String, String> params = new HashMap<String, String>();
                UTEntity entity = UTPageActorFloatWindow.getInstance().getFloatingwindowbeehomeEntity(2101, params);
                ServiceLocator.getService(IUTService.class).send(entity);
                // The menu collapses before the activity opens. NEW_TASK is required to start an
                // activity from a service context, and SINGLE_TOP reuses the live room instance if
                // it is already on top.
                floatBall.collapse();
                Intent intent = new Intent(LFFloatingMenuService.this, ActorLiveHouseActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        };

        FloatMenuItem shareItem = new FloatMenuItem(getResources().getDrawable(R.drawable.lf_float_icon_share)) {
            @Override
            public void onClick() {
                Map<String, String> params = new HashMap<String, String>();
                UTEntity entity = UTPageActorFloatWindow.getInstance().getFloatingwindowbeeshareEntity(2101, params);
                ServiceLocator.getService(IUTService.class).send(entity);
                showShareDialog();
                floatBall.collapse();
            }
        };

        FloatMenuItem cameraItem = new FloatMenuItem(getResources().getDrawable(R.drawable.lf_float_camera_icon)) {
            @Override
            public void onClick() {
                Map<String, String> params = new HashMap<String, String>();
                UTEntity utEntity = UTPageActorFloatWindow.getInstance().getFloatingwindowbeecameraEntity(2101, params);
                ServiceLocator.getService(IUTService.class).send(utEntity);
                floatBall.collapse();
                // The camera item only toggles the separate floating video service; this service
                // keeps no camera state.
                LFFloatingVideoService.toggle(LFFloatingMenuService.this);
            }
        };

        // Items appear in the order they are added, and buildMenu must come after the last
        // addMenuItem.
        floatBall.addMenuItem(returnItem)
                .addMenuItem(shareItem)
                .addMenuItem(cameraItem)
                .buildMenu();
    }

    private void showShareDialog() {
        // With no activity or no room info, the share request is dropped silently, with no toast.
        if (mActivity != null && roomInfo != null) {
            if (shareDialog == null) {
                // Reused until setActivity gives another activity.
                shareDialog = new FloatController(getApplicationContext(),mActivity);
            }
            // Values are copied into finals before the asynchronous fetch, so the callback uses
            // the room as it was at request time even if setRoomInfo changes roomInfo meanwhile.
            final String nickname = roomInfo.anchor.nickName;
            if (roomInfo != null) {
                final String faceUrl = roomInfo.anchor.faceUrl;
                final String theme = roomInfo.room.theme;
                final ActorRoomInfo info = roomInfo;
                // The first argument is 1 when the room has a theme and 2 when it does not.
                ShareInfoFetcher.fetch(NumberUtil.isEmpty(theme) ? 2 : 1, roomInfo.room.id, new ShareInfoFetcher.ShareInfoCallback() {
                    @Override
                    public void onSuc(HashMap<String, String> shareInfo) {
                        // A fullwidth-percent placeholder in the topic is replaced by the theme.
                        // For example, "Watch ％LIVE_THEHE％" with theme "Music" becomes "Watch
                        // Music". A missing topic becomes an empty string.
                        String shareTopic = shareInfo.get("shareTopic");
                        if (shareTopic != null) {
                            if (!NumberUtil.isEmpty(theme)) {
                                shareTopic = shareTopic.replace("\uff05LIVE_THEHE\uff05", theme);
                            }
                        } else {
                            shareTopic = "";
                        }
                        LFShare lfshare = new LFShare();
                        lfshare.title = nickname + "正在直播";
                        lfshare.content = shareTopic;
                        lfshare.coverUrl = faceUrl;
                        lfshare.weixin_url = shareInfo.get("weixin_url");
                        lfshare.weibo_url = shareInfo.get("weibo_url");
                        lfshare.other_url = shareInfo.get("other_url");
                        String roomId = String.valueOf(info.room.id);
                        // setActivity may have dropped the dialog while the fetch was pending. In
                        // that case it is rebuilt with the current activity, or the share is
                        // abandoned if there is none.
                        if (shareDialog == null) {
                            if (mActivity == null) {
                                return;
                            }
                            shareDialog = new FloatController(getApplicationContext(), mActivity);
                        }
                        shareDialog.share(lfshare, roomId, 100);
                        shareDialog.show();
                    }

                    @Override
                    public void onErr(String msg) {
                        // On a failed fetch, the fetcher's message is shown as a toast and no
                        // dialog opens.
                        ToastUtil.showToast(LFFloatingMenuService.this,msg);
                    }
                });

            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same LocalBinder and so the same service instance.
        return binder;
    }

    public class LocalBinder extends Binder {

        public LFFloatingMenuService getService() {
            return LFFloatingMenuService.this;
        }
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before the views are released, so the static helpers stop sending
        // intents to a dying instance.
        isStarted = false;
        releaseViews();
        super.onDestroy();
    }

    private void releaseViews() {
        if (floatBall != null) {
            isMenuShowing = false;
            floatBall.hide();
            // The ball's view is released after hiding, so the ball cannot be shown again from
            // this instance.
            floatBall.getFloatView().release();
        }
        if (shareDialog != null) {
            shareDialog.hide();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart of a sticky service, counts as id 0, so the
        // service goes back to the foreground.
        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
        // Any id other than 0, 1 or 2 is ignored.
        if (id == 0) {
            isStarted = true;
            startForegroundService();
        } else if (id == 1) {
            isMenuShowing = true;
            floatBall.show();
        } else if (id == 2) {
            isMenuShowing = false;
            floatBall.hide();
        }

         // The default return value of Service.onStartCommand asks the system to restart the
         // service after it is killed.
         return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开启前台Service
     */
    private void startForegroundService() {
        // Channels exist only from API 26; on earlier versions no channel is created and the id
        // stays empty.
        String NOTIFICATION_CHANNEL_ID = "";
        if (Build.VERSION.SDK_INT >= 26) {
            String channelName = "My Background Service";
            NOTIFICATION_CHANNEL_ID = createNotificationChannel4("my_service", channelName);
        }
        // 开启真正的前台Service
        startForeground(NOTIFICATION_ID, buildNotification(NOTIFICATION_CHANNEL_ID));
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel4(String channelId, String channelName) {
        // Low importance makes the channel silent on API 26 and above. Creating a channel that
        // already exists only updates its name and description.
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        chan.setDescription(channelName);
        NotificationManager service = getSystemService(NotificationManager.class);
        service.createNotificationChannel(chan);
        return channelId;
    }

    private Notification buildNotification(String channelId) {
        Intent notificationIntent = new Intent(this, ActorLiveHouseActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification reopens the live room the same way the menu's return item does.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.lf_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.lf_launcher))
                .setContentTitle("来疯直播")
                .setContentText("正在录屏直播...")
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .build();
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all action while the
        // broadcast runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Rotation is one of the Surface.ROTATION_ constants, 0 to 3, read from the default
        // display after the change.
        int rotation = wm.getDefaultDisplay().getRotation();

        // 发送横竖屏切换事件
        OrientationEvent orientationEvent = new OrientationEvent();
        orientationEvent.rotate = rotation;
        // Posted on the default EventBus so that any subscriber can relayout for the new
        // orientation without holding this service.
        EventBus.getDefault().post(orientationEvent);
    }
}

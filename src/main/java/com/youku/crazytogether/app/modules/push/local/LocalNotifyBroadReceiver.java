/*
 * Turns scheduled broadcasts into a single local notification that invites the user back, but only
 * while the app is in the background and the stored attention count allows it. onReceive checks
 * those conditions, picks the message text from the intent action, and passes it to
 * showNotification. showNotification creates a notification channel on Android O and later before
 * building with the channel-aware builder, and uses NotificationCompat on older versions. Both
 * paths share one lazily cached NotificationManager and post under the same id, so a new
 * notification replaces the previous one.
 */
package com.youku.crazytogether.app.modules.push.local;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.modules.splash.activity.SplashscreenActivity;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.utils.AppContext;

import java.util.List;

public class LocalNotifyBroadReceiver extends BroadcastReceiver {

    /**
     * Both values are computed when the class loads, so AppContext must already hold a context by
     * then; the id is also what buildO26Notification passes to its builder.
     */
    public static final String id = "garbeto_id." + AppContext.getContext().getPackageName();
    public static final String name = "garbeto_name." + AppContext.getContext().getPackageName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The app counts as foreground when its package owns the top activity of the top task, and
        // then no reminder is shown.
        if(isAppOnForeground(context)) {
            return;
        }
        // A count of zero or less suppresses every reminder, whatever the action.
        if (CommonSettingRecode.getInstance().getAttentionCount() <= 0) {
            return;
        }

        LoginDBInfo.UserInfo user = LoginDBInfo.getInstance(CrazyTogetherApp.getInstance().getApplicationContext()).isAnyLoginInfo();
        // For a user whose mUserType is 2, a count above 3 also suppresses: a count of 4 returns
        // here, while a count of 3 goes on.
        if(user != null && user.mUserType == 2 && (CommonSettingRecode.getInstance().getAttentionCount() > 3)) {
            return;
        }

        // s stays empty for an unknown action, or for the login action without a type-2 user, and
        // the empty check below then ends the call.
        String s = "";
        String action = intent.getAction();
        if (action.equals("ALRAM-VISTOR-DAILY")) {
            s = "今天不一起来疯狂一下？";
        } else if (action.equals("ALRAM-VISTOR-WEEK")) {
            s = "你已经很久没有来一起疯了，快来看看有什么好东西吧！";
        } else if (action.equals("ALRAM-LOGIN-2DAY")) {
            try {
                if (user != null) {
                    if(user.mUserType == 2) {
                        // The user's name is placed in front of the greeting through the %s slot.
                        s = String.format("%s，今天不一起来疯狂一下？", user.mUserName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(s.equals(""))
            return;

        showNotification(context, "来疯直播", s);
    }

    /**
     * Filled on first use by getNotificationManager and then shared by channel creation and
     * notify.
     */
    private NotificationManager mNotificationManager;

    public void showNotification(Context context, String title, String content) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before notify, because the O builder refers to it by id.
            createNotificationChannel2(context);
            Notification notification = buildO26Notification(context, title, content).build();
            // The fixed id 1 makes each reminder replace the last one instead of stacking.
            getNotificationManager(context).notify(1, notification);
        } else {
            Notification notification = buildCompatNotification(context, title, content).build();
            getNotificationManager(context).notify(1, notification);
        }
    }

    private NotificationManager getNotificationManager(Context context) {
        if(mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return  mNotificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel2(Context context) {

        // Running this before every notification is allowed, since Android treats a repeat id as
        // an update of the existing channel.
        NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager(context).createNotificationChannel(notificationChannel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildO26Notification(Context context, String title, String content) {
        //定义打开页面
        Intent resultIntent = new Intent(context, SplashscreenActivity.class);
        // The same three extras go into both builders, so a tap opens the splash screen with
        // identical start data on every Android version.
        resultIntent.putExtra("start-action-type", 1);
        resultIntent.putExtra("start-action-external", "");
        resultIntent.putExtra("isforeground", false);

        // With request code 0 and FLAG_UPDATE_CURRENT, every reminder reuses one PendingIntent and
        // refreshes its extras instead of creating a new one.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // Auto-cancel removes the notification once the user taps it.
        return new Notification.Builder(AppContext.getContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
    }

    public NotificationCompat.Builder buildCompatNotification(Context context, String title, String content) {
        //定义打开页面
        Intent resultIntent = new Intent(context, SplashscreenActivity.class);
        resultIntent.putExtra("start-action-type", 1);
        resultIntent.putExtra("start-action-external", "");
        resultIntent.putExtra("isforeground", false);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // No channel id is given, because this builder is only used below Android O.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(AppContext.getContext())
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(android.R.drawable.stat_notify_more)
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true);
        return mBuilder;
    }

    private boolean isAppOnForeground(Context context) {
        // Only the single top task is requested; an empty list yields false, and package names are
        // compared without regard to case.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);
        return runningTasks.size() > 0
                && context.getPackageName().equalsIgnoreCase(runningTasks.get(0).topActivity.getPackageName());
    }
}

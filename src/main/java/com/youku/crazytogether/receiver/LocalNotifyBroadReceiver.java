/*
 * Turns scheduled reminder broadcasts into a status-bar notification that reopens the app through
 * its splash action. onReceive returns early when this app's task is on top, when no one is logged
 * in, or when the user is an anchor above level 3. Otherwise the intent action picks the message
 * text, and an empty text means no notification is shown. Every notification uses id 0, so a new
 * one replaces the previous one.
 */
package com.youku.crazytogether.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.crazytogether.CrazyTogetherApp;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.model.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.model.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.utils.SessionManager;

import java.util.List;

public class LocalNotifyBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //程序正在运行着就不需要提出通知了
        if (isAppInForeground(context)) {
            return;
        }
        //如果没登录也不需要显示
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        SquareUserInfo userinfo = UserInfoManager.getInstance(CrazyTogetherApp.getInstance().getApplicationContext()).getUserInfo();
        // userType 2 is what this receiver treats as an anchor, and null user info counts as not
        // an anchor.
        boolean isAnchor = (userinfo != null && userinfo.userType == 2);
        //主播的话就没通知的必要了
        if (isAnchor && SessionManager.getInstance().getLevel() > 3) {
            return;
        }

        String action = intent.getAction();
        String massage = "";
        if (action.equals("ALRAM-VISTOR-DAILY")) {
            massage = "今天不一起来疯狂一下？";
        } else if (action.equals("ALRAM-VISTOR-WEEK")) {
            massage = "你已经很久没有来一起疯了，快来看看有什么好东西吧！";
        } else if (action.equals("ALRAM-LOGIN-2DAY")) {
            // Only anchors (userType 2) get a two-day message, and the check above lets them
            // through only at level 3 or below. Other users get an empty text and so no
            // notification. The nickname fills the %s.
            try {
                if (userinfo != null && userinfo.userType == 2) {
                    massage = "%s，今天不一起来疯狂一下？";
                    massage = String.format("%s，今天不一起来疯狂一下？", userinfo.nickName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!massage.equals("")) {
            NotificationManager nManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = new Notification(R.drawable.ic_launcher_notify, "来疯直播秀", System.currentTimeMillis());

            // Auto-cancel removes the notification when it is tapped; sound and vibration use the
            // system defaults.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            n.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            Intent inotify = new Intent("android.intent.action.garbeto.splashscreen");
            inotify.putExtra("start-action-type", 1);
            inotify.putExtra("start-action-external", "");
            inotify.putExtra("isforeground", false);
            // With request code 0 and FLAG_UPDATE_CURRENT, a later notification updates this
            // pending intent's extras instead of creating a new one.
            PendingIntent notifyIntent = PendingIntent.getActivity(context, 0, inotify, PendingIntent.FLAG_UPDATE_CURRENT);
            n.setLatestEventInfo(context, "来疯直播秀", massage, notifyIntent);
            nManager.notify(0, n);
        }
    }


    private boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched. The app counts as in the foreground when that task's top
        // activity is in this package, compared case-insensitively. An empty list returns false.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.size() > 0) {
            if (context.getPackageName().equalsIgnoreCase(tasks.get(0).topActivity.getPackageName()))
                return true;
        }
        return false;
    }
}

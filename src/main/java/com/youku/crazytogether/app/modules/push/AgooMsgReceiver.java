/*
 * Receives push broadcasts, turns their JSON payload into system notifications, and reports
 * receipt and taps. onReceive passes the content extra to handlePushData, which picks a handler by
 * pushType and a fixed notification id: 1 for kb, 2 for the ps types, 3 for nm, and 4 to 9 for
 * normalType depending on the link. Handlers that show a downloaded image fetch it through
 * ImageLoader and post from the load callback, falling back to a bundled drawable. Anchor name,
 * ticker, title, link, action type, feedback id and message id sit in instance fields and are read
 * back when the notification is built. When a mid is present, each handler calls reportReceived
 * before building its click intent, so the click's feedback URL carries that mid.
 */
package com.youku.crazytogether.app.modules.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.taobao.agoo.TaobaoRegister;
import com.youku.crazytogether.app.application.AppStartConstant;
import com.youku.crazytogether.app.modules.livehouse.model.http.HttpClientHelper;
import com.youku.crazytogether.app.modules.splash.activity.SplashscreenActivity;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.laifenginterface.push.IPushParamsManagerImpl;
import com.youku.laifeng.baselib.support.broadcast.BroadcastSender;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.core.R;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.log.ILog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance may serve several broadcasts; the fields below carry data from the handler that
 * parses a message to the method that later builds its notification, possibly inside an image-load
 * callback.
 */
public class AgooMsgReceiver extends BroadcastReceiver {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Log tag for the LogUtil calls in this class except the status line logged in sendGetRequest.
     */
    private static String TAG = "AgooMsgReceiver";

    /**
     * Set from onReceive's context in handlePushData; later steps, including ImageLoader
     * callbacks, use it for resources, intents and the notification service.
     */
    private Context mContext;
    /**
     * Shown in the name slot of the custom kb notification; falls back to the push title when the
     * payload has no anchorName.
     */
    private String mAnchorName;
    /**
     * Cover image URL for kb pushes; when empty, the bundled drawable is used and nothing is
     * downloaded.
     */
    private String anchorCoverUrl;
    /**
     * Ticker for kb notifications: empty when no anchor name was sent, otherwise the anchor name
     * followed by a fixed suffix.
     */
    private String tickerText;
    /**
     * Expanded text: pushTitleContent, or the tips text when that is empty; used by kb and
     * normalType notifications.
     */
    private String pushTitle;
    /**
     * Raw extern link of a kb push, passed to the splash screen as start-action-external when the
     * notification is tapped.
     */
    private String externalLink;
    /**
     * actiontype from the payload, 0 when the key is absent; 0 also makes each handler send a push
     * broadcast, and the value goes into every click intent.
     */
    private int mActionType;
    /**
     * Starts empty, so a feedback URL built before any receipt report ends at the path prefix;
     * reportReceived replaces it with the message's mid.
     */
    private String feedbackId = "";
    /**
     * Read from push_msg_id on every broadcast; put into click intents as AliAgooMsgID and into
     * delete intents as push_msg_cancel.
     */
    private String messageId;

    /**
     * Handles both new push messages and the delete broadcast this class schedules for its own
     * notifications, then sends a custom UT event tagged pushThirdChannelClick for every
     * broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // When a runtime patch is registered for this method's id, the call and its arguments go
        // to it and the body is skipped; every method below, including those of the anonymous
        // listeners, starts with the same check under its own id.
        if (AndroidInstantRuntime.support($ipChange, "14991")) {
            $ipChange.ipc$dispatch("14991", new Object[]{this, context, intent});
            return;
        }
        LogUtil.i(TAG, "on receive push msg");
        // Overwritten on every broadcast, so for the delete broadcast, which carries only
        // push_msg_cancel, this field becomes null.
        messageId = intent.getStringExtra("push_msg_id");
        String data = intent.getStringExtra("push_msg_content");
        String cancelid = intent.getStringExtra("push_msg_cancel");

        // The delete intent built in this class has no content extra, so it skips parsing and only
        // reaches the dismiss step below.
        if (!Utils.isNull(data)) {
            LogUtil.i(TAG, "push msg data = " + data);
            handlePushData(context, data);
        }

        // The cancel id is the message id captured when the notification was built; it is passed
        // to TaobaoRegister.dismissMessage with an empty third argument.
        if (intent.getAction().equals("com.youku.laifeng.action.Notification_Cancelled")) {
            LogUtil.i(TAG, "notification_canselled messageId=" + messageId + "canselId=" + cancelid);
            TaobaoRegister.dismissMessage(context, cancelid, "");
        }

        // Any exception in this reporting block is caught and dropped, so a malformed body cannot
        // escape onReceive.
        try {
            String data_source = intent.getStringExtra("message_source");
            String msg_str = intent.getStringExtra("body");

            // A missing source is reported as channelNull instead of null.
            if(data_source == null){
                data_source = "channelNull";
            }
            Map<String, String> args = new HashMap();
            args.put("actionType", "pushThirdChannelClick");
            args.put("agooId", messageId);
            // The body extra is parsed separately from push_msg_content; when parsing yields null,
            // only actionType and agooId are sent.
            PushMsg msg = PushMsg.parse(msg_str);
            if(msg != null){
                // pushid and mid are added only when non-empty, so absent values are left out of
                // the map rather than sent blank.
                String msgID = msg.pushId == null ? "" : msg.pushId;
                if(!TextUtils.isEmpty(msgID)) {
                    args.put("pushid", msgID);
                }

                String mid = msg.mid == null ? "" : msg.mid;
                if(!TextUtils.isEmpty(mid)) {
                    args.put("mid", mid);
                }

            }

            UTAgent.utCustomEvent("", 12021, "",  data_source, "pushData", args);
        } catch (Exception e) {
        }
    }

    /**
     * Parses the payload, records the start mode and router link, then routes by pushType; JSON
     * errors are printed and the message is dropped, and an unknown type matches no branch and
     * shows nothing.
     */
    private void handlePushData(Context context, String data) {
        if (AndroidInstantRuntime.support($ipChange, "15006")) {
            $ipChange.ipc$dispatch("15006", new Object[]{this, context, data});
            return;
        }
        // Stored before routing because the handlers and their image callbacks all read mContext.
        mContext = context;

        try {
            JSONObject jsonData = new JSONObject(data);
            // optString gives an empty string for a missing key, so type is never null and the
            // equals chain below cannot throw.
            String type = jsonData.optString("pushType");

            String externValue = jsonData.optString("extern");
            LogUtil.d(TAG, "type" + type);

            // The router link is handed over as received, before the source parameter is appended
            // below.
            IPushParamsManagerImpl.getInstance().parseRouterUrl(externValue);

            AppStartConstant.setWakeUpMode("self_push");
            // hasSchema is true exactly when the payload carries a non-empty extern link.
            AppStartConstant.hasSchema = TextUtils.isEmpty(externValue) ? false : true;

            Dsl.getService(ILog.class).i("DEVDEV", "AgooMsgReciver");
            // The appended copy is only used to choose the normalType channel; handlers that need
            // extern re-read the raw value from jsonData. Example: room?id=7 becomes room?id=7&
            // plus SOURCE_KEY plus =agoopush, while a link without ? gets ? instead of &.
            if (!TextUtils.isEmpty(externValue)) {
                externValue += (externValue.contains("?") ? "&" : "?") + LinkConstants.SOURCE_KEY + "=agoopush";
            }

            // The second argument is both the PendingIntent request code and the notification id,
            // so a new push of the same kind replaces the one already shown.
            if (type.equals("kb")) {

                handleKbPush(jsonData, 1);

            } else if (type.equals("normalType")) {

                // Checks run in this order and match substrings, so a link containing http goes to
                // 6 even if it also contains room; a link matching none of the words, or an empty
                // one, goes to 7.
                if (!Utils.isNull(externValue) && externValue.contains("http")) {
                    loadIconAndNotify(jsonData, 6);
                } else if (!Utils.isNull(externValue) && externValue.contains("topic")) {
                    loadIconAndNotify(jsonData, 4);
                } else if (!Utils.isNull(externValue) && externValue.contains("shortvideo")) {
                    loadIconAndNotify(jsonData, 5);
                } else if (!Utils.isNull(externValue) && externValue.contains("room")) {
                    loadIconAndNotify(jsonData, 8);
                }else if(!Utils.isNull(externValue) && externValue.contains("messagecenter")){
                    loadIconAndNotify(jsonData, 9);
                } else {
                    loadIconAndNotify(jsonData, 7);
                }

            } else if (type.equals("psEnd")) {
                // All three ps types share id 2, so each replaces whichever of them is showing.
                handlePsPush(jsonData, 2);
            } else if (type.equals("psBuy")) {
                handlePsPush(jsonData, 2);
            } else if (type.equals("psNew")) {
                handlePsPush(jsonData, 2);
            } else if (type.equals("nm")) {
                handleNmPush(jsonData, 3);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a kb notification with the custom layouts: fills the shared fields from the payload,
     * reports receipt, then shows it with a downloaded cover or the bundled one.
     */
    private void handleKbPush(JSONObject jsonData, int kbChannelId) {
        if (AndroidInstantRuntime.support($ipChange, "15016")) {
            $ipChange.ipc$dispatch("15016", new Object[]{this, jsonData, kbChannelId});
            return;
        }
        String title = jsonData.optString("title");
        String content = jsonData.optString("tips");
        mActionType = jsonData.optInt("actiontype");
        externalLink = jsonData.optString("extern");
        String mid = jsonData.optString("mid");
        mAnchorName = jsonData.optString("anchorName");

        // With no anchorName, the title takes the name slot and no ticker text is set.
        if(TextUtils.isEmpty(mAnchorName)){
            mAnchorName = title;
            tickerText = "";
        }else{
            tickerText = mAnchorName + "正在直播";
        }

        anchorCoverUrl = jsonData.optString("anchorCoverPicUrl");
        pushTitle = jsonData.optString("pushTitleContent");
        if (TextUtils.isEmpty(pushTitle)) {
            pushTitle = content;
        }

        // Runs before the notification is built so feedbackId already holds this mid when the
        // click intent's active-url is assembled.
        if (!Utils.isNull(mid)) {
            reportReceived(mid);
        }

        if (mActionType == 0) {
            BroadcastSender.sendPushBroadcast(mContext);
        }

        // With a cover URL, posting waits for the download; isLastVersion is true only when the
        // bundled drawable is shown, which selects the alternate layouts.
        if (!TextUtils.isEmpty(anchorCoverUrl)) {
            loadCoverAndNotify(anchorCoverUrl, kbChannelId, mid);
        } else {
            Bitmap coverBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher_notify);
            showRemoteNotification(coverBitmap, true, kbChannelId, mid);
        }

    }

    /**
     * Posts a big-text notification for ps pushes with a fixed large icon; title, content and link
     * come from this payload's own keys rather than the shared fields, though mActionType is still
     * written.
     */
    private void handlePsPush(JSONObject jsonData, int psChannelId) {
        if (AndroidInstantRuntime.support($ipChange, "15024")) {
            $ipChange.ipc$dispatch("15024", new Object[]{this, jsonData, psChannelId});
            return;
        }
        String title = jsonData.optString("title");
        String content = jsonData.optString("content");
        String link = jsonData.optString("link");
        mActionType = jsonData.optInt("actiontype");
        String mid = jsonData.optString("mid");

        if (!Utils.isNull(mid)) {
            reportReceived(mid);
        }

        if (mActionType == 0) {
            BroadcastSender.sendPushBroadcast(mContext);
        }

        // A tap opens the splash screen with the action type, the link, whether the app was in the
        // foreground when the push arrived, and the message id.
        Intent clickIntent = new Intent(mContext, SplashscreenActivity.class);
        clickIntent.putExtra("start-action-type", mActionType);
        clickIntent.putExtra("start-action-external", link);
        clickIntent.putExtra("isforeground", Utils.isAppOnForeground(mContext));
        clickIntent.putExtra("AliAgooMsgID", messageId);
        // Ends with the mid reported above, or with the previous feedbackId when this payload had
        // none.
        String feedback_url = "http://push.m.pushhost.example/feedback/active/" + feedbackId;
        clickIntent.putExtra("active-url", feedback_url);

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and swaps in these extras,
        // so the notification shown opens the latest message of this kind.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, psChannelId,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigTextStyle  buildBigTextStyle = new NotificationCompat.BigTextStyle();

        buildBigTextStyle.setBigContentTitle(title).bigText(content);

        // On Android 8 and later a channel must exist before posting; creating the same id on
        // every push still leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("garbeto", "通知消息", NotificationManager.IMPORTANCE_HIGH);
        }
        NotificationCompat.Builder buidler = new NotificationCompat.Builder(mContext, "garbeto");
        buidler.setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lf_ic_launcher_push))
                .setSmallIcon(R.drawable.lf_custom__notification_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(buildBigTextStyle)
                .setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT);
        notificationManager.notify(psChannelId, buidler.build());
    }

    /**
     * Same flow as handlePsPush, for nm pushes under id 3.
     */
    private void handleNmPush(JSONObject jsonData, int nmChannelId) {
        if (AndroidInstantRuntime.support($ipChange, "15031")) {
            $ipChange.ipc$dispatch("15031", new Object[]{this, jsonData, nmChannelId});
            return;
        }
        String title = jsonData.optString("title");
        String content = jsonData.optString("content");
        String link = jsonData.optString("link");
        mActionType = jsonData.optInt("actiontype");
        String mid = jsonData.optString("mid");

        if (!Utils.isNull(mid)) {
            reportReceived(mid);
        }

        if (mActionType == 0) {
            BroadcastSender.sendPushBroadcast(mContext);
        }

        Intent clickIntent = new Intent(mContext, SplashscreenActivity.class);
        clickIntent.putExtra("start-action-type", mActionType);
        clickIntent.putExtra("start-action-external", link);
        clickIntent.putExtra("isforeground", Utils.isAppOnForeground(mContext));
        String feedback_url = "http://push.m.pushhost.example/feedback/active/" + feedbackId;
        clickIntent.putExtra("active-url", feedback_url);
        clickIntent.putExtra("AliAgooMsgID", messageId);

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, nmChannelId,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigTextStyle buildBigTextStyle = new NotificationCompat.BigTextStyle();

        buildBigTextStyle.setBigContentTitle(title).bigText(content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("garbeto", "通知消息", NotificationManager.IMPORTANCE_HIGH);
        }
        NotificationCompat.Builder buidler = new NotificationCompat.Builder(mContext, "garbeto");
        buidler.setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lf_ic_launcher_push))
                .setSmallIcon(R.drawable.lf_custom__notification_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(buildBigTextStyle)
                .setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT);
        notificationManager.notify(nmChannelId, buidler.build());
    }

    /**
     * Downloads the anchor cover and shows the kb notification from the loader callback; nothing
     * is posted until the load finishes.
     */
    private void loadCoverAndNotify(String anchorCoverUrl, final int kbChannelId,
            final String mid) {
        if (AndroidInstantRuntime.support($ipChange, "15034")) {
            $ipChange.ipc$dispatch("15034",
                    new Object[]{this, anchorCoverUrl, kbChannelId, mid});
            return;
        }
        ImageLoader.getInstance().loadImage(anchorCoverUrl, new ImageLoadingListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                if (AndroidInstantRuntime
                        .support($ipChange, "14961")) {
                    $ipChange.ipc$dispatch("14961",
                            new Object[]{this, imageUri, view, failReason});
                    return;
                }

                // A failed download falls back to the bundled drawable and the alternate layouts.
                Bitmap coverBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.ic_launcher_notify);
                showRemoteNotification(coverBitmap, true, kbChannelId, mid);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (AndroidInstantRuntime
                        .support($ipChange, "14967")) {
                    $ipChange.ipc$dispatch("14967",
                            new Object[]{this, imageUri, view, bitmap});
                    return;
                }

                showRemoteNotification(bitmap, false, kbChannelId, mid);
            }

            // A cancelled load posts no notification for this message.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (AndroidInstantRuntime
                        .support($ipChange, "14973")) {
                    $ipChange.ipc$dispatch("14973",
                            new Object[]{this, imageUri, view});
                    return;
                }

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (AndroidInstantRuntime
                        .support($ipChange, "14954")) {
                    $ipChange.ipc$dispatch("14954",
                            new Object[]{this, imageUri, view});
                    return;
                }

            }
        });
    }

    /**
     * Builds the kb notification from RemoteViews: a collapsed view on every version and, from
     * Jelly Bean on, an expanded view, both showing cover, time and anchor name.
     */
    @SuppressWarnings("deprecation")
    private void showRemoteNotification(Bitmap coverBitmap, boolean isLastVersion, int kbChannelId,
            String mid) {
        if (AndroidInstantRuntime.support($ipChange, "15044")) {
            $ipChange.ipc$dispatch("15044",
                    new Object[]{this, coverBitmap, isLastVersion, kbChannelId, mid});
            return;
        }

        NotificationManager notifcaMgr = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting time such as 09:05, formatted in the device's default locale and time zone and
        // shown in both views.
        String timeStr = new SimpleDateFormat("HH:mm")
                .format(System.currentTimeMillis());

        RemoteViews notifcaView = null;
        // isLastVersion is true when the bundled drawable is shown in place of a downloaded cover;
        // it selects the last_version layouts.
        if (isLastVersion) {
            notifcaView = new RemoteViews(mContext.getPackageName(),
                    R.layout.lf_custom_push_notification_normal_last_version);
        } else {
            notifcaView = new RemoteViews(mContext.getPackageName(),
                    R.layout.lf_custom_push_notification_normal);
        }

        notifcaView.setImageViewBitmap(R.id.iv_ancher_cover, coverBitmap);
        notifcaView.setTextViewText(R.id.tv_notification_time, timeStr);
        notifcaView.setTextViewText(R.id.tv_ancher_name, mAnchorName);

        // Besides the action extras, the tap carries a notificationclick flag plus the message id
        // and mid.
        Intent clickIntent = new Intent(mContext, SplashscreenActivity.class);
        clickIntent.putExtra("start-action-type", mActionType);
        clickIntent.putExtra("start-action-external", externalLink);
        clickIntent.putExtra("isforeground", Utils.isAppOnForeground(mContext));
        String feedback_url = "http://push.m.pushhost.example/feedback/active/" + feedbackId;
        clickIntent.putExtra("active-url", feedback_url);
        clickIntent.putExtra("notification-flag", "notificationclick");
        clickIntent.putExtra("notification-id", messageId);
        clickIntent.putExtra("notification-mid", mid);
        clickIntent.putExtra("AliAgooMsgID", messageId);

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, kbChannelId,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Swiping the notification away sends this broadcast back to onReceive, which dismisses
        // the message by this id.
        Intent cancelIntent = new Intent(mContext, AgooMsgReceiver.class);
        cancelIntent.setAction("com.youku.laifeng.action.Notification_Cancelled");
        cancelIntent.putExtra("push_msg_cancel", messageId);

        // FLAG_ONE_SHOT lets the delete intent fire once; it shares the request code with the
        // click intent but is a broadcast, so the two PendingIntents do not collide.
        PendingIntent cancelPenIntent = PendingIntent.getBroadcast(mContext, kbChannelId,
                cancelIntent, PendingIntent.FLAG_ONE_SHOT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("garbeto", "通知消息", NotificationManager.IMPORTANCE_HIGH);
        }
        NotificationCompat.Builder buidler = new NotificationCompat.Builder(mContext, "garbeto");
        // setContent replaces the standard layout with the collapsed view, and PRIORITY_MAX is
        // used here while the other notifications use PRIORITY_DEFAULT.
        buidler.setContent(notifcaView).setContentIntent(pendingIntent)
                .setDeleteIntent(cancelPenIntent)
                .setSmallIcon(R.drawable.lf_custom__notification_icon)
                .setOngoing(false).setTicker(tickerText)
                .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX);

        // Built before the expanded view is attached because bigContentView is set on the
        // Notification object itself.
        Notification notifaction = buidler.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            RemoteViews notifcaViewExpand = null;
            if (isLastVersion) {
                notifcaViewExpand = new RemoteViews(mContext.getPackageName(),
                        R.layout.lf_custom_push_notification_large_last_version);
            } else {
                notifcaViewExpand = new RemoteViews(mContext.getPackageName(),
                        R.layout.lf_custom_push_notification_large);
            }

            notifcaViewExpand.setImageViewBitmap(R.id.iv_ancher_cover, coverBitmap);
            notifcaViewExpand.setTextViewText(R.id.tv_notification_time, timeStr);
            notifcaViewExpand.setTextViewText(R.id.tv_ancher_name, mAnchorName);
            // Without pushTitle, the content text view of the expanded layout is left unset.
            if (!TextUtils.isEmpty(pushTitle)) {
                notifcaViewExpand.setTextViewText(R.id.tv_notifcaiton_content, pushTitle);
            }

            notifaction.bigContentView = notifcaViewExpand;
        }

        notifcaMgr.notify(kbChannelId, notifaction);

    }

    /**
     * Shows a normalType notification whose large icon comes from iconurl when the download
     * succeeds; the hasIcon flag passed on records which case applied.
     */
    private void loadIconAndNotify(final JSONObject jsonData, final int channelId) {
        if (AndroidInstantRuntime.support($ipChange, "15056")) {
            $ipChange.ipc$dispatch("15056", new Object[]{this, jsonData, channelId});
            return;
        }
        LogUtil.i(TAG, "json data = " + jsonData);
        // A null payload shows nothing.
        if (jsonData == null) {
            return;
        }

        String iconurl = jsonData.optString("iconurl");

        // No icon URL: the launcher push drawable is used at once, with hasIcon false.
        if (TextUtils.isEmpty(iconurl)) {
            Bitmap coverBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lf_ic_launcher_push);
            showIconNotification(jsonData, coverBitmap, channelId, false);
            return;
        }

        // A failed load uses a different bundled drawable than the empty-URL case, and a cancelled
        // load shows nothing.
        ImageLoader.getInstance().loadImage(jsonData.optString("iconurl"), new ImageLoadingListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                if (AndroidInstantRuntime
                        .support($ipChange, "15162")) {
                    $ipChange.ipc$dispatch("15162",
                            new Object[]{this, imageUri, view, failReason});
                    return;
                }

                Bitmap coverBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.ic_launcher_notify);
                showIconNotification(jsonData, coverBitmap, channelId, false);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (AndroidInstantRuntime
                        .support($ipChange, "15170")) {
                    $ipChange.ipc$dispatch("15170",
                            new Object[]{this, imageUri, view, bitmap});
                    return;
                }
                // Only a successful download sets hasIcon to true.
                showIconNotification(jsonData, bitmap, channelId, true);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (AndroidInstantRuntime
                        .support($ipChange, "15173")) {
                    $ipChange.ipc$dispatch("15173",
                            new Object[]{this, imageUri, view});
                    return;
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (AndroidInstantRuntime
                        .support($ipChange, "15161")) {
                    $ipChange.ipc$dispatch("15161",
                            new Object[]{this, imageUri, view});
                    return;
                }
            }
        });

    }

    /**
     * Reads title, tips, extern and pushTitleContent from the payload, reports receipt, and posts
     * a big-text notification with the given bitmap as its large icon.
     */
    private void showIconNotification(JSONObject jsonData, Bitmap coverBitmap, int channelId,
            boolean hasIcon) {
        if (AndroidInstantRuntime.support($ipChange, "15060")) {
            $ipChange.ipc$dispatch("15060",
                    new Object[]{this, jsonData, coverBitmap, channelId, hasIcon});
            return;
        }
        String title = jsonData.optString("title");
        String content = jsonData.optString("tips");
        String extern = jsonData.optString("extern");
        mActionType = jsonData.optInt("actiontype");
        String mid = jsonData.optString("mid");
        String iconurl = jsonData.optString("iconurl");
        // Shared field with kb pushes; here it serves as both the collapsed text and the big text.
        pushTitle = jsonData.optString("pushTitleContent");
        if (TextUtils.isEmpty(pushTitle)) {
            pushTitle = content;
        }

        if (!Utils.isNull(mid)) {
            reportReceived(mid);
        }

        if (mActionType == 0) {
            BroadcastSender.sendPushBroadcast(mContext);
        }

        Intent clickIntent = new Intent(mContext, SplashscreenActivity.class);
        clickIntent.putExtra("start-action-type", mActionType);
        clickIntent.putExtra("start-action-external", extern);
        clickIntent.putExtra("isforeground", Utils.isAppOnForeground(mContext));
        String feedback_url = "http://push.m.pushhost.example/feedback/active/" + feedbackId;
        clickIntent.putExtra("active-url", feedback_url);
        clickIntent.putExtra("notification-flag", "notificationclick");
        clickIntent.putExtra("notification-id", messageId);
        // Records whether the large icon came from iconurl.
        clickIntent.putExtra("notification-hasicon", hasIcon);
        clickIntent.putExtra("notification-mid", mid);
        clickIntent.putExtra("AliAgooMsgID", messageId);

        // The request code equals channelId, 4 to 9, so each link kind keeps its own click and
        // delete intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, channelId,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent cancelIntent = new Intent(mContext, AgooMsgReceiver.class);
        cancelIntent.setAction("com.youku.laifeng.action.Notification_Cancelled");
        cancelIntent.putExtra("push_msg_cancel", messageId);

        PendingIntent cancelPenIntent = PendingIntent.getBroadcast(mContext, channelId,
                cancelIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notifcaMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.BigTextStyle buildBigTextStyle = new NotificationCompat.BigTextStyle();

        buildBigTextStyle.setBigContentTitle(title).bigText(pushTitle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("garbeto", "通知消息", NotificationManager.IMPORTANCE_HIGH);
        }
        NotificationCompat.Builder buidler = new NotificationCompat.Builder(mContext, "garbeto");

        LogUtil.i(TAG, "icon url = " + iconurl);
        buidler.setContentIntent(pendingIntent).setDeleteIntent(cancelPenIntent)
                .setLargeIcon(coverBitmap)
                .setSmallIcon(R.drawable.lf_custom__notification_icon)
                .setContentTitle(title)
                .setContentText(pushTitle)
                .setStyle(buildBigTextStyle)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT);
        notifcaMgr.notify(channelId, buidler.build());
    }

    /**
     * Creates the shared channel; called before each post on Android 8 and later, and uses the
     * context from AppContext instead of mContext.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String id, String name, int importance) {
        if (AndroidInstantRuntime.support($ipChange, "15091")) {
            $ipChange.ipc$dispatch("15091", new Object[]{this, id, name, importance});
            return;
        }
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        NotificationManager notificationManager = (NotificationManager)
                AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Stores the mid as feedbackId for later click URLs and sends a receipt report on the
     * LiveRoomThreadPool instead of the calling thread.
     */
    private void reportReceived(final String feedbackId) {
        if (AndroidInstantRuntime.support($ipChange, "15097")) {
            $ipChange.ipc$dispatch("15097", new Object[]{this, feedbackId});
            return;
        }

        // Set synchronously so the click intent built right after this call already sees it.
        this.feedbackId = feedbackId;
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "15147")) {
                    $ipChange.ipc$dispatch("15147", new Object[]{this});
                    return;
                }

                // On the pool thread: collects the app version and push token, packs them into
                // JSON and converts that into query parameters.
                String ver = Utils.getSimpleVersionName();
                String token = PushManager.getToken(AppContext.getContext());

                JSONObject data = new JSONObject();
                try {
                    data.put("ver", ver);
                    data.put("token", token);
                    // The path ends with the feedbackId field as read when the task runs, not the
                    // argument captured above.
                    sendGetRequest("http://push.m.pushhost.example/feedback/recv/" + AgooMsgReceiver.this.feedbackId,
                            Utils.convertStrToMap(data.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends a blocking GET with params as the query string and discards the response body;
     * failures are only printed, so it must run off the main thread as reportReceived does.
     */
    private void sendGetRequest(String url, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "15102")) {
            $ipChange.ipc$dispatch("15102", new Object[]{this, url, params});
            return;
        }
        DefaultHttpClient httpclient = HttpClientHelper.getInstance().getHttpClient();
        // 15 * 1000 ms gives a 15 second timeout, set through the shared helper.
        HttpClientHelper.getInstance().setTimeout(15 * 1000L);
        HttpGet httpRequest;
        StringBuilder stb = new StringBuilder();
        HttpResponse httpResponse;
        try {

            // Each entry is appended as &key=value and the first & then becomes ?. Example:
            // ver=2.1 and token=t9 give url?ver=2.1&token=t9, in whatever order the map iterates.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    stb.append("&").append(entry.getKey()).append("=")
                            .append(entry.getValue());
                }

                if (!"".equals(stb.toString())) {
                    url += new StringBuilder(stb.toString().replaceFirst("&", "?"));
                }
            }

            httpRequest = new HttpGet(url);
            httpResponse = httpclient.execute(httpRequest);
            LogUtil.i("aaa", "httpResponse.getStatusLine().getStatusCode() = " + httpResponse.getStatusLine().getStatusCode());
            // The status code does not change the outcome: both branches consume the entity, which
            // releases the connection back to the shared client.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                if (null != entity) {
                    entity.consumeContent();
                }
            } else {
                // HttpGet连接失败
                httpResponse.getStatusLine().getStatusCode();
                HttpEntity entity = httpResponse.getEntity();
                if (null != entity) {
                    entity.consumeContent();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}

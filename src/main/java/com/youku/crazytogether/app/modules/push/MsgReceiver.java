/*
 * Turns push payloads into system notifications: onReceive (when the notify setting is on) or
 * dispatchMessage hands a JSON string to handlePushJson, which picks a builder by its pushType.
 * Each builder reports receipt on a background thread when the message has a mid, sends a push
 * broadcast when actiontype is 0, then posts a notification whose tap opens SplashscreenActivity
 * with the action type, a link and a feedback URL as extras. The live-start path keeps its parsed
 * values in fields, because its notification may be built later from the image loader's callback
 * after the cover is fetched. Every message overwrites these fields, so they describe the most
 * recent one.
 */
package com.youku.crazytogether.app.modules.push;

import android.app.Notification;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.youku.crazytogether.app.modules.livehouse.model.http.HttpClientHelper;
import com.youku.crazytogether.app.modules.splash.activity.SplashscreenActivity;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.support.broadcast.BroadcastSender;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.core.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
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
 * Instance fields carry one message's state between handlePushJson, the builders, the image-loader
 * callback and the report thread; feedbackId starts empty and changes only when a message carries
 * a mid.
 */
public class MsgReceiver extends BroadcastReceiver {
    private static String TAG = "MsgReceiver";
    /**
     * Set on every handlePushJson call and used by all later resource and system-service lookups,
     * including the delayed cover callback.
     */
    private Context mContext;
    /**
     * Holds the actiontype from the payload; optInt gives 0 when the key is missing, and 0 also
     * triggers the push broadcast in each builder.
     */
    private int mActionType;
    /**
     * Only the live-start notification reads this, as the start-action-external extra; the other
     * paths send their own link value instead.
     */
    private String externalAction;
    /**
     * Appended to the active URL in every notification intent and to the receipt URL;
     * reportPushReceived sets it before each builder creates its intent.
     */
    private String feedbackId = "";

    /**
     * Ticker text for the live-start notification: empty when the payload has no anchorName,
     * otherwise the anchor name followed by a fixed suffix.
     */
    private String ticker;
    /**
     * Expanded body text of the live-start notification: pushTitleContent, or tips when that is
     * empty.
     */
    private String pushContent;
    /**
     * Shown as the anchor name in both live-start layouts; falls back to the title when anchorName
     * is empty.
     */
    private String mAnchorName;
    private String anchorCoverUrl;

    public MsgReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The user's notification switch gates only this entry point; dispatchMessage does not
        // check it.
        if (!CommonSettingRecode.getInstance().isOpenNotify()) return;
        // The payload arrives as bytes under push_msg_content and is decoded with the platform
        // default charset.
        byte[] data = intent.getByteArrayExtra("push_msg_content");
        handlePushJson(context, new String(data));
    }

    /**
     * Second entry point for callers that already hold the JSON text; it posts notifications
     * without consulting the notify setting.
     */
    public void dispatchMessage(Context context, String json) {
        handlePushJson(context, json);
    }

    private void handlePushJson(Context context, String json) {
        // mContext is stored first because every builder, and the cover callback that may run
        // later, reads it.
        mContext = context;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            String type = jsonObject.optString("pushType");
            LogUtil.d(TAG, "type" + type);
            // pushType chooses both the builder and the notification id: kb uses 1, psEnd, psBuy
            // and psNew share 2, and nm uses 3, so a new message of a group replaces the one shown
            // for that group. Unknown or missing types post nothing, and malformed JSON is printed
            // and dropped.
            if (type.equals("kb")) {
                showKbNotification(jsonObject, 1);
            } else if (type.equals("psEnd")) {
                showSchemeNotification(jsonObject, 2);
            } else if (type.equals("psBuy")) {
                showSchemeNotification(jsonObject, 2);
            } else if (type.equals("psNew")) {
                showSchemeNotification(jsonObject, 2);
            }else if (type.equals("nm")) {
                showNormalNotification(jsonObject, 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared fields for a live-start message, reports receipt, then posts with a cover.
     * If anchorCoverPicUrl is set, posting waits for the asynchronous download; otherwise it
     * happens at once with the bundled default image. Example: anchorName empty and title "X"
     * gives anchor name "X" and an empty ticker.
     */
    private void showKbNotification(JSONObject jsonObject, int notificationId) {
        String title = jsonObject.optString("title");
        String tips = jsonObject.optString("tips");
        mActionType = jsonObject.optInt("actiontype");
        externalAction = jsonObject.optString("extern");
        String mid = jsonObject.optString("mid");
        mAnchorName = jsonObject.optString("anchorName");
        if (TextUtils.isEmpty(mAnchorName)) {
            mAnchorName = title;
            ticker = "";
        } else {
            ticker = mAnchorName + "正在直播";
        }
        anchorCoverUrl = jsonObject.optString("anchorCoverPicUrl");
        pushContent = jsonObject.optString("pushTitleContent");
        if (TextUtils.isEmpty(pushContent)) {
            pushContent = tips;
        }
        // 上报接收成功
        if (!Utils.isNull(mid))
            reportPushReceived(mid);
        // The broadcast goes out before the notification is posted, and here before the cover
        // download even starts.
        if (mActionType == 0) {
            BroadcastSender.sendPushBroadcast(mContext);
        }
        if (!TextUtils.isEmpty(anchorCoverUrl)) {
            loadCoverAndNotify(anchorCoverUrl, notificationId);
        } else {
            // The bundled default cover; passing true selects the layouts named last_version.
            Bitmap defaultCover = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher_notify);
            showAnchorNotification(defaultCover, true, notificationId);
        }
    }

    /**
     * Scheme messages use a standard big-text notification showing title and content, and tapping
     * passes the link as start-action-external. The request code equals the notification id, and
     * FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with that code, so only
     * the latest message's link survives.
     */
    private void showSchemeNotification(JSONObject jsonObject,int notificationId) {
        String title = jsonObject.optString("title");
        String content = jsonObject.optString("content");
        String link = jsonObject.optString("link");
        mActionType = jsonObject.optInt("actiontype");
        String mid = jsonObject.optString("mid");
        // 上报接收成功
        if (!Utils.isNull(mid))
            reportPushReceived(mid);
        if (mActionType == 0) {
            BroadcastSender.sendPushBroadcast(mContext);
        }
        Intent splashscreenIntent = new Intent(mContext, SplashscreenActivity.class);
        splashscreenIntent.putExtra("start-action-type", mActionType);
        splashscreenIntent.putExtra("start-action-external", link);
        // The foreground state is captured when the notification is posted, not when it is tapped.
        splashscreenIntent.putExtra("isforeground", Utils.isAppOnForeground(mContext));
        // feedbackId was just set by reportPushReceived if this message had a mid; otherwise it
        // still holds the previous message's id or the empty initial value.
        splashscreenIntent.putExtra("active-url", "http://push.example/feedback/active/" + feedbackId);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, notificationId,
                splashscreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.BigTextStyle bigTextStyle =
                new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(content);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                mContext);
        builder.setContentIntent(pIntent)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.lf_ic_launcher_push))
                .setSmallIcon(R.drawable.lf_custom__notification_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(bigTextStyle)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Builds the same notification as the scheme path, but posts it with id 3, and its
     * PendingIntent uses request code 0 rather than the notification id.
     */
    private void showNormalNotification(JSONObject jsonObject, int notificationId) {
        String title = jsonObject.optString("title");
        String content = jsonObject.optString("content");
        String link = jsonObject.optString("link");
        mActionType = jsonObject.optInt("actiontype");
        String mid = jsonObject.optString("mid");
        // 上报接收成功
        if (!Utils.isNull(mid))
            reportPushReceived(mid);
        if (mActionType == 0) {
            BroadcastSender.sendPushBroadcast(mContext);
        }
        Intent splashscreenIntent = new Intent(mContext, SplashscreenActivity.class);
        splashscreenIntent.putExtra("start-action-type", mActionType);
        splashscreenIntent.putExtra("start-action-external", link);
        splashscreenIntent.putExtra("isforeground", Utils.isAppOnForeground(mContext));
        splashscreenIntent.putExtra("active-url", "http://push.example/feedback/active/" + feedbackId);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0,
                splashscreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.BigTextStyle bigTextStyle =
                new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(content);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                mContext);
        builder.setContentIntent(pIntent)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.lf_ic_launcher_push))
                .setSmallIcon(R.drawable.lf_custom__notification_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(bigTextStyle)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * 加载主播封面
     */
    private void loadCoverAndNotify(String coverUrl, final int nodificationId) {
        // Universal Image Loader fetches the cover asynchronously. Success posts with the
        // downloaded bitmap and the regular layouts, failure posts with the default cover and the
        // last_version layouts, and a cancelled load posts nothing. The callback reads the shared
        // fields at the moment it runs.
        ImageLoader.getInstance().loadImage(coverUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap defaultCover = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher_notify);
                showAnchorNotification(defaultCover, true, nodificationId);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                showAnchorNotification(bitmap, false, nodificationId);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 主播开播Notification
     */

    private void showAnchorNotification(Bitmap anchorCover, boolean isDefaultHead, int notificationId) {

        // Builds the live-start notification from RemoteViews: a collapsed view with the cover,
        // the posting time as HH:mm and the anchor name, and on Android 4.1+ an expanded view that
        // adds pushContent. PRIORITY_MAX ranks it highest, and DEFAULT_ALL adds the default sound,
        // vibration and lights.
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String time = format.format(System.currentTimeMillis());

        RemoteViews normalContent;
        // isDefaultHead picks the last_version layouts for the bundled cover and the regular ones
        // for a downloaded cover; the big view repeats the same choice.
        if (isDefaultHead) {
            normalContent = new RemoteViews(mContext.getPackageName(),
                    R.layout.lf_custom_push_notification_normal_last_version);
        } else {
            normalContent = new RemoteViews(mContext.getPackageName(), R.layout.lf_custom_push_notification_normal);
        }
        normalContent.setImageViewBitmap(R.id.iv_ancher_cover, anchorCover);
        normalContent.setTextViewText(R.id.tv_notification_time, time);
        normalContent.setTextViewText(R.id.tv_ancher_name, mAnchorName);

        Intent splashscreenIntent = new Intent(mContext, SplashscreenActivity.class);
        splashscreenIntent.putExtra("start-action-type", mActionType);
        // This path sends externalAction, read from the extern key, rather than a link.
        splashscreenIntent.putExtra("start-action-external", externalAction);
        splashscreenIntent.putExtra("isforeground", Utils.isAppOnForeground(mContext));
        splashscreenIntent.putExtra("active-url", "http://push.example/feedback/active/" + feedbackId);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, notificationId,
                splashscreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setContent(normalContent)
                .setContentIntent(pIntent)
                .setSmallIcon(R.drawable.lf_custom__notification_icon)
                .setOngoing(false)
                .setTicker(ticker)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX);

        // bigContentView is a field of the built Notification available from API 16, so it is
        // assigned after build() and only behind the version check.
        Notification notification = builder.build();
        // 为大于等于4.1的设置BigContentView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews bigContent;
            if (isDefaultHead) {
                bigContent = new RemoteViews(mContext.getPackageName(),
                        R.layout.lf_custom_push_notification_large_last_version);
            } else {
                bigContent = new RemoteViews(mContext.getPackageName(),
                        R.layout.lf_custom_push_notification_large);
            }
            bigContent.setImageViewBitmap(R.id.iv_ancher_cover, anchorCover);
            bigContent.setTextViewText(R.id.tv_notification_time, time);
            bigContent.setTextViewText(R.id.tv_ancher_name, mAnchorName);
            // When pushContent is empty, the content text view keeps whatever the layout defines.
            if (!TextUtils.isEmpty(pushContent)) {
                bigContent.setTextViewText(R.id.tv_notifcaiton_content, pushContent);
            }
            notification.bigContentView = bigContent;
        }
        manager.notify(notificationId, notification);
    }

    /**
     * 上报推送
     */
    private void reportPushReceived(String mid) {
        // Stored in the shared field so the notification built right after uses this id in its
        // active URL; the background task reads the field when it runs, not this argument.
        feedbackId = mid;
        // The HTTP call runs on LiveRoomThreadPool because network I/O on the main thread would
        // block onReceive and is refused by newer Android versions.
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                String version = Utils.getSimpleVersionName();
                String token = PushManager.getToken(AppContext.getContext());
                // The version name and push token are wrapped in JSON only to be turned into a map
                // by Utils.convertStrToMap, which sendHttpGet then appends as query parameters.
                JSONObject json = new JSONObject();
                try {
                    json.put("ver", version);
                    json.put("token", token);
                    String url = "http://push.example/feedback/recv/" + feedbackId;
                    sendHttpGet(url, Utils.convertStrToMap(json.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a GET with the params as a query string and discards the body. Errors are printed and
     * not rethrown, so the caller cannot tell whether the report arrived.
     */
    private void sendHttpGet(String url, Map<String, String> params) {
        DefaultHttpClient httpClient = HttpClientHelper.getInstance().getHttpClient();
        HttpClientHelper.getInstance().setTimeout(15000L);
        StringBuilder sb = new StringBuilder();
        // 组装参数
        try {
            // Each entry is added as &key=value, then the first & becomes ?. For example,
            // {ver=1.0, token=abc} gives url?ver=1.0&token=abc, in the map's iteration order. A
            // null or empty map leaves the url unchanged.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
                if (!"".equals(sb.toString())) {
                    url += (new StringBuilder(sb.toString().replaceFirst("&", "?")));
                }
            }
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
            LogUtil.i("aaa", "httpResponse.getStatusLine().getStatusCode() = " + httpResponse.getStatusLine().getStatusCode());
            // Both branches consume the entity so the shared client's connection is released; the
            // status code only affects the log.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    entity.consumeContent();
                }
            } else {
                httpResponse.getStatusLine().getStatusCode();
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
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

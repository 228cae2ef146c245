/*
 * Turns push messages into system notifications; the message is JSON from a broadcast extra or
 * text passed to handlePush. dispatchPush picks a builder by pushType: kb gets the custom cover
 * layout with id 1, psEnd, psBuy and psNew a big-text notification with id 2, and nm one with id
 * 3. Other types are ignored. The builders store the push in instance fields such as anchorName,
 * ticker, actionType, externalUrl and activeId. showCustomNotification reads them later, possibly
 * after an asynchronous cover load, so a newer push on this instance overwrites an older one's
 * values.
 */
package com.youku.laifeng.libcuteroom.service;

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
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.core.SessionHandler;
import com.youku.laifeng.libcuteroom.R;
import com.youku.laifeng.libcuteroom.model.loader.HttpClientHolder;
import com.youku.laifeng.libcuteroom.utils.AppConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgReceiver extends BroadcastReceiver {
	private static String TAG = "MsgReceiver";
	
	/**
	 * Set by startFeedback from the push mid and appended to every active-url extra; a push
	 * without mid reuses the previous value, initially empty.
	 */
	String activeId = "";
	private String ticker;
	private String anchorName;
	private String anchorCoverUrl;
	private String pushContent;
	private String externalUrl;
	private int actionType;
	/**
	 * Saved by dispatchPush so the show methods and the later image-load path can reach resources
	 * and system services.
	 */
	Context context;

    /**
     * One task instance is shared by every thread that startFeedback starts.
     */
    private Runnable feedbackTask = new FeedbackTask(this);
    
	/**
	 * Entry for callers that already hold the message text; unlike onReceive it skips the
	 * push-enabled check.
	 */
	public void handlePush(Context context, String msg) {
		dispatchPush(context, msg);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) { 
		if (AppConfig.getInstance().isPushEnabled()) {
			// The extra is a byte array, decoded with the platform default charset.
			byte[] c = intent.getByteArrayExtra("push_msg_content");
			String str = new String(c);
			dispatchPush(context, str);
		} 
	}
	
	private void dispatchPush(Context context, String str) {
		this.context = context;
		try {
			// Malformed JSON is printed and dropped, so no notification appears.
			JSONObject json = new JSONObject(str);
			String typePush = json.optString("pushType");
			Logger.d(TAG, "type" + typePush);
			// A missing pushType comes back as an empty string and matches no branch.
			if(typePush.equals("kb")) {
				showKbNotification(json, 1);
			}else if(typePush.equals("psEnd")) {
				showSplashNotification(json, 2);
			}else if(typePush.equals("psBuy")) {
				showSplashNotification(json, 2);
			}else if(typePush.equals("psNew")) {
				showSplashNotification(json, 2);
			}else if(typePush.equals("nm")) {
				showNmNotification(json, 3);
			}
		} catch (JSONException e) {
			e.printStackTrace();			
		}		
	}
	
	private void showKbNotification(JSONObject json, int inforId) {
		String title = json.optString("title");
		String cContent = json.optString("tips");
		String iconUrl = json.optString("iconurl");
		actionType = json.optInt("actiontype");
		externalUrl = json.optString("extern");
		String mid = json.optString("mid");
		anchorName = json.optString("anchorName");
        // Without an anchor name the title stands in for it and the ticker is empty; otherwise the
        // ticker is the name plus a fixed suffix.
        if(TextUtils.isEmpty(anchorName)) {
            anchorName = title;
            ticker = "";
        }else {
            ticker = anchorName + "正在直播";
        }

        anchorCoverUrl = json.optString("anchorCoverPicUrl");

        pushContent = json.optString("pushTitleContent");
        // Falls back to tips when pushTitleContent is empty or missing.
        if(TextUtils.isEmpty(pushContent)) {
            pushContent = cContent;
        }


		// Feedback starts before any intent is built, so activeId already holds this mid when the
		// active-url extra is made.
		if(!DensityUtils.isBlank(mid)) {
			startFeedback(mid);
		}
		
		// optInt also yields 0 when actiontype is missing, so such pushes call prepareLaunch as
		// well.
		if(actionType == 0) {
			SessionHandler.prepareLaunch(context);
		}


		// With a cover URL the notification waits for the image load; otherwise it is shown at
		// once with the bundled icon and the last-version layouts.
		if(!TextUtils.isEmpty(anchorCoverUrl)) {
            loadLargeIcon(anchorCoverUrl, inforId);
		}else {
            showCustomNotification(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_notify), true, inforId);
		}

        
	}
	
	/**
	 * Big-text notification whose title, content and link come straight from the JSON, with
	 * inforId as both request code and notification id.
	 */
	private void showSplashNotification(JSONObject json, int inforId) {
		
		String title = json.optString("title");
		String content = json.optString("content");
		String ex = json.optString("link");
		actionType = json.optInt("actiontype");
		String mid = json.optString("mid");
		
		if(!DensityUtils.isBlank(mid)) {
			startFeedback(mid);
		}
		
		if(actionType == 0) {
			SessionHandler.prepareLaunch(context);
		}

		
        Intent intent = new Intent("android.intent.action.garbeto.splashscreen");
        intent.putExtra("start-action-type", actionType);
        intent.putExtra("start-action-external", ex);
        intent.putExtra("isforeground", DensityUtils.isAppForeground(context));
        intent.putExtra("active-url", "http://push.example/feedback/active/" + activeId);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with this
        // request code, so the newest push's action and link apply.
        PendingIntent pIntent = PendingIntent.getActivity(context, inforId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(content);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_push))
                .setSmallIcon(R.drawable.custom__notification_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(bigTextStyle)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)//点击后让通知将消失
                .setPriority(Notification.PRIORITY_DEFAULT);

        // Notifying with an id that is already showing updates that notification instead of adding
        // one.
        manager.notify(inforId, builder.build());
	}
	
	/**
	 * Same as showSplashNotification except that the PendingIntent request code is 0 while the
	 * notification id is inforId.
	 */
	private void showNmNotification(JSONObject json, int inforId) {
	
		String title = json.optString("title");
		String content = json.optString("content");
		String ex = json.optString("link");
		actionType = json.optInt("actiontype");
		String mid = json.optString("mid");
		
		if(!DensityUtils.isBlank(mid)) {
			startFeedback(mid);
		}
		
		if(actionType == 0) {
			SessionHandler.prepareLaunch(context);
		}

		
        Intent intent = new Intent("android.intent.action.garbeto.splashscreen");
        intent.putExtra("start-action-type", actionType);
        intent.putExtra("start-action-external", ex);
        intent.putExtra("isforeground", DensityUtils.isAppForeground(context));
        intent.putExtra("active-url", "http://push.example/feedback/active/" + activeId);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(content);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_push))
                .setSmallIcon(R.drawable.custom__notification_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(bigTextStyle)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)//点击后让通知将消失
                .setPriority(Notification.PRIORITY_DEFAULT);

        manager.notify(inforId, builder.build());
		

	}
	
	/**
	 * Loads the cover through ImageLoader asynchronously; the callback receives this receiver and
	 * the notification id.
	 */
	private void loadLargeIcon(final String url, final int infoId) {

        ImageLoader.getInstance().loadImage(url, new ImageLoadCallback(this, infoId));
	}

	/**
	 * Builds the kb notification from the fields showKbNotification set; lastVersion picks the
	 * layout pair, and on API 16 and above an expanded view is attached.
	 */
	final void showCustomNotification(Bitmap iconBitmap, boolean lastVersion, int infoId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Shows the build time in 24-hour form, for example 09:05.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String data = sdf.format(System.currentTimeMillis());
		RemoteViews bigContentView;
		if(lastVersion) {
			bigContentView = new RemoteViews(context.getPackageName(), R.layout.custom_push_notification_normal_last_version);
		}else {
			bigContentView =  new RemoteViews(context.getPackageName(), R.layout.custom_push_notification_normal);
		}

		bigContentView.setImageViewBitmap(R.id.iv_ancher_cover, iconBitmap);
		bigContentView.setTextViewText(R.id.tv_notification_time, data);
		bigContentView.setTextViewText(R.id.tv_ancher_name, anchorName);


		
        Intent intent = new Intent("android.intent.action.garbeto.splashscreen");
        intent.putExtra("start-action-type", actionType);
        intent.putExtra("start-action-external", externalUrl);
        intent.putExtra("isforeground", DensityUtils.isAppForeground(context));
        intent.putExtra("active-url", "http://push.example/feedback/active/" + activeId);
        PendingIntent pIntent = PendingIntent.getActivity(context, infoId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContent(bigContentView)
                .setContentIntent(pIntent)
                .setSmallIcon(R.drawable.custom__notification_icon)
                .setOngoing(false)
                .setTicker(ticker)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)//点击后让通知将消失
                .setPriority(Notification.PRIORITY_MAX);
        Notification notification = builder.build();
        // Notification.bigContentView exists from API 16, so older devices get only the collapsed
        // layout.
        if(Build.VERSION.SDK_INT >= 16) {
            RemoteViews bigView = null;
            if(lastVersion) {
                bigView = new RemoteViews(context.getPackageName(), R.layout.custom_push_notification_large_last_version);
            }else {
                bigView =  new RemoteViews(context.getPackageName(), R.layout.custom_push_notification_large);
            }

            bigView.setImageViewBitmap(R.id.iv_ancher_cover, iconBitmap);
            bigView.setTextViewText(R.id.tv_notification_time, data);
            bigView.setTextViewText(R.id.tv_ancher_name, anchorName);
            // An empty pushContent leaves the layout's own text in place.
            if(!TextUtils.isEmpty(pushContent)) {
                bigView.setTextViewText(R.id.tv_notifcaiton_content, pushContent);
            }

            notification.bigContentView = bigView;
        }


        manager.notify(infoId, notification);
	}
	
	/**
	 * Stores the id in the shared field before starting the thread; every call starts a new
	 * thread.
	 */
	private void startFeedback(String activeId) {
		this.activeId = activeId;
		Thread t = new Thread(feedbackTask);
		t.start();
	}
	
	/**
	 * Appends params to the URL unencoded, then issues a GET on the shared client after setting a
	 * 15 second timeout on the holder.
	 */
	private void pingUrl(String url, Map<String,String> params) {
		DefaultHttpClient client = HttpClientHolder.getInstance().getHttpClient();
		HttpClientHolder.getInstance().setTimeout(15000L);
		HttpGet getMethod = null;
		
		try {
			String getAUth = "";
			if (params != null) { 
				SortedMap<String, String> payload = new TreeMap<String, String>();
				for (Iterator<Map.Entry<String, String>> iterators = params.entrySet().iterator(); iterators.hasNext();) {	
					Map.Entry<String, String> item = (Map.Entry<String, String>)iterators.next();
					// Query order follows the map's own iteration, for example {a=1, b=2} iterated
					// in that order gives ?a=1&b=2.
					getAUth += "&" + item.getKey() + "=" + item.getValue();
					payload.put(item.getKey(), item.getValue());
				}
				if(!getAUth.equals("")) {
					url += getAUth.replaceFirst("&", "?");
				}

			}
			
			getMethod = new HttpGet(url);
			HttpResponse httpResponse = client.execute(getMethod);
			
			Logger.i("aaa", "httpResponse.getStatusLine().getStatusCode() = " + httpResponse.getStatusLine().getStatusCode());
			// The entity is consumed on both branches so the connection's content stream is
			// released.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					httpEntity.consumeContent();//释放来自一个实体的内容流
				}
			} else {
				httpResponse.getStatusLine().getStatusCode();//得到http的状态码
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					httpEntity.consumeContent();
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

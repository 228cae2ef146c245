/*
 * Shows a cached splash advert for three seconds, then finishes and returns an action for
 * HomeActivity to the caller. In onCreate, a wait happens only when the launch came from the
 * foreground and showCachedAdvert finds a usable advert; otherwise finishMessage is sent at once
 * to SkipHandler. The advert cache is JSON read from the advert directory. Its "response.code"
 * must be "SUCCESS", and its items are parsed into AdvertSplashObject entries sorted by
 * AdvertTimeComparator. The first entry whose time window contains now and whose big image exists
 * on disk is shown. Tapping it maps the link to an action type and finishes with a custom result
 * code.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fentazo.bitmap.BitmapDecoder;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.home.activity.HomeActivity;
import com.youku.laifeng.libcuteroom.config.LinkConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.FileNameUtil;
import com.youku.laifeng.libcuteroom.utils.StorageUtil;
import com.youku.laifeng.liblivehouse.utils.AdvertSplashObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertSplashScreenActivity_v2 extends Activity {
	private ImageView splashImage;

	private String linkUrl;

	private int actionType;
	private String externalUrl;

	/**
	 * The message code posted to SkipHandler; onDestroy removes any copy still pending.
	 */
	private final int finishMessage = 1;
	/**
	 * How long, in milliseconds, a found advert stays on screen before finishMessage is delivered.
	 */
	private final int splashDurationMillis = 3000;

	private boolean fromForeground = false;

	private Handler handler = new SkipHandler(this);

	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert_splash_screen);

		bindViews();

		// Defaults to -1 when the extra is absent; it is passed back unchanged unless a tapped
		// link maps to another type.
		actionType = getIntent().getIntExtra("start-action-type", -1);
		externalUrl = getIntent().getStringExtra("start-action-external");
		fromForeground = getIntent().getBooleanExtra("isforeground", false);

		// Because of the && short-circuit, the cache is read only on foreground launches.
		if (fromForeground && showCachedAdvert()) {
			handler.sendEmptyMessageDelayed(finishMessage,
					splashDurationMillis);
		} else {
			handler.sendEmptyMessage(finishMessage);
		}
	}

	private void bindViews() {
		splashImage = (ImageView) findViewById(R.id.imageView_id);
	}

	private boolean showCachedAdvert() {
		try {
			String advertJson = StorageUtil
					.readCache(StorageUtil.getInstance().getAdvertDir());

			// A missing or empty cache means there is no advert to show.
			if (advertJson == null || advertJson.equalsIgnoreCase("")) {
				return false;
			}

			JSONObject responseJson = new JSONObject(advertJson).optJSONObject("response");

			// optString gives "" when "code" is absent, so a missing code fails the same way as a
			// wrong one.
			if (responseJson == null || !responseJson.optString("code").equals("SUCCESS")) {
				return false;
			} else {
				// If "data" is absent, parseAdverts hits a NullPointerException rather than a
				// JSONException; the catch below handles it and the method returns false.
				ArrayList<AdvertSplashObject> advertList = parseAdverts(responseJson
						.optJSONObject("data"));

				long currentTime = System.currentTimeMillis();

				String advertUrl = StorageUtil
						.getInstance().getAdvertDir()
						+ File.separator;

				for (int i = 0; i < advertList.size(); i++) {
					String bigAdDrawable = advertUrl
							+ FileNameUtil.fromUrl(advertList
							.get(i).getBigUrl());

					// Both bounds are inclusive and are compared with System.currentTimeMillis().
					// Example: start=1000, end=2000 matches at now=2000. The big image must also
					// exist under the advert directory, named by FileNameUtil.fromUrl(bigUrl).
					if (currentTime >= advertList.get(i).getBeginTime()
							&& currentTime <= advertList.get(i).getEndTime()
							&& (new File(bigAdDrawable)).exists()) {
						linkUrl = (advertList.get(i)).getLink();
						// Decoded at screen width and height and kept in a field so that onDestroy
						// can recycle it.
						bitmap = BitmapDecoder.decodeFile(
								bigAdDrawable, com.youku.crazytogether.widget.ScreenUtil.getScreenWidth(this), com.youku.crazytogether.widget.ScreenUtil.getScreenHeight(this));
						splashImage.setImageBitmap(bitmap);
						// Entries are checked in sorted order, so the first one that qualifies is
						// shown and the rest are ignored.
						return true;
					}
				}

				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Applies the same checks as showCachedAdvert without decoding or touching any views, and it
	 * needs no instance. The two methods must keep identical rules for this answer to match what
	 * the screen would show.
	 */
	public static boolean hasCachedAdvert() {
		try {
			String advertJson = StorageUtil
					.readCache(StorageUtil.getInstance().getAdvertDir());

			if (advertJson == null || advertJson.equalsIgnoreCase("")) {
				return false;
			}

			JSONObject responseJson = new JSONObject(advertJson).optJSONObject("response");

			if (responseJson == null || !responseJson.optString("code").equals("SUCCESS")) {
				return false;
			} else {
				ArrayList<AdvertSplashObject> advertList = parseAdverts(responseJson
						.optJSONObject("data"));

				long currentTime = System.currentTimeMillis();

				String advertUrl = StorageUtil
						.getInstance().getAdvertDir()
						+ File.separator;

				for (int i = 0; i < advertList.size(); i++) {
					String bigAdDrawable = advertUrl
							+ FileNameUtil.fromUrl(advertList
							.get(i).getBigUrl());

					if (currentTime >= advertList.get(i).getBeginTime()
							&& currentTime <= advertList.get(i).getEndTime()
							&& (new File(bigAdDrawable)).exists()) {
						return true;
					}
				}

				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static ArrayList<AdvertSplashObject> parseAdverts(
			JSONObject data) {
		ArrayList<AdvertSplashObject> advertList = new ArrayList<AdvertSplashObject>();

		try {
			// A missing "items" array throws JSONException, and an empty list is returned. A
			// failure partway through keeps the items already added.
			JSONArray itemsArray = data.getJSONArray("items");

			for (int i = 0; i < itemsArray.length(); i++) {
				AdvertSplashObject advertItem = new AdvertSplashObject();

				advertItem.setName(itemsArray.getJSONObject(i).optString("name"));
				// optLong returns 0 for a missing "start" or "end".
				advertItem.setBeginTime(itemsArray.getJSONObject(i).optLong(
						"start"));
				advertItem.setEndTime(itemsArray.getJSONObject(i).optLong(
						"end"));
				advertItem
						.setSmallUrl(itemsArray.getJSONObject(i).optString(
								"smallUrl"));
				advertItem.setBigUrl(itemsArray.getJSONObject(i).optString(
						"bigUrl"));
				advertItem.setLink(itemsArray.getJSONObject(i).optString("link"));

				advertList.add(advertItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sorting happens only when there are two or more items.
		if (advertList.size() >= 2) {
			Collections.sort(advertList, new AdvertTimeComparator());
		}

		return advertList;
	}

	public void onClickAdvert(View view) {
		// Does nothing when no advert was shown or its link is empty.
		if (!DensityUtil.isEmpty(linkUrl)) {
			externalUrl = linkUrl;

			if (externalUrl != null) {
				// Checked in order: the TYPE3, TYPE5 and web-room marks by substring, then the
				// four TYPE2 links by exact match. A link that matches none keeps the action type
				// from the intent.
				if(externalUrl.contains(LinkConfig.TYPE3_LINK_MARK)){
					actionType = 3;
				}
				else if(externalUrl.contains(LinkConfig.TYPE5_LINK_MARK))
				{
					actionType = 5;
				}
				else if(externalUrl.contains(LinkConfig.WEB_ROOM_LINK_MARK))
				{
					actionType = 0;
				}
				else if(externalUrl.equals(LinkConfig.TYPE2_LINK_FIRST)
				|| externalUrl.equals(LinkConfig.TYPE2_LINK_SECOND)
				|| externalUrl.equals(LinkConfig.TYPE2_LINK_THIRD)
				|| externalUrl.equals(LinkConfig.TYPE2_LINK_FOURTH))
				{
					actionType = 2;
				}
			}
			finishWithResult(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; it goes through the same handler message as the timeout.
		handler.sendEmptyMessage(finishMessage);
	}

	private void finishWithResult(boolean result) {
		Intent intent = new Intent(this, HomeActivity.class);

		if (result) {
			intent.putExtra("start-action-type", actionType);
			intent.putExtra("start-action-external", externalUrl);
			// RESULT_CANCELED is 0, so this reports 1 (RESULT_FIRST_USER). The false path returns
			// RESULT_CANCELED with an intent that carries no extras.
			setResult(RESULT_CANCELED + 1, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}

		finish();
		overridePendingTransition(R.anim.homeactivity_alpha_in,
				R.anim.homeactivity_alpha_out);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

		@Override
		protected void onDestroy() {
			super.onDestroy();
	
			// Drops a still-pending delayed finishMessage, so it is not handled after destruction.
			handler.removeMessages(finishMessage);
			
			if(bitmap!=null)
			{
				// Recycling frees the decoded pixels right away, and the field is cleared so the
				// bitmap cannot be reused.
				bitmap.recycle();
				bitmap=null;
			}
		}
}

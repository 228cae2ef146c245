/*
 * Requests a normal user card or a star card for a room over HTTP and opens the card screen. Both
 * request methods return early when offline or when `RequestThrottle` reports throttled. Otherwise
 * they record `cardStyle` and `roomId`, show a waiting dialog, and send the request with the
 * shared `responseCallback`. `startUserCardActivity` copies those fields into the intent, so it
 * reflects whichever request was made last. The context is cast to `Activity` for the request and
 * for the transition.
 */
package com.youku.crazytogether.usercard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;

import java.util.ArrayList;

public class UserCardUtil {

	int selectedIndex;                                              //choose to show which user card
	/**
	 * Written only by `requestStarCard`.
	 */
	int starIndex;
	private int roomId;
	private int cardStyle;                                          //1 if it is the starCard, 0 the normal usercard
	Context context;
	
	public UserCardUtil(Context context) {
		this.context = context;
	}
	
	/** 
	 * request normal user card
	 * @param roomId
	 * @param targetUserId
	 */
	public void requestUserCard(int roomId, String targetUserId) {
		// A throttled or offline call returns before any field changes or the dialog appears; the
		// offline case also goes through `LoginNavigator`.
		if (!isNetworkAvailable() || RequestThrottle.isThrottled()) {
			return;
		}

		// Zero marks the normal card; this value reaches the card screen as `card_style`.
		cardStyle = 0;
		this.roomId = roomId;

		WaitingProgressDialog.show(context, "正在获取用户信息...", true, true);
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("roomId", roomId);
		params.put("targetUserId", targetUserId);

		LFHttpClient.getInstance().request((Activity) context, UrlConfig.getInstance().userCardUrl, 
				params.build(), responseCallback);
	}
	
	/** 
	 * request star card
	 * @param roomId
	 * @param starIndex
	 */
	public void requestStarCard(int roomId, int starIndex) {
		if (!isNetworkAvailable() || RequestThrottle.isThrottled()) {
			return;
		}

		cardStyle = 1;
		this.roomId = roomId;	
		this.starIndex = starIndex;	

		WaitingProgressDialog.show(context, "正在获取用户信息...", true, true);
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("roomId", roomId);
		// Only `roomId` is sent; `starIndex` is kept on this object and not passed to the server.
		LFHttpClient.getInstance().request((Activity) context, UrlConfig.getInstance().starCardUrl, 
				params.build(), responseCallback);
	}


	/**
	 * Built once with this object and shared by both request methods.
	 */
	private HttpCallback<String> responseCallback = new UserCardResponseCallback(this);

	final void startUserCardActivity(ArrayList<UserCardInfo> cardInfos) {
		// A finishing `Activity` gets no new screen.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		if (!LibAppApplication.getInstance().isGiftParticleLoaded()) {
			giftParticleActivity.start(context);
		}
		// The screen is started by an action string, so the target activity must declare that
		// action. The extras are the card list, `cardStyle`, `selectedIndex` as `star_index`, and
		// `roomId`.
		Intent intent = new Intent("android.intent.action.garbeto.usercardactivity");
		intent.putParcelableArrayListExtra("card_info", cardInfos);
		intent.putExtra("card_style", cardStyle);
		intent.putExtra("star_index", selectedIndex);
		intent.putExtra("room_id", roomId);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.acitivity_fade_in,
				R.anim.acitivity_fade_out);
	}

	/**
	 * Returns false and calls `LoginNavigator.navigate` with an empty string when not connected;
	 * both request methods depend on this result.
	 */
	private boolean isNetworkAvailable() {
		if (!NetWorkUtil.isNetworkConnected(context)) {
			LoginNavigator.navigate(context, "");
			return false;
		}
		return true;
	}
}

/*
 * Drives a recommended-rooms panel shown over the live player. bindViews supplies the room, root
 * view and widgets, and must come first because inflation reads parentView and roomInfo.
 * inflateRoomsView then builds the panel from a ViewStub, and requestRecommend fetches the room
 * list over HTTP. The parsed response is cached in httpRequest, so the panel can be refilled when
 * onConfigurationChanged re-initializes it for a new orientation. Every method that uses roomsView
 * does nothing until inflateRoomsView has run.
 */
package com.youku.crazytogether.livehouse.module.multimedia.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.livehouse.module.multimedia.view.OnRecommendRoomClickListenerV2;
import com.youku.crazytogether.livehouse.module.multimedia.view.RecommendRoomsView_v2;
import com.youku.crazytogether.utils.IntentProxy;
import com.youku.crazytogether.utils.UIUtils;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.RecommendResult;
import com.youku.laifeng.libcuteroom.utils.RestApi;
import com.youku.laifeng.liblivehouse.widget.PlayerStateView;
import com.youku.laifeng.liblivehouse.widget.audiobackview.AudioBKView;

import java.util.HashMap;
import java.util.Map;

public class LiveRecommendViewHelper {
	private AudioBKView audioBkView;
	Context context;
	// current room
	RoomInfo roomInfo;
	// 推荐页面
	RecommendRoomsView_v2 roomsView;
	/**
	 * Last parsed recommendation response. It stays null until the first success, and a failure
	 * does not clear it.
	 */
	RecommendResult httpRequest = null;
	private View parentView;
	// 播放状态
	PlayerStateView playerStateView;

	public LiveRecommendViewHelper(Context context) {
		this.context = context;
	}

	public void bindViews(RoomInfo roominfo, View rootView, AudioBKView audioBKView, PlayerStateView playerStateView) {
		this.roomInfo = roominfo;
		this.parentView = rootView;
		this.audioBkView = audioBKView;
		this.playerStateView = playerStateView;
	}

	// set root layout size
	public void setLayoutSize(int width, int height) {
		// Before inflation this call is ignored, and the size is not remembered for later.
		if (roomsView != null) {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
			roomsView.setLayoutParams(rlp);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (roomsView != null) {
			// The panel is emptied and found again by id, then re-initialized for the new
			// orientation. It is refilled from the cached response only while it is showing.
			roomsView.removeAllViews();
			roomsView = null;

			roomsView = (RecommendRoomsView_v2) parentView.findViewById(R.id.recommend_rooms);
			// The framework orientation value, portrait 1 or landscape 2, matches the 1 or 2 that
			// inflateRoomsView computes.
			roomsView.init(roomInfo.room.type, newConfig.orientation);

			if (roomsView.isShowing() && httpRequest != null) {
				roomsView.setRooms(roomInfo, httpRequest.rooms);
			}

			int width = UIUtils.getScreenWidth(context);
			int height = 0;
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				height = UIUtils.getPlayerHeight(roomInfo.room.type);
			} else {
				// land
				height = UIUtils.getScreenHeight(context);
			}
			RelativeLayout.LayoutParams rlp_playContainer = new RelativeLayout.LayoutParams(width, height);
			roomsView.setLayoutParams(rlp_playContainer);

		}
	}

	public void refreshRooms() {
		if (roomsView != null && roomsView.isShowing()) {
			roomsView.refresh();
		}
	}

	public void requestRecommend(long aid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", "" + aid);
		// context is cast to Activity, so a helper built with any other Context throws
		// ClassCastException here. The aid is sent as a decimal string, for example 1001 becomes
		// "1001".
		LFHttpClient.getInstance().request((Activity) context, RestApi.getInstance().recommendRoomsUrl, params, responseCallback);
	}

	private HttpCallback<String> responseCallback = new HttpCallback<String>() {

		@Override
		public void onFailure(String resultCode, String message) {

		}

		@Override
		public void onSuccess(String response_content) {

			// If the panel is not inflated or not showing, the result is only cached until
			// onConfigurationChanged refills the panel.
			httpRequest = LFHttpClient.getInstance().parseRecommendResult(response_content);
			if (roomsView != null && roomsView.isShowing()) {
				roomsView.setRooms(roomInfo, httpRequest.rooms);
			}
		}

	};

	final void inflateRoomsView() {
		// Only the first call inflates, because roomsView is non-null afterwards.
		if (roomsView == null) {
			((ViewStub) parentView.findViewById(R.id.viewstub_recommendview)).inflate();

			roomsView = (RecommendRoomsView_v2) parentView.findViewById(R.id.recommend_rooms);

			roomsView.init(roomInfo.room.type, context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);

			roomsView.setOnRecommendRoomClickListener(new OnRecommendRoomClickListenerV2() {

				@Override
				public void onRecommendRoomClick(RoomInfo roominfo, int position, int context_scene, int index) {
					IntentProxy.screenSliding(context, roominfo, UIUtils.buildSourceTag("32", context_scene, index));
				}
			});

			// set layout params
			int width = UIUtils.getScreenWidth(context);
			// The player height in portrait and the full screen height in landscape, as
			// onConfigurationChanged sets.
			int height = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? UIUtils.getPlayerHeight(roomInfo.room.type) : UIUtils.getScreenHeight(context);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
			roomsView.setLayoutParams(rlp);

			// The audio background is revealed once the panel exists, and only if one was bound.
			if (audioBkView != null) {
				audioBkView.setVisibility(View.VISIBLE);
			}
		}

	}
}

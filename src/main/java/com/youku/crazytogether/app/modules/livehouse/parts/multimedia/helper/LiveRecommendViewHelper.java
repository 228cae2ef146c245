/*
 * Manages the recommended-rooms panel over the room's video area. getRecommendRooms fetches the
 * list. On a successful response, the listener hides the player state view, inflates the panel
 * from a ViewStub on first use, caches the response and fills the panel. On rotation,
 * setRecommendViewWHonConfigurationChanged re-initialises the panel, refills it from the cached
 * response and resizes it. initAndSetData must run before any request completes, because the
 * listener uses root, mPlayerStateView and mRoomInfo.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.multimedia.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.MultiMediaFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.AudioBKView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.PlayerStateView;
import com.youku.crazytogether.app.modules.livehouse.parts.multimedia.widgets.RecommendRoomsView_v2;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class LiveRecommendViewHelper {

	private View root;

	private Context mContext;

	private MultiMediaFragment mVideoFragment;

	private RecommendRoomsView_v2 mRecommendRoomView;

	/**
	 * Holds the last successful response, so a rotation can refill the panel without a new
	 * request.
	 */
	private LFHttpClient.OkHttpResponse mRecommendRoomsResponse = null;

	private RoomInfo mRoomInfo;

	private AudioBKView mAudioBKView;

	private PlayerStateView mPlayerStateView;

	private WeakHandler m_weakHandler = new WeakHandler();

	/**
	 * The fragment's context is later cast to Activity in getRecommendRooms, so it must be an
	 * Activity.
	 */
	public LiveRecommendViewHelper(MultiMediaFragment fragment) {
		mVideoFragment = fragment;
		mContext = mVideoFragment.getContext();
	}

	public void initAndSetData(RoomInfo roomInfo, View root, AudioBKView mAudioBKView, PlayerStateView mPlayerStateView) {
		mRoomInfo = roomInfo;
		this.root = root;
		this.mAudioBKView = mAudioBKView;
		this.mPlayerStateView = mPlayerStateView;
	}

	public void setRoomInfo(RoomInfo room) {
		mRoomInfo = room;
	}

	/**
	 * Does nothing until the first successful response has inflated the panel.
	 */
	public void setRecommendViewWHOnInit(int widh, int height) {
		if (mRecommendRoomView != null) {
			mRecommendRoomView.setLayoutParams(new RelativeLayout.LayoutParams(widh, height));
		}
	}

	/**
	 * Runs only after the panel exists. It re-fetches the view under root and re-initialises it
	 * with the raw orientation constant (1 portrait, 2 landscape), which matches the values
	 * initRecommendView passes.
	 */
	public void setRecommendViewWHonConfigurationChanged(Configuration newConfig) {
		if (mRecommendRoomView != null) {
			mRecommendRoomView.removeAllViews();
			mRecommendRoomView = null;
			mRecommendRoomView = (RecommendRoomsView_v2) root.findViewById(R.id.recommend_rooms);
			mRecommendRoomView.init(mRoomInfo.room.type, newConfig.orientation);

			// Refills only when the panel is showing and a response has been cached; a hidden
			// panel is left empty.
			if (mRecommendRoomView.isVisible() && mRecommendRoomsResponse != null) { // 更新内容
				mRecommendRoomView.setRecommendRoomsData(mRoomInfo, mRecommendRoomsResponse.responseBody);
			}

			int width = UIUtil.getScreenWidth(mContext);

			// In portrait, the height is the video-area height for the room type. In any other
			// orientation, the panel covers the full screen height.
			int height = 0;
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				height = UIUtil.getUiVideoHeight(mRoomInfo.room.type);
			} else {
				height = UIUtil.getScreenHeight(mContext);
			}

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			mRecommendRoomView.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 置推荐界面消失
	 */
	public void setRecommendViewGone() {
		if (mRecommendRoomView != null) {
			// Hiding applies only when the panel exists and is currently visible.
			if (mRecommendRoomView.isVisible()) {
				mRecommendRoomView.setGone();
			}
		}
	}

	/**
	 * 获取推荐房间列表
	 * 
	 * @param aid
	 */
	public void getRecommendRooms(long aid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", aid + "");
		// Results arrive through mRequestListener; each success rebuilds the panel content and
		// replaces the cached response.
		LFHttpClient.getInstance().get((Activity) mContext, RestAPI.getInstance().LIVE_RECOMMEND_ROOMS, params, mRequestListener);
	}

	private void initRecommendView() {
		// Inflates only once. The first size uses the video-area height in portrait and the
		// screen height in landscape.
		if (mRecommendRoomView == null) {
			// A ViewStub can be inflated once, after which it leaves the hierarchy; the null guard
			// above prevents a second inflate.
			ViewStub viewStub = (ViewStub) root.findViewById(R.id.viewstub_recommendview);
			viewStub.inflate();
			mRecommendRoomView = (RecommendRoomsView_v2) root.findViewById(R.id.recommend_rooms);
			mRecommendRoomView.init(mRoomInfo.room.type, mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
			mRecommendRoomView.setOnRecommendRoomClickListener(mVideoFragment);
			int width = UIUtil.getScreenWidth(mContext);
			int height = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? UIUtil.getUiVideoHeight(mRoomInfo.room.type) : UIUtil.getScreenHeight(mContext);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			mRecommendRoomView.setLayoutParams(layoutParams);

			// The audio background is shown once, when the panel is first created.
			if (mAudioBKView != null) {
				mAudioBKView.setVisibility(View.VISIBLE);
			}
		}
	}

	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			// The order matters: initRecommendView must run before setRecommendRoomsData, because
			// mRecommendRoomView is null until the first inflate.
			if (response.isSuccess()) {
				mPlayerStateView.setPlayerStateViewGoneNoChangeBK();
				initRecommendView();
				mRecommendRoomsResponse = response;
				mRecommendRoomView.setRecommendRoomsData(mRoomInfo, response.responseBody);
			}
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> response) {
		}
	};

}

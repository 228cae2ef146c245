/*
 * Drives the actor-side PK mic player by turning mic-list updates into opening or closing the PK
 * view container and handing the chosen mic entry to a MicPlayerController that does the playback.
 * Mic lists arrive three ways: from the caller, from a server request answered through
 * MessageSender receivers (with delayed retries on failure), or from IM events on the EventBus.
 * Phone, FaceTime, foreground/background and network events are forwarded to the mic player. The
 * constructor registers with both buses, so release must be called to unregister and stop
 * playback, and setPKViewContainer must come before any non-null mic list.
 */
package com.youku.laifeng.playerwidget.controller;

import android.app.Activity;
import android.content.Context;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.model.mic.MicStream;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.diff.service.player.IPlayerCore;
import com.youku.laifeng.playerwidget.constant.PKMicType;
import com.youku.laifeng.playerwidget.helper.PlayerRequestHelper;
import com.youku.laifeng.playerwidget.helper.PlayerRetryHelper;
import com.youku.laifeng.playerwidget.report.PlayerReporter;
import com.youku.laifeng.playerwidget.view.LFPKPlayerView;
import com.youku.laifeng.playerwidget.view.LFPKViewContainer;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PKActorPlayerController implements MessageReceiver {
	private static final String TAG = "PKViewerPlayerController";

	private Context mContext;
	private WeakHandler mHandler;

	private State mState;
	private MicPlayerController mMicPlayerController;
	private LFPKViewContainer mContainer;
	private PlayerRetryHelper mRetryHelper;
	/**
	 * Tag compared with the "extra" value of mic-info replies; it stays 0, and every request this
	 * class sends passes 0, so its own replies always match.
	 */
	private int mMicInfoIndex;

	private String mRoomId;

	@Override
	public Context getContext() {
		return mContext;
	}

	public PKActorPlayerController(Context context) {
		mContext = context;
		mState = State.NORMAL;
		mMicInfoIndex = 0;

		// Registration makes the onEventMainThread handlers and the @Receiver methods live; only
		// release undoes it.
		EventBus.getDefault().register(this);
		MessageSender.getInstance().addReceiver(this);

		mHandler = new WeakHandler();

		mRetryHelper = new PlayerRetryHelper();

		mMicPlayerController = new MicPlayerController(context, PKMicType.ACTOR);

		mMicPlayerController.setInteractive(true);
		// The inner listener wraps whatever outer listener setStateListener installs later, so
		// that call may come at any time.
		mMicPlayerController.setStateListener(mMicStateListener);
	}

	public void setPlayerCores(IPlayerCore... playerCores) {
		mMicPlayerController.setPlayerCores(playerCores);
	}

	public void setMicInfoList(List<MicInfo> micInfoList) {
		setMicInfoList(micInfoList, true);
	}

	public void setMicInfoList(List<MicInfo> micInfoList, boolean isFast) {

		if (micInfoList == null) {
			// 没有列麦信息，主动向服务器拉取一次
			PlayerRequestHelper.requestMicInfo(mContext instanceof Activity ? (Activity) mContext : null, mRoomId, 0);
			return;
		}

		// Only a secondary entry starts PK: a list whose entries have mn 1 and 2 selects the mn 2
		// entry, while an empty list or one holding only mn 1 entries takes the close path below.
		MicInfo micInfo = getMicInfo(micInfoList, false);

		if (micInfo == null) {
			mState = State.NORMAL;

			SopCastLiveEvents.InteractiveEvent interactiveEvent = new SopCastLiveEvents.InteractiveEvent();
			interactiveEvent.mInteractive = false;
			EventBus.getDefault().post(interactiveEvent);

			// Listeners hear interactive=false and playback stops before the container collapses.
			mMicPlayerController.stop();

			// The one-argument overload, used for caller and server lists, closes or opens without
			// animation; IM mic changes pass false for an animated transition.
			if (isFast) {
				mContainer.fastClose();
			} else {
				mContainer.smoothClose();
			}

			return;
		}

		mState = State.PK;

		SopCastLiveEvents.InteractiveEvent interactiveEvent = new SopCastLiveEvents.InteractiveEvent();
		interactiveEvent.mInteractive = true;
		EventBus.getDefault().post(interactiveEvent);

		if (isFast) {
			mContainer.fastOpen();
		} else {
			mContainer.smoothOpen();
		}

		// The mic info is handed over only after the container starts opening, so the player view
		// is already being shown.
		mMicPlayerController.setMicInfo(micInfo);

	}

	/**
	 * Linear scan returning the first entry whose ms.mn is (isMain) or is not (otherwise) 1, or
	 * null if none matches; every entry needs a non-null ms.
	 */
	private MicInfo getMicInfo(List<MicInfo> micInfoList, boolean isMain) {
		MicInfo info;
		Iterator<MicInfo> iterator = micInfoList.iterator();
		while (iterator.hasNext()) {
			info = iterator.next();
			if (isMain) {
				if (info.ms.mn == 1) {
					return info;
				}
			} else {
				if (info.ms.mn != 1) {
					return info;
				}
			}
		}

		return null;
	}

	public void setRoomId(String roomId) {
		mRoomId = roomId;

		mMicPlayerController.setRoomId(mRoomId);
	}

	public void setOpenPlayerLog(boolean isOpen) {
		mMicPlayerController.setOpenPlayerLog(isOpen);
	}

	public void setPKViewContainer(LFPKViewContainer container) {
		mContainer = container;
		// The container must have an LFPKPlayerView at child index 1, or this cast fails.
		mMicPlayerController.setPlayerView((LFPKPlayerView) container.getChildAt(1));
	}

	public void smoothOpen() {
		mContainer.smoothOpen();
	}

	public void smoothClose() {
		mContainer.smoothClose();
	}

	private MicPlayerController.OnStateListener mStateListener;

	public void setStateListener(MicPlayerController.OnStateListener stateListener) {
		mStateListener = stateListener;
	}

	/**
	 * Posted by getMicInfoFail after the retry delay and removed in release; it sends the same tag
	 * 0 request as the null-list path.
	 */
	private Runnable mGetMicInfoRunnable = new Runnable() {
		@Override
		public void run() {
			PlayerRequestHelper.requestMicInfo(mContext instanceof Activity ? (Activity) mContext : null,
					mRoomId, 0);
		}
	};

	@Receiver(type = 64)
	public void getMicInfoSuccess(DataSet data) {

		// "extra" echoes the tag sent with the request; replies carrying any other tag are
		// ignored.
		int micInfoIndex = data.getInt("extra");

		if (micInfoIndex == mMicInfoIndex) {
			MyLog.d(TAG, "Request MicInfo Success");

			// Resets the count that getMicInfoFail raises before it asks for the next delay.
			mRetryHelper.clearMicInfoRetryCount();

			List<MicInfo> micInfoList = data.get(List.class, "model");
			setMicInfoList(micInfoList);
		}

	}

	@Receiver(type = 65)
	public void getMicInfoFail(DataSet result) {

		int micInfoIndex = result.getInt("extra");

		if (micInfoIndex == mMicInfoIndex) {
			MyLog.d(TAG, "Request MicInfo Fail");

			// The count is raised before the delay is read, so the delay reflects this failure;
			// each failure schedules one more request, and the loop ends only on success or
			// release.
			mRetryHelper.setMicInfoRetryIncrease();
			int delayTime = mRetryHelper.getMicInfoDelayTime();
			mHandler.postDelayed(mGetMicInfoRunnable, delayTime);

		}
	}

	// ///////////////////////////////////IM 事件///////////////////////////////////////
	public void onEventMainThread(ImDownEvents.MicChangeV2Event event) {
		MyLog.d(TAG, "Live Room Mic V2 Change " + event.responseArgs);
		try {
			JSONObject jsonObject = new JSONObject(event.responseArgs);
			// getJSONObject throws if "body" is missing, which the catch below turns into a logged
			// no-op; "mcs" holds the mic list as JSON text.
			JSONObject body = jsonObject.getJSONObject("body");
			String mcs = body.optString("mcs");
			List<MicInfo> micInfoList = FastJsonTools.deserializeList(mcs, MicInfo.class);
			setMicInfoList(micInfoList, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(ImDownEvents.StreamChangeEvent event) {
		MyLog.d(TAG, "Live Room Stream Change " + event.responseArgs);
		try {
			JSONObject jsonObject = new JSONObject(event.responseArgs);
			JSONObject body = jsonObject.optJSONObject("body");
			String msStr = body.optString("s");
			MicStream ms = FastJsonTools.deserialize(msStr, MicStream.class);
			// Only stream changes whose mn is 2 reach the mic player; all others are dropped.
			if (ms.mn == 2) {
				mMicPlayerController.onStreamChanged(ms);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// ////////////////////////////////////通知事件///////////////////////////////////////
	// 电话来电
	public void onEventMainThread(LiveRoomEvents.PhoneCallEvent event) {
		if (event.isCallingComing) {
			MyLog.d(TAG, "Phone ring");

			// The mic player gets true while a call rings and false once the phone is idle.
			mMicPlayerController.changeCalling(true);
		} else {
			MyLog.d(TAG, "phone idle");

			mMicPlayerController.changeCalling(false);
		}
	}

	// facetime来电
	public void onEventMainThread(AppEvents.FaceTimeCallEvent event) {
		if (event.isRing()) {
			MyLog.d(TAG, "Face time ring");

			mMicPlayerController.changeCalling(true);
		} else {
			MyLog.d(TAG, "Face time idle");

			mMicPlayerController.changeCalling(false);
		}
	}

	public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
		AppEvents.AppForeBackStateChange.EnumForeBackState state = event.getState();
		switch (state) {
		case Fore:
			MyLog.d(TAG, "App Foreground");

			// The flag means "in background", so foreground passes false and background passes
			// true.
			mMicPlayerController.changeForeBack(false);
			break;

		case Back:
			MyLog.d(TAG, "App Background");

			mMicPlayerController.changeForeBack(true);
			break;
		}
	}

	public void onEventMainThread(NetworkChangeEvent event) {
		NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
		// Wi-Fi and mobile both count as connected; any other connectivity type passes false.
		if (connectivityType == NetworkState.ConnectivityType.WIFI) {
			MyLog.d(TAG, "Network WIFI");

			mMicPlayerController.changeNetwork(true);
		} else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
			MyLog.d(TAG, "Network Mobile");

			mMicPlayerController.changeNetwork(true);
		} else {
			MyLog.d(TAG, "Network None");

			mMicPlayerController.changeNetwork(false);
		}
	}

	/**
	 * Adds a loading indicator shown on connecting and hidden on playing; every callback is then
	 * forwarded to the outer listener, which may be null.
	 */
	private MicPlayerController.OnStateListener mMicStateListener = new MicPlayerController.OnStateListener() {
		@Override
		public void onConnecting() {
			mMicPlayerController.showLoading();

			if (mStateListener != null) {
				mStateListener.onConnecting();
			}
		}

		@Override
		public void onReconnecting() {
			if (mStateListener != null) {
				mStateListener.onReconnecting();
			}
		}

		@Override
		public void onStop() {
			if (mStateListener != null) {
				mStateListener.onStop();
			}
		}

		@Override
		public void onPlaying() {
			mMicPlayerController.hideLoading();

			if (mStateListener != null) {
				mStateListener.onPlaying();
			}
		}

		@Override
		public void onRequestError() {
			if (mStateListener != null) {
				mStateListener.onRequestError();
			}
		}

		@Override
		public void onPlayError() {
			if (mStateListener != null) {
				mStateListener.onPlayError();
			}
		}

		@Override
		public void onWaiting() {
			if (mStateListener != null) {
				mStateListener.onWaiting();
			}
		}

		@Override
		public void onRtpPlayFail(String appId, String alias, String errorReason) {
			if (mStateListener != null) {
				mStateListener.onRtpPlayFail(appId, alias, errorReason);
			}
		}

		@Override
		public void onRtpPlaySuccess(String appId, String alias) {
			if (mStateListener != null) {
				mStateListener.onRtpPlaySuccess(appId, alias);
			}
		}
	};

	public void release() {
		// Pending retry runnables are removed first, so none fires after the receivers are gone.
		mHandler.removeCallbacksAndMessages(null);

		EventBus.getDefault().unregister(this);
		MessageSender.getInstance().removeReceiver(this);

		// Shuts down the shared PlayerReporter instance, not just this controller's use of it.
		PlayerReporter.getInstance().shutdown();

		// Playback is stopped before the mic player releases its resources.
		mMicPlayerController.stop();
		mMicPlayerController.release();
	}

	private enum State {
		NORMAL, PK
	}
}

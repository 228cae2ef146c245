/*
 * A panel that shows a community pond balance, a button for sending red packets, and the current
 * user's grabbed-packet count and coins. getPondData sends two socket requests. Their replies come
 * back as EventBus events, which reach this view only while it is attached. Each reply is parsed
 * into a bean held in a field, and the matching refresh method redraws from that bean. A Timer
 * keeps the send button disabled while a packet is live. When the timer fires, it posts to the
 * handler, which enables the button again.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.redpacket.activity.SendRedPacketActivityV2;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.BeanPondData;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCommunityCoffersV2 extends LinearLayout implements View.OnClickListener {

	private static final String TAG = "ViewCommunityCoffers";
	/**
	 * What the handler checks for. It is sent by the timer task when a packet's lifetime ends, and
	 * sent directly when a robbed event arrives.
	 */
	private static final int MESSAGE_RED_PACK_OVER = 25;

	private int mViewPagerHeight;
	private BeanPondData mPondData = null;
	private BeanMyRedPack mMyRedPack = null;
	private BeanAssignRedPack mAssignRedPack = null;

	private TextView mSendPacketButton;
	private TextView mCoffersView;
	private TextView mGrabPacketView;
	private TextView mGrabCoinsView;
	private LinearLayout myGrabLayout;

	private Timer mSendRedPackTimer = null;
	private TimerTask mResetSendRedPackTask = null;

	/**
	 * TimerTask.run executes on the Timer's own thread, which must not touch views. It posts here
	 * instead. The callback enables the button again and releases the timer, so the next check can
	 * schedule a fresh one.
	 */
	private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MESSAGE_RED_PACK_OVER) {
				mSendPacketButton.setEnabled(true);
				mSendPacketButton.setClickable(true);
				stopTimeTask();
			}
			return false;
		}
	});

	public ViewCommunityCoffersV2(Context context) {
		super(context);
		initView(context);
	}

	public ViewCommunityCoffersV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ViewCommunityCoffersV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setViewPagerHeight(int viewPagerHeight) {
		mViewPagerHeight = viewPagerHeight;
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_tab_commnuity_coffers, this, true);

		mSendPacketButton = (TextView) findViewById(R.id.send_red_packet_btn);
		mSendPacketButton.setOnClickListener(this);
		mCoffersView = (TextView) findViewById(R.id.community_coffers_text);
		mGrabPacketView = (TextView) findViewById(R.id.my_grab_packet_number_view);
		mGrabCoinsView = (TextView) findViewById(R.id.my_grab_packet_number_coins_view);
		myGrabLayout = (LinearLayout) findViewById(R.id.my_grab_layout);

		// The grab counters start hidden for logged-out users. A Login_Change_Event shows them
		// again later.
		if (!LoginDBInfo.getInstance(context).isLogin()) {
			UIUtil.setGone(myGrabLayout, true);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
	}


	/**
	 * Also called on detach. Nulling the beans means a later PondRemainChangeEvent or grab
	 * response is ignored until fresh data has been fetched.
	 */
	public void unRegister() {
		EventBus.getDefault().unregister(this);
		stopTimeTask();
		mPondData = null;
		mMyRedPack = null;
		mAssignRedPack = null;
	}

	/**
	 * Both requests are fire-and-forget. Results arrive later through PondDataEvent and
	 * MyRedPackEvent, so the view must already be attached and registered for them to be handled.
	 */
	public void getPondData() {
		getMyPondData();
		getMyRedPack();
	}

	private void getMyPondData() {
		try {
			JSONObject mainObject = new JSONObject();

			String path = "PondData";
			String sid = SocketIOClient.getInstance().getSid(path);

			mainObject.put("_sid", sid);

			SocketIOClient.getInstance().sendUp(sid, path, mainObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getMyRedPack() {
		try {
			JSONObject mainObject = new JSONObject();

			String path = "MyRedpack";
			String sid = SocketIOClient.getInstance().getSid(path);

			mainObject.put("_sid", sid);

			SocketIOClient.getInstance().sendUp(sid, path, mainObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ImUpDownEvents.PondDataEvent event) {
		// A timeout is only logged. The previous mPondData and the displayed values are kept.
		if (event.isTimeOut) {
			MyLog.i(TAG, "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
		} else {
			try {
				JSONObject mainObject = new JSONObject(event.responseArgs);
				JSONObject bodyObject = mainObject.optJSONObject("body");

				mPondData = FastJsonTools.deserialize(bodyObject.toString(), BeanPondData.class);

				refreshView();
				// Order matters: the text and visibility are updated before the send-button lock
				// is evaluated. Both steps act only when cd is 0.
				checkHasRedPack();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ImDownEvents.PondRemainChangeEvent event) {
		if (mPondData != null) {
			try {
				JSONObject mainObject = new JSONObject(event.args);
				JSONObject bodyObject = mainObject.optJSONObject("body");
				// Only the balance changes: the pond's pc field takes the body's "rc". This is
				// skipped until a full PondData reply has been stored.
				mPondData.pc = bodyObject.optLong("rc");
				refreshView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@SuppressWarnings("unused")
	public void onEventMainThread(ImUpDownEvents.MyRedPackEvent event) {
		if (!event.isTimeOut) {
			try {
				JSONObject mainObject = new JSONObject(event.responseArgs);
				JSONObject bodyObject = mainObject.optJSONObject("body");

				mMyRedPack = FastJsonTools.deserialize(bodyObject.toString(), BeanMyRedPack.class);
				refreshMyPackView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event) {
		try {
			JSONObject mainObject = new JSONObject(event.responseArgs);
			JSONObject bodyObject = mainObject.optJSONObject("body");
			mAssignRedPack = FastJsonTools.deserialize(bodyObject.toString(), BeanAssignRedPack.class);

			checkHasRedPack2();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ImDownEvents.RedPackRobbedResponseEvent event) {
		MyLog.i(TAG, "RedPackComingResponseEvent>>>>>>");
		// Same effect as the timer expiring: the button is enabled and any pending timer is
		// stopped.
		mWeakHandler.sendEmptyMessage(MESSAGE_RED_PACK_OVER);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent event) {
		MyLog.i(TAG, "GrabRedPackResponseEvent>>>>>>event");
		if (!event.isTimeOut) {
			try {
				JSONObject mainObject = new JSONObject(event.responseArgs);
				JSONObject bodyObject = mainObject.optJSONObject("body");

				int countdown = bodyObject.optInt("cd");
				int state = bodyObject.optInt("s");
				// A grab counts only when both "cd" and "s" are 0. The totals are then updated
				// locally rather than fetched again. Example: q=3, c=120 and a response with c=30
				// gives q=4, c=150.
				if (countdown == 0 && state == 0 && mMyRedPack != null) {
					long coinCount = bodyObject.optLong("c");
					mMyRedPack.q += 1;
					mMyRedPack.c += coinCount;
					refreshMyPackView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@SuppressWarnings("unused")
	public void onEventMainThread(LoginEvent.Login_Change_Event login_change_event) {
		UIUtil.setGone(myGrabLayout, false);
	}

	private void refreshView() {
		// When cd is nonzero, nothing is redrawn and the old text and button state remain.
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if (mPondData != null && mPondData.cd == 0) {
			mCoffersView.setText(ShowNumberUtils.fixCoinsShow(mPondData.pc));
			if (mPondData.ap) {
				mSendPacketButton.setVisibility(View.VISIBLE);
			} else {
				mSendPacketButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	// Disables sending while a red packet is still active and re-enables it once the packet expires.
	private void checkHasRedPack() {
		if (mPondData != null && mPondData.cd == 0) {
			// When ca is false, the button is disabled at once. If the remaining time below is not
			// positive, no timer is set and only a robbed event enables it again.
			if (!mPondData.ca) {
				mSendPacketButton.setEnabled(false);
				mSendPacketButton.setClickable(false);

				// e is taken as seconds and ct minus at as elapsed milliseconds. Example: e=60,
				// ct=20000, at=5000 gives 60000 - 15000 = 45000 ms until the button is re-enabled.
				long total = mPondData.e * 1000;
				long passTime = mPondData.ct - mPondData.at;
				long time = total - passTime;
				if (time > 0) {
					// After this both fields are null, so the two checks below always create a new
					// Timer and task.
					stopTimeTask();

					if (mSendRedPackTimer == null) {
						mSendRedPackTimer = new Timer();
					}

					if (mResetSendRedPackTask == null) {
						mResetSendRedPackTask = new TimerTask() {
							@Override
							public void run() {
								mWeakHandler.sendEmptyMessage(MESSAGE_RED_PACK_OVER);
							}
						};
					}
					if (mSendRedPackTimer != null && mResetSendRedPackTask != null) {
						mSendRedPackTimer.schedule(mResetSendRedPackTask, time);
					}
				}
			}
		}

	}

	private void checkHasRedPack2() {
		if (mAssignRedPack != null) {
			// This uses the same seconds-to-milliseconds math as checkHasRedPack. Any earlier
			// timer and task are dropped first, since a TimerTask can be scheduled only once.
			long total = mAssignRedPack.e * 1000;
			long passTime = mAssignRedPack.ct - mAssignRedPack.at;
			long time = total - passTime;
			if (time > 0) {
				// Unlike checkHasRedPack, this does not consult pond data. The button is locked
				// only when time remains.
				mSendPacketButton.setEnabled(false);
				mSendPacketButton.setClickable(false);

				stopTimeTask();

				if (mSendRedPackTimer == null) {
					mSendRedPackTimer = new Timer();
				}

				if (mResetSendRedPackTask == null) {
					mResetSendRedPackTask = new TimerTask() {
						@Override
						public void run() {
							mWeakHandler.sendEmptyMessage(MESSAGE_RED_PACK_OVER);
						}
					};
				}
				if (mSendRedPackTimer != null && mResetSendRedPackTask != null) {
					mSendRedPackTimer.schedule(mResetSendRedPackTask, time);
				}
			}
		}
	}

	/**
	 * Cancels the task and then the timer, and nulls both so the next scheduling starts fresh.
	 * With nothing scheduled, it does nothing. Callers are the handler, unRegister, and each check
	 * before it schedules.
	 */
	private void stopTimeTask() {
		if (mResetSendRedPackTask != null) {
			mResetSendRedPackTask.cancel();
			mResetSendRedPackTask = null;
		}

		if (mSendRedPackTimer != null) {
			mSendRedPackTimer.cancel();
			mSendRedPackTimer.purge();
			mSendRedPackTimer = null;
		}
	}

	private void refreshMyPackView() {
		if (mMyRedPack != null) {
			// Raw numbers are shown here, while the pond balance goes through
			// ShowNumberUtils.fixCoinsShow.
			mGrabPacketView.setText(String.valueOf(mMyRedPack.q));
			mGrabCoinsView.setText(String.valueOf(mMyRedPack.c));
		}
	}

	@Override
	public void onClick(View v) {
		// The button does nothing until pond data has loaded. The launched screen receives the
		// pager height and the current pond balance pc.
		if (v.getId() == mSendPacketButton.getId()) {
			if (mPondData != null) {
				SendRedPacketActivityV2.launch(getContext(), mViewPagerHeight, mPondData.pc);
			}

		}
	}

	// Field names match the JSON keys used for deserialization.
	private static class BeanAssignRedPack implements Serializable {
		public long id;
		public String s;
		public long ac;
		public long c;
		/**
		 * ct, at and e feed the delay computed in checkHasRedPack2.
		 */
		public long ct;
		public long at;
		public long e;
		public long rc;

		public BeanAssignRedPack() {
		}
	}

	// Field names match the JSON keys used for deserialization.
	private static class BeanMyRedPack implements Serializable {
		public String _sid = "";
		/**
		 * q and c are shown by refreshMyPackView and incremented in place by successful grab
		 * responses.
		 */
		public long q;
		public long c;
		public int cd = 0;
		public String m = "";

		public BeanMyRedPack() {
		}
	}
}

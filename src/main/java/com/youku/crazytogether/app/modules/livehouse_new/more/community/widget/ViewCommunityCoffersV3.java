/*
 * Displays the community red packet pool, the user's own grab tally and a send button, all fed by
 * IM responses delivered through EventBus. initViews registers for events and inflates the layout,
 * and getPondData sends PondData and MyRedpack requests. PondDataEvent and MyRedPackEvent
 * responses fill pondData and myRedPack and redraw the views. Countdowns from the pool data or
 * from a sent packet disable the send button and schedule a one-shot task on a Timer, and at most
 * one timer and task exist at a time. Detaching calls release, which unregisters, cancels the
 * timer and drops the cached data.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.im.RoomEvents;
import com.youku.crazytogether.app.events.im.response.MyRedPackEvent;
import com.youku.crazytogether.app.events.im.response.PacketResultEvent;
import com.youku.crazytogether.app.events.im.response.PondDataEvent;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.activity.SendRedPacketActivityV3;
import com.youku.crazytogether.app.modules.livehouse_new.redpacket.model.RedPacket4Actor;
import com.youku.laifeng.libcuteroom.model.user.AccountManager;
import com.youku.laifeng.libcuteroom.event.room.RoomStateEvent;
import com.youku.laifeng.sword.util.JsonParser;
import com.youku.laifeng.sword.util.NumberUtils;
import com.youku.laifeng.sword.util.UIUtils;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCommunityCoffersV3 extends LinearLayout implements View.OnClickListener {

	TextView sendRedPacketBtn;
	private TextView coffersTextView;
	private TextView grabPacketNumView;
	private TextView coinsNumView;
	private LinearLayout myGrabLayout;

	private RedPacket4Actor pondData = null;
	private BeanMyRedPack myRedPack = null;
	private BeanAssignRedPack assignRedPack = null;

	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;

	/**
	 * Set by the owner. onClick passes half of this plus 210 as the first argument when starting
	 * SendRedPacketActivityV3.
	 */
	private int viewPagerHeight;

	public static class BeanMyRedPack implements Serializable {
		public String _sid = "";
		public int cd = 0;
		public String m = "";
		public long q;
		public long c;
	}

	private static class BeanAssignRedPack implements Serializable {
		public long id;
		public long rc;
		public long c;
		public long ac;
		public String s;
		public long e;
		public long at;
		public long ct;

		public BeanAssignRedPack() {}
	}

	public ViewCommunityCoffersV3(Context context) {
		super(context);
		initViews(context);
	}

	public ViewCommunityCoffersV3(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ViewCommunityCoffersV3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public void setViewPagerHeight(int viewPagerHeight) {
		this.viewPagerHeight = viewPagerHeight;
	}

	private void initViews(Context context) {
		EventBus.getDefault().register(this);
		LayoutInflater.from(context).inflate(R.layout.lf_view_tab_commnuity_coffers, this, true);
		sendRedPacketBtn = (TextView) findViewById(R.id.send_red_packet_btn);
		sendRedPacketBtn.setOnClickListener(this);
		ViewUtils.setBackground(sendRedPacketBtn, ViewUtils.getDrawable(R.drawable.lf_btn_send_redpacket_bg));
		sendRedPacketBtn.setTextColor(ViewUtils.getColor(R.color.black));

		coffersTextView = (TextView) findViewById(R.id.community_coffers_text);
		grabPacketNumView = (TextView) findViewById(R.id.my_grab_packet_number_view);
		coinsNumView = (TextView) findViewById(R.id.my_grab_packet_number_coins_view);
		myGrabLayout = (LinearLayout)findViewById(R.id.my_grab_layout);

		// Logged-out users see no grab tally until a RoomStateEvent shows the layout again.
		if(!AccountManager.getInstance(context).isLoggedIn()){
			UIUtils.setGone(myGrabLayout, true);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	/**
	 * Runs on detach and may also be called by owners. Afterwards the view gets no events, since
	 * registration happens only in initViews.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		cancelTimers();
		pondData = null;
		myRedPack = null;
		assignRedPack = null;
	}

	public void getPondData() {
		getMyPondData();
		getMyRedPack();
	}

	/**
	 * The session id from createSid is written into the body's _sid field and also passed to
	 * sendRequest.
	 */
	private void getMyPondData() {
		try {
			JSONObject object = new JSONObject();
			String uuid = ImManager.getInstance().createSid("PondData");
			object.put("_sid", uuid);
			ImManager.getInstance().sendRequest(uuid, "PondData", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getMyRedPack() {
		try {
			JSONObject object = new JSONObject();
			String uuid = ImManager.getInstance().createSid("MyRedpack");
			object.put("_sid", uuid);
			ImManager.getInstance().sendRequest(uuid, "MyRedpack", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(PondDataEvent event) {
		// Failed replies are only logged and leave pondData and the timer untouched.
		if (event.failed) {
			Logger.info("ViewCommunityCoffers", "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
		} else {
			try {
				// A successful reply replaces pondData with the parsed body, then redraws the
				// views and restarts the grab countdown from the new values.
				pondData = JsonParser.parse(new JSONObject(event.response).optJSONObject("body").toString(),
						RedPacket4Actor.class);
				updatePondViews();
				scheduleGrabCountdown();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(RoomEvents.PondInfoEvent event) {
		// Updates only the pool amount pc, taken from the body's rc, and only after a
		// PondDataEvent has filled pondData; events that come earlier are dropped.
		if (pondData != null) {
			try {
				JSONObject object = new JSONObject(event.response).optJSONObject("body");
				pondData.pc = object.optLong("rc");
				updatePondViews();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(MyRedPackEvent event) {
		if (!event.failed) {
			try {
				myRedPack = JsonParser.parse(new JSONObject(event.response).optJSONObject("body").toString(),
						BeanMyRedPack.class);
				updateMyRedPackViews();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(RoomEvents.RedPacketSentEvent event) {
		try {
			assignRedPack = JsonParser.parse(new JSONObject(event.response).optJSONObject("body").toString(),
					BeanAssignRedPack.class);
			scheduleAssignCountdown();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void onEventMainThread(RoomEvents.RedPackComingResponseEvent event) {
		Logger.info("ViewCommunityCoffers", "RedPackComingResponseEvent>>>>>>");
		redPackRequester.a(25);
	}

	public void onEventMainThread(PacketResultEvent event) {
		Logger.info("ViewCommunityCoffers", "GrabRedPackResponseEvent>>>>>>event");
		if (!event.failed) {
			try {
				JSONObject object = new JSONObject(event.response).optJSONObject("body");
				int cd = object.optInt("cd");
				int s = object.optInt("s");
				// A grab counts only when cd and s are both 0 and myRedPack is loaded. Example: q
				// 2, c 100 and a body c of 30 give q 3 and c 130.
				if (cd==0 && s==0 && myRedPack != null) {
					long c = object.optLong("c");
					myRedPack.q++;
					myRedPack.c += c;
					updateMyRedPackViews();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(RoomStateEvent event) {
		UIUtils.setGone(myGrabLayout, false);
	}

	private void updatePondViews() {
		// Views change only when the pool reply's cd is 0. When ap is false, INVISIBLE hides the
		// button but keeps its space in the layout.
		if (pondData != null && pondData.cd == 0) {
			coffersTextView.setText(NumberUtils.formatCount(pondData.pc));
			if (pondData.ap) {
				sendRedPacketBtn.setVisibility(View.VISIBLE);
			} else {
				sendRedPacketBtn.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void scheduleGrabCountdown() {

		long lastTime = 0;
		long arriveTime = 0;
		long endTime = 0;

		// Runs only when ca is false. The wait is e seconds in milliseconds minus the gap ct − at:
		// e 60, at 1000 and ct 5000 give 60000 − 4000 = 56000 ms. If the result is 0 or less, the
		// button stays disabled and nothing is scheduled.
		if (pondData != null && pondData.cd == 0 && !pondData.ca) {
			sendRedPacketBtn.setEnabled(false);
			sendRedPacketBtn.setTextColor(ViewUtils.getColor(R.color.white));
			sendRedPacketBtn.setClickable(false);

			arriveTime = this.pondData.ct;
			lastTime = this.pondData.at;
			endTime = this.pondData.e * 1000;

			long delay = arriveTime - lastTime;
			long time = endTime - delay;
			if (time > 0) {
				// cancelTimers nulls both fields, so the checks below always build a new Timer and
				// task; a cancelled Timer or an already scheduled TimerTask cannot be scheduled
				// again.
				cancelTimers();

				if (countdownTimer == null) {
					countdownTimer = new Timer();
				}
				if (countdownTask == null) {
					countdownTask = new GrabCountdownTask(this);
				}
				if (countdownTimer != null && countdownTask != null) {
					countdownTimer.schedule(countdownTask, time);
				}

			}
		}
	}

	private void scheduleAssignCountdown() {
		if (assignRedPack != null) {
			long endTime;
			long delay;
			long lastTime;
			endTime = assignRedPack.e * 1000L;
			delay = assignRedPack.at;
			lastTime = assignRedPack.ct;

			// Same arithmetic as the grab countdown: e 30, at 2000 and ct 2500 give 30000 − 500 =
			// 29500 ms. Unlike the grab case, the button is disabled only when this time is
			// positive.
			long time = endTime - (lastTime - delay);// 剩余分发时间
			if (time > 0) {
				sendRedPacketBtn.setEnabled(false);
				sendRedPacketBtn.setTextColor(ViewUtils.getColor(R.color.white));
				sendRedPacketBtn.setClickable(false);

				cancelTimers();
				if (countdownTimer == null) {
					countdownTimer = new Timer();
				}
				if (countdownTask == null) {
					countdownTask = new AssignCountdownTask(this);
				}
				if (countdownTimer != null && countdownTask != null) {
					countdownTimer.schedule(countdownTask, time);
				}
			}
		}
	}

	/**
	 * Cancels the pending task, then the Timer, and purges its queue. It nulls both fields so the
	 * next schedule starts fresh, and repeated calls do nothing once both are null.
	 */
	final void cancelTimers() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
	}

	private void updateMyRedPackViews() {
		if (myRedPack != null) {
			grabPacketNumView.setText(String.valueOf(myRedPack.q));

			coinsNumView.setText(String.valueOf(myRedPack.c));
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Clicks are ignored until pondData is loaded. Example: a viewPagerHeight of 800 gives 800
		// / 2 + 210 = 610, followed by pc and 0.
		if (viewId == sendRedPacketBtn.getId() && pondData != null) {
			SendRedPacketActivityV3.start(this.getContext(), viewPagerHeight / 2 + 210,
					pondData.pc, 0);
		}
	}


	com.badoo.mobile.util.WeakHandler redPackRequester = new com.badoo.mobile.util.WeakHandler(new RedPackCallback(this));
}

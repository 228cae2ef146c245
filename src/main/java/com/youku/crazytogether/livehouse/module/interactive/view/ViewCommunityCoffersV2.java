/*
 * A layout panel that shows the community pot balance, the user's own grab count and coins, and a
 * button that opens the send-red-packet screen. getPondData sends PondData and MyRedpack requests
 * over the IM session. Replies arrive as EventBus events on the main thread, are parsed from their
 * body object into the pondData, myRedPack and assignRedPack fields, and then redraw the text
 * views. Pond and assign replies can disable the send button and schedule a one-shot task on a
 * Timer to run after the remaining wait. The view registers on the bus when attached, and release,
 * called on detach, unregisters it, cancels the timer and clears the parsed state.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.scheduler.core.CountdownScheduler;
import com.youku.crazytogether.R;
import com.youku.crazytogether.im.ImSession;
import com.youku.crazytogether.livehouse.activity.SendRedPacketActivityV2;
import com.youku.laifeng.libcuteroom.data.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.liblivehouse.event.AssignRedPackEvent;
import com.youku.laifeng.liblivehouse.event.GrabRedPackResponseEvent;
import com.youku.laifeng.liblivehouse.event.MyRedPackResponseEvent;
import com.youku.laifeng.liblivehouse.event.PondCoinsEvent;
import com.youku.laifeng.liblivehouse.event.PondDataEvent;
import com.youku.laifeng.liblivehouse.event.RedPackComingEvent;
import com.youku.laifeng.liblivehouse.model.BeanPondData;
import com.youku.laifeng.sword.utils.CoinFormatter;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCommunityCoffersV2 extends LinearLayout implements
		View.OnClickListener {
	TextView sendRedPacketButton;

	private TextView communityCoffersText;
	private TextView grabCountView;
	private TextView coinsView;
	private LinearLayout myGrabLayout;
	/**
	 * Passed to SendRedPacketActivityV2.start on click; it stays 0 until setViewPagerHeight is
	 * called.
	 */
	private int viewPagerHeight;

	private BeanPondData pondData = null;
	private ViewCommunityCoffersV2$BeanMyRedPack myRedPack = null;
	private ViewCommunityCoffersV2$BeanAssignRedPack assignRedPack = null;
	/**
	 * The pond and assign countdowns share this single timer and task, so scheduling one cancels
	 * whichever is pending.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * Started with 25 on each RedPackComingEvent; its callback is given this view.
	 */
	CountdownScheduler requester = new CountdownScheduler(new CountdownCallback(this));

	public void setViewPagerHeight(int viewPagerHeight){
		this.viewPagerHeight = viewPagerHeight;
	}

	public ViewCommunityCoffersV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ViewCommunityCoffersV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ViewCommunityCoffersV2(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Every constructor calls this, so the view fields are looked up before the view is attached
	 * and can receive events.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.view_tab_commnuity_coffers, this, true);

		sendRedPacketButton = (TextView) findViewById(R.id.send_red_packet_btn);
		sendRedPacketButton.setOnClickListener(this);

		communityCoffersText = (TextView) findViewById(R.id.community_coffers_text);
		grabCountView = (TextView) findViewById(R.id.my_grab_packet_number_view);
		coinsView = (TextView) findViewById(R.id.my_grab_packet_number_coins_view);
		myGrabLayout = (LinearLayout) findViewById(R.id.my_grab_layout);
		// A later ChatMessageEvent shows this layout again.
		if(!UserInfoManager.getInstance(context).isLoggedIn())
			ViewUtil.setGone(myGrabLayout, true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister call in release, so a detached view stops receiving events.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	/**
	 * Clearing the three beans turns later PondCoins and Grab events into no-ops until fresh
	 * replies arrive, because those handlers check for null.
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		cancelTimer();
		pondData = null;
		myRedPack = null;
		assignRedPack = null;
	}

	/**
	 * Sends both requests back to back; nothing here waits for a reply.
	 */
	public void getPondData() {
		getMyPondData();
		getMyRedPack();
	}

	// 向服务器请求公共底池数据
	private void getMyPondData() {
		try {
			JSONObject json = new JSONObject();
			// The same sid is passed to send and is also placed in the body under _sid.
			String sid = ImSession.getInstance().generateSid("PondData");
			json.put("_sid", sid);
			ImSession.getInstance().send(sid, "PondData", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 向服务器请求个人红包数据
	private void getMyRedPack() {
		try {
			JSONObject json = new JSONObject();
			String sid = ImSession.getInstance().generateSid("MyRedpack");
			json.put("_sid", sid);
			ImSession.getInstance().send(sid, "MyRedpack", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed reply is only logged and keeps the earlier pondData. A successful one replaces
	 * pondData, sets the button's visibility, and then may disable the button for a countdown.
	 */
	public void onEventMainThread(PondDataEvent event) {
		if (event.failed) {
			Logger.debug("ViewCommunityCoffers",
					"onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
		} else {
			try {
				JSONObject content = new JSONObject(event.response);
				JSONObject body = content.optJSONObject("body");
				pondData = JsonParser.fromJson(body.toString(),
						BeanPondData.class);
				updatePondView();
				schedulePondCountdown();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates only the pot amount, read from the body's rc field, and is ignored until a PondData
	 * reply has set pondData; optLong yields 0 when rc is absent.
	 */
	public void onEventMainThread(PondCoinsEvent event){
		if(pondData != null){
			try {
				JSONObject json = new JSONObject(event.response);
				JSONObject body = json.optJSONObject("body");
				pondData.pc = body.optLong("rc");
				updatePondView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failed replies are ignored, so the last shown counts remain.
	 */
	public void onEventMainThread(MyRedPackResponseEvent event) {
		if (!event.failed)
			try {
				JSONObject content = new JSONObject(event.response);
				JSONObject body = content.optJSONObject("body");
				myRedPack = JsonParser.fromJson(body.toString(),
						ViewCommunityCoffersV2$BeanMyRedPack.class);
				updateMyRedPackView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Parses the body and may start the assign countdown; it does not redraw any text.
	 */
	public void onEventMainThread(AssignRedPackEvent event) {
		try {
			JSONObject content = new JSONObject(event.response);
			JSONObject body = content.optJSONObject("body");
			assignRedPack = JsonParser.fromJson(body.toString(),
					ViewCommunityCoffersV2$BeanAssignRedPack.class);
			scheduleAssignCountdown();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(RedPackComingEvent request){
		Logger.debug("ViewCommunityCoffers", "RedPackComingResponseEvent>>>>>>");
		requester.start(25);
	}

	public void onEventMainThread(GrabRedPackResponseEvent event) {
		Logger.debug("ViewCommunityCoffers", "GrabRedPackResponseEvent>>>>>>event");
		if (!event.failed)
			try {
				JSONObject content = new JSONObject(event.response);
				JSONObject body = content.optJSONObject("body");
				// optInt yields 0 for a missing key, so a body without cd and s passes the check
				// below.
				int code = body.optInt("cd");
				int status = body.optInt("s");
				if (code == 0 && status == 0 && myRedPack != null) {
					long coins = body.optLong("c");
					// Counts one more grab and adds its coins only when both cd and s are 0 and
					// myRedPack already holds a MyRedpack response.
					myRedPack.q += 1;
					myRedPack.c += coins;
					updateMyRedPackView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Shows myGrabLayout, undoing the logged-out hide from initView.
	 */
	public void onEventMainThread(ChatMessageEvent event){
		ViewUtil.setGone(myGrabLayout, false);
	}

	private void updatePondView() {
		// Nothing is drawn unless cd is 0. INVISIBLE, unlike GONE, keeps the button's space in the
		// layout.
		if (pondData != null && pondData.cd == 0) {
			communityCoffersText.setText(CoinFormatter.formatCoins(pondData.pc));
			if (pondData.ap)
				sendRedPacketButton.setVisibility(View.VISIBLE);
			else
				sendRedPacketButton.setVisibility(View.INVISIBLE);
		}
	}

	private void schedulePondCountdown() {
		if (pondData != null && pondData.cd == 0
				&& !pondData.ca) {
			// The button is disabled even when no wait is left; in that case no task is scheduled
			// here.
			sendRedPacketButton.setEnabled(false);
			sendRedPacketButton.setClickable(false);
			// remaining wait in ms: the wait in seconds minus the time already elapsed
			long expire = (pondData.e * 1000);
			// Example: e = 30 and ct - at = 12000 give 30000 - 12000 = 18000 ms.
			long delay = expire - (pondData.ct - pondData.at);
			if (delay > 0) {
				// cancelTimer nulls both fields, so the checks below always create a fresh Timer
				// and task; a cancelled Timer cannot schedule again.
				cancelTimer();
				if (timer == null)
					timer = new Timer();
				if (timerTask == null)
					timerTask = new PondCountdownTask(this);
				if (timer != null && timerTask != null)
					timer.schedule(timerTask, delay);
			}
		}
	}

	/**
	 * Disables the button only when some wait remains, and drops any timer or task already held,
	 * since a TimerTask can be scheduled only once.
	 */
	private void scheduleAssignCountdown() {
		if (assignRedPack != null) {
			long expire = (assignRedPack.e * 1000L);
			// Example: e = 10 and ct - at = 4000 give a delay of 6000 ms; if ct - at is 10000 or
			// more, nothing happens and the button is left as it was.
			long delay = expire
					- (assignRedPack.ct - assignRedPack.at);
			if (delay > 0) {
				sendRedPacketButton.setEnabled(false);
				sendRedPacketButton.setClickable(false);
				cancelTimer();
				if (timer == null)
					timer = new Timer();
				if (timerTask == null)
					timerTask = new AssignCountdownTask(this);
				if (timer != null && timerTask != null)
					timer.schedule(timerTask, delay);
			}
		}
	}

	/**
	 * Cancels the task and then the timer, purging the timer's queue; fields that are already null
	 * are skipped, so repeated calls do nothing more.
	 */
	final void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Shows q and c as plain numbers, while the pot amount goes through CoinFormatter.
	 */
	private void updateMyRedPackView() {
		if (myRedPack != null) {
			grabCountView.setText(String.valueOf(myRedPack.q));
			coinsView.setText(String.valueOf(myRedPack.c));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == sendRedPacketButton.getId()) {
			// The screen opens only after a PondData reply has loaded, and it receives the pager
			// height and the current pot amount.
			if (pondData != null)
				SendRedPacketActivityV2.start(ViewCommunityCoffersV2.this.getContext(),viewPagerHeight, pondData.pc);
		}
	}
}

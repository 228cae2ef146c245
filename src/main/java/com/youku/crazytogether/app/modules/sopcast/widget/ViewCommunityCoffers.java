/*
 * Shows a guild red-packet pool balance, the signed-in user's grabbed packet count and coins, and
 * a send-packet button. getPondData sends "PondData" and "MyRedpack" requests over the socket
 * client. The replies, along with pushed pool, packet and grab events, arrive through EventBus
 * handlers on the main thread; these fill pondData, myRedPack and assignRedPack and redraw the
 * texts. The view subscribes on attach and unsubscribes on detach or release, so events outside
 * that span are missed. Countdowns disable the send button and schedule a java.util.Timer task,
 * and enableSend and cancelTimer undo that.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.util.os.scheduler.DelayedTaskScheduler;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.crazytogether.app.modules.livehouse.redpacket.activity.SendRedPacketActivity;
import com.youku.crazytogether.app.modules.livehouse.redpacket.model.BeanPondData;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCommunityCoffers extends LinearLayout implements View.OnClickListener
{
	private final static String logTag = "ViewCommunityCoffers";

	TextView sendPacketButton;

	// UI相关
	private TextView coffersText; // 公会奖池内的星币文本
	private TextView grabCountText; // 我抢到的红包总个数
	private TextView grabCoinsText; // 我抢到的星币个数
	private LinearLayout grabLayout;

	private BeanPondData pondData = null;
	private BeanMyRedPack myRedPack = null;
	private BeanAssignRedPack assignRedPack = null;

	private Timer timer = null; // 定时器
	private TimerTask timerTask = null;

	private int viewPagerHeight;
	
	public ViewCommunityCoffers(Context context)
	{
		super(context);
		init(context);
	}

	public ViewCommunityCoffers(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ViewCommunityCoffers(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public void setViewPagerHeight(int height)
	{
		viewPagerHeight = height;
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.view_tab_commnuity_coffers, this, true);

		sendPacketButton = (TextView) findViewById(R.id.send_red_packet_btn);
		sendPacketButton.setOnClickListener(this);

		coffersText = (TextView) findViewById(R.id.community_coffers_text);
		grabCountText = (TextView) findViewById(R.id.my_grab_packet_number_view);
		grabCoinsText = (TextView) findViewById(R.id.my_grab_packet_number_coins_view);
		grabLayout = (LinearLayout)findViewById(R.id.my_grab_layout);

		// For an account type other than 2, setGone is applied to the grab row; every
		// LiveRoomStateEvent calls it again with false.
		boolean isLogin = AccountManager.getInstance(context).getAccountInfo().type == 2;
		if(!isLogin)
		{
			UIUtil.setGone(grabLayout, true);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Subscribes on every attach. Unsubscribing happens on detach and in release().
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Checked first so that detaching after release() does not unregister a second time.
		if (de.greenrobot.event.EventBus.getDefault().isRegistered(this))
			de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Drops the subscription, any pending countdown and all loaded data; pool pushes are then
	 * skipped until a new PondData reply sets pondData again.
	 */
	public void release()
	{
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		cancelTimer();
		pondData = null;
		myRedPack = null;
		assignRedPack = null;
	}

	/**
	 * The two requests are independent; each reply arrives as its own event and fills its own
	 * field.
	 */
	public void getPondData()
	{
		getMyPondData();
		getMyRedPack();
	}
	
	private void getMyPondData()
	{
		try
		{
			JSONObject request = new JSONObject();
			// The session id comes from the socket client for each request type and is sent both
			// in the body and as the send key.
			String sessionId = SocketIOClient.getInstance().getSid("PondData");
			request.put("_sid", sessionId);
			SocketIOClient.getInstance().sendUp(sessionId, "PondData", request);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	private void getMyRedPack()
	{
		try
		{
			JSONObject request = new JSONObject();
			String sessionId = SocketIOClient.getInstance().getSid("MyRedpack");
			request.put("_sid", sessionId);
			SocketIOClient.getInstance().sendUp(sessionId, "MyRedpack", request);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void onEventMainThread(ImUpDownEvents.PondDataEvent event)
	{
		// A timed-out reply is only logged, leaving earlier pool data and the button state as they
		// were.
		if(event.isTimeOut)
		{
			Logger.info(logTag, "onEventMainThread[]>>>>>>PondDataEvent[YES]" + event);
		}
		else
		{
			try
			{
				JSONObject response = new JSONObject(event.responseArgs);
				JSONObject body = response.optJSONObject("body");
				// The body's JSON text is parsed into BeanPondData; the balance text, button
				// visibility and countdown are all derived from it.
				pondData = JsonParser.parseObject(body.toString(), BeanPondData.class);
				updateCoffersText();
				scheduleCountdown();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(ImDownEvents.PondRemainChangeEvent event)	
	{
		// Pushes that arrive before the first PondData reply are dropped, since there is no object
		// to update.
		if (pondData != null)
		{
			try
			{
				JSONObject body = new JSONObject(event.args).optJSONObject("body");	
				// Only pc is replaced, by the body's rc; the other pool fields keep the values
				// from the last reply.
				pondData.pc = body.optLong("rc");
				updateCoffersText();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(ImUpDownEvents.MyRedPackEvent event)
	{
		if(!event.isTimeOut)
		{
			try
			{
				JSONObject response = new JSONObject(event.responseArgs);
				JSONObject body = response.optJSONObject("body");
				myRedPack = JsonParser.parseObject(body.toString(), BeanMyRedPack.class);
				updateGrabCounts();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void onEventMainThread(ImDownEvents.RedPackComingResponseEvent event)
	{
		try
		{
			JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
			assignRedPack = JsonParser.parseObject(body.toString(), BeanAssignRedPack.class);
			scheduleAssignCountdown();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public void onEventMainThread(ImDownEvents.RedPackRobbedResponseEvent event)
	{
        Logger.info(logTag, "RedPackComingResponseEvent>>>>>>");
		countdown.schedule(25);
	}
	
	public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent event)
	{
		Logger.info(logTag, "GrabRedPackResponseEvent>>>>>>event");
		if (! event.isTimeOut)
		{
			try
			{
				JSONObject body = new JSONObject(event.responseArgs).optJSONObject("body");
	            int cd = body.optInt("cd");
	            int s = body.optInt("s");

	            // Counts change only for a reply with cd and s both 0, and only after MyRedpack
	            // has loaded; for example, q 3 and c 50 with a grab of 20 coins become 4 and 70.
	            if (cd == 0 && s == 0 && myRedPack != null)
	            {
					long coins = body.optLong("c");
					++ myRedPack.q;
					myRedPack.c += coins;
					updateGrabCounts();
	            }
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	public  void onEventMainThread(LiveRoomEvents.LiveRoomStateEvent event)
	{
		UIUtil.setGone(grabLayout, false);
	}
	
	private void updateCoffersText()
	{
		if (pondData != null && pondData.cd == 0)
		{
			coffersText.setText(ShowNumberUtils.formatNumber(pondData.pc) + "星币");
			
	        // INVISIBLE rather than GONE keeps the button's space in the layout.
	        if (pondData.ap)
	            sendPacketButton.setVisibility(View.VISIBLE);
	        else
	        	sendPacketButton.setVisibility(View.INVISIBLE);
		}
	}
	
    private void scheduleCountdown()
    {
        if (pondData != null && pondData.cd == 0)
        {
            // The countdown applies only when ca is false, and the button is disabled first,
            // whatever the delay turns out to be.
            if (! pondData.ca )
            {
                sendPacketButton.setEnabled(false);
                sendPacketButton.setClickable(false);
                // 计算剩余等待时间
                long offset = pondData.ct - pondData.at;
                // The wait is e times 1000 minus the difference ct − at, in the milliseconds
                // Timer.schedule takes; for example, e of 30 with ct − at of 12000 gives 18000. At
                // zero or below no task is scheduled, so this call leaves the button disabled.
                long delay = pondData.e * 1000 - offset;
                if (delay > 0)
                {
                    // A cancelled Timer or TimerTask can't be scheduled again, so both are
                    // cancelled and rebuilt; after cancelTimer the null checks always create fresh
                    // ones.
                    cancelTimer();

                    if (timer == null)
                        timer = new Timer();
                    if (timerTask == null)
                        timerTask = new AnchorInfoCallback(this);

                    if (timer != null && timerTask != null)
                        timer.schedule(timerTask, delay);
                }
            }
        }
    }

	private void scheduleAssignCountdown()
	{
        if (assignRedPack != null)
        {
            // Uses the same arithmetic as scheduleCountdown on the assign push, but here the
            // button is disabled only when the wait is positive.
            long delay = assignRedPack.e * 1000 - (assignRedPack.ct - assignRedPack.at);
            if (delay > 0)
            {
            	sendPacketButton.setEnabled(false);
        		sendPacketButton.setClickable(false);
            	
                cancelTimer();

                if (timer == null)
                    timer = new Timer();
                if (timerTask == null)
                    timerTask = new PhotoTapListener(this);

                if (timer != null && timerTask != null)
                    timer.schedule(timerTask, delay);
            }
        }
	}
	
	/** The wait for the next red packet is over: the send button works again and its timer goes. */
	final void enableSend()
	{
		sendPacketButton.setEnabled(true);
		sendPacketButton.setClickable(true);
		cancelTimer();
	}

	final void cancelTimer()
	{
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null)
        {
            timer.cancel();
            // purge drops cancelled tasks from the queue, and nulling both fields makes the next
            // countdown build new objects.
            timer.purge();
            timer = null;
        }
	}

	/**
	 * Field initializers run before the constructor's init call, so the scheduler exists before
	 * any event can reach it.
	 */
	DelayedTaskScheduler countdown = new DelayedTaskScheduler(new LongClickListener(this));
	
	private void updateGrabCounts()
	{
		// Nothing is drawn until the MyRedpack reply has loaded, so grab replies before then
		// change neither the texts nor the counts.
		if (myRedPack != null)
		{
			grabCountText.setText(String.valueOf(myRedPack.q));
			grabCoinsText.setText(String.valueOf(myRedPack.c));
		}
	}
	
	@Override
	public void onClick(View v)
	{
        if (v.getId() == sendPacketButton.getId())
		{
        	// Does nothing until pool data has loaded, since its pc is passed to the send screen
        	// along with viewPagerHeight.
        	if(pondData != null)
        		SendRedPacketActivity.launch(getContext(), viewPagerHeight, pondData.pc);
		}
	}
	
    
    /**
     * Filled by JsonParser from the MyRedpack reply body. q is shown as the grabbed count and c as
     * the grabbed coins, and each successful grab adds one to q and its coins to c.
     */
    private static class BeanMyRedPack implements Serializable
    {
        public String _sid = "";
        public int cd = 0;
        public String m = "";

        public long q;
        public long c;

        public BeanMyRedPack() {}
    }
    
    /**
     * Parsed from the red-packet-coming push; only e, ct and at are read here, to time the send
     * button's lockout.
     */
    private static class BeanAssignRedPack implements Serializable
    {
        public String s;

        public long id;
        public long c;
        public long ac;
        public long rc;
        public long ct;
        public long at;
        public long e;

        public BeanAssignRedPack() {}
    }
    
}
